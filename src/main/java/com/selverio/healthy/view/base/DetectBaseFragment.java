package com.selverio.healthy.view.base;

import android.content.Context;
import android.view.View;

/**
 * Bound to either a fragment or an activity. View lookups go to the fragment when it is set.
 */
public abstract class DetectBaseFragment {
    public Context context;

    private BaseFragment2 fragment;
    private BaseFragmentActivity activity;

    public DetectBaseFragment(BaseActivity2 activity) {
        this.activity = activity;
        context = activity;
    }

    public DetectBaseFragment(BaseFragment2 fragment) {
        this.fragment = fragment;
        // Null while the fragment is not attached.
        context = fragment.getActivity();
    }
    public DetectBaseFragment(BaseFragmentActivity activity) {
        this.activity = activity;
        context = activity;
    }


    public <T extends View> T findView(int resId) {
        if (fragment != null)
            return fragment.findView(resId);
        else
            return activity.findViewCached(resId);
    }

    public BaseFragmentActivity getActivity() {
        // Null when built from a fragment.
        return activity;
    }

    public abstract <T> T sendEvent(int reqCode, ActionKey action, Object... paras);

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
}
