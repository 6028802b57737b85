/*
 * A TextWatcher whose three callbacks do nothing, so a subclass overrides only the callbacks it
 * needs and the others stay empty.
 */
package com.ralvomex.xlibs.compat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose three callbacks do nothing, so a caller overrides only the ones it needs.
 */
public class TextWatcherCompat implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
