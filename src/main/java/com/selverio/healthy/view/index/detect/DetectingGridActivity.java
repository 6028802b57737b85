/*
 * Builds the health-monitoring entry grid from a boolean flag array passed in the launching
 * intent, and uploads today's step count in the background. onCreate reads the intent extras
 * first, because both the grid contents and the later upload depend on the flag array and the
 * upload bean held in fields. loadItemTypes fetches the measurement item types and caches them.
 * Only after that succeeds, and only when flag index 6 is set, does uploadStepData look those
 * types up by title and send one device record through uploadBean. A grid tap forwards the
 * incoming extras plus the bean to a detail screen chosen by the item's label.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.view.OnItemClickListener2;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.DetectingHealth;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.index.detect.chart.ChartBodyFatAct;
import com.selverio.healthy.view.index.detect.monitor.MonitorNoiseAct;
import com.selverio.healthy.view.list.HealthGridAdapter;
import com.selverio.healthy.view.run.RunDayActivity;
import com.selverio.healthy.view.run.RunDayDoctorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 健康监测项目入口网格
 */
public class DetectingGridActivity extends BaseActivity2 implements View.OnClickListener {


    /**
     * Measurement bundle received as extra "key1". It is also stored in CacheManager, reused as
     * the upload payload, and passed to detail screens.
     */
    public UpdateBean updateBean;
    /**
     * Flag array from extra "key4". Index i switches on one grid item in the fixed order used by
     * buildHealthList, and index 6 also enables the step upload.
     */
    boolean[] itemFlags;//图标显示标记

    /**
     * 读取传入的上传数据和图标显示标记
     */
    private void readIntentExtras() {

        // May be null when the caller sent no "key1"; uploadStepData returns early in that case,
        // and the grid click handler then passes no mobile.
        updateBean = (UpdateBean) getIntent().getSerializableExtra("key1");
        // Stays null when the extra is missing, in which case buildHealthList falls back to its
        // default seven items.
        itemFlags = getIntent().getBooleanArrayExtra("key4");
        // Stored as received, null included.
        CacheManager.getInstance().setUpdateBean(updateBean);
    }


    /**
     * Sends the bean with request id 1542. No branch of the callback acts on the result, so the
     * outcome is never shown to the user.
     */
    private void uploadBean(UpdateBean updateBean) {
        createRequest(new ResultCallback() {
            @Override
            public void onResult(NetworkRequester requester, RequestTag tag, String code, ResponseData data, String msg) {
                // 上传结果不做提示
                if (code.equals("1")) {
                }
                else if (code.equals("-400") || code.equals("-100")) {
                }
                else {
                    if (TextUtils.isEmpty(msg)) {
                    }
                }
            }
        }, 1542, DetectApi.class).uploadMeasureData(updateBean);

    }


