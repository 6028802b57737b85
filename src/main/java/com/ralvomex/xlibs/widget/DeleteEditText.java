/*
 * Keeps a clear icon in the right compound-drawable slot of an edit field. The icon is loaded once
 * in init(), which every constructor calls. Text changes and focus changes both call
 * manageClearButton, which puts the icon in or takes it out and keeps the other three drawables.
 * onTouchEvent then treats any release over that slot as a clear, so whether the icon is present
 * is the only state the touch test reads.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit field with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties the field.
 */
public class DeleteEditText extends AppCompatEditText {
    /**
     * Loaded once from the mall's resources. It may be null, and then the right slot simply stays
     * empty.
     */
    private Drawable mClearDrawable;

    public DeleteEditText(Context context) {
        super(context);
        init();
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = ContextCompat.getDrawable(getContext(), com.ralvomex.mall.R.drawable.mall_edit_delete);
        if (mClearDrawable != null) {
            // setCompoundDrawables draws a drawable with the bounds it already has, unlike the
            // intrinsic-bounds variant, so the bounds must be set here.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                manageClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting another focus listener later replaces this one, and the button then no longer
        // follows focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                manageClearButton();
            }
        });
    }

    /** Shows the clear button while the field has focus and text, hides it otherwise. */
    public void manageClearButton() {
        // Index 2 is the right slot; slots 0, 1 and 3 (left, top, bottom) are passed back
        // unchanged.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0 && isEnabled();
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        // Only x is tested. With width 500, right padding 20 and an icon 40 wide, a release at x >
        // 440 clears the field; earlier down and move events still go to super.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
