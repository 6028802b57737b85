/*
 * Abstract RecyclerView adapter for an information list. It picks one of three row layouts per
 * item from the size of giveAttAddress(): zero gives ONE, one or two give TWO, three or more give
 * THREE. Subclasses fill the rows through convertOneData, convertTwoData and convertThreeData,
 * receiving the whole list and the position. All rows share one list field, and the bulk mutators
 * refresh the view with notifyDataSetChanged. Whole-row clicks go to
 * OnItemClickListener.onItemClick, while onItemViewClick is not called from this class.
 */
package com.selsalor.archer.healthinformation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;

import java.util.ArrayList;
import java.util.List;

public abstract class LSeaInformationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May stay null, in which case row clicks are ignored.
     */
    protected OnItemClickListener mOnItemClickListener;
    /**
     * View types 1 to 3 match the three row layouts. getItemViewType returns 0 only when
     * FateNullUtils.isEmpty reports the list empty.
     */
    private final int ONE = 1;
    private final int TWO = 2;
    private final int THREE = 3;
    private List<LSeaInformationListVo> datas = null;

    /**
     * The field starts as null, so this check always creates the list here.
     */
    public LSeaInformationListAdapter() {
        if (datas == null)
            datas = new ArrayList<LSeaInformationListVo>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list itself, so changes a caller makes through it are not announced to the
     * RecyclerView.
     */
    public List<LSeaInformationListVo> getDatas() {
        return datas;
    }

    public void clearAdapter() {
        if (datas != null) {
            datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 批量添加数据,默认数据在前面位置
     *
     * @param list
     */
    public void addToFristDatas(List<LSeaInformationListVo> list) {
        // Null or empty input is ignored. Otherwise the items are prepended in their own order, so
        // [c] plus [a, b] becomes [a, b, c].
        if (list == null || list.isEmpty()) return;
        datas.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 移除指定位置的数据
     *
     * @param position
     */
    public void remove(int position) {
        // Out-of-range positions are ignored. After removal, the rows from that position onward
        // are told to rebind, then the whole set is refreshed.
        if (position < 0 || position >= datas.size()) {
            return;
        }
        datas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, datas.size() - position);
        notifyDataSetChanged();
    }

    /**
     * 批量添加数据
     *
     * @param list
     */
    public void addDatas(List<LSeaInformationListVo> list) {
        if (list == null || list.isEmpty()) return;
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 替换全部数据
     *
     * @param list
     */
    public void setDatas(List<LSeaInformationListVo> list) {
        // Null or empty input is ignored, so this cannot be used to empty the adapter;
        // clearAdapter does that. The caller's list object itself becomes the backing list, and
        // later adds or removes here change that same list.
        if (list == null || list.isEmpty()) return;
        datas = list;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known type inflates its own layout, wraps it in the matching holder and wires the
        // row click.
        switch (viewType) {
            case ONE:
                View one = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inlet_list_1_a_lsea, parent,
                        false);
                OneViewHold oneViewHold = new OneViewHold(one, parent.getContext());
                setListener(parent, oneViewHold, viewType);
                return oneViewHold;
            case TWO:
                View two = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inlet_list_2_a_lsea, parent,
                        false);
                TwoViewHold twoViewHold = new TwoViewHold(two, parent.getContext());
                setListener(parent, twoViewHold, viewType);
                return twoViewHold;
            case THREE:
                View three = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inlet_list_3_a_lsea, parent,
                        false);
                ThreeViewHold threeViewHold = new ThreeViewHold(three, parent.getContext());
                setListener(parent, threeViewHold, viewType);
                return threeViewHold;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The holder's class, fixed by getItemViewType, decides which subclass binder fills the
        // row.
        if (vh instanceof OneViewHold) {
            OneViewHold viewHold = (OneViewHold) vh;
            convertOneData(viewHold, datas, position);
        } else if (vh instanceof TwoViewHold) {
            TwoViewHold viewHold = (TwoViewHold) vh;
            convertTwoData(viewHold, datas, position);
        } else if (vh instanceof ThreeViewHold) {
            ThreeViewHold viewHold = (ThreeViewHold) vh;
            convertThreeData(viewHold, datas, position);
        }
    }

    protected abstract void convertOneData(OneViewHold viewHold, List<LSeaInformationListVo> datas, int position);

    protected abstract void convertTwoData(TwoViewHold viewHold, List<LSeaInformationListVo> datas, int position);

    protected abstract void convertThreeData(ThreeViewHold viewHold, List<LSeaInformationListVo> datas, int position);

    /**
     * Skips view type 0. The position is read at click time through getAdapterPosition, so it
     * reflects removals made after binding. RecyclerView returns NO_POSITION (-1) for a holder
     * without a current adapter position.
     */
    protected void setListener(final ViewGroup parent, final FateViewHolder viewHolder, int viewType) {
        if (viewType == 0) return;
        FateEventUtils.motionEvent(viewHolder.getConvertView());
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(parent, view, viewHolder, datas, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (FateNullUtils.isEmpty(datas)) {
            return 0;
        }
        // Example: an item with two addresses gets TWO, and one with five gets THREE.
        int size = datas.get(position).giveAttAddress().size();
        if (size == 0) {
            return ONE;
        } else if (size < 3) {
            return TWO;
        } else {
            return THREE;
        }
    }

    /**
     * Holder for rows without pictures. The close icon starts hidden, and a binder must make it
     * visible to show it.
     */
    public class OneViewHold extends FateViewHolder {
        public TextView tvHealth;
        public TextView tv_title;
        public TextView tvCommentNum;
        public TextView tvReadNum;
        public ImageView iv_closeItem;

        public OneViewHold(View view, Context context) {
            super(context, view);
            tvHealth = (TextView) view.findViewById(R.id.tvHealth);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
            tvReadNum = (TextView) view.findViewById(R.id.tvReadNum);
            iv_closeItem = (ImageView) view.findViewById(R.id.iv_closeItem);
            iv_closeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for rows with one or two addresses, which have a single ivPic.
     */
    public class TwoViewHold extends FateViewHolder {
        public TextView tvHealth;
        public ImageView ivPic;
        public TextView tv_title;
        public TextView tvCommentNum;
        public TextView tvReadNum;
        public ImageView iv_closeItem;

        public TwoViewHold(View view, Context context) {
            super(context, view);
            tvHealth = (TextView) view.findViewById(R.id.tvHealth);
            ivPic = (ImageView) view.findViewById(R.id.ivPic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
            tvReadNum = (TextView) view.findViewById(R.id.tvReadNum);
            iv_closeItem = (ImageView) view.findViewById(R.id.iv_closeItem);
            iv_closeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for rows with three or more addresses, which expose three image slots.
     */
    public class ThreeViewHold extends FateViewHolder {
        public TextView tvHealth;
        public ImageView iv_1;
        public ImageView iv_2;
        public ImageView iv_3;
        public TextView tv_title;
        public TextView tvCommentNum;
        public TextView tvReadNum;
        public ImageView iv_closeItem;

        public ThreeViewHold(View view, Context context) {
            super(context, view);
            tvHealth = (TextView) view.findViewById(R.id.tvHealth);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) view.findViewById(R.id.iv_2);
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
            tvReadNum = (TextView) view.findViewById(R.id.tvReadNum);
            iv_closeItem = (ImageView) view.findViewById(R.id.iv_closeItem);
            iv_closeItem.setVisibility(View.GONE);
        }
    }

    /**
     * onItemClick is fired by setListener for whole-row clicks and receives the live list and the
     * click-time position.
     */
    public interface OnItemClickListener {
        //整个item的点击
        void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaInformationListVo> datas,
                         int position);

        /**
         * item里面的view的点击事件
         *
         * @param view view
         * @param holder holder
         * @param datas data
         * @param position position
         */
        void onItemViewClick(View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position);
    }
}
