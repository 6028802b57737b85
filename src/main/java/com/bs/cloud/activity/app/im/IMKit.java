package com.bs.cloud.activity.app.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.AppApplication;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorDetailActivity;
import com.bs.cloud.model.RIMGroup;
import com.bs.cloud.model.RIMMembers;
import com.bs.cloud.model.RIMToken;
import com.bs.cloud.model.event.IMCountEvent;
import com.bs.cloud.model.signdoctor.TeamDocVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.ui.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers for the RongIM SDK: starting it up, connecting, logging out, supplying user and
 * group info, and the unread count.
 */
public class IMKit {

    public static void init(Context context, String key) {
        RongIM.init(context, key);
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                // Only user ids that contain "-" open a doctor's detail page. For any other id
                // this returns false, so the SDK handles the tap as usual.
                if (TextUtils.isEmpty(userInfo.getUserId()) || !userInfo.getUserId().contains("-")) {
                    return false;
                }
                TeamDocVo vo = new TeamDocVo();
                vo.memberObjId = userInfo.getUserId();
                // If the home info has no team, an empty TeamVo is sent instead, so the detail
                // page never gets a null extra.
                TeamVo team = AppApplication.appApplication.getIndexInfo().team;
                if (team == null) {
                    team = new TeamVo();
                }
                Intent intent = new Intent(context, DoctorDetailActivity.class);
                intent.putExtra("teamVo", team);
                intent.putExtra("teamDocVo", vo);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }

    /**
     * 退出登录
     */
    public static void logout() {
        RongIM.getInstance().logout();
    }

    public static void connectIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * 连接融云成功
             * @param userId 当前用户 ID
             */
            @Override
            public void onSuccess(String userId) {
                AppLogger.e("融云登录成功返回的用户ID:" + userId);
                // The info providers are set only after a connection succeeds.
                refreshUserInfo();
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                AppLogger.e("融云登录失败返回的code值:" + errorCode);
            }

            /**
             * 消息数据库打开
             */
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {

            }
        });
    }

    /**
     * Both providers return a placeholder straight away ("群聊" as the group name, a blank nickname
     * for users). They fetch the real data from the server and then update the SDK cache. The user
     * provider passes true and the group provider false for caching.
     */
    public static void refreshUserInfo() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public io.rong.imlib.model.UserInfo getUserInfo(final String userId) {
                IMKit.getUserInfo(userId, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(android.os.Message msg) {
                        RIMMembers models = (RIMMembers) msg.obj;
                        // This checks userId only after the fetch. The server reply itself is
                        // never checked for null here, but getUserInfo passes on only non-null
                        // data.
                        if (TextUtils.isEmpty(userId)) {
                            return false;
                        }
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userId, models.nickName, Uri.parse(models.getAvatar())));
                        return false;
                    }
                });
                return new io.rong.imlib.model.UserInfo(userId, " ", Uri.parse(""));
            }
        }, true);
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(final String groupId) {
                IMKit.getGroupInfo(groupId, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(android.os.Message msg) {
                        RIMGroup group = (RIMGroup) msg.obj;
                        if (TextUtils.isEmpty(groupId)) {
                            return false;
                        }
                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, group.groupName, Uri.parse(group.getAvatar())));
                        return false;
                    }
                });
                return new Group(groupId, "群聊", Uri.parse(" "));
            }
        }, false);
    }

    /**
     * Does nothing if RongIM is already connected. Otherwise it registers the user with the server
     * (mpiId, name, avatar), gets a token, and connects with it.
     */
    public static void loginIM(final BaseActivity context) {
        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return;
        }
        AppApplication app = (AppApplication) context.getApplication();
        UserInfoVo userInfo = app.getUserInfo();
        // With no user logged in there is no request, and failures are silent.
        if (userInfo != null) {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("X-Service-Id", "cas.imService");
            params.put("X-Service-Method", "register");
            params.put("X-Access-Token", app.getAccessToken());
            ArrayList<String> proData = new ArrayList<>();
            proData.add(userInfo.mpiId);
            proData.add(userInfo.personName);
            proData.add(userInfo.getAvatar());
            NetClient.post(context, "*.jsonRequest", params, proData, RIMToken.class, new NetClient.Listener<RIMToken>() {
                @Override
                public void onPrepare() {
                }

                @Override
                public void onSuccess(ResultModel<RIMToken> response) {
                    if (response.data != null) {
                        connectIM(response.data.token);
                    } else {
                        onFaile(null);
                    }
                }

                @Override
                public void onFaile(Throwable e) {
                }
            });
        }
    }

    public static void getGroupInfo(String groupId, final Handler.Callback callback) {
        AppApplication app = AppApplication.appApplication;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.imService");
        params.put("X-Service-Method", "getImGroupByGroupId");
        params.put("X-Access-Token", app.getAccessToken());
        ArrayList<String> proData = new ArrayList<>();
        proData.add(groupId);
        // Sends the request with the first activity registered in ActivityManager, so at least one
        // activity must be open.
        NetClient.post(ActivityManager.getInstance().getAllActivity().get(0), "*.jsonRequest", params, proData, RIMGroup.class, new NetClient.Listener<RIMGroup>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<RIMGroup> response) {
                if (response.data != null) {
                    android.os.Message message = android.os.Message.obtain();
                    message.obj = response.data;
                    // The callback runs only when data is not null. A failure or an empty reply
                    // never calls it.
                    callback.handleMessage(message);
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }

    public static void getUserInfo(String userId, final Handler.Callback callback) {
        AppApplication app = AppApplication.appApplication;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.imService");
        params.put("X-Service-Method", "getUserInfoByUserId");
        params.put("X-Access-Token", app.getAccessToken());
        ArrayList<String> proData = new ArrayList<>();
        proData.add(userId);
        // Depends on the first activity in ActivityManager, just like getGroupInfo.
        NetClient.post(ActivityManager.getInstance().getAllActivity().get(0), "*.jsonRequest", params, proData, RIMMembers.class, new NetClient.Listener<RIMMembers>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<RIMMembers> response) {
                if (response.data != null) {
                    android.os.Message message = android.os.Message.obtain();
                    message.obj = response.data;
                    callback.handleMessage(message);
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
     * Posts the SDK's total unread count on EventBus. Errors are ignored.
     */
    public static void refreshUnRead() {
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
}
