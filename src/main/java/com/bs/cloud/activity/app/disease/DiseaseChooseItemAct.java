/*
 * Lets the user pick one or several entries from a form item's source map and returns the pick to
 * the activity beneath it. open packs the RFormItem2 under "Key1", and initUI reads it back and
 * builds one row per source entry. Rows whose title matches a key of the item's result map start
 * ticked. In single mode a row click returns at once. In multi mode a click toggles isSelected,
 * and the action bar's 完成 button returns every ticked row. setResult finds the previous activity,
 * calls chooseResult on it if it is a HealthDocModifyAct or DiseaseChooseListAct, and then
 * finishes.
 */
package com.bs.cloud.activity.app.disease;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.HealthDocModifyAct;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.RFormItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiseaseChooseItemAct extends BaseListAct<RFormItem2> {

	RFormItem2 mFormItem;

	/**
	 * The "Key1" bundle key must match the key initUI reads; initUI dereferences the item straight
	 * away.
	 */
	public static void open(Context context, RFormItem2 formItem) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("Key1", formItem);
		IntentHelper.openClass(context, DiseaseChooseItemAct.class, bundle);
	}

	@Override
	protected void initUI() {
		mFormItem = (RFormItem2) getIntent().getSerializableExtra("Key1");
		String title = mFormItem.title;
		HashMap<String, String> source = mFormItem.source;
		if (mFormItem.isMulti) {
			addActionBar(title).getRight("完成").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> choose = new HashMap<>();
					// Builds the returned map from every ticked row, keyed by title with its
					// content as the value.
					for (RFormItem2 item : getAdapter().getList()) {
						if (item.isSelected) {
							choose.put(item.title, item.content);
						}
					}
					// An empty selection is sent as the single pair "-1" → "无", so the caller
					// never receives an empty map.
					if (choose.isEmpty()) {
						choose.put("-1", "无");
					}
					setResult(choose);
				}
			});
		} else {
			addActionBar(title);
		}
		getRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
		getRecyclerView().getRefreshableView().addItemDecoration(new RecyclerDivider());
		getAdapter().setItemClick(new OnListItemPartClickListener() {
			@Override
			public void onListItemPartClick(View view, Object data, int position) {
				RFormItem2 item = (RFormItem2) data;
				// Multi mode only flips the flag and redraws so bindView shows or hides the tick;
				// nothing is returned until 完成 is pressed.
				if (mFormItem.isMulti) {
					item.isSelected = !item.isSelected;
					getAdapter().notifyDataSetChanged();
				} else {
					HashMap<String, String> choose = new HashMap<>();
					choose.put(item.title, item.content);
					setResult(choose);
				}
			}
		});

		// source is a HashMap, so the row order follows its iteration order, not any order the
		// entries were added in.
		ArrayList<RFormItem2> data = new ArrayList<>();
		for (Map.Entry<String, String> item : source.entrySet()) {
			data.add(new RFormItem2(item.getKey(), item.getValue()));
		}

		// Pre-ticks rows already chosen: with source keys A, B, C and result keys {B}, only B
		// starts ticked. The break stops scanning after the first matching key.
		for (RFormItem2 item : data) {
			for (Map.Entry<String, String> origin : mFormItem.result.entrySet()) {
				if (TextUtils.equals(item.title, origin.getKey())) {
					item.isSelected = true;
					break;
				}
			}
		}
		// Clearing first makes the adapter hold exactly the rows just built.
		getAdapter().clear();
		getAdapter().addItems(data);
	}

	void setResult(HashMap<String, String> result) {
		// If the previous activity is neither of the two handled types, nothing is returned and
		// this screen stays open.
		Activity activity = com.ralvomex.xlibs.core.cache.ActivityManager.getInstance().findPreActivity(this);
		if (activity instanceof HealthDocModifyAct) {
			((HealthDocModifyAct) activity).chooseResult(result);
			finish();
		} else if (activity instanceof DiseaseChooseListAct) {
			((DiseaseChooseListAct) activity).chooseResult(result);
			finish();
		}
	}

	@Override
	protected BaseAdapter<RFormItem2> initAdapter() {
		return new BaseAdapter<RFormItem2>(mContext) {
			@Override
			public int getLayoutId() {
				return android.R.layout.simple_list_item_1;
			}

			@Override
			public void bindView(View view, final int position, final RFormItem2 item) {
				TextView textView = (TextView) view;
				textView.setText(item.content);
				textView.setBackgroundResource(R.drawable.list_selector);
				// A resource id of 0 leaves the right-hand drawable empty, so unticked rows show
				// no mark.
				int drawable = (item.isSelected) ? R.drawable.ico_selected : 0;
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
				setOnClick(view, item, position);
			}
		};
	}

	@Override
	protected boolean autoRefresh() {
		// Returns false; the rows come only from the local source map built in initUI.
		return false;
	}

	@Override
	public void onListItemPartClick(View view, Object data, int position) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void add(Activity activity) {

	}
}
