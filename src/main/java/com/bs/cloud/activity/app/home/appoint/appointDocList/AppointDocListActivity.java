/*
 * Lists the doctors and departments that have appointment plans in one sub-department, fetched
 * from a registration service, and lets the user filter them by day through a paged strip of
 * dates. onCreate reads the department and user from the intent, builds the views, then requests
 * with no date. The first successful response with plans builds the date pages from its start and
 * end dates. Each date page fragment receives the same AppointDocListDateVo; picking a day arrives
 * as AppointDocListSelectEvent and re-queries for that day. An AppointSubmitSuccessEvent closes
 * the screen, and tapping a row opens doctor or department detail.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDeptDetailActivity;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.app.home.appoint.AppointDocSearchActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.appoint.AppointDocListVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.event.AppointDocListSelectEvent;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生列表 (次级)
 */
public class AppointDocListActivity extends BaseFrameActivity {
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;

	@BindView(R.id.vp_date)
	ViewPager vpDate;//日期左右滑动
	@BindView(R.id.time_select)
	RelativeLayout timeSelect;//日期切换

	@BindView(R.id.arrow_left)
	ImageView arrowLeft;//左箭头
	@BindView(R.id.arrow_right)
	ImageView arrowRight;//右箭头

	private MyAdapter adapter;
	/**
	 * Read from the "item" extra; supplies the title, the org id and the department id for the
	 * request.
	 */
	private DeptSubBaseVo deptSubBaseVo;
	/**
	 * Passed on unchanged to the search and detail screens.
	 */
	private UserInfoVo userInfoVo;
	private AppointDocListPagerAdapter pagerAdapter;
	/**
	 * One fragment per seven-day page; setVpDate only appends here, and it runs at most once
	 * because it makes timeSelect visible.
	 */
	private ArrayList<AppointDocListFragment> fragmentList = new ArrayList<>();
	/**
	 * Handed to every date page; canUpdate is false while a request is running.
	 */
	private AppointDocListDateVo dateVo;

	/**
	 * 当前查询时间
	 */
	private String curSearchTime;

