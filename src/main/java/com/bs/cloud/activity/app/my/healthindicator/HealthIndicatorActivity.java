/*
 * Shows the current user's health indicators, grouped by type. onCreate binds the action bar and
 * the container, then getHealthyDataTask posts a residentHpiList request carrying the user's
 * mpiId. Its callbacks switch between the loading, empty and error views. A non-empty result is
 * kept in listData and drawn by setHealthyData as one block per group, with one row per indicator.
 * taskGetData sends a separate signedResidentList request and keeps that result in allList.
 */
package com.bs.cloud.activity.app.my.healthindicator;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthindicator.HealthyIndicatorsBean;
import com.bs.cloud.model.healthindicator.HealthyIndicatorsDataBean;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class HealthIndicatorActivity extends BaseActivity {

	/**
	 * Set to the resident list from a successful, non-empty taskGetData response.
	 */
	private ArrayList<FamilyMemberVo> allList;

	/**
	 * Container for the rendered groups, assigned in findView; setHealthyData needs it set before
	 * it runs.
	 */
	private LinearLayout llHealthy;
	/**
	 * The last non-empty indicator list from getHealthyDataTask, the same list that setHealthyData
	 * draws.
	 */
	private ArrayList<HealthyIndicatorsBean> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_indicator);

		// findView must come before the request, because the success callback renders into
		// llHealthy, which findView assigns.
		findView();

		getHealthyDataTask();
	}

	private void taskGetData() {
		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Service-Id", "cas.signService");
		headers.put("X-Service-Method", "signedResidentList");
		headers.put("X-Access-Token", application.getAccessToken());
		ArrayList<String> bodys = new ArrayList<>();
		bodys.add(application.getUserInfo().mpiId);
		// Unlike getHealthyDataTask, onPrepare shows no loading view here, and a successful
		// response is only stored, not drawn.
		NetClient.post(baseActivity, "*.jsonRequest", headers, bodys, FamilyMemberVo.class, new NetClient.Listener<ArrayList<FamilyMemberVo>>() {
			@Override
			public void onPrepare() {
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<FamilyMemberVo>> result) {
				if (result.isSuccess()) {
					if (!result.isEmpty()) {
						restoreView();
						allList=result.data;
					} else {
						showEmptyView();
					}
				} else {
					showToast(result.getToast());
					// A server-reported failure shows the server's toast, then reuses the
					// transport-failure path so the error view appears as well.
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error) {
				showErrorView();
			}
		});
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("健康指标");
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}

			@Override
			public String getText() {
				return null;
			}

			@Override
			public void performAction(View view) {
				back();
			}
		});

		llHealthy = findViewById(R.id.detail);
	}

	/**
	 * The service id and method headers select the remote call and the access token goes with it;
	 * the body lists the mpiId first and a fixed string second.
	 */
	private void getHealthyDataTask() {
		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Service-Id", "cas.hpiResidentService");
		headers.put("X-Service-Method", "residentHpiList");
		headers.put("X-Access-Token", application.getAccessToken());
		ArrayList<String> bodys = new ArrayList<>();
		bodys.add(application.getUserInfo().mpiId);
		bodys.add("hcn.chaoyang");
		NetClient.post(baseActivity, "*.jsonRequest", headers, bodys, HealthyIndicatorsBean.class, new NetClient.Listener<ArrayList<HealthyIndicatorsBean>>() {
			// The loading view goes up before the call, and restoreView, showEmptyView or
			// showErrorView replaces it when the response arrives.
			@Override
			public void onPrepare() {
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<HealthyIndicatorsBean>> result) {
				if (result.isSuccess()) {
					if (!result.isEmpty()) {
						restoreView();
						listData = result.data;
						setHealthyData(listData);
					} else {
						showEmptyView();
					}
				} else {
					showToast(result.getToast());
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable error) {
				showErrorView();
			}
		});
	}

	/**
	 * removeAllViews first, so a repeated load replaces the groups instead of stacking duplicates;
	 * each group's rows go into that group's own R.id.item layout before the group joins the
	 * container.
	 */
	private void setHealthyData(List<HealthyIndicatorsBean> list) {
		llHealthy.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			HealthyIndicatorsBean bean = list.get(i);
			View mView = LayoutInflater.from(this).inflate(R.layout.layout_healthy_indicators_item, null);
			((TextView) mView.findViewById(R.id.type)).setText(bean.typeName);
			LinearLayout item = mView.findViewById(R.id.item);
			View line = mView.findViewById(R.id.line);

			// No separator above the first group
			if (i == 0) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}

			for (HealthyIndicatorsDataBean detailBean : bean.getItemList()) {
				// The range text joins the two limits with a tilde: lowerLimit 3.9 and upperLimit
				// 6.1 show as 3.9~6.1, and a null limit prints as the text null.
				View view = LayoutInflater.from(this).inflate(R.layout.layout_healthy_indicators_data, null);
				((TextView) view.findViewById(R.id.name)).setText(detailBean.hpiName);
				((TextView) view.findViewById(R.id.num)).setText(detailBean.lowerLimit + "~" + detailBean.upperLimit);
				((TextView) view.findViewById(R.id.unit)).setText(detailBean.hpiUnit);

				item.addView(view);
			}
			llHealthy.addView(mView);
		}
	}
}
