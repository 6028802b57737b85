/*
 * Shows a list of ChildBodyVo entries as timeline rows. getView inflates item_child_body only when
 * no recycled row is offered, keeps its six child views in a ViewHolder stored as the row's tag,
 * and then restyles and fills them for the given position. The first row gets the orange date and
 * the selected icon, and the last row shows its bottom view instead of the divider. The list
 * passed to the constructor is kept as given, so getCount and getView reflect whatever it holds
 * when they are called.
 */
package com.bs.cloud.activity.adapter.service.healthtools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.service.ChildBodyVo;

import java.util.List;

public class ChildBodyAdapter extends BaseAdapter {

	private Context context;
	private List<ChildBodyVo> list;

	public ChildBodyAdapter(Context context, List<ChildBodyVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id follows the slot rather than the entry when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// A null convertView means there is no row to recycle; otherwise the tag set below already
		// holds the row's ViewHolder.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_body, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_date = ((TextView) convertView.findViewById(R.id.tv_date));
			viewHolder.tv_explain = ((TextView) convertView.findViewById(R.id.tv_explain));
			viewHolder.tv_stage = ((TextView) convertView.findViewById(R.id.tv_stage));
			viewHolder.v_divider = convertView.findViewById(R.id.v_divider);
			viewHolder.v_bottom = convertView.findViewById(R.id.v_bottom);
			viewHolder.riv_stage = ((ImageView) convertView.findViewById(R.id.riv_stage));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row keeps the state of the position it
		// last showed. With 5 entries, only position 4 hides its divider and shows the bottom
		// view.
		if (position == list.size() - 1) {
			viewHolder.v_divider.setVisibility(View.GONE);
			viewHolder.v_bottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.v_divider.setVisibility(View.VISIBLE);
			viewHolder.v_bottom.setVisibility(View.GONE);
		}

		// As above, the colour and icon are set in both cases so a recycled first row does not
		// keep the orange highlight.
		if (position == 0) {
			viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.orange));// 日期颜色
			viewHolder.riv_stage.setImageResource(R.drawable.my_body_select);
		} else {
			viewHolder.tv_date.setTextColor(context.getResources().getColor(R.color.green21));// 日期颜色
			viewHolder.riv_stage.setImageResource(R.drawable.my_body_default);
		}

		viewHolder.tv_date.setText(list.get(position).date);// 日期
		viewHolder.tv_explain.setText(list.get(position).explain);// 描述
		viewHolder.tv_stage.setText(list.get(position).stage);// 阶段

		return convertView;
	};

	class ViewHolder {
		TextView tv_date;// 日期
		TextView tv_explain;// 怀孕多少周/孩子多大
		TextView tv_stage;// 胚胎期/当前状态：已上学
		View v_divider;// 分割线
		View v_bottom;// 底部
		ImageView riv_stage;// 状态
	}
}
