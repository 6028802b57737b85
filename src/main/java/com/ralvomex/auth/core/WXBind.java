/*
 * Wraps the WeChat open SDK behind one shared instance. init creates and registers the API object.
 * login sends an authorization request tagged with a fresh random state. The result activity
 * reports back through verifyLoginState and then onComplete, onCancel or onError, which forward to
 * the listener that login saved. A successful onComplete stores the token bean that getUserInfo
 * later reads to fetch the profile on a background task. The share methods build a media message
 * with a PNG thumbnail and send it with a transaction tag that routes the reply. init, or the
 * two-argument getInstance on first creation, must run before any method that touches the API
 * object.
 */
package com.ralvomex.auth.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ralvomex.auth.model.WXBean;
import com.ralvomex.auth.model.WXUserInfo;
import com.ralvomex.auth.wxapi.WXResultActivity;
import com.ralvomex.xlibs.core.net.OkHttpCore;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.LogCat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class WXBind {

    /**
     * Null until init or the two-argument constructor runs; isInstall, login and both share
     * methods dereference it.
     */
    private IWXAPI iwxapi;
    private static WXBind wxBind;
    private Context context;
    private OnLoginResult onLoginResult;
    /**
     * Holds the state sent with the pending login; a verified match clears it, so each state is
     * accepted at most once.
     */
    private String loginState;

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * 获取实例
     *
     * @param context context
     * @param key     WXKEY
     * @return wxBind
     * @deprecated 使用 WXBind.getInstance().init(mContext, WXKEY)
     */
    @Deprecated
    public synchronized static WXBind getInstance(Context context, String key) {
        // If an instance already exists, from either overload, the given context and key are
        // ignored here; call init to replace them.
        if (wxBind == null) {
            wxBind = new WXBind(context, key);
        }
        return wxBind;
    }

    public synchronized static WXBind getInstance() {
        if (wxBind == null) {
            wxBind = new WXBind();
        }
        return wxBind;
    }

    private WXBind() {

    }

    private WXBind(Context context, String key) {
        this.context = context;
        iwxapi = WXAPIFactory.createWXAPI(context, key, true);
        iwxapi.registerApp(key);
    }

    /**
     * Replaces the context and API object on every call, and the result activity calls it for each
     * intent it handles; returns this so calls can chain.
     */
    public WXBind init(Context context, String key) {
        this.context = context;
        iwxapi = WXAPIFactory.createWXAPI(context, key, true);
        iwxapi.registerApp(key);
        return this;
    }

    /**
     * 判断是否安装了微信客户端
     *
     * @return true 是 false否
     */
    public boolean isInstall() {
        return iwxapi.isWXAppInstalled();
    }

    /**
     * 登录回调
     */
    public interface OnLoginResult {
        void OnComplete(WXBean wxBean);

        void onCancel();

        void onError();
    }

    /**
     * @param onLoginResult 返回回调
     * @return true调起成功/false调起失败
     */
    public boolean login(OnLoginResult onLoginResult) {
        // The listener is replaced on each call, so only the latest login receives callbacks, and
        // it stays set after the reply.
        this.onLoginResult = onLoginResult;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Generated and stored under the lock that verifyLoginState holds; a new login overwrites
        // any pending state, so a reply to an earlier request then fails verification.
        synchronized (this) {
            loginState = newLoginState();
            req.state = loginState;
        }
        // The transaction tag comes back on the response and sends it to the login branch of the
        // result activity.
        req.transaction = WXResultActivity.LOGIN;
        // Returns whether the request was handed to WeChat, not whether the user authorized.
        return iwxapi.sendReq(req);
    }

    /**
     * 校验授权回调中的state是否与本次登录请求一致
     *
     * @param state 回调返回的state
     * @return true 一致 false 不一致
     */
    public synchronized boolean verifyLoginState(String state) {
        // A null or mismatched state returns false and keeps the pending value; a match clears it,
        // so a repeated callback with the same state is rejected.
        if (loginState != null && loginState.equals(state)) {
            loginState = null;
            return true;
        }
        return false;
    }

    private static String newLoginState() {
        // 16 random bytes become 32 lowercase hex characters; for example a byte of -1 masks to
        // 255 and prints as ff, and 10 prints as 0a.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public interface getWXUserInfoResult {
        public void onWXUserInfo(WXUserInfo wxUserInfo);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final getWXUserInfoResult mGetWXUserInfoResult) {
        // wxBean is set only by a successful onComplete or by setWxBean; without it nothing is
        // fetched and the callback is never called.
        if (wxBean == null) {
            LogCat.e("请先进行授权!login操作");
            return;
        }
        AsyncTask<Object, Integer, Object> asyncTask = new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... par) {
                String result = "";
                // Token and openid are read from the stored bean when the task runs, so a
                // setWxBean between scheduling and execution changes which user is fetched.
                String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + getWxBean().access_token + "&openid=" + getWxBean().openid;
                try {
                    Response response = OkHttpCore.getInstance().newCall(new Request.Builder().url(url).build()).execute();
                    // A non-2xx response or any exception leaves the result as the empty string.
                    if (response.isSuccessful()) {
                        result = response.body().string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                WXUserInfo wxUserInfo = null;
                try {
                    // An empty or malformed body throws here and the callback receives null, so
                    // callers must handle a null user info.
                    JSONObject json = new JSONObject((String) object);
                    wxUserInfo = JSONOpUtils.jsonToBean(json, WXUserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mGetWXUserInfoResult.onWXUserInfo(wxUserInfo);
            }
        };
        // On API 11 and above the task runs on a new cached pool instead of the default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            asyncTask.execute();
        }
    }

    private WXBean wxBean;

    public WXBean getWxBean() {
        return wxBean;
    }

    public void setWxBean(WXBean wxBean) {
        this.wxBean = wxBean;
    }

    /**
     * The listener is told even when result is null, but only a non-null bean replaces the stored
     * one, so a failed login keeps the previous token.
     */
    public void onComplete(WXBean result) {
        if (onLoginResult != null) {
            onLoginResult.OnComplete(result);
        }
        if (result != null) {
            setWxBean(result);
        }
    }

    public void onCancel() {
        if (onLoginResult != null) {
            onLoginResult.onCancel();
        }
    }

    public void onError() {
        if (onLoginResult != null) {
            onLoginResult.onError();
        }
    }

    /**
     * 分享网址
     *
     * @param bm         图片
     * @param resId      缩略图资源id
     * @param title      标题
     * @param des        描述
     * @param isCircle   是否是朋友圈
     * @param activity   Context：context
     * @param weburl     网址
     * @return boolean
     */
    public boolean shareUrl(Bitmap bm, int resId, String title, String des, boolean isCircle, Context activity, String weburl) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = weburl;

        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        // Null or empty title and description become empty strings.
        localWXMediaMessage.title = TextUtils.isEmpty(title) ? "" : title;
        localWXMediaMessage.description = TextUtils.isEmpty(des) ? "" : des;

        // The resource is decoded only when no bitmap is passed. The thumbnail is kept as is up to
        // 100x100; anything larger is scaled to exactly 100x100 regardless of aspect ratio, for
        // example 400x200 becomes 100x100, and the result is recycled after encoding unless it is
        // the caller's own bitmap.
        Bitmap localBitmap = bm;
        if (localBitmap == null) {
            localBitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        }
        //设置缩略图
        Bitmap thumbBitmap = localBitmap.getWidth() <= 100 && localBitmap.getHeight() <= 100 ? Bitmap.createBitmap(localBitmap) : Bitmap.createScaledBitmap(localBitmap, 100, 100, true
                );
        localWXMediaMessage.thumbData = bmpToByteArray(thumbBitmap, thumbBitmap != bm);
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = WXResultActivity.SHARE_WEBPAGE;

        //WXSceneSession 是会话
        //WXSceneFavorite 是收藏
        //WXSceneTimeline 是朋友圈
        localReq.message = localWXMediaMessage;
        // isCircle true targets the timeline; false sends to a chat session.
        localReq.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return iwxapi.sendReq(localReq);
    }

    /**
     * 分享图片
     *
     * @param bitmap      bitmap
     * @param type        type取值 1是分享到对话 2是分享到朋友圈
     * @param description 描述文字
     * @return boolean
     */
    public boolean shareImgToWX(Bitmap bitmap, int type, String description) {
        // The full bitmap is sent as the image, and a 100x100 copy as the thumbnail, scaled
        // regardless of aspect ratio, for example 300x150 becomes 100x100.
        WXImageObject img = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = img;
        //设置微信app里面,分享时界面显示的文字
        msg.description = description;
        //设置缩略图
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        // The comparison keeps the caller's bitmap from being recycled when scaling returns the
        // same object.
        msg.thumbData = bmpToByteArray(bmp, bmp != bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXResultActivity.SHARE_PICTURE;
        req.message = msg;
        // WXSceneSession是分享到对话
        // WXSceneTimeline是分享到朋友圈
        if (type == 2) {/*是朋友圈*/
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return iwxapi.sendReq(req);
    }

    /**
     * Bitmap转Byte[]
     *
     * @param bmp       bitmap
     * @param needRecyle boolean
     * @return byte[]
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecyle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; compression must happen
        // before the recycle below, since a recycled bitmap cannot be encoded.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        if (needRecyle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
