/*
 * Sends payment, voucher-verification and channel-query requests to a gateway and delivers the
 * decoded replies through Android Handlers. Each public call stores the caller's context and
 * listener on a handler owned by this instance and builds a request string tagged with a function
 * id. It then starts a background thread that posts the request, parses the reply and checks its
 * signature. The thread always sends exactly one Message: what 0 with the decrypted data string on
 * success, or what -1 with a ResultInfo otherwise. The three handlers are reused, so a new call
 * replaces the listener and context left by the previous call on the same handler.
 */
package com.quadedex.payment.hpaysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quadedex.payment.hpaysdk.handler.ChannelHandler;
import com.quadedex.payment.hpaysdk.handler.PayHandler;
import com.quadedex.payment.hpaysdk.handler.VerifyHandler;
import com.quadedex.payment.hpaysdk.common.ResultEnum;
import com.quadedex.payment.hpaysdk.common.ResultInfo;
import com.quadedex.payment.hpaysdk.common.util.JsonResult;
import com.quadedex.payment.hpaysdk.interfaces.HPayResultGetChannelListener;
import com.quadedex.payment.hpaysdk.interfaces.HPayResultListener;
import com.quadedex.payment.hpaysdk.model.RequestParams;

import java.io.StringReader;

/**
 * HPayApi接口的实现类
 */
class HPayApiImpl implements HPayApi {
    /**
     * 应用网关
     */
    private String gatewayUrl;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 支付处理器
     */
    private PayHandler payHandler = new PayHandler();
    /**
     * 凭证校验处理器
     */
    private VerifyHandler verifyHandler = new VerifyHandler();
    /**
     * 通道查询处理器
     */
    private ChannelHandler channelHandler = new ChannelHandler();

    /**
     * 带参数的构造函数
     */
    public HPayApiImpl(String appId, String gatewayUrl) {
        // Both values are fixed for this instance and used by every request it sends.
        this.appId = appId;
        this.gatewayUrl = gatewayUrl;
    }

    /**
     * 构建请求字符串
     */
    private String buildRequest(Context ctx, String appId, String funId, String gDataKey, String data) {
        // The timestamp is the current time in milliseconds when the request is built, and the
        // package name is read from ctx, so ctx must not be null.
        RequestParams params = new RequestParams();
        params.setAppId(appId);
        params.setFunId(funId);
        params.setTimestamp(String.valueOf(System.currentTimeMillis()));
        params.setGDataKey(gDataKey);
        params.setPackageName(ctx.getPackageName());
        params.setData(data);
        return params.toRequestString();
    }

    /**
     * 异步请求网络
     */
    private void sendAsync(final String gatewayUrl, final String req, final Handler handler) {
        Thread asyncThread = new Thread() {
            @Override
            public void run() {
                // The message starts as a failure (what -1), so any path that does not reach the
                // success branch is reported as an error.
                Message reMsg = Message.obtain();
                reMsg.what = -1;
                try {
                    String responseStr = com.quadedex.payment.hpaysdk.common.util.HttpUtil.post(gatewayUrl, req);

                    StringReader sr = new StringReader(responseStr);
                    JsonResult jsonObj = com.quadedex.payment.hpaysdk.common.util.JsonUtil.parse(sr);
                    String retCode = jsonObj.getString("RetCode");
                    String retMsg = jsonObj.getString("RetMsg");
                    // Only RetCode 0000 leads to signature checking; any other code passes the
                    // server's RetMsg back as a FAILED result.
                    if ("0000".equals(retCode)) {
                        String data = jsonObj.getString("Data");
                        String key = jsonObj.getString("Key");
                        String timestamp = jsonObj.getString("Timestamp");
                        String signature = jsonObj.getString("Signature");
                        if (verifySignature(key, data, timestamp, signature)) {
                            reMsg.what = 0;
                            // The reply's Key is itself encrypted: it is decrypted first with the
                            // fixed key, and the result is then used to decrypt Data.
                            String decodeKey = com.quadedex.payment.hpaysdk.crypto.CryptoUtil.decrypt(key, "YOUR_DES_KEY", "utf-8");
                            data = com.quadedex.payment.hpaysdk.crypto.CryptoUtil.decrypt(data, decodeKey, "utf-8");
                            reMsg.obj = data;
                        } else {
                            reMsg.obj = new ResultInfo(ResultEnum.VERIFY_FAILED, "验签失败");
                        }
                    } else {
                        reMsg.obj = new ResultInfo(ResultEnum.FAILED, retMsg);
                    }
                } catch (Exception e) {
                    // Any exception from the network call, parsing or decryption becomes a FAILED
                    // result with a fixed message.
                    reMsg.obj = new ResultInfo(ResultEnum.FAILED, "网络请求失败");
                } finally {
                    // Sending in finally makes sure the handler always receives a reply, even when
                    // an exception escaped the try block.
                    handler.sendMessage(reMsg);
                }
            }
        };

        asyncThread.start();
    }

    /**
     * 服务端验签
     */
    private boolean verifySignature(String key, String data, String timestamp, String signature) {
        // The signature is recomputed over timestamp, key and data joined in that order, hashed
        // twice, and compared with the received value; TextUtils.equals also returns true when
        // both are null.
        String str2sign = timestamp + key + data;
        String newSignature = com.quadedex.payment.hpaysdk.crypto.CryptoUtil.hash(com.quadedex.payment.hpaysdk.crypto.CryptoUtil.hash(str2sign));
        if (TextUtils.equals(signature, newSignature)) {
            return true;
        }

        return false;

    }

    /**
     * @param resultListener 支付结果回调
     */
    @Override
    public void doPay(Context ctx, String gDataKey, String data, HPayResultListener resultListener) {
        // Context and listener are set before the thread starts, because the reply can reach the
        // handler at any point after that.
        payHandler.setContext(ctx);
        payHandler.setListener(resultListener);

        sendAsync(gatewayUrl, buildRequest(ctx, appId, "P2003", gDataKey, data), payHandler);
    }

    /**
     * 凭证校验
     */
    @Override
    public void doVerify(Context ctx, String gDataKey, String data, HPayResultListener resultListener) {
        verifyHandler.setContext(ctx);
        verifyHandler.setListener(resultListener);
        sendAsync(gatewayUrl, buildRequest(ctx, appId, "P2010", gDataKey, data), verifyHandler);
    }

    @Override
    public void getOpenChannel(Context ctx, String gDataKey, String data, HPayResultGetChannelListener resultListener) {
        channelHandler.setListener(resultListener);
        channelHandler.setContext(ctx);
        sendAsync(gatewayUrl, buildRequest(ctx, appId, "P2007", gDataKey, data), channelHandler);
    }

}
