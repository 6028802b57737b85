/*
 * Shared setup for BaseFrameActivity and BaseFrameFragment. One helper installs a header that
 * draws loadingText on a PtrFrameLayout and calls the page's onRefresh when a pull starts a
 * refresh. The other wraps the loading area in a LoadViewHelper whose retry tap also calls
 * onRefresh. Both keep only the Page passed in, so every reload goes through that single entry
 * point.
 */
package com.bs.cloud.activity.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.widget.loading.LoadViewHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

/**
 * BaseFrameActivity 与 BaseFrameFragment 共用的刷新框与加载状态布局设置：下拉、点空页面或失败页面都调用页面的 onRefresh。
 */
final class FrameViews {

    private FrameViews() {
    }

    /** 下拉或点状态布局时重新加载数据的页面 */
    interface Page {
        void onRefresh();
    }

    /**
     * 给刷新框装上显示 loadingText 的下拉头，内容在顶部时下拉调用 onRefresh；frame 为 null 时什么也不做
     */
    static void initPtrFrame(Context context, PtrFrameLayout frame, String loadingText, final Page page) {
        if (frame == null) {
            return;
        }
        final StoreHouseHeader header = new StoreHouseHeader(context);
        header.setPadding(0, DensityUtil.dip2px(context, 15), 0, 0);
        header.initWithString(loadingText);
        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is only allowed while the content cannot scroll further up, so a pull
                // inside a scrolled list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page.onRefresh();
            }
        });
    }

    /**
     * loadLay 的加载状态布局，点空页面或失败页面时调用 onRefresh。
     * loadLay 只有一个子布局时在 loadLay 里换这个子布局：刷新框只量排它找到的内容（loadLay），换下 loadLay 的状态页不显示
     */
    static LoadViewHelper loadView(View loadLay, final Page page) {
        View content = loadLay;
        // With exactly one child, state pages replace that child rather than loadLay itself, so
        // they stay inside the view the frame measures and lays out.
        if (loadLay instanceof ViewGroup && ((ViewGroup) loadLay).getChildCount() == 1) {
            content = ((ViewGroup) loadLay).getChildAt(0);
        }
        LoadViewHelper viewHelper = new LoadViewHelper(content);
        viewHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page.onRefresh();
            }
        });
        return viewHelper;
    }
}
