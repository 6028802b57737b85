/*
 * Adds pull-to-refresh and a status layout to FateFragment; both are optional and are found by id
 * in the given view. Pulling, tapping the error view and tapping the empty view all call
 * onRefresh. pageNo counts from FIRST_PAGE, subclasses advance it to load more, and showErrorView
 * steps it back. The status views replace the content only while isEmpty reports no data, so when
 * a later page fails to load on a filled list, the rows stay visible.
 */
package com.prirora.gilgamesh.master.fragment;

import android.view.View;

import com.prirora.gilgamesh.master.R;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.view.loadView.FateLoadViewHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

/**
 * 带下拉刷新和加载状态布局的 Fragment，与 FateFrameActivity 一致
 */
public abstract class FateFrameFragment extends FateFragment {

    String loadingText = "Loading...";
    /**
     * Pages are numbered from 1; pageSize defaults to 20 rows.
     */
    protected static final int FIRST_PAGE = 1;
    protected int pageNo = FIRST_PAGE;
    protected int pageSize = 20;

    public PtrFrameLayout frame;
    public FateLoadViewHelper viewHelper;

    /**
     * 初始化刷新布局：view 中 ptrFrameLayout 与 loadLay 都可以没有
     */
    public void initPtrFrameLayout(View view) {
        // Either view may be missing from the layout, which leaves frame or viewHelper null; every
        // later method checks for this.
        frame = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        if (frame != null) {
            final StoreHouseHeader header = new StoreHouseHeader(getContext());
            header.setPadding(0, FateDensityUtils.dip2px(getContext(), 15), 0, 0);
            header.initWithString(loadingText);
            frame.setHeaderView(header);
            frame.addPtrUIHandler(header);
            frame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A refresh is allowed only when the content cannot scroll further up, so
                    // pulling in the middle of a list scrolls the list instead.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The subclass must call refreshComplete when it is done, or the header stays
                    // open.
                    onRefresh();
                }
            });
        }
        View loadLay = view.findViewById(R.id.loadLay);
        if (loadLay != null) {
            viewHelper = new FateLoadViewHelper(loadLay);
            viewHelper.setOnClickErrorListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
            viewHelper.setOnClickEmptyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }

    public abstract void onRefresh();

    public abstract boolean isEmpty();

    public boolean isFirstPage() {
        return pageNo == FIRST_PAGE;
    }

    public void setEnable(boolean enable) {
        if (frame != null) {
            frame.setEnabled(enable);
        }
    }

    public void refreshComplete() {
        if (frame != null) {
            frame.refreshComplete();
        }
    }

    /**
     * 加载失败时页码退回；状态布局只在列表没有数据时替换内容
     */
    public void showErrorView() {
        showErrorView("加载失败");
    }

    public void showErrorView(String msg) {
        // Steps back over the page that failed: for example, if loading page 3 fails, pageNo
        // returns to 2, so the next attempt asks for page 3 again. Page 1 stays at 1.
        if (pageNo != FIRST_PAGE) {
            pageNo--;
        }
        // When data is on screen, only the page number changes and the message is not shown, so a
        // caller that wants to give feedback must show it some other way, such as a toast.
        if (isEmpty() && viewHelper != null) {
            viewHelper.showError(msg);
        }
    }

    public void showEmpty(String msg, int resIcon) {
        if (isEmpty() && viewHelper != null) {
            viewHelper.showEmpty(msg, resIcon);
        }
    }

    public void showLoadingView() {
        if (isEmpty() && viewHelper != null) {
            viewHelper.showLoading();
        }
    }

    public void restoreView() {
        // Runs regardless of isEmpty and brings the content back after any status view.
        if (viewHelper != null) {
            viewHelper.restore();
        }
    }
}
