/*
 * Judges emptiness of texts, collections, maps and arrays in one call. Also splits a url's query
 * into an ordered, url-decoded map of names to values.
 */
package com.selverio.android.common.utils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Emptiness checks for the values the module handles, and url query parsing.
 */
public class StringUtils {

    /**
     * True for null, an empty or blank text, the text "null", an empty collection, map or array.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            // Trimming first makes "  " and " NULL " count as empty; any CharSequence, such as a
            // StringBuilder, is read through toString.
            String s = value.toString().trim();
            return s.length() == 0 || "null".equalsIgnoreCase(s);
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // The array length is read reflectively, so primitive arrays work too. Other objects, such
        // as the number 0, are never empty.
        if (value.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(value) == 0;
        }
        return false;
    }

    /**
     * The query parameters of a url ("a?x=1&y=2", or just "x=1&y=2"), in their order; a name
     * without "=" maps to "".
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        int q = url.indexOf('?');
        // Without a '?', the whole text is taken as the query.
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        // The fragment is cut off: "a?x=1&y=&z#top" gives x "1", y "" and z "".
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            // Empty pieces from "&&" or a trailing '&' are skipped.
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                // URLDecoder also turns '+' into a space. A bad escape such as "%zz" is logged and
                // leaves the failing part, and any after it, undecoded.
                name = java.net.URLDecoder.decode(name, "UTF-8");
                value = java.net.URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                LogCat.e("StringUtils", "parseUrlParams", e);
            }
            // A repeated name keeps its first position in the map but takes the last value.
            params.put(name, value);
        }
        return params;
    }
}
