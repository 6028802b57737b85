/*
 * Shows the members of an IM group chat in a grid and lets the user leave the group. onCreate
 * reads the group id and title from the intent, then findView builds a five-column grid and posts
 * a getMembers request; the response fills mMembers, and the grid shows at most 15 of them until
 * the "all" control is tapped. The leave control opens a confirmation dialog and then posts a quit
 * request. When that succeeds, the local group conversation is removed, open chat lists are
 * refreshed, and every open IMChatAct and this screen are finished.
 */
package com.bs.cloud.activity.app.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RIMMembers;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class IMChatGroupAct extends BaseActivity {
    BaseAdapter<RIMMembers>         mAdapter;
    String                          mGroupId;
    String                          mGroupTitle;
    /**
     * Full member list from the last non-null getMembers response; it is null until that response
     * arrives. The "all" control is made visible only after more than 15 members were loaded.
     */
    ArrayList<RIMMembers>           mMembers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_chat_group);
        // The group id is sent with both getMembers and quit, while the title is sent only with
        // quit.
        mGroupId = getIntent().getStringExtra("Key1");
        mGroupTitle = getIntent().getStringExtra("Key2");
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("");
        findViewById(R.id.im_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control hides itself, and the adapter is refilled from the full mMembers
                // list, replacing the 15-item preview.
                v.setVisibility(View.GONE);
                mAdapter.clear();
                mAdapter.addItems(mMembers);
            }
        });
        findViewById(R.id.im_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level();
            }
        });
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview);
        // With five columns, the 15-item preview fills exactly three rows.
        RecyclerViewUtil.initGrid(this, rv, 5, R.color.transparent, R.dimen.dp10);
        rv.setAdapter(mAdapter = new BaseAdapter<RIMMembers>(baseContext) {
            @Override
            public void bindView(View v, int pos, RIMMembers item) {
                // The avatar URL is built from Constants.HttpImgUrl plus the member's imgUrl,
                // drawn as a circle, with avatar_none as the placeholder.
                setText(v, R.id.im_name, item.nickName);
                ((NetImageView) ViewHolder.get(v, R.id.im_avatar))
                        .loadWithCircle(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.imgUrl), R.drawable.avatar_none);
            }

            @Override
            public int getLayoutId() {
                return R.layout.im_act_group_item;
            }
        });
        // The headers name the remote service and method and carry the user's access token. The
        // body is a list of positional string arguments, here only the group id.
        AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.imService");
        params.put("X-Service-Method", "getMembers");
        params.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> proData = new ArrayList<>();
        proData.add(mGroupId);
        NetClient.post(baseActivity, "*.jsonRequest", params, proData, RIMMembers.class, new NetClient.Listener<ArrayList<RIMMembers>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMMembers>> response) {
                baseActivity.dismissLoadingDialog();
                // Null data goes to onFaile, which does nothing here, so the grid stays empty and
                // the title stays unchanged.
                if (response.data != null) {
                    IMChatGroupAct.this.mMembers = response.data;
                    if (!StringUtils.isEmpty(mMembers)) {
                        // The title shows the total count, not the number shown: 23 members gives
                        // "聊天信息 (23)" with 15 avatars in the grid.
                        actionBar.setTitle("聊天信息 (" + mMembers.size() + ")");
                        List<RIMMembers> showData = new ArrayList<>();
                        // With 23 members, the first 15 are copied and the "all" control is shown.
                        // With 15 or fewer, everything is copied and the control is left as the
                        // layout set it.
                        if (mMembers.size() > 15) {
                            findViewById(R.id.im_all).setVisibility(View.VISIBLE);
                            for (int i = 0; i < 15; i++) {
                                showData.add(response.data.get(i));
                            }
                        } else {
                            showData.addAll(response.data);
                        }
                        // The adapter is cleared before adding, so a later response replaces the
                        // grid instead of appending to it.
                        mAdapter.clear();
                        mAdapter.addItems(showData);
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
            }
        });
    }

    /**
     * The quit request is sent only when the user confirms the dialog.
     */
    public void level() {
        XDialog.showSelectDialog(baseContext, "退出后不会通知群聊中的其他成员，且不会再接收此群聊消息", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                AppApplication application = (AppApplication) baseActivity.getApplication();
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("X-Service-Id", "cas.imService");
                params.put("X-Service-Method", "quit");
                params.put("X-Access-Token", application.getAccessToken());
                ArrayList<String> proData = new ArrayList<>();
                // The quit arguments are positional: the user's mpiId, then the group id, then the
                // group title.
                proData.add(application.getUserInfo().mpiId);
                proData.add(mGroupId);
                proData.add(mGroupTitle);
                NetClient.post(baseActivity, "*.jsonRequest", params, proData, NullModel.class, new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        baseActivity.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> response) {
                        baseActivity.dismissLoadingDialog();
                        // A response that is not successful goes to onFaile, which shows a toast
                        // and dismisses the loading dialog.
                        if (response.isSuccess()) {
                            // The local conversation is removed only after the server accepts the
                            // quit. If removal fails, onError does nothing and this screen stays
                            // open.
                            RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // Any open IMChatListAct reloads its records. Every open
                                    // IMChatAct is then finished, because it shows the group just
                                    // left, and finally this screen closes.
                                    IMChatListAct.refresh();
                                    List<Activity> activities = ActivityManager.getInstance().findActivities(IMChatAct.class);
                                    for (Activity activity : activities) {
                                        activity.finish();
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        baseActivity.showToast("请求失败");
                        baseActivity.dismissLoadingDialog();
                    }
                });
            }
        });
    }
}
