/*
 * Builds a SpannableString of the text with a colored span over each case-insensitive match of
 * key, found by searching lowercased copies of both strings.
 */
package com.dallavan.baselib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * 关键字高亮: the text with every occurrence of key (ignoring case) drawn in color.
 */
public class SpanUtil {

    private SpanUtil() {
    }

    public static SpannableString getSS(String text, String key, int color) {
        if (text == null) {
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        if (key == null || key.length() == 0) {
            return ss;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int from = 0;
        int index;
        while ((index = lower.indexOf(lowerKey, from)) >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches never overlap: in "aaaa" the
            // key "aa" colors 0-2 and 2-4.
            from = index + key.length();
        }
        return ss;
    }
}
