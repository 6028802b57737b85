/*
 * Shows loading, empty and error states over a host view by inflating a state layout, filling in
 * its icon and message, and handing it to a FateIVaryViewHelper that swaps it in. restore() asks
 * the same helper to put the original content back. Each show call replaces whatever is currently
 * shown, so the calls may come in any order. Error and empty click listeners must be set before
 * the matching show call, because they are attached only while that layout is being built.
 */
package com.prirora.gilgamesh.master.view.loadView;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirora.gilgamesh.master.R;

public class FateLoadViewHelper {

    /**
     * All display work goes through this helper; the View constructor wraps the given view in a
     * FateVaryViewHelper.
     */
    private FateIVaryViewHelper helper;

    /**
     * Attached to the whole error layout at show time; while null, the layout gets no click
     * listener.
     */
    View.OnClickListener clickErrorListener;
    View.OnClickListener clickEmptyListener;

    public FateLoadViewHelper(View view) {
        this(new FateVaryViewHelper(view));
    }

    public FateLoadViewHelper(FateIVaryViewHelper helper) {
        super();
        this.helper = helper;
    }

    public void showError(String msg) {
        showError(msg, -1);
    }

    /**
     * Passing -1 as resIcon keeps the layout's own icon; an empty or null message hides the text
     * with INVISIBLE, so the layout keeps its spacing.
     */
    public void showError(String strMsg, int resIcon) {
        View layout = helper.inflate(R.layout.inflate_load_view_helper_error_fate);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_load_error);
        Button btn = (Button) layout.findViewById(R.id.btn_load_error);
        TextView tv = (TextView) layout.findViewById(R.id.tv_load_error_msg);

        if (resIcon != -1) {
            iv.setImageResource(resIcon);
        }

        if (TextUtils.isEmpty(strMsg)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(strMsg);
        }

        if (clickErrorListener != null) {
            layout.setOnClickListener(clickErrorListener);
        }
        helper.showLayout(layout);
    }

    /**
     * A null view is ignored, leaving the current display as it is.
     */
    public void showError(View error) {
        if (error != null) {
            helper.showLayout(error);
        }

    }

    /**
     * The layout is inflated and shown as is, with no message, icon or click listener applied.
     */
    public void showError(int layoutId) {
        View layout = helper.inflate(layoutId);
        helper.showLayout(layout);
    }

    public void showEmpty() {
        showEmpty("没有内容", -1);
    }

    public void showEmpty(String strMsg, int resIcon) {
        View layout = helper.inflate(R.layout.inflate_load_view_helper_empty_fate);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_load_empty);
        TextView tv = (TextView) layout.findViewById(R.id.tv_load_empty_msg);
        // Unlike showError, an empty message keeps the layout's own text instead of hiding it, and
        // a missing TextView is tolerated.
        if (tv != null && !TextUtils.isEmpty(strMsg)) {
            tv.setText(strMsg);
        }
        if (resIcon != -1) {
            iv.setImageResource(resIcon);
        }

        if (clickEmptyListener != null) {
            layout.setOnClickListener(clickEmptyListener);
        }

        helper.showLayout(layout);
    }

    public void showEmpty(View empty) {
        if (empty != null) {
            helper.showLayout(empty);
        }
    }

    public void showEmpty(int layoutId) {
        View layout = helper.inflate(layoutId);
        helper.showLayout(layout);
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    /**
     * loading
     */
    public void showLoading(String tips) {
        View layout = helper.inflate(R.layout.inflate_load_view_helper_loading_fate);
        View pbFlower = layout.findViewById(R.id.iv_loadPic);
        TextView tvTips = (TextView) layout.findViewById(R.id.tv_loadData);
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
        // Each call inflates a fresh layout, so a new rotation is started on its image every time.
        pbFlower.startAnimation(getRotateAnimation());

        helper.showLayout(layout);
    }

    public void showLoading(View loading) {
        if (loading != null) {
            helper.showLayout(loading);
        }
    }

    public void showLoading(int layoutId) {
        View layout = helper.inflate(layoutId);
        helper.showLayout(layout);
    }

    public void restore() {
        helper.restoreView();
    }

    public void setOnClickErrorListener(View.OnClickListener clickErrorListener) {
        this.clickErrorListener = clickErrorListener;
    }

    public void setOnClickEmptyListener(View.OnClickListener clickEmptyListener) {
        this.clickEmptyListener = clickEmptyListener;
    }

    /**
     * Builds one full turn about the view's own centre (pivot 0.5, 0.5 relative to itself),
     * lasting 1500 ms at constant speed and repeating indefinitely, which is 240 degrees per
     * second.
     */
    private static Animation getRotateAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }
}
