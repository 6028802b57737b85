/*
 * Shows one day's step count on a ring, with distance and calories, and lets the user step back
 * through earlier days. Today's value starts from the preference cache and is then replaced by
 * live broadcasts from StepService, which is started in onCreate. A past day is read from the
 * cache; if that entry is empty or "0", the day is queried from the network and past-day results
 * are cached. The calendar, dayOffset and year/month/day fields are shared state, and buildDateKey
 * must run after each calendar change so the other fields follow it. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.selverio.healthy.view.run;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.base.step.service.StepService;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.CommonUtils;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.widget.Ring.RingBaseView;
import com.selverio.healthy.widget.Ring.RingLight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 计步绘制界面，每天一个界面
 */
public class RunDayActivity extends BaseActivity2 implements View.OnClickListener {

	RingLight ringLight;    // 计步环对象
	UpdateBean updateBean;
	int dayOffset;          // 距离今天是第几天，0为今天

	int sensorSteps;          // 传感器返回的步数数据
	Calendar calendar;     // 日期处理对象
	int year, month, day;    // int型年、月（从0开始）、日数据

	boolean realTime;
	boolean loadEnabled = true;
	BroadcastReceiver stepReceiver;                        // 步数传感器广播接收器对象
	private long interval = 500;
	String stepValue;           // 当前显示的步数

