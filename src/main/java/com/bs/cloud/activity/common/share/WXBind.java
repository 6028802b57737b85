/*
 * Keeps one WeChat API object in a shared instance, registers the app id with it and shares web
 * pages to a chat or to the timeline. Callers use getInstance() and then init(context, appId)
 * before isInstall or shareUrl, since both read the API object. shareUrl wraps the link in a media
 * message and attaches a thumbnail of at most 100×100 pixels, PNG-encoded by bmpToByteArray. It
 * then sends the request and returns the API's result for that send.
 */
package com.bs.cloud.activity.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信相关处理
 */
public class WXBind {

    /**
     * Both getInstance variants are synchronized, so only one instance is ever created lazily.
     */
    private static WXBind wxBind;
    private Context context;
    /**
     * Null until init or the two-argument constructor runs.
     */
    private IWXAPI iwxapi;

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * 已过期
     */
    @Deprecated
    public synchronized static WXBind getInstance(Context context, String WX_APP_ID) {
        // Only the first call constructs, so later context and app id arguments are ignored.
        if (wxBind == null) {
            wxBind = new WXBind(context, WX_APP_ID);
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

    private WXBind(Context context, String WX_APP_ID) {
        this.context = context;
        iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
    }

    /**
     * Each call builds and registers a new API object and returns this for chaining.
     */
    public WXBind init(Context context, String WX_APP_ID) {
        this.context = context;
        iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
        return this;
    }

    /**
     * 判断微信是否安装
     */
    public boolean isInstall() {
        return iwxapi.isWXAppInstalled();
    }

    /**
     * 分享网页，bitmap为空时使用thumbId对应的资源作为缩略图
     *
     * @param isTimeline true分享到朋友圈，false分享到会话
     */
    public boolean shareUrl(Bitmap bitmap, int thumbId, String title, String description, boolean isTimeline, Context context, String url) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage webMsg = new WXMediaMessage(webpageObject);
        webMsg.title = title;
        webMsg.description = description;
        Bitmap thumb = null;
        if (bitmap == null) {
            // With no bitmap given, the resource thumbId is decoded as the source image.
            bitmap = BitmapFactory.decodeResource(context.getResources(), thumbId);
        }
        // Either side above 100 scales to exactly 100×100 without keeping the aspect ratio, so
        // 300×150 becomes 100×100, while 80×60 is only copied.
        if (bitmap.getWidth() > 100 || bitmap.getHeight() > 100) {
            thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        } else {
            // May return the same object for an immutable bitmap, so the thumbnail is recycled below
            // only when it differs from the caller's bitmap.
            thumb = Bitmap.createBitmap(bitmap);
        }
        // In the scaled case thumb is a new object and is recycled after encoding; the source
        // bitmap is never recycled here.
        webMsg.thumbData = bmpToByteArray(thumb, thumb != bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses the same transaction string.
        req.transaction = "shareUrl";
        req.message = webMsg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // The result only says whether the request was handed to WeChat.
        return iwxapi.sendReq(req);
    }

    /**
     * Encodes as PNG, and the quality value 100 has no effect on PNG. needRecycle frees the bitmap
     * after compression and before the bytes are read.
     */
    private byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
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
