/*
 * Shows the latest health measurement of one kind, picked by the integer detectType from the
 * launching intent, along with graph fragments and buttons for a new measurement, manual entry, a
 * history list, voice playback and a help page. onCreate reads the extras, builds the menu
 * presenter and calls initFragments. initFragments creates the graph fragments, sets up the views
 * through initViews, registers the refresh receiver and starts loading either the item types or
 * the monitor records. loadMonitorData fetches records for the cached user card and passes the
 * first one to displayData, which builds the value text, status text and speechText before
 * showResult fills the result views and animates the ring. A "bloodpressurelist" broadcast, sent
 * for example when the presenter fires action 10, refreshes every graph fragment and reloads the
 * records, and the cached user card is snapshotted in onCreate and written back in onDestroy.
 */
package com.selverio.healthy.view.index.detect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.android.common.widget.AlertUtils;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.utils.xfvoice.XFVoiceUtil;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.BaseFragment2;
import com.selverio.healthy.view.base.BaseFragmentActivity;
import com.selverio.healthy.view.index.detect.graph.BabyHeartChartFragment;
import com.selverio.healthy.view.index.detect.graph.DetectGraphFragment;
import com.selverio.healthy.view.index.detect.description.H5Activity;
import com.selverio.healthy.view.index.detect.monitor.MonitorBabyHeartAct;
import com.selverio.healthy.view.index.detect.monitor.MonitorHeartNavAct;
import com.selverio.healthy.widget.Ring.RingBaseView;
import com.selverio.healthy.widget.Ring.RingLight;
import com.selverio.healthy.widget.loopview.LoopView;
import com.taltavel.view.Listener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One click handler serves the header buttons and the graph tabs. Most methods branch on
 * detectType; the values handled in this class are 0, 1, 2, 4, 5, 7, 8 and 10.
 */
