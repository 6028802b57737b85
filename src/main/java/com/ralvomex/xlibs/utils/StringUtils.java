/*
 * Static helpers for empty checks on varargs, strings and lists, and for reading parameters from a
 * route URL's query string into a map.
 */
package com.ralvomex.xlibs.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/**
 * 字符串工具类
 *
 */
public class StringUtils {
    /**
     * Only the array itself is checked: null or zero length gives true, and its elements are never
     * inspected.
     */
    public static boolean isEmpty(Object... objs) {
        if (objs == null) {
            return true;
        }
        if (objs.length == 0) {
            return true;
        }

        return false;
    }

    public static boolean isEmpty(String s) {
        if (s == null) {
            return true;
        }
        if (s.length() <= 0) {
            return true;
        }
        // The literal text "null", as produced by concatenating a null reference, is also treated
        // as empty.
        if ("null".equals(s)) {
            return true;
        }

        return false;
    }

    /**
     * True as soon as any element is empty by the single-string rules; an empty array gives false.
     */
    public static boolean isEmpty(String... s) {
        for (int i = 0; i < s.length; i++) {
            if (isEmpty(s[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * 解析路由协议中的参数
     *
     * @param url 路由协议
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> res = new HashMap();
        if (url == null) {
            return res;
        }

        String dat = url;
        // Only text after the first "?" is parsed; without one, the whole string is treated as the
        // query.
        int istart = url.indexOf("?");//找到"?"的位置
        if (istart != -1) {
            dat = url.substring(istart + 1);
        }
        String[] params = dat.split("&");//根据&符号分割
        for (String param : params) {
            // Pairs without "=" or with an empty value are skipped, "a=b=c" keeps only "b", and a
            // repeated key keeps its last value.
            String[] p = param.split("=");
            if (p.length >= 2) {
                try {
                    p[1] = URLDecoder.decode(p[1], "UTF-8").trim();
                    res.put(p[0].trim(), p[1]);
                } catch (Exception e) {
                    // A value that fails to decode is logged and its pair is left out.
                    LogCat.e("IntentUtils", "parseUrlParams", e);
                }
            }
        }
        return res;
    }

    public static String parseUrlParam(String url, String name) {
        // Braces are stripped first, so "x?id={7}" yields id "7"; an absent name yields null.
        url = url.replace("{", "");
        url = url.replace("}", "");
        HashMap<String, String> map = parseUrlParams(url);
        if (map != null) {
            return map.get(name);
        }
        return "";
    }

    public static boolean isEmpty(List<?> objs) {
        if (objs == null) {
            return true;
        }
        if (objs.size() == 0) {
            return true;
        }

        return false;
    }
}
