/*
 * Hosts two tabbed pages, today's reminders and the medication record, in a `ViewPager`, with two
 * text tabs and a sliding underline view `vFlag`. `initData` builds the page list, swaps in a
 * custom scroller through reflection, sizes the underline to half the screen and wires the
 * listeners. Tab clicks jump the pager to an index. The page-change listener then moves the
 * underline and recolors the tabs. `tabViews` and `fragmentList` share the same order, with index
 * 0 for today and 1 for the record, and both the listeners and `changeTab` rely on it.
 */
package com.bs.cloud.activity.app.service.medicineremind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ViewPagerScroller;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.medicineremind.fragment.FragmentMedicationRecord;
import com.bs.cloud.activity.app.service.medicineremind.fragment.FragmentTodyRemind;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MedicationReminderActivity extends BaseActivity {
    @BindView(R.id.vFlag)
    View vFlag;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tvTodyRemind)
    TextView tvTodyRemind;
    @BindView(R.id.tvMedicationRecord)
    TextView tvMedicationRecord;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<TextView> tabViews;
    /**
     * Half the screen width in pixels: the underline's width, and the distance it travels to reach
     * the second tab.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_reminder);
        ButterKnife.bind(this);

        // `findView` must run before `initData`, and `ButterKnife.bind` must run before both,
        // since both use bound views and the action bar.
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("用药提醒");
        actionBar
            .setBackAction(new DallavanActionBar.Action() {
                @Override
                public void performAction(View view) {
                    finish();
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.add);
            }

            @Override
            public void performAction(View view) {
                // The add action opens the add-reminder screen; this activity does not wait for a
                // result from it.
                Intent intent = new Intent(baseContext, AddMedicationReminderActivity.class);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
    }

    private void initData() {
        tvMedicationRecord.setOnClickListener(new MyOnClickListener(1));
        tvTodyRemind.setOnClickListener(new MyOnClickListener(0));
        // Tab order here must match the page order in `fragmentList`, because `changeTab` colors
        // by pager position.
        tabViews = new ArrayList<>();
        tabViews.add(tvTodyRemind);
        tabViews.add(tvMedicationRecord);
        fragmentList = new ArrayList<>();
        try {
            Field mScroller;
            // Replaces `ViewPager`'s private `mScroller` with a `ViewPagerScroller` to change the
            // paging scroll. If the field lookup or the set fails, the exception is only printed
            // and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(baseContext);
            mScroller.set(viewpager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup.LayoutParams params = vFlag.getLayoutParams();
        // For example, a 1080 px wide screen gives a 540 px underline, one tab wide.
        screenWidth = AppApplication.getWidthPixels() / 2;
        params.width = screenWidth;


        FragmentMedicationRecord medicationRecord = new FragmentMedicationRecord();
        FragmentTodyRemind todyRemind = new FragmentTodyRemind();


        fragmentList.add(todyRemind);
        fragmentList.add(medicationRecord);
        // The adapter returns the same fragment instances from `fragmentList` instead of creating
        // new ones, and the page count follows that list's size.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        viewpager.setAdapter(fragmentPagerAdapter);//给ViewPager设置适配器
        viewpager.addOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
        viewpager.setCurrentItem(0);//设置当前显示标签页为第一页

    }

    /**
     * Highlights the tab at `position` with the action bar color and resets every other tab to
     * black text; positions outside 0 to 1 leave all tabs black.
     */
    public void changeTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (position == i) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.actionbar_bg));
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.black_text));
            }
        }
    }

    /**
     * Click handler for one tab; `index` is the pager page that the tab jumps to.
     */
    private class MyOnClickListener implements View.OnClickListener{
        private int index=0;
        public MyOnClickListener(int i){
            index=i;
        }

        @Override
        public void onClick(View v) {
            //切换页面viewpager只会响应滑动事件，点击事件需要手动设置
            //设置点击后切换的页面，ture表示有滑动效果
            viewpager.setCurrentItem(index,false);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While dragging from page 0, the underline follows the offset: an offset of 0.5 on a
            // 1080 px screen moves it 0.5 × 540 = 270 px.
            if (position == 0) {
                ViewHelper.setTranslationX(vFlag,screenWidth*positionOffset);
            }
            if (position == 1) {
                // On page 1 the underline is pinned one tab width to the right, so scrolling back
                // from page 1 does not animate it.
                ViewHelper.setTranslationX(vFlag,screenWidth);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tab colors change only on selection, not during the drag.
            changeTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
