/*
 * Shows a two-page history screen: a ViewPager holds an OrderAllRecoedFragment at index 0 and an
 * AppointHisAllFragment at index 1, switched by two indicator text views. findView creates the
 * fragments and adapter, wires the clicks, then opens the page given by the "pageIndex" extra.
 * MyOnPageChangeListener slides the flag view under the indicators while the pager scrolls and
 * calls changeTab on selection, which disables the indicator of the selected page.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.fragment.AppointHisAllFragment;
import com.bs.cloud.activity.app.home.familydoctor.order.fragment.OrderAllRecoedFragment;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class AppointHistroyActivityV2 extends BaseActivity {
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Insertion order fixes page indices: 0 is orders and 1 is appointments, matching the
     * indicator clicks and the pageIndex extra.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ImageView iv_back;
    TextView tv_indicator1, tv_indicator2;
    View flag;

    private OrderAllRecoedFragment orderFragment = null;
    private AppointHisAllFragment appointFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_histroy_v2);
        findView();
    }

    @Override
    public void findView() {
        flag = findViewById(R.id.flag);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_indicator1 = (TextView) findViewById(R.id.tv_indicator1);
        tv_indicator2 = (TextView) findViewById(R.id.tv_indicator2);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        orderFragment = new OrderAllRecoedFragment();
        appointFragment = new AppointHisAllFragment();
        mFragments.add(orderFragment);
        mFragments.add(appointFragment);

        // getItem returns fragments made up front in this method rather than creating them per
        // call.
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
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(baseContext));
        tv_indicator1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0, false);//false:不要动画效果
            }
        });
        tv_indicator2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, false);//false:不要动画效果
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //初始化当前页面
        int pageIndex = getIntent().getIntExtra("pageIndex", 0);
        // ViewPager clamps the index to the page range, so for example a pageIndex of 5 opens page
        // 1.
        mViewPager.setCurrentItem(pageIndex);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds 99 dp converted to pixels, the distance flag travels for one whole page.
         */
        int dp100;

        public MyOnPageChangeListener(Context context) {
            dp100 = DensityUtil.dip2px(context, 99);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Worked example: halfway from page 0 to 1, position 0 plus offset 0.5 gives 0.5, so
            // flag sits at dp100 * 0.5; fully on page 1 it sits at dp100.
            float posOffsetAdd = position + positionOffset;
            ViewHelper.setTranslationX(flag, dp100 * posOffsetAdd);
        }

        @Override
        public void onPageSelected(int position) {
            changeTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public void changeTab(int position) {
        // On page 0 indicator1 is disabled and indicator2 enabled; disabled views do not fire
        // their click listener, so tapping the current tab does nothing.
        tv_indicator1.setEnabled(!(position == 0));
        tv_indicator2.setEnabled(!(position == 1));
    }
}
