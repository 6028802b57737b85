/*
 * Shows one examination report: header fields, diagnosis texts and a two-column grid of report
 * pictures. The report either arrives ready in the intent (isDatail) or is fetched with NetClient
 * from cas.reportService, using one of two request shapes chosen by isHealthCard. Either way,
 * setView fills the screen from reportDetailVo. Pull-to-refresh repeats the fetch, and tapping a
 * picture opens ImgForFrescoActivity at that position with the whole picture list.
 */
package com.bs.cloud.activity.app.home.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.model.home.report.ReportVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RisReptorActivity extends BaseFrameActivity {
	TextView tv_labName;
	TextView tv_orgName;
	TextView tv_rpOrgName;
	TextView tv_createDt;
	TextView tv_reportDt;
	TextView tv_diagnose;
	TextView tv_examView;
	TextView tv_diagnoseOpinion;
	TextView tv_nopic;
	RecyclerView recyclerview;
	TextView text10;
	TextView name;
	TextView oddNumber;
	TextView tvComment;

	/**
	 * The report on screen; it comes from the "vo" extra or from a successful fetch, and stays
	 * null until one of them supplies it.
	 */
	ReportVo reportDetailVo;

	/**
	 * True when the caller passes the report itself, so nothing is fetched and refresh is turned
	 * off.
	 */
	boolean isDatail;

	/**
	 * Supplies odsId, localOrgId and sourceId for the getExamReport request, so it must be in the
	 * intent whenever isHealthCard is false and a fetch runs.
	 */
	ReportListVo reportListVo;

	String reportId;
	String orgId;
	String patientName;

	ImageAdapter adapter;
	/**
	 * Selects the directQueryReport request built from orgId, patientName and reportId instead of
	 * the reportListVo-based one.
	 */
	boolean isHealthCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_ris);

		// Binding has to come before findView, which uses recyclerview and tv_nopic.
		ButterKnife.bind(this);


		// All extras are read before findView, because findView checks isDatail.
		reportListVo = (ReportListVo) getIntent().getSerializableExtra("listVo");
		isDatail = getIntent().getBooleanExtra("isDatail", false);
		isHealthCard = getIntent().getBooleanExtra("isHealthCard", false);
		reportId = getIntent().getStringExtra("reportId");
		orgId = getIntent().getStringExtra("orgId");
		patientName = getIntent().getStringExtra("theName");

		findView();

		if (isDatail) {
			reportDetailVo = (ReportVo) getIntent().getSerializableExtra("vo");
			setView();
		} else {
			getDataTask();
		}
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle(getString(R.string.ris_report_title));
		actionBar.setBackGround(Color.WHITE);
		actionBar.setTitleColor(getResources().getColor(R.color.actionbar_bg));
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
				back();
			}

			@Override
			public int getDrawable() {
				return R.drawable.back_p;
			}

			@Override
			public String getText() {
				return null;
			}
		});
		initPtrFrameLayout();
		// A report handed in by the intent is not reloaded, so refresh is disabled after the
		// pull-to-refresh layout is set up.
		if (isDatail) {
			setEnable(false);
		}


		// The adapter starts without data; initGrid supplies the picture list once a report
		// exists.
		adapter = new ImageAdapter(null);
		adapter.setOnItemClickListener(adapterListener);
		recyclerview.setAdapter(adapter);
		RecyclerViewUtil.initGrid(baseContext, recyclerview, 2, R.color.transparent, R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
	}

	/**
	 * Date fields go through getTime, which cuts them to 10 characters. Name, report id and
	 * comment fall back to the empty-value string through StringUtil.notNull instead of getValue.
	 */
	void initHeader() {
		tv_labName.setText(getValue(reportDetailVo.examName));
		tv_orgName.setText(getValue(reportDetailVo.orgName));
		tv_rpOrgName.setText(getValue(reportDetailVo.rpOrgName));
		tv_createDt.setText(getTime(reportDetailVo.createDt));
		tv_reportDt.setText(getTime(reportDetailVo.reportDt));

		name.setText(StringUtil.notNull(reportDetailVo.name, getString(R.string.common_empty)));
		oddNumber.setText(StringUtil.notNull(reportDetailVo.reportId, getString(R.string.common_empty)));
		tvComment.setText(StringUtil.notNull(reportDetailVo.comment, getString(R.string.common_empty)));
	}

	/**
	 * Empty input gives the placeholder string. A longer value, for example 16 characters, keeps
	 * only its first 10, and values of 10 characters or fewer pass unchanged.
	 */
	public String getTime(String str) {
		if (StringUtil.isEmpty(str)) {
			return getString(R.string.common_empty);
		}
		return (str.length() > 10) ? str.substring(0, 10) : str;
	}

	void setView() {
		// This returns quietly, for example in detail mode when no "vo" extra was sent.
		if (reportDetailVo == null) {
			return;
		}
		initHeader();

		initGrid();
		TextView tv_diagnose = (TextView) findViewById(R.id.tv_diagnose);
		tv_diagnose.setText(getValue(reportDetailVo.diagnose));
		TextView tv_examView = (TextView) findViewById(R.id.tv_examView);
		tv_examView.setText(getValue(reportDetailVo.examView));
		TextView tv_diagnoseOpinion = (TextView) findViewById(R.id.tv_diagnoseOpinion);
		tv_diagnoseOpinion.setText(getValue(reportDetailVo.diagnoseOpinion));
	}

	private void initGrid() {
		// A null or zero-length pacs array shows the no-picture label and hides the grid.
		// Otherwise each array entry becomes one grid cell.
		if ((null == reportDetailVo.pacs) || (reportDetailVo.pacs.length <= 0)) {
			tv_nopic.setVisibility(View.VISIBLE);
			recyclerview.setVisibility(View.GONE);
		} else {
			tv_nopic.setVisibility(View.GONE);
			recyclerview.setVisibility(View.VISIBLE);
			adapter.setDatas(Arrays.asList(reportDetailVo.pacs));
		}
	}

	public String getValue(String temp) {
		// Besides null or empty text, the literal word null in any case and with surrounding
		// spaces, such as " NULL ", is shown as the placeholder. Non-empty values are returned
		// untrimmed.
		if (StringUtil.isEmpty(temp) || "null".equals(temp.trim().toLowerCase())) {
			return getString(R.string.common_empty);
		}
		return temp;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onRefresh() {
		getDataTask();
	}

	/**
	 * The id from ReportParamData is preferred. The logged-in user's mpiId is used only when that
	 * one is empty and user info exists, so the result can still be null or empty.
	 */
	private String gainMpiId() {
		String mpiId = ReportParamData.getMpiId();
		UserInfoVo userInfoVo = application.getUserInfo();
		if (TextUtils.isEmpty(mpiId) && userInfoVo != null) {
			mpiId = userInfoVo.mpiId;
		}
		return mpiId;
	}

	private void getDataTask() {
		ArrayMap<String, String> headers = new ArrayMap<>();
		headers.put("X-Access-Token", application.getAccessToken());

		ArrayList<Object> params = new ArrayList<>();

		// The health-card request sends positional parameters in a fixed order: orgId, the
		// constant "1", patientName, reportId.
		if (isHealthCard) {
			params.add(orgId);
			params.add("1");
			params.add(patientName);
			params.add(reportId);
			headers.put("X-Service-Id", "cas.reportService");
			headers.put("X-Service-Method", "directQueryReport");
		} else {
			ArrayMap<String, Object> map = new ArrayMap<>();
			map.put("odsId", reportListVo.odsId);
			map.put("localOrgId", reportListVo.localOrgId);
			map.put("sourceId", reportListVo.sourceId);
			params.add(map);
			headers.put("X-Service-Id", "cas.reportService");
			headers.put("X-Service-Method", "getExamReport");

			// The map is already in params, but it is the same object, so mpiId still goes out
			// with the request.
			map.put("mpiId", gainMpiId());
		}

		NetClient.post(baseActivity, "*.jsonRequest", headers, params, ReportVo.class, new NetClient.Listener<ReportVo>() {
			@Override
			public void onPrepare() {
				actionBar.startTitleRefresh();
			}

			@Override
			public void onSuccess(ResultModel<ReportVo> rm) {
				// The refresh indicators are stopped before the result is checked, so they end on
				// success, on an empty result and on a server-reported error alike.
				actionBar.endTitleRefresh();
				refreshComplete();
				if (rm.isSuccess()) {
					if (!rm.isEmpty()) {
						reportDetailVo = rm.data;
						setView();
					} else {
						showToast(R.string.common_data_null);
					}
				} else {
					showToast(rm.getToast());
				}
			}

			@Override
			public void onFaile(Throwable error) {
				// A failed request only stops the indicators; the previous report, if any, stays
				// on screen.
				actionBar.endTitleRefresh();
				refreshComplete();
			}
		});
	}

	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
			// The list is copied into an ArrayList so it can travel as an intent extra. Position
			// is sent as the index of the picture to show first.
			ArrayList<String> pics = new ArrayList<>(datas);
			Intent it = new Intent(baseContext, ImgForFrescoActivity.class);
			it.putExtra("imgList", pics);
			it.putExtra("index", position);
			startActivity(it);
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
			return false;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, String data, int position, int itemId) {

		}
	};

	/**
	 * Each cell is a SimpleDraweeView from item_banner, showing one picture path from the report's
	 * pacs array.
	 */
	static class ImageAdapter extends CommonAdapter<String> {
		public ImageAdapter(List<String> mDatas) {
			super(R.layout.item_banner, mDatas);
		}

		@Override
		protected void convert(ViewHolder holder, String imgUrl, int position) {
			SimpleDraweeView imgView = (SimpleDraweeView) holder.getConvertView();
			imgView.setBackgroundColor(ContextCompat.getColor(holder.getContext(), R.color.bg));
			int pad = (int) holder.getContext().getResources().getDimension(R.dimen.dp5);
			// Cells are square and half the screen width, matching the two-column grid; on a
			// 1080-pixel-wide screen each cell is 540 by 540.
			int wh = AppApplication.getWidthPixels() / 2;
			// Picture entries are relative, so each is appended to Constants.HttpImgUrl. Tapping a
			// failed image retries the load.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(Uri.parse(Constants.HttpImgUrl + imgUrl))
					.setTapToRetryEnabled(true)
					.build();

			ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
			layoutParams.width = wh;
			layoutParams.height = wh;
			imgView.setLayoutParams(layoutParams);

			imgView.setPadding(pad, pad, pad, pad);
			imgView.setController(controller);

			GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
			// The same default drawable serves as placeholder, failure and retry image, so a cell
			// never shows blank while loading or after an error.
			hierarchy.setFailureImage(R.drawable.pic_default);
			hierarchy.setPlaceholderImage(R.drawable.pic_default);
			hierarchy.setRetryImage(R.drawable.pic_default);

			// Cropping centres on the middle of the image.
			hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0.5f));
			imgView.setHierarchy(hierarchy);

			EffectUtil.addClickEffect(holder.getConvertView());
		}
	}
}
