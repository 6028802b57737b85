/*
 * Fragment base that builds its view once through getAndInitView and reuses it for later
 * onCreateView calls; loadData runs only on that first build. lazyLoad runs once, on whichever
 * comes last of view creation and the fragment becoming visible to the user; both
 * onActivityCreated and setUserVisibleHint check for this. resetData runs on every onResume.
 */
package com.prirora.gilgamesh.master.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirora.gilgamesh.master.utils.FateToastUtils;

/**
 * Fragment 基类：getAndInitView 给出视图后调用 loadData；第一次对用户可见时调用一次 lazyLoad；
 * 每次 onResume 调用 resetData
 */
public abstract class FateFragment extends Fragment {

    /** getAndInitView 返回的视图 */
    protected View currentView;
    /** 视图已创建 */
    protected boolean isPrepared;
    /** lazyLoad 已执行 */
    private boolean isLazyLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to its old container, so it is detached before being
        // returned; otherwise adding it again would fail.
        if (currentView == null) {
            currentView = getAndInitView(inflater, container, savedInstanceState);
            isPrepared = true;
            loadData();
        } else if (currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        return currentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // setUserVisibleHint can arrive before onCreateView, as with pager adapters; tryLazyLoad
        // then does nothing, and onActivityCreated tries again later.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        // All three conditions must hold. The flag is set before lazyLoad runs, so a call made
        // from inside lazyLoad cannot run it twice.
        if (isPrepared && getUserVisibleHint() && !isLazyLoaded) {
            isLazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached view so that onCreateView builds a fresh one; isLazyLoaded is not
        // reset, so lazyLoad does not run again on the same instance.
        currentView = null;
        isPrepared = false;
    }

    public void showToast(String msg) {
        FateToastUtils.show(getContext(), msg);
    }

    public abstract View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** 第一次可见时加载数据 */
    protected abstract void lazyLoad();

    /** 视图创建后初始化控件和数据 */
    public abstract void loadData();

    /** 回到页面时刷新 */
    public abstract void resetData();
}
