package com.selverio.healthy.view.base;

import android.content.Context;
import android.view.View;

/**
 * Bound to either a fragment or an activity. View lookups go to the fragment when it is set.
 */
public abstract class DetectBaseFragment implements BasePresenter {
    public Context context;
    /** The context again, under the names the page helpers read it by. */
    protected Context currentPage;
    protected Context detectType;

    private BaseFragment2 fragment;
    protected BaseFragmentActivity activity;

    public DetectBaseFragment(BaseActivity2 activity) {
        this.activity = activity;
        context = activity;
        currentPage = detectType = context;
    }

    public DetectBaseFragment(BaseFragment2 fragment) {
        this.fragment = fragment;
        // Null while the fragment is not attached.
        context = fragment.getActivity();
        currentPage = detectType = context;
        if (context instanceof BaseFragmentActivity) {
            activity = (BaseFragmentActivity) context;
        }
    }
    public DetectBaseFragment(BaseFragmentActivity activity) {
        this.activity = activity;
        context = activity;
        currentPage = detectType = context;
    }


    public <T extends View> T findView(int resId) {
        if (fragment != null)
            return fragment.findView(resId);
        else
            return activity.findViewCached(resId);
    }

    public BaseFragmentActivity getActivity() {
        // When built from a fragment: the fragment's activity at construction (null if it was detached).
        return activity;
    }

    public abstract <T> T handleAction(int reqCode, ActionKey action, Object... paras);

    public BaseFragment2 getFragment() {
        return fragment;
    }

    public void hideViewById(int id) {
        if (fragment != null) {
            fragment.hideViewById(id);
        } else {
            activity.hideViewById(id);
        }
    }

    /** The host activity; null when it is not a BaseActivity2. */
    public BaseActivity2 getBaseActivity() {
        return activity instanceof BaseActivity2 ? (BaseActivity2) activity : null;
    }

    public BaseFragmentActivity getHostActivity() {
        return activity;
    }

    /** The fragment this helper works for; null when built from an activity. */
    public BaseFragment2 page() {
        return fragment;
    }

    // ---- other names the pages drive their helpers by

    public <T> T doAction(int reqCode, ActionKey action, Object... paras) {
        return handleAction(reqCode, action, paras);
    }

    public <T> T load(int reqCode, ActionKey action, Object... paras) {
        return handleAction(reqCode, action, paras);
    }

    public <T> T registerAction(int reqCode, ActionKey action, Object... paras) {
        return handleAction(reqCode, action, paras);
    }

    public void hideView(int id) {
        hideViewById(id);
    }
}
