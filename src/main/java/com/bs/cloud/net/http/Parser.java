/*
 * Turns a raw response string into a ResultModel. It records the raw text, code and msg, maps code
 * -6 to FORBID and marks other non-200 codes as ERROR when needCode is set. Otherwise it decrypts
 * and deserializes the field named by dataKey into result.data, as one dataClz object or a list of
 * them. One shared instance serves every request, and NetClient calls it on an io thread. The
 * stored "Service_Encrypt_Boolean" preference decides whether decrypted or raw text is
 * deserialized. Failures are caught and reported as PARSER_ERROR, never thrown.
 */
package com.bs.cloud.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.util.AESUtils;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.log.SelfLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.model.http.Statue;

public class Parser {
    static final String CODE = "code";
    static final String MSG = "msg";
    static final String PRO = "properties";
    static final String DATA = "body";

    private Parser() {
    }

    public static Parser getInstance() {
        // The holder class is initialized only on first access, and the JVM guarantees that
        // initialization happens once.
        return Parser.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Parser INSTANCE = new Parser();
    }

    public ResultModel parserData(String json, Class dataClz) {
        return parserSpData(json, dataClz, DATA, true);
    }

    public ResultModel parserSpData(String json, Class dataClz, String dataKey, boolean needCode) {
        return parserSpData(json, dataClz, dataKey, "", needCode);
    }

    private static final int
            LIST = 1,
            OBJECT = 2,
            BASE = 3;
    private String decrypt;

    /**
     * Classifies by the first character alone, with no trimming. "[1]" gives LIST, "{}" gives
     * OBJECT, and "42" or " {" give BASE.
     */
    private int getDataType(String data) {
        if (data.startsWith("{")) {//json object
            return OBJECT;
        }

        if (data.startsWith("[")) {//json array
            return LIST;
        }

        return BASE;
    }

    public ResultModel parserSpData(String json, Class dataClz, String dataKey, String listKey, boolean needCode) {
        if (json != null) {
            SelfLogger.OUT_LOG += "<font color='red'>--> Result JSON :</font><p>" + json + "<p>";
            System.out.print("parserSpData==>");
        }
        ResultModel result = new ResultModel();
        // A null response yields a default model whose code, status and data are left unset.
        if (json == null) {
            return result;
        }
        try {
            result.json = json;
            JSONObject jobj = JSON.parseObject(json);

            // A response without "code" gets -88, which is not 200, so with needCode it ends as
            // ERROR.
            int code = getCode(jobj);
            result.setCode(code);
            if (jobj.containsKey(MSG)) {
                result.message = jobj.getString(MSG);
            }

            // Code -6 returns here before the needCode check, so FORBID applies even when needCode
            // is false.
            ResultModel otherData = doFilter(code, jobj);
            if (otherData != null) {
                otherData.setCode(code);
                return otherData;
            }

            // With needCode false, a non-200 response still goes on to payload parsing and is
            // marked SUCCESS.
            if (code != 200 && needCode) {
                result.statue = Statue.ERROR;
                if (jobj.containsKey(MSG)) {
                    result.message = jobj.getString(MSG);
                }
                return result;
            }
            result.statue = Statue.SUCCESS;
            if (jobj.containsKey(PRO)) {
                result.pro = jobj.getString(PRO);
            }
            if (jobj.containsKey(dataKey)) {
                decrypt = AESUtils.aesDecrypt(jobj.getString(dataKey), "utf-8", "AES/ECB/PKCS5Padding", "YOUR_AES_KEY", "YOUR_AES_KEY");
                // The shape is chosen from the decrypted text. Each branch then uses the
                // preference to decide whether to parse the decrypted text or the raw field.
                switch (getDataType(decrypt)) {
                    case BASE:
                        if (TPreferences.getInstance().
                                getStringData("Service_Encrypt_Boolean").equals("true")) {
                            decrypt = AESUtils.aesDecrypt(jobj.getString(dataKey), "utf-8", "AES/ECB/PKCS5Padding", "YOUR_AES_KEY", "YOUR_AES_KEY");
                            // NullModel carries no payload: a plain value (an uploaded file's id) stays in result.json
                            if (dataClz != com.bs.cloud.model.NullModel.class) result.data = JSON.parseObject(decrypt, dataClz);
                        } else {
                            // In plain mode the raw field is classified again, and a raw number or
                            // string leaves result.data null.
                            switch (getDataType(jobj.getString(dataKey))) {
                                case LIST:
                                    result.data = JSON.parseArray(jobj.getString(dataKey), dataClz);
                                    break;
                                case OBJECT:
                                    result.data = JSON.parseObject(jobj.getString(dataKey), dataClz);
                                    break;
                            }
                        }
                        break;
                    case OBJECT:
                        // An object holding a "data", "items" or listKey array is unwrapped to a
                        // list, checked in that order. For example, {"items":[{...}]} becomes a
                        // List of dataClz.
                        org.json.JSONObject jsonO = new org.json.JSONObject(decrypt);
                        if (jsonO.has("data")) {
                            result.data = JSON.parseArray(jsonO.getJSONArray("data").toString(), dataClz);
                        } else if (jsonO.has("items")) {
                            result.data = JSON.parseArray(jsonO.getJSONArray("items").toString(), dataClz);
                        } else if (jsonO.has(listKey)) {
                            result.data = JSON.parseArray(jsonO.getJSONArray(listKey).toString(), dataClz);
                        } else {
                            // An object with none of those arrays is parsed as a single dataClz.
                            if (TPreferences.getInstance().
                                    getStringData("Service_Encrypt_Boolean").equals("true")) {
                                decrypt = AESUtils.aesDecrypt(jobj.getString(dataKey), "utf-8", "AES/ECB/PKCS5Padding", "YOUR_AES_KEY", "YOUR_AES_KEY");
                                result.data = JSON.parseObject(decrypt, dataClz);
                            } else {
                                result.data = JSON.parseObject(jobj.getString(dataKey), dataClz);
                            }
                        }
                        break;
                    case LIST:
                        if (TPreferences.getInstance().
                                getStringData("Service_Encrypt_Boolean").equals("true")) {
                            decrypt = AESUtils.aesDecrypt(jobj.getString(dataKey), "utf-8", "AES/ECB/PKCS5Padding", "YOUR_AES_KEY", "YOUR_AES_KEY");
                            result.data = JSON.parseArray(decrypt, dataClz);
                        } else {
                            result.data = JSON.parseArray(jobj.getString(dataKey), dataClz);
                        }
                        break;
                }

            } else {
                // A missing data field still counts as SUCCESS; "数据为空" is used only when the
                // server sent no msg.
                if (TextUtils.isEmpty(result.message)) {
                    result.message = "数据为空";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, or a listed key whose value is not an array, lands here. Any code
            // and message already set are kept.
            result.statue = Statue.PARSER_ERROR;
        }
        return result;
    }

    private int getCode(JSONObject json) {
        if (json != null && json.containsKey(CODE)) {
            return json.getIntValue(CODE);
        }
        return -88;
    }

    /**
     * Only code -6 is intercepted. Every other code returns null, and parsing continues.
     */
    private ResultModel doFilter(int code, JSONObject json) {
        if (code == -6) {
            ResultModel model = new ResultModel();
            model.statue = Statue.FORBID;
            if (json.containsKey(MSG)) {
                model.message = json.getString(MSG);
            }
            return model;
        }
        return null;
    }
}
