/*
 * Runs one request off the main thread through LSeaBasisClient.connNet, using the method in mark,
 * and turns the raw reply into listener callbacks on the main thread. onStart comes first, then
 * either onSuccess with the full text or onFailure with an error code and message. The url is kept
 * in a field so onPostExecute can pass it back.
 */
package com.selsalor.excalibur.controller.net;

import android.os.AsyncTask;

import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.utils.LSeaLogUtils;

import org.json.JSONObject;

/**
 * 后台执行一次请求：execute(url, body)。mark 为请求方式（get/post/put/patch/delete）。
 * 应答 {"head":{"errcode":"0","errmsg":""},"data":...}：errcode 为 0 回调 onSuccess，否则回调 onFailure
 */
public class LSeaLocalDataTask extends AsyncTask<String, Void, String> {

    private final String mark;
    private final LSeaNetListener listener;
    private String url;

    public LSeaLocalDataTask(String mark, LSeaNetListener listener) {
        this.mark = mark;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        url = params[0];
        // The body is optional, and execute(url) alone sends null.
        String body = params.length > 1 ? params[1] : null;
        return LSeaBasisClient.connNet(url, body, mark);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        // A null reply and the two transport error codes from connNet both count as a network
        // failure. A null reply is reported as ERROR_200000.
        if (LSeaConstants.ERROR_200000.equals(result) || LSeaConstants.ERROR_200003.equals(result) || result == null) {
            listener.onFailure(result == null ? LSeaConstants.ERROR_200000 : result, "网络连接失败，请稍后重试");
            return;
        }
        try {
            JSONObject head = new JSONObject(result).getJSONObject("head");
            String errcode = head.optString("errcode");
            // Only the string "0" counts as success. A missing errcode reads as an empty string
            // and goes to onFailure along with the server's errmsg.
            if ("0".equals(errcode)) {
                listener.onSuccess(url, result);
            } else {
                listener.onFailure(errcode, head.optString("errmsg"));
            }
        } catch (Exception e) {
            LSeaLogUtils.e("解析失败：" + result);
            listener.onFailure(LSeaConstants.ERROR_200001, "数据解析失败");
        }
    }
}
