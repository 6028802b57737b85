/*
 * Base class for the app's fragments. onAttach captures the host context, BaseActivity,
 * application, logged-in user and index info, and onCreate fills in context and application if
 * attach left them unset. onCreate also sets up RxPermissions and registers with EventBus until
 * onDestroy. Pager visibility arrives through setUserVisibleHint, which keeps isReceiver current
 * and calls the subclass's startHint or endHint once mainView exists. The remaining helpers
 * forward toasts, dialogs and keyboard calls to baseActivity and state views to viewHelper, and do
 * nothing when either is null, so subclasses can call them from any callback without checks.
 */
package com.bs.cloud.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.model.event.Event;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.LoginUser;
import com.dallavan.baselib.widget.loading.LoadViewHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面里的分页/标签页基类：持有所在页面、应用与主视图；标签切入/切出时收到 startHint/endHint
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * Subclasses set this when inflating their layout; setUserVisibleHint and setText depend on
     * it.
     */
    public View mainView;
    public Context baseContext;
    public BaseActivity baseActivity;
    public AppApplication application;
    public LoginUser loginUser;
    public IndexVo indexInfo;
    public RxPermissions rxPermissions;
    /**
     * While this is null, every state-view helper below is a no-op.
     */
    public LoadViewHelper viewHelper;
    /** 数据已加载过 */
    protected boolean isLoaded;
    /** 当前对用户可见（在 ViewPager 里为当前页；不在 ViewPager 里时始终为 true） */
    protected boolean isReceiver = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseContext = context;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        // The cast requires the app's Application class to be AppApplication.
        application = (AppApplication) context.getApplicationContext();
        // loginUser and indexInfo are read once at attach, so later changes in the application are
        // not picked up here.
        loginUser = application.getLoginUser();
        indexInfo = application.getIndexInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the case where onAttach did not set baseContext, falling back to the host
        // activity.
        if (baseContext == null) {
            Activity activity = getActivity();
            baseContext = activity;
            if (activity instanceof BaseActivity) {
                baseActivity = (BaseActivity) activity;
            }
            if (activity != null) {
                application = (AppApplication) activity.getApplication();
            }
        }
        if (getActivity() != null) {
            // Created only when attached to an activity; otherwise rxPermissions stays null.
            rxPermissions = new RxPermissions(getActivity());
        }
        // Like BaseActivity, every fragment is subscribed for its whole life; the pages' @Subscribe
        // handlers rely on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void event(Event event) {

    }

    /**
     * ViewPager 切到/切离本页时通知 startHint/endHint（视图建好之后）
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded even before the view exists, so a page shown or hidden before onCreateView
        // still has the right isReceiver.
        isReceiver = isVisibleToUser;
        // The hint can arrive before onCreateView; in that case neither startHint nor endHint is
        // called for that change.
        if (mainView == null) {
            return;
        }
        if (isVisibleToUser) {
            startHint();
        } else {
            endHint();
        }
    }

    /**
     * 标签页显示
     */
    public abstract void startHint();

    /**
     * 标签页隐藏
     */
    public abstract void endHint();

    /**
     * 给主视图里的文字控件设值
     */
    public TextView setText(int id, String str) {
        // The id must name a TextView inside mainView; otherwise the cast or setText throws.
        TextView tv = (TextView) mainView.findViewById(id);
        tv.setText(str);
        return tv;
    }

    public void showToast(String msg) {
        // Toasts, dialogs and keyboard calls are dropped silently when the host is not a
        // BaseActivity.
        if (baseActivity != null) {
            baseActivity.showToast(msg);
        }
    }

    public void showToast(int resId) {
        if (baseActivity != null) {
            baseActivity.showToast(resId);
        }
    }

    public void showLoadingDialog() {
        if (baseActivity != null) {
            baseActivity.showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (baseActivity != null) {
            baseActivity.dismissLoadingDialog();
        }
    }

    public void showErrorView() {
        // Uses the default message and a "重试" button through the overload below.
        showErrorView("加载失败，点击重试");
    }

    public void showErrorView(String message) {
        if (viewHelper != null) {
            viewHelper.showError(message, "重试");
        }
    }

    public void showEmptyView() {
        if (viewHelper != null) {
            viewHelper.showEmpty();
        }
    }

    public void showEmptyView(String message) {
        if (viewHelper != null) {
            viewHelper.showEmpty(message);
        }
    }

    public void showEmptyView(View emptyView) {
        if (viewHelper != null) {
            viewHelper.showEmpty(emptyView);
        }
    }

    public void showLoadingView() {
        if (viewHelper != null) {
            viewHelper.showLoading();
        }
    }

    public void showKeyboard() {
        if (baseActivity != null) {
            baseActivity.showKeyboard();
        }
    }

    public void hideKeyboard() {
        if (baseActivity != null) {
            baseActivity.hideKeyboard();
        }
    }

    public void restoreView() {
        if (viewHelper != null) {
            viewHelper.restore();
        }
    }
}
