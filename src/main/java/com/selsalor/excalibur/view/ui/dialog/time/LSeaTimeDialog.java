/*
 * Shows a dialog pinned to the bottom of the screen with two wheels for picking an hour and a
 * minute. The choices run from 01:01 up to the current time of day, and the pick is reported as
 * two-digit strings. setData fills the hour list from 01 to the current hour and calls
 * initMinutes, which fills the minute list and resets str_point. onCreate then builds the adapters
 * and selects the entries that setHour and setMinutes return. Turning the hour wheel rebuilds the
 * minute list and its adapter, and both wheels restyle their visible rows through setTextviewSize.
 */
package com.selsalor.excalibur.view.ui.dialog.time;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.view.ui.adapter.camera.CalendarTextAdapter;
import com.selsalor.excalibur.view.ui.wheelview.views.OnWheelChangedListener;
import com.selsalor.excalibur.view.ui.wheelview.views.OnWheelScrollListener;
import com.selsalor.excalibur.view.ui.wheelview.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 更换时间弹出框
 */
public class LSeaTimeDialog extends Dialog implements View.OnClickListener {
	private WheelView wv_hour;
	private WheelView wv_minutes;
	private CalendarTextAdapter hourAdapter;
	private CalendarTextAdapter minutesAdapter;
	private TextView btnSure, btnCancel;
	/**
	 * Hour labels from "01" up to the current hour, filled once in setData.
	 */
	private ArrayList<String> arry_hour = new ArrayList<>();
	/**
	 * Minute labels, which initMinutes clears and refills each time the hour changes.
	 */
	private ArrayList<String> arry_minutes = new ArrayList<>();
	private int maxTextSize = 20;
	private int minTextSize = 12;
	/**
	 * Both values start as the clock reading in setData; hour then follows the hour wheel, while
	 * minutes keeps its first value and gives setMinutes its bound.
	 */
	private int hour;
	private int minutes;
	/**
	 * The two-digit texts handed to the listener on confirm.
	 */
	private String str_hour;
	private String str_point;
	private OnTimeListener onTimeListener;