    /**
     * Requests item types with id 1544. On code "1" the list is cached for later lookups by title;
     * other codes show a toast, with a generic network message substituted when the code is
     * neither "-400" nor "-100" and no message came back.
     */
    private void loadItemTypes() {
        createRequest(new ResultCallback() {
            @Override
            public void onResult(NetworkRequester requester, RequestTag tag, String code, ResponseData data, String msg) {
                if (code.equals("1")) {
                    try {
                        // Must be cached before uploadStepData runs, since that method resolves
                        // each item's sn from this cache by title.
                        CacheManager.getInstance().setItemType((ArrayList<ItemTypeBean>) data.getData());
                        // Any exception thrown while caching or uploading is only printed, so the
                        // upload is skipped without notice.
                        if (itemFlags[6])
                            uploadStepData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Codes "-400" and "-100" keep whatever message came back, even an empty one.
                    if (!code.equals("-400") && !code.equals("-100") && TextUtils.isEmpty(msg)) {
                        msg = "网络异常...";
                    }
                    getBaseActivity().showToast(msg);

                }
            }
        }, 1544, DetectApi.class).queryItemTypes();
    }

    /**
     * Builds one Devices record holding up to three items, all derived from today's step count.
     * Nothing is sent when the bean is null or the step string is empty or "0". Each item is added
     * only when its type is found in the cache.
     */
    private void uploadStepData() {
        if (updateBean == null) return;
        Devices device = new Devices();
        // The serial is fixed at "00" for every step record.
        device.deviceSn = "00";


        // One local-time timestamp is shared by the device and the bean, so both carry the same
        // measure date.
        String mesureDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis());
        device.measureDate = mesureDate;
        String step = StandardValueUtils.getTodayStep(this);

        Items items = new Items();
        ItemTypeBean step_type = CacheManager.getInstance().getItemTypeBeanByName(this, "步数");
        // "0" and empty are skipped, so a day with no steps uploads nothing.
        if (!"0".equals(step) && !StringUtil.isEmpty(step)) {
            if (step_type != null) {
                items.itemSn = step_type.sn;
                items.itemTitle = "步数";
                try {
                    // Parsing and re-formatting normalizes the value, e.g. "0123" becomes "123". A
                    // non-numeric string leaves measureValue unset, but the item is still added.
                    items.measureValue = Integer.parseInt(step) + "";
                    // Upper and lower both hold the step target, so the range collapses to a
                    // single value, and the tip is fixed to "normal".
                    items.upper = StandardValueUtils.getStandardStepTarget(this);
                    items.lower = StandardValueUtils.getStandardStepTarget(this);
                    items.measureTip = "normal";
                }

                catch (NumberFormatException e) {
                }
                device.setItem(items);
            }
            Items items1 = new Items();
            ItemTypeBean distance_type = CacheManager.getInstance().getItemTypeBeanByName(this, "距离");
            if (distance_type != null) {
                items1.itemSn = distance_type.sn;
                items1.itemTitle = "距离";
                try {
                    // Distance uses 0.6 m per step and is truncated, not rounded, to two decimals
                    // of a kilometre: 12345 steps gives 7407 m, then 7.407, then 740.7 scaled,
                    // then 740, so "7.4".
                    float stepDistance = Integer.parseInt(step) * 0.6f;
                    items1.measureValue = (int) (stepDistance / 1000 * 100) / 100f + "";
                } catch (NumberFormatException e) {
                }
                device.setItem(items1);
            }

            Items items2 = new Items();
            ItemTypeBean calories_type = CacheManager.getInstance().getItemTypeBeanByName(this, "消耗大卡");
            if (calories_type != null) {
                items2.itemSn = calories_type.sn;
                items2.itemTitle = "消耗大卡";
                try {
                    // Steps are multiplied by 60, 0.8214 and 0.6, divided by 1000, then truncated
                    // to two decimals: 12345 steps gives 365.0466, then 36504.66 scaled, then
                    // 36504, so "365.04".
                    items2.measureValue = (int) (Integer.parseInt(step) * 60 * 0.8214 * 0.6f / 1000 * 100) / 100f + "";
                } catch (NumberFormatException e) {
                }
                device.setItem(items2);
            }
            // Any devices that came with the intent are dropped, so the upload carries only this
            // step record.
            updateBean.clearDevice();
            updateBean.measureDate=mesureDate;
            updateBean.setDevice(device);
            uploadBean(updateBean);

        }
    }

    /**
     * Title bar setup; the right button opens recent records through onClick.
     */
    protected void initViews() {
        initBackButton();

        setTitle("健康监测");
        setRightButtonText(R.id.jkjc_title_btn_reight1, 0, "近期记录");
        getViewWithClick(R.id.jkjc_title_btn_reight1, this);
    }

