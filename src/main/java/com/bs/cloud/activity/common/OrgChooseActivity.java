/*
 * An abstract activity for choosing a hospital. It asks for location permission, checks that
 * location services are on, takes one position fix, and posts the coordinates together with
 * parameters supplied by the subclass. It then lists the hospitals that come back. A pick from the
 * list, a history chip, the top address row or the search screen moves that hospital to the front
 * of a history capped at three. The history is handed to saveToLocalData and the choice is
 * returned as RESULT_DATA with RESULT_OK. When BuildConfigUtil.isOrgFilterCity is set, a
 * background pass groups the returned district codes into a city-to-districts map that drives two
 * drop-down filters.
 */
package com.bs.cloud.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.RegionFilterAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.RegionUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.PositionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.nineoldandroids.animation.ObjectAnimator;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 描述：选择医院
 */
public abstract class OrgChooseActivity extends BaseFrameActivity {
	@BindView(R.id.ll_1)
	LinearLayout ll_1;
	@BindView(R.id.tvHint)
	TextView tvHint;
	@BindView(R.id.tvLocation)
	TextView tvLocation;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.layFilter)
	View layFilter;
	@BindView(R.id.layCity)
	LinearLayout layCity;
	@BindView(R.id.tvCity)
	TextView tvCity;
	@BindView(R.id.ivCity)
	ImageView ivCity;
	@BindView(R.id.layDistrict)
	LinearLayout layDistrict;
	@BindView(R.id.tvDistrict)
	TextView tvDistrict;
	@BindView(R.id.ivDistrict)
	ImageView ivDistrict;
	@BindView(R.id.tvAddress)
	TextView tvAddress;
	@BindView(R.id.tvRenew)
	TextView tvRenew;
	@BindView(R.id.layHis)
	LinearLayout layHis;
	@BindView(R.id.tvHisHint)
	TextView tvHisHint;
	@BindView(R.id.layContent)
	LinearLineWrapLayout layContent;

	/**
	 * Request codes that let onActivityResult tell a search-screen result apart from a return from
	 * the system location settings.
	 */
	private static final int REQUEST_ORG = 1;
	private static final int REQUEST_GPS = 2;
	public static final String RESULT_DATA = "orgVo";

	MyAdapter adapter;
	/**
	 * Cap on history entries. addHis drops the last entry before inserting when the list has
	 * already reached this size.
	 */
	int HIS_MAX = 3;
	/**
	 * Full, unfiltered list from the last successful response. filterDataList always derives the
	 * shown list from it, and the search screen receives it whole.
	 */
	List<OrgBaseVo> dataList;
	/**
	 * History ordered most recent first. It starts as whatever initHisData returns and may be null
	 * until addHis creates it.
	 */
	ArrayList<OrgBaseVo> hisList;

	/**
	 * Created together with the city popup in showLevelPop. The district popup can only open after
	 * a concrete city is picked, so it is never null when showTypePop uses it.
	 */
	RegionFilterAdapter districtAdapter;

	PopupWindow popCity;
	PopupWindow popDistrict;

	/**
	 * curCityVo stays null until the first city pick. On a city pick, curDistrictVo becomes a
	 * synthetic ALL entry that carries the city's regionCode.
	 */
	BaseRegionVo curCityVo, curDistrictVo;

	/**
	 * Label used both as the "all cities" key and as the synthetic "all districts" entry, and
	 * compared against to decide whether filtering applies.
	 */
	final String ALL = "全部";
	/**
	 * Insertion-ordered map from city to its districts. The ALL key is put first with a null
	 * value, so it heads the city popup; every other key gets a non-null set when it is created.
	 */
	LinkedHashMap<BaseRegionVo, LinkedHashSet<BaseRegionVo>> regionMap = new LinkedHashMap<>();
	/**
	 * Becomes true only when initList's background pass completes. It gates both popups and stops
	 * the map from being rebuilt on later refreshes.
	 */
	boolean hasFilterData;

	/**
	 * Intent extra keys read in onCreate: the top hint, the location text and the history hint.
	 */
	public static final String HINT = "HINT";
	public static final String LOCATION = "LOCATION";
	public static final String HIS_HINT = "HIS_HINT";

	/**
	 * Coordinates are kept as strings because they go into the request as strings. They stay "0"
	 * until the first fix, so a refresh before any fix posts 0,0.
	 */
	private String hisLng = "0";
	private String hisLat = "0";
	String hisLocation, hisHintStr, hintStr;//从上个页面传来的

	private PositionUtil positionUtil;
	private boolean flag = false;

	/**
	 * Supplies the stored history shown as chips and used as the starting history list.
	 */
	protected abstract ArrayList<OrgBaseVo> initHisData();

	/**
	 * Receives the whole history after every change made by addHis.
	 */
	protected abstract void saveToLocalData(ArrayList<OrgBaseVo> hisList);

	/**
	 * Called just before each post with the parameter map and the coordinate list [longitude,
	 * latitude], so subclasses can add request parameters.
	 */
	protected abstract void initNetParam(ArrayMap<String, String> map, ArrayList list);

	/**
	 * Views must be bound and the extras read before findView uses them. The locator is created
	 * before permissionLocate because the permission path ends in locate(), which uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_select);
		ButterKnife.bind(this);
		hisLocation = getIntent().getStringExtra(LOCATION);
		hisHintStr = getIntent().getStringExtra(HIS_HINT);
		hintStr = getIntent().getStringExtra(HINT);
		findView();
		setListener();
		//百度地图定位
		positionUtil = new PositionUtil(baseContext);
		permissionLocate();
	}

	@Override
	public void findView() {
		// Builds the action bar, the hint row, the history chips and the list adapter. The adapter
		// starts with no data until taskGetData fills it.
		findActionBar();
		actionBar.setTitle("选择医院");
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
				back();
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
		actionBar.addAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
				// Search needs data from a completed request. It opens with the full dataList, not
				// the filtered view, and its pick comes back through REQUEST_ORG.
				if (dataList == null || dataList.isEmpty()) {
					showToast(getString(R.string.data_null));
					return;
				}
				Intent intent = new Intent(baseContext, OrgChooseSearchActivity.class);
				intent.putExtra("hint", "搜索医院");
				intent.putExtra("data_list", (Serializable) dataList);
				startActivityForResult(intent, REQUEST_ORG);
			}

			@Override
			public int getDrawable() {
				return R.drawable.btn_top_search;
			}

			@Override
			public String getText() {
				return null;
			}
		});
		initPtrFrameLayout();

		// Only an exact empty string hides the hint row. A missing extra gives null, which does
		// not equal "", so the row stays visible.
		if (TextUtils.equals(hintStr, "")) {
			ll_1.setVisibility(View.GONE);
		}
		tvHint.setText(hintStr);
		tvHisHint.setText(hisHintStr);
		tvLocation.setText(hisLocation);
		hisList = initHisData();
		createHis(hisList);

		adapter = new MyAdapter(hisList);
		adapter.setOnItemClickListener(adapterListener);
		RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
		recyclerview.setAdapter(adapter);

		// The city/district filter bar exists only in builds with the org city filter flag.
		layFilter.setVisibility(BuildConfigUtil.isOrgFilterCity ? View.VISIBLE : View.GONE);
	}

	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
			// A list tap records the hospital in history and then returns it to the caller, which
			// finishes this screen.
			OrgBaseVo vo = datas.get(position);
			addHis(vo);
			selectedBack(vo);
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
			return false;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo bean, int position, int resId) {

		}
	};

	private void setListener() {
		EffectUtil.addClickEffect(layCity);
		layCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both filter buttons refuse to open until the list has data and the region map is
				// ready. A second tap on an open popup closes it.
				if (!hasFilterData())
					return;
				if (popCity != null && popCity.isShowing())
					popCity.dismiss();
				else {
					tvCity.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
					arrowAnim(false, ivCity);
					showLevelPop();
				}
			}
		});
		EffectUtil.addClickEffect(layDistrict);
		layDistrict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!hasFilterData())
					return;
				// The district list is loaded only when a concrete city is picked, so the district
				// popup is blocked while no city or ALL is selected.
				if (curCityVo == null || TextUtils.equals(curCityVo.city, ALL)) {
					showToast("请先选择城市");
					return;
				}
				if (popDistrict != null && popDistrict.isShowing())
					popDistrict.dismiss();
				else {
					tvDistrict.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
					arrowAnim(false, ivDistrict);
					showTypePop();
				}
			}
		});

		EffectUtil.addClickEffect(tvRenew);
		tvRenew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current PositionUtil is stopped in onDestroy; each one also stops itself in
				// the location callback.
				flag = true;
				positionUtil.stop();
				//百度地图定位
				positionUtil = new PositionUtil(baseContext);
				// Re-running the whole permission path repeats the permission request and the GPS
				// check before the new locator starts.
				permissionLocate();
			}
		});

		EffectUtil.addClickEffect(tvAddress);
		tvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Picks dataList's first entry, the same hospital whose name onSuccess wrote into
				// tvAddress.
				if (dataList != null && !dataList.isEmpty()) {
					OrgBaseVo vo = dataList.get(0);
					addHis(vo);
					selectedBack(vo);
				} else {
					showToast("没有数据");
				}
			}
		});
	}

	/**
	 * 获取定位、手机状态及存储权限
	 */
	private void permissionLocate() {
		// Requests the locate permissions. Only a grant moves on to the GPS check; a refusal just
		// shows a toast.
		rxPermissions.request(PermissionUtil.locatePermissions()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean granted) throws Exception {
				if (granted) {//权限获取成功
					checkGPS();
				} else {
					showToast("获取权限失败");
				}
			}
		});
	}

	/**
	 * 提示用户GPS是否开启
	 */
	private void checkGPS() {
		// The GPS check applies only on Android M and above; older versions locate straight away.
		// Confirming the dialog opens the location settings, and returning from there calls
		// locate() under REQUEST_GPS.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.isGpsEnabled()) {
			//如果设备GPS没有开启则提示用户开启
			showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, REQUEST_GPS);
				}
			});
		} else {
			//如果设备GPS已经开启则直接执行定位
			locate();
		}
	}

	/**
	 * 开始定位，获取经纬度后请求医院列表
	 */
	private void locate() {
		// The loading dialog is dismissed as soon as start() returns, not when a coordinate
		// arrives. Only the coordinate callback acts; the other callbacks are ignored.
		showLoadingDialog("定位中...");
		positionUtil.setCallback(new PositionUtil.PositionCallback() {
			@Override
			public void getLocation(BDLocation location) {
			}

			@Override
			public void getAddress(Address address) {
			}

			@Override
			public void getPoi(List<Poi> list) {
			}

			@Override
			public void getLatitudeAndLLongitude(double latitude, double longitude) {
				// Stopping on the first coordinate means each locate() leads to one request. The
				// fix is stored as strings and then posted.
				positionUtil.stop();
				hisLat = String.valueOf(latitude);
				hisLng = String.valueOf(longitude);
				taskGetData();
			}

			@Override
			public void onConnectHotSpotMessage(String workworkTypessid, int errorCode) {
			}
		});
		positionUtil.start();
		dismissLoadingDialog();
	}

	private boolean hasFilterData() {
		// Checks the list currently shown by the adapter, which may be filtered, rather than
		// dataList.
		List<OrgBaseVo> orgList = adapter.getDatas();
		if (orgList == null || orgList.isEmpty()) {
			showToast("没有数据");
			return false;
		}
		if (!hasFilterData) {
			showToast("正在准备数据，稍后再试");
			return false;
		}
		return true;
	}

	private void arrowAnim(boolean isUp, ImageView image) {
		// false rotates the arrow 0 to 180 when a popup opens; true rotates it back from each
		// popup's dismiss listener.
		if (isUp)
			ObjectAnimator.ofFloat(image, "rotation", 180, 0).start();
		else
			ObjectAnimator.ofFloat(image, "rotation", 0, 180).start();
	}

	private void showLevelPop() {
		// Built once, lazily. The city list is a snapshot of regionMap's keys at first open, which
		// is fine because hasFilterData is already true then and the map is never rebuilt
		// afterwards.
		if (popCity == null) {
			RegionFilterAdapter cityAdapter = new RegionFilterAdapter(new ArrayList<>(regionMap.keySet()));
			districtAdapter = new RegionFilterAdapter(null);
			View popView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
			// Tapping the popup's background area closes it, as does an outside touch.
			popView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popCity.dismiss();
				}
			});
			RecyclerView listView = (RecyclerView) popView.findViewById(R.id.recyclerview);
			cityAdapter.setOnItemClickListener(filterCityAdapterListener);
			listView.setAdapter(cityAdapter);
			RecyclerViewUtil.initLinearV(baseContext, listView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

			// Full-size, focusable popup with a transparent background, which lets outside touches
			// dismiss it.
			popCity = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popCity.setAnimationStyle(android.R.style.Animation_Dialog);
			popCity.setOutsideTouchable(true);
			popCity.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			popCity.setBackgroundDrawable(dw);
			// The dismiss listener resets the text colour and arrow whichever way the popup
			// closed: item pick, background tap or the button toggle.
			popCity.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tvCity.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
					arrowAnim(true, ivCity);
				}
			});
		}
		PopupWindowCompats.showAsDropDown(popCity, layCity);
	}

	private void showTypePop() {
		// Same lazy construction as the city popup. It reuses the districtAdapter made there,
		// whose data the city listener sets.
		if (popDistrict == null) {
			View popView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
			popView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popDistrict.dismiss();
				}
			});
			RecyclerView listView = (RecyclerView) popView.findViewById(R.id.recyclerview);
			districtAdapter.setOnItemClickListener(filterDistrictAdapterListener);
			listView.setAdapter(districtAdapter);
			RecyclerViewUtil.initLinearV(baseContext, listView, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

			popDistrict = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popDistrict.setAnimationStyle(android.R.style.Animation_Dialog);
			popDistrict.setOutsideTouchable(true);
			popDistrict.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			popDistrict.setBackgroundDrawable(dw);
			popDistrict.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tvDistrict.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
					arrowAnim(true, ivDistrict);
				}
			});
		}
		PopupWindowCompats.showAsDropDown(popDistrict, layDistrict);
	}

	MultiItemTypeAdapter.OnItemClickListener filterCityAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
			// With ALL, only the label changes, and filterDataList keeps every hospital because
			// the city check short-circuits.
			curCityVo = datas.get(position);
			popCity.dismiss();
			if (TextUtils.equals(curCityVo.city, ALL)) {
				tvCity.setText(ALL);
				filterDataList();
			} else {
				tvCity.setText(curCityVo.city);
				// A concrete city resets the district to a synthetic ALL entry carrying the city's
				// code. For example, picking a city keeps the hospitals that RegionUtil places
				// inside that city's regionCode.
				curDistrictVo = new BaseRegionVo();
				curDistrictVo.district = ALL;
				curDistrictVo.regionCode = curCityVo.regionCode;
				tvDistrict.setText(curDistrictVo.district);

				// Non-ALL keys always hold a set, so this get is non-null here. The set is copied
				// into a list in insertion order for the district popup.
				districtAdapter.setDatas(new ArrayList<>(regionMap.get(curCityVo)));
				filterDataList();
			}
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
			return false;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo bean, int position, int resId) {

		}
	};
	MultiItemTypeAdapter.OnItemClickListener filterDistrictAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
			// A specific district narrows the list to hospitals whose district code equals this
			// entry's regionCode.
			curDistrictVo = datas.get(position);
			popDistrict.dismiss();
			tvDistrict.setText(curDistrictVo.district);
			filterDataList();
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
			return false;
		}

		@Override
		public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo bean, int position, int resId) {

		}
	};

	/**
	 * Moves or inserts the hospital at the front and saves. For example, [A,B,C] plus D drops C to
	 * give [D,A,B], while [A,B,C] plus B gives [B,A,C]. contains and remove rely on OrgBaseVo
	 * equality.
	 */
	private void addHis(OrgBaseVo vo) {
		if (hisList == null)
			hisList = new ArrayList<>();

		if (hisList.contains(vo)) {
			hisList.remove(vo);
			hisList.add(0, vo);
			saveToLocalData(hisList);
			return;
		}

		if (hisList.size() >= HIS_MAX) {
			hisList.remove(hisList.size() - 1);
		}
		hisList.add(0, vo);
		saveToLocalData(hisList);
	}

	private void createHis(ArrayList<OrgBaseVo> hisList) {
		// With no history the section is hidden. Otherwise the chips are rebuilt from scratch so
		// repeated calls don't duplicate them.
		if (hisList == null || hisList.isEmpty()) {
			layHis.setVisibility(View.GONE);
		} else {
			layHis.setVisibility(View.VISIBLE);
			layContent.removeAllViews();
			for (OrgBaseVo vo : hisList) {
				layContent.addView(createHisItem(vo));
			}
		}
	}

	private View createHisItem(OrgBaseVo vo) {
		// One single-line chip per history entry. Tapping it behaves like a list pick: the
		// hospital goes to the front of the history and is returned.
		TextView tv = new TextView(baseContext);
		tv.setBackgroundResource(R.drawable.white_small_round_rect_linegreen);
		tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp3), getResources().getDimensionPixelSize(R.dimen.dp15),
				getResources().getDimensionPixelSize(R.dimen.dp3));
		LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10),
				ViewGroup.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10));
		params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
		tv.setLayoutParams(params);
		tv.setLines(1);
		tv.setText(vo.orgFullName);
		tv.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addHis(vo);
				selectedBack(vo);
			}
		});
		return tv;
	}

	private void selectedBack(OrgBaseVo vo) {
		// The launching intent is reused as the result, so the caller gets its own extras back
		// along with RESULT_DATA.
		Intent intent = getIntent();
		intent.putExtra(RESULT_DATA, vo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The location-settings screen has its own request code, so returning from it locates
		// whatever the result code is.
		if (requestCode == REQUEST_GPS) {
			locate();
			return;
		}
		// Cancelled search results are ignored. A REQUEST_ORG result carries the picked hospital
		// under "data" and is treated like a list pick.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_ORG) {
			OrgBaseVo vo = (OrgBaseVo) data.getSerializableExtra("data");
			addHis(vo);
			selectedBack(vo);
		}
	}

	/**
	 * 更新附近医院数据，根据经纬度重新请求医院列表
	 */
	private void taskGetData() {

		// Fills the parameters, then posts. On success with data it stores the full list, shows it
		// unfiltered, builds the region map once and writes the first hospital's name into
		// tvAddress. An empty result shows the empty view with a message. A server-side failure
		// shows its toast and then runs the same error path as a network failure.
		ArrayMap<String, String> param = new ArrayMap<>();
		ArrayList<String> coordinates = new ArrayList<>();
		coordinates.add(hisLng);
		coordinates.add(hisLat);
		initNetParam(param, coordinates);

		// The coordinates are sent as longitude then latitude, the order in which they are added;
		// subclasses fill in the other parameters through initNetParam.
		NetClient.post(baseActivity, "*.jsonRequest", param, coordinates, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {
			@Override
			public void onPrepare() {
				actionBar.startTitleRefresh();
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
				actionBar.endTitleRefresh();
				refreshComplete();
				if (result.isSuccess()) {
					if (!result.isEmpty()) {
						restoreView();
						dataList = result.data;
						adapter.setDatas(result.data);
						// initList returns at once after its first completed run, so refreshes
						// don't rebuild the filter map.
						initList(result.data);
						tvAddress.setText(StringUtil.notNull(dataList.get(0).orgFullName));
					} else {
						showEmptyView();
						tvAddress.setText("尚未开通诊间支付医院");
					}
				} else {
					showToast(result.getToast());
					onFaile(null);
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
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Repeats the request with the last stored coordinates; it does not take a new fix.
		taskGetData();
	}

	/**
	 * Row adapter for the hospital list. It starts with null data, and only the first row shows
	 * the tip view, matching the entry shown in tvAddress.
	 */
	static class MyAdapter extends CommonAdapter<OrgBaseVo> {

		private ArrayList<OrgBaseVo> hisList;

		public MyAdapter(ArrayList<OrgBaseVo> hisList) {
			super(R.layout.item_org_select, null);
			this.hisList = hisList;
		}

		@Override
		protected void convert(ViewHolder holder, OrgBaseVo vo, int position) {
			TextView tvName = holder.getView(R.id.tvName);
			TextView tvTip = holder.getView(R.id.tvTip);
			tvName.setText(StringUtil.notNull(vo.orgFullName));
			if (position == 0) {
				tvTip.setVisibility(View.VISIBLE);
			} else {
				tvTip.setVisibility(View.GONE);
			}
			EffectUtil.addClickEffect(holder.getConvertView());
		}
	}

	/**
	 * Emptiness is judged from the list currently shown, which after filtering can be smaller than
	 * dataList.
	 */
	@Override
	public boolean isEmpty() {
		return adapter.getDatas() == null || adapter.getDatas().isEmpty();
	}

	/**
	 * Rebuilds the shown list from dataList on each call. Every hospital is kept when the build
	 * flag is off or the city is ALL; otherwise isSelectDistrict decides. Callers set curCityVo
	 * before calling, so it is non-null here.
	 */
	private void filterDataList() {
		if (dataList == null)
			return;
		ArrayList<OrgBaseVo> orgList = new ArrayList<>();
		for (OrgBaseVo orgBaseVo : dataList) {
			if (BuildConfigUtil.isOrgFilterCity && !TextUtils.equals(ALL, curCityVo.city) && !isSelectDistrict(orgBaseVo, curDistrictVo)) continue;
			orgList.add(orgBaseVo);
		}
		adapter.setDatas(orgList);
	}

	/**
	 * 判断该orgBaseVo是否属于该district下
	 */
	private boolean isSelectDistrict(OrgBaseVo orgBaseVo, BaseRegionVo districtVo) {
		// For a specific district, the hospital's district code must equal that district's
		// regionCode. For the synthetic ALL entry, the regionCode is the city's, and RegionUtil
		// checks whether the hospital's district lies in that city.
		if (!TextUtils.equals(districtVo.district, ALL)) return TextUtils.equals(orgBaseVo.district, districtVo.regionCode);

		return RegionUtil.isDistrictInCity(orgBaseVo.district, districtVo.regionCode);
	}

	/**
	 * Runs once per activity. The map is reset with the ALL entry first, then filled on the io
	 * scheduler, where hospitals whose district code is empty or unknown to RegionCache are
	 * skipped.
	 */
	private void initList(final ArrayList<OrgBaseVo> datas) {
		if (datas == null || datas.isEmpty() || hasFilterData)
			return;
		regionMap.clear();
		regionMap.put(new BaseRegionVo(ALL), null);

		// The subscribeOn nearest the source decides where subscribe() runs, so the loop runs on
		// io. The later mainThread subscribeOn only affects the empty doOnSubscribe. The chain is
		// disposed on DESTROY, and results are observed on the main thread.
		Observable.create(new ObservableOnSubscribe<Object>() {
			@Override
			public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
				// 提前初始化地区缓存
				if (BuildConfigUtil.isOrgFilterCity) {
					RegionCache.getInstance();
				}

				for (OrgBaseVo orgBaseVo : datas) {
					if (!TextUtils.isEmpty(orgBaseVo.district)) {
						if (BuildConfigUtil.isOrgFilterCity) {
							BaseRegionVo districtVo = RegionCache.getInstance().getDistrictByDistrictCode(orgBaseVo.district);
							BaseRegionVo cityVo = RegionCache.getInstance().getCityByDistrictCode(orgBaseVo.district);
							if (districtVo != null && cityVo != null) {
								if (regionMap.containsKey(cityVo)) {
									regionMap.get(cityVo).add(districtVo);
								} else {
									LinkedHashSet<BaseRegionVo> districtRegions = new LinkedHashSet<>();
									districtRegions.add(districtVo);
									regionMap.put(cityVo, districtRegions);
								}
							}
						}
					}
				}
				emitter.onComplete();
			}
		})
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
					}
				})
				.subscribeOn(AndroidSchedulers.mainThread())
				.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Object>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(Object o) {

					}

					// An error leaves hasFilterData false, so the filter buttons keep asking the
					// user to wait.
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
						// Set on the main thread; from here on the popups may read regionMap.
						hasFilterData = true;
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops whichever locator is current, including one replaced by the renew button.
		if (positionUtil != null) {
			//停止定位
			positionUtil.stop();
		}
	}
}
