/*
 * Backs the list of chosen channels, binding each LSeaChannelItemVo to a row with a "new" badge
 * and a delete icon. Drag code calls exchange to move an item and record where it was dropped. It
 * calls setRemove and then remove to blank and delete a row, and addItem to append one; each of
 * these changes the shared channelList in place and sets isListChanged. getView reads the flags
 * these methods leave (holdPosition, isChanged, isVisible, remove_position, isEdit) to decide
 * which row is drawn blank and which icons show.
 */
package com.selsalor.archer.healthinformation.adapter.channel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;

import java.util.List;

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * Public and also returned by getChannnelLst, so outside code can change the same list this
     * adapter draws from.
     */
    public List<LSeaChannelItemVo> channelList;
    private Context context;

    /**
     * Set by exchange and cleared by getView once it has blanked the row at holdPosition, so that
     * blank lasts for a single redraw of that row.
     */
    private boolean isChanged = false;
    /**
     * Only ever set to true in this class; callers read it through isListChanged() to learn
     * whether order or membership changed.
     */
    private boolean isListChanged = false; //数据变化

    private int holdPosition;
    boolean isVisible = true;
    /**
     * -1 means no row is marked; setRemove sets it and remove() consumes it.
     */
    public int remove_position = -1;
    private TextView item_text;
    private boolean isItemShow = false;
    private OnItemClickListener itemClickListener;

    private boolean isEdit = false;


    /**
     * Redraws so that badges and delete icons switch with the mode.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DragAdapter(Context context, List<LSeaChannelItemVo> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public LSeaChannelItemVo getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row instead of reusing convertView, so no badge, colour or
        // blank text from an earlier row carries over.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_channel_a_lsea, null);
        final ImageView ivNewItem = (ImageView) view.findViewById(R.id.iv_newItem);
        final ImageView ivDelItem = (ImageView) view.findViewById(R.id.iv_delItem);
        item_text = (TextView) view.findViewById(R.id.tv_channelItem);

        // getItem returns null for an empty list, but getView is only called while getCount is
        // above zero, so channel is non-null here.
        final LSeaChannelItemVo channel = getItem(position);
        // The badge shows only outside edit mode, and only for items flagged isNewAdd.
        if (channel.isNewAdd && !isEdit) {
            ivNewItem.setVisibility(View.VISIBLE);
        } else {
            ivNewItem.setVisibility(View.GONE);
        }

        // Row 0 never gets a delete icon; other rows show it only in edit mode.
        if (position == 0) {
            ivDelItem.setVisibility(View.GONE);
        } else {
            ivDelItem.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }


        item_text.setText(channel.colName);
        // The first row's text is also disabled and drawn in fate_888888.
        if (position == 0) {
            item_text.setEnabled(false);
            item_text.setTextColor(ContextCompat.getColor(context, R.color.fate_888888));
        }

        // After a drag, the row at the drop position is drawn empty and selected unless
        // setShowDropItem(true) was called. Clearing isChanged makes later redraws show its text
        // again.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }
        // While setVisible(false) is in effect, the last row is drawn empty; with 5 items, row 4
        // is blank.
        if (!isVisible && (position == -1 + channelList.size())) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        if (remove_position == position) {
            item_text.setText("");
        }
        // position is fixed at bind time, and every change here calls notifyDataSetChanged and
        // rebuilds rows, so it matches the row's current index.
        ivDelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemViewClick(DragAdapter.this, view, channelList, position);
                }
            }
        });
        return view;

    }

    /**
     * 添加栏目项
     */
    public void addItem(LSeaChannelItemVo channel) {
        channelList.add(channel);
        isListChanged = true;

        notifyDataSetChanged();
    }

    //拖动变更
    public void exchange(int startPosition, int endPosition) {
        holdPosition = endPosition;
        LSeaChannelItemVo dragItem = getItem(startPosition);
        Log.d(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
        // The insert comes first, so the removal index shifts by one when moving backward. With
        // [A,B,C,D], exchange(1,3) gives [A,B,C,D,B] and then [A,C,D,B]. exchange(3,1) gives
        // [A,D,B,C,D] and then [A,D,B,C].
        if (startPosition < endPosition) {
            channelList.add(endPosition + 1, dragItem);
            channelList.remove(startPosition);
        } else {
            channelList.add(endPosition, dragItem);
            channelList.remove(startPosition + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();

    }

    /**
     * 获取频道列表
     */
    public List<LSeaChannelItemVo> getChannnelLst() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * Needs a prior setRemove with a valid index; at -1, List.remove(int) throws
     * IndexOutOfBoundsException. Resetting to -1 stops getView from blanking the row that slides
     * into the freed slot.
     */
    public void remove() {
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying and leaves isListChanged untouched; the view shows the new
     * list only after a later notifyDataSetChanged.
     */
    public void setListDate(List<LSeaChannelItemVo> list) {
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    //数据是否变化
    public boolean isListChanged() {
        return isListChanged;
    }

    /**
     * No redraw here; the change takes effect at the next notifyDataSetChanged, as with
     * setShowDropItem.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    public static interface OnItemClickListener {
        void onItemViewClick(DragAdapter adapter, View view, List<LSeaChannelItemVo> datas, int position);
    }
}