	public LSeaTimeDialog(Context context) {
		super(context, R.style.LSeaDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lsea_change_time);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		// Must run before the adapters below, which read arry_hour, arry_minutes and hour.
		setData();
		wv_hour = (WheelView) findViewById(R.id.wv_hour);
		wv_minutes = (WheelView) findViewById(R.id.wv_minutes);
		btnSure = (TextView) findViewById(R.id.btn_myinfo_sure);
		btnCancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// setHour(hour) selects the last entry, the current hour: with hour 14 it returns 13, the
		// index of "14".
		hourAdapter = new CalendarTextAdapter(getContext(), arry_hour,
				setHour(hour), maxTextSize, minTextSize);
		wv_hour.setVisibleItems(5);
		wv_hour.setViewAdapter(hourAdapter);
		wv_hour.setCurrentItem(setHour(hour));

		minutesAdapter = new CalendarTextAdapter(getContext(), arry_minutes,
				setMinutes(minutes), maxTextSize, minTextSize);
		wv_minutes.setVisibleItems(5);
		wv_minutes.setViewAdapter(minutesAdapter);
		wv_minutes.setCurrentItem(setMinutes(minutes));

		// Example at 14:37: choosing "10" rebuilds the minutes as 01..59, setMinutes(37) still
		// gives index 36, so str_point becomes "37" instead of the "59" that initMinutes set.
		wv_hour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				String currentText = (String) hourAdapter.getItemText(wheel
						.getCurrentItem());
				str_hour = currentText;
				setTextviewSize(currentText, hourAdapter);
				hour = Integer.parseInt(currentText);
				initMinutes(hour);
				minutesAdapter = new CalendarTextAdapter(getContext(),
						arry_minutes, setMinutes(minutes), maxTextSize,
						minTextSize);
				wv_minutes.setVisibleItems(5);
				wv_minutes.setViewAdapter(minutesAdapter);
				wv_minutes.setCurrentItem(setMinutes(minutes));
				// At minute 0 of the current hour, initMinutes leaves the list empty, so no minute
				// text is read.
				if (!arry_minutes.isEmpty()) {
					str_point = arry_minutes.get(wv_minutes.getCurrentItem());
				}
			}
		});
		wv_hour.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) hourAdapter.getItemText(wheel
						.getCurrentItem());
				setTextviewSize(currentText, hourAdapter);
			}
		});
		wv_minutes.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				String currentText = (String) minutesAdapter.getItemText(wheel
						.getCurrentItem());
				str_point = currentText;
				setTextviewSize(currentText, minutesAdapter);
			}
		});
		wv_minutes.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) minutesAdapter
						.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, minutesAdapter);
			}
		});
	}

	public interface OnTimeListener {
		public void onClick(String str_hour, String str_point);
	}

	/**
	 * 设置被选中项的样式
	 */
	public void setTextviewSize(String curriteItemText,
			CalendarTextAdapter adapter) {
		// Restyles every row view the adapter holds: the row whose text equals the given label
		// gets size 20 in green, and every other row gets size 14 in black.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView currentText = (TextView) arrayList.get(i);
			if (curriteItemText.equals(currentText.getText().toString())) {
				currentText.setTextSize(20);
				currentText.setTextColor(0xff35b46f);
			} else {
				currentText.setTextSize(14);
				currentText.setTextColor(0xff000000);
			}
		}
	}

	private void setData() {
		int maxHour = getHour();
		int maxPoint = getPoint();
		for (int i = 1; i <= maxHour; i++) {
			if (i < 10) {
				arry_hour.add("0" + i);
			} else {
				arry_hour.add(i + "");
			}
		}
		hour = maxHour;
		minutes = maxPoint;
		if (maxHour < 10) {
			str_hour = "0" + maxHour;
		} else {
			str_hour = maxHour + "";
		}
		if (maxPoint < 10) {
			str_point = "0" + maxPoint;
		} else {
			str_point = maxPoint + "";
		}
		// initialize minutes
		initMinutes(hour);
	}

	/**
	 * Builds minute labels 01..59, or 01..current minute when hourText is the current hour, and
	 * resets str_point to the last value of that range; each call reads the clock again.
	 */
	private void initMinutes(final int hourText) {
		arry_minutes.clear();
		int min_point = 59;
		if (hourText == getHour()) {
			min_point = getPoint();
			if (getPoint() < 10) {
				str_point = "0" + getPoint();
			} else {
				str_point = getPoint() + "";
			}
		} else {
			str_point = "59";
		}
		for (int i = 1; i <= min_point; i++) {
			if (i < 10) {
				arry_minutes.add("0" + i);
			} else {
				arry_minutes.add(i + "");
			}
		}
	}

	/**
	 * Returns h - 1 when 1 <= h < hour, otherwise hour - 1 (0 when hour is 0 or 1), which is the
	 * list index of label h or of the last hour.
	 */
	public int setHour(int h) {
		int hour_index = 0;
		for (int i = 1; i < hour; i++) {
			if (h == i) {
				return hour_index;
			}
			hour_index++;
		}
		return hour_index;
	}

	/**
	 * Same index rule as setHour, bounded by the minutes field: with minutes 37, setMinutes(37)
	 * returns 36.
	 */
	public int setMinutes(int m) {
		int minutes_index = 0;
		for (int i = 1; i < minutes; i++) {
			if (m == i) {
				return minutes_index;
			}
			minutes_index++;
		}
		return minutes_index;
	}

	private int getHour() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	private int getPoint() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.MINUTE);
	}

	/**
	 * Confirm reports the current texts if a listener is set; every click ends by dismissing the
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnSure) {
			if (null != onTimeListener) {
				onTimeListener.onClick(str_hour, str_point);
			}
		} else if (v != btnSure) {
			dismiss();
		}
		dismiss();
	}

	public void setTimeListener(
			OnTimeListener onTimeListener) {
		this.onTimeListener = onTimeListener;
	}
}