public class BloodPressureActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Read from extra "key5" and true when that extra is absent; when true, initFragments loads
     * the item types before any records.
     */
    public boolean fromList;
    /**
     * Read from extra "key4" and 0 when absent; it is passed on as "key1" to the detection and
     * data-entry screens.
     */
    public int detectType;
    XFVoiceUtil voiceUtil;
    /**
     * Text spoken by the voice button; each displayData call and each height confirmation rebuilds
     * it, so it describes the last result shown.
     */
    String speechText;
    private DetectGraphFragment dayFragment;
    private DetectGraphFragment weekFragment;
    private DetectGraphFragment monthFragment;
    private DetectGraphFragment recordFragment;
    /**
     * Holds the first record only when detectType is 4, so the height picker can re-evaluate the
     * weight status without a new request.
     */
    private MonitorDataBean latestData;
    BabyHeartChartFragment chartFragment;
    /**
     * True when each colour channel of the title background is above 250; only then are the header
     * icons re-tinted while scrolling.
     */
    boolean lightStatusBar;
    /**
     * Records whether the icons currently carry the white tint, so tintIcons runs once per
     * crossing of the 0.8 scroll threshold and not on every scroll event.
     */
    boolean titleTinted;
    /**
     * Set when an activity started with request code 100 returns RESULT_OK; the next displayData
     * then speaks the result once and clears the flag.
     */
    boolean voiceOnResume;
    /**
     * Public flag that initFragments clears before the item-type request and that loadItemType
     * sets again once the request succeeds.
     */
    public boolean firstLoad = true;
    /**
     * The person being measured: taken from extra "key3", falling back to the card cached in
     * CacheManager; it is sent to the detection and entry screens.
     */
    private UpdateBean userCard;
    private RingLight ringView;
    /**
     * Result of clone() on the cached card, taken in onCreate and put back into CacheManager by
     * onDestroy; it stays null if no card was cached.
     */
    private UpdateBean cachedCard;
    ChartMenuPresenter controller;
    /**
     * Registered in initFragments and unregistered in onDestroy; any action other than
     * "bloodpressurelist" is ignored.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                switch (action) {
                    case "bloodpressurelist":
                        // onDataRefresh is an empty hook here and runs first. Then all four graph
                        // fragments reload, and the records are fetched again as page 1 with up to
                        // 10000 rows.
                        onDataRefresh();
                        dayFragment.refresh();
                        weekFragment.refresh();
                        monthFragment.refresh();
                        recordFragment.refresh();
                        loadMonitorData(1, 10000);
                        break;
                }
            }
        }
    };
    /**
     * Bottom dialog with a wheel of whole numbers from 30 to 240; confirming stores the chosen
     * value as the height and redraws the results that depend on it.
     */
    private void showValuePicker(String title, int defaultValue, int start, int end) {
        Dialog dialog = new Dialog(this, R.style.jkjc_DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.jkjc_dialog_slider, null);
        dialog.setContentView(view);
        LoopView loopView = ViewHolder.get(view, R.id.loop_view);
        List<String> strList = new ArrayList<>();
        // Item i lands at index i - 30, so the list holds 211 entries, "30" through "240".
        for (int i=30; i<241; i++) {
            strList.add(""+i);
        }
        loopView.setUnit("");
        loopView.setItems(strList);
        // The index is the value minus 30: a default of 165 selects index 135, which is "165". A
        // default outside 30..240 does not map to a row.
        loopView.setCurrentPosition(defaultValue - 30);

        addPressAlpha(view.findViewById(R.id.dialog_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        addPressAlpha(view.findViewById(R.id.dialog_confirm))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The selected entry is read back as its string from the wheel's list and
                        // saved through setHeight.
                        String value = loopView.getDefaultList().get(loopView.getSelectedItem());
                        StandardValueUtils.setHeight(BloodPressureActivity.this, ""+value);
                            // If a weight record is on screen, its status is computed again
                            // against the new height, the speech text is rebuilt, and the result
                            // is redrawn with the record's existing date and value.
                            if (latestData != null){
                                String status = StandardValueUtils.getWeightStatus(BloodPressureActivity.this, latestData.value);
                                String content = "";
                                if (status.equals("normal")) {
                                    content = "";
                                } else if (status.equals("high")) {
                                    content = "";
                                } else {
                                    content = "";
                                }

                                speechText = "\u60a8\u672c\u6b21\u6d4b\u91cf\u7684\u6570\u636e\u4e3a,\u4f53\u91cd" + latestData.value + "" +content;
                                showResult(latestData.date, content, latestData.value, "");
                            }
                            // The day, week and month graphs reload so they reflect the new
                            // height.
                            dayFragment.refresh();
                            weekFragment.refresh();
                            monthFragment.refresh();

                    }
                });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is set to the full screen width and gravity to the bottom, so the dialog spans the
        // bottom edge. The changed attributes only take effect once they are written back with
        // setAttributes.
        params.width = getScreenWidth(this);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.jkjc_dialogAnim);
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Loads monitor records for the cached card. With no card cached it returns before showing
     * progress and sends no request; every caller in this class asks for page 1 with size 10000.
     */
    private void loadMonitorData(final int page, final int size) {
        UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
        if (updateBean == null) {
            return;
        }

        showProgress("");
        // The query combines the classify code mapped from detectType with the cached card's
        // number, type and data id. The callback then converts and shows the results.
        createRequest(new BaseActivity2.ResultCallback() {
            @Override
            public void onResult(NetworkRequester r, RequestTag t, String code, ResponseData response, String msg) {
                List<MonitorDataBean> list = new ArrayList<>();
                List<ListItemBean> items = (List<ListItemBean>) response.getData();
                if (!StringUtils.isEmpty(items)) {
                    for (ListItemBean bean : items) {
                        // Each item is converted for the current detectType, and the first
                        // converted record becomes the one shown.
                        list.add(bean.convert(detectType));
                    }
                    if (list.size() > 0) {
                        // latestData is kept only for weight records, which the height picker
                        // later re-evaluates.
                        if (detectType == 4){
                            latestData = list.get(0);
                        }
                        displayData(list.get(0));
                    } else {
                        // No usable records: today's date is shown as yyyy-MM-dd with a blank
                        // state, value and unit, so showResult still reveals the result views and
                        // runs the ring animation.
                        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                .format(System.currentTimeMillis());
                        showResult(today, "", "", "");
                    }
                    // Progress is dismissed on both the data branch and the empty branch.
                    dismissProgress();
                } else {
                    dismissProgress();
                        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                .format(System.currentTimeMillis());
                        showResult(today, "", "", "");

                }
            }
        }, 1543, DetectApi.class).queryMonitorList(KeyValueUtils.getClassifySn(detectType),
                updateBean.cardNo, updateBean.cardType, "", "", page, size, updateBean.dataId,"restMdcDataService");
    }

    /**
     * Has to run before the presenter and the views are built, because both read detectType.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        fromList = intent.getBooleanExtra("key5", true);
        detectType = intent.getIntExtra("key4", 0);
        userCard = (UpdateBean) intent.getSerializableExtra("key3");
        // No card in the intent, so the currently cached card is used instead.
        if (userCard == null) {
            userCard = CacheManager.getInstance().getUpdateBean();
        }
    }

    /**
     * Fetches the item types and caches them in CacheManager, and only after that refreshes the
     * day graph and loads the records. The try block catches a failing cast or refresh and just
     * prints it, which leaves the screen without data.
     */
    private void loadItemType() {
        createRequest(new BaseActivity2.ResultCallback() {
            @Override
            public void onResult(NetworkRequester r, RequestTag t, String code, ResponseData response, String msg) {
                if (code.equals("1")) {
                    try {
                        CacheManager.getInstance().setItemType((ArrayList) response.getData());
                        firstLoad = true;
                        dayFragment.refresh();
                        loadMonitorData(1, 10000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty message is replaced unless the code is "-400" or "-100"; for those
                    // two codes the message is shown as it was received.
                    if (!code.equals("-400") && !code.equals("-100") && TextUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    showToast(msg);
                }
            }
        }, 1544, DetectApi.class).queryItemType();
    }

    /**
     * Hook that returns its input unchanged; displayData calls it only for detectType 7 and
     * ignores the returned value.
     */
    protected MonitorDataBean adjustBean(MonitorDataBean bean) {
        return bean;
    }
    /**
     * Reveals and fills the result area: the date in chart_time, the status text, the unit, and
     * the value shown inside the animated ring.
     */
    public void showResult(String time, String state, String bodyIndex, String unit) {
        VISIBLE(getCachedView(R.id.chart_unit));
        VISIBLE(getCachedView(R.id.chart_count));
        setTextOf(R.id.chart_time, time);
        setTextOf(R.id.chart_state, state);
        setTextOf(R.id.chart_unit, unit);
        // The "meets" view is shown only when the state text is empty.
        if (StringUtil.isEmpty(state)) {
            VISIBLE(getCachedView(R.id.meets));
        } else {
            GONE(getCachedView(R.id.meets));
        }
        // The ring always animates to 100 of 100, whatever the value. The value text is written on
        // every animation frame and once more at the end.
        ringView.setMax(100);
        ringView.startAnimation(100, new RingBaseView.RingAnimationListener() {
            @Override
            public void onAnimationUpdate2(ValueAnimator animation) {
                setTextOf(R.id.chart_count, "" + bodyIndex);
            }

            @Override
            public void onAnimationEnd2(Animator var1) {
                // At the end of the animation a null or empty value becomes empty text, and the
                // count view is disabled.
                setTextOf(R.id.chart_count, TextUtils.isEmpty(bodyIndex) ? "" : bodyIndex).setEnabled(false);
            }
        }, false);
    }
    /**
     * Builds the value text, unit, status and speech text from one record according to detectType,
     * then hands them to showResult and the presenter. Types with no branch here, such as 7, keep
     * the defaults "normal" and "--".
     */
    void displayData(MonitorDataBean data) {
        String status = "normal";
        String bodyIndex = "--";
        String unit = "--";
        if (detectType == 0) {
            String dStatus = StandardValueUtils.getDiastolicStatus(this, data.diastolic);
            String sStatus = StandardValueUtils.getSystolicStatus(this, data.systolic);
            // Status is blank if either reading gets a blank status, "high" if either is high, and
            // normal otherwise. For example, if systolic 150 is rated "high" and diastolic 80
            // "normal", the status is "high" and the value reads "150/80".
            if (dStatus.equals("") || sStatus.equals("")){
                status = "";
            } else if (dStatus.equals("high") || sStatus.equals("high")) {
                status = "high";
            } else {
                status = "normal";
            }
            bodyIndex= data.systolic + "/" + data.diastolic;
            unit = "";
            speechText = "" + data.systolic + "" + data.diastolic;
        } else if (detectType == 1){
            status = StandardValueUtils.getOxygenStatus(this, data.value);
            bodyIndex= data.value;
            unit = "%";
            speechText = "" + data.value + "%";
        } else if (detectType == 2){
            status = StandardValueUtils.getTemperatureStatus(this, data.value);
            bodyIndex = data.value;
            unit = "";
            speechText = "" + data.value + "";
        } else if (detectType == 5){
            String sugarValue;
            // The fasting value is used when it is set and not "0"; otherwise the postprandial one
            // is. For example, fastingXT "0" with postprandialXT "7.8" shows "7.8" and uses the
            // postprandial classifier.
            if (!"0".equals(data.fastingXT) && !StringUtil.isEmpty(data.fastingXT)){
                sugarValue = data.fastingXT;
            } else {
                sugarValue = data.postprandialXT;
            }
            status = !("0".equals(data.fastingXT) || StringUtil.isEmpty(data.fastingXT)) ? StandardValueUtils.getFastingBloodStatus(this, data.value) :
                    StandardValueUtils.getPostprandialBloodStatus(this, sugarValue);

            bodyIndex= sugarValue;
            unit = "mmol/L";
            speechText = data.title + sugarValue;
        } else if (detectType == 4){
            status = StandardValueUtils.getWeightStatus(this, data.value);
            bodyIndex= data.value;
            unit = "";
            speechText = "" + data.value + "";
        } else if (detectType == 8){
            status = StandardValueUtils.getRateStatus(this, data.value);
            bodyIndex = data.value;
            unit = "";
            speechText = "" + data.value + "";
        } else if (detectType == 10) {
            unit = "\u80ce\u52a8    \u80ce\u5fc3\u7387    \u5bab\u7f29";
            bodyIndex = String.format(Locale.getDefault(), "", 0) + " " +
                    String.format(Locale.getDefault(), "", 0) + " " +
                    String.format(Locale.getDefault(), "", 0);
            List<Listener.TimeData> list = ListItemBean.convert(data);
            status = "normal";
            chartFragment.showBeats(list);
        }

        String content = "";
        // Type 5 shows the reformatted date followed by " | " and the title. Type 7 skips
        // showResult and takes its speech from the bean's speekContent. Every other type gets a
        // date reformatted with a type-specific pattern, which is "yyyy-MM-dd HH:mm" for type 0.
        if (detectType == 5) {
            String date = DateFormatUtils.formatDateStr(data.date, "yyyy-MM-dd HH:mm:ss", "");
            String title = "";
            if (!TextUtils.isEmpty(data.title)) {
                title = data.title.replace("", "");
            }
            if (status.equals("normal")) {
                content = "";
            } else if (status.equals("high")) {
                content = "";
            } else {
                content = "";
            }
            showResult(date + " | " + title, content, bodyIndex, unit);
        } else if (detectType == 7) {
            adjustBean(data);
            speechText = data.speekContent;
        } else {
            String date = DateFormatUtils.formatDateStr(data.date, "yyyy-MM-dd HH:mm:ss", detectType == 0 ? "yyyy-MM-dd HH:mm" : "");

            if (status.equals("normal")) {
                content = "";
            } else if (status.equals("high")) {
                content = "";
            } else {
                content = "";
            }
            // For the baby heart type the status text is always "--".
            if (detectType == 10) {
                content = "--";
            }
            showResult(date, content, bodyIndex, unit);
        }

        // A type-specific prefix goes in front of the speech text, and the status wording is then
        // appended.
        if (detectType == 8) {
            speechText = "\u60a8\u672c\u6b21\u6d4b\u91cf\u5fc3\u7387\u4e3a," + speechText;
        }
        if (detectType == 10) {
            speechText = "\u60a8\u672c\u6b21\u80ce\u5fc3\u7387\u7684\u6d4b\u91cf\u7ed3\u679c\u4e3a," + speechText;
        }else {
            speechText = "\u60a8\u672c\u6b21\u6d4b\u91cf\u7684\u6570\u636e\u4e3a," + speechText + ",";
        }

        speechText += content;

        // face shown by the menu presenter for the result text
        String skin = "3";
        // The hash comparison only screens candidates before equals decides. Content matching none
        // of the three checks keeps skin "3", and the chosen skin goes to the presenter as action
        // 11.
        int hashCode = content.hashCode();
        if (hashCode == 876341 && content.equals("")) {
            skin = "";
        } else if (hashCode == 676969 && content.equals("")) {
            skin = "1";
        } else if (hashCode == 657631 && content.equals("")) {
            skin = "2";
        }
        controller.handleAction(11, null, skin);
        // After a successful data entry, clicking the voice button in code reads the new result
        // aloud once.
        if (voiceOnResume) {
            getCachedView(R.id.chart_voice).performClick();
            voiceOnResume = false;
        }
    }
    /**
     * Creates the four graph fragments, wires the presenter's refresh action, sets up the views,
     * registers the receiver and starts the first load. onCreate must already have built the
     * presenter, because registerAction is called on it here.
     */
    protected void initFragments() {
        Bundle args = new Bundle();
        // Each fragment gets its own Bundle with "key1" set to 0, 1, 2 or 3, so no fragment shares
        // or overwrites another's arguments.
        args.putInt("key1", 0);
        dayFragment = new DetectGraphFragment();
        dayFragment.setArguments(args);
        args = new Bundle();
        args.putInt("key1", 1);
        weekFragment = new DetectGraphFragment();
        weekFragment.setArguments(args);
        args = new Bundle();
        args.putInt("key1", 2);
        monthFragment = new DetectGraphFragment();
        monthFragment.setArguments(args);
        args = new Bundle();
        args.putInt("key1", 3);
        recordFragment = new DetectGraphFragment();
        recordFragment.setArguments(args);
        // Action 10 shows progress and broadcasts the refresh; the receiver reloads everything,
        // and loadMonitorData's callback dismisses the progress.
        controller.registerAction(10, new ActionKey() {
            @Override
            public void onAction(int action, Object... args) {
                showProgress("");
                sendBroadcast(new Intent("bloodpressurelist"));
            }
        });

        // Has to run after the fragments exist, because initViews may switch to recordFragment or
        // click the day tab, which needs dayFragment.
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bloodpressurelist");
        // On Android 13 and later a dynamically registered receiver must declare its export flag;
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, filter);
        }
        // When opened from the list, the item types are loaded first and that request triggers the
        // record load. Otherwise the records are loaded at once.
        if (fromList) {
            firstLoad = false;
            loadItemType();
        } else {
            loadMonitorData(1, 10000);
        }
    }
    /**
     * Tints the back, menu and height icons with the given colour resource and applies a matching
     * colour to the title and members texts.
     */
    void tintIcons(int color) {
        ImageView backView = (ImageView) getCachedView(R.id.chart_back);
        Drawable backDraw = context.getResources().getDrawable(R.drawable.jkjc_back_white);
        DrawableCompat.setTint(DrawableCompat.wrap(backDraw), ContextCompat.getColor(context, color));
        backView.setImageDrawable(backDraw);
        ImageView card = (ImageView) getCachedView(R.id.chart_menu);
        Drawable cardDraw = context.getResources().getDrawable(R.drawable.jkjc_ajk_list_white);
        DrawableCompat.setTint(DrawableCompat.wrap(cardDraw), ContextCompat.getColor(context, color));
        card.setImageDrawable(cardDraw);
        ImageView height = (ImageView) getCachedView(R.id.height);
        Drawable heightDraw = context.getResources().getDrawable(R.drawable.jkjc_ic_health_height);
        DrawableCompat.setTint(DrawableCompat.wrap(heightDraw), ContextCompat.getColor(context, color));
        height.setImageDrawable(heightDraw);
        // For the back tint colour the texts use the title text colour; any other colour is
        // applied to the texts unchanged.
        if (color == R.color.jkjc_back_tint_color) {
            color = R.color.jkjc_TitleTxtColor;
        }

        ((TextView) getCachedView(R.id.chart_title)).setTextColor(ContextCompat.getColor(context, color));
        ((TextView) getCachedView(R.id.chart_menbers)).setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Empty hook that runs before each broadcast-triggered refresh.
     */
    protected void onDataRefresh() {
    }
    /**
     * Marks only the tab with the given id as selected among the day, week and month tabs.
     */
    protected void selectGraphTab(int id) {
        int[] ids = new int[]{R.id.graph_day, R.id.graph_week, R.id.graph_month};
        for (int x : ids) {
            getCachedView(x).setSelected(id == x);
        }
    }
    /**
     * Sets up the header, the scroll-driven fade, the per-type buttons, the ring and the initial
     * graph fragment.
     */
    protected void initViews() {
        setTransparentStatusBar();
        if (!ApiUtils.isLolinpop()) {
            GONE(getCachedView(R.id.chart_state_bar));
            GONE(getCachedView(R.id.chart_state_bar2));
        }
        // The header area is 0.9 times the screen width, for example 972 px on a 1080 px wide
        // screen.
        int height = (int) (getScreenWidth(context) * 0.9);
        getCachedView(R.id.chart_week_layout).getLayoutParams().height = height;
        final View ask = getCachedView(R.id.chart_ask);
        final View speek = getCachedView(R.id.chart_voice);
        final View toolsGroup = getCachedView(R.id.chart_title_layout);
        int title = ContextCompat.getColor(context, R.color.jkjc_TitleBgColor);
        // The RGB channels are pulled out of the title colour, and its alpha is dropped so the
        // header can start fully transparent and fade in.
        final int r = (title & 0xff0000) >> 16;
        final int g = (title & 0x00ff00) >> 8;
        final int b = (title & 0x0000ff);
        toolsGroup.setBackgroundColor(Color.argb(0, r, g, b));

        final int color = ContextCompat.getColor(context, R.color.jkjc_StatusColor);
        final int r2 = (color & 0xff0000) >> 16;
        final int g2 = (color & 0x00ff00) >> 8;
        final int b2 = (color & 0x0000ff);
        getCachedView(R.id.chart_state_bar).setBackgroundColor(Color.argb(0, r2, g2, b2));

        lightStatusBar = r > 250 && g > 250 && b > 250;
        // The fade completes after scrolling the header height minus 45dp. For example, with a 972
        // px header and 45dp equal to 135 px, the distance is 837 px.
        final int slide = height - DensityUtils.dip2px(context, 45.0F);
        ((NestedScrollView) getCachedView(R.id.chart_scrollview)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly with the scroll and is capped at 255. With slide 837, a
                // scrollY of 418 gives rate 0.499 and alpha 127; any scrollY of 837 or more gives
                // 255.
                float rate = Math.min(1f, scrollY * 1f / slide);
                int alpha = (int) (rate * 255);
                toolsGroup.setBackgroundColor(Color.argb(alpha, r, g, b));
                getCachedView(R.id.chart_state_bar).setBackgroundColor(Color.argb(alpha, r2, g2, b2));
                // On a light header the icons switch to the dark tint once the header is more than
                // 80% opaque, and back to white below that.
                if (lightStatusBar) {
                    if (rate > .8) {
                        if (titleTinted) {
                            tintIcons(R.color.jkjc_back_tint_color);
                            titleTinted = false;
                        }
                    } else {
                        if (!titleTinted) {
                            tintIcons(R.color.jkjc_white);
                            titleTinted = true;
                        }
                    }
                }
                // The voice and ask buttons are moved up by the scroll offset so they follow the
                // content.
                speek.setTranslationY(-scrollY);
                ask.setTranslationY(-scrollY);
            }
        });

        // Per-type setup: the title, and which of the height, device, ask, write and voice buttons
        // are shown and wired.
        switch (detectType) {
            case 0:
                setTitle("");
                VISIBLE(bindClick(R.id.chart_device, BloodPressureActivity.this));
                GONE(getCachedView(R.id.height));
                break;
            case 1:
                setTitle("");
                GONE(getCachedView(R.id.height));
                break;
            case 2:
                setTitle("");
                GONE(getCachedView(R.id.height));
                GONE(getCachedView(R.id.chart_ask));
                VISIBLE(bindClick(R.id.chart_device, BloodPressureActivity.this));
                break;
            case 5:
                setTitle("");
                GONE(getCachedView(R.id.height));
                VISIBLE(bindClick(R.id.chart_device, BloodPressureActivity.this));
                break;
            case 4:
                setTitle("");
                VISIBLE(bindClick(R.id.height, BloodPressureActivity.this));
                VISIBLE(bindClick(R.id.chart_device, BloodPressureActivity.this));

                // A stored height of 0 means none has been set, so weight opens the picker at 165.
                if (StandardValueUtils.getHeight(this) == 0.0f){
                    showValuePicker("", 165, 30, 240);
                }
                break;
            case 8:
                setTitle("");
                GONE(getCachedView(R.id.height));
                GONE(getCachedView(R.id.chart_device));
                setTextOf(R.id.chart_write, "");
                break;
            case 10:
                setTitle("");
                GONE(getCachedView(R.id.height));
                GONE(getCachedView(R.id.chart_write));
                GONE(getCachedView(R.id.chart_voice));
                // The baby heart screen needs an expected date; without one it shows a toast and
                // finishes.
                String expect = StandardValueUtils.getExpectedDate(context);
                if (TextUtils.isEmpty(expect)) {
                    showToast("\u8bf7\u8bbe\u7f6e\u9884\u4ea7\u65e5\u671f");
                    finish();
                }
                break;
        }

        // ringView has to be assigned here, before any loaded data reaches showResult.
        ringView = (RingLight) getCachedView(R.id.chart_ring);
        ImageView backView = (ImageView) getCachedView(R.id.chart_back);
        Drawable backDraw = context.getResources().getDrawable(R.drawable.jkjc_back_white);
        DrawableCompat.setTint(DrawableCompat.wrap(backDraw), ContextCompat.getColor(context, R.color.jkjc_white));
        backView.setImageDrawable(backDraw);

        addPressAlpha(bindClick(R.id.chart_back, this));
        addPressAlpha(bindClick(R.id.chart_menu, this));
        addPressAlpha(bindClick(R.id.chart_device, this));
        addPressAlpha(bindClick(R.id.chart_write, this));
        addPressAlpha(bindClick(R.id.chart_voice, this));
        addPressAlpha(bindClick(R.id.chart_ask, this));

        MaterialTextView graphDay = (MaterialTextView) getCachedView(R.id.graph_day);
        graphDay.setOnClickListener(this);
        getCachedView(R.id.graph_week).setOnClickListener(this);
        getCachedView(R.id.graph_month).setOnClickListener(this);
        // The unit and value views stay hidden until showResult reveals them.
        GONE(getCachedView(R.id.chart_unit));
        GONE(getCachedView(R.id.chart_count));
        // When the XF_LOAD flag is false the voice button is hidden.
        if (!AijkApi2.XF_LOAD) {
            GONE(getCachedView(R.id.chart_voice));
        }
        setTextOf(R.id.chart_state, "");
        getCachedView(R.id.meets).setVisibility(View.GONE);
        // Baby heart gets a new chart fragment, blood pressure and sugar get the record list, and
        // both of those hide the range tabs. Every other type starts on the day graph.
        BaseFragment2 fragment = detectType == 10 ?
                new BabyHeartChartFragment() : recordFragment;
        if (detectType == 10) {
            chartFragment = (BabyHeartChartFragment) fragment;
            GONE(getCachedView(R.id.graph_range));
            switchFragment(currentFragment, chartFragment, R.id.container);
        } else if (detectType == 0
                || detectType == 5) {
            GONE(getCachedView(R.id.graph_range));
            switchFragment(currentFragment, recordFragment, R.id.container);
        } else {
            // The click fires through onClick, which selects the day tab and switches the
            // container to dayFragment.
            graphDay.performClickAfterAnimation();
        }
    }

    /**
     * Request code 100 is used both for data entry and for the heart monitor navigation screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            voiceOnResume = true;
        }
    }

    /**
     * Opens the detection screen with the intent's extras plus "key1" set to detectType and "key2"
     * set to the card's mobile number. Nothing opens when there is no card.
     */
    void startDetecting() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("key1", detectType);
        if (userCard != null) {
            args.putString("key2", userCard.mobile);
            JKJCIntentHelper.openClass(context, DetectingActivity.class, args);
        }
    }

    /**
     * Graph tabs choose a fragment, which is switched in at the end. Every other button starts
     * another screen or action directly.
     */
    @Override
    public void onClick(View v) {
        BaseFragment2 fragment = null;
        if (v.getId() == R.id.graph_day) {
            selectGraphTab(v.getId());
            fragment = dayFragment;
        } else if (v.getId() == R.id.graph_week) {
            selectGraphTab(v.getId());
            fragment = weekFragment;
        } else if (v.getId() == R.id.graph_month) {
            selectGraphTab(v.getId());
            fragment = monthFragment;
        } else if (v.getId() == R.id.chart_write) {
            Bundle bundle;
            // Heart rate opens the monitor navigation screen with the card under "key1". Other
            // types open data entry with uiTag 0, the type and the card. Both wait for a result
            // under request code 100.
            if (detectType != 8) {
                bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("uiTag", 0);
                bundle.putInt("key1", detectType);
                bundle.putSerializable("key2", userCard);
                JKJCIntentHelper.openClassForResult(context, DataEnterActivity.class, 100, bundle);
            }else {

                bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("key1", userCard);
                JKJCIntentHelper.openClassForResult(context, MonitorHeartNavAct.class, 100, bundle);
            }
        } else if (v.getId() == R.id.chart_device) {
            // Blood pressure: the chosen monitor sets the device type to 12 or 11, and detection
            // then starts. A selection matching neither leaves the stored type as it was but still
            // starts detection.
            if (detectType == 0) {
                AlertUtils.showPicker(context, "",
                        StandardValueUtils.getBloodPresssureMonitor(), getResources().getColor(R.color.jkjc_themeColor), new AlertUtils.PickerSelectListener() {
                            @Override
                            public void onSelect(String selectedText) {
                                int hashCode = selectedText.hashCode();
                                if (hashCode == 32566652 && selectedText.equals("")) {
                                    StandardValueUtils.setBloodPressureDeviceType(BloodPressureActivity.this.context, 12);
                                } else if (hashCode == 29877774 && selectedText.equals("")) {
                                    StandardValueUtils.setBloodPressureDeviceType(BloodPressureActivity.this.context, 11);
                                }
                                startDetecting();
                            }
                        });
            } else if (detectType == 2) {
                // Temperature: when the LOLLYPOP_LOAD flag is off, the picker is skipped and
                // device type 1 is used directly.
                if (AijkApi2.LOLLYPOP_LOAD) {
                    AlertUtils.showPicker(context, "",
                            StandardValueUtils.getTemperatureMonitor(), getResources().getColor(R.color.jkjc_themeColor), new AlertUtils.PickerSelectListener() {
                                @Override
                                public void onSelect(String selectedText) {
                                    int hashCode = selectedText.hashCode();
                                    if (hashCode == 863713 && selectedText.equals("")) {
                                        StandardValueUtils.setTiWenDeviceType(BloodPressureActivity.this.context, 0);
                                        // The first temperature device needs KitKat or newer; on
                                        // older systems a toast is shown and detection does not
                                        // start.
                                        if (ApiUtils.isKitKat()) {
                                            startDetecting();
                                        } else {
                                            showToast("\u5f53\u524d\u624b\u673a\u7248\u672c\u8fc7\u4f4e\uff0c\u65e0\u6cd5\u4f7f\u7528\u4f53\u6e29\u8bbe\u5907~");
                                            return;
                                        }
                                    } else if (hashCode == -2094368279 && selectedText.equals("")) {
                                        StandardValueUtils.setTiWenDeviceType(BloodPressureActivity.this.context, 1);
                                        startDetecting();
                                    }
                                }
                            });
                } else {
                    StandardValueUtils.setTiWenDeviceType(BloodPressureActivity.this.context, 1);
                    startDetecting();
                }
            } else if (detectType == 5) {
                // Blood sugar takes two pickers in a row: the device type (13 or 14), then the
                // sugar item, and detection starts only after the second choice.
                AlertUtils.showPicker(context, "",
                        StandardValueUtils.getBloodSugarMonitor(), getResources().getColor(R.color.jkjc_themeColor), new AlertUtils.PickerSelectListener() {
                            @Override
                            public void onSelect(String selectedText) {
                                int hashCode = selectedText.hashCode();
                                if (hashCode == 790888 && selectedText.equals("")) {
                                    StandardValueUtils.setBloodSugarDeviceType(BloodPressureActivity.this.context, 13);
                                } else if (hashCode == 29877774 && selectedText.equals("")) {
                                    StandardValueUtils.setBloodSugarDeviceType(BloodPressureActivity.this.context, 14);
                                }
                                AlertUtils.showPicker(context, "",
                                        StandardValueUtils.getSugarItem(), getResources().getColor(R.color.jkjc_themeColor), new AlertUtils.PickerSelectListener() {
                                            @Override
                                            public void onSelect(String selectedText) {
                                                StandardValueUtils.setSugarType(BloodPressureActivity.this.context, selectedText);
                                                startDetecting();
                                            }
                                        });
                            }
                        });

            } else if (detectType == 10) {
                // Baby heart monitoring receives the intent's original extras unchanged.
                JKJCIntentHelper.openClass(context, MonitorBabyHeartAct.class, getIntent().getExtras());
            } else {
                startDetecting();
            }
        } else if (v.getId() == R.id.chart_menu) {
            // The history list is opened with the current detectType.
            JKJCIntentHelper.openClass(context, BloodListActivity.class, detectType);
        } else if (v.getId() == R.id.chart_back) {
            finish();
        } else if (v.getId() == R.id.height) {
            float height =   StandardValueUtils.getHeight(this);
            // The picker starts at the stored height, or at 165 when none is stored.
            showValuePicker("", (int) height == 0 ? 165 : (int) height,30, 240);
        } else if (v.getId() == R.id.chart_voice) {
            // Speaks whatever displayData or the height picker built last.
            voiceUtil.speekText(speechText);

        } else if (v.getId() == R.id.chart_ask) {
            Bundle bundle = new Bundle();
            // The help page is chosen by the classify code of the current type.
            bundle.putString("url", "http://knowledge.example/h5/mdc/common/knowledge?navHide=1&classifySn=" + KeyValueUtils.getClassifySn(detectType));
            bundle.putString("title", "");
            JKJCIntentHelper.openClass(context, H5Activity.class, bundle);
        }
        // Only the three graph tabs set a fragment, so other buttons leave the container alone.
        if (fragment != null) {
            switchFragment(currentFragment, fragment, R.id.container);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout comes first, then the extras, because detectType feeds the
        // presenter; the voice helper and presenter must exist before initFragments uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_bloodpressure);
        readIntentExtras();
        voiceUtil = new XFVoiceUtil(this);
        controller = new ChartMenuPresenter(this, detectType);
        UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
        if (updateBean != null) {
            // The snapshot lets onDestroy restore the cached card after this screen has changed
            // it.
            cachedCard = (UpdateBean) updateBean.clone();
        }
        initFragments();
    }

    @Override
    protected void onDestroy() {
        // Releases the voice engine and the receiver before restoring the cached card snapshot,
        // which may be null.
        voiceUtil.close();
        unregisterReceiver(refreshReceiver);
        CacheManager.getInstance().setUpdateBean(cachedCard);
        super.onDestroy();
    }
    /**
     * Titles go to the custom chart_title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTextOf(R.id.chart_title, title.toString());
    }
}
