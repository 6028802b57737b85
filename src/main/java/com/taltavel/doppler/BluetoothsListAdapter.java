/*
 * Supplies one text row per device name to the device list. With the two-argument constructor it
 * reads the caller's own list, so names the activity adds or clears appear after it calls
 * notifyDataSetChanged. Rows are inflated once and reused through a ViewHolder kept in each row's
 * tag.
 */
package com.taltavel.doppler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvomex.jkjc.R;

import java.util.ArrayList;

public class BluetoothsListAdapter extends BaseAdapter {

	public LayoutInflater inflater = null;
	private ArrayList<String> bluetoothsList = new ArrayList<String>();

	public BluetoothsListAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	public BluetoothsListAdapter(Context context,
			ArrayList<String> bluetoothsList) {
		this(context);
		// Keeps the caller's list itself, not a copy, so changes made there reach getCount and
		// getView.
		this.bluetoothsList = bluetoothsList;
	}

	@Override
	public int getCount() {
		return bluetoothsList.size();
	}

	@Override
	public Object getItem(int position) {
		return bluetoothsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already holds its ViewHolder in the tag, so the TextView lookup happens
		// once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jkjc_baby_blue_lv_item,
					parent, false);
			viewHolder.bluetoothListTv = (TextView) convertView
					.findViewById(R.id.bluetooth_list_text);

			// 存储组件表示数据
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.bluetoothListTv.setText(bluetoothsList.get(position));
		return convertView;
	}

	public class ViewHolder {
		private TextView bluetoothListTv;
	}
}