	/**
	 * The extras must be read before findView, which uses deptSubBaseVo for the title, and dateVo
	 * must exist before taskGetData, whose onPrepare writes to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_doclist);
		ButterKnife.bind(this);
		deptSubBaseVo = (DeptSubBaseVo) getIntent().getSerializableExtra("item");
		userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
		dateVo = new AppointDocListDateVo();
		findView();
		taskGetData(null);
	}

	@Override
	public void findView() {
		findActionBarWithWhiteBack(StringUtil.notNull(deptSubBaseVo.regDeptName, "科室"));
		// Search action; opens the doctor search with the same department and user.
		actionBar.addAction(new DallavanActionBar.Action2() {
			@Override
			public void postImageView(ImageView imageView) {
				imageView.setBackgroundResource(R.drawable.ripple_gray);
			}

			@Override
			public void postTextView(TextView textView) {
			}

			@Override
			public int getDrawable() {
				return R.drawable.ic_searchbar_search;
			}

			@Override
			public String getText() {
				return null;
			}

			@Override
			public void performAction(View view) {
				Intent intent = new Intent(baseContext, AppointDocSearchActivity.class);
				intent.putExtra("deptsub", deptSubBaseVo);
				intent.putExtra("userInfo", userInfoVo);
				startActivity(intent);
			}
		});
		initPtrFrameLayout();

		// Hidden until a response supplies dates; onSuccess also uses this visibility to decide
		// whether setVpDate still needs to run.
		timeSelect.setVisibility(View.GONE);

		adapter = new MyAdapter();
		adapter.setOnItemClickListener(adapterListener);
		RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
		recyclerview.setAdapter(adapter);

		pagerAdapter = new AppointDocListPagerAdapter(getSupportFragmentManager());
		vpDate.setAdapter(pagerAdapter);
		// Hides the left arrow on the first page and the right arrow on the last; with 3 pages,
		// selecting position 2 hides only the right one.
		vpDate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					arrowLeft.setVisibility(View.INVISIBLE);
				} else {
					arrowLeft.setVisibility(View.VISIBLE);
				}

				if (position == fragmentList.size() - 1) {
					arrowRight.setVisibility(View.INVISIBLE);
				} else {
					arrowRight.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Both arrows start hidden; setVpDate shows the right one when there is more than one
		// page.
		arrowLeft.setVisibility(View.INVISIBLE);
		// Steps back one page, staying on page 0 when already there.
		arrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curPostion = vpDate.getCurrentItem();
				if (curPostion != 0) {
					curPostion--;
				}
				vpDate.setCurrentItem(curPostion);
			}
		});

		arrowRight.setVisibility(View.INVISIBLE);
		// Steps forward one page, staying on the last page when already there.
		arrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curPostion = vpDate.getCurrentItem();
				if (curPostion != fragmentList.size() - 1) {
					curPostion++;
				}
				vpDate.setCurrentItem(curPostion);
			}
		});
	}

	/**
	 * Positional parameters: org id, department id, the date or "" for all dates, and an empty
	 * fourth value. Empty strings are sent when no department was passed.
	 */
	private void taskGetData(String searchTime) {
		ArrayMap<String, String> httpHead = new ArrayMap<>();
		httpHead.put("X-Service-Id", "cas.registrationService");
		httpHead.put("X-Service-Method", "queryDoctorPlanListByDateCY");
		httpHead.put("X-Access-Token", application.getAccessToken());

		ArrayList<String> params = new ArrayList<>();
		params.add(deptSubBaseVo != null ? deptSubBaseVo.orgId : "");
		params.add(deptSubBaseVo != null ? deptSubBaseVo.regDeptId : "");
		params.add(TextUtils.isEmpty(searchTime) ? "" : searchTime);
		params.add("");
		NetClient.post(baseActivity, "*.jsonRequest", httpHead, params, AppointDocListVo.class, new NetClient.Listener<AppointDocListVo>() {
			@Override
			public void onPrepare() {
				// Marks a request in flight so the date pages do not act while it runs; both
				// onSuccess and onFaile set it back.
				dateVo.canUpdate = false;
				actionBar.startTitleRefresh();
				showLoadingView();
			}

			@Override
			public void onSuccess(ResultModel<AppointDocListVo> resultModel) {
				dateVo.canUpdate = true;
				actionBar.endTitleRefresh();
				refreshComplete();
				if (resultModel.isSuccess()) {
					if (!resultModel.isEmpty() && resultModel.data.regPlanInfoBeanList != null && resultModel.data.regPlanInfoBeanList.size() > 0) {
						restoreView();
						// Date pages are built only on the first response that has plans; later
						// date-filtered responses just replace the rows.
						if (timeSelect.getVisibility() != View.VISIBLE) {
							setVpDate(DateUtil.getTime(resultModel.data.startDate), DateUtil.getTime(resultModel.data.endDate));
						}
						adapter.setDatas(resultModel.data.regPlanInfoBeanList);
					} else {
						// Clears the rows so results from an earlier date are not left on screen.
						adapter.setDatas(null);
						showEmptyView();
					}
				} else {
					showToast(resultModel.getToast());
					// A server-side failure goes through the same path as a network failure, so
					// the error view is shown.
					onFaile(null);
				}
			}

			@Override
			public void onFaile(Throwable t) {
				dateVo.canUpdate = true;
				actionBar.endTitleRefresh();
				frame.refreshComplete();
				showErrorView();
			}
		});
	}

	/**
	 * Builds one day entry per date from start through end, padded to at least seven, then one
	 * fragment per seven days. Example: if daysBetween gives 9, cha is 10. pageSize is 10 / 7 = 1,
	 * and since 7 < 10 it becomes 2 pages. If either time is 0, nothing is built and the strip
	 * stays hidden.
	 */
	private void setVpDate(long start, long end) {
		if (start != 0 && end != 0) {
			//设置日期滑动
			timeSelect.setVisibility(View.VISIBLE);
			ArrayList<AppointDocListDateSubVo> subVos = new ArrayList<>();
			int cha = DateUtil.daysBetween(start, end) + 1;
			if (cha < 7) {
				//不足7天的补为7天
				cha = 7;
			}
			for (int i = 0; i < cha; i++) {
				// A fresh Calendar per day; reusing one instance would leave every entry pointing
				// at the last date.
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(start);
				c.add(Calendar.DATE, i);//在当前日期中加天数(天)
				AppointDocListDateSubVo sub = new AppointDocListDateSubVo();
				sub.calendar = c;
				subVos.add(sub);
			}
			dateVo.subVos = subVos;

			// Ceiling division of the day count by seven.
			int pageSize = dateVo.subVos.size() / 7;
			if (pageSize * 7 < dateVo.subVos.size()) {
				//不能被整除多加一页
				pageSize++;
			}
			for (int i = 0; i < pageSize; i++) {
				// Each fragment gets its page index and the same dateVo.
				AppointDocListFragment fragment = AppointDocListFragment.newInstance(i, dateVo);
				fragmentList.add(fragment);
			}

			if (fragmentList.size() > 1) {
				arrowRight.setVisibility(View.VISIBLE);
			}
			pagerAdapter.setData(fragmentList);
		}
	}

