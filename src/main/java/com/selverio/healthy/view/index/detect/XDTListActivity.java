/*
 * Lists the current member's electrocardiogram measurements, fetched in pages of 20 through
 * DetectApi for classify 3. The adapter's appendData keeps only items whose dataMap has a key
 * whose cached item type is titled 心电, so the item-type table in CacheManager must be filled
 * first. When the key5 extra is true, its default, canRefresh blocks refreshes until loadHeartData
 * stores that table, and its success starts the first load. Tapping a row opens ImageActivity with
 * the value taken from that item's data.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.BaseListAdapter;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.android.common.view.OnItemClickListener2;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.BaseListActivity;
import com.selverio.healthy.view.base.ImageActivity;
import com.selverio.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XDTListActivity extends BaseListActivity<ListItemBean> implements View.OnClickListener {
	/**
	 * Current member; read in initViews and read again on a pull if still null.
	 */
	UpdateBean updateBean;
	public boolean needLoad;
	/**
	 * Gate checked by both pull handlers; false while the item-type table is still being fetched.
	 */
	public boolean canRefresh = true;

	@Override
	protected BaseListAdapter<ListItemBean> createAdapter() {
		return new BaseListAdapter<ListItemBean>(context, null) {

			@Override
			public void appendData(List<ListItemBean> list) {
				// Null input or a missing backing list is logged and ignored, leaving the adapter
				// untouched.
				if (isNull(list) || dataList == null) {

					LogCat.e("ajk_list is null ");
					return;
				}

				List<ListItemBean> ecgItems = new ArrayList<ListItemBean>();
				if (!StringUtils.isEmpty(list)) {
					for (ListItemBean listItemBean : list) {
						MonitorDataBean monitorDataBean = new MonitorDataBean();
						Map<String, String> map = listItemBean.getDataMap();

						// Each key is looked up as an item-type code and only a 心电 title keeps the
						// item, so a page of 20 with three such items adds just three rows.
						for (String string : map.keySet()) {
							if ("心电".equals(CacheManager.getInstance().getItemTypeBeanByCode(context, string).title)) {
								// Each dataMap entry is the item's JSON text: the trace's address is its value.
								listItemBean.oo_value = JSONOpUtils.getString(JSONOpUtils.getJSONObject(map.get(string)), "value");
								ecgItems.add(listItemBean);
							}
						}
					}
					// Only the filtered items are appended, then the list redraws.
					dataList.addAll(ecgItems);
					notifyDataSetChanged();
				}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = inflater.inflate(R.layout.jkjc_layout_xindiantu, parent, false);

				ListItemBean item = getItem(position);
				setViewText(convertView, R.id.xdt_text, "测量时间：" + item.measure_date);
				// Hooks the row to the listener set in initViews, which opens the row's oo_value
				// in ImageActivity.
				bindItemClick(convertView, item, position);
				return convertView;
			}
		};
	}

	@Override
	protected void initViews() {
		updateBean = CacheManager.getInstance().getUpdateBean();
		needLoad = getIntent().getBooleanExtra("key5", true);
		if (needLoad) {
			// Blocks the pull handlers until loadHeartData succeeds; the autoRefresh below then
			// returns early, and the one in the callback does the real first load.
			canRefresh = false;
			loadHeartData();
		}

		setTitleText("心电图");
		initBackButton();

		// When key5 is false, canRefresh stays true and this call loads directly, relying on item
		// types already in the cache.
		autoRefresh();
		setupList();

		getDataAdapter().setOnItemViewClickListener(new OnItemClickListener2() {
			@Override
			public void onItemClick(View view, Object item, int pos) {
				ListItemBean bean = (ListItemBean) item;
				JKJCIntentHelper.openClass(XDTListActivity.this.context, ImageActivity.class, bean.oo_value);
			}
		});

	}

	/**
	 * 获取全部检测检测项
	 */
	private void loadHeartData() {
		createRequest(new BaseActivity2.ResultCallback() {

			@Override
			public void onResult(NetworkRequester requester, RequestTag requestTag, String code,
					ResponseData responseData, String errString) {

				// Success stores the item types, reopens refreshing and triggers the first page.
				// An exception here is printed and leaves canRefresh false.
				if (code.equals("1")) {
					try {
						CacheManager.getInstance().setItemType((ArrayList) responseData.getData());
						canRefresh = true;
						autoRefresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A generic network message replaces an empty errString except for codes -400
					// and -100, whose errString is shown as is. On any failure canRefresh stays
					// false, so pulls do nothing.
					if (!code.equals("-400") && !code.equals("-100")) {
						if (TextUtils.isEmpty(errString)) {
							errString = "网络异常...";
						}
					}
					showToast(errString);
				}
			}
		}, 1544, DetectApi.class).selectAllMeasureItem();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!canRefresh)
			return;

		if (updateBean == null) {
			updateBean = CacheManager.getInstance().getUpdateBean();
		}
		if (updateBean == null)
			return;

		// Requests classify 3 with the member's card number, card type and dataId, paged by the
		// base class's pageIndex with 20 per page.
		createListRequest(false, 1543, "暂无数据", DetectApi.class)
				.selectMemberHistoryData(KeyValueUtils.getClassifySn(3), updateBean.cardNo, updateBean.cardType, "", "", this.pageIndex, 20,
						updateBean.dataId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!canRefresh)
			return;

		if (updateBean == null) {
			updateBean = CacheManager.getInstance().getUpdateBean();
		}
		if (updateBean == null)
			return;

		// Without more pages no request is sent, and the pull is just ended after a delay.
		if (hasMore) {
			createListRequest(false, 1543, "暂无数据", DetectApi.class)
					.selectMemberHistoryData(KeyValueUtils.getClassifySn(3), updateBean.cardNo, updateBean.cardType, "", "", this.pageIndex, 20,
							updateBean.dataId);
		} else
			refreshCompleteDelayed("", getRefreshListView());
	}

	@Override
	protected boolean hasPullToRefresh() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
