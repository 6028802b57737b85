/*
 * A text tag that toggles itself. The click listener set in the constructor flips mChecked through
 * setChecked, which copies the value into the view's selected state so a selector background can
 * style it, then notifies the listener. A call to setChecked from code takes the same path, so the
 * listener fires for programmatic changes too.
 */
package com.ralvomex.xlibs.widget.tag;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * A checkable tag: a tap turns it over and tells the listener; the checked state shows through the
 * background's selected state.
 */
public class TagView extends AppCompatTextView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TagView tagView, boolean isChecked);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public TagView(Context context) {
        // Passes null attrs so that both constructors share the centring and the click setup.
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Setting another click listener on this view would replace this one and drop the toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!mChecked);
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again neither reselects the view nor calls the listener.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setSelected(checked);
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
