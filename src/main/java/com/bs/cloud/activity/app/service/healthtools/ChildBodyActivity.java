/*
 * Builds and shows a child's physical-checkup schedule from a birth date passed in the intent.
 * onCreate binds the views, sets up the action bar, creates the empty list and then calls
 * initData. initData works out today's date and how many days remain until day 2160 after birth;
 * initList uses that count to add one entry for each milestone not yet reached and to show the
 * days until the nearest one. currentDate, alldays, lastdays and nextCheckDays are shared between
 * these steps, so initData must finish before initList runs.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.service.healthtools.ChildBodyAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.service.ChildBodyVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 儿童体格检查
 */
public class ChildBodyActivity extends BaseActivity {

    /**
     * Intent extra key for the birth date, read in initData as "yyyy-MM-dd" text.
     */
    public static final String EXTRA_TIME = "extra_time";

    TextView tv_born_day;
    TextView tv_y;
    TextView tv_m;
    TextView tv_d;
    TextView tv_day;
    LinearLayout ll_date;
    RelativeLayout rl_day;
    ListView lv_time;

    private String[] weeks = {"满月", "3月龄", "6月龄", "8月龄", "12月龄", "18月龄",
            "24月龄", "30月龄", "3岁", "4岁", "5岁", "6岁"};

    /**
     * Today, passed through a format/parse round trip with DateUtil.format3, so any fields that
     * format drops are cleared before day differences are taken.
     */
    private Date currentDate;
    /**
     * Full span of the schedule in days, 2160 counted from birth; set in initData.
     */
    private int alldays;
    /**
     * Days from today until the end of the schedule; a value of zero or less means no checkups
     * remain.
     */
    private int lastdays;
    private String time;
    /**
     * Days until the earliest remaining milestone, held as text; it stays null until the first
     * matching block in initList sets it, and later blocks leave it alone.
     */
    private String nextCheckDays;

