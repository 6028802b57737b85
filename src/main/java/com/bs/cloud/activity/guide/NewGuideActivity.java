/*
 * Runs a four-page guide in which a backdrop view blends the page drawables by pager position and
 * scroll fraction. The page fragments animate as the user swipes forward. The listener and the
 * adapter share fragmentList. The adapter writes the fragments the FragmentManager actually
 * attaches back into that list, so animation calls reach the live fragments even after they are
 * restored. goIn chooses the next screen from the flag and type extras.
 */
package com.bs.cloud.activity.guide;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.ad.AdvertisingActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.guide.fragment.BaseFragment;
import com.bs.cloud.activity.guide.fragment.GuideFragment1;
import com.bs.cloud.activity.guide.fragment.GuideFragment2;
import com.bs.cloud.activity.guide.fragment.GuideFragment3;
import com.bs.cloud.activity.guide.fragment.GuideFragment4;
import com.dallavan.baselib.base.TPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class NewGuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<BaseFragment> fragmentList;
    private MyFragmentPagerAdapter fragmentAdapter;
    /**
     * Number of pages and backdrop drawables, which must match the four fragments in fragmentList.
     */
    private static final int ALL = 4;
    /**
     * Pixel offset from the previous scroll callback, starting at -1.
     */
    private int lastValue = -1;
    /**
     * True while the offset is growing, which onPageSelected uses to decide between starting and
     * stopping an animation.
     */
    private boolean isLeft = true;
    private ActivityBackgroundImage mImg;
    private List<Drawable> mDrawableLists;
    public int flag=1;
    /**
     * A value of "yes" sends goIn to the advertising screen.
     */
    public String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_new);
        flag=getIntent().getIntExtra("flag",1);
        type=getIntent().getStringExtra("type");

        initView();
        // Must follow initView, because it reads mImg and mDrawableLists.
        initDate();
        initListener();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mImg = (ActivityBackgroundImage) findViewById(R.id.img);
        mDrawableLists = new ArrayList<>();
        // Each index has its own branch, so adding a page needs a new branch as well as a larger
        // ALL.
        for (int i = 0; i < ALL; i++) {
            if (i == 0) {
                mDrawableLists.add(getResources().getDrawable(R.drawable.guide_fragment_01));
            } else if (i == 1) {
                mDrawableLists.add(getResources().getDrawable(R.drawable.guide_fragment_02));
            } else if (i == 2) {
                mDrawableLists.add(getResources().getDrawable(R.drawable.guide_fragment_03));
            } else if (i == 3) {
                mDrawableLists.add(getResources().getDrawable(R.drawable.guide_fragment_04));
            }
        }
    }

    private void initDate() {
        mImg.setmDrawableLists(mDrawableLists);
        fragmentList = new ArrayList<>();
        fragmentList.add(new GuideFragment1());
        fragmentList.add(new GuideFragment2());
        fragmentList.add(new GuideFragment3());
        fragmentList.add(new GuideFragment4());

        fragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(fragmentAdapter);
    }

    private void initListener() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // A zero fraction means a page is at rest, and then the first fragment's animation
                // restarts whatever the page, while that fragment has a view.
                if (v != 0) {
                    // The direction comes from the pixel offset: going from 120 to 200 sets
                    // isLeft, and going from 200 to 150 clears it.
                    if (lastValue >= i1) {
                        isLeft = false;
                    } else if (lastValue < i1) {
                        isLeft = true;
                    }
                } else if (fragmentList.get(0).getView() != null) {
                    fragmentList.get(0).startAnimation();
                }
                lastValue = i1;
                // The backdrop gets the page index and the fraction, and invalidate redraws it
                // with the blend.
                mImg.setmPosition(i);
                mImg.setmDegree(v);
                mImg.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment currentFragment = fragmentList.get(position);
                // A page that the pager has not made again yet has no view to animate.
                if (currentFragment.getView() == null) {
                    return;
                }
                // Swiping forward starts the new page's animation; otherwise it is stopped.
                if (isLeft) {
                    currentFragment.startAnimation();
                } else {
                    currentFragment.stopAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int positions) {

            }
        });
    }


    public void goIn() {
        if (flag==1) {
            TPreferences.getInstance().setStringData("first", "1");
            // The "yes" type leads to AdvertisingActivity and any other value to LoginActivity,
            // and both finish this screen.
            if ("yes".equals(type)){
                startActivity(new Intent(baseContext, AdvertisingActivity.class));
                finish();
            }else {
                startActivity(new Intent(baseContext,  LoginActivity.class));
                finish();
            }

        }else if (flag==2){
            finish();
        }
    }

    @Override
    public void findView() {

    }

    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the list entry, which may be a fragment that was stored earlier by
            // instantiateItem.
            return fragmentList.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment restored from saved state or a new one from getItem.
            // Storing it keeps fragmentList pointing at the attached instance.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
