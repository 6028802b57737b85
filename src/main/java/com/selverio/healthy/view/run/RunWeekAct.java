/*
 * Shows a Monday-to-Sunday week of daily step counts as a line chart, with the week's daily
 * average of steps, kilometres and calories, and lets the user page back through earlier weeks.
 * loadWeek moves endCalendar to a Sunday and derives startCalendar from it. It then has
 * fillWeekModels build the chart models from values cached per day through SPUtils. If a day has
 * no value, loadStepData requests the whole week, caches the answer and calls loadWeek again with
 * skipFetch set. Drawing waits two seconds and depends on the loadCount/weekNavCount pair, so
 * earlier pending draws are skipped.
 */
package com.selverio.healthy.view.run;

import android.os.Bundle;
import android.util.Log;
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

public class RunWeekAct extends BaseActivity2 implements View.OnClickListener{
    Line lineChart;
    Calendar startCalendar;
    Calendar endCalendar;
    /**
     * Refilled in place by fillWeekModels and read by the delayed draw, so a later fill replaces
     * what an earlier pending draw would show.
     */
    ArrayList<LineModel> lineModels;
    UpdateBean userInfo;
    /**
     * Set from the key2 extra in onCreate; when true, the first load goes through loadItemTypes.
     */
    boolean useItemTypes;
    boolean itemTypesLoaded = false;
    /**
     * Counts finished week loads: each delayed draw and each failed step request adds one.
     */
    int loadCount;
    /**
     * True only while the step-request callback redraws the week, so days still uncached are
     * charted as 0 instead of starting another request.
     */
    boolean skipFetch;
    /**
     * Counts week loads started: one for onCreate plus one per navigation click. A delayed draw
     * paints only while loadCount equals weekNavCount - 1.
     */
    int weekNavCount = 1;
    /**
     * Number of weeks moved away from the current week, 0 or negative.
     */
    int weekOffset = 0;
    /**
     * Step value from the key1 extra, used for the current day in place of the cached value.
     */
    String todayStep;