	/**
	 * Reuses the chosen date, so pulling to refresh keeps the current filter; a null value is sent
	 * as "".
	 */
	@Override
	public void onRefresh() {
		taskGetData(curSearchTime);
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
		//预约成功关闭页面
		finish();
	}

	/**
	 * "All" always clears the date and re-queries. Otherwise the selected day is formatted as
	 * "yyyy-MM-dd HH:mm:ss" and queried only when it differs from curSearchTime, so picking the
	 * same day twice sends one request. When curPostion is -1 the date is "", which re-queries all
	 * dates if a day was set before.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void selectEvent(AppointDocListSelectEvent event) {
		if (event != null) {
			if (event.isAll) {
				curSearchTime = "";
				taskGetData("");
			} else {
				String timeSelect = "";
				if (event.vo.curPostion != -1) {
					// curPostion indexes into subVos of the event's date object.
					AppointDocListDateSubVo subVo = event.vo.subVos.get(event.vo.curPostion);
					timeSelect = DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", subVo.calendar.getTimeInMillis());
				}
				if (timeSelect != null && !timeSelect.equals(curSearchTime)) {
					curSearchTime = timeSelect;
					taskGetData(curSearchTime);
				}
			}
		}
	}

	/**
	 * Rows are either doctors or departments; convert fills the same layout differently for each.
	 */
	static class MyAdapter extends CommonAdapter<AppointDocVo> {

		public MyAdapter() {
			// Starts with no rows; taskGetData supplies them through setDatas.
			super(R.layout.item_appoint_doc, null);
		}

		@Override
		protected void convert(ViewHolder holder, AppointDocVo item, int position) {
			SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
			TextView tvName = holder.getView(R.id.tvName);
			TextView tvLevel = holder.getView(R.id.tvLevel);
			TextView tvState = holder.getView(R.id.tvState);
			TextView tvIntro = holder.getView(R.id.tvIntro);

			if (item.isDoc()) {
				// The avatar URL is sized to the header view's layout width.
				ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), dvHeader.getLayoutParams().width), item.getDefaultHeader());//医生头像
				tvName.setText(StringUtil.notNull(item.doctorName));
				tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
				tvIntro.setVisibility(View.VISIBLE);
				tvIntro.setText("擅长: " + StringUtil.notNull(item.diseaseName, "暂无"));
			} else {
				// Department rows use a fixed department image, have no level and hide the intro.
				ImageUtil.showNetWorkImage(dvHeader, "", R.drawable.dept_nomal);
				tvName.setText(StringUtil.notNull(item.regDeptName));
				tvLevel.setText("");
				tvIntro.setVisibility(View.GONE);
			}

			// A null state hides the badge; otherwise the pair gives its text and its background
			// drawable.
			Pair<String, Integer> state = item.getState();
			if (state == null) {
				tvState.setVisibility(View.GONE);
			} else {
				tvState.setVisibility(View.VISIBLE);
				tvState.setText(state.first);
				tvState.setBackgroundResource(state.second);
			}
		}

	}

	/**
	 * Doctors open their detail only when hasNum is true, and departments open department detail.
	 * Any other row does nothing.
	 */
	MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointDocVo>() {
		@Override
		public void onItemViewClick(View view, ViewHolder holder, AppointDocVo item, int position, int childPosition) {

		}

		@Override
		public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> list, int position) {
			AppointDocVo vo = list.get(position);
			if (vo.isDoc() && vo.hasNum()) {
				//医生
				Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
				intent.putExtra("item", vo);
				intent.putExtra("userInfo", userInfoVo);
				startActivity(intent);
			} else if (vo.isDept()) {
				//科室
				Intent intent = new Intent(baseContext, AppointDeptDetailActivity.class);
				intent.putExtra("item", vo);
				intent.putExtra("userInfo", userInfoVo);
				startActivity(intent);
			}
		}

		@Override
		public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> list, int position) {
			// Long clicks are not consumed.
			return false;
		}
	};
}
