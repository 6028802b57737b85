/*
 * Checks resident ID numbers and reads fields from them. IDCardValidate runs its checks in a fixed
 * order (blank, length, characters, birth date, area prefix, check character) and returns the
 * first failure message, or "" when all checks pass. checkCode computes the last character of an
 * 18-digit number from a weighted sum of its first 17 digits. getBirthDay and getSex only cut out
 * fixed positions and do not validate, so run IDCardValidate first when the input is not known to
 * be well formed.
 */
package com.dallavan.baselib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 身份证号 (GB 11643): validation, birthday and sex of an 18-digit (or old 15-digit) number.
 */
public class IDCard {

    /**
     * WEIGHTS holds one weight for each of the first 17 digits. CHECK_CODES is indexed by the
     * weighted sum modulo 11.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31",
            "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
            "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};
    /**
     * Seventeen digits and then a digit or an X in either case; the 15-digit form is all digits.
     */
    private static final Pattern DIGITS_17 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final Pattern DIGITS_15 = Pattern.compile("^\\d{15}$");

    private IDCard() {
    }

    /**
     * "" when the number is valid, otherwise the reason it is not.
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || idCard.trim().length() == 0) {
            return "身份证号码不能为空";
        }
        String id = idCard.trim();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // The characters are checked before the date is parsed, so every substring taken below
        // holds only digits.
        if (id.length() == 18 ? !DIGITS_17.matcher(id).matches() : !DIGITS_15.matcher(id).matches()) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        // A 15-digit number has a six-digit birth date from position 6, and "19" is put in front
        // of it: 110105491231002 gives 19491231.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 19990231 instead of rolling them over
        // into March.
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birth);
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1);
        if (date.after(new Date()) || date.before(min.getTime())) {
            return "身份证生日不在有效范围";
        }
        boolean areaOk = false;
        for (String code : AREA_CODES) {
            // Only the first two digits are compared with the list, for 15-digit numbers as well
            // as 18-digit ones.
            if (code.equals(id.substring(0, 2))) {
                areaOk = true;
                break;
            }
        }
        if (!areaOk) {
            return "身份证地区编码错误";
        }
        // Only 18-digit numbers have a check character. A lowercase x is accepted because the
        // comparison is in upper case.
        if (id.length() == 18 && Character.toUpperCase(id.charAt(17)) != checkCode(id)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }

    /**
     * The check character (last digit) of an 18-digit number, from its first 17 digits.
     */
    static char checkCode(String id) {
        // Each digit is multiplied by its weight and the products are summed. A sum of 189 gives
        // 189 % 11 = 2 and so 'X'. The method expects 17 leading digits, which the pattern check
        // in IDCardValidate ensures.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    /**
     * Birthday as yyyy-MM-dd, "" when the number is too short.
     */
    public static String getBirthDay(String idCard) {
        if (idCard == null) {
            return "";
        }
        String id = idCard.trim();
        String birth;
        // The digits are not checked here, so input of the right length that is not a valid number
        // gives a date string that is not valid either.
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            birth = "19" + id.substring(6, 12);
        } else {
            return "";
        }
        return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
    }

    /**
     * "男" or "女" from the sequence digit (odd is male), "" when the number is too short.
     */
    public static String getSex(String idCard) {
        if (idCard == null) {
            return "";
        }
        String id = idCard.trim();
        char c;
        if (id.length() == 18) {
            // The sequence digit is at position 16 of 18 or at the last position of 15. A 3 there
            // gives 男 and a 4 gives 女.
            c = id.charAt(16);
        } else if (id.length() == 15) {
            c = id.charAt(14);
        } else {
            return "";
        }
        if (!Character.isDigit(c)) {
            return "";
        }
        return (c - '0') % 2 == 1 ? "男" : "女";
    }
}
