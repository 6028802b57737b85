/*
 * Lets the user type in one health measurement (blood pressure, blood sugar, weight or steps) with
 * a date and time, and posts it to the backend. The int extra "monitorType" chosen at start
 * decides the title, which input block is shown, which fields validate() checks and which fields
 * getJson() copies into the shared MonDataVo. The flow is onCreate, which runs initData, findView
 * and setListener in that order; then the Save action, which runs validate and then saveTask. The
 * date and time strings start at the moment the screen opens and are rewritten by the two picker
 * dialogs. The default sugar type is also derived from the chosen time.
 */
package com.bs.cloud.activity.app.service.healthmonitor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.healthmonitor.MonDataVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 健康监测-手动录入
 */
public class MonAddActivity extends BaseActivity {

    String titleStr;//标题
    String titleStr2;//标题2
    String timeStr;//时间
    String dateStr;//日期
    /**
     * Stays 0 when the intent has no "monitorType" extra; then no title text is set and every
     * input block stays hidden.
     */
    int monitorType;//监测类型 3-体重监测 2-血糖监测 1-血压监测 4-运动监测

    EditText etWeight;//体重
    EditText etSugar;//血糖
    EditText etSBP;//收缩压
    EditText etDBP;//舒张压
    EditText etBPM;//脉率
    EditText etStep;//步数

    TextView tvDate;//日期
    TextView tvTime;//时间
    TextView tvTitle;
    TextView tvSugarType;

    View laySugarType;

    View layWeight;
    View laySugar;
    View layBP;
    View layStep;
    ScrollView scrollView;

    TimePickerDialog timeDialog;
    DatePickerDialog datePicker;
    /**
     * Captured once when the activity is created; the default date, time and sugar type and the
     * pickers' starting values all come from this moment, not from when the dialog opens.
     */
    Calendar calendar = Calendar.getInstance();
    SugarTypeDialog sugarTypeDialog;

    /**
     * Index into MonDataVo.sugarList; set from the time of day by changeSugarType or by a tap in
     * the sugar type dialog, and sent as sugartype.
     */
    int currentSugarType;

    /**
     * One instance for the whole screen: getJson writes only the current type's fields into it,
     * and the same object is posted on the EventBus after a successful save.
     */
    MonDataVo dataVo = new MonDataVo();


