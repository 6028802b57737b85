/*
 * Edits a list of allergy-history records and sends them back to HealthDocModifyAct. Each record
 * is a card that holds its own nested list of form fields. initUI turns mFormItem.originList into
 * RFormList cards whose first three fields carry the type, confirm date and description. "添加"
 * appends a card built from getFormItems. Save converts every card back into an AllergyHistory and
 * stops if any type or description is empty. A field click opens a date picker, opens
 * DiseaseChooseItemAct, or just remembers the field. mCurrent and mPosition keep the last
 * remembered field and its click position, so that chooseResult, called by DiseaseChooseItemAct,
 * can write the pick back.
 */
package com.bs.cloud.activity.app.disease;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.HealthDictionary;
import com.bs.cloud.activity.app.home.healthrecord.HealthDocModifyAct;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.customview.EnterView;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.HealthDocVo2;
import com.bs.cloud.model.RFormItem2;
import com.bs.cloud.model.RFormList;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.util.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DiseaseChooseListAct extends BaseListAct<RFormList> {

	RFormItem2 mFormItem;
	/**
	 * The field last clicked with category 11 or 12; it stays null until such a click, and
	 * chooseResult writes into it.
	 */
	RFormItem2 mCurrent;
	/**
	 * The position passed with that same click; chooseResult uses it to refresh the adapter.
	 */
	int mPosition;

	public static void open(Context context, RFormItem2 formItem) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("Key1", formItem);
		IntentHelper.openClass(context, DiseaseChooseListAct.class, bundle);
	}

	@Override
	public int getLayoutId() {
		return R.layout.disease_act_choose_list;
	}

	@Override
	protected void initUI() {
		mFormItem = (RFormItem2) getIntent().getSerializableExtra("Key1");
		getRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
		RecyclerViewUtil.initLinearV(mContext, getRecyclerView().getRefreshableView(), R.color.bg, R.dimen.dp10);

		addActionBar(mFormItem.title).getRight("添加").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RFormList list = new RFormList();
				list.formItems = mFormItem.getFormItems();
				getAdapter().getList().add(list);
				getAdapter().notifyItemInserted(getAdapter().getItemCount());
			}
		});

		ArrayList<RFormList> lists = new ArrayList<>();
		// Each history becomes one card, and fields 0 to 2 are indexed directly, so getFormItems
		// must return at least three fields. Field 0 gets both display text and a result map built
		// from the same comma-separated code string.
		for (HealthDocVo2.AllergyHistory history : mFormItem.originList) {
			RFormList list = new RFormList();
			list.formItems = mFormItem.getFormItems();
			list.formItems.get(0).content = getAllergyHistory(history.pastHisTypeCode);
			list.formItems.get(0).result = getResult(history.pastHisTypeCode);
			list.formItems.get(1).content = history.confirmDate;
			list.formItems.get(2).content = history.diseaseText;
			lists.add(list);
		}
		getAdapter().clear();
		getAdapter().addItems(lists);

		$(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<HealthDocVo2.AllergyHistory> result = new ArrayList<>();
				// Every card is checked in order. The first card with an empty type or description
				// shows the toast and aborts the whole save, so nothing is returned.
				for (RFormList list : getAdapter().getList()) {
					HealthDocVo2.AllergyHistory history = new HealthDocVo2.AllergyHistory();
					// Field 0's content goes through getAllergyHistory, the same conversion used
					// when the cards are loaded.
					history.pastHisTypeCode = getAllergyHistory(list.formItems.get(0).content);
					history.confirmDate = list.formItems.get(1).content;
					history.diseaseText = list.formItems.get(2).content;
					if (TextUtils.isEmpty(history.pastHisTypeCode) || TextUtils.isEmpty(history.diseaseText)) {
						showToast("类型与描述不能为空");
						return;
					}
					result.add(history);
				}
				Activity activity = com.ralvomex.xlibs.core.cache.ActivityManager.getInstance().findPreActivity(DiseaseChooseListAct.this);
				// The result only reaches a HealthDocModifyAct; for any other previous activity
				// the screen stays open.
				if (activity instanceof HealthDocModifyAct) {
					((HealthDocModifyAct) activity).chooseListResult(result);
					finish();
				}
			}
		});
	}

	@Override
	protected BaseAdapter<RFormList> initAdapter() {
		return new BaseAdapter<RFormList>(mContext) {
			@Override
			public int getLayoutId() {
				return R.layout.disease_list_parent;
			}

			@Override
			public void bindView(View view, final int position, final RFormList list) {
				// position is captured when the card is bound. After a removal every card is
				// rebound so that each delete button gets its new index.
				ViewHolder.get(view, R.id.disease_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getAdapter().getList().remove(position);
						getAdapter().notifyDataSetChanged();
					}
				});
				RecyclerView recyclerView = (RecyclerView) ViewHolder.get(view, R.id.disease_childs);
				recyclerView.setNestedScrollingEnabled(false);
				recyclerView.addItemDecoration(new RecyclerDivider());

				BaseAdapter<RFormItem2> adapter = new BaseAdapter<RFormItem2>(mContext) {
					@Override
					public int getLayoutId() {
						return R.layout.disease_act_diabetes_edit_item;
					}

					@Override
					public void bindView(View view, int i, final RFormItem2 disease_child) {
						// All four field widgets are hidden first and the switch shows only the
						// one for this type, so a recycled row keeps no widget from its previous
						// field; any other type shows none.
						ViewHolder.get(view, R.id.edit_enter).setVisibility(View.GONE);
						final ShowView edit_show = (ShowView) ViewHolder.get(view, R.id.edit_show);
						edit_show.setVisibility(View.GONE);
						final TextView edit_unit = (TextView) ViewHolder.get(view, R.id.edit_unit);
						edit_unit.setVisibility(View.GONE);
						SelectView edit_select = (SelectView) ViewHolder.get(view, R.id.edit_select);
						edit_select.setVisibility(View.GONE);

						// 0: editable field, 1: read-only field, 2: selectable field
						switch (disease_child.type) {
							case 0:
								ViewHolder.get(view, R.id.edit_enter).setVisibility(View.VISIBLE);
								final EnterView edit_edit = (EnterView) ViewHolder.get(view, R.id.edit_edit);
								edit_edit.setTitle(disease_child.title);
								edit_edit.setText(disease_child.content);
								// Removes the watcher this field stored earlier before adding a
								// new one, so rebinding does not stack watchers on the same field.
								if (disease_child.TextWatcherCompat != null) {
									edit_edit.removeTextChangedListener(disease_child.TextWatcherCompat);
								}
								edit_edit.addTextChangedListener(disease_child.TextWatcherCompat = new TextWatcherCompat() {
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										edit_edit.manageClearButton();
									}

									@Override
									public void afterTextChanged(Editable s) {
										// Typed text is written into content, which is what save
										// reads later.
										disease_child.content = s.toString();
									}
								});
								if (disease_child.isNumber || disease_child.isDecimal) {
									// isNumber takes priority. Only when isDecimal is set alone
									// does the field also accept a decimal point.
									edit_edit.setInputType(disease_child.isNumber ? EditorInfo.TYPE_CLASS_NUMBER : EditorInfo.TYPE_CLASS_NUMBER |
											EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
								} else {
									edit_edit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
								}
								// The unit label stays hidden by the earlier reset unless the
								// field has a non-empty unit.
								if (!TextUtils.isEmpty(disease_child.unit)) {
									edit_unit.setText(disease_child.unit);
									edit_unit.setVisibility(View.VISIBLE);
								}
								break;
							case 1:
								edit_show.setVisibility(View.VISIBLE);
								edit_show.setTitle(disease_child.title);
								edit_show.setText(disease_child.content);
								break;
							case 2:
								edit_select.setVisibility(View.VISIBLE);
								setOnClick(edit_select, disease_child, position);
								edit_select.setTitle(disease_child.title);
								edit_select.setText(disease_child.content);
								break;
						}
					}
				};
				recyclerView.setAdapter(adapter);
				adapter.addItems(list.formItems);
				adapter.setItemClick(new OnListItemPartClickListener() {
					@Override
					public void onListItemPartClick(View view, Object data, int position) {
						final RFormItem2 disease_child = (RFormItem2) data;
						// 10: pick a date, 11: choose from a list, 12: only remember the item
						switch (disease_child.category) {
							case 10:
								new DiseaseWork().chooseDatePicker(mContext, new FastHttp.CallBack<String>() {
									@Override
									public void onCall(String info) {
										// The picked date becomes the field's content; onFail does
										// nothing, so a failed pick leaves the field unchanged.
										disease_child.content = info;
										getAdapter().notifyItemChanged(position);
									}

									@Override
									public void onFail(String info, int code) {
									}
								});
								break;
							case 11:
								// The field is remembered before opening the chooser, so the map
								// it returns through chooseResult lands on this field.
								mCurrent = disease_child;
								mPosition = position;
								DiseaseChooseItemAct.open(mContext, disease_child);
								break;
							// Category 12 only records the field and position without opening
							// anything.
							case 12:
								mCurrent = disease_child;
								mPosition = position;
								break;
						}
					}
				});

			}
		};
	}

	@Override
	public void onListItemPartClick(View view, Object data, int position) {
	}

	/**
	 * Must only run after a category 11 or 12 click has set mCurrent, because mCurrent starts
	 * null.
	 */
	public void chooseResult(HashMap<String, String> result) {
		mCurrent.setResult(result);
		getAdapter().notifyItemChanged(mPosition);
	}

	@Override
	protected boolean autoRefresh() {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	/**
	 * Splits the comma-separated codes, looks each one up in field 0's source via
	 * HealthDictionary.containsValue, and joins the results with commas. For "1,3" this builds
	 * lookup(1) + "," + lookup(3) + "," and then trims the last comma. split always yields at
	 * least one element, so history ends with a comma and the trim always runs.
	 */
	public String getAllergyHistory(String pastHisTypeCode) {
		String[] keys = pastHisTypeCode.split(",");
		String history = "";
		for (String key : keys) {
			history += HealthDictionary.containsValue(mFormItem.formItems.get(0).source, key) + ",";
		}
		if (!TextUtils.isEmpty(history)) {
			return history.substring(0, history.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * Maps each code to its lookup with a trailing comma that is not trimmed. For example, "1,3"
	 * gives {"1": lookup(1) + ",", "3": lookup(3) + ","}. A repeated code keeps a single key.
	 */
	public HashMap<String, String> getResult(String pastHisTypeCode) {
		HashMap<String, String> result = new HashMap<>();
		String[] keys = pastHisTypeCode.split(",");
		for (String key : keys) {
			result.put(key, HealthDictionary.containsValue(mFormItem.formItems.get(0).source, key) + ",");
		}
		return result;
	}
}
