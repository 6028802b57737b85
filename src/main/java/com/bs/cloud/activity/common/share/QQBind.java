/*
 * Wraps one Tencent SDK object in a shared instance so screens can share web links to QQ and
 * Qzone. The usual order is getInstance() followed by init(activity, appId), because both share
 * methods use the SDK object and it stays null until init or the deprecated two-argument factory
 * sets it. shareUrlToQQ hands a bundle straight to the SDK. shareUrlToQzone first checks that the
 * Qzone package is installed and that images were given, then makes the SDK call on a new thread.
 * Results of either share arrive through the caller's IUiListener.
 */
package com.bs.cloud.activity.common.share;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQBind {


    private final String TAG = "QQBind";

    private Activity activity;
    /**
     * Set only by init or the two-argument constructor, and replaced on each init call.
     */
    private Tencent tencent;

    /**
     * Shared instance, created lazily by whichever getInstance runs first.
     */
    private static QQBind qqBind;

    private QQBind() {

    }

    private QQBind(Activity activity, String APP_ID) {
        this.activity = activity;
        tencent = Tencent.createInstance(APP_ID, this.activity);
    }

    /**
     * @deprecated 用init(Activity activity,String QQ_APP_ID)替换
     */
    @Deprecated
    public synchronized static QQBind getInstance(Activity activity, String QQ_APP_ID) {
        // Only the first call constructs, so the activity and app id passed on later calls are
        // ignored.
        if (qqBind == null) {
            qqBind = new QQBind(activity, QQ_APP_ID);
        }
        return qqBind;
    }

    /**
     * Each call creates a fresh SDK object and rebinds the activity; returning this allows
     * getInstance().init(...).
     */
    public QQBind init(Activity activity, String QQ_APP_ID) {
        this.activity = activity;
        tencent = Tencent.createInstance(QQ_APP_ID, this.activity);
        return this;
    }

    /**
     * An instance made here has no SDK object until init is called.
     */
    public static QQBind getInstance() {
        if (qqBind == null) {
            qqBind = new QQBind();
        }
        return qqBind;
    }

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * Returns true as soon as the SDK call returns; the share's outcome is reported only through
     * the listener.
     */
    public boolean shareUrlToQQ(Activity activity, String title, String summary, String targetUrl, String imgUrl, String appName, boolean isQzone, IUiListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("appName", appName);
        // isQzone selects cflag 1, otherwise cflag 2.
        if (isQzone) {
            bundle.putInt("cflag", 1);
        } else {
            bundle.putInt("cflag", 2);
        }

        tencent.shareToQQ(activity, bundle, listener);
        return true;
    }

    /**
     * 分享到qzone
     */
    public boolean shareUrlToQzone(final Activity activity, String title, String summary, String targetUrl, ArrayList<String> imageArray, final IUiListener iUiListener) {
        // Returns false without sharing when the package lookup fails.
        if (!getAppInstallStatus(activity, "com.qzone")) {
            return false;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        if (imageArray == null || imageArray.size() == 0) {
            return false;
        }
        params.putStringArrayList("imageUrl", imageArray);

        // The SDK call runs on a new thread, so true means the request was dispatched, not that it
        // succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(activity, params, iUiListener);
            }
        }).start();


        return true;
    }


    /**
     * 判断QQ或QQ空间是否已安装
     *
     * @param packageName "com.tencent.mobileqq", "com.qzone"
     */
    private boolean getAppInstallStatus(Activity context, String packageName) {
        // A NameNotFoundException leaves packageInfo null, which yields false after printing the
        // trace.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }
}
