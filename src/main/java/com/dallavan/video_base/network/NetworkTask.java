/*
 * Builds and sends a signed POST request through a fluent interface: callers set the URL,
 * credentials and parameters, attach listeners, then call post. post cancels any earlier call,
 * builds headers from the credentials and the sorted parameter map, and enqueues a new call from
 * RetrofitClient. ResultParserUtil decodes the reply body, which then goes to the success or fail
 * listener, and the finish listener runs after either one. After each post the credentials are
 * cleared and the next addParameter starts a new map, so every request must set them again.
 */
package com.dallavan.video_base.network;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dallavan.video_base.network.model.ResultStatue;
import com.dallavan.video_base.network.model.ResultVo;
import com.dallavan.video_base.util.Base64Util;
import com.dallavan.video_base.util.MD5;

import java.net.SocketTimeoutException;
import java.util.TreeMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkTask {

    private static final String APP_ID = "X-Hcp-AppId";
    private static final String TIME_STAMP = "X-Hcp-Timestamp";
    private static final String SIGN = "X-Hcp-Sign";
    private static final String GW_APP = "X-Hcp-GwApp";

    private String mUrl;
    private String mAppId, mSpId, mSecret;
    private Call<String> mStringCall;
    private TreeMap<String, String> mParameterMap = new TreeMap<>();
    private NetworkTaskSuccessListener mSuccessListener;
    private NetworkTaskFailListener mFailListener;
    private NetworkTaskFinishListener mFinishListener;
    /**
     * True until the first addParameter after a post, which then replaces the map.
     */
    private boolean isNewTask = true;

    public NetworkTask setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public NetworkTask setHeaderAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public NetworkTask setHeaderSpId(String spId) {
        mSpId = spId;
        return this;
    }

    public NetworkTask setHeaderSecret(String secret) {
        mSecret = secret;
        return this;
    }

    public NetworkTask addParameter(String key, String value) {
        // The first addParameter after a post starts a fresh map, so earlier parameters are not
        // carried over. With no addParameter call, post sends the previous map, or an empty map
        // before the first one.
        if (isNewTask) {
            mParameterMap = new TreeMap<>();
            isNewTask = false;
        }
        // An empty or null key is ignored, and a null value is stored as an empty string.
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            mParameterMap.put(key, value);
        }
        return this;
    }

    public void post() {
        // Retrofit reports a cancelled call through onFailure, so an earlier request still in
        // flight ends in the fail listener with "请求失败", followed by onFinish.
        cancel();
        mStringCall = RetrofitClient.getInstance()
                .createBaseApi()
                .post(mUrl
                        , getHeaderMap()
                        , mParameterMap);
        enqueue();
    }

    /**
     * 获取Header
     *
     * @return
     */
    private ArrayMap<String, String> getHeaderMap() {
        // The timestamp is computed once so that the signed text and the timestamp header carry
        // the same value.
        String ts = System.currentTimeMillis() + "";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put(APP_ID, mAppId);
        map.put(GW_APP, getXHcpGwApp());
        map.put(SIGN, getSign(ts));
        map.put(TIME_STAMP, ts);
        return map;
    }

    /**
     * 获取签名：MD5("X-Hcp-AppId=" + appId + "&X-Hcp-Timestamp=" + ts + 参数json + secret)，转大写
     *
     * @param ts
     * @return
     */
    private String getSign(String ts) {
        // Example: with appId "a", ts "100", parameters {"k":"v"} and secret "s", the hashed text
        // is X-Hcp-AppId=a&X-Hcp-Timestamp=100{"k":"v"}s. The hex digest is then upper-cased. The
        // signature is built from the same mParameterMap that post sends as the body.
        return MD5.getMD5("X-Hcp-AppId=" + mAppId + "&X-Hcp-Timestamp=" + ts + getParamJsonStr() + mSecret).toUpperCase();
    }

    /**
     * appId 和 spId 组成的 JSON 经 Base64Util 编码
     *
     * @return
     */
    private String getXHcpGwApp() {
        // A TreeMap keeps the two keys in sorted order, appId before spId.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appId", mAppId);
        map.put("spId", mSpId);
        return Base64Util.encrypt((new JSONObject(map)).toString());
    }

    private String getParamJsonStr() {
        return (new JSONObject(mParameterMap)).toString();
    }

    private boolean isHeaderLegal() {
        return !TextUtils.isEmpty(mAppId)
                && !TextUtils.isEmpty(mSpId)
                && !TextUtils.isEmpty(mSecret);
    }

    private void enqueue() {
        // The callback reads the listener fields when the reply arrives, not when post is called.
        // Listeners replaced in the meantime therefore receive this reply.
        mStringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // 错误码分为两种，一种是 http 错误，一种是代码错误
                if (response.isSuccessful()) {
                    ResultVo resultVo = ResultParserUtil.getInstance().parser(response.body());
                    if (resultVo != null) {
                        // Any status other than SUCCESS, including a parser error, is reported
                        // with the code and msg taken from the parsed result.
                        if (resultVo.statue == ResultStatue.SUCCESS) {
                            if (mSuccessListener != null) {
                                mSuccessListener.onSuccess(resultVo.msg, resultVo.data, resultVo.properties);
                            }
                        } else {
                            if (mFailListener != null) {
                                mFailListener.onFail(resultVo.code, resultVo.msg);
                            }
                        }
                    } else {
                        if (mFailListener != null) {
                            mFailListener.onFail(2, "解析失败");
                        }
                    }
                } else {
                    if (mFailListener != null) {
                        // A non-2xx HTTP reply is reported with code 0 and the HTTP status
                        // message.
                        mFailListener.onFail(0, response.message());
                    }
                }
                // The finish listener runs after either outcome, so it suits cleanup such as
                // hiding a progress view.
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mFailListener != null) {
                    // Timeouts and other transport failures both use code 0; only the message
                    // tells them apart.
                    if (t instanceof SocketTimeoutException) {
                        mFailListener.onFail(0, "请求超时");
                    } else {
                        mFailListener.onFail(0, "请求失败");
                    }
                }
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        });
        // These resets run right after enqueue, before any reply. The credentials are therefore
        // cleared for the next post, and the listeners are kept.
        isNewTask = true;
        mAppId = null;
        mSpId = null;
        mSecret = null;
    }

    public void cancel() {
        if (mStringCall != null) {
            mStringCall.cancel();
        }
    }

    public NetworkTask onSuccess(NetworkTaskSuccessListener listener) {
        mSuccessListener = listener;
        return this;
    }

    public NetworkTask onFail(NetworkTaskFailListener listener) {
        mFailListener = listener;
        return this;
    }

    public NetworkTask onFinish(NetworkTaskFinishListener listener) {
        mFinishListener = listener;
        return this;
    }

    public interface NetworkTaskSuccessListener {
        void onSuccess(String msg, String data, String properties);
    }

    public interface NetworkTaskFailListener {
        /**
         * 错误码
         * 0,网络错误
         * 2,解析失败
         * 其余code均为服务端指定code
         *
         * @param code
         * @param msg
         */
        void onFail(int code, String msg);
    }

    public interface NetworkTaskFinishListener {
        void onFinish();
    }
}
