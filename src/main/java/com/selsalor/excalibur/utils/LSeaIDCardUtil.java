/*
 * Reads the birth date from an ID number by its length alone, without checking the other digits.
 */
package com.selsalor.excalibur.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LSeaIDCardUtil {

    /**
     * 从身份证号取出生日期：18 位取第 7-14 位，15 位取第 7-12 位（19xx 年）；号码不对返回 null
     */
    public static Date checkBirthIDCard(String idCard) {
        if (idCard == null) {
            return null;
        }
        String birth;
        String id = idCard.trim();
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            // A 15-digit number carries a two-digit year, which is prefixed with 19. For example,
            // the digits 800101 become 19800101.
            birth = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Strict parsing rejects impossible dates such as month 13 or 30 February instead of
            // rolling them over, and also rejects non-digits. In those cases the method returns
            // null.
            format.setLenient(false);
            return format.parse(birth);
        } catch (ParseException e) {
            return null;
        }
    }
}
