/*
 * Formats amounts with two decimal places and half-up rounding, returning plain strings without
 * exponent notation.
 */
package com.dallavan.baselib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式: two decimals, rounded half up, e.g. 12.5 gives "12.50".
 */
public class NumUtil {

    private NumUtil() {
    }

    public static String numberFormat(double value) {
        // Going through String.valueOf rounds the double's shortest decimal form, so 2.675 gives
        // "2.68" instead of the "2.67" its exact binary value would give. NaN and the infinities
        // throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A text amount formatted the same way; "0.00" for an empty one, and text that is not a number
     * is returned as it is.
     */
    public static String numberFormat(String value) {
        if (value == null || value.trim().length() == 0) {
            return "0.00";
        }
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // " 3.456 " gives "3.46", while "abc" comes back as "abc", unchanged and untrimmed.
            return value;
        }
    }
}
