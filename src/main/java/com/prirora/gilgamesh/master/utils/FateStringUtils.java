/*
 * Returns the string unchanged, or a default when FateNullUtils.isEmpty reports it empty; the
 * one-argument form uses an empty default.
 */
package com.prirora.gilgamesh.master.utils;

public class FateStringUtils {
    public static String nullStr(String destStr) {
        return nullStr(destStr, "");
    }

    public static String nullStr(String destStr, String defaultValue) {
        if (FateNullUtils.isEmpty(destStr)) {
            return defaultValue;
        }
        return destStr;
    }
}