    private ChildBodyAdapter childBodyAdapter;
    private List<ChildBodyVo> childBodyVoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childbody);
        // Binding has to happen before findView and initData, because both use the bound views.
        ButterKnife.bind(this);
        findView();
        initID();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("儿童体格检查");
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

    private void initID() {
        childBodyVoList = new ArrayList<>();
    }

    private void initData() {
        try {
            // If parsing fails, the exception is only printed and currentDate stays null.
            currentDate = DateUtil.format3.parse(DateUtil.format3.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        time = getIntent().getStringExtra(EXTRA_TIME);
        tv_born_day.setText("出生日期  " + time);
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.getDateTime("yyyy-MM-dd", time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.getDateTime("yyyy-MM-dd", time));
        // The schedule ends 2160 days after birth, which matches alldays on the next line.
        calendar.add(Calendar.DATE, 2160);
        alldays=2160;
        // Example: a child born 100 days ago gives 2160 - 100 = 2060 days left.
        lastdays = getDayDifference(currentDate, calendar.getTime());
        // The child is past day 2160. The digit views are hidden, 0 is shown, and initList is
        // skipped, so no adapter is set and the list stays empty.
        if(lastdays<=0) {
            tv_y.setVisibility(View.GONE);
            tv_m.setVisibility(View.GONE);
            tv_d.setText("0");
            return;
        }
        initList();
    }

    private void initList() {
        // Days since birth. With lastdays 2060 this is 100. Because lastdays > 0 here, passdays is
        // always below 2160.
        int passdays=alldays-lastdays;
        // Each block below adds one milestone when its day threshold has not been passed yet. The
        // comparison is strict, so on the threshold day itself that milestone is left out. The
        // thresholds increase from block to block, so entries are added in date order, and the
        // first block that matches sets nextCheckDays.
        if (passdays < 28) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "满月";
            childBodyVo.explain = "体重、身长、头围、体格检查（血红蛋白）、发育评估";
            // The milestone date is today plus the days still to go. Example: at passdays 10 it is
            // 18 days from today.
            nextCheckDays=28-passdays+"";
            childBodyVo.date=getTime(28-passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 90) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "3月龄";
            childBodyVo.explain = "体重、身长、头围、体格检查（血红蛋白）、发育评估";
            // The null check keeps only the nearest milestone's distance. The same check is
            // repeated in every block after this one.
            if(nextCheckDays==null){
                nextCheckDays=90-passdays+"";
            }
            childBodyVo.date=getTime(90-passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 180) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "6月龄";
            childBodyVo.explain = "体重、身长、头围、体格检查（听力、血红蛋白）、发育评估";
            if(nextCheckDays==null){
                nextCheckDays=180-passdays+"";
            }
            childBodyVo.date = getTime(180 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 240) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "8月龄";
            childBodyVo.explain = "体重、身长、头围、体格检查（血红蛋白）、发育评估";
            if(nextCheckDays==null){
                nextCheckDays=240-passdays+"";
            }
            childBodyVo.date = getTime(240 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 360) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "12月龄";
            childBodyVo.explain = "体重、身长、体格检查（听力）、发育评估";
            if(nextCheckDays==null){
                nextCheckDays=360-passdays+"";
            }
            childBodyVo.date = getTime(360 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 540) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "18月龄";
            childBodyVo.explain = "体重、身长、体格检查（血红蛋白）、发育评估";
            if(nextCheckDays==null){
                nextCheckDays=540-passdays+"";
            }
            childBodyVo.date = getTime(540 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 720) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "24月龄";
            childBodyVo.explain = "体重、身长、体格检查（听力）、发育评估";
            if(nextCheckDays==null){
                nextCheckDays=720-passdays+"";
            }
            childBodyVo.date = getTime(720 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 900) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "30月龄";
            childBodyVo.explain = "体重、身长、体格检查（血红蛋白）";
            if(nextCheckDays==null){
                nextCheckDays=900-passdays+"";
            }
            childBodyVo.date = getTime(900 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 1080) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "3岁";
            childBodyVo.explain = "体重、身长、体格发育评价、体格检查（听力）";
            if(nextCheckDays==null){
                nextCheckDays=1080-passdays+"";
            }
            childBodyVo.date = getTime(1080 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 1440) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "4岁";
            childBodyVo.explain = "体重、身长、体格发育评价、体格检查（视力）";
            if(nextCheckDays==null){
                nextCheckDays=1440-passdays+"";
            }
            childBodyVo.date = getTime(1440 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        if (passdays < 1800) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "5岁";
            childBodyVo.explain = "体重、身长、体格发育评价、体格检查（视力）";
            if(nextCheckDays==null){
                nextCheckDays=1800-passdays+"";
            }
            childBodyVo.date = getTime(1800 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        // This block always runs when initList is reached, since passdays < 2160 holds. So
        // nextCheckDays is never null by the time it is parsed below.
        if (passdays < 2160) {
            ChildBodyVo childBodyVo = new ChildBodyVo();
            childBodyVo.stage = "6岁";
            childBodyVo.explain = "体重、身长、体格发育评价、体格检查（视力）";
            if(nextCheckDays==null){
                nextCheckDays=2160-passdays+"";
            }
            childBodyVo.date = getTime(2160 - passdays);
            childBodyVoList.add(childBodyVo);
        }
        // The day count is split into decimal digits: Y is everything above the tens digit, M is
        // the tens digit and D is the ones digit. Example: passdays 100 gives a nearest milestone
        // at 180, so the count is 80 and the split is Y 0, M 8, D 0.
        int day=Integer.parseInt(nextCheckDays);
        int Y=day/100;
        int M=day%100/10;
        int D=day%100%10;
        // A leading hundreds part of zero is hidden instead of being shown as "0".
        if(Y==0){
            tv_y.setVisibility(View.GONE);
        }else{
            tv_y.setText(Y+"");
        }
        // A zero tens digit is shown only when the hundreds view is still visible. So 105 shows 1,
        // 0, 5, while 5 shows just 5.
        if(M==0){
            if (tv_y.getVisibility()==View.VISIBLE) {
                tv_m.setText("0");
            }else{
                tv_m.setVisibility(View.GONE);
            }
        }else{
            tv_m.setText(M+"");
        }
        tv_d.setText(D+"");
        // The adapter is created only on this path, after every entry has been added.
        childBodyAdapter=new ChildBodyAdapter(this,childBodyVoList);
        lv_time.setAdapter(childBodyAdapter);
    }


    /**
     * Returns today plus allday days, formatted with DateUtil.format3. Today is first formatted
     * and parsed as "yyyy-MM-dd" so the time of day is dropped before adding.
     */
    private String getTime(int allday) {
        Calendar calendar = Calendar.getInstance();
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = format.format(today);
        calendar.setTime(DateUtil.getDateTime("yyyy-MM-dd",todayStr));
        calendar.add(Calendar.DATE, allday);
        return DateUtil.format3.format(calendar.getTime());
    }

    /**
     * Whole days between the two dates, found by dividing milliseconds by 86,400,000. Integer
     * division cuts toward zero, so 1.5 days gives 1 and -1.5 days gives -1. The result is
     * negative when end is before start.
     */
    private int getDayDifference(Date start, Date end) {
        Long differMsec = end.getTime() - start.getTime();
        return (int) (differMsec / (1000 * 60 * 60 * 24));
    }

}
