/*
 * TextWatcher that removes matching characters from the edited text after each change and shows a
 * toast when anything was removed. Only afterTextChanged does work; the other two callbacks are
 * empty.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入框过滤表情：输入的表情字符被删掉并提示
 */
public class FilterEmoji implements TextWatcher {

    private final EditText editText;
    private final Context context;

    public FilterEmoji(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean removed = false;
        // Walking from the end keeps the indices of characters not yet visited valid after each
        // delete.
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            // Each surrogate half is deleted on its own, so every character outside the basic
            // plane is removed, not only emoji.
            if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c) || isEmojiSymbol(c)) {
                s.delete(i, i + 1);
                removed = true;
            }
        }
        if (removed && context != null) {
            Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 基本平面里的表情与符号（☀-➿ 等）
     */
    static boolean isEmojiSymbol(char c) {
        return (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0xFE0F || c == 0x200D;
    }
}
