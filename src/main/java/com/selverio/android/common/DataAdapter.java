/*
 * Backs a list view with a list of items and gives subclasses helpers for filling a row. Every
 * method that changes the list calls notifyDataSetChanged so the view redraws. The row helpers
 * fill TextViews by id and attach a click handler that reports the bound item and its position to
 * the one shared item click listener, which may be set before or after rows are bound.
 */
package com.selverio.android.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selverio.android.common.utils.ViewHolder;
import com.selverio.android.common.view.OnItemClickListener2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a list of items: subclasses write getView, using the row helpers here
 * (setText, bindItemClick) and the item click listener.
 */
public abstract class DataAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Never null after construction or setData, because a null list is replaced by an empty
     * ArrayList. The list passed in is kept, not copied, so add, remove and clear also change the
     * caller's list, and they throw if that list cannot be changed.
     */
    protected List<T> dataList;
    protected OnItemClickListener2 onItemClickListener;

    public DataAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are added or removed ahead of a
        // row.
        return position;
    }

    public List<T> getData() {
        return dataList;
    }

    public Context getContext() {
        return context;
    }

    public void setData(List<T> list) {
        dataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /** Adds the items at the end, through appendData (which a page's adapter may override to pick its rows; it notifies). */
    public void addAll(Collection<? extends T> list) {
        // The items are first copied into a new ArrayList, because appendData takes a List and the
        // collection may be of another kind.
        appendData(list == null ? null : new ArrayList<T>(list));
    }

    /** Adds the items at the end. */
    public void appendData(List<T> list) {
        if (isNull(list) || dataList == null) {
            return;
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removes by index (the int overload of List.remove); a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    protected boolean isNull(Object object) {
        return object == null;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemViewClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener2 getOnItemClickListener() {
        return onItemClickListener;
    }

    /** A click on the view reports the item to the item click listener. */
    public void bindItemClick(View view, final Object item, final int position) {
        if (view == null) {
            return;
        }
        // The item and position are fixed when the row is bound. A recycled row must be bound
        // again, and that replaces the earlier click handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding is still used.
                // Clicks do nothing while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }

    public void bindItem(View view, Object item, int position) {
        bindItemClick(view, item, position);
    }

    /** Sets the text of a TextView in the row (null shows as ""). */
    public TextView setText(View row, int id, CharSequence text) {
        TextView tv = ViewHolder.get(row, id);
        // When the lookup finds no view of that id, the text is dropped and null is returned.
        if (tv != null) {
            tv.setText(text == null ? "" : text);
        }
        return tv;
    }

    public TextView setViewText(View row, int id, CharSequence text) {
        return setText(row, id, text);
    }
}
