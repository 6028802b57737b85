/*
 * Shows a fixed childhood vaccine schedule as a list of age groups, each expanding into its own
 * rows of vaccines. It also has a button that opens the PDF attachment screen. onCreate installs
 * the adapter and then calls initData, which fills it from a hard-coded list.
 */
package com.bs.cloud.activity.app.service.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.VaccineModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VaccineAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.vaccine_act_list);
		findActionBarWithBack("疫苗接种");

		findViewById(R.id.vl_pdf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(baseContext, VaccinePdfAct.class));
			}
		});

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vl_recycler);
		// mAdapter is assigned inside this call, and initData below depends on it being set;
		// calling initData before this line would hit a null adapter.
		recyclerView.setAdapter(mAdapter = new CommonAdapter<VaccineModel>(R.layout.vaccine_act_list_item) {
			@Override
			protected void convert(ViewHolder holder, VaccineModel item, int position) {
				holder.setText(R.id.vl_title, item.age);
				LinearLayout list = (LinearLayout) holder.getView(R.id.vl_list);
				// Recycled holders still carry the sub-rows of the group they showed before, so
				// these are cleared before the current group's vaccines are added.
				list.removeAllViews();
				for (int i = 0; i < item.vaccineDetail.size(); i++) {
					VaccineModel.VaccineDetailModel detail = item.vaccineDetail.get(i);
					// The view is inflated with attachToRoot false and then added explicitly, so
					// it takes the list's layout params without being added twice.
					View itemView = LayoutInflater.from(holder.getContext())
							.inflate(R.layout.vaccine_act_list_sub_item, list, false);
					((TextView) itemView.findViewById(R.id.vl_sub_title)).setText(detail.title);
					((TextView) itemView.findViewById(R.id.vl_sub_content)).setText(detail.subTitle);
					// Only the last sub-row hides its divider. For example, the 18月龄 group has
					// three vaccines, so dividers show under the first two and are hidden under
					// the third.
					itemView.findViewById(R.id.vl_sub_divider).setVisibility(i == item.vaccineDetail.size() - 1 ?
							View.GONE : View.VISIBLE);
					list.addView(itemView);
				}
			}
		});
		initData();
	}

	CommonAdapter<VaccineModel> mAdapter;

	private void initData() {
		List<VaccineModel> list = new ArrayList<>();
		// Each call passes an age label followed by alternating name and dose strings.
		list.add(VaccineModel.instance("出生时", "乙肝疫苗", "第1剂/共3剂", "卡介苗", "第1剂/共1剂"));
		list.add(VaccineModel.instance("1月龄", "乙肝疫苗", "第2剂/共3剂"));
		list.add(VaccineModel.instance("2月龄", "脊灰灭活疫苗", "第1剂/共1剂"));
		list.add(VaccineModel.instance("3月龄", "脊灰减毒活疫苗", "第1剂/共3剂",
				"百白破疫苗", "第1剂/共4剂"));
		list.add(VaccineModel.instance("4月龄", "脊灰减毒活疫苗", "第2剂/共3剂",
				"百白破疫苗", "第2剂/共4剂"));
		list.add(VaccineModel.instance("5月龄", "百白破疫苗", "第3剂/共4剂"));
		list.add(VaccineModel.instance("6月龄", "乙肝疫苗", "第3剂/共3剂",
				"A群流脑多糖疫苗", "第1剂/共2剂"));
		list.add(VaccineModel.instance("8月龄", "麻风疫苗",
				"麻风疫苗第1剂/共1剂", "乙脑减毒活疫苗", "第1剂/共2剂"));
		list.add(VaccineModel.instance("9月龄", "A群流脑多糖疫苗", "第2剂/共2剂"));
		list.add(VaccineModel.instance("18月龄", "百白破疫苗", "第4剂/共4剂",
				"麻腮风疫苗", "第1剂/共1剂",
				"甲肝减毒活疫苗", "第1剂/共1剂"));
		list.add(VaccineModel.instance("2岁龄", "乙脑减毒活疫苗", "第2剂/共2剂"));
		list.add(VaccineModel.instance("3岁龄", "A群C群流脑多糖疫苗", "第1剂/共2剂"));
		list.add(VaccineModel.instance("4岁龄", "脊灰减毒活疫苗", "第3剂/共3剂"));
		list.add(VaccineModel.instance("6岁龄", "白破疫苗", "第1剂/共1剂",
				"A群C群流脑多糖疫苗", "第2剂/共2剂"));
		// Clearing first means a repeated initData replaces the rows instead of appending
		// duplicates.
		mAdapter.clear();
		mAdapter.addDatas(list);
	}

	/**
	 * Left empty because views are looked up directly in onCreate.
	 */
	@Override
	public void findView() {

	}
}
