/*
 * Base for handlers that report gateway answers on the main thread: handleMessage routes decoded
 * JSON through onData and a ResultInfo straight on, both ending in the abstract onResult that
 * subclasses implement. setListener must come before messages arrive.
 */
package com.quadedex.payment.hpaysdk.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadedex.payment.hpaysdk.common.ResultEnum;
import com.quadedex.payment.hpaysdk.common.ResultInfo;

import org.json.JSONObject;

/**
 * 网关应答的处理器基类：what 为 0 时 obj 为解密后的业务数据（JSON），否则 obj 为 ResultInfo
 */
abstract class ResultHandler<L> extends Handler {
    protected Context context;
    protected L listener;

    ResultHandler() {
        // The main looper makes every listener call run on the UI thread, whichever thread posted
        // the message.
        super(Looper.getMainLooper());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a listener the message is dropped and no outcome is reported.
        if (listener == null) {
            return;
        }
        if (msg.what == 0 && msg.obj instanceof String) {
            onData((String) msg.obj);
        } else if (msg.obj instanceof ResultInfo) {
            onResult((ResultInfo) msg.obj, null);
        } else {
            // Anything else, such as what 0 with a non-String obj, is reported as failure "1002".
            onResult(new ResultInfo(ResultEnum.FAILED, "网络请求失败"), null);
        }
    }

    /**
     * 业务数据：{"Status": 状态码, "Message": 说明, ...}
     */
    protected void onData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A body without Status counts as failed ("1002"), and a missing Message gives an
            // empty string.
            String status = json.optString("Status", ResultEnum.FAILED.getCode());
            onResult(status, json.optString("Message"), json);
        } catch (Exception e) {
            onResult(new ResultInfo(ResultEnum.FAILED, "数据解析失败"), null);
        }
    }

    private void onResult(ResultInfo info, JSONObject json) {
        onResult(info.getCode(), info.getMessage(), json);
    }

    protected abstract void onResult(String status, String message, JSONObject json);
}
