/*
 * Static text helpers for null-tolerant conversion, masking card and phone numbers, length limits,
 * character checks and whitespace removal. Most methods return "" rather than null for null input,
 * so their results can be used without a null check. The three precompiled patterns are shared by
 * all calls.
 */
package com.dallavan.baselib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * The whole string must be 1, then a digit from 3 to 9, then nine more digits;
     * isMobilPhoneNumber trims before matching, so surrounding spaces pass.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Through replaceAll each run of whitespace is removed, e.g. " a\tb \n" gives "ab"; empty
     * matches of \s* replace nothing.
     */
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Matches one character of the CJK Unified Ideographs block; isChinese needs only one such
     * character anywhere, since it uses find, not matches.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    private StringUtil() {
    }

    /**
     * True for null and "" (text of spaces is not empty; callers trim where they mean to).
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * The value as text, "" for null.
     */
    public static String notNull(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * The value as text, or def when it is null or empty.
     */
    public static String notNull(Object obj, String def) {
        String s = notNull(obj);
        return isEmpty(s) ? def : s;
    }

    /**
     * Like notNull, but also turns the text "null" into "".
     */
    public static String notNullString(Object obj) {
        String s = notNull(obj);
        // The trim is used only for the comparison: " NULL " gives "", but any other text is
        // returned untrimmed.
        return "null".equalsIgnoreCase(s.trim()) ? "" : s;
    }

    /**
     * Mainland mobile number: 11 digits starting 13-19.
     */
    public static boolean isMobilPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * Card or ID number with the middle hidden: first 4 and last 4 characters kept, e.g.
     * 110101199003071234 gives 1101**********1234. Numbers of 8 characters or fewer are shown whole.
     */
    public static String getCardStr(String card) {
        if (isEmpty(card)) {
            return "";
        }
        card = card.trim();
        if (card.length() <= 8) {
            return card;
        }
        StringBuilder sb = new StringBuilder(card.substring(0, 4));
        // The loop writes one star per hidden character, so the masked length equals the trimmed
        // input; e.g. "123456789" gives "1234*6789".
        for (int i = 4; i < card.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(card.substring(card.length() - 4)).toString();
    }

    /**
     * Phone number with its middle four digits hidden, e.g. 13812345678 gives 138****5678.
     */
    public static String getPhoneStr(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        phone = phone.trim();
        // Shorter input is returned as is. Longer input keeps the first three characters and
        // everything from the eighth on, so only characters 4-7 are starred.
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The text cut to limit characters with "..." appended when it was longer.
     */
    public static String getTextLimit(String text, int limit) {
        if (text == null) {
            return "";
        }
        if (text.length() <= limit) {
            return text;
        }
        // For limit 5, "abcdefg" gives "abcde..."; the result can be up to three characters longer
        // than limit.
        return text.substring(0, limit) + "...";
    }

    /**
     * True when the text holds any Chinese character.
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * True when the text holds an emoji or other character outside the ordinary text ranges.
     */
    public static boolean isEmojiCharacter(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isNormalChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with emoji (and other characters outside the ordinary ranges) taken out.
     */
    public static String removeEmoji(CharSequence text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isNormalChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps tab, LF, CR, NUL and the listed character ranges. UTF-16 surrogate halves
     * (0xD800-0xDFFF) fall outside them, so a character beyond the basic plane, such as most
     * emoji, is rejected by both of its chars and removeEmoji drops both.
     */
    private static boolean isNormalChar(char c) {
        return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0x218F)
                || (c >= 0x3000 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD);
    }

    /**
     * Replaces every literal occurrence of target (not a regular expression), e.g. the two
     * characters backslash and n by a newline.
     */
    public static String replaceAll(String str, String target, String replacement) {
        if (str == null) {
            return "";
        }
        if (target == null || target.length() == 0) {
            return str;
        }
        return str.replace(target, replacement == null ? "" : replacement);
    }

    /**
     * The text with all spaces, tabs and line breaks taken out.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = BLANK.matcher(str);
        return m.replaceAll("");
    }
}
