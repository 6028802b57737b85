/*
 * Works out a pregnancy due date from a start date passed in the intent: the start date plus nine
 * months plus seven days. It shows that date, the days remaining and a progress ring. While days
 * remain, it lists each scheduled prenatal checkup from the current pregnancy week onward, under a
 * header showing either the days to the next checkup or a prompt that it is due. currentDate and
 * time are set in initData, and the helper methods depend on them, so initData has to run first.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.service.healthtools.PregnantTimeAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.RoundProgressBar;
import com.bs.cloud.model.service.PregnantTimeVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预产期计算
 */
public class PregnantActivity extends BaseActivity {

    public static final String EXTRA_TIME = "extra_time";

    TextView tv_time;
    TextView tv_birth_day;
    RoundProgressBar roundProgressBar;
    ListView lv_time;
    TextView tv_tip;
    /**
     * These header views are not bound from the layout. They are taken from the header inflated in
     * initData, so they stay null when no days remain.
     */
    private LinearLayout ll_next;
    private TextView tv_next_day;
    private TextView tv_exam_times;

    private List<PregnantTimeVo> list = new ArrayList();
    private String time;
    private Date currentDate;
    private PregnantTimeAdapter adapter;

    /**
     * Pregnancy weeks of the checkups. The index i also selects entry i of
     * R.array.pregnant_inspect, so that array needs at least 13 items.
     */
    private int[] weeks = new int[]{12, 16, 20, 24, 28, 30, 32, 34, 36, 37, 38, 39, 40};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant);
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预产期计算");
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
                finish();
            }
        });
    }

    private void initData() {
        try {
            currentDate = DateUtil.format3.parse(DateUtil.format3.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        time = getIntent().getStringExtra(EXTRA_TIME);
        Calendar pregnantStart = Calendar.getInstance();
        pregnantStart.setTime(DateUtil.getDateTime("yyyy-MM-dd", time));
        Calendar pregnantEnd = Calendar.getInstance();
        pregnantEnd.setTime(DateUtil.getDateTime("yyyy-MM-dd", time));
        // The months are added first, and Calendar clamps the day of month if the target month is
        // shorter (a start on the 31st lands on the 30th of a 30-day month). The seven days are
        // added after that.
        pregnantEnd.add(Calendar.MONTH, 9);
        pregnantEnd.add(Calendar.DATE, 7);
        //算出所有时间
        int all_days = getDayDifference(pregnantStart.getTime(), pregnantEnd.getTime());
        //算出距预产期剩余天数
        int last_days = getDayDifference(currentDate, pregnantEnd.getTime());
        //预产期时间
        tv_time.setText(DateUtil.format3.format(pregnantEnd.getTime()));

        if (last_days > 0) {
            tv_birth_day.setText(last_days + "天");
            // Progress is the elapsed percentage, truncated. Example: all_days 280 and last_days
            // 70 leave 25% remaining, so the ring shows 75.
            roundProgressBar.setProgress(100 - (int) (((float) last_days / (float) all_days) * 100));
            adapter = new PregnantTimeAdapter(baseContext, list);
            // The header is inflated with no parent, and its child views are kept in fields for
            // initList. It is added before setAdapter and before the list is filled.
            View v = LayoutInflater.from(baseContext).inflate(R.layout.item_pregnant_header, null);
            ll_next = (LinearLayout) v.findViewById(R.id.ll_next);
            tv_next_day = (TextView) v.findViewById(R.id.tv_day);
            tv_exam_times = (TextView) v.findViewById(R.id.tv_exam_times);
            lv_time.addHeaderView(v);
            lv_time.setAdapter(adapter);
            initList();
        } else {
            // The due date has been reached or passed. The ring shows full, and no header, adapter
            // or list is set up.
            tv_birth_day.setText("0天");
            roundProgressBar.setProgress(100);
        }
    }

    private void initList() {
        //当前孕周
        int currentWeek = getCurrentPregnantWeek(time);
        for (int i = 0; i < weeks.length; i++) {
            // Only the current checkup week and later ones are kept. num keeps the 1-based
            // position in the weeks table, so numbering stays fixed. Example: current week 25
            // keeps weeks 28 to 40, and the first entry gets num 5.
            if (currentWeek <= weeks[i]) {
                PregnantTimeVo pregnantTimeVo = new PregnantTimeVo();
                pregnantTimeVo.num = String.valueOf(i + 1);
                pregnantTimeVo.week = String.valueOf(weeks[i]);
                pregnantTimeVo.time = getPregnantWeekTime(weeks[i]);
                pregnantTimeVo.info = getResources().getStringArray(R.array.pregnant_inspect)[i];
                list.add(pregnantTimeVo);
            }
        }
        // list.get(0) relies on at least one kept week. While last_days > 0, the elapsed days stay
        // below the span of roughly 280 days, so the current week is at most 40. A distance of
        // zero or less means the first kept checkup date is today or already past.
        if (getNextCheckTime(list.get(0).time) <= 0) {
            ll_next.setVisibility(View.GONE);
            tv_exam_times.setText("您可以进行第" + list.get(0).num + "次产检了");
        } else {
            ll_next.setVisibility(View.VISIBLE);
            tv_exam_times.setVisibility(View.GONE);
            tv_next_day.setText("" + getNextCheckTime(list.get(0).time));
        }
    }

    //算出当前孕周
    private int getCurrentPregnantWeek(String start) {
        Date startTime = DateUtil.getDateTime("yyyy-MM-dd", start);
        // Integer division by 7 after adding one day: day 0 is week 0, day 6 is week 1, and day 13
        // is week 2.
        return (getDayDifference(startTime, currentDate) + 1) / 7;
    }


    //距离下次产检
    private int getNextCheckTime(String next) {
        Date nextday = DateUtil.getDateTime("yyyy-MM-dd", next);
        return getDayDifference(currentDate, nextday);
    }

    private String getPregnantWeekTime(int weeks) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.getDateTime("yyyy-MM-dd", time));
        // Week w is placed w*7-1 days after the start, matching the +1 in getCurrentPregnantWeek.
        // Example: week 12 is day 83, and (83 + 1) / 7 = 12.
        int days = weeks * 7 - 1;
        c.add(Calendar.DATE, days);
        return DateUtil.format3.format(c.getTime());
    }

    /**
     * Same whole-day truncation as elsewhere: the millisecond difference divided by 86,400,000,
     * cut toward zero.
     */
    private int getDayDifference(Date start, Date end) {
        Long differMsec = end.getTime() - start.getTime();
        return (int) (differMsec / (1000 * 60 * 60 * 24));
    }
}
