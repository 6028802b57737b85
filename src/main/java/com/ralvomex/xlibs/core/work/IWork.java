/*
 * Base for work objects tied to one page, built from either an activity or a fragment, so exactly
 * one of mActivity and mFragment is set. A subclass implements Execute by switching on the code
 * and reporting through the given IWorkResult. It reaches the page through mContext, getActivity
 * and getModel.
 */
package com.ralvomex.xlibs.core.work;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.ralvomex.xlibs.core.MallBaseFragment;
import com.ralvomex.xlibs.core.MallBaseFragmentActivity;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.MallBaseModelFragment;

/**
 * Work done for a page (an activity or a fragment), kept out of the page itself: the page calls
 * Execute with a code and its arguments, and hears the outcome through the IWorkResult.
 */
public abstract class IWork<T extends ViewDataBinding> {
    protected Context mContext;
    private MallBaseFragmentActivity mActivity;
    private MallBaseFragment mFragment;

    public IWork(MallBaseFragmentActivity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public IWork(MallBaseFragment fragment) {
        mFragment = fragment;
        // The fragment's own mContext comes first, because getActivity returns null while the
        // fragment is not attached.
        mContext = fragment.mContext != null ? fragment.mContext : fragment.getActivity();
    }

    public abstract Object Execute(int code, IWorkResult result, Object... args);

    /** The page's activity (for a fragment, the activity holding it). */
    public MallBaseFragmentActivity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        // For a fragment, falls back to getActivity when its mActivity is unset; the cast expects
        // the host to be a MallBaseFragmentActivity.
        return mFragment.mActivity != null ? mFragment.mActivity : (MallBaseFragmentActivity) mFragment.getActivity();
    }


    /** The binding of the page's layout. */
    @SuppressWarnings("unchecked")
    public T getModel() {
        // A fragment page that is not a MallBaseModelFragment uses its host activity's binding, so
        // that activity must be a MallBaseModelAct or the cast throws ClassCastException.
        if (mFragment instanceof MallBaseModelFragment) {
            return ((MallBaseModelFragment<T>) mFragment).getModel();
        }
        return ((MallBaseModelAct<T>) getActivity()).getModel();
    }
}
