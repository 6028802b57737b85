/*
 * A row holder that caches the child views it looks up by id, so each id is searched for in the
 * row only once. It also carries the data position that MultiItemTypeAdapter stored at its last
 * bind, which that adapter's click handlers read back.
 */
package com.dallavan.baselib.recyleviewadapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用recycleView的ViewHolder，缓存条目里按id查到的控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to the child view; an id that isn't in the row stores null and is
     * searched for again on the next call.
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;
    /** The data position this holder was last bound to, in its own adapter. */
    private int mBindPosition = RecyclerView.NO_POSITION;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The unchecked cast means a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 设置TextView的值
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        // The id must name a TextView in this row.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public void setBindPosition(int position) {
        // Until the first bind the value stays RecyclerView.NO_POSITION.
        mBindPosition = position;
    }

    public int getBindPosition() {
        return mBindPosition;
    }
}
