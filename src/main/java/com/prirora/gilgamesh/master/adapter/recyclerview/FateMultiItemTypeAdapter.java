/*
 * Base RecyclerView adapter that holds a list of items, inflates each row from the subclass's
 * getLayoutId and binds it through convert. Row click and long-click listeners are attached once
 * per created holder and read the holder's current adapter position when fired, so they stay
 * correct after rows move. Every data change calls notifyDataSetChanged, which redraws the whole
 * list.
 */
package com.prirora.gilgamesh.master.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prirora.gilgamesh.master.utils.FateEventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有数据，处理整行的点击和长按；行布局由子类给出
 */
public abstract class FateMultiItemTypeAdapter<T> extends RecyclerView.Adapter<FateViewHolder> {

    protected List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 替换全部数据（null 视为空列表）
     */
    public void setDatas(List<T> datas) {
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it show up after the next refresh.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // Appends after the existing rows, yet still redraws the whole list rather than just the
        // inserted range.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(FateViewHolder holder, T t, int position);

    @Override
    public FateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FateViewHolder holder = FateViewHolder.createViewHolder(parent.getContext(), parent, getLayoutId(viewType));
        // Listeners are set here rather than in onBindViewHolder, so each holder gets them once
        // however often it is rebound.
        setListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(FateViewHolder holder, int position) {
        // The item at the bind position is handed to the subclass together with that position.
        convert(holder, mDatas.get(position), position);
    }

    protected void setListener(final ViewGroup parent, final FateViewHolder viewHolder) {
        FateEventUtils.motionEvent(viewHolder.getConvertView());
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time; it can be RecyclerView.NO_POSITION (-1) while a layout
                    // update is pending, and the listener receives it as is, along with the whole
                    // data list.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(parent, v, viewHolder, mDatas, position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // The listener's return value decides whether the long press is consumed. With
                    // no listener, it returns false, so the press is left unhandled and can still
                    // end as a normal click.
                    return mOnItemClickListener.onItemLongClick(parent, v, viewHolder, mDatas, position);
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * This class calls only onItemClick and onItemLongClick; onItemViewClick is left for
     * subclasses or callers to invoke for child views.
     */
    public interface OnItemClickListener<T> {
        /** 整行点击 */
        void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<T> datas, int position);

        /** 行内控件点击，viewId 由调用方给出 */
        void onItemViewClick(View view, FateViewHolder holder, T t, int position, int viewId);

        boolean onItemLongClick(ViewGroup parent, View view, FateViewHolder holder, List<T> datas, int position);
    }
}
