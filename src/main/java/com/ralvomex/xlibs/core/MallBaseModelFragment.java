/*
 * Inflates getLayoutId() through data binding in onCreateView, keeps the binding for getModel, and
 * makes its root the mainView that inherited lookups search.
 */
package com.ralvomex.xlibs.core;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MallBaseModelFragment<T extends ViewDataBinding> extends MallBaseFragment{

    public abstract int getLayoutId();

    private T mModel;

    public T getModel(){
        return mModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to
        // container.
        mModel = DataBindingUtil.inflate(inflater,getLayoutId(), container, false);
        mainView = mModel.getRoot();
        return mainView;
    }
}
