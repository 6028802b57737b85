/*
 * Binds the channels not yet chosen to rows showing their colName. It hides the inner layout of
 * rows whose colType is empty or "1". Like the drag adapter, it shares a public channelList and
 * blanks the last row while isVisible is false, as well as the row marked by setRemove. remove()
 * then deletes the marked row.
 */
package com.selsalor.archer.healthinformation.adapter.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;

import java.util.List;

public class OtherAdapter extends BaseAdapter {
    public List<LSeaChannelItemVo> channelList;
    private Context context;
    boolean isVisible = true;
    public int remove_position = -1;
    private TextView item_text;

    public OtherAdapter(Context context, List<LSeaChannelItemVo> channelList) {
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
        // A new row is inflated on each call, so hiding rl_item for one channel never carries over
        // to another.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_other_a_lsea, null);
        RelativeLayout rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        item_text = (TextView) view.findViewById(R.id.tv_channelItem);

        // Non-null here, since getView runs only while getCount is above zero.
        LSeaChannelItemVo channel = getItem(position);


        item_text.setText(channel.colName);

        // Only rl_item is hidden; the row view itself keeps its slot in the list.
        if (FateNullUtils.isEmpty(channel.colType) || ("1").equals(channel.colType)) {
            rlItem.setVisibility(View.GONE);
        }

        if (!isVisible && (position == channelList.size() - 1)) {
            item_text.setText("");
        }
        if (remove_position == position) {
            item_text.setText("");
        }
        return view;

    }

    /**
     * 获取频道列表
     */
    public List<LSeaChannelItemVo> getChannnelLst() {
        return channelList;
    }

    /**
     * 添加频道列表
     */
    public void addItem(LSeaChannelItemVo channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * Needs setRemove first with a valid index; at -1, List.remove(int) throws
     * IndexOutOfBoundsException.
     */
    public void remove() {
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * No notify here; the caller must refresh the view.
     */
    public void setListDate(List<LSeaChannelItemVo> list) {
        channelList = list;
    }


    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Takes effect at the next redraw.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

}
