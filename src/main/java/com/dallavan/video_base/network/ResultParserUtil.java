/*
 * Turns a server reply's JSON text into a ResultVo. A code of 200 marks success and yields data, a
 * message and properties. Any other code yields an error status with the server's message. Text
 * that cannot be parsed yields a parser-error status.
 */
package com.dallavan.video_base.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallavan.video_base.network.model.ResultStatue;
import com.dallavan.video_base.network.model.ResultVo;

/**
 * 解析服务端结果工具
 */
class ResultParserUtil {

    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";
    private static final String MSG = "msg";
    private static String PROPERTIES = "properties";

    private static class SingletonHolder {
        private static final ResultParserUtil INSTANCE = new ResultParserUtil();
    }

    public static ResultParserUtil getInstance() {
        return ResultParserUtil.SingletonHolder.INSTANCE;
    }

    private ResultParserUtil() {
    }

    /**
     * Never returns null. A null json returns a ResultVo that has none of its fields set here.
     */
    ResultVo parser(String json) {
        ResultVo vo = new ResultVo();
        if (json != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                vo.code = getCode(jsonObject);
                // Only 200 counts as success. A reply without a code gets -88 from getCode and
                // goes to the error branch.
                if (vo.code == 200) {
                    vo.statue = ResultStatue.SUCCESS;
                    if (jsonObject.containsKey(DATA)) {
                        vo.data = jsonObject.getString(DATA);
                    } else {
                        // This placeholder is replaced when msg or message is non-empty. For
                        // example, {"code":200,"message":"ok"} ends with data unset and msg "ok".
                        // {"code":200} keeps "数据为空".
                        vo.msg = "数据为空";
                    }
                    if (jsonObject.containsKey(MSG) && jsonObject.getString(MSG) != null && !jsonObject.getString(MSG).isEmpty()) {
                        vo.msg = jsonObject.getString(MSG);
                    } else if (jsonObject.containsKey(MESSAGE) && jsonObject.getString(MESSAGE) != null && !jsonObject.getString(MESSAGE).isEmpty()) {
                        vo.msg = jsonObject.getString(MESSAGE);
                    }
                    if (jsonObject.containsKey(PROPERTIES)) {
                        vo.properties = jsonObject.getString(PROPERTIES);
                    }
                } else {
                    vo.statue = ResultStatue.ERROR;
                    // On error, msg is preferred even when it is empty or null, and message is
                    // only used when the msg key is absent.
                    if (jsonObject.containsKey(MSG)) {
                        vo.msg = jsonObject.getString(MSG);
                    } else if (jsonObject.containsKey(MESSAGE)) {
                        vo.msg = jsonObject.getString(MESSAGE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fields set before the exception, such as code, are kept alongside the
                // PARSER_ERROR status.
                vo.statue = ResultStatue.PARSER_ERROR;
            }
        }
        return vo;
    }

    private int getCode(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.containsKey(CODE)) {
            return jsonObject.getIntValue(CODE);
        }
        return -88;
    }
}
