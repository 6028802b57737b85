/*
 * Base activity that connects an optional pull-to-refresh frame and a load-state helper to the
 * subclass's onRefresh, and keeps a page counter for paging. Subclasses call initPtrFrameLayout
 * after setting their layout. They then report outcomes through the show*View overrides. These
 * only replace the screen with a state page while isEmpty says there is no data, and they roll
 * pageNo back when a later page fails.
 */
package com.bs.cloud.activity.base;

import android.view.View;

import com.bs.cloud.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 带下拉刷新与加载状态（加载中/空/失败）的页面基类。
 * 布局里 id 为 ptrFrameLayout 的刷新框与 loadLay 的内容区都可有可无；下拉、点空页面或失败页面都调用 onRefresh。
 */
public abstract class BaseFrameActivity extends BaseActivity implements FrameViews.Page {

    protected static final int FIRST_PAGE = 1;
    protected String loadingText = "Loading...";
    /**
     * 页码从 1 开始，加载更多时子类自行递增
     */
    protected int pageNo = FIRST_PAGE;
    protected int pageSize = 20;

    public PtrFrameLayout frame;

    /**
     * 初始化刷新布局
     */
    public void initPtrFrameLayout() {
        frame = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        FrameViews.initPtrFrame(this, frame, loadingText, this);
        View loadLay = findViewById(R.id.loadLay);
        if (loadLay != null) {
            // viewHelper is only assigned when the layout contains a loadLay; without one the
            // frame still works but no state pages are set up here.
            viewHelper = FrameViews.loadView(loadLay, this);
        }
    }

    /**
     * 下拉刷新是否可用
     */
    public void setEnable(boolean enable) {
        if (frame != null) {
            frame.setEnabled(enable);
        }
    }

    public abstract void onRefresh();

    protected void onLoadMore() {
    }

    public boolean isFirstPage() {
        return pageNo == FIRST_PAGE;
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        if (frame != null) {
            frame.refreshComplete();
        }
    }

    public abstract boolean isEmpty();

    /**
     * 加载更多失败时页码退回；已有数据时不换成失败页
     */
    @Override
    public void showErrorView() {
        // A failed load-more undoes the subclass's increment. For example, pageNo 3 falls back to
        // 2, so the next load-more asks for page 3 again; page 1 is never lowered.
        if (pageNo != FIRST_PAGE) {
            pageNo--;
        }
        if (isEmpty()) {
            super.showErrorView();
        }
    }

    @Override
    public void showErrorView(String msg) {
        if (pageNo != FIRST_PAGE) {
            pageNo--;
        }
        if (isEmpty()) {
            super.showErrorView(msg);
        }
    }

    @Override
    public void showEmptyView() {
        if (isEmpty()) {
            super.showEmptyView();
        }
    }

    @Override
    public void showLoadingView() {
        if (isEmpty()) {
            super.showLoadingView();
        }
    }
}
