/*
 * Null-tolerant helpers: one emptiness test shared by strings, collections and maps, and a
 * conversion of null to an empty string.
 */
package com.prirora.gilgamesh.master.utils;

import java.util.Collection;
import java.util.Map;

public class FateNullUtils {

    /**
     * null、空字符串、空集合、空 Map 都算空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Every other non-null type counts as non-empty, including an empty array or the number 0.
        return false;
    }

    /**
     * null 转为空字符串
     */
    public static String notNull(String str) {
        return str == null ? "" : str;
    }
}
