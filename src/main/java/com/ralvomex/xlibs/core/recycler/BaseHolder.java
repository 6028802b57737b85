/*
 * Row holder that can carry its row's ViewDataBinding. The binding is set once when the row is
 * created and read back on every bind.
 */
package com.ralvomex.xlibs.core.recycler;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The row holder of BaseAdapter; a data-bound row keeps its binding here.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    private ViewDataBinding mBinding;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder setViewDataBinding(ViewDataBinding binding) {
        mBinding = binding;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewDataBinding> T getViewDataBinding() {
        // Unchecked cast: requesting the wrong binding type throws ClassCastException where the
        // result is assigned. Returns null when no binding was set.
        return (T) mBinding;
    }
}
