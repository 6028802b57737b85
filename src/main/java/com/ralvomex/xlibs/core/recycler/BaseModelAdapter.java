/*
 * Replaces BaseAdapter's layout inflation with data binding. onCreateViewHolder asks the subclass
 * for a binding and stores it in the holder. onBindViewHolder hands that binding back to the typed
 * bindView.
 */
package com.ralvomex.xlibs.core.recycler;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A BaseAdapter whose rows are data-bound: createBindView makes the row's binding and bindView
 * fills it. A click on the row goes to the item click listener.
 */
public abstract class BaseModelAdapter<T, B extends ViewDataBinding> extends BaseAdapter<T> {

    public BaseModelAdapter(Context context) {
        super(context);
    }

    public abstract B createBindView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindView(B binding, int position, T item);

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        B binding = createBindView(LayoutInflater.from(mContext), parent, viewType);
        // The binding's root becomes the row view, so no layout id is needed.
        return new BaseHolder(binding.getRoot()).setViewDataBinding(binding);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        T item = mList.get(position);
        B binding = holder.getViewDataBinding();
        bindView(binding, position, item);
        // Applies the bound values now rather than on the next frame, so the row shows its new
        // item before it is measured.
        binding.executePendingBindings();
        // Clicks are rewired on every bind, so the listener gets the item and position the row
        // currently shows.
        setOnClick(holder.itemView, item, position);
    }
}
