/*
 * Feeds a ListView with appeal history, one row per AppealHistoryVo in the list given to the
 * constructor. getView inflates item_appeal_history only when no recycled view is offered, and
 * caches the child views in a ViewHold stored as the view's tag. It then fills the row: the type
 * code becomes a label and icon, the time is shown as given, and the status code becomes a text
 * and colour.
 */
package com.bs.cloud.activity.adapter.my.appeal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.my.appeal.AppealHistoryVo;

import java.util.List;

public class AppealHistoryAdapter extends BaseAdapter {
    private List<AppealHistoryVo> appealHistoryVoList;
    LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * The list is kept by reference, not copied, so later edits show up after
     * notifyDataSetChanged. It must not be null, since getCount calls size() on it.
     */
    public AppealHistoryAdapter(Activity context, List<AppealHistoryVo> appealHistoryVoList) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.appealHistoryVoList = appealHistoryVoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return appealHistoryVoList.size();
    }

    @Override
    public Object getItem(int position) {
        return appealHistoryVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        final AppealHistoryVo appealHistoryVo = appealHistoryVoList.get(position);
        // A null convertView means no recycled row is available; otherwise the tag set below holds
        // the ViewHold for the reused view.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mLayoutInflater.inflate(R.layout.item_appeal_history, null);
            viewHold.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            viewHold.tv_appeal_type = (TextView) convertView.findViewById(R.id.tv_appeal_type);
            viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHold.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHold.v_divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // Only the last row hides its divider. The else branch is needed because a recycled view
        // may come from a former last row. With 3 items, position 2 hides the divider and
        // positions 0 and 1 show it.
        if (position == appealHistoryVoList.size() - 1) {
            viewHold.v_divider.setVisibility(View.GONE);
        } else {
            viewHold.v_divider.setVisibility(View.VISIBLE);
        }

        // Type "01" is an account appeal and "02" an ID document appeal. Any other code leaves the
        // label and icon unchanged.
        if ("01".equals(appealHistoryVo.appealType)) {
            viewHold.tv_appeal_type.setText("账号申诉");
            viewHold.iv_type.setImageResource(R.drawable.appeal_account);
        } else if ("02".equals(appealHistoryVo.appealType)) {
            viewHold.tv_appeal_type.setText("证件申诉");
            viewHold.iv_type.setImageResource(R.drawable.appeal_certificate);
        }
        viewHold.tv_time.setText(appealHistoryVo.appealTime);
        //0-待处理 1-已取消 2-已受理 3-审核通过 4-审核不通过
        if ("0".equals(appealHistoryVo.appealStatus)) {
            // Pending and accepted share money_color, cancelled uses gray_text, approved uses
            // colorPrimary and rejected uses red_text. An unknown status code sets neither text
            // nor colour.
            viewHold.tv_status.setText("待处理");
            viewHold.tv_status.setTextColor(context.getResources().getColor(R.color.money_color));
        } else if ("1".equals(appealHistoryVo.appealStatus)) {
            viewHold.tv_status.setText("已取消");
            viewHold.tv_status.setTextColor(context.getResources().getColor(R.color.gray_text));
        } else if ("2".equals(appealHistoryVo.appealStatus)) {
            viewHold.tv_status.setText("已受理");
            viewHold.tv_status.setTextColor(context.getResources().getColor(R.color.money_color));
        } else if ("3".equals(appealHistoryVo.appealStatus)) {
            viewHold.tv_status.setText("审核通过");
            viewHold.tv_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if ("4".equals(appealHistoryVo.appealStatus)) {
            viewHold.tv_status.setText("审核不通过");
            viewHold.tv_status.setTextColor(context.getResources().getColor(R.color.red_text));
        }

        return convertView;
    }


    /**
     * 所需常变量
     */
    private class ViewHold {
        public ImageView iv_type;
        public TextView tv_status;
        public TextView tv_appeal_type, tv_time;
        public View v_divider;

    }

}
