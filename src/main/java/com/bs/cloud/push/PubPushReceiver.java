/*
 * Receives broadcasts from the push SDK and branches on the intent action. Registration IDs,
 * rich-push callbacks and connection changes are only logged. A received notification's extra
 * string is re-sent as an app-internal broadcast. A tapped notification opens the main tabs or the
 * login screen, depending on login state. Custom messages are parsed into PushInfo, and only the
 * "sso" type acts: it broadcasts a logout action when the main screen is in front, or clears app
 * info and posts a notification otherwise. printBundle only builds the text for the log line.
 */
package com.bs.cloud.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.AppApplication;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.LoadingActivity;
import com.bs.cloud.activity.account.LoginActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PubPushReceiver extends BroadcastReceiver {
    /**
     * One tag shared by every log call in this receiver, so all push logging can be filtered
     * together.
     */
    private static final String TAG = "JPush";
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // printBundle runs for every action before dispatch, so each broadcast's extras appear in
        // the log whatever branch follows.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // The registration ID is only logged here; nothing in this receiver stores it or sends
            // it on.
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt gives 0 when the key is absent, so a missing ID logs as 0.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String str = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的extra: " + str);

            // The intent names no component, so any receiver in the app registered for this action
            // gets the raw extra JSON string under "extra_data"; a missing extra is sent as null.
            Intent noticeIntant = new Intent();
            noticeIntant.setAction("com.bs.cloud.pub.chaoyang.push.message");
            noticeIntant.putExtra("extra_data", str);
            context.sendBroadcast(noticeIntant);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            Intent i;
            // The login flag decides the tap target: logged-in users go to MainTabActivity, others
            // to LoginActivity.
            if (AppApplication.getLoginState()) {
                i = new Intent(context, MainTabActivity.class);
            } else {
                i = new Intent(context, LoginActivity.class);
            }
            // All push extras are copied, so the opened activity can read the same keys this
            // receiver got.
            i.putExtras(bundle);
            // NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP
            // drops any activities above an existing instance of the target.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key is read with the getter matching its known type: the notification ID as int,
        // the connection flag as boolean, EXTRA expanded as JSON, and all others as strings. For
        // EXTRA {"a":"1","b":"2"} it appends two lines, "[a - 1]" and "[b - 2]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra string is skipped with an info log instead of being parsed.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure loses only the EXTRA lines; the loop goes on with the other
                    // keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Bundle.getString returns null for a value of another type, so such keys print as
                // null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        // fastjson maps the message JSON onto PushInfo's public fields; the guard covers text that
        // parses to no object.
        PushInfo info = JSON.parseObject(message, PushInfo.class);
        if (info == null) {
            return;
        }

        // Only the "sso" type is handled; other message types fall through with no effect.
        if ("sso".equals(info.type)) {//单点登录
            // When the main screen is showing, a broadcast carrying the sso text and a title lets
            // that screen react; otherwise a system notification is used.
            if (MainTabActivity.isForeground) {
                Intent msgIntent = new Intent("com.bs.cloud.pub.chaoyang.logout.action");
                msgIntent.putExtra("des", context.getString(R.string.sso));
                msgIntent.putExtra("title", "提示");
                context.sendBroadcast(msgIntent);
            } else {
                ((AppApplication) context.getApplicationContext()).clearInfo();
                Intent notificationIntent = new Intent(context, LoadingActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 and flags 0 mean a repeat message reuses the matching
                // PendingIntent rather than making a new one.
                PendingIntent pend = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setContentTitle(context.getString(R.string.sso))
                        .setContentIntent(pend)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(context.getString(R.string.sso));
                Notification notification = mBuilder.build();
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The launcher icon's resource ID doubles as the notification ID, so repeated sso
                // messages replace one notification instead of stacking.
                mNotificationManager.notify(R.mipmap.ic_launcher, notification);
            }
        }
    }
}
