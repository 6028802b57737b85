/*
 * Hosts five FragmentOrder tabs in a ViewPager, tagged -1, 10, 20, 30 and 40, with a sliding
 * indicator under five tab views. Tab clicks, page swipes and changeTab keep the pager and the
 * tabs' selected state in step. Tabs are reloaded in two ways: refreshOtherFragment reloads every
 * tab except the one with a given tag, and an ACTION_REFRESH broadcast reloads all of them.
 * Activity results go to the current tab, and back navigation pops to a screen chosen by the
 * "activity_from" extra.
 */
package com.ralvomex.mall.view.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.view.MallCarAct;
import com.ralvomex.mall.view.XMallDetailAct;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MallOrderAct extends MallBaseActivity implements View.OnClickListener {

    public static final String ACTION_REFRESH = "ACTION_REFRESH";

    private int lastId;
    private int state;
    private ViewPager mPager;
    private View mall_order_flag;
    /**
     * Same order as mFragments and the tag array in initUI, so index i is both tab i and page i.
     */
    final int[] tabIds = new int[]{R.id.order_tab_1, R.id.order_tab_2,
            R.id.order_tab_3, R.id.order_tab_4, R.id.order_tab_5};
    private List<FragmentOrder> mFragments = new ArrayList<FragmentOrder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_mall_order);
        initUI();
        // Runs after initUI has set the adapter; for example a "Key1" of 2 opens the third tab.
        state = getIntent().getIntExtra("Key1", 0);
        mPager.setCurrentItem(state);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH);
        // From API 33 on, the receiver is declared not exported, so only broadcasts sent within
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver , intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver , intentFilter);
        }
    }

    private void initUI() {
        addActionBar("\u6211\u7684\u8ba2\u5355");
        mPager = $(R.id.mall_order_pager);
        mall_order_flag = $(R.id.mall_order_flag);
        // One fifth of the screen, one slot per tab.
        mall_order_flag.getLayoutParams().width = getScreenWidth(mContext) / 5;
        int[] mFragmentTags = new int[]{-1, 10, 20, 30, 40};
        for (int i = 0; i < mFragmentTags.length; i++) {
            // After a restore the fragment manager brings back the pager's fragments itself;
            // matching them by their "Key1" tag keeps mFragments pointing at the instances
            // actually attached.
            FragmentOrder f = findRestoredFragment(mFragmentTags[i]);
            if (f == null) {
                f = new FragmentOrder();
                Bundle args = new Bundle();
                args.putInt("Key1", mFragmentTags[i]);
                f.setArguments(args);
            }
            mFragments.add(f);
            $(tabIds[i], this);
        }
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The indicator moves one own width per page: position 1 with offset 0.5 on a 216
                // px indicator gives 324 px.
                ViewHelper.setTranslationX(mall_order_flag,
                        (position + offset) * mall_order_flag.getWidth());
            }

            @Override
            public void onPageSelected(int position) {
                changeTab(tabIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Keeps all five pages alive in the pager instead of letting off-screen pages be
        // destroyed.
        mPager.setOffscreenPageLimit(mFragments.size());
        changeTab(tabIds[0]);
    }

    private FragmentOrder findRestoredFragment(int tag) {
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored == null) return null;
        for (Fragment f : restored) {
            if (f instanceof FragmentOrder && f.getArguments() != null
                    && f.getArguments().getInt("Key1") == tag) {
                return (FragmentOrder) f;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                mPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Returns false when newId equals lastId; otherwise marks only the matching tab selected and
     * moves the pager to its index, and an unknown id selects no tab and moves to page 0.
     */
    private boolean changeTab(int newId) {
        if (lastId == newId)
            return false;
        int index = 0;
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == newId) {
                index = i;
            }
            $(tabIds[i]).setSelected(tabIds[i] == newId);
        }
        mPager.setCurrentItem(index);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragments.get(mPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_REFRESH:
                    for (FragmentOrder fragment : mFragments) {
                        // Each tab reloads through the same path as a pull-down gesture.
                        fragment.onPullDownToRefresh(fragment.getRecyclerView());
                    }
                    break;
            }
        }
    };

    public void refreshOtherFragment(int tag) {
        for (FragmentOrder f : mFragments) {
            // Reads each tab's "Key1" argument, which initUI guarantees for new and restored
            // fragments alike.
            if (tag == f.getArguments().getInt("Key1")) continue;
            f.onPullDownToRefresh(f.getRecyclerView());
        }
    }

    @Override
    public void onBackPressed() {
        int activity_from = getIntent().getIntExtra("activity_from",0);
        // Values 1 and 4 return to XMallDetailAct, 2 to MallCarAct, and 3 to the back activity
        // stored in AIJKMallconfig, which is then cleared; any other value broadcasts an intent
        // with action "Key1" and takes the default back action.
        if (activity_from == 1 || activity_from == 4){
            ActivityManager.getInstance().popToActivity(mContext, XMallDetailAct.class);
        } else if (activity_from == 2) {
            ActivityManager.getInstance().popToActivity(mContext, MallCarAct.class);
        } else if (activity_from == 3) {
            ActivityManager.getInstance().popToActivity(mContext,AIJKMallconfig.getInstance().getBackActivity());
            AIJKMallconfig.getInstance().setBackActivity(null);
        } else {
            sendBroadcast(new Intent("Key1"));
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
