/*
 * Swaps views in place inside the content view's parent: showLayout removes whatever is showing at
 * its index and inserts the new view there with the content view's layout params. currentView
 * tracks what occupies the slot, starting as the content view, so each show call replaces the last
 * one and restore puts the content view back. The error and empty pages are inflated anew on every
 * call and pick up whatever click listener is set at that moment.
 */
package com.dallavan.baselib.widget.loading;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dallavan.baselib.R;

/**
 * 在一块内容区的位置上换显加载中、空内容、加载失败的页面，restore 换回原内容。
 * 换显的页面占用原内容在父布局里的位置与布局参数。
 */
public class LoadViewHelper {

    private final View contentView;
    private View currentView;
    private View.OnClickListener clickErrorListener;
    private View.OnClickListener clickEmptyListener;

    public LoadViewHelper(View view) {
        this.contentView = view;
        this.currentView = view;
    }

    private View inflate(int layoutId) {
        // Inflating without a parent drops the layout root's own params; showLayout supplies the
        // content view's params instead.
        return LayoutInflater.from(contentView.getContext()).inflate(layoutId, null, false);
    }

    /**
     * 用view替下当前显示的页面
     */
    private void showLayout(View view) {
        ViewGroup parent = (ViewGroup) currentView.getParent();
        // If the current view is not attached there is no slot to fill, so nothing changes.
        // Showing the view that is already current is also skipped.
        if (parent == null || view == currentView) {
            return;
        }
        int index = parent.indexOfChild(currentView);
        // Params are read from contentView, not currentView, so every page keeps the original size
        // and position even after several swaps.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // A view still inside another parent cannot be added again, so it is detached first; this
        // matters for a caller-supplied empty view.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.removeViewAt(index);
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        currentView = view;
    }

    public void showError(String msg) {
        showError(msg, "");
    }

    /**
     * 加载失败页：btnText为空时不显示按钮；点页面或按钮都通知错误点击监听
     */
    public void showError(String msg, String btnText) {
        View layout = inflate(R.layout.baselib_load_view_error);
        TextView tv = (TextView) layout.findViewById(R.id.tvLoadViewError);
        Button btn = (Button) layout.findViewById(R.id.btnLoadViewError);
        // An empty msg keeps the layout's default text.
        if (!TextUtils.isEmpty(msg)) {
            tv.setText(msg);
        }
        if (TextUtils.isEmpty(btnText)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setText(btnText);
        }
        // The listener is read when the page is built, so setting it later does not reach a page
        // already on screen.
        if (clickErrorListener != null) {
            layout.setOnClickListener(clickErrorListener);
            btn.setOnClickListener(clickErrorListener);
        }
        showLayout(layout);
    }

    public void showEmpty() {
        showEmpty((String) null);
    }

    public void showEmpty(int stringId) {
        showEmpty(contentView.getContext().getString(stringId));
    }

    public void showEmpty(String msg) {
        View layout = inflate(R.layout.baselib_load_view_empty);
        TextView tv = (TextView) layout.findViewById(R.id.tvLoadViewEmpty);
        if (!TextUtils.isEmpty(msg)) {
            tv.setText(msg);
        }
        if (clickEmptyListener != null) {
            layout.setOnClickListener(clickEmptyListener);
        }
        showLayout(layout);
    }

    /**
     * null is ignored and the current page stays.
     */
    public void showEmpty(View empty) {
        if (empty != null) {
            showLayout(empty);
        }
    }

    public void showLoading() {
        showLayout(inflate(R.layout.baselib_load_view_loading));
    }

    /**
     * 换回原内容
     */
    public void restore() {
        showLayout(contentView);
    }

    /**
     * 点失败页与空页面时都调用listener（重试）
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // One listener serves both pages, so it receives clicks from either the error page or the
        // empty page, along with the clicked view.
        this.clickErrorListener = listener;
        this.clickEmptyListener = listener;
    }
}
