/*
 * Two-tab screen that shows disease lists grouped by department and by population in a ViewPager.
 * It has two text indicators and a sliding underline view. findView builds the action bar, pager,
 * tabs, underline and adapter, then setOnclick colours the first tab. The inner page listener then
 * keeps tab colours and underline position in step with the pager. Tapping a tab jumps to its
 * page; the resulting page selection recolours the tabs.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ViewPagerScroller;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommonDiseaseActivity extends BaseActivity {
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();

    private TextView tv_indicator1, tv_indicator2;
    private View tv_flag;
    private List<TextView> tabViews;
    private int flagWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finddoctor_common_disease);
        findView();
        setOnclick();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("常见疾病");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // rebuilds either list.
        mViewPager.setOffscreenPageLimit(2);
        try {
            // Swaps the pager's private mScroller field for a ViewPagerScroller via reflection. If
            // the field cannot be found or set, the error is only printed and the pager keeps its
            // default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mField.set(mViewPager, new ViewPagerScroller(baseContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_indicator1 = (TextView) findViewById(R.id.tv_indicator1);
        tv_indicator2 = (TextView) findViewById(R.id.tv_indicator2);
        tabViews = new ArrayList<>();
        tabViews.add(tv_indicator1);
        tabViews.add(tv_indicator2);
        tv_indicator1.setOnClickListener(new MyOnClickListener(0));
        tv_indicator2.setOnClickListener(new MyOnClickListener(1));

        tv_flag = findViewById(R.id.tv_flag);
        ViewGroup.LayoutParams para = tv_flag.getLayoutParams();
        // Each tab takes half the screen, so the underline is half wide; on a 1080 px screen
        // flagWidth is 540.
        flagWidth = AppApplication.getWidthPixels() / 2;
        para.width = flagWidth;

        FragmentDiseaseByDept fragment1 = new FragmentDiseaseByDept();
        FragmentDiseaseByPeople fragment2 = new FragmentDiseaseByPeople();
        mFragments.add(fragment1);
        mFragments.add(fragment2);

        // Pages come straight from mFragments, so its order defines the tab order: index 0 is by
        // department and 1 is by people, matching MyOnClickListener(0) and (1).
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setCurrentItem(0);

    }

    private void setOnclick() {
        // Must run after findView, because changeTab walks tabViews, which findView creates.
        changeTab(0);
    }

    /**
     * Highlights only the tab whose index equals which; any other value, such as -1, leaves every
     * tab grey.
     */
    public void changeTab(int which) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (which == i) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.actionbar_bg));
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.gray_text));
            }
        }
    }

    /**
     * Drives both indicators from the pager, so swipes and tab taps share one code path.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            changeTab(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // While moving between page 0 and page 1, arg1 is the fraction scrolled, so the
            // underline tracks the finger. For example, halfway on a 1080 px screen gives 540 ×
            // 0.5 = 270 px.
            if (arg0 == 0) {
                //通过setTranslationX移动控件
                ViewHelper.setTranslationX(tv_flag, flagWidth * arg1);
            }
            // Page 1 is the last page, so the underline is pinned under the second tab.
            if (arg0 == 1) {
                ViewHelper.setTranslationX(tv_flag, flagWidth);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Holds the page index the tab opens; the pager's own listener then recolours the tabs.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            //无平滑切换效果
            mViewPager.setCurrentItem(index, false);
        }
    }
}
