/*
 * Shows a Monday-to-Sunday week of daily step counts as a line chart, with the week's daily
 * average of steps, kilometres and calories, and pages back through earlier weeks. loadWeek aligns
 * both calendars, and fillWeekModels reads each day from the per-day SPUtils cache. Any missing
 * day makes loadStepData fetch the week, cache the answer and call loadWeek again with skipFetch
 * set. The week loads directly in onCreate, and the current day's value comes from that cache
 * alone.
 */
package com.selverio.healthy.view.run;

import android.os.Bundle;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.LineModel;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.widget.Ring.Line;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RunWeekDoctorAct extends BaseActivity2 implements View.OnClickListener{
    Line lineChart;
    Calendar startCalendar;
    Calendar endCalendar;
    /**
     * Shared between fillWeekModels and the delayed draw; each fill clears and rebuilds it.
     */
    ArrayList<LineModel> lineModels;
    UpdateBean userInfo;
    /**
     * Finished loads; the delayed draw and failed requests each add one.
     */
    int loadCount;
    /**
     * Set only during the redraw from the step-request callback, which turns missing days into 0
     * instead of another request.
     */
    boolean skipFetch;
    /**
     * Loads started, onCreate plus each navigation click; only a draw with loadCount ==
     * weekNavCount - 1 paints.
     */
    int weekNavCount = 1;
    /**
     * Weeks back from the current one, never above 0.
     */
    int weekOffset = 0;
    String intentValue;
    private void loadWeek() {
        //将calendar始终定位在当前日期所在周的周日上面。
        int endWeekday = endCalendar.get(Calendar.DAY_OF_WEEK);
        if (endWeekday != Calendar.SUNDAY) {
            // Sunday is 1 and Saturday 7 in DAY_OF_WEEK: a Wednesday (4) adds 7 - 3 = 4 days and
            // reaches Sunday; a Sunday stays put.
            endCalendar.add(Calendar.DATE, 7 - (endWeekday - 1));
        }
        int endYear = endCalendar.get(Calendar.YEAR) ;
        int endMonth = endCalendar.get(Calendar.MONTH) ;
        int endDay = endCalendar.get(Calendar.DATE) ;
        String endDate = (endMonth + 1) + "月" + endDay + "日";

        //startCalendar通过endCalendar算出startCalendar.才能定位到周一。
        startCalendar.set(endYear, endMonth, endDay);
        // Monday of the same week, from which fillWeekModels steps forward day by day.
        startCalendar.add(Calendar.DATE, -6);
        int startYear = startCalendar.get(Calendar.YEAR) ;
        int startMonth = startCalendar.get(Calendar.MONTH) ;
        int startDay = startCalendar.get(Calendar.DATE) ;
        String startDate = (startMonth + 1) + "月" + startDay + "日";
        //设置周的日期范围
        setWeekText(startDate + "--" + endDate);

        // A false result means a request for the week is in flight; its callback calls loadWeek
        // again once the response has been stored.
        final boolean modelsReady = fillWeekModels(startYear, startMonth, startDay, endYear, endMonth, endDay);
        if (!modelsReady) return;

        //延时2秒显示, 只有最后一次翻周的结果会绘制
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideRunLoading();
                hideProgress();
                Random random = new Random( );
                int r = random.nextInt(11111);
                // Pending draws from earlier navigations see too small a loadCount and only add to
                // it, so just the newest week is painted.
                if (loadCount == weekNavCount - 1) {
                    setChartData(lineModels, true);
                    //  步数
                    int step = 0;
                    for (LineModel m : lineModels) {
                        step += m.current;
                    }
                    // Integer average over seven days: 52500 steps give 7500.
                    int avStep = step / 7;
                    setStepCount(avStep);
                    //公里数
                    DecimalFormat df = new DecimalFormat("#.00");
                    float m = (((float)step)/7.0f) * 0.6f;
                    float km = (m)/1000.0f;
                    // 7500 average steps times 0.6 metres give 4.5 km, shown as 4.50; values under
                    // 1 get a 0 because #.00 prints .50 for 0.5.
                    setKmText(km < 1 ? ("0" + df.format(km)) : df.format(km));
                    //卡路里
                    int cal = (int) (step * 60 / 7.0f / 1000f * 0.8214f * 0.6f);
                    setCalories(cal);
                }
                loadCount++;
            }
        }, 2000);
    }
    /**
     * Builds one LineModel per day from Monday to Sunday. It returns false after starting
     * loadStepData for the whole week as soon as a day is uncached and fetching is allowed, first
     * resetting startCalendar to the Monday passed in.
     */
    private boolean fillWeekModels(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        lineModels.clear();
        //得到表格的一周的  数据模型
        while(!startCalendar.after(endCalendar)) {
            int year = startCalendar.get(Calendar.YEAR) ;
            int month = startCalendar.get(Calendar.MONTH) ;
            int day = startCalendar.get(Calendar.DATE) ;
            // Key format shared with loadStepData's cache writes; month + 1 is padded when month <
            // 9.
            String date = year +
                    "-" +
                    (month < 9 ? "0" : "") +
                    (month+1) + "-" +
                    (day < 10 ? "0" : "") +
                    day;
            String dayDate = SPUtils.getDayDate(this, date);
            // A current day with no cached value is never stored as 0 by the callback, so it
            // starts a fetch on each visit to its week, and the redraw charts it as 0 unless the
            // server returned it.
            if (StringUtil.isEmpty(dayDate) && !skipFetch) {
                startCalendar.set(startYear, startMonth, startDay);
                String startDate = startYear +
                        "-" +
                        (startMonth < 9 ? "0" : "") +
                        (startMonth + 1) + "-" +
                        (startDay < 10 ? "0" : "") +
                        startDay;
                String endDate = endYear +
                        "-" +
                        (endMonth < 9 ? "0" : "") +
                        (endMonth + 1) + "-" +
                        (endDay < 10 ? "0" : "") +
                        endDay;
                // The full week goes out as one range from 00:00:01 on Monday to 23:59:59 on
                // Sunday.
                loadStepData(startDate + " 00:00:01", endDate + " 23:59:59");
                return false;
            }

            try {
                // A missing value during the redraw, or any non-integer text, falls into the catch
                // and is charted as 0.
                int dayReached = Integer.parseInt(dayDate);
                lineModels.add(LineModel.create(StandardValueUtils.getStandardStepTarget(context),dayReached, (month < 9 ? "0" : "") + (month+1) + "-" + (day < 10 ? "0" : "") +  day)) ;
            }catch (NumberFormatException e) {
                lineModels.add(LineModel.create(StandardValueUtils.getStandardStepTarget(context),0,(month < 9 ? "0" : "") + (month+1) + "-" + (day < 10 ? "0" : "") +  day)) ;
            }
            startCalendar.add(Calendar.DATE, 1);
        }
        return true;
    }

    /**
     * Shows the progress view, then requests the report list for the range for the cached user;
     * the callback caches step values per day and redraws.
     */
    private void loadStepData(String startDate, final String endDate) {
        showProgress("");

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(NetworkRequester api, RequestTag tag, String returnCode, ResponseData data, String message) {
                if (returnCode.equals("1") || returnCode.equals("0")) {
                    List<ListItemBean> items = (List<ListItemBean>) data.getData();
                    if (!StringUtils.isEmpty(items)) {
                        for (ListItemBean bean :
                                items) {
                            Map<String, String> dataMap = bean.getDataMap();
                            Set<String> keys =  dataMap.keySet();
                            for (String k :
                                    keys) {
                                // Record keys are item type codes; only those whose type title is
                                // steps are written, from the value field of the key's JSON entry.
                                String value = CacheManager.getInstance().getItemTypeBeanByCode(RunWeekDoctorAct.this, k).title;
                                if ("步数".equals(value)) {
                                    String date = bean.measure_date;
                                    if (StringUtil.isEmpty(date)) continue;
                                    // Without ten characters there is no yyyy-MM-dd prefix to key
                                    // the cache with.
                                    if (date.length() <= 9) continue;
                                    date = date.substring(0, 10);
                                    SPUtils.setDayDate(RunWeekDoctorAct.this, date, JSONOpUtils.getString(JSONOpUtils.getJSONObject(dataMap.get(k)), "value"));
                                }
                            }
                        }
                    }
                    // Reads year, month and day from fixed offsets 0-4, 5-7 and 8-10 of the
                    // strings built in fillWeekModels.
                    int startY = Integer.parseInt(startDate.substring(0,4));
                    int startM = Integer.parseInt(startDate.substring(5,7));
                    int startD = Integer.parseInt(startDate.substring(8,10));

                    int endY = Integer.parseInt(endDate.substring(0,4));
                    int endM = Integer.parseInt(endDate.substring(5,7));
                    int endD = Integer.parseInt(endDate.substring(8,10));
                    Calendar preS = Calendar.getInstance();
                    preS.set(startY, startM - 1, startD, 0, 0, 1);
                    Calendar preE = Calendar.getInstance();
                    preE.set(endY, endM - 1, endD, 23, 59, 59);
                    // Time fields are cleared to local midnight today; an earlier day's 00:00:01
                    // is before it, today's is not.
                    Calendar todayStart = Calendar.getInstance();
                    todayStart.set(Calendar.HOUR_OF_DAY, 0);
                    todayStart.set(Calendar.MINUTE, 0);
                    todayStart.set(Calendar.SECOND, 0);
                    todayStart.set(Calendar.MILLISECOND, 0);
                    while(!preE.before(preS)) {
                        int year = preS.get(Calendar.YEAR) ;
                        int month = preS.get(Calendar.MONTH) ;
                        int day = preS.get(Calendar.DATE) ;
                        String date = year +
                                "-" +
                                (month < 9 ? "0" : "") +
                                (month+1) + "-" +
                                (day < 10 ? "0" : "") +
                                day;
                        String dayDate = SPUtils.getDayDate(RunWeekDoctorAct.this, date);
                        // Past days still missing after the response are stored as "0". Today and
                        // later days stay uncached so they are requested again on a later visit.
                        if (StringUtil.isEmpty(dayDate) && preS.before(todayStart)) {
                            SPUtils.setDayDate(RunWeekDoctorAct.this, date, "0");
                        }
                        preS.add(Calendar.DATE, 1);
                    }
                    skipFetch = true;
                    // The flag is cleared right after the call because loadWeek returns as soon as
                    // the draw is posted.
                    loadWeek();
                    skipFetch = false;
                }else {
                    if (returnCode.equals("-400")) {

                    }else if (returnCode.equals("-100")) {

                    }
                    // Stands in for the delayed draw that never runs, keeping loadCount in step
                    // with weekNavCount so later navigations still draw.
                    loadCount++;
                    hideProgress();
                }
            }
        };
        createRequest(callback, 1543, DetectApi.class).requestReportList("013", userInfo.cardNo, userInfo.cardType, startDate, endDate, 1, 100, userInfo.dataId);

    }


    private void initCalendars() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
    }

    //绘制表格
    public void setChartData(ArrayList<LineModel> mLine, boolean b) {
        lineChart.showData(mLine, b);
    }

    private void initViews() {
        setTransparentStatusBar();
        if (!ApiUtils.isLolinpop()) {
            hideView(R.id.run_state_bar);
        }
        lineChart = (Line) getCachedView(R.id.run_line);
        getViewWithClick(R.id.run_back, this);
        getViewWithClick(R.id.run_week_left, this);
        getViewWithClick(R.id.run_week_right, this);
    }
    public void setWeekText(String weekDate) {
        setTextOf(R.id.run_week, "" + weekDate);
    }
    public void setKmText(String km) {
        setTextOf(R.id.run_week_km, "" + km);
    }
    public void setStepCount(int t) {
        setTextOf(R.id.run_week_step_count, "" + t);
    }
    public void hideRunLoading() {
        hideView(R.id.run_loading);
    }
    public void setCalories(int cal) {
        setTextOf(R.id.run_week_calory, "" + cal);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.run_back) {
            finish();
        } else if (id == R.id.run_week_left) {
            weekNavCount++;
            weekOffset--;
            endCalendar.add(Calendar.DATE, -7);
            loadWeek();
        } else if (id == R.id.run_week_right) {
            // Moving right stops at the current week, where weekOffset is 0.
            if (weekOffset == 0) {
                showToast("后面没有了");
                return;
            }
            weekNavCount++;
            weekOffset++;
            endCalendar.add(Calendar.DATE, 7);
            loadWeek();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_run_week);
        intentValue = getIntent().getStringExtra("key1");
        initCalendars();
        lineModels = new ArrayList<>();
        userInfo = CacheManager.getInstance().getUpdateBean();
        //绑定views
        initViews();
        // Runs after initViews, since loadWeek sets the week label and later draws the chart.
        loadWeek();
    }
}
