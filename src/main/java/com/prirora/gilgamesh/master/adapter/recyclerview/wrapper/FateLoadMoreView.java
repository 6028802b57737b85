/*
 * Footer view built in code as a horizontal row holding a progress bar and three text views;
 * setState shows only the views for the current state. A paging list calls canLoad when the footer
 * appears, which moves MORE to LOADING, then sets MORE, END or ERROR when the request finishes.
 * Tapping the error text switches back to LOADING and calls the error listener to retry.
 */
package com.prirora.gilgamesh.master.adapter.recyclerview.wrapper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirora.gilgamesh.master.utils.FateDensityUtils;

/**
 * 列表底部的加载更多视图。状态：1 还有下一页（可加载），2 加载中，3 已全部加载（显示结束文字），4 加载出错（点击重试）
 */
public class FateLoadMoreView extends LinearLayout {

    public static final int STATE_MORE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_END = 3;
    public static final int STATE_ERROR = 4;

    private final ProgressBar progressBar;
    private final TextView tvLoading;
    private final TextView tvEnd;
    private final TextView tvError;
    /**
     * Starts in LOADING, not MORE, so canLoad returns false until the caller sets STATE_MORE.
     */
    private int state = STATE_LOADING;
    private OnErrorListener errorListener;

    public FateLoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp of vertical padding and a 20 dp square progress bar, both converted to pixels for
        // the screen density.
        int padding = FateDensityUtils.dip2px(context, 12);
        setPadding(0, padding, 0, padding);
        // The MATCH_PARENT width lets the centred content sit in the middle of the list's full
        // width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        int size = FateDensityUtils.dip2px(context, 20);
        addView(progressBar, new LayoutParams(size, size));
        tvLoading = new TextView(context);
        tvLoading.setText("正在加载...");
        addView(tvLoading);
        tvEnd = new TextView(context);
        tvEnd.setText("没有更多了");
        addView(tvEnd);
        tvError = new TextView(context);
        tvError.setText("加载失败，点击重试");
        addView(tvError);
        tvError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the state stays ERROR.
                if (errorListener != null) {
                    setState(STATE_LOADING);
                    errorListener.onErrorListener();
                }
            }
        });
        setState(STATE_LOADING);
    }

    public void setState(int state) {
        this.state = state;
        // MORE shows the same spinner and loading text as LOADING, so the footer already looks
        // busy when it scrolls into view. Any value outside 1 to 4 hides all four children.
        boolean loading = state == STATE_MORE || state == STATE_LOADING;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tvLoading.setVisibility(loading ? VISIBLE : GONE);
        tvEnd.setVisibility(state == STATE_END ? VISIBLE : GONE);
        tvError.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
    }

    public int getState() {
        return state;
    }

    /**
     * 还有下一页且没在加载时返回 true，并转为加载中，避免重复请求
     */
    public boolean canLoad() {
        // Example: two binds in a row. The first finds MORE, switches to LOADING and returns true;
        // the second finds LOADING and returns false. END and ERROR also return false.
        if (state == STATE_MORE) {
            setState(STATE_LOADING);
            return true;
        }
        return false;
    }

    public TextView getTvEnd() {
        return tvEnd;
    }

    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface OnErrorListener {
        void onErrorListener();
    }
}
