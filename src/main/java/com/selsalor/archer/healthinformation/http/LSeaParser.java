/*
 * Converts a raw JSON response string into a FateResultModel: the header object supplies errcode
 * and errmsg, which set statue and message, and then the field named by key is parsed into data as
 * a list, an object or a plain value of class c. One shared instance comes from a holder class
 * that the JVM initialises on the first getInstance call, and the parser keeps no per-call state.
 */
package com.selsalor.archer.healthinformation.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.orhanobut.logger.Logger;

public class LSeaParser {
    public static final String DATA = "data";
    private static final int LIST = 1;
    private static final int OBJECT = 2;
    private static final int BASE = 3;

    public static final String HEADER = "header";
    public static final String CODE = "errcode";
    public static final String MSG = "errmsg";

    private static class SingletonHolder {
        private static final LSeaParser INSTANCE = new LSeaParser();
    }


    public static LSeaParser getInstance() {
        return LSeaParser.SingletonHolder.INSTANCE;
    }

    /**
     * Null input returns a fresh model with statue left unset; any exception, such as text that is
     * not a JSON object, sets PARSE_ERROR.
     */
    public FateResultModel parserSpData(String response, Class c, String key, boolean needSCode) {
        if (response != null) {
            Logger.d(response);
            Logger.json(response);
        }

        FateResultModel model = new FateResultModel();

        if (response == null) {

            return model;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(response);

            if (jsonObject.containsKey(HEADER)) {
                //获取header
                JSONObject header = jsonObject.getJSONObject(HEADER);
                //获取code
                int sCode = getCode(header);
                //获取msg
                if (header.containsKey(MSG)) {
                    model.message = header.getString(MSG);
                }
                // Example: errcode 5 gives SERVER_ERROR and skips the data when needSCode is true,
                // but SUCCESS when it is false.
                if (sCode == 0 || !needSCode) {
                    model.statue = FateResultModel.SUCCESS;
                } else {
                    model.statue = FateResultModel.SERVER_ERROR;
                    return model;
                }
            } else {
                model.statue = FateResultModel.PARSE_ERROR;
                return model;
            }


            // A missing key keeps statue at SUCCESS with data null, and puts a default text in
            // message only if the header sent none.
            if (jsonObject.containsKey(key)) {

                    String jsonText = jsonObject.getString(key);
                    // Type is picked by the first character: "[..." goes through parseArray into a
                    // List of c, "{..." into one c, and anything else is stored as the raw value.
                    int type = getDataType(jsonText);

                    switch (type){
                        case LIST:
                            model.data = JSON.parseArray(jsonObject.getString(key), c);
                            break;
                        case OBJECT:
                            model.data = JSON.parseObject(jsonObject.getString(key), c);
                            break;
                        case BASE:
                            model.data = jsonObject.get(key);
                            break;
                    }
                } else {
                    if (TextUtils.isEmpty(model.message)) {
                        model.message = "数据为空";
                    }


            }


        } catch (Exception e) {
            e.printStackTrace();
            model.statue = FateResultModel.PARSE_ERROR;
        }
        return model;
    }


    private int getDataType(String jsonText) {
        if (jsonText.startsWith("{")){
            return OBJECT;
        }else if (jsonText.startsWith("[")){
            return LIST;
        }else {
            return BASE;
        }
    }

    /**
     * Returns -88 when header is null or has no errcode; as a nonzero value it fails the status
     * check when needSCode is true.
     */
    private int getCode(JSONObject header) {
        if (header == null) {
            return -88;
        }
        if (header.containsKey(CODE)) {
            return header.getIntValue(CODE);
        }
        return -88;
    }
}
