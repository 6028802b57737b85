/*
 * Wraps an org.json object; getString gives null when the object, key or value is missing or JSON
 * null, otherwise the value as text, so 5 becomes "5".
 */
package com.quadedex.payment.hpaysdk.common.util;

import org.json.JSONObject;

/**
 * 网关应答的 JSON 对象
 */
public class JsonResult {
    private final JSONObject json;

    public JsonResult(JSONObject json) {
        this.json = json;
    }

    /**
     * 取字段的字符串值，没有时为 null
     */
    public String getString(String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }
}
