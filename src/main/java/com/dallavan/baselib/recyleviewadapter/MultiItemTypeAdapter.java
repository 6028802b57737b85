/*
 * Renders a list where each item is drawn by the first registered ItemViewDelegate that accepts
 * it. getItemViewType asks the delegate manager for a type, onCreateViewHolder inflates that
 * type's layout and wires whole-row click and long-click once per holder, and onBindViewHolder
 * stores the position on the holder before the manager binds it. The click handlers read that
 * stored position, so they report the data index from the last bind. Every shown item must be
 * accepted by some delegate, or getItemViewType throws. List changes refresh the whole list; only
 * update rebinds a single row.
 */
package com.dallavan.baselib.recyleviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegateManager;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目类型的recycleView的adapter：每条数据交给第一个接收它的ItemViewDelegate绑定
 *
 * @param <T> 数据泛型类型
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Held as given and never copied, so callers and the adapter share the list; setDatas can make
     * it null, which is why most methods check for null.
     */
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(List<T> datas) {
        // callers read getDatas() of an adapter made with no data (e.g. getDatas().isEmpty())
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IllegalArgumentException when no registered delegate accepts the item at this
        // position.
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType must be a key registered in the manager, since the layout id is read from
        // its delegate.
        int layoutId = mItemViewDelegateManager.getItemViewLayoutId(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, layoutId);
        // Listeners are set once per created holder rather than on each bind, and they read
        // mOnItemClickListener at click time, so a listener set later still receives clicks.
        bindItemClick(parent, holder);
        return holder;
    }

    /**
     * 整条的点击与长按交给OnItemClickListener，位置是该条最近一次绑定的数据位置
     */
    private void bindItemClick(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // This is the data position, not the list position: behind a
                    // HeaderAndFooterWrapper with 2 headers, the row at list position 5 reports 3.
                    int position = viewHolder.getBindPosition();
                    mOnItemClickListener.onItemClick(parent, v, viewHolder, mDatas, position);
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getBindPosition();
                    // The listener's return value tells the view whether the long press was
                    // consumed.
                    return mOnItemClickListener.onItemLongClick(parent, v, viewHolder, mDatas, position);
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored before binding so the click handlers and the delegate see the same position.
        holder.setBindPosition(position);
        mItemViewDelegateManager.convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The null check covers setDatas(null), which leaves zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 换成新数据并刷新
     */
    public void setDatas(List<T> datas) {
        // Null is accepted and shows an empty list until data is set or added.
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据并刷新
     */
    public MultiItemTypeAdapter<T> addDatas(List<T> datas) {
        if (datas == null) {
            return this;
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // Appends to the held list in place, so the caller's list, if it was passed in, grows too.
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    /**
     * 在最前面插入一条并刷新
     */
    public void insertTop(T item) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(0, item);
        notifyDataSetChanged();
    }

    public boolean constains(T item) {
        return mDatas != null && mDatas.contains(item);
    }

    public void remove(T item) {
        // Removes the first element equal to item and refreshes only when one was actually
        // removed; with Integer items, an int argument selects remove(int position) instead.
        if (mDatas != null && mDatas.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        // Out-of-range positions, including -1, are ignored without refreshing.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 重新绑定一条
     */
    public void update(int position) {
        // No bounds check: the position must already be a valid row.
        notifyItemChanged(position);
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        // The delegate's view type is the number of delegates already registered.
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        // Throws IllegalArgumentException when viewType already has a delegate.
        mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    /**
     * onItemViewClick is never called by this class; adapters that bind clickable children call it
     * themselves.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<T> datas, int position);

        boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<T> datas, int position);

        /**
         * 条目里某个控件被点击（由各adapter自己发出）
         */
        void onItemViewClick(View view, ViewHolder holder, T t, int position, int viewId);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
