/*
 * Builds a centred row in code, a small spinner followed by a text, and starts it hidden.
 * showRefreshing and showBottomText make the row visible with or without the spinner, and hide
 * removes it. isShowingProgress tells the two modes apart, so an owner can hide only a spinning
 * row.
 */
package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a PullToRefreshBase: a spinner while refreshing and a line of text.
 */
public class LoadingLayout extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 10 dp of padding around the row and between spinner and text, for example 30 px at
        // density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(context);
        mText.setPadding(padding, 0, 0, 0);
        addView(mProgress);
        addView(mText);
        setVisibility(GONE);
    }

    public void showRefreshing(String text) {
        mProgress.setVisibility(VISIBLE);
        mText.setText(text);
        setVisibility(VISIBLE);
    }

    /** Shows only the text (no spinner), e.g. at the end of the list. */
    public void showBottomText(String text) {
        mProgress.setVisibility(GONE);
        mText.setText(text);
        setVisibility(VISIBLE);
    }

    public boolean isShowingProgress() {
        // False for a visible text-only row, so a footer set by showBottomText survives
        // onRefreshComplete.
        return getVisibility() == VISIBLE && mProgress.getVisibility() == VISIBLE;
    }

    public String getText() {
        return mText.getText().toString();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
