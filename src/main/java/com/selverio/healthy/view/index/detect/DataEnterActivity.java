/*
 * Screen for entering one measurement by hand, with its kind taken from the int extra "key1".
 * onCreate reads that kind and creates the presenter before initViews, because setupPickers uses
 * both. setupPickers fills up to three wheel pickers (left, center, right) with that kind's value
 * ranges and defaults, and tells the presenter the kind through an action code equal to it.
 * saveData sends a separate save action code per kind. A voice path can also fill the pickers: it
 * records speech into an overlay, parses the recognised text and scrolls each picker to the
 * matching item.
 */
package com.selverio.healthy.view.index.detect;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.basics.permission.PermissionHelper;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.utils.xfvoice.XFVoiceUtil;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.BasePresenter;
import com.selverio.healthy.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DataEnterActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView dateView, timeView;
    private BasePresenter presenter;
    /**
     * Measurement kind: 0 blood pressure, 1 blood oxygen, 2 temperature, 4 weight, 5 blood sugar.
     * Only these five have branches here; any other value leaves every picker unset and makes
     * saveData do nothing.
     */
    private int      type = 0;

    private void readIntentType() {
        Intent intent = getIntent();
        type = intent.getIntExtra("key1", 0);
    }


    /**
     * Wires the date field and the voice button, builds the pickers and starts with the listening
     * overlay hidden. When AijkApi2.XF_LOAD is false the voice entry is hidden, so the voice path
     * is never reachable.
     */
    protected void initViews() {

        initBackButton();
        dateView = (TextView) findViewById(R.id.bpenter_date);
        timeView = (TextView) findViewById(R.id.bpenter_time);

        addPressAlpha(bindClick(R.id.bpenter_date, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(v);
            }
        }));
        // Handled by this activity's onClick, which checks the microphone permission first.
        getCachedView(R.id.enter_voice_layout).setOnClickListener(this);

        setupPickers();
        hideView(R.id.e_listen_view);
        if (!AijkApi2.XF_LOAD) {
            hideView(R.id.enter_voice_layout);
        } else {
            // Local copy of the field; the example text shows the spoken format that
            // applyVoiceResult can parse for each kind.
            int type = this.type;
            setTextOf(R.id.e_demo, type == 0 ? "示例：高压120    低压80     心率70"
                    : type == 1 ? "示例：98"
                    : type == 2 ? "示例：36.5"
                    : type == 4 ? "示例：体重60.5"
                    : type == 5 ? "示例：午餐后4.5" : "");
        }
    }


    /**
     * Each list feeds one picker: strings goes to the left, strings1 to the center, strings2 to
     * the right. A picker whose list stays empty is left untouched, so its old items and unit
     * stay. Init positions are list indexes, not values, so each default is the wanted value minus
     * the list's first value.
     */
    public void setupPickers() {
        LoopView leftPicker = (LoopView) getCachedView(R.id.enter_left);
        LoopView centerPicker = (LoopView) getCachedView(R.id.enter_center);
        LoopView rightPicker = (LoopView) getCachedView(R.id.enter_right);

        List<String> strings = new ArrayList<>();
        List<String> strings1 = new ArrayList<>();
        List<String> strings2 = new ArrayList<>();

        int left_title_res_id = R.id.enter_left_title;
        int center_title_res_id = R.id.enter_center_title;


        String left_unit = "";
        String center_unit = "";
        String right_unit = "";

        int initPosition0 = 0;
        int initPosition1 = 0;
        int initPosition2 = 0;


        int type = this.type;
        // Blood pressure: systolic and diastolic both run 20..200 (181 items) and heart rate
        // 30..200. The defaults are index 100 → "120", index 60 → "80" and index 40 → "70".
        if (type == 0) {
            this.presenter.handleAction(0, null);
            ((LinearLayout.LayoutParams) this.getCachedView(R.id.enter_parent).getLayoutParams()).weight = 2;
            this.getCachedView(R.id.enter_center).getLayoutParams().width = this.getScreenWidth(context) / 3;
            this.getCachedView(R.id.enter_right).getLayoutParams().width = this.getScreenWidth(context) / 3;
            ((RelativeLayout.LayoutParams) this.getCachedView(R.id.enter_right).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            for (int i = 20; i < 201; i++) {
                strings.add(i + "");
                strings1.add(i + "");
            }

            for (int i = 30; i < 201; i++) {
                strings2.add(i + "");
            }

            left_unit = "mmHg";
            center_unit = "mmHg";
            right_unit = "bpm";
            initPosition0 = 120 - 20;
            initPosition1 = 80 - 20;
            initPosition2 = 70 - 30;
        } else if (type == 2) {

            this.hideViews(new View[]{this.getCachedView(R.id.enter_left_title),
                    this.getCachedView(R.id.enter_right_title)});
            this.presenter.handleAction(2, null);
            this.setTextOf(center_title_res_id, "体温");
            this.getCachedView(R.id.enter_left).setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) this.getCachedView(R.id.enter_left).getLayoutParams()).weight = 0.3f;

            this.getCachedView(R.id.enter_center).getLayoutParams().width = this.getScreenWidth(context) / 4;

            for (int i = 0; i < 401; i++) {
                strings.add(" ");
            }

            for (int i = 34; i < 41; i++) {
                strings1.add(i + "");
            }

            for (int i = 0; i < 10; i++) {
                strings2.add("." + i);
            }


            right_unit = "°C";
            initPosition1 = 37 - 34;
            initPosition2 = 5;

        } else if (type == 1) {
            this.hideViews(new View[]{this.getCachedView(R.id.enter_left_title),
                    this.getCachedView(R.id.enter_right_title)});
            this.presenter.handleAction(1, null);
            this.setTextOf(center_title_res_id, "血氧饱和度");

            this.hideView(R.id.enter_left);

            for (int i = 75; i < 101; i++) {
                strings1.add(i + "");
            }

            center_unit = "%";
            initPosition1 = 95 - 75;
        } else if (type == 4) {
            this.hideViews(new View[]{this.getCachedView(R.id.enter_left_title),
                    this.getCachedView(R.id.enter_right_title)});
            this.presenter.handleAction(4, null);
            this.setTextOf(center_title_res_id, "体重");
            this.getCachedView(R.id.enter_left).setVisibility(View.VISIBLE);

            ((LinearLayout.LayoutParams) this.getCachedView(R.id.enter_left).getLayoutParams()).weight = 0.3f;

            this.getCachedView(R.id.enter_center).getLayoutParams().width = this.getScreenWidth(context) / 4;

            for (int i = 0; i < 401; i++) {
                strings.add(" ");
            }

            for (int i = 0; i < 401; i++) {
                strings1.add(i + "");
            }

            for (int i = 0; i < 10; i++) {
                strings2.add("." + i);
            }

            right_unit = "kg";
            initPosition1 = 50;
            initPosition2 = 5;

        } else if (type == 5) {
            this.GONE(this.getCachedView(R.id.enter_right_title));
            this.presenter.handleAction(5, null);

            this.setTextOf(left_title_res_id, "时间段");
            this.setTextOf(center_title_res_id, "血糖值");

            this.getCachedView(R.id.enter_center).getLayoutParams().width = this.getScreenWidth(context) / 4;


            Collections.addAll(strings, StandardValueUtils.getSugarItem());


            for (int i = 2; i <= 30; i++) {
                strings1.add(i + "");
            }

            for (int i = 0; i < 10; i++) {
                strings2.add("." + i);
            }

            // The end time of each period of the day, as paired hours and minutes: 5:59, 7:29,
            // 9:29 and so on up to 23:59.
            int[] hours = new int[]{5, 7, 9, 11, 13, 17, 19, 23};
            int[] mins = new int[]{59, 29, 29, 59, 59, 29, 29, 59};


            // The calendar starts at now and only hour and minute are overwritten, so seconds and
            // milliseconds match the current time. The first period whose end is at or after now
            // becomes the left default. For example, at 10:00 the checks against 5:59, 7:29 and
            // 9:29 fail and 11:59 passes, so index 3 is picked. 23:59 with the same seconds is
            // never earlier than now, so some index is always found.
            final Calendar c = Calendar.getInstance();

            long millis = c.getTimeInMillis();
            int hour;
            for (int i = 0; i < hours.length; i++) {
                hour = hours[i];
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, mins[i]);
                if (millis <= c.getTimeInMillis()) {
                    initPosition0 = i;
                    break;
                }
            }

            right_unit = "mmol/L";
            initPosition1 = 4 - 2;
            initPosition2 = 5;
        }


        // Unit and items are set before the initial position, which indexes into the items just
        // set.
        if (strings.size() > 0) {
            leftPicker.setUnit(left_unit);
            leftPicker.setItems(strings);
            leftPicker.setInitPosition(initPosition0);
        }
        if (strings1.size() > 0) {
            centerPicker.setUnit(center_unit);
            centerPicker.setItems(strings1);
            centerPicker.setInitPosition(initPosition1);
        }
        if (strings2.size() > 0) {
            rightPicker.setUnit(right_unit);
            rightPicker.setItems(strings2);
            rightPicker.setInitPosition(initPosition2);
        }
    }


    /**
     * While the voice overlay is visible, Back only hides it and keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (getCachedView(R.id.e_listen_view).isShown()) {

            hideView(R.id.e_listen_view);
        } else super.onBackPressed();

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.enter_voice_layout) {
            // With the permission, the overlay is shown and XFVoiceUtil writes the recognised text
            // into the e_result view and updates the level image; voiceCallback runs on
            // completion. Without it, the permission is requested with request code 1111 and
            // listening does not start.
            if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {

                showView(R.id.e_listen_view);
                voiceUtil.listen((TextView) getCachedView(R.id.e_result), (ImageView) getCachedView(R.id.v_img_count), voiceCallback);
            } else {
                PermissionHelper.requestPermissions(this, 1111, new String[]{Manifest.permission.RECORD_AUDIO}, null);
            }
        }
    }


    XFVoiceUtil voiceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_bloodpressureenter);

        voiceUtil = new XFVoiceUtil(this);
        readIntentType();
        // Must exist before initViews, since setupPickers calls presenter.handleAction for the
        // current kind.
        this.presenter = new ManualEntryPresenter(this);
        initViews();
        // Formatted as yyyy-MM-dd, then used by showDateDialog to cap the selectable date at
        // 23:59:59 today.
        today = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
    }

    /**
     * 保存按钮事件
     */
    public void saveData(View view) {
        if (!isClickAllowed(view)) {
            return;
        }

        // Save action codes by kind: 0→8, 1→9, 2→6, 4→7, 5→10. Other kinds send nothing.
        int type = this.type;
        if (type == 0) {
            this.presenter.handleAction(8, null);
        } else if (type == 1) {
            this.presenter.handleAction(9, null);
        } else if (type == 2) {
            this.presenter.handleAction(6, null);
        } else if (type == 4) {
            this.presenter.handleAction(7, null);
        } else if (type == 5) {
            this.presenter.handleAction(10, null);
        }
    }

    /**
     * Opens on the date held by calendar, which is the time the activity was created, not the date
     * already shown. The chosen date is written as year-MM-dd with zero padding. DatePicker months
     * start at 0, so monthOfYear 2 and day 5 give "-03-05".
     */
    public void showDateDialog(View v) {
        if (!isClickAllowed(v)) {
            return;
        }
        // 当点击DatePicker的时候取到的默认时间
        DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = year + "-" + String.format(Locale.getDefault(), "%02d", (monthOfYear + 1)) + "-"
                        + String.format(Locale.getDefault(), "%02d", dayOfMonth);
                dateView.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        picker.getDatePicker().setMaxDate(DateFormatUtils.fromDateStringToLong(today + " 23:59:59"));
        picker.show();
    }

    /**
     * Uses a 24-hour clock starting at the activity's creation time and writes the chosen time as
     * HH:mm. For example, 9 and 5 become "09:05".
     */
    public void showTimeDialog(View v) {
        if (!isClickAllowed(v)) {
            return;
        }
        TimePickerDialog picker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String time = String.format(Locale.getDefault(), "%02d", hourOfDay) + ":"
                        + String.format(Locale.getDefault(), "%02d", minute);
                timeView.setText(time);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        picker.show();
    }

    /**
     * Captured once when the activity is built and never updated here, so both dialogs open on
     * that moment.
     */
    private Calendar calendar = Calendar.getInstance();
    String   today    = "";

    XFVoiceUtil.Callback<HashMap<String, String>> voiceCallback = new XFVoiceUtil.Callback<HashMap<String, String>>() {

        @Override
        public void OnCallback(HashMap<String, String> data) {
            applyVoiceResult(data);
        }

        // Parses the text now in the e_result view; the results map is not read. Every branch
        // looks up its parsed strings in the pickers' item lists and scrolls to the first exact
        // match. A value with no match leaves that picker where it was.
        public void applyVoiceResult(HashMap<String, String> results) {
            String result = getTextOf(R.id.e_result);

            try {
                int type = DataEnterActivity.this.type;
                if (type == 0) {


                    LoopView left = (LoopView) getCachedView(R.id.enter_left);
                    int leftSize = left.getDefaultList().size();
                    // Systolic is the number in the text before the low-pressure label. Diastolic
                    // is taken from that label up to the heart-rate label, and heart rate from
                    // there to the end. If a label is missing, indexOf returns -1 and substring
                    // throws. The catch below swallows that, leaving the pickers as they were.
                    String highPressure = XFVoiceUtil.getNumberForText(result.substring(0, result.indexOf("低压")));

                    for (int i = 0; i < leftSize; i++) {
                        if (TextUtils.equals(highPressure, left.getDefaultList().get(i))) {
                            left.setCurrentPosition(i);
                            break;
                        }
                    }

                    LoopView center = (LoopView) getCachedView(R.id.enter_center);
                    String lowPressure = XFVoiceUtil.getNumberForText(result.substring(result.indexOf("低压"), result.indexOf("心率")));
                    for (int i = 0; i < center.getDefaultList().size(); i++) {
                        if (TextUtils.equals(lowPressure, center.getDefaultList().get(i))) {
                            center.setCurrentPosition(i);
                            break;
                        }
                    }

                    LoopView right = (LoopView) getCachedView(R.id.enter_right);
                    String heartRate = XFVoiceUtil.getNumberForText(result.substring(result.indexOf("心率"), result.length()));
                    for (int i = 0; i < right.getDefaultList().size(); i++) {
                        if (TextUtils.equals(heartRate, right.getDefaultList().get(i))) {
                            right.setCurrentPosition(i);
                            break;
                        }
                    }

                } else if (type == 1) {

                    LoopView center = (LoopView) getCachedView(R.id.enter_center);
                    // Blood oxygen needs an exact whole-number match such as "98". Anything else
                    // only shows a toast.
                    result = XFVoiceUtil.getNumberForText(result);
                    boolean dataFind = false;
                    for (int i = 0; i < center.getDefaultList().size(); i++) {
                        if (TextUtils.equals(center.getDefaultList().get(i), result)) {
                            center.setCurrentPosition(i);
                            dataFind = true;
                            break;
                        }
                    }

                    if (!dataFind) {
                        showToast("未匹配到您说的数值哦");
                    }

                } else if (type == 2) {
                    LoopView center = (LoopView) getCachedView(R.id.enter_center);

                    // The whole part is the converted number cut at its first dot, e.g. "36.5" →
                    // "36". The tenths come from the raw text, from its first dot to the end, or
                    // ".0" when it has no dot. So "36.5" selects ".5", while a tail like ".55"
                    // matches nothing and leaves the right picker unchanged.
                    String temBefore = XFVoiceUtil.getNumberForText(result);
                    String temBeforeDot = temBefore.substring(0, temBefore.indexOf(".") == -1 ? temBefore.length() : temBefore.indexOf("."));
                    for (int i = 0; i < center.getDefaultList().size(); i++) {
                        if (TextUtils.equals(temBeforeDot, center.getDefaultList().get(i))) {
                            center.setCurrentPosition(i);
                            break;
                        }
                    }
                    LoopView rightLoop = (LoopView) getCachedView(R.id.enter_right);
                    String dot = result.contains(".") ? result.substring(result.indexOf("."), result.length()) : ".0";
                    for (int i = 0; i < rightLoop.getDefaultList().size(); i++) {
                        if (TextUtils.equals(dot, rightLoop.getDefaultList().get(i))) {
                            rightLoop.setCurrentPosition(i);
                            break;
                        }
                    }

                } else if (type == 4) {
                    LoopView center = (LoopView) getCachedView(R.id.enter_center);
                    // Same split as temperature, against the 0..400 list. If the converted number
                    // is "60.5", the center moves to "60" and the right to ".5".
                    String temBefore = XFVoiceUtil.getNumberForText(result);
                    String temBeforeDot = temBefore.substring(0, temBefore.indexOf(".") == -1 ? temBefore.length() : temBefore.indexOf("."));
                    for (int i = 0; i < center.getDefaultList().size(); i++) {
                        if (TextUtils.equals(temBeforeDot, center.getDefaultList().get(i))) {
                            center.setCurrentPosition(i);
                            break;
                        }
                    }

                    LoopView rightLoop = (LoopView) getCachedView(R.id.enter_right);
                    String dot = result.contains(".") ? result.substring(result.indexOf("."), result.length()) : ".0";
                    for (int i = 0; i < rightLoop.getDefaultList().size(); i++) {
                        if (TextUtils.equals(dot, rightLoop.getDefaultList().get(i))) {
                            rightLoop.setCurrentPosition(i);
                            break;
                        }
                    }
                } else if (type == 5) {
                    LoopView left = (LoopView) getCachedView(R.id.enter_left);

                    int size = left.getDefaultList().size();

                    // The first time-of-day item whose text appears anywhere in the spoken text is
                    // chosen, so list order decides between items that overlap.
                    for (int i = 0; i < size; i++) {
                        String string = left.getDefaultList().get(i);
                        if (result.contains(string)) {
                            left.setCurrentPosition(i);
                            break;
                        }
                    }


                    LoopView center = (LoopView) getCachedView(R.id.enter_center);
                    // The whole part matches the 2..30 list, so a spoken "4.5" selects "4" and
                    // ".5".
                    String temBefore = XFVoiceUtil.getNumberForText(result);
                    String temBeforeDot = temBefore.substring(0, temBefore.indexOf(".") == -1 ? temBefore.length() : temBefore.indexOf("."));
                    for (int i = 0; i < center.getDefaultList().size(); i++) {
                        if (TextUtils.equals(temBeforeDot, center.getDefaultList().get(i))) {
                            center.setCurrentPosition(i);
                            break;
                        }
                    }

                    LoopView rightLoop = (LoopView) getCachedView(R.id.enter_right);
                    String dot = result.contains(".") ? result.substring(result.indexOf("."), result.length()) : ".0";
                    for (int i = 0; i < rightLoop.getDefaultList().size(); i++) {
                        if (TextUtils.equals(dot, rightLoop.getDefaultList().get(i))) {
                            rightLoop.setCurrentPosition(i);
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure. Because the overlay is visible at this point, this
            // only hides it instead of leaving the screen.
            onBackPressed();
        }
    };

}
