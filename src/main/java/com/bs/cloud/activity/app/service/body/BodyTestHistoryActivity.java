/*
 * Shows a paged list of the signed-in user's past constitution test records and opens a result
 * screen when a row is tapped. onCreate builds the list, with the adapter wrapped in a load-more
 * wrapper, fills the id-to-name table, then fetches page one. Pull-to-refresh resets pageNo to 1
 * and reaching the list end raises it, and both go through taskGetData. Each reply passes through
 * showResult, which turns comma-separated ids into names, before it replaces the rows on the first
 * page or is appended on later ones. The loadView state is set to 1 or 3 from the reply size, and
 * to 2 after a failure.
 */
package com.bs.cloud.activity.app.service.body;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyTestHistoryActivity extends BaseFrameActivity {

	private MyAdapter adapter;
	private RecyclerView recyclerview;
	LoadMoreWrapper mLoadMoreWrapper;
	LoadMoreView loadView;
	/**
	 * Maps id strings to display names. It is filled in initData before the first fetch, and
	 * showResult reads it for every reply.
	 */
	private Map<String, String> map = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_ultra_recyclerview);
		findView();
		initData();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("历史测试记录");
		actionBar.setBackAction(new DallavanActionBar.Action() {

			@Override
			public void performAction(View view) {
				BodyTestHistoryActivity.this.finish();
			}

			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}

			@Override
			public String getText() {
				return null;
			}
		});
		initPtrFrameLayout();
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);
		adapter = new MyAdapter();
		adapter.setOnItemClickListener(adapterListener);
		loadView = new LoadMoreView(this);
		// The retry does not change pageNo, so the page that failed is requested again.
		loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
			@Override
			public void onErrorListener() {
				taskGetData();
			}
		});
		mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
		mLoadMoreWrapper.setLoadMoreView(loadView);
		mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// pageNo advances only when loadView allows loading. Otherwise no request is sent
				// and the page number stays put.
				if (loadView.canLoad()) {
					pageNo++;
					taskGetData();
				}
			}
		});
		recyclerview.setAdapter(mLoadMoreWrapper);
	}

	private void initData() {
		map.put("2", "阳虚质");
		map.put("3", "阴虚质");
		map.put("4", "气虚质");
		map.put("5", "痰湿质");
		map.put("6", "湿热质");
		map.put("7", "血瘀质");
		map.put("8", "特禀质");
		map.put("9", "气郁质");
		map.put("10", "平和质");
		// The fetch starts only after the table is filled, so the first reply already finds its
		// names.
		taskGetData();
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes isFirstPage true, so the reply replaces the rows instead of
		// being appended.
		pageNo = 1;
		taskGetData();
	}

	@Override
	public boolean isEmpty() {
		return adapter == null || adapter.isEmpty();
	}

	private void taskGetData() {
		ArrayMap<String, String> header = new ArrayMap<>();
		header.put("X-Service-Id", "cas.chineseMedicineService");
		header.put("X-Service-Method", "getPhysiqueHistoryListByMpiId");
		header.put("X-Access-Token", application.getAccessToken());
		List<Object> parm = new ArrayList<>();
		// The login check has to come before reading getUserInfo below. A logged-out user is sent
		// to login and this screen closes without sending a request.
		if (!AppApplication.getLoginState()) {
			Intent intent = new Intent(baseContext, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		// The parameters are positional: mpiId, the constant 2, pageNo, then pageSize. Their order
		// has to match what the service method expects.
		parm.add(application.getUserInfo().mpiId);
		parm.add(2);
		parm.add(pageNo);
		parm.add(pageSize);
		NetClient.post(baseActivity, "*.jsonRequest", header, parm, BodyTestHistoryVo.class, new NetClient.Listener<ArrayList<BodyTestHistoryVo>>() {
			@Override
			public void onPrepare() {
				actionBar.startTitleRefresh();
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<BodyTestHistoryVo>> resultModel) {
				actionBar.endTitleRefresh();
				frame.refreshComplete();
				if (resultModel.isSuccess()) {
					if (!resultModel.isEmpty()) {
						viewHelper.restore();
						// With pageSize 10, a reply of 10 rows sets state 1 and a reply of 7 sets
						// state 3.
						loadView.setState(resultModel.data.size() >= pageSize ? 1 : 3);
						// Names are filled in before the rows reach the adapter, so convert can
						// show the title directly.
						resultModel.data = showResult(resultModel.data);
						if (isFirstPage()) {
							adapter.setDatas(resultModel.data);
						} else {
							adapter.addDatas(resultModel.data);
						}
						mLoadMoreWrapper.notifyDataSetChanged();
					} else {
						// An empty reply stops paging. On the first page it clears the list and the
						// empty view shows; on a later page the rows already loaded stay.
						if (isFirstPage()) {
							adapter.getDatas().clear();
						}
						loadView.setState(3);
						showEmptyView();
					}
				} else {
					// A reply the server marks as failed shares the network-failure path (error
					// view, state 2), then its toast text is shown.
					onFaile(null);
					showToast(resultModel.getToast());
				}
			}

			@Override
			public void onFaile(Throwable error) {
				actionBar.endTitleRefresh();
				frame.refreshComplete();
				showErrorView();
				loadView.setState(2);
			}
		});
	}

	/**
	 * 将体质id转成体质对应的名字
	 */
	private ArrayList<BodyTestHistoryVo> showResult(ArrayList<BodyTestHistoryVo> data) {
		// Edits the list in place and returns the same list. A record whose subordinatePhysique is
		// null or empty keeps its existing title. For example, "2,10" becomes "阳虚质,平和质".
		for (int i = 0; i < data.size(); i++) {
			StringBuilder sb = new StringBuilder();
			if (data.get(i).subordinatePhysique != null && !data.get(i).subordinatePhysique.isEmpty()) {
				String[] ids = data.get(i).subordinatePhysique.split(",");
				for (int j = 0; j < ids.length; j++) {
					// Only the last id is appended without a trailing comma, so the names come out
					// comma-separated with no comma at the end.
					if (j == ids.length - 1) {
						sb.append(map.get(ids[j]));
					} else {
						sb.append(map.get(ids[j]) + ",");
					}
				}
				data.get(i).title = sb.toString();
			}

		}
		return data;
	}

	/**
	 * Tapping a row opens BodyTestResultActivity with type 1 and that row's recordId. Long-press
	 * and child-view clicks do nothing.
	 */
	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BodyTestHistoryVo>() {

		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestHistoryVo> list, int position) {
			Intent intent = new Intent(baseContext, BodyTestResultActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("recordId", list.get(position).recordId);
			startActivity(intent);
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestHistoryVo> list, int position) {
			return false;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, BodyTestHistoryVo item, int modelPosition, int viewId) {

		}
	};

	/**
	 * Starts with no data and gets its rows from setDatas or addDatas. Each row shows the mapped
	 * title and the formatted record date.
	 */
	static class MyAdapter extends CommonAdapter<BodyTestHistoryVo> {
		public MyAdapter() {
			super(R.layout.item_body_test_history, null);
		}

		@Override
		protected void convert(ViewHolder holder, BodyTestHistoryVo item, int position) {
			TextView tv_name = holder.getView(R.id.tv_name);
			TextView tv_time = holder.getView(R.id.tv_time);
			tv_name.setText(item.title);
			tv_time.setText(item.getRecordDateStr());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
