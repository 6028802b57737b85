/*
 * Collects one gateway request through setters and serialises it with toRequestString into a flat
 * JSON object whose keys are the capitalised field names.
 */
package com.quadedex.payment.hpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关请求参数
 */
public class RequestParams {
    private String appId;
    private String funId;
    private String timestamp;
    private String gDataKey;
    private String packageName;
    private String data;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setGDataKey(String gDataKey) {
        this.gDataKey = gDataKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 请求报文（JSON）
     */
    public String toRequestString() {
        JSONObject json = new JSONObject();
        try {
            json.put("AppId", appId);
            json.put("FunId", funId);
            json.put("Timestamp", timestamp);
            json.put("GDataKey", gDataKey);
            json.put("PackageName", packageName);
            // org.json drops a key whose value is put as null, so unset fields are left out of the
            // text rather than sent as null.
            json.put("Data", data);
        } catch (JSONException e) {
            // With constant non-null keys and String values put cannot fail here, so the wrap only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
