/*
 * Holds the rows in a mutable list that the RecyclerView reads through getItemCount and
 * onBindViewHolder. The add, remove and clear helpers change the list and then notify the view,
 * keeping the two in step. Subclasses supply a layout id and fill rows in bindView. They use
 * setText to fill text views and setOnClick to route clicks to the single
 * OnListItemPartClickListener.
 */
package com.ralvomex.xlibs.core.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T: each row is inflated from getLayoutId() and filled by
 * bindView. A click on the row (or on a part given to setOnClick) goes to the item click listener.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected Context mContext;
    /**
     * Callers that change this list through getList must call a notify method themselves.
     */
    protected List<T> mList = new ArrayList<T>();
    protected OnListItemPartClickListener mItemClick;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /** The row layout; adapters that create their own rows return 0. */
    public int getLayoutId() {
        // Returning 0 with the inherited onCreateViewHolder makes the inflate fail, so a subclass
        // must override one of the two.
        return 0;
    }

    /**
     * The default does nothing, so rows stay as inflated until a subclass overrides this.
     */
    public void bindView(View view, int position, T item) {
    }

    public List<T> getList() {
        return mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public void addItems(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // Notifies even for a null list, which rebinds all rows.
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        int position = mList.indexOf(item);
        if (position >= 0) {
            mList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one shift down, so they are rebound. Removing position 2 of 5
            // rebinds positions 2 and 3 of the remaining 4.
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setItemClick(OnListItemPartClickListener itemClick) {
        mItemClick = itemClick;
    }


    public TextView setText(View parent, int id, CharSequence text) {
        TextView textView = ViewHolder.get(parent, id);
        textView.setText(text);
        return textView;
    }

    /** Clicks on the view report the item and its position to the item click listener. */
    public void setOnClick(View view, final Object item, final int position) {
        // Replaces any earlier click listener on the view. item and position are captured at bind
        // time, so a reused row must be bound again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a setItemClick made after binding still
                // takes effect.
                if (mItemClick != null) {
                    mItemClick.onListItemPartClick(v, item, position);
                }
            }
        });
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        T item = mList.get(position);
        bindView(holder.itemView, position, item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