    /**
     * Flags are read by index, so the display order follows the branch order below, not the
     * declaration order. Indices 7 to 10 are each checked only when the array is long enough; an
     * 8-element array, for example, can add at most one entry beyond the base seven.
     */
    public List<DetectingHealth> buildHealthList() {
        List<DetectingHealth> detectingHealths = new ArrayList<DetectingHealth>();
        DetectingHealth xueya = new DetectingHealth(R.drawable.jkjc_monitor_xueya, "血压");
        DetectingHealth xueyang = new DetectingHealth(R.drawable.jkjc_monitor_xueyang, "血氧");
        DetectingHealth tiwen = new DetectingHealth(R.drawable.jkjc_monitor_tiwen, "体温");
        DetectingHealth xindain = new DetectingHealth(R.drawable.jkjc_monitor_xindian, "心电图");
        DetectingHealth tizhong = new DetectingHealth(R.drawable.jkjc_monitor_tizhong, "体重");
        DetectingHealth xuetang = new DetectingHealth(R.drawable.jkjc_monitor_xuetang, "血糖");
        DetectingHealth step = new DetectingHealth(R.drawable.jkjc_ic_health_step, "步数");
        DetectingHealth bodyfat = new DetectingHealth(R.drawable.jkjc_ic_health_bodyfat, "体脂");
        DetectingHealth heart = new DetectingHealth(R.drawable.jkjc_ic_health_xinlv, "心率");
        DetectingHealth noise = new DetectingHealth(R.drawable.jkjc_ic_health_noise, "噪音检测");
        DetectingHealth Taix_icon = new DetectingHealth(R.drawable.jkjc_taix_icon, "胎心仪");
        // A missing array, or one shorter than 7, takes the else branch and shows the first seven
        // entries unconditionally.
        if (itemFlags != null && itemFlags.length >= 7) {

            if (itemFlags[0]) {
                detectingHealths.add(xueyang);
            }
            if (itemFlags[1]) {
                detectingHealths.add(xuetang);
            }
            if (itemFlags[2]) {
                detectingHealths.add(xueya);
            }
            if (itemFlags[3]) {
                detectingHealths.add(tizhong);
            }
            if (itemFlags[4]) {
                detectingHealths.add(xindain);
            }
            if (itemFlags[5]) {
                detectingHealths.add(tiwen);
            }

            if (itemFlags[6]) {
                detectingHealths.add(step);
            }
            if (itemFlags.length >= 8 && itemFlags[7]) {
                detectingHealths.add(bodyfat);
            }
            if (itemFlags.length >= 9 && itemFlags[8]) {
                detectingHealths.add(heart);
            }
            if (itemFlags.length >= 10 && itemFlags[9]) {
                detectingHealths.add(noise);
            }
            // Index 10 also needs AijkApi2.TAIXIN_LOAD to be true; otherwise the entry stays
            // hidden even when flagged.
            if (itemFlags.length >= 11 && itemFlags[10]) {
                if (!AijkApi2.TAIXIN_LOAD) {
                } else {
                    detectingHealths.add(Taix_icon);
                }
            }

        } else {
            detectingHealths.add(xueyang);
            detectingHealths.add(xuetang);
            detectingHealths.add(xueya);
            detectingHealths.add(tizhong);
            detectingHealths.add(xindain);
            detectingHealths.add(tiwen);
            detectingHealths.add(step);
        }


        return detectingHealths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_detecting_haelth);
        readIntentExtras();
        initViews();
        loadItemTypes();
        // Five columns span the screen width, e.g. a 1080 px screen gives 216 px columns; integer
        // division drops any remainder.
        int dw = getScreenWidth(context);
        int columnWidth = dw / 5;
        HealthGridAdapter fileAdapter = new HealthGridAdapter(this, buildHealthList(), columnWidth);
        fileAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // The incoming extras are reused, so detail screens see whatever the caller
                // passed, with new entries added on top.
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    extras = new Bundle();
                }
                // "key2" holds the bean's mobile, or null when no bean arrived.
                extras.putString("key2", updateBean == null ? null : updateBean.mobile);
                extras.putSerializable("key3", updateBean);
                extras.putBoolean("key5", false);
                DetectingHealth detectingHealth = (DetectingHealth) object;
                // Dispatch compares label strings, so these labels must match the ones set in
                // buildHealthList exactly.
                if (detectingHealth.getShuju().equals("血压")) {
                    // "key4" becomes an int that selects the measurement BloodPressureActivity
                    // handles. It replaces the boolean array that arrived under the same key.
                    extras.putInt("key4", 0);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, extras);
                }
                else if (detectingHealth.getShuju().equals("血氧")) {
                    extras.putInt("key4", 1);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, extras);
                }
                else if (detectingHealth.getShuju().equals("体温")) {
                    extras.putInt("key4", 2);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, extras);

                }
                else if (detectingHealth.getShuju().equals("心电图")) {
                    extras.putInt("key4", 3);
                    JKJCIntentHelper.openClass(context, XDTListActivity.class);
                }
                else if (detectingHealth.getShuju().equals("体重")) {
                    extras.putInt("key4", 4);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, extras);
                }
                else if (detectingHealth.getShuju().equals("血糖")) {
                    extras.putInt("key4", 5);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, extras);

                }
                else if (detectingHealth.getShuju().equals("步数")) {
                    // The step screens get a fresh empty bundle rather than the shared extras. The
                    // R.bool.jkjc_step resource picks which of the two screens opens.
                    extras = new Bundle();
                    if (getResources().getBoolean(R.bool.jkjc_step)) {

                        JKJCIntentHelper.openClass(context, RunDayActivity.class, extras);
                    }else {
                        JKJCIntentHelper.openClass(context, RunDayDoctorActivity.class, extras);
                    }
                }
                else if (detectingHealth.getShuju().equals("体脂")) {
                    extras.putInt("key4", 7);
                    JKJCIntentHelper.openClass(context, ChartBodyFatAct.class, extras);
                }
                else if (detectingHealth.getShuju().equals("心率")) {
                    extras.putInt("key4", 8);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, extras);

                }
                else if (detectingHealth.getShuju().equals("噪音检测")) {
                    // The noise screen is opened without any extras.
                    JKJCIntentHelper.openClass(context, MonitorNoiseAct.class);

                }
                else if (detectingHealth.getShuju().equals("胎心仪")) {
                    extras.putInt("key4", 10);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, extras);

                }

            }
        });
        // The adapter is attached last, after its click listener is in place.
        GridView gridView = (GridView) findViewById(R.id.activity_detectinghealth_gridView);
        gridView.setAdapter(fileAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jkjc_title_btn_reight1:
                JKJCIntentHelper.openClass(context, RecentRecordActivity.class);
                break;
        }
    }
}