	/**
	 * @method 请求某一天的历史步数
	 * @param startTime : 查询日期，同时作为缓存的键
	 * @param key : 未使用
	 */
	private void loadStepData(final String startTime, final String key) {
		// Without a cached UpdateBean no request is made and no progress indicator appears, so the
		// ring stays reset for the new date.
		if (updateBean == null) return;
		showProgress("");
		ResultCallback callback = new ResultCallback() {
			public void onResult(NetworkRequester requester, RequestTag requestTag,
					String code, final ResponseData response, String msg) {
				// The response code is not checked: the payload is cast to a list of
				// RecentItemBean and the count starts at 0, so an empty or unmatched result draws
				// zero.
				ArrayList<RecentItemBean> list = (ArrayList<RecentItemBean>) response.getData();
				int steps = 0;
				if (!StringUtils.isEmpty(list)) {
					// Each entry whose classifySn equals KeyValueUtils.getClassifySn(6) and that
					// has items supplies its first item's measureValue. A later match overwrites
					// an earlier one, and an unparsable value keeps whatever steps already held.
					for (RecentItemBean item : list) {
						if (TextUtils.equals(item.classifySn,
								KeyValueUtils.getClassifySn(6))
								&& !StringUtils.isEmpty(item.items)) {
							try {
								steps = Integer.parseInt(item.items.get(0).measureValue);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				//只有历史数据才存sp
				if (dayOffset != 0){
					SPUtils.setDayDate(context, startTime, steps + "");
				}
				// showStepValues draws through a posted Runnable, and hideProgress runs for every
				// response that reaches this callback.
				showStepValues(steps + "");
				hideProgress();
			}
		};
		// startTime is both the query day and the cache key; refreshDay formats it as yyyy-MM-dd,
		// the same form buildDateKey produces.
		DetectApi apply = createApi(callback, 1543, DetectApi.class);
		apply.queryRecentRecords(updateBean.cardNo, updateBean.cardType, updateBean.dataId, startTime);
	}


	/**
	 * 开启步数传感器
	 */
	private void startStepService(boolean newTask) {
		Intent startIntent = new Intent(this, StepService.class);
		// The UpdateBean is passed to StepService under "key1", and startService is issued on
		// every call.
		startIntent.putExtra("key1", updateBean);
		startService(startIntent);
	}

	/**
	 * 绘制步数信息
	 * @param counts 步数
	 */
	private void showStepValues(final String counts) {
		// Drawing is posted to the decor view, so it runs on the UI thread from the view's message
		// queue whichever thread calls this method.
		getWindow().getDecorView().post(new Runnable() {

			public void run() {
				hideRunLoading();
				// The ring's maximum is set to the daily target before the count is animated, so
				// the fill is relative to that target.
				showTarget(StandardValueUtils.getStandardStepTarget(context));

				if (!StringUtils.isEmpty(counts)) {
					try {
						int mountStep = Integer.parseInt(counts);
						showStepCount(mountStep, true);
						DecimalFormat df = new DecimalFormat("#.00");

						// Distance uses 0.6 m per step, and calories use 60 × 0.8214 per km. For
						// 5000 steps this gives 3.0 km, shown as "3.00", and 147.852 calories,
						// shown as "147.85". The "#.00" pattern drops the leading zero below 1, so
						// 1000 steps formats as ".60" and the "0" prefix turns it into "0.60".
						float mountKm = mountStep * 0.6F / 1000.0F;
						String km = (mountKm < 1 ? "0" : "") + df.format(mountKm);
						showKm(km);

						float calory = mountKm * 60.0F * 0.8214F;
						String calores = (calory < 1 ? "0" : "") + df.format(calory);
						showCalory(calores);
					} catch (NumberFormatException e) {
					}
				} else {
					// With no value, today falls back to the last broadcast count held in
					// sensorSteps, and a past day shows zeros.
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
	}

	/**
	 * 注册步数传感器广播接收器
	 */
	private void registerStepReceiver() {
		// Both actions are suffixed with the package name, so the action names are specific to
		// this app.
		final String updateAction = "action_bushu_update" + getPackageName();
		final String initCodeAction = "action_bushu_init_code" + getPackageName();
		IntentFilter intentFilter = new IntentFilter(updateAction);
		intentFilter.addAction(initCodeAction);
		stepReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The update extra must be a decimal integer string. sensorSteps is refreshed
				// whichever day is shown, but only today's view is redrawn.
				if (updateAction.equals(intent.getAction())) {
					String value = intent.getStringExtra("bushu_extra_data");
					sensorSteps = Integer.parseInt(value);
					//只有当前一天的步数才更新
					if(dayOffset == 0){
						getWindow().getDecorView().post(new Runnable() {

							@Override
							public void run() {
								showTarget(StandardValueUtils.getStandardStepTarget(RunDayActivity.this));
								showStepCount(sensorSteps, false);
								// Today's count is cached under a yyyy-MM-dd key, the same form
								// buildDateKey produces, so refreshDay finds it when the user
								// returns to today or reopens the screen.
								String key = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
								SPUtils.setDayDate(RunDayActivity.this, key, sensorSteps + "");
								DecimalFormat df = new DecimalFormat("#.00");

								float mountKm = sensorSteps * 0.6F / 1000.0F;
								String km = (mountKm < 1 ? "0" : "") + df.format(mountKm);
								showKm(km);

								float calory = mountKm * 60.0F * 0.8214F;
								String calores = (calory < 1 ? "0" : "") + df.format(calory);
								showCalory(calores);
							}
						});
					}
				} else if (initCodeAction.equals(intent.getAction())) {
					int code = intent.getIntExtra("bushu_extra_CODE", -1);
					//当前设备不支持
					if (code == -1) {
						showToast("当前设备不支持计步");
					}
				}
			}

		};
		// From API 33 a runtime receiver must declare its export state, and RECEIVER_NOT_EXPORTED
		// stops other apps from delivering these actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(stepReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(stepReceiver, intentFilter);
		}
	}

	/**
	 * 更改数据显示
	 */
	private void refreshDay() {
		// The ring is cleared and the date label updated before any data arrives, so while a
		// request is pending the new date shows an empty ring.
		ringLight.reset();
		stepValue = "";
		showDate((month+1 )+ "月" + day + "日");
		// Today draws its cached value, or sensorSteps when nothing is stored, and live broadcasts
		// then update it.
		if(dayOffset == 0){
			//当前天先取已存的当天步数，传感器广播实时更新
			stepValue = SPUtils.getDayDate(RunDayActivity.this, buildDateKey());
		}else{
			//先从sp中取值
			stepValue = SPUtils.getDayDate(RunDayActivity.this, buildDateKey());
			//没有值则网络请求
			if (StringUtil.isEmpty(stepValue) || "0".equals(stepValue)) {
				Calendar dayCalendar = Calendar.getInstance();
				dayCalendar.set(year, month, day, 0, 0, 0);
				String date = DateFormatUtils.formatDate(dayCalendar.getTime(), "yyyy-MM-dd");
				loadStepData(date, date);
				return;
			}
		}
		showStepValues(stepValue);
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
		// The extra button is visible only when AijkApi2.isNeedLinkStep() returns true.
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
		// Fills year, month and day from today before refreshDay first reads them.
		buildDateKey();
	}

	/**
	 * 重新取日期参数
	 */
	private String buildDateKey() {
		// 重新取日期参数
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// month is zero-based, so any index below 9 needs a leading zero. For example, month index
		// 2 and day 5 become "-03-05" in the yyyy-MM-dd key.
		StringBuilder sbh = new StringBuilder();
		sbh.append(year);
		sbh.append("-");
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
		// realTime defaults to true when the "key5" extra is absent, and is only forwarded to the
		// week screen.
		realTime = getIntent().getBooleanExtra("key5",true);
		initViews();

		// The service is started before the first draw and the receiver is registered after it, so
		// today first shows the cached count and then follows broadcasts.
		startStepServiceIfStopped();

		refreshDay();
		registerStepReceiver();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.run_back) {
			finish();
		} else if (id == R.id.run_week) {
			Bundle bundle = new Bundle();
			// The week screen receives the live count as a string under "key1" and realTime under
			// "key2".
			bundle.putString("key1", "" + sensorSteps);
			bundle.putBoolean("key2", this.realTime);
			JKJCIntentHelper.openClass(this, RunWeekAct.class, bundle);
		} else if (id == R.id.run_day_left) {
			moveToPreviousDay();
			refreshDay();
		} else if (id == R.id.run_day_right) {
			// dayOffset counts days back from today and never rises above 0, so the right arrow
			// stops at today.
			if(dayOffset == 0){
				showToast("后面没有了");
				return;
			}
			moveToNextDay();
			refreshDay();
		} else if (id == R.id.run_day_target) {
			refreshDay();
		} else if (id == R.id.run_step_extra) {
			//额外按钮
			if (AijkApi2.getOnDetectOpenExtraListener() != null) {
				AijkApi2.getOnDetectOpenExtraListener().OnExtraClick
						(3, this, v, new ExtraItemBean("计步", ""));
			}
		}
	}

	/**
	 * Each day move updates dayOffset and calendar together, then refreshes year, month and day
	 * through buildDateKey, which refreshDay relies on.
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

	private void startStepServiceIfStopped() {
		final String servicePath = StepService.class.getName();
		// The running check uses the service's class name, and its result is passed on to
		// startStepService.
		boolean isStop = !CommonUtils.isServiceWork(this, servicePath);
		startStepService(isStop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(stepReceiver);
	}

	/**
	 * 计步数
	 *
	 * @param count
	 *            当前步数
	 * @param anim
	 *            动画，录入时true，当天自动计步false
	 */
	public void showStepCount(final int count, boolean anim) {
		// Zero skips the ring animation and only sets the label.
		if (count == 0) {
			setTextOf(R.id.run_day_count, "0");  // 其实是没有运动记录。
		} else {
			ringLight.startAnimation(count, new RingBaseView.RingAnimationListener() {
				@Override
				public void onAnimationEnd2(Animator animation) {
					// When the animation ends, the label shows the exact count and is disabled.
					setTextOf(R.id.run_day_count, count + "").setEnabled(false);
				}

				@Override
				public void onAnimationUpdate2(ValueAnimator animation) {
					float animatedValue = animation.getAnimatedFraction();
					// The label follows the animation fraction: at 0.5 of 8000 steps it shows
					// 4000, and Math.min keeps it from going above count.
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
