/*
 * Shows one day's step count on a ring, with distance and calories, using only cached and network
 * data, and lets the user step back through earlier days. refreshDisplay(false) reads the
 * preference cache for the shown date; if that entry is empty or "0", it requests the eight days
 * ending on that date. loadWeekRecords caches each day's value, writes "0" for dates without
 * records and then calls refreshDisplay(true), which draws. The calendar, dayOffset and
 * year/month/day fields are shared state, and buildDateKey keeps them aligned after each day move.
 */
package com.selverio.healthy.view.run;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.widget.Ring.RingBaseView;
import com.selverio.healthy.widget.Ring.RingLight;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 计步绘制界面，每天一个界面
 */
public class RunDayDoctorActivity extends BaseActivity2 implements View.OnClickListener {

	RingLight ringLight;    // 计步环对象
	UpdateBean updateBean;
	int dayOffset;          // 距离今天是第几天，0为今天

	int sensorSteps;
	Calendar calendar;     // 日期处理对象
	int year, month, day;    // int型年、月（从0开始）、日数据

	boolean realTime;
	boolean loadEnabled = true;                           // 为false时不发起请求
	String stepValue;           // 当前显示的步数

	private void loadWeekRecords(final String start, final String end) {
		if (updateBean == null) {
			// The bean is read again from CacheManager when the field is null; if it is still
			// missing, nothing is requested.
			updateBean = CacheManager.getInstance().getUpdateBean();
		}
		if (updateBean == null) return;
		if (!loadEnabled) {
			showToast("数据加载中");
			return;
		}
		showProgress("");
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onResult(NetworkRequester requester, RequestTag requestTag,
					String code, ResponseData response,
					String msg) {

				// "1" and "0" both count as success; any other code only hides the progress
				// indicator.
				if (code.equals("1")
						|| code.equals("0")) {

					List<ListItemBean> rangeList = (List<ListItemBean>) response.getData();
					if (!StringUtils.isEmpty(rangeList)) {
						for (int i = 0; i < rangeList.size(); i++) {
							ListItemBean item = rangeList.get(i);
							// Each record's data map is keyed by item code. An entry whose item
							// type title is "步数" stores its JSON "value" under the first ten
							// characters of measure_date, which is its yyyy-MM-dd day.
							Map<String, String> map = item.getDataMap();
							Iterator<String> iterator = map.keySet().iterator();
							while (iterator.hasNext()) {
								String key = iterator.next();
								if ("步数".equals(CacheManager.getInstance()
										.getItemTypeBeanByCode(RunDayDoctorActivity.this, key).title)) {
									String date = item.measure_date;
									if (!StringUtil.isEmpty(date)
											&& date.length() >= 10) {
										SPUtils.setDayDate(RunDayDoctorActivity.this, date.substring(0, 10),
												JSONOpUtils.getString(JSONOpUtils.getJSONObject(map.get(key)), "value"));
									}
								}
							}

						}
					}
					// start and end must begin with yyyy-MM-dd, as refreshDisplay formats them,
					// because fixed substrings read the year, month and day.
					int startY = Integer.parseInt(start.substring(0,4));
					int startM = Integer.parseInt(start.substring(5,7));
					int startD = Integer.parseInt(start.substring(8,10));
					int endY = Integer.parseInt(end.substring(0,4));
					int endM = Integer.parseInt(end.substring(5,7));
					int endD = Integer.parseInt(end.substring(8,10));

					Calendar startDay = Calendar.getInstance();
					// Starting one second after midnight and ending at 23:59:59 makes the loop
					// visit each date from start to end inclusive: a window from the 3rd to the
					// 10th fills 8 keys.
					startDay.set(startY, startM-1,startD,0,0,1);
					Calendar endDay = Calendar.getInstance();
					endDay.set(endY, endM-1,endD,23,59,59);
					// 区间内没有数据的日期缓存为0
					while(startDay.before(endDay)){
						int y = startDay.get(Calendar.YEAR);
						int m = startDay.get(Calendar.MONTH);
						int d = startDay.get(Calendar.DAY_OF_MONTH);
						// The key uses the same yyyy-MM-dd form as buildDateKey, so the drawing
						// step finds it.
						String key = y+"-"+(m < 9 ?"0":"")+(m + 1)+"-"+((d < 10?"0":""))+d;
						String step = SPUtils.getDayDate(RunDayDoctorActivity.this, key);
						if(StringUtil.isEmpty(step)){
							SPUtils.setDayDate(RunDayDoctorActivity.this, key, "0");
						}else{
							SPUtils.setDayDate(RunDayDoctorActivity.this, key, step);
						}
						startDay.add(Calendar.DATE, 1);
					}
					// Drawing with true avoids a second request, since the shown day now has at
					// least "0" cached.
					refreshDisplay(true);
				} else if (code.equals("-400")) {

				} else if (code.equals("-100")) {

				}
				hideProgress();
			}
		};
		DetectApi apply = createApi(callback, 1543, DetectApi.class);
		apply.queryRecordList("013", updateBean.cardNo, updateBean.cardType,
				start, end, 1, 100, updateBean.dataId);
	}

	/**
	 * 绘制步数信息
	 */
	private void refreshDisplay(boolean ifHasData) {
		// Resets the ring and date label, then reads the shown day's cache: true draws what is
		// stored, and false may fetch first.
		ringLight.reset();
		stepValue = "";
		//当前日期数据显示
		showDate((month + 1) + "月" + day + "日");
		String key = buildDateKey();
		stepValue = SPUtils.getDayDate(this, key);
		if(ifHasData){
			// Drawing is posted to the decor view so it runs on the UI thread from the view's
			// message queue.
			getWindow().getDecorView().post(new Runnable() {

				public void run() {
					hideRunLoading();
					showTarget(StandardValueUtils.getStandardStepTarget(context));

					if (!StringUtils.isEmpty(stepValue)) {
						try {
							int mountStep = Integer.parseInt(stepValue);
							showStepCount(mountStep, true);
							DecimalFormat df = new DecimalFormat("#.00");

							// 2000 steps gives 1.2 km, shown as "1.20", and 1.2 × 60 × 0.8214 =
							// 59.1408 calories, shown as "59.14". The "0" prefix restores the
							// leading zero that "#.00" drops for values below 1.
							float mountKm = mountStep * 0.6F / 1000.0F;
							String km = (mountKm < 1 ? "0" : "") + df.format(mountKm);
							showKm(km);

							float calory = mountKm * 60.0F * 0.8214F;
							String calores = (calory < 1 ? "0" : "") + df.format(calory);
							showCalory(calores);
						} catch (NumberFormatException e) {
						}
					} else {
						// An empty value shows sensorSteps for today and zeros for a past day.
						if(dayOffset == 0){
							showStepCount(sensorSteps, true);
							DecimalFormat df = new DecimalFormat("#.00");

							float mountKm = sensorSteps * 0.6F / 1000.0F;
							String km = (mountKm < 1 ? "0" : "") + df.format(mountKm);
							showKm(km);

							float calory = mountKm * 60.0F * 0.8214F;
							String calores = (calory < 1 ? "0" : "") + df.format(calory);
							showCalory(calores);
						}else{
							showStepCount(0, true);
							showKm("0");
							showCalory("0");
						}

					}
				}
			});

		}else{
			//没有数据重新请求
			if (StringUtil.isEmpty(stepValue) || "0".equals(stepValue)){
				Calendar dayCalendar = Calendar.getInstance();
				// The window ends at 23:59:50 on the shown day and starts seven days earlier at
				// 00:00:10, covering eight dates.
				dayCalendar.set(year, month, day,23,59,50);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				String end = sdf.format(dayCalendar.getTime());
				dayCalendar.add(Calendar.DAY_OF_MONTH,-7);
				dayCalendar.set(dayCalendar.get(Calendar.YEAR),dayCalendar.get(Calendar.MONTH),dayCalendar.get(Calendar.DAY_OF_MONTH),0,0,10);
				String start = sdf.format(dayCalendar.getTime());
				loadWeekRecords(start, end);
			}else{
				// A cached nonzero value is drawn without a request.
				refreshDisplay(true);
			}
		}
	}

	private void initViews() {
		setTransparentStatusBar();
		if (!ApiUtils.isLolinpop()) {  // 不支持lolinpop，透明状态栏不起效果，隐藏掉
			hideView(R.id.run_state_bar);
		}
		// 初始化View
		ringLight = (RingLight) getCachedView(R.id.run_ring);

		getViewWithClick(R.id.run_week, this);
		getViewWithClick(R.id.run_back, this);
		getViewWithClick(R.id.run_day_left, this);
		getViewWithClick(R.id.run_day_right, this);
		getViewWithClick(R.id.run_step_extra, this)
				.setVisibility(AijkApi2.isNeedLinkStep() ? View.VISIBLE : View.GONE);
		TextView tvStepExtra = (TextView) getCachedView(R.id.run_step_extra);
		Drawable rightImgStepExtra =
				context.getResources().getDrawable(R.drawable.jkjc_back_white);
		Drawable wrapped = DrawableCompat.wrap(rightImgStepExtra);
		DrawableCompat
				.setTint(
						wrapped,
						ContextCompat.getColor(context, R.color.jkjc_white));
		tvStepExtra.setCompoundDrawablesWithIntrinsicBounds(null, null,
				rightImgStepExtra, null);
		calendar = Calendar.getInstance();
		// Fills year, month and day before the first refreshDisplay reads them.
		buildDateKey();
	}

	/**
	 * 重新取日期参数
	 */
	private String buildDateKey() {
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuilder sbh = new StringBuilder();
		sbh.append(year);
		sbh.append("-");
		// month is zero-based, so indexes below 9 get a leading zero: month index 2 and day 5 give
		// "-03-05".
		sbh.append(month < 9 ? 0 : "");
		sbh.append(month + 1);
		sbh.append("-");
		sbh.append(day >= 10 ? "" : 0);
		sbh.append(day);
		return sbh.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkjc_act_run_day);
		updateBean = CacheManager.getInstance().getUpdateBean();
		realTime = getIntent().getBooleanExtra("key5",true);
		initViews();

		// The first display checks the cache and fetches when today's entry is empty or "0".
		refreshDisplay(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.run_back) {
			finish();
		} else if (id == R.id.run_week) {
			// The week screen is opened with sensorSteps as its argument.
			JKJCIntentHelper.openClass(this, RunWeekDoctorAct.class,sensorSteps);
		} else if (id == R.id.run_day_left) {
			moveToPreviousDay();
			refreshDisplay(false);
		} else if (id == R.id.run_day_right) {
			// dayOffset never rises above 0, so the right arrow stops at today.
			if(dayOffset == 0){
				showToast("后面没有了");
				return;
			}
			moveToNextDay();
			refreshDisplay(false);
		} else if (id == R.id.run_day_target) {
			refreshDisplay(false);
		} else if (id == R.id.run_step_extra) {
			//额外按钮
			if (AijkApi2.getOnDetectOpenExtraListener() != null) {
				AijkApi2.getOnDetectOpenExtraListener().OnExtraClick
						(3, this, v, new ExtraItemBean("计步", ""));
			}
		}
	}

	/**
	 * Day moves update dayOffset and calendar together, and buildDateKey refreshes the year, month
	 * and day fields that refreshDisplay reads.
	 */
	private String moveToPreviousDay() {
		dayOffset--;
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return buildDateKey();
	}

	private String moveToNextDay() {
		dayOffset++;
		calendar.add(Calendar.DAY_OF_MONTH, +1);
		return buildDateKey();
	}


	/**
	 * 计步数
	 *
	 * @param count
	 *            当前步数
	 * @param anim
	 *            是否使用动画
	 */
	public void showStepCount(final int count, boolean anim) {
		// Zero skips the ring animation and only sets the label.
		if (count == 0) {
			setTextOf(R.id.run_day_count, "0");  // 其实是没有运动记录。
		} else {
			ringLight.startAnimation(count, new RingBaseView.RingAnimationListener() {
				@Override
				public void onAnimationEnd2(Animator animation) {
					setTextOf(R.id.run_day_count, count + "").setEnabled(false);
				}

				@Override
				public void onAnimationUpdate2(ValueAnimator animation) {
					float animatedValue = animation.getAnimatedFraction();
					// The label tracks the animation fraction, so 0.25 of 4000 shows 1000, and
					// Math.min caps it at count.
					int currentCount = Math.min((int) (animatedValue * count), count);
					setTextOf(R.id.run_day_count, currentCount + "");
				}
			}, anim);
		}
	}

	public void showKm(String km) {
		setTextOf(R.id.run_km_count, km);
	}

	public void showCalory(String calory) {
		setTextOf(R.id.run_calory_count, calory);
	}

	public void showTarget(int target) {
		// The target sets the ring's maximum and is also printed in the target label.
		ringLight.setMax(target);
		setTextOf(R.id.run_day_target, "目标" + target);
	}

	public void showDate(String date) {
		setTextOf(R.id.run_day, date);
	}

	public void hideRunLoading (){
		hideView(R.id.run_loading);
	}
}
