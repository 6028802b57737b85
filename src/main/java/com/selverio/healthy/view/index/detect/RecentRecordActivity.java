/*
 * Shows one day's health measurements for the current member, grouped by classify, with a date
 * label that opens a picker limited to today or earlier. selectedDate starts as today in
 * yyyy-MM-dd form; pulling down, the only enabled pull mode, calls loadRecords, which asks
 * DetectApi for that date and replaces the adapter's contents with the result. Picking a new date
 * updates selectedDate and the label, then puts the list into its refreshing state to reload. Each
 * group row holds a nested set of measurement rows, and rows whose values are images open
 * ImageActivity on tap.
 */
package com.selverio.healthy.view.index.detect;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.BaseListAdapter;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.RecentItemDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.BaseListActivity;
import com.selverio.healthy.view.base.ImageActivity;
import com.selverio.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecentRecordActivity extends BaseListActivity<RecentItemBean> {
	/**
	 * Both hold dates as yyyy-MM-dd text; today is fixed when views are set up and bounds the
	 * picker.
	 */
	private String selectedDate = "";
	private String today = "";

	@Override
	public View getEmptyView(String noData) {
		return showEmptyView(noData, R.drawable.img_record_blank, false, null);
	}

	@Override
	protected int getLayoutId(int rootType) {
		return R.layout.jkjc_activity_recent_record;
	}

	@Override
	protected BaseListAdapter<RecentItemBean> createAdapter() {
		// Starts with null data; rows arrive through clearData and appendData in loadRecords.
		return new BaseListAdapter<RecentItemBean>(context, null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(RecentRecordActivity.this.context)
							.inflate(R.layout.jkjc_layout_recent_record_list, parent, false);
				}

				RecentItemBean recentItemBean = getItem(position);
				setViewText(convertView, R.id.jkjc_list_header, recentItemBean.classifyTitle);

				// 总容器
				LinearLayout container = (LinearLayout) ViewHolder.get(convertView, R.id.container);
				// A recycled convertView still holds the previous group's measurement rows, so the
				// container is emptied before rebuilding; otherwise rows would pile up while
				// scrolling.
				container.removeAllViews();

				if (!StringUtils.isEmpty(recentItemBean.items)) {
					for (final RecentItemDataBean data : recentItemBean.items) {
						LinearLayout item = (LinearLayout) LayoutInflater.from(RecentRecordActivity.this.context)
								.inflate(R.layout.jkjc_layout_recent_record_data_list, container, false);

						// Each measurement row is inflated fresh on every bind and added at full
						// width.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						container.addView(item, lp);

						setViewText(item, R.id.jkjc_list_srouce, data.getDeviceSn());
						setViewText(item, R.id.jkjc_list_time, data.getMeasureDate());
						setViewText(item, R.id.jkjc_list_model, data.itemTitle);
						setViewText(item, R.id.jkjc_list_data, data.getMeasureValue());

						// 异常状态图标
						int resId = 0;
						// Only the exact, case-sensitive tips "high" and "low" pick an icon;
						// anything else leaves resId at 0.
						if ("high".equals(data.measureTip)) {
							resId = R.drawable.jkjc_img_up_orange;
						} else if ("low".equals(data.measureTip)) {
							resId = R.drawable.jkjc_img_down_green;
						}

						ImageView flag = (ImageView) ViewHolder.get(item, R.id.jkjc_list_flag_right);
						if (resId > 0) {
							flag.setImageResource(resId);
						}
						// The flag shows only for "high" or "low"; any other tip leaves it
						// invisible but still taking space. A null measureTip counts as neither.
						boolean visible = resId != 0 && !TextUtils.isEmpty(data.measureTip);
						flag.setVisibility((visible) ? View.VISIBLE : View.INVISIBLE);

						View right = ViewHolder.get(item, R.id.jkjc_right);
						// The right-hand arrow marks rows whose value is a set of images;
						// INVISIBLE keeps its space in the row.
						right.setVisibility((data.isImgs()) ? View.VISIBLE : View.INVISIBLE);

						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (data.isImgs()) {
									// measureValue is treated as a comma-separated image list,
									// e.g. "a.jpg,b.jpg" gives two entries passed to
									// ImageActivity. Taps on non-image rows do nothing.
									String[] imgs = data.measureValue.split(",");
									JKJCIntentHelper.openClass(RecentRecordActivity.this.context, ImageActivity.class, imgs);
								}
							}
						});
					}
				}

				return convertView;
			}
		};
	}

	@Override
	protected void initViews() {
		initBackButton();
		setTitle("近期记录");

		// 设置初始日期
		today = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
		selectedDate = today;
		setTextOf(R.id.jkjc_test_time, selectedDate);

		// 设置日期点击事件
		addPressAlpha(bindClick(R.id.jkjc_test_time, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that isClickAllowed rejects are dropped before the picker opens.
				if (!isClickAllowed(v))
					return;
				showDatePicker();
			}
		}));

		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected boolean hasPullToRefresh() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	private void loadRecords() {
		UpdateBean user = CacheManager.getInstance().getUpdateBean();
		// Without a cached current member no request is sent.
		if (user == null) {
			return;
		}

		getHost().createRequest(new BaseActivity2.ResultCallback() {
			@Override
			public void onResult(NetworkRequester requester, RequestTag requestTag, String code,
					ResponseData responseData, String errString) {
				// Ends the pull animation before the data is handled, for both filled and empty
				// results.
				getRefreshListView().onRefreshComplete();

				ArrayList<RecentItemBean> itemBeans = (ArrayList<RecentItemBean>) responseData.getData();
				// A non-empty result replaces the list: clearData before appendData keeps the
				// previous day's groups from remaining. Null or empty results go to
				// handleListResult with the empty-data message and the response code.
				if (!StringUtils.isEmpty(itemBeans)) {
					hideLoading();
					getDataAdapter().clearData();
					getDataAdapter().appendData(itemBeans);
				} else {
					handleListResult(getRefreshListView(), getDataAdapter(), "暂无数据", code);
				}
			}
		}, 1542, DetectApi.class).selectHealthyDataByOneDay(user.cardNo, user.cardType, user.dataId,
				selectedDate);
	}

	/**
	 * 显示日期选择器
	 */
	public void showDatePicker() {
		// 获取当前选择的日期
		Calendar calendar = Calendar.getInstance();
		// Opens the dialog on the currently selected day, which may differ from today.
		calendar.setTime(DateFormatUtils.formatStrToDate(selectedDate, "yyyy-MM-dd"));

		DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// 格式化月份和日期为两位数
				String monthStr = String.format(Locale.getDefault(), "%02d", month + 1);
				String dayStr = String.format(Locale.getDefault(), "%02d", dayOfMonth);
				selectedDate = year + "-" + monthStr + "-" + dayStr;

				setTextOf(R.id.jkjc_test_time, selectedDate);

				// 重新加载数据
				getRefreshListView().setRefreshing(true);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// 设置最大可选择的日期为今天
		datePickerDialog.getDatePicker().setMaxDate(DateFormatUtils.fromDateStringToLong(today + " 23:59:59"));

		// Shown only after the max date is set; the 23:59:59 bound keeps today itself selectable
		// while later days are disabled.
		datePickerDialog.show();
	}

}