    private void loadWeek() {
        //将calendar始终定位在当前日期所在周的周日上面。
        int endWeekday = endCalendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so adding 7 - (weekday - 1) lands on
        // the coming Sunday: Monday (2) adds 6, Saturday (7) adds 1.
        if (endWeekday != Calendar.SUNDAY) {
            endCalendar.add(Calendar.DATE, 7 - (endWeekday - 1));
        }
        int endYear = endCalendar.get(Calendar.YEAR) ;
        int endMonth = endCalendar.get(Calendar.MONTH) ;
        int endDay = endCalendar.get(Calendar.DATE) ;
        String endDate = (endMonth + 1) + "月" + endDay + "日";

        //startCalendar通过endCalendar算出startCalendar.才能定位到周一。
        startCalendar.set(endYear, endMonth, endDay);
        // Six days back from that Sunday is the Monday. fillWeekModels walks startCalendar
        // forward, which is why it is reset here on every call.
        startCalendar.add(Calendar.DATE, -6);
        int startYear = startCalendar.get(Calendar.YEAR) ;
        int startMonth = startCalendar.get(Calendar.MONTH) ;
        int startDay = startCalendar.get(Calendar.DATE) ;
        String startDate = (startMonth + 1) + "月" + startDay + "日";
        //设置周的日期范围
        setWeekText(startDate + "--" + endDate);

        // False means a request for the week has been started; its callback calls loadWeek again,
        // so nothing is posted yet.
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
                // Example: two quick left clicks after the first draw make weekNavCount 3 with
                // loadCount 1; the first delayed run sees 1 != 2 and only counts, the second sees
                // 2 == 2 and draws.
                if (loadCount == weekNavCount - 1) {
                    setChartData(lineModels, true);
                    //  步数
                    int step = 0;
                    for (LineModel m : lineModels) {
                        step += m.current;
                    }
                    // Average per chart day with integer division: 70000 steps in the week give
                    // 10000.
                    int avStep = step / 7;
                    setStepCount(avStep);
                    //公里数
                    DecimalFormat df = new DecimalFormat("#.00");
                    float m = (((float)step)/7.0f) * 0.6f;
                    float km = (m)/1000.0f;
                    // Average steps times 0.6 metres, in kilometres: 70000 steps give 6.0, shown
                    // as 6.00. The #.00 pattern has no leading digit, so 0.5 formats as .50 and
                    // gets a 0 prefix.
                    setKmText(km < 1 ? ("0" + df.format(km)) : df.format(km));
                    //卡路里
                    int cal = (int) (step * 60 / 7.0f / 1000f * 0.8214f * 0.6f);
                    setCalories(cal);
                }
                // Counted whether or not this run drew, so the next draw can still match
                // weekNavCount.
                loadCount++;
            }
        }, 2000);
    }

    /**
     * Adds one LineModel per day from startCalendar through endCalendar, with the standard step
     * target, the day's reached steps and an MM-dd label. On the first day with no value, while
     * fetching is allowed, it resets startCalendar to the given Monday, starts loadStepData for
     * the whole week and returns false, leaving lineModels partly filled.
     */
    private boolean fillWeekModels(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        Log.i("runweek", "1:" + System.currentTimeMillis());
        lineModels.clear();
        //得到表格的一周的  数据模型
        while (!startCalendar.after(endCalendar)) {
            int year = startCalendar.get(Calendar.YEAR);
            int month = startCalendar.get(Calendar.MONTH);
            int day = startCalendar.get(Calendar.DATE);

            // Zero-padded yyyy-MM-dd cache key; month is zero-based, so month < 9 means a
            // one-digit month number, and month 2 with day 5 ends in -03-05.
            String date = year +
                    "-" +
                    (month < 9 ? "0" : "") +
                    (month+1) + "-" +
                    (day < 10 ? "0" : "") +
                    day;
            String dayDate = SPUtils.getDayDate(this, date);

            Calendar ca = Calendar.getInstance();
            // On the current calendar day the key1 extra replaces the cached value.
            if (ca.get(Calendar.YEAR) == startCalendar.get(Calendar.YEAR)
                && ca.get(Calendar.MONTH) == startCalendar.get(Calendar.MONTH)
                && ca.get(Calendar.DAY_OF_MONTH) == startCalendar.get(Calendar.DAY_OF_MONTH)) {
                dayDate = todayStep;
            }
            // An empty value, including an empty key1 extra on the current day, starts a fetch
            // unless this is the redraw from loadStepData.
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
                // loadStepData later reads the dates back from fixed positions of this yyyy-MM-dd
                // HH:mm:ss form.
                loadStepData(startDate + " 00:00:01", endDate + " 23:59:59");
                return false;
            }

            try {
                // A non-integer value, or a missing value during the redraw, throws
                // NumberFormatException and is charted as 0 reached.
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
     * Caches the item type list through CacheManager and loads the week only after that.
     */
    private void loadItemTypes() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(NetworkRequester api, RequestTag tag, String returnCode, ResponseData data, String message) {
                // On success the item types are cached before the week is drawn. On any other
                // return code, or when the answer cannot be read, the week is never loaded and
                // the loading view is hidden.
                if (returnCode.equals("1")) {
                    try {
                        ArrayList list = (ArrayList) data.getData();
                        CacheManager.getInstance().setItemType(list);
                        itemTypesLoaded = true;
                        loadWeek();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (returnCode.equals("-400")) {

                }else if (returnCode.equals("-100")) {

                }
                if (!itemTypesLoaded) {
                    hideProgress();
                }
            }
        };
        //获取检测项目类型
        createRequest(callback, 1544, DetectApi.class).requestItemTypes();

    }

    /**
     * Shows the progress view and requests the report list for the given range, using the current
     * user's cardNo, cardType and dataId.
     */
    private void loadStepData(String startDate, final String endDate) {
        showProgress("");

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(NetworkRequester api, RequestTag tag, String returnCode, ResponseData data, String message) {
                // Only server records whose item type title is steps are cached, keyed by the
                // first ten characters of measure_date. After that, every past day in the range
                // that still has no value is stored as "0"; later days stay uncached so they are
                // requested again on a later visit, and the redraw below starts no request.
                if (returnCode.equals("1") || returnCode.equals("0")) {
                    List<ListItemBean> items = (List<ListItemBean>) data.getData();
                    if (!StringUtils.isEmpty(items)) {
                        for (ListItemBean bean :
                                items) {
                            Map<String, String> dataMap = bean.getDataMap();
                            Set<String> keys =  dataMap.keySet();
                            for (String k :
                                    keys) {
                                // Each record key is looked up as an item type code, and for a
                                // steps key the stored value is the value field of that key's JSON
                                // entry.
                                String value = CacheManager.getInstance().getItemTypeBeanByCode(RunWeekAct.this, k).title;
                                if ("步数".equals(value)) {
                                    String date = bean.measure_date;
                                    if (StringUtil.isEmpty(date)) continue;
                                    // A date shorter than ten characters cannot hold a yyyy-MM-dd
                                    // prefix and is skipped.
                                    if (date.length() <= 9) continue;
                                    date = date.substring(0, 10);
                                    SPUtils.setDayDate(RunWeekAct.this, date, JSONOpUtils.getString(JSONOpUtils.getJSONObject(dataMap.get(k)), "value"));
                                }
                            }
                        }
                    }
                    // Fixed positions of the strings built in fillWeekModels: 0-4 year, 5-7 month,
                    // 8-10 day.
                    int startY = Integer.parseInt(startDate.substring(0,4));
                    int startM = Integer.parseInt(startDate.substring(5,7));
                    int startD = Integer.parseInt(startDate.substring(8,10));

                    int endY = Integer.parseInt(endDate.substring(0,4));
                    int endM = Integer.parseInt(endDate.substring(5,7));
                    int endD = Integer.parseInt(endDate.substring(8,10));
                    Calendar preS = Calendar.getInstance();
                    // Calendar months are zero-based, hence startM - 1. With preS at 00:00:01 and
                    // preE at 23:59:59, the loop visits every day of the range, end day included.
                    preS.set(startY, startM - 1, startD, 0, 0, 1);
                    Calendar preE = Calendar.getInstance();
                    preE.set(endY, endM - 1, endD, 23, 59, 59);
                    Calendar today = Calendar.getInstance();
                    while (!preE.before(preS)) {
                        int year = preS.get(Calendar.YEAR);
                        int month = preS.get(Calendar.MONTH);
                        int day = preS.get(Calendar.DATE);

                        String date = year +
                                "-" +
                                (month < 9 ? "0" : "") +
                                (month+1) + "-" +
                                (day < 10 ? "0" : "") +
                                day;
                        String dayDate = SPUtils.getDayDate(RunWeekAct.this, date);
                        if (today.get(Calendar.YEAR) == preS.get(Calendar.YEAR)
                                && today.get(Calendar.MONTH) == preS.get(Calendar.MONTH)
                                && today.get(Calendar.DAY_OF_MONTH) == preS.get(Calendar.DAY_OF_MONTH)) {
                            // Today is always overwritten with the current value from
                            // StandardValueUtils, or 0 when that is empty, even if the server sent
                            // a value for today.
                            dayDate = StringUtil.isEmpty(StandardValueUtils.getTodayStep(RunWeekAct.this)) ? "0" : StandardValueUtils.getTodayStep(RunWeekAct.this);
                            SPUtils.setDayDate(RunWeekAct.this, date, dayDate);
                        }else if (StringUtil.isEmpty(dayDate) && preS.before(today)) {
                            SPUtils.setDayDate(RunWeekAct.this, date, "0");
                        }
                        preS.add(Calendar.DATE, 1);
                    }
                    // Reset right after the call; loadWeek returns once the delayed draw is
                    // posted, so the flag covers only this redraw's fillWeekModels.
                    skipFetch = true;
                    loadWeek();
                    skipFetch = false;
                }else {
                    if (returnCode.equals("-400")) {

                    }else if (returnCode.equals("-100")) {

                    }
                    // No delayed draw runs for this load, so it is counted here. Without this, a
                    // failed first load would leave loadCount at 0, and with weekNavCount 2 after
                    // the next click, no later draw would ever match.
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

    @Override
    public void hideProgress() {
        // Each path that hides the progress view also hides the run_loading view, including the
        // failure paths of both requests.
        super.hideProgress();
        hideRunLoading();
    }

    private void initViews() {
        setTransparentStatusBar();
        if (!ApiUtils.isLolinpop()) {
            // The status bar placeholder is hidden when ApiUtils.isLolinpop() is false.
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
            // The navigation is counted before loading so that the new load's delayed draw is the
            // one that matches loadCount; moving back seven days keeps endCalendar on a Sunday.
            weekNavCount++;
            weekOffset--;
            endCalendar.add(Calendar.DATE, -7);
            loadWeek();
        } else if (id == R.id.run_week_right) {
            // weekOffset 0 is the current week, so no week after it can be reached.
            if (weekOffset == 0) {
                showToast("后面没有了");
                return;
            }
            weekNavCount++;
            weekOffset ++;
            endCalendar.add(Calendar.DATE, 7);
            loadWeek();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_act_run_week);
        todayStep = getIntent().getStringExtra("key1");
        initCalendars();
        lineModels = new ArrayList<>();
        // Must be set before any load, since loadStepData reads its fields for the request.
        userInfo = CacheManager.getInstance().getUpdateBean();
        //绑定views
        initViews();
        useItemTypes = getIntent().getBooleanExtra("key2", false);
        // The views are bound first because loadWeek writes the week label and, later, the chart.
        if (useItemTypes) {
            loadItemTypes();
        }else {
            loadWeek();
        }
    }
}
