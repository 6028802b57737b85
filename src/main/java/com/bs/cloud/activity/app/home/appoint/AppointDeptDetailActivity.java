/*
 * Shows a department's registration plans as a weekly grid with morning, afternoon and evening
 * rows, and lets the user fetch bookable numbers for a chosen slot. onCreate reads the department
 * and user from the intent and posts a plan query; its result fills docMainVo, which setView and
 * setPlan turn into grid cells and an RPlan list. A calendar dialog built from the same plans
 * picks a date that becomes the new week start. Clicks in the plan list store the row, its am/pm
 * index and position in mCurrentPlan, mCurrentWhat and mCurrentPosition, which the number-query
 * callback then reads to expand and refresh that one row.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RPlan;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointDocMainVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 科室预约排班详情
 */
public class AppointDeptDetailActivity extends BaseActivity {
    @BindView(R.id.tvMorePlan)
    TextView tvMorePlan; //更多排班
    @BindView(R.id.layMorePlan)
    LinearLayout layMorePlan;  //更多排班

    /**
     * Set only by the plan-list callback in setPlan and read by the number-query response;
     * mCurrentWhat uses 0 for the morning plan and 1 for the afternoon plan, and mCurrentPosition
     * is the row index passed to notifyItemChanged.
     */
    public RPlan mCurrentPlan;
    public int mCurrentWhat;
    public int mCurrentPosition;

