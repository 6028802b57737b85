/*
 * Holder that passes its context and row view to the baselib ViewHolder; createViewHolder inflates
 * a layout into it.
 */
package com.prirora.gilgamesh.master.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

/**
 * 通用 ViewHolder：按 id 缓存子控件（baselib 的 ViewHolder）
 */
public class FateViewHolder extends ViewHolder {

    public FateViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static FateViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's own layout params apply.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new FateViewHolder(context, itemView);
    }
}
