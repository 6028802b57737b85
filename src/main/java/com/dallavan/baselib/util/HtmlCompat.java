/*
 * Parses an HTML string into styled text. It uses the flagged Html.fromHtml from API 24 and the
 * single-argument form below that, and a null source gives empty text without reaching the parser.
 */
package com.dallavan.baselib.util;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * Html.fromHtml on every API level; null gives empty text.
 */
public class HtmlCompat {

    private HtmlCompat() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (source == null) {
            return new SpannableString("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Legacy mode keeps the behaviour of the older call, so both branches give the same
            // result.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
