/*
 * Shows the user's consultation records as two tabs, "in progress" and "ended", each a Rong
 * conversation-list fragment. onCreate starts getAskEnd and, separately, posts the total unread
 * count as an IMCountEvent on EventBus. getAskEnd collects group ids with status "1" and record
 * ids with status "7", then calls findView whether the request succeeded or failed. findView
 * builds the tabs only on its first call but sets both fragments' list URIs on every call. The
 * static refresh lets other screens rerun getAskEnd on each open instance.
 */
package com.bs.cloud.activity.app.im;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.conversation.IMChatAskingFragment;
import com.bs.cloud.activity.app.im.conversation.IMChatEndFragment;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RIMAsk;
import com.bs.cloud.model.event.IMCountEvent;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天列表
 */
public class IMChatListAct extends BaseActivity {
    /**
     * Each entry pairs a fragment with its tab title, and the list index equals the pager
     * position. The list is filled once, inside findView's first-time branch.
     */
    public final ArrayList<Pair<Fragment, String>> fragments = new ArrayList<>();
    /**
     * Group ids of records with status "1". The list is never cleared, so each call to getAskEnd,
     * for example through refresh, appends again and an id can appear more than once.
     */
    public ArrayList<String> endIds = new ArrayList<String>();
    /**
     * Static copy of the status "1" group ids. It is shared by every instance and outlives this
     * activity, and it is filled alongside endIds.
     */
    public static ArrayList<String> endId = new ArrayList<String>();

    /**
     * Record ids (not group ids) of records with status "7".
     */
    public ArrayList<String> singleEndIds = new ArrayList<String>();

    IMChatAskingFragment                            mIMChatAskingFragment;//进行中
    IMChatEndFragment                               mIMChatEndFragment;//已结束

    android.support.v4.view.ViewPager               mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_list);
        findActionBarWithBack("咨询记录");
        getAskEnd();

        // The unread total is broadcast only when the SDK returns a non-null count; errors are
        // ignored.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer != null) {
                    EventBus.getDefault().post(new IMCountEvent(integer));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void findView() {
        // findView runs after every getAskEnd response. This null check keeps the fragments,
        // adapter and tabs from being created twice.
        if (mViewPager == null) {
            mIMChatAskingFragment = new IMChatAskingFragment();
            mIMChatEndFragment = new IMChatEndFragment();

            fragments.add(Pair.create((Fragment) mIMChatAskingFragment, "进行中"));
            fragments.add(Pair.create((Fragment) mIMChatEndFragment, "已结束"));

            TabLayout mTabLayout = (TabLayout) findViewById(R.id.im_tab);
            mViewPager = (ViewPager) findViewById(R.id.im_pager);
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position).first;
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return fragments.get(position).second;
                }
            });
            mTabLayout.setupWithViewPager(mViewPager);

            // The limit equals the tab count (2), so neither fragment is destroyed when the user
            // switches tabs.
            mViewPager.setOffscreenPageLimit(fragments.size());
        }

        // Both fragments receive the same URI. It lists private and group conversations, each with
        // the value "false" as its type parameter.
        mIMChatAskingFragment.setUri(Uri.parse("rong://" + getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //设置群组会话聚合显示
                .build());
        mIMChatEndFragment.setUri(Uri.parse("rong://" + getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //设置群组会话聚合显示
                .build());
    }

    public void getAskEnd() {
        AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.imService");
        params.put("X-Service-Method", "getAllImRecords");
        params.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> proData = new ArrayList<>();
        // The only positional argument is the current user's mpiId.
        proData.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", params, proData, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMAsk>> response) {
                baseActivity.dismissLoadingDialog();
                // A null or empty list is routed to onFaile, which still calls findView, so the
                // tabs appear without any ids collected.
                if (!StringUtils.isEmpty(response.data)) {
                    for (RIMAsk item : response.data) {
                        if (TextUtils.equals(item.status, "1")) {
                            endIds.add(item.groupId);
                            endId.add(item.groupId);
                        }
                    }
                    // The second pass iterates a HashSet, so its order is not the response order,
                    // and items equal under RIMAsk.equals are visited only once.
                    HashSet<RIMAsk> report = new HashSet<>(response.data);
                    for (RIMAsk item : report) {
                        if (TextUtils.equals(item.status, "7")) {
                            singleEndIds.add(item.recordId);
                        }
                    }
                    // findView is called after both id lists are filled; on the first call it also
                    // builds the tabs.
                    findView();
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                baseActivity.dismissLoadingDialog();
                findView();
            }
        });
    }

    /**
     * Every IMChatListAct that ActivityManager currently tracks re-fetches its records. The
     * instanceof check guards the cast before getAskEnd is called.
     */
    public static void refresh() {
        List<Activity> activities = ActivityManager.getInstance().findActivities(IMChatListAct.class);
        for (Activity activity : activities) {
            if (activity instanceof IMChatListAct) {
                ((IMChatListAct) activity).getAskEnd();
            }
        }
    }
}