    AppointDocVo docVo;
    UserInfoVo userInfoVo;
    @BindView(R.id.layWeek)
    LinearLayout layWeek;
    @BindView(R.id.layAM)
    LinearLayout layAM;
    @BindView(R.id.layPM)
    LinearLayout layPM;
    @BindView(R.id.layNT)
    LinearLayout layNT;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvAddress)
    TextView tvAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_dept_detail);
        ButterKnife.bind(this);
        // Both extras come from the launching screen; the plan query runs only when a department
        // item is present.
        docVo = (AppointDocVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // findView must run before any request, because it creates appointNumAdapter, which cell
        // clicks clear before fetching numbers.
        findView();
        setListener();
        if (docVo != null)
            taskGetData(docVo.orgId, docVo.regDeptId);
    }

    private DatePicker picker;
    private AlertDialog pickerDialog;

    /**
     * Each call builds a new dialog and DatePicker. DPCManager keeps decoration dates globally, so
     * it is cleared first; otherwise circles from a previous opening would remain. Days with
     * numbers are marked, and choosing one rebuilds the grid from that day.
     */
    void showDatePicker() {
        //重置状态
        DPCManager.clear();
        //准备自定义的日历信息
        final ArrayList<String> tmpDates = getTmpDates();
        DPCManager.getInstance().setDecorBG(tmpDates);
        //初始化 日历样式
        DPTManager.getInstance().initCalendar(new DPCNTheme() {
            @Override
            public int colorTitleBG() {
                return ContextCompat.getColor(baseContext, R.color.actionbar_bg);
            }
        });
        pickerDialog = new AlertDialog.Builder(baseContext)
                .setCancelable(true)
                .create();
        // The window content is swapped after show(), since the dialog sets up its own layout on
        // first show and would otherwise replace the picker.
        pickerDialog.show();
        picker = new DatePicker(baseContext);
        Pair<Integer, Integer> ym = getDatePickerYearMonth();
        picker.setDate(ym.first, ym.second);
        //给有号源的日子画圆形背景
        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(0x901FAC8C);
                // Fills a circle inscribed in the day cell: its radius is half the cell width,
                // centered on the cell.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, paint);
            }
        });
        picker.setMode(DPMode.SINGLE);
        picker.setFestivalDisplay(false);
        picker.setHolidayDisplay(false);
        picker.setTodayDisplay(true);
        picker.setDeferredDisplay(false);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // Only dates in tmpDates, which are days that have numbers, are accepted; contains
                // compares exact strings, so the picker's format must match the "yyyy-M-d" strings
                // built in getTmpDates. The string length then selects the pattern used to parse
                // it.
                if (tmpDates.contains(date)) {
                    Date day = null;
                    switch (date.length()) {
                        case 10://yyyy-mm-dd
                            day = DateUtil.getDateTime("yyyy-MM-dd", date);
                            break;
                        case 9://0.如yyyy-M-dd    1.如yyyy-MM-d
                            day = DateUtil.getDateTime
                                    (date.lastIndexOf("-") == 8 ? "yyyy-MM-d" : "yyyy-M-dd", date);
                            break;
                        case 8://yyyy-M-d
                            day = DateUtil.getDateTime("yyyy-M-d", date);
                            break;
                        default:
                            day = DateUtil.getDateTime("yyyy-M-d", date);
                            break;
                    }
                    // If parsing returns null the week starts from the current time instead of the
                    // picked day.
                    setPlan(docMainVo, day == null ? System.currentTimeMillis() : day.getTime());
                    pickerDialog.dismiss();
                } else {
                    showToast("无号源！请选择有号源的日期");
                }
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setContentView(picker, params);
        pickerDialog.getWindow().setGravity(Gravity.CENTER);
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private Pair<Integer, Integer> getDatePickerYearMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to give the 1 to 12 month the picker opens
        // on.
        Pair<Integer, Integer> pair = new Pair<>(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//如果没数据就显示今天的日期
        if (docMainVo != null && docMainVo.hasPlan()) {
            // Opens on the month of the first element of regPlans when it has a workDate;
            // otherwise the current month is kept.
            RegplansVo vo = docMainVo.regPlans.get(0);
            if (vo.workDate != null) {
                calendar.setTimeInMillis(vo.workDate);

                pair = new Pair<>(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//显示第一个排班所在的月份
            }

        }
        return pair;
    }

    /**
     * Collects the days that have at least one plan with numbers, as "yyyy-M-d" strings. ArraySet
     * removes duplicates, so a morning and an afternoon plan on the same day give one entry. With
     * no plans the list is empty and every picked date is rejected.
     */
    public ArrayList<String> getTmpDates() {
        ArraySet<String> dates = new ArraySet<>();
        if (docMainVo != null && docMainVo.hasPlan()) {
            for (RegplansVo vo : docMainVo.regPlans) {
                if (!vo.hasNum()) {
                    continue;
                }
                dates.add(DateUtil.getDateTime("yyyy-M-d", vo.workDate));
            }
            return new ArrayList<>(dates);
        }
        return new ArrayList<>(dates);
    }

    private void setListener() {
        EffectUtil.addClickEffect(layMorePlan);
        layMorePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvMorePlan's visibility, set in setView from hasPlan(), doubles as the flag for
                // whether the calendar may open.
                if (tvMorePlan.getVisibility() == View.VISIBLE) {
                    showDatePicker();
                } else {
                    showToast("没有更多排班");
                }
            }
        });

    }

    @Override
    public void findView() {
        findActionBarWithWhiteBack(StringUtil.notNull(docVo.regDeptName));
        // Reuses the number adapter class of AppointDocDetailActivity.
        appointNumAdapter = new AppointDocDetailActivity.AppointNumAdapter();
    }

    /*****************排班逻辑***********/
    AppointDocMainVo docMainVo = new AppointDocMainVo();

    /**
     * Posts a plan query named by the X-Service-Id and X-Service-Method headers, with positional
     * arguments [hospitalId, regDeptId], and parses the reply as a list of RegplansVo. An empty
     * successful reply leaves the grid unbuilt and shows a toast.
     */
    private void taskGetData(String hospitalId, String regDeptId) {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.registrationService");
        head.put("X-Service-Method", "queryRegPlanDetail");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> ms = new ArrayList<>();
        ms.add(hospitalId);
        ms.add(regDeptId);
        NetClient.post(baseActivity, "*.jsonRequest", head, ms, RegplansVo.class, new NetClient.Listener<List<RegplansVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<List<RegplansVo>> model) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        // Replaces any earlier plan list; the grid is then rebuilt from the first
                        // plan date.
                        docMainVo.regPlans = (ArrayList<RegplansVo>) model.data;
                        setView(docMainVo);
                    } else {
                        showToast(R.string.data_null);
                    }

                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }


    private void setView(AppointDocMainVo docMainVo) {
        if (docMainVo == null)
            return;
        // INVISIBLE rather than GONE keeps the label's space in the layout when there are no
        // plans.
        tvMorePlan.setVisibility(docMainVo.hasPlan() ? View.VISIBLE : View.INVISIBLE);
        setPlan(docMainVo, docMainVo.getPlanStartDate());
    }

    /**
     * Rebuilds the whole grid for the week starting at startTime. Each row is cleared first so
     * repeated calls from the picker don't append duplicate cells. Each row starts with a label
     * cell, and the header row with a blank corner. One RPlan is made per date column and later
     * linked to its morning and afternoon plans.
     */
    private void setPlan(AppointDocMainVo docMainVo, long startTime) {
        if (docMainVo == null)
            return;
        docMainVo.initWeekPlan(startTime);
        layWeek.removeAllViews();


        layAM.removeAllViews();
        layPM.removeAllViews();
        layNT.removeAllViews();
        layWeek.addView(createWeekTextView(""));
        layAM.addView(createAPmTextView("上午"));
        layPM.addView(createAPmTextView("下午"));
        layNT.addView(createAPmTextView("晚上"));
        ArrayList<RPlan> rPlans = new ArrayList<>();
        for (String weekStr : docMainVo.getDateList()) {
            TextView tvWeek = createWeekTextView(weekStr);
            layWeek.addView(tvWeek);
            RPlan plan = new RPlan();
            // A header string longer than two characters is split after the second character into
            // week and date; for a 7-character string, week is characters 0 to 1 and date
            // characters 2 to 6. Shorter strings leave both fields null.
            if (weekStr.length() > 2) {
                plan.week = weekStr.substring(0, 2);
                plan.date = weekStr.substring(2, weekStr.length());
            }

            rPlans.add(plan);
        }

        //上午预约数据
        layAM.setVisibility(View.VISIBLE);
        int i = 0;
        for (RegplansVo RegplansVo : docMainVo.getAmPlans()) {
            TextView tvPlan;
            if (RegplansVo.hasNum()) {
                tvPlan = createAppointTextView(RegplansVo);
            } else {
                tvPlan = createAPmTextView(RegplansVo.getText());
            }
            setTextViewWidth(tvPlan);
            layAM.addView(tvPlan);


            // Pairs the i-th morning plan with the i-th date column; getAmPlans must not return
            // more entries than getDateList, or get(i) throws IndexOutOfBoundsException.
            rPlans.get(i).am = RegplansVo;
            i++;
        }
        //下午预约数据

        layPM.setVisibility(View.VISIBLE);
        int j = 0;
        for (RegplansVo RegplansVo : docMainVo.getPmPlans()) {
            TextView tvPlan;
            if (RegplansVo.hasNum()) {
                tvPlan = createAppointTextView(RegplansVo);
            } else {
                tvPlan = createAPmTextView(RegplansVo.getText());
            }
            setTextViewWidth(tvPlan);
            layPM.addView(tvPlan);
            rPlans.get(j).pm = RegplansVo;
            j++;
        }
        //晚上预约数据
        if (docMainVo.hasNt()) {
            layNT.setVisibility(View.VISIBLE);

            for (RegplansVo RegplansVo : docMainVo.getNtPlans()) {
                TextView tvPlan;
                if (RegplansVo.hasNum()) {
                    tvPlan = createAppointTextView(RegplansVo);

                } else {
                    tvPlan = createAPmTextView(RegplansVo.getText());
                }
                setTextViewWidth(tvPlan);
                layNT.addView(tvPlan);

            }
        } else {
            layNT.setVisibility(View.GONE);
        }
        // The callback receives the tapped RPlan in msg.obj, 0 or 1 in msg.what for morning or
        // afternoon, and the row position in arg1. These are saved first so the number reply knows
        // which row to open.
        AppointDocDetailActivity.createPlanList(baseActivity, rPlans, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                RPlan plan = (RPlan) msg.obj;
                mCurrentPlan = plan;
                mCurrentWhat = msg.what;
                mCurrentPosition = msg.arg1;
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                // HOUR_OF_DAY runs from 0 to 23, so from 15:00 onward (hour 15, say at 15:30) row
                // 0 is refused, matching the toast's cut-off for next-day numbers.
                if (hour >= 15 && mCurrentPosition == 0) {
                    showToast("提示当前时间已超过15:00，无法预约次日号，请重新选择");
                    return false;
                }
                RegplansVo target = null;
                switch (msg.what) {
                    case 0:
                        target = plan.am;
                        break;
                    case 1:
                        target = plan.pm;
                        break;
                }

                taskGetAppointNum(docVo.orgId, docVo.regDeptId, target);
                return false;
            }
        });

    }

    /**
     * Header cells have gray text and no background or click handling.
     */
    private TextView createWeekTextView(String text) {
        TextView tvWeek = new TextView(baseContext);
        tvWeek.setText(text);
        tvWeek.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tvWeek.setTextSize(15);
        setTextViewWidth(tvWeek);
        return tvWeek;
    }

    /**
     * Row labels and plans without numbers use this style; they get no click listener, so they
     * cannot be selected.
     */
    private TextView createAPmTextView(String text) {
        TextView tvAPm = new TextView(baseContext);
        tvAPm.setText(text);
        tvAPm.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        tvAPm.setTextSize(15);
        tvAPm.setBackgroundResource(R.drawable.white_rect_linegray);
        setTextViewWidth(tvAPm);
        return tvAPm;
    }

    /**
     * The cell currently highlighted; used so only one cell at a time shows the selected colors.
     */
    private TextView tvPre;

    /**
     * Builds a clickable cell for a plan with numbers. A click highlights it, restores the
     * previous highlighted cell's normal style, shows the plan's fee and address, then clears the
     * number list and requests numbers for this plan.
     */
    private TextView createAppointTextView(RegplansVo planVo) {
        TextView tvPlan = new TextView(baseContext);
        tvPlan.setText(planVo.getText());
        tvPlan.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        tvPlan.setTextSize(15);
        tvPlan.setBackgroundResource(R.drawable.gray_rect_linegray);
        setTextViewWidth(tvPlan);

        tvPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//改变颜色

                TextView textView = (TextView) v;
                textView.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                textView.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.orange));
                if (tvPre != null && tvPre != textView) {
                    tvPre.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    tvPre.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.transparent));
                    tvPre.setBackgroundResource(R.drawable.gray_rect_linegray);
                }
                if (tvPre != textView) {
                    tvPre = textView;
                }

                ///设置费用
                tvFee.setText(planVo.getFeeStr());
                //设置出诊地址
                tvAddress.setText(StringUtil.notNull(planVo.address));
                if (docVo != null) {
                    appointNumAdapter.clear();
                    taskGetAppointNum(docVo.orgId, docVo.regDeptId, planVo);
                }
            }
        });
        return tvPlan;
    }

    /*******************预约号获取功能*******************/
    private void taskGetAppointNum(String hospitalId, String regDeptId, RegplansVo regplansVo) {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.registrationService");
        head.put("X-Service-Method", "queryRegSourceDetail");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> ms = new ArrayList<>();
        ms.add(hospitalId);
        ms.add(regDeptId);
        ms.add(DateUtil.getDateTime("yyyy-MM-dd", regplansVo.workDate));
        ms.add(regplansVo.seqId);

        NetClient.post(baseActivity, "*.jsonRequest", head, ms, AppointNumVo.class, new NetClient.Listener<ArrayList<AppointNumVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointNumVo>> model) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        // mCurrentPlan is set only by the plan-list callback. A request started
                        // from a grid cell before any list click has no plan row to update.
                        // Both sections are closed first, so at most one stays expanded.
                        if (mCurrentPlan == null) return;
                        mCurrentPlan.amListOpen = false;
                        mCurrentPlan.pmListOpen = false;
                        switch (mCurrentWhat) {
                            case 0:
                                mCurrentPlan.amListOpen = true;
                                mCurrentPlan.amAppointNumVos = model.data;
                                break;
                            case 1:
                                mCurrentPlan.pmListOpen = true;
                                mCurrentPlan.pmAppointNumVos = model.data;
                                break;
                        }
                        CommonAdapter<RPlan> rPlanAdapter = getAdapter(R.id.plan_list);
                        // Only the tapped row is rebound, so it can show the list that is now
                        // open.
                        rPlanAdapter.notifyItemChanged(mCurrentPosition);
                    } else {
                        showToast(R.string.data_null);
                    }

                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Created in findView and cleared before each number request from a grid cell.
     */
    AppointDocDetailActivity.AppointNumAdapter appointNumAdapter;

    //号源点击：有号源则跳转到预约确认页
    MultiItemTypeAdapter.OnItemClickListener appointNumAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointNumVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int position) {
            AppointNumVo item = datas.get(position);
            if (item.isAppoint()) {
                AppointDocDetailActivity.AppointNumAdapter adapter = (AppointDocDetailActivity.AppointNumAdapter) ((RecyclerView) parent).getAdapter();
                RegDeptBaseVo regDept = docVo.getRegDept();
                ARouter.getInstance().build("/app/home/appoint/confirm")
                        .withSerializable("appointNumVo", item)
                        .withSerializable("regplansVo", adapter.getPlan())
                        .withSerializable("userInfo", userInfoVo)
                        .withSerializable("regDeptBaseVo", regDept)
                        .navigation();
            } else {
                showToast("没有号源");
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointNumVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointNumVo item, int position, int viewId) {

        }
    };

    /**
     * Expects a RecyclerView with this id in the current layout whose adapter is a CommonAdapter
     * of RPlan; the cast is unchecked, so another adapter type fails only where an RPlan is read.
     */
    public CommonAdapter<RPlan> getAdapter(int id) {
        RecyclerView plan_list = findViewById(id);
        return (CommonAdapter<RPlan>) plan_list.getAdapter();
    }

    void setTextViewWidth(TextView tv) {
        // Gives square cells one eighth of the screen width; a 1080-pixel-wide screen gives 135 by
        // 135 pixel cells.
        int width = AppApplication.getWidthPixels() / 8;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
    }

    /**
     * Delivered on the main thread; closes this screen once an appointment has been submitted, so
     * going back doesn't return to stale numbers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //在ui线程执行
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        AppointDeptDetailActivity.this.finish();
    }

}
