/*
 * Binds PregnantTimeVo entries to recycled list rows. Each inflated row looks up its views once
 * and caches them in a ViewHolder stored as the row's tag, so recycled rows skip findViewById.
 */
package com.bs.cloud.activity.adapter.service.healthtools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.service.PregnantTimeVo;

import java.util.List;

/**
 * 产检时间表：每行一次产检，显示第几次、孕周、日期和检查内容；第一行（下一次产检）高亮。
 */
public class PregnantTimeAdapter extends BaseAdapter {

	private Context context;
	private List<PregnantTimeVo> list;

	public PregnantTimeAdapter(Context context, List<PregnantTimeVo> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the root layout params of the item layout are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pregnant_time, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
			viewHolder.v_divider = convertView.findViewById(R.id.v_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both styling choices depend on position. With 3 entries, row 0 gets an orange date and a
		// divider, row 1 a green21 date and a divider, and row 2 a green21 date with the divider
		// GONE. Every recycled row is restyled here, so colours from its previous position never
		// linger.
		PregnantTimeVo vo = list.get(position);
		viewHolder.v_divider.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
		viewHolder.tv_date.setTextColor(context.getResources().getColor(position == 0 ? R.color.orange : R.color.green21));
		viewHolder.tv_num.setText("第" + vo.num + "次产检");
		viewHolder.tv_week.setText("孕" + vo.week + "周");
		viewHolder.tv_date.setText(vo.time);
		viewHolder.tv_explain.setText(vo.info);
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;// 第几次产检
		TextView tv_week;// 孕周
		TextView tv_date;// 日期
		TextView tv_explain;// 检查内容
		View v_divider;// 分割线
	}
}
