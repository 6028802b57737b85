/*
 * Activity base whose content view is the data-bound layout named by getLayoutId. The binding is
 * kept for getModel.
 */
package com.ralvomex.xlibs.core;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

/**
 * A mall activity whose layout (getLayoutId) is data-bound; getModel gives its binding.
 */
public abstract class MallBaseModelAct<T extends ViewDataBinding> extends MallBaseActivity {
    private T mModel;

    public abstract int getLayoutId();

    public T getModel() {
        return mModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is made only after the base onCreate returns. So getModel gives null until
        // then, and a subclass must call it after its own super.onCreate.
        super.onCreate(savedInstanceState);
        mModel = DataBindingUtil.setContentView(this, getLayoutId());
    }
}
