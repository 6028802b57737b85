/*
 * Turns the raw response text of the service into a ResultVo with code, data, msg and properties.
 * Each of the last three is kept as a JSON string, so callers parse data into their own types
 * later.
 */
package com.bs.cloud.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 解析服务端结果：{"code":200,"data":...,"msg":"...","properties":...}
 */
class ParserUtil {

    private static final String CODE = "code";
    private static final String DATA = "data";
    private static final String MSG = "msg";
    private static final String MESSAGE = "message";
    private static final String PROPERTIES = "properties";

    private ParserUtil() {
    }

    /**
     * 空或无法解析时返回 null；没有 code 时为 -88
     */
    static ResultVo parser(String json) {
        // Null text, text fastjson cannot parse, and text that parses to null all give null, which
        // callers must check for before reading the code.
        if (json == null) {
            return null;
        }
        JSONObject obj;
        try {
            obj = JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
        if (obj == null) {
            return null;
        }
        ResultVo vo = new ResultVo();
        // The value -88 marks a reply that has no code key at all, keeping it apart from any code
        // the server sends.
        vo.code = obj.containsKey(CODE) ? obj.getIntValue(CODE) : -88;
        if (obj.containsKey(DATA)) {
            // getString keeps a nested object or array as its JSON text, so vo.data can be parsed
            // later into whatever type the caller expects.
            vo.data = obj.getString(DATA);
        }
        // "msg" wins when both keys are present; "message" is read only when "msg" is absent.
        if (obj.containsKey(MSG)) {
            vo.msg = obj.getString(MSG);
        } else if (obj.containsKey(MESSAGE)) {
            vo.msg = obj.getString(MESSAGE);
        }
        if (obj.containsKey(PROPERTIES)) {
            vo.properties = obj.getString(PROPERTIES);
        }
        return vo;
    }
}
