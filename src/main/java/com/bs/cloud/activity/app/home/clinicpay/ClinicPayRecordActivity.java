/*
 * Shows one patient's paid clinic-fee records at one organization and lets the user filter them
 * and open related screens. onCreate reads the org, user and record-type extras, builds the list
 * in findView and calls taskGetData; the record type picks the service method and request body. A
 * successful fetch stores the full result in dataList and calls doFilter, which shows either all
 * of it or only the records whose fee type code is ticked in the filter popup. For the history
 * type, the popup's OK button fetches again with startTime and endTime. For the other types it
 * filters locally. Item buttons open navigation, report or medical screens, or a dialog with a
 * barcode drawn on an io thread.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.finddoctor.HospitalNavigationActivity;
import com.bs.cloud.activity.app.home.report.ReportSpActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.clinicpay.PayedOptVo;
import com.bs.cloud.model.clinicpay.RecordGuidesVo;
import com.bs.cloud.model.clinicpay.RecordVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.zxing.BarcodeCreater;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * App-问诊缴费-缴费记录
 *
 */
public class ClinicPayRecordActivity extends BaseFrameActivity{
	/**
	 * Request code for the org chooser started by goSelectOrg; onActivityResult reloads only for
	 * this code.
	 */
	private static final int REQUEST_ORG = 1;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.layFilter)
	RelativeLayout layFilter;
	@BindView(R.id.ivFilter)
	ImageView ivFilter;
	MyAdapter adapter;
	/**
	 * Selects one of three query modes (today, history, or the mode sent as filterPayedRecords);
	 * the fetch, the popup's time section and the OK action all branch on it.
	 */
	PayedOptVo recordType;
	OrgBaseVo orgVo;
	UserInfoVo userInfoVo;
	/** 缴费类型 */
	String curFeeType;
	
	/**
	 * Popup and its views are created lazily on the first showFilterPop, so these stay null until
	 * the filter is opened once.
	 */
	PopupWindow popFilter;
	FilterAdapter timeFilterAdapter,feeFilterAdapter;
	TextView tvStartTime,tvEndTime;
	View layCustom;
	/** 记录开始时间 */
	String startTime;
	/** 记录结束时间 */
	String endTime;
	/** 记录列表 */
	ArrayList<RecordVo> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinicpay_record);
		ButterKnife.bind(this);
		// All three extras are required: findView and taskGetData dereference orgVo, userInfoVo
		// and recordType without null checks.
		orgVo = (OrgBaseVo) getIntent().getSerializableExtra("orgVo");
		userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfoVo");
		recordType = (PayedOptVo) getIntent().getSerializableExtra("recordType");
		// Must run before taskGetData, which uses the actionBar and adapter set up here.
		findView();
		setListener();
		// History mode starts with a 90-day window ending today, so the first fetch and the
		// popup's date fields use it.
		if (recordType.isTypeHis()) {
			setCustomTime(90);
		}
		taskGetData();
	}
	/**
	 * Opens the org chooser with its section labels; the chosen org comes back through
	 * onActivityResult with REQUEST_ORG.
	 */
	private void goSelectOrg() {
		Intent intent = new Intent(baseContext, ClinicPayOrgChooseActivity.class);
		intent.putExtra("LOCATION", "当前定位医院");
		intent.putExtra("HIS_HINT", "最近访问医院");
		intent.putExtra("HINT", "已开通诊间支付医院");
		startActivityForResult(intent,REQUEST_ORG);
	}
	/**
	 * Replaces the shown list with ten records that set only barCode and feeNo, suffixed with the
	 * index 0 to 9; dataList is left untouched.
	 */
	public void setTestData(){
		ArrayList<RecordVo>	list= new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			RecordVo vo = new RecordVo();
			vo.barCode = "123456"+i;
			vo.feeNo = "2222"+i;
			list.add(vo);
		}
		adapter.setDatas(list);
	}
	/**
	 * Only onItemViewClick does work; MyAdapter calls it with the tapped child view, so the switch
	 * tells the four buttons apart by view id.
	 */
	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordVo>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordVo> datas, int position) {
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, RecordVo vo, int position, int flagPosition) {
			switch (view.getId()){
				case R.id.tvNavigate:
					// The navigation screen takes a HotHospitalVo under "vo", so the current org's
					// fields are copied into a new one.
					Intent intentNav = new Intent(baseContext, HospitalNavigationActivity.class);
					HotHospitalVo hotVo = new HotHospitalVo();
					hotVo.orgId = orgVo.orgId;
					hotVo.orgFullName = orgVo.orgFullName;
					hotVo.orgNature = orgVo.orgNature;
					hotVo.orgLevel = orgVo.orgLevel;
					hotVo.orgAddress = orgVo.orgAddress;
					hotVo.orgLevelText = orgVo.orgLevelText;
					intentNav.putExtra("vo", hotVo);
					startActivity(intentNav);
					break;
				case R.id.tvReport:
					// A check report opens with reportType "2" and an exam report with "1", both
					// keyed by the record's barcode; if neither applies, the tap does nothing.
					if (vo.isCheckReport()) {
						Intent intent = new Intent(baseContext, ReportSpActivity.class);
						intent.putExtra("personName", userInfoVo.personName);
						intent.putExtra("orgId", orgVo.orgId);
						intent.putExtra("orgName", orgVo.orgFullName);
						intent.putExtra("reportType", "2");
						intent.putExtra("barcode", vo.gainBarcode());
						startActivity(intent);
					}else if (vo.isExamReport()) {
						Intent intent = new Intent(baseContext, ReportSpActivity.class);
						intent.putExtra("personName", userInfoVo.personName);
						intent.putExtra("orgId", orgVo.orgId);
						intent.putExtra("orgName", orgVo.orgFullName);
						intent.putExtra("reportType", "1");
						intent.putExtra("barcode", vo.gainBarcode());
						startActivity(intent);
					}
					break;
				case R.id.tvMedical:
					Intent intent = new Intent(baseContext, ClinicPayMedicalListActivity.class);
					intent.putExtra("orgId", orgVo.orgId);
					intent.putExtra("recordVo", vo);
					startActivity(intent);
					break;
				case R.id.ivBarcode:
					showBarcodeDialog(vo);
					break;
			}
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordVo> datas, int position) {
			return false;
		}
	};
	/**
	 * The filter header toggles the popup; the icon is switched to its selected state before
	 * showing, and the popup's dismiss listener restores it.
	 */
	private void setListener(){
		EffectUtil.addClickEffect(layFilter);
		layFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popFilter != null && popFilter.isShowing()) {
					popFilter.dismiss();
				}else{
					ivFilter.setImageResource(R.drawable.filter_select);
					showFilterPop();
				}
			}
		});
	}
	/**
	 * Builds the popup once and caches it, so the chip selections and custom dates persist between
	 * openings; later calls only show it again.
	 */
	private void showFilterPop() {
		if (popFilter == null) {
			View view = getLayoutInflater().inflate(R.layout.view_pop_clinicpay_record,null);
			// The popup covers the whole window, so a tap on mainView is treated as a tap outside
			// the filter panel and closes it.
			view.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popFilter.dismiss();
				}
			});
			RecyclerView rvTime = view.findViewById(R.id.rvTime);
			RecyclerView rvFee = view.findViewById(R.id.rvFee);
			View layTime = view.findViewById(R.id.layTime);
			layCustom = view.findViewById(R.id.layCustom);
			tvStartTime = view.findViewById(R.id.tvStartTime);
			tvEndTime = view.findViewById(R.id.tvEndTime);

			TextView tvReset = view.findViewById(R.id.tvReset);
			TextView tvOk = view.findViewById(R.id.tvOk);
			// Today and null modes hide the time section and never create timeFilterAdapter, which
			// is why reset touches that adapter only in history mode.
			if (recordType.isTypeTody() || recordType.isTypeNull()){
				layTime.setVisibility(View.GONE);
			}else if (recordType.isTypeHis()){
				//自定义时间筛选
				layTime.setVisibility(View.VISIBLE);
				ArrayList<ChoiceItem> listTime = initFilterTimeData();
				timeFilterAdapter = new FilterAdapter(listTime);
				timeFilterAdapter.setOnItemClickListener(timeAdapterListener);
				rvTime.setAdapter(timeFilterAdapter);
				RecyclerViewUtil.initGrid(baseContext,rvTime,3,R.color.transparent,R.dimen.dp10);

				// Shows the window already set by setCustomTime, so the fields match what the next
				// fetch will send.
				tvStartTime.setText(startTime);
				tvEndTime.setText(endTime);
				tvStartTime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 1 writes startTime and type 2 writes endTime when a date is picked.
						showDatePicker(tvStartTime,1);
					}
				});
				tvEndTime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDatePicker(tvEndTime,2);
					}
				});
			}
			//收费类型
			ArrayList<ChoiceItem> listFee = initFilterFeeData();
			feeFilterAdapter = new FilterAdapter(listFee);
			feeFilterAdapter.setOnItemClickListener(feeAdapterListener);
			rvFee.setAdapter(feeFilterAdapter);
			RecyclerViewUtil.initGrid(baseContext,rvFee,3,R.color.transparent,R.dimen.dp10);

			EffectUtil.addClickEffect(tvReset);
			EffectUtil.addClickEffect(tvOk);
			tvReset.setOnClickListener(new View.OnClickListener() {
				// Reset only clears the selections and, in history mode, restores the 90-day
				// window; nothing is refetched until OK is pressed.
				@Override
				public void onClick(View v) {
					//重新选
					if (recordType.isTypeHis()){
						setCustomTime(90);
						layCustom.setVisibility(View.GONE);
						timeFilterAdapter.setAllSelected(false);
						timeFilterAdapter.notifyDataSetChanged();
					}
					feeFilterAdapter.setAllSelected(false);
					feeFilterAdapter.notifyDataSetChanged();
				}
			});
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popFilter.dismiss();
					//筛选列表
					if (recordType.isTypeHis()) {
						taskGetData();
					} else {
						doFilter();
					}
				}
			});
			// Focusable and full screen, with a fully transparent ColorDrawable background so
			// outside touches and the back key can dismiss it.
			popFilter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
			popFilter.setAnimationStyle(android.R.style.Animation_Dialog);
			popFilter.setOutsideTouchable(true);
			popFilter.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0);
			popFilter.setBackgroundDrawable(dw);
			popFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ivFilter.setImageResource(R.drawable.filter_default);
				}
			});
		}
		PopupWindowCompats.showAsDropDown(popFilter,layFilter);
	}

	/**
	 * Derives the displayed list from dataList. With no data it returns and leaves the adapter as
	 * it is.
	 */
	private void doFilter() {
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		//按收费类型筛选
		List<ChoiceItem> listFee = null;
		if (feeFilterAdapter != null) {
			listFee = feeFilterAdapter.getSelectedData();
		}
		ArrayList<RecordVo> listFilter = new ArrayList<>();
		// getSelectedData keeps list order, so when "全部" (empty index) is ticked it comes first
		// and the full list is shown; no selection also shows everything.
		if (listFee != null && !listFee.isEmpty() && !TextUtils.isEmpty(listFee.get(0).index)) {
			for (RecordVo vo : dataList) {
				// Keeps a record if its feeTypeCode matches any ticked code; break stops a record
				// from being added twice. For example, ticking 21 and 31 keeps only records with
				// code "21" or "31".
				for (ChoiceItem item : listFee) {
					if (TextUtils.equals(vo.feeTypeCode, item.index)) {
						listFilter.add(vo);
						break;
					}
				}
			}
			adapter.setDatas(listFilter);
		}else{
			adapter.setDatas(dataList);
		}
	}

	/**
	 * 选择开始或结束日期
	 */
	private void showDatePicker(final TextView textView, final int type) {
		Date date = null;
		long time = 0;
		// Opens on the date currently in the field; if the field is empty or does not parse, time
		// stays 0 and the picker opens on today.
		if (TextUtils.isEmpty(textView.getText().toString())){
		}else{
			date = DateUtil.getDateTime("yyyy-MM-dd",textView.getText().toString());
			if(date != null){
				time = date.getTime();
			}
		}
		Calendar calendar = Calendar.getInstance();
		if (time != 0) {
			calendar.setTimeInMillis(time);
		}
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePicker = new DatePickerDialog(baseContext, AlertDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so 8 becomes "09" and 9 becomes "10"; days up to 9
				// get a leading zero, giving the same yyyy-MM-dd form that DateUtil parses.
				String month = monthOfYear<=8 ? "0"+(monthOfYear+1) : String.valueOf(monthOfYear+1);
				String day = dayOfMonth<=9 ? "0"+dayOfMonth : String.valueOf(dayOfMonth);
				String time = year+"-"+month+"-"+day;
				textView.setText(time);
				if(type == 1){
					startTime = time;
				}else{
					endTime = time;
				}
			}
		}, mYear, mMonth, mDay);
		// Dates after today cannot be picked.
		datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePicker.show();
	}

	/**
	 * Each index is a day count handed to setCustomTime; the empty index marks the custom choice,
	 * which shows the date pickers instead.
	 */
	private ArrayList<ChoiceItem> initFilterTimeData(){
		ArrayList<ChoiceItem> list = new ArrayList<>();
		list.add(new ChoiceItem("1", "一天"));
		list.add(new ChoiceItem("7", "一周"));
		list.add(new ChoiceItem("30", "一月"));
		list.add(new ChoiceItem("", "自定义"));
		return list;
	}
	/**
	 * Indexes are compared with RecordVo.feeTypeCode. The empty-index "全部" entry must stay at
	 * position 0 because handleSelectedData and doFilter assume it is there.
	 */
	private ArrayList<ChoiceItem> initFilterFeeData(){
		ArrayList<ChoiceItem> list = new ArrayList<>();
		list.add(new ChoiceItem("", "全部"));
		list.add(new ChoiceItem("11", "挂号"));
		list.add(new ChoiceItem("21", "西药"));
		list.add(new ChoiceItem("22", "成药"));
		list.add(new ChoiceItem("23", "中草药"));
		list.add(new ChoiceItem("31", "检验"));
		list.add(new ChoiceItem("41", "检查"));
		list.add(new ChoiceItem("51", "治疗"));
		list.add(new ChoiceItem("61", "手术"));
		return list;
	}
	/**
	 * Single choice: clears all chips, then marks the tapped one. A preset such as "7" sets a
	 * 7-day window ending today and hides the custom row.
	 */
	MultiItemTypeAdapter.OnItemClickListener timeAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ChoiceItem>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
			ChoiceItem vo = datas.get(position);
			timeFilterAdapter.setAllSelected(false);
			vo.isChoice = true;
			timeFilterAdapter.notifyDataSetChanged();
			if (TextUtils.isEmpty(vo.index)){
				layCustom.setVisibility(View.VISIBLE);
			}else{
				layCustom.setVisibility(View.GONE);
				setCustomTime(Integer.parseInt(vo.index));
			}
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, ChoiceItem vo, int position, int flagPosition) {

		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
			return false;
		}
	};
	
	/**
	 * Multiple choice: the tap toggles the chip. Toggling "全部" sets every chip to its new state;
	 * toggling any other chip recomputes "全部" from the rest.
	 */
	MultiItemTypeAdapter.OnItemClickListener feeAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ChoiceItem>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
			ChoiceItem vo = datas.get(position);
			vo.isChoice = !vo.isChoice;
			if (TextUtils.isEmpty(vo.index)) {
				feeFilterAdapter.setAllSelected(vo.isChoice);
			}else{
				handleSelectedData(datas);
			}
			feeFilterAdapter.notifyDataSetChanged();
			curFeeType = vo.index;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, ChoiceItem vo, int position, int flagPosition) {

		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
			return false;
		}
	};

	/**
	 * The dialog is 80% of the screen width. The barcode is that width less 20dp on each side,
	 * with its height at width/2.5; for example, 864px minus 2×60px gives 744×297.
	 */
	private void showBarcodeDialog(final RecordVo recordVo) {
		final Dialog barcode_dialog = new Dialog(baseContext, R.style.alertDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.dialog_my_barcode, null);
		TextView tvName = view.findViewById(R.id.tvName);
		TextView tvInfo = view.findViewById(R.id.tvInfo);
		TextView tvBarcode = view.findViewById(R.id.tvBarcode);
		final ImageView ivBarcode = view.findViewById(R.id.ivBarcode);
		tvName.setText(StringUtil.notNull(recordVo.patientName));
		tvInfo.setText(recordVo.getSexStr()+"  "+recordVo.age);
		tvBarcode.setText(StringUtil.notNull(recordVo.gainBarcode()));
		// A one-slot array lets the background callback store the bitmap where the dismiss
		// listener can reach it.
		final Bitmap[] bitmap = new Bitmap[1];
		Observable.create(new ObservableOnSubscribe<Bitmap>() {
			@Override
			public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
				// Drawing runs on an io thread; onNext runs on the main thread, where the
				// ImageView may be touched.
				int winWidth = AppApplication.getWidthPixels() * 80 / 100;
				int padding = DensityUtil.dip2px(20);
				bitmap[0] = BarcodeCreater.creatBarcode(baseContext, recordVo.gainBarcode(), winWidth - padding*2, (int) ((winWidth - padding*2)/2.5), false);
				emitter.onNext(bitmap[0]);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
					}
				}).subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(Bitmap bm) {
				ivBarcode.setImageBitmap(bm);
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
		int width = AppApplication.getWidthPixels() * 80 / 100;
		barcode_dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		barcode_dialog.setCancelable(true);
		barcode_dialog.setCanceledOnTouchOutside(true);
		barcode_dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				// If the dialog is closed before the bitmap is ready, the slot is still null and
				// nothing is recycled.
				if (bitmap != null && bitmap.length > 0 && bitmap[0] != null) {
					bitmap[0].recycle();
				}
			}
        });
		barcode_dialog.show();
	}
    /**
     * Sets entry 0 ("全部") to true only when every entry after it is chosen. For example, ticking
     * all eight specific types ticks "全部", and unticking one clears it. Lists of size 0 or 1 are
     * left alone.
     */
    private void handleSelectedData(List<ChoiceItem> datas){
    	if (datas != null && datas.size()>1) {
			boolean isAll = true;
			for (int i = 1; i < datas.size(); i++) {
				if (!datas.get(i).isChoice) {
					isAll = false;
				}
			}
			datas.get(0).isChoice = isAll;
		}
    }
    
    /**
     * endTime is today and startTime is customDay−1 days earlier, so the window covers customDay
     * days; 1 gives start equal to end.
     */
    private void setCustomTime(int customDay){
    	//自定义时间
		Calendar calendar = Calendar.getInstance();
		endTime = DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis());
		// The result can be zero or negative; the lenient default Calendar rolls back into earlier
		// months. On the 5th with 7 days, day −1 is the second-to-last day of the previous month,
		// six days back.
		int day = calendar.get(Calendar.DAY_OF_MONTH)-customDay+1;
		calendar.set(Calendar.DAY_OF_MONTH, day);
		startTime = DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis());
    }
	/**
	 * Sets the action bar to the org name with a back button, starts pull-to-refresh, wires the
	 * record list to adapterListener, and titles the list by record type.
	 */
	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle(StringUtil.notNull(orgVo.orgFullName));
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

		initPtrFrameLayout();
		adapter = new MyAdapter();
		adapter.setOnItemClickListener(adapterListener);
		RecyclerViewUtil.initLinearV(baseContext,recyclerview,R.color.divider2bg,R.dimen.dp0_6,R.dimen.dp15,R.dimen.dp0);
		recyclerview.setAdapter(adapter);
		tvTitle.setText(recordType.getTypeStr());
	}

	/**
	 * The request body always starts with mpiId and orgId, followed by either the date window or
	 * the literal "2", depending on the mode.
	 */
	private void taskGetData() {
		final ArrayMap<String, String> map = new ArrayMap<>();
		map.put("X-Service-Id", "cas.diagnosisPayTradeService");
		map.put("X-Access-Token", application.getAccessToken());
		ArrayList<String> body = new ArrayList<>();
		body.add(userInfoVo.mpiId);
		if (recordType.isTypeTody()) {
			map.put("X-Service-Method", "findPayedRecords");
			body.add(orgVo.orgId);
			// Today mode overwrites startTime and endTime with today on every fetch.
			setCustomTime(1);
			body.add(startTime);
			body.add(endTime);
		}else if (recordType.isTypeNull()) {
			map.put("X-Service-Method", "filterPayedRecords");
			body.add(orgVo.orgId);
			body.add("2");
		}else if (recordType.isTypeHis()) {
			map.put("X-Service-Method", "findPayedRecords");
			body.add(orgVo.orgId);
			body.add(startTime);
			body.add(endTime);
		}
		NetClient.post(baseActivity, "*.jsonRequest", map, body, RecordVo.class, new NetClient.Listener<ArrayList<RecordVo>>() {
			@Override
			public void onPrepare() {
				actionBar.startTitleRefresh();
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<RecordVo>> resultModel) {
				actionBar.endTitleRefresh();
				refreshComplete();
				// A non-empty result replaces dataList, and doFilter then reapplies the current
				// fee selection to it.
				if (resultModel.isSuccess()) {
					if (!resultModel.isEmpty()) {
						restoreView();
						adapter.setDatas(resultModel.data);
						dataList = resultModel.data;

						doFilter();
					} else {
						showEmptyView(createView());
					}
				} else {
					showToast(resultModel.getToast());
					// A result flagged isError shows the empty view; any other failure goes
					// through onFaile to the error view.
					if (resultModel.isError()) {
						showEmptyView(createView());
					} else {
						onFaile(null);
					}
				}
			}

			@Override
			public void onFaile(Throwable error) {
				actionBar.endTitleRefresh();
				refreshComplete();
				showErrorView();
			}
		});
	}

	/**
	 * Empty-state view; its tv_hospital entry is set to GONE here, and its click would open the
	 * org chooser.
	 */
	private View createView() {
		View view = View.inflate(baseContext, R.layout.inflate_unpay_null, null);
		view.findViewById(R.id.tv_hospital).setVisibility(View.GONE);
		view.findViewById(R.id.tv_hospital).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSelectOrg();
			}
		});
		return view;
	}


	/**
	 * Replaces the current org with the chosen one, updates the title and fetches again for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ORG){
			orgVo = (OrgBaseVo) data.getSerializableExtra("orgVo");
			actionBar.setTitle(StringUtil.notNull(orgVo.orgFullName));
			taskGetData();
		}
	}
	/**
	 * Pull-to-refresh repeats the fetch with the current mode, org and window.
	 */
	@Override
	public void onRefresh() {
		taskGetData();
	}

	@Override
	public boolean isEmpty() {
		// True only once the adapter exists and holds no rows.
		return adapter != null && adapter.isEmpty();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Grid of filter chips. Each ChoiceItem's isChoice field is the selection state; listeners
	 * change it directly and then call notifyDataSetChanged.
	 */
	static class FilterAdapter extends CommonAdapter<ChoiceItem> {
		public FilterAdapter (List<ChoiceItem> datas) {
			super(R.layout.item_clinicpay_filter, datas);
		}
		@Override
		protected void convert(ViewHolder holder, ChoiceItem vo, int position) {
			final TextView textView = holder.getView(R.id.tvName);
			textView.setText(vo.itemName);
			if (vo.isChoice) {
				textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));
				textView.setBackgroundResource(R.drawable.white_small_round_rect_linegreen);
			} else {
				textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.gray_text));
				textView.setBackgroundResource(R.drawable.white_small_round_rect_linegray);
			}
		}
		/**
		 * Changes only the flags; callers must call notifyDataSetChanged to redraw.
		 */
		public void setAllSelected(boolean isSelected){
			List<ChoiceItem> datas = getDatas();
			if (datas == null || datas.isEmpty()){
				return;
			}
			for (ChoiceItem vo : datas) {
				vo.isChoice = isSelected;
			}
		}
		/**
		 * 获取选中的数据
		 */
		public List<ChoiceItem> getSelectedData(){
			List<ChoiceItem> datas = getDatas();
			if (datas == null || datas.isEmpty()){
				return null;
			}
			List<ChoiceItem> current = new ArrayList<>();
			for (ChoiceItem vo : datas) {
				if (vo.isChoice) {
					current.add(vo);
				}
			}
			return current;
		}
	}

	/**
	 * Starts with no data; rows appear once setDatas is called with the fetch result.
	 */
	static class MyAdapter extends CommonAdapter<RecordVo> {
		public MyAdapter() {
			super(R.layout.item_clinicpay_record, null);
		}
		@Override
		protected void convert(final ViewHolder holder, final RecordVo vo, final int position) {
			final ImageView ivBarcode = holder.getView(R.id.ivBarcode);
			ImageView ivFlag = holder.getView(R.id.ivFlag);
			TextView tvNum = holder.getView(R.id.tvNum);
			TextView tvFeeNo = holder.getView(R.id.tvFeeNo);
			TextView tvProName = holder.getView(R.id.tvProName);
			TextView tvDate = holder.getView(R.id.tvDate);
			TextView tvPrice = holder.getView(R.id.tvPrice);
			TextView tvPerson = holder.getView(R.id.tvPerson);

			TextView tvRemark = holder.getView(R.id.tvRemark);
			TextView tvNavigate = holder.getView(R.id.tvNavigate);
			TextView tvMedical = holder.getView(R.id.tvMedical);
			TextView tvReport = holder.getView(R.id.tvReport);
			LinearLayout layRemark = holder.getView(R.id.layRemark);
			// Each bind draws a barcode half the screen wide, with its height at width/2.5 (540
			// gives 216), on an io thread, then sets it on this bind's ivBarcode on the main
			// thread.
			Observable.create(new ObservableOnSubscribe<Bitmap>() {
				@Override
				public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
					int halfWidth = AppApplication.getWidthPixels() / 2;
					Bitmap bm = BarcodeCreater.creatBarcode(holder.getContext(), vo.gainBarcode(), halfWidth, (int) (halfWidth / 2.5),true);
					emitter.onNext(bm);
					emitter.onComplete();
				}
			}).subscribeOn(Schedulers.io())
					.doOnSubscribe(new Consumer<Disposable>() {
						@Override
						public void accept(Disposable disposable) throws Exception {
						}
					}).subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
				@Override
				public void onSubscribe(Disposable d) {
				}

				@Override
				public void onNext(Bitmap bm) {
					ivBarcode.setImageBitmap(bm);
				}

				@Override
				public void onError(Throwable e) {
				}

				@Override
				public void onComplete() {
				}
			});
            // The pair's first value colors the main fields and its second colors the remark; a
            // second value of R.color.red also switches the guide rows to red.
            Pair<Integer, Integer> pair = vo.getColors();
			tvFeeNo.setText(vo.getFeeNoStr());
            tvNum.setText(vo.getNumStr());
            ivFlag.setImageResource(vo.getFlagRes());
            tvProName.setText(vo.getProStr());
            tvDate.setText(vo.getDateStr());
            tvPrice.setText(vo.getPriceStr());
            tvPerson.setText(vo.getPersonStr());
            tvRemark.setText(vo.getRemarkStr());
			tvFeeNo.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
            tvNum.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
            tvProName.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
            tvDate.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
            tvPrice.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
            tvPerson.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
            tvRemark.setTextColor(ContextCompat.getColor(holder.getContext(), pair.second));
            tvNavigate.setVisibility(vo.getNavVisibility());
            tvMedical.setVisibility(vo.getMedicalVisibility());
            tvReport.setVisibility(vo.getReportVisibility());
            initRemarkLay(layRemark,vo,holder,pair.second == R.color.red);

			// One listener serves the four action views and forwards to onItemViewClick with
			// flagPosition −1; the activity tells them apart by view id.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemViewClick(v, holder, vo, position, -1);
					}
				}
			};
			EffectUtil.addClickEffect(ivBarcode);
			ivBarcode.setOnClickListener(listener);
			EffectUtil.addClickEffect(tvNavigate);
			tvNavigate.setOnClickListener(listener);
			EffectUtil.addClickEffect(tvMedical);
			tvMedical.setOnClickListener(listener);
			EffectUtil.addClickEffect(tvReport);
			tvReport.setOnClickListener(listener);
		}

		/**
		 * Rebuilds one row per guide, showing its itemName and address. The container is cleared
		 * first because holders are reused, and rows from an earlier record would otherwise pile
		 * up.
		 */
		private void initRemarkLay(LinearLayout layRemark, RecordVo vo, ViewHolder holder, boolean isRed) {
			layRemark.removeAllViews();
			if (vo.guides != null && !vo.guides.isEmpty()) {
			    int color = ContextCompat.getColor(holder.getContext(), isRed ? R.color.red:R.color.gray_text);
			    int flag = isRed ? R.drawable.red_circle : R.drawable.gray_oval;
				for (RecordGuidesVo guide : vo.guides) {
					View itemView = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_clinicpay_record_remark, null);
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    TextView tvInfo = itemView.findViewById(R.id.tvInfo);
                    ImageView ivFlag = itemView.findViewById(R.id.ivFlag);
                    tvName.setText(guide.itemName);
                    tvInfo.setText(guide.address);
                    tvName.setTextColor(color);
                    tvInfo.setTextColor(color);
                    ivFlag.setImageResource(flag);
					layRemark.addView(itemView);
				}
			}
        }
	}
}
