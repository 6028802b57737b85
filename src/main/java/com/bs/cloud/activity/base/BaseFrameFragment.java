/*
 * Fragment counterpart of BaseFrameActivity. It looks up the refresh frame and loadLay inside
 * mainView (or a given root), and routes pull and tap-to-retry to onRefresh through FrameViews.
 * pageNo is kept for paging. The show*View overrides only swap in a state page while isEmpty is
 * true, so a failed or empty later page leaves the loaded rows on screen.
 */
package com.bs.cloud.activity.base;

import android.view.View;

import com.bs.cloud.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 带下拉刷新与加载状态的分页基类（在 mainView 里找 ptrFrameLayout 与 loadLay）
 */
public abstract class BaseFrameFragment extends BaseFragment implements FrameViews.Page {

    protected static final int FIRST_PAGE = 1;
    protected String loadingText = "Loading...";
    protected int pageNo = FIRST_PAGE;
    protected int pageSize = 20;

    public PtrFrameLayout frame;

    public void initPtrFrameLayout() {
        initPtrFrameLayout(mainView);
    }

    public void initPtrFrameLayout(View root) {
        // If this is called before the view is inflated, mainView is null and nothing is set up;
        // frame stays null, which setEnable and refreshComplete tolerate.
        if (root == null) {
            return;
        }
        frame = (PtrFrameLayout) root.findViewById(R.id.ptrFrameLayout);
        FrameViews.initPtrFrame(root.getContext(), frame, loadingText, this);
        View loadLay = root.findViewById(R.id.loadLay);
        if (loadLay != null) {
            viewHelper = FrameViews.loadView(loadLay, this);
        }
    }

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

    public void refreshComplete() {
        if (frame != null) {
            frame.refreshComplete();
        }
    }

    public abstract boolean isEmpty();

    @Override
    public void showErrorView() {
        // Rolls a failed load-more back one page, for example 4 to 3, so retrying requests the
        // same page; the first page stays at 1.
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
