/*
 * Binds each message row: its header icon, sender name, unread count, content text and send time.
 * It also routes taps on the row's delete view to the inherited item-click listener. The
 * no-argument constructor uses the item_msg layout and passes null data, so the list is supplied
 * later through the base adapter.
 */
package com.bs.cloud.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.message.MessageVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.MsgUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.CountView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.recyclerview.swipe.SwipeSwitch;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageVo> {
    public MessageAdapter(int layoutResId, List<MessageVo> data) {
        super(layoutResId, data);
    }

    public MessageAdapter() {
        super(R.layout.item_msg, null);
    }

    @Override
    protected void convert(final ViewHolder holder, final MessageVo vo, final int position) {
        SwipeSwitch swipeSwitch = holder.getView(R.id.swipe_layout);
        SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvInfo = holder.getView(R.id.tvInfo);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvDel = holder.getView(R.id.tvDel);
        CountView tvCount = holder.getView(R.id.tvCount);
        // The image call gets a null URL and the icon that MsgUtil resolves from the message's
        // businessType.
        ImageUtil.showNetWorkImage(dvHeader, null, MsgUtil.getIcon(vo.businessType));
        tvName.setText(StringUtil.notNull(vo.businessName));
        tvCount.setCount(vo.count);
        tvInfo.setText(StringUtil.notNull(vo.content));
        tvTime.setText(DateUtil.getDateTime(vo.sendTime));
        EffectUtil.addClickEffect(tvDel);
        // A new listener is set on every bind, so the holder, item and position it reports always
        // belong to the row's current data, even after the view is recycled.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time rather than bind time, so it can be
                // registered after rows are already bound.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemViewClick(v, holder, vo, position, 0);
            }
        });
    }
}