    /**
     * initData must run before findView, because findView shows titleStr, dateStr and timeStr.
     * findView must run before setListener, because setListener attaches listeners to the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mon_add);
        initData();
        findView();
        setListener();
    }

    private void initData() {
        monitorType = getIntent().getIntExtra("monitorType", 0);
        switch (monitorType) {
            case 1:
                titleStr = "新增血压记录";
                titleStr2 = "手动录入血压测量结果";
                break;
            case 2:
                titleStr = "新增血糖记录";
                titleStr2 = "手动录入血糖测量结果";
                break;
            case 3:
                titleStr = "新增体重记录";
                titleStr2 = "手动录入体重结果";
                break;
            case 4:
                titleStr = "新增运动记录";
                titleStr2 = "手动录入运动结果";
                break;
        }

        // Calendar.MONTH is zero-based; getDateStr adds one when it formats the month.
        dateStr = getDateStr(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timeStr = getTimeStr(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Also stores the result in dateStr as a side effect. Example: month 0 and day 5 give "-01-05"
     * after the year; %02d pads single digits, and the month is shifted from Calendar's zero-based
     * value.
     */
    public String getDateStr(int year, int month, int day) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(year);
        stringBuffer.append("-");
        stringBuffer.append(String.format("%02d", Integer.valueOf(month + 1)));
        stringBuffer.append("-");
        stringBuffer.append(String.format("%02d", day));
        dateStr = stringBuffer.toString();
        return stringBuffer.toString();
    }

    /**
     * Zero-pads both parts and also stores the result in timeStr; hour 7 and minute 5 give
     * "07:05", the 24-hour form that validate and saveTask expect.
     */
    public String getTimeStr(int hour, int minute) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(String.format("%02d", hour));
        stringBuffer.append(":");
        stringBuffer.append(String.format("%02d", minute));

        timeStr = stringBuffer.toString();
        return stringBuffer.toString();
    }

    private void setListener() {

        // Touching the scroll area hides the keyboard and moves focus to the ScrollView, so the
        // focused EditText loses focus. Returning false lets the touch still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (MonAddActivity.this.getCurrentFocus() != null && MonAddActivity.this.getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(MonAddActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();

                return false;
            }
        });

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

        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }

            @Override
            public void performAction(View view) {
                // saveTask parses the text fields, and validate only checks that they are not
                // empty, so input such as "." or "1.5" in an integer field throws
                // NumberFormatException here and shows the input-error toast.
                if (validate()) {
                    try {
                        saveTask();
                    } catch (NumberFormatException e) {
                        showToast("输入有误");
                    }
                }
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on the first tap and reused after that, so later taps reopen it with the
                // last value the user chose.
                if (datePicker == null) {
                    datePicker = new MyDatePickerDialog(baseContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar calendar = Calendar.getInstance();
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.set(year, month, dayOfMonth);
                            // calendar2 keeps the current time of day from getInstance and only
                            // changes the day, so this compares the chosen day against now and
                            // keeps the old dateStr when the day is in the future.
                            if (calendar2.after(calendar)) {
                                Toast.makeText(application, "日期不能超过今天", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dateStr = getDateStr(year, month, dayOfMonth);
                            tvDate.setText(dateStr);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                    // Stops the picker from offering days after today; the check in onDateSet
                    // rejects a future day in case one is chosen anyway.
                    datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                datePicker.show();
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeDialog == null) {
                    timeDialog = new MyTimePickerDialog(baseContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // The time picker does not block future times; validate catches those
                            // when Save is tapped.
                            timeStr = getTimeStr(hourOfDay, minute);
                            tvTime.setText(timeStr);
                            // Picking a time also resets the sugar type to that time's default and
                            // overwrites any earlier manual choice.
                            changeSugarType(hourOfDay, minute);
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                }
                timeDialog.show();
            }
        });


        laySugarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; adapterListener dismisses the one stored in
                // this field.
                sugarTypeDialog = new SugarTypeDialog();
                sugarTypeDialog.show(baseContext, MonDataVo.sugarList, adapterListener);
            }
        });
    }

    // picks the default sugar type from the minute of the day
    private void changeSugarType(int hourOfDay, int minute) {
        // Minutes since midnight are matched to eight half-open bands: 0-300, 300-480, 480-600,
        // 600-750, 750-960, 960-1140, 1140-1260 and 1260-1440. Together they cover every value
        // from 0:00 to 23:59. Example: 12:45 gives 765, which falls in 750-960, so the index is 4.
        int timeSum = hourOfDay * 60 + minute;
        if (timeSum >= 0 && timeSum <1 * 60 * 5)
            currentSugarType = 0;
        else if (timeSum >= 1 * 60 * 5 && timeSum < 1 * 60 * 8)
            currentSugarType = 1;
        else if (timeSum >= 1 * 60 * 8 && timeSum < 1 * 60 * 10)
            currentSugarType = 2;
        else if (timeSum >= 1 * 60 * 10 && timeSum < 1 * 60 * 12 + 30)
            currentSugarType = 3;
        else if (timeSum >= 1 * 60 * 12 + 30 && timeSum < 1 * 60 * 16)
            currentSugarType = 4;
        else if (timeSum >= 1 * 60 * 16 && timeSum < 1 * 60 * 19)
            currentSugarType = 5;
        else if (timeSum >= 1 * 60 * 19 && timeSum < 1 * 60 * 21)
            currentSugarType = 6;
        else if (timeSum >= 1 * 60 * 21 && timeSum < 1 * 60 * 24)
            currentSugarType = 7;

        // The same index selects the label shown and the sugartype value sent, so the band order
        // must match the order of MonDataVo.sugarList.
        tvSugarType.setText(MonDataVo.sugarList.get(currentSugarType));
    }

    //校验
    private boolean validate() {
        //时间校验
        Date date = DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", dateStr + " " + timeStr + ":00");
        // The combined string adds ":00" seconds to match the pattern. If the parsed date is null,
        // the time check is skipped and only the field checks below run.
        if (date != null && date.getTime() > System.currentTimeMillis()) {
            showToast("时间不能大于当前时间");
            return false;
        }
        // Only emptiness is checked here; a monitorType outside 1 to 4 checks no field and passes.
        switch (monitorType) {
            case 1://血压
                if (TextUtils.isEmpty(etSBP.getText().toString())
                        || TextUtils.isEmpty(etDBP.getText().toString())
                        || TextUtils.isEmpty(etBPM.getText().toString())) {
                    showToast("输入有误");
                    return false;
                }
                break;
            case 2://血糖
                if (TextUtils.isEmpty(etSugar.getText().toString())) {
                    showToast("输入有误");
                    return false;
                }
                break;
            case 3://体重
                if (TextUtils.isEmpty(etWeight.getText().toString())) {
                    showToast("输入有误");
                    return false;
                }
                break;
            case 4://运动
                if (TextUtils.isEmpty(etStep.getText().toString())) {
                    showToast("输入有误");
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public void findView() {

        findActionBar();
        // Uses titleStr from initData, so initData must have already run.
        actionBar.setTitle(titleStr);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        etWeight = (EditText) findViewById(R.id.et_weight);
        etSugar = (EditText) findViewById(R.id.et_sugar);
        etSBP = (EditText) findViewById(R.id.et_sbp);
        etDBP = (EditText) findViewById(R.id.et_dbp);
        etBPM = (EditText) findViewById(R.id.et_bpm);
        etStep = (EditText) findViewById(R.id.et_step);

        tvSugarType = (TextView) findViewById(R.id.tv_sugar_type);
        laySugarType = findViewById(R.id.lay_sugar_type);

        layWeight = findViewById(R.id.lay_weight);
        laySugar = findViewById(R.id.lay_sugar);
        layBP = findViewById(R.id.lay_bp);
        layStep = findViewById(R.id.lay_step);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);

        tvTitle.setText(titleStr2);
        tvDate.setText(dateStr);
        tvTime.setText(timeStr);
        // Sets the sugar type label from the time the screen opened, which is the same moment as
        // the default timeStr.
        changeSugarType(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        // All four input blocks are hidden first, and then only the one for monitorType is shown.
        layWeight.setVisibility(View.GONE);
        laySugar.setVisibility(View.GONE);
        layBP.setVisibility(View.GONE);
        layStep.setVisibility(View.GONE);


        switch (monitorType) {//3-体重监测 2-血糖监测 1-血压监测 4-运动监测
            case 1://血压
                layBP.setVisibility(View.VISIBLE);
                break;
            case 2://血糖
                laySugar.setVisibility(View.VISIBLE);
                break;
            case 3://体重
                layWeight.setVisibility(View.VISIBLE);
                break;
            case 4://运动
                layStep.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The headers name the remote service and method and carry the user's access token. The body
     * is a list holding one map with the monitor type, the date and time in "yyyy-MM-dd HH:mm:ss"
     * form, and the measurement as a JSON string.
     */
    private void saveTask() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.healthMonitorService");
        headers.put("X-Service-Method", "addMonitorIndex");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList args = new ArrayList<>();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("monitortype", String.valueOf(monitorType));
        map.put("adddate", String.valueOf(dateStr + " " + timeStr + ":00"));
        // getJson parses the inputs, so a NumberFormatException is thrown here, before any request
        // is sent; the caller in the Save action catches it.
        map.put("jsondata", getJson());
        args.add(map);

        NetClient.post(baseActivity, "*.jsonRequest", headers, args, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> response) {
                dismissLoadingDialog();
                if (response.isSuccess()) {
                    showToast("保存成功");
                    // Posts the shared dataVo so other screens listening on the EventBus can react
                    // to the new entry; the screen itself stays open.
                    EventBus.getDefault().post(dataVo);
                } else {
                    // A reply that is not successful shows the server's message, and the loading
                    // dialog is closed through onFaile.
                    showToast(response.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Only the current type's fields are overwritten. Fields set by earlier saves stay in dataVo
     * and are serialized too. Sugar records also carry currentSugarType.
     */
    private String getJson() {
        switch (monitorType) {
            case 3://体重
                dataVo.weight = Double.parseDouble(etWeight.getText().toString());
                break;
            case 2://血糖
                dataVo.sugar = Double.parseDouble(etSugar.getText().toString());
                dataVo.sugartype = currentSugarType;
                break;
            case 1://血压
                dataVo.dbp = Integer.parseInt(etDBP.getText().toString());
                dataVo.sbp = Integer.parseInt(etSBP.getText().toString());
                dataVo.bpm = Integer.parseInt(etBPM.getText().toString());
                break;
            case 4://步数
                dataVo.step = Integer.parseInt(etStep.getText().toString());
                break;
        }
        return JSON.toJSONString(dataVo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the holo light theme and keeps the soft keyboard hidden when the dialog window is
     * created; the onStop override only calls the superclass.
     */
    static class MyDatePickerDialog extends DatePickerDialog {

        public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        @Override
        protected void onStop() {
            super.onStop();
        }
    }

    /**
     * Same setup as MyDatePickerDialog, for picking the time: holo light theme and a hidden soft
     * keyboard.
     */
    static class MyTimePickerDialog extends TimePickerDialog {

        public MyTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
            super(context, THEME_HOLO_LIGHT, listener, hourOfDay, minute, is24HourView);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        @Override
        protected void onStop() {
            super.onStop();
        }
    }


    /**
     * A tapped row's position is used directly as the sugar type index, so the dialog must list
     * MonDataVo.sugarList in its own order. Tapping a row updates the label and the stored index,
     * then closes the dialog.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> data, int position) {
            tvSugarType.setText(MonDataVo.sugarList.get(position));
            currentSugarType = position;
            sugarTypeDialog.dismiss();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String s, int position, int viewType) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> data, int position) {
            return false;
        }
    };
}
