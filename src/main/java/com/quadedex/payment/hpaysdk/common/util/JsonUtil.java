/*
 * Reads a Reader to its end in 1024-char chunks and parses the text as one JSON object; the reader
 * is left open, and text that isn't an object throws JSONException.
 */
package com.quadedex.payment.hpaysdk.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Reader;

/**
 * JSON 解析
 */
public class JsonUtil {

    private JsonUtil() {
    }

    public static JsonResult parse(Reader reader) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[1024];
        int n;
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        return new JsonResult(new JSONObject(sb.toString()));
    }
}
