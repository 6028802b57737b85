package com.selverio.healthy.view.index.detect;

import static com.bs.cloud.AppTestBase.clickText;
import static com.bs.cloud.AppTestBase.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bs.cloud.AppApplication;
import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.bluetoothpic.equipment.BluetoothConnectProcessor;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.ImageActivity;
import com.selverio.healthy.view.index.detect.chart.ChartBodyFatAct;
import com.selverio.healthy.view.index.detect.monitor.MonitorHeartAct;
import com.selverio.healthy.view.index.detect.monitor.MonitorHeartNavAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The measurement grid's other pages: the day's records, the ECG list, body fat, the blood pressure record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DetectPagesTest extends HealthTestBase {

    private UpdateBean person;
    private final String today = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");

    @Before
    public void setUp() {
        person = person();
    }

    /** The measurement grid as a page of the host app opens it for the person (type -1, every tile shown). */
    private DetectingGridActivity grid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AijkApi2.openGasstationIndex(host, person, -1, new boolean[]{true, true, true, true, true, true, true, true, true, true, true});
        DetectingGridActivity grid = Robolectric.buildActivity(DetectingGridActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> CacheManager.getInstance().getItemType() != null);
        return grid;
    }

    private static <T extends Activity> T openPage(Class<T> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Runs the main looper's delayed work (the list pages start their refresh after 500 ms). */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits (bounded) for answers of the stand-in, letting the pages' delayed work run meanwhile. */
    private static void await(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
        later();
    }

    private static String shown(Activity page) {
        return String.join("|", texts(page.getWindow().getDecorView()));
    }

    @Test
    public void recentRecordsShowTheDaysReadingsByKindAndAnEarlierDayOnRequest() {
        upload(person, today + " 08:30:00", "SBP", "收缩压", "150", "DBP", "舒张压", "85");
        upload(person, today + " 09:00:00", "TEMP", "体温", "36.6");
        DetectingGridActivity grid = grid();
        click(grid.findViewById(R.id.jkjc_title_btn_reight1));
        RecentRecordActivity page = openPage(RecentRecordActivity.class, shadowOf(grid).getNextStartedActivity());
        await(() -> page.getDataAdapter().getCount() == 2);

        assertEquals(today, args("selectHealthyDataByOneDay").getString(3));
        String day = shown(page);
        assertTrue(day, day.contains("血压|设备测量|08:30|收缩压|150"));
        assertTrue(day, day.contains("体温|设备测量|09:00|体温|36.6"));
        // The systolic pressure is above its range: its row carries the high flag, the diastolic's none.
        ViewGroup bp = page.getRefreshListView().getRefreshableView().findViewById(R.id.container);
        View systolic = bp.getChildAt(0);
        View diastolic = bp.getChildAt(1);
        assertEquals(View.VISIBLE, systolic.findViewById(R.id.jkjc_list_flag_right).getVisibility());
        assertEquals(View.INVISIBLE, diastolic.findViewById(R.id.jkjc_list_flag_right).getVisibility());

        // An earlier day, chosen in the picker, has no readings.
        click(page.findViewById(R.id.jkjc_test_time));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Days after today can't be chosen.
        assertEquals(DateFormatUtils.fromDateStringToLong(today + " 23:59:59"), picker.getDatePicker().getMaxDate());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        String earlier = DateFormatUtils.formatDate(yesterday.getTime(), "yyyy-MM-dd");
        await(() -> allArgs("selectHealthyDataByOneDay").size() == 2);
        assertEquals(earlier, allArgs("selectHealthyDataByOneDay").get(1).getString(3));
        assertTrue(shown(page), shown(page).contains(earlier) && shown(page).contains("暂无数据"));
    }

    @Test
    public void theEcgListShowsTheRecordsAndOpensTheirTrace() {
        upload(person, today + " 10:00:00", "HEART", "心电", "http://ecg.example/trace-1.jpg");
        DetectingGridActivity grid = grid();
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "心电图");
        XDTListActivity page = openPage(XDTListActivity.class, shadowOf(grid).getNextStartedActivity());
        await(() -> page.getDataAdapter().getCount() == 1);

        assertEquals("004", args("getDataByClassify").getString(0));
        assertEquals("110101199001011234", args("getDataByClassify").getString(1));
        assertEquals("测量时间：" + today + " 10:00:00", text(page, R.id.xdt_text));
        clickText(page.getWindow().getDecorView(), "测量时间：" + today + " 10:00:00");
        Intent trace = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("http://ecg.example/trace-1.jpg", trace.getStringExtra("key1"));
    }

    @Test
    public void theBodyFatPageSumsUpTheLatestReadingAndDrawsItsThreeGraphs() {
        upload(person, today + " 07:45:00", "FAT", "脂肪含量", "22.5", "BMI", "体质指数", "21.3", "BMR", "基础代谢", "1450");
        DetectingGridActivity grid = grid();
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "体脂");
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(7, opened.getIntExtra("key4", -1));
        ChartBodyFatAct page = openPage(ChartBodyFatAct.class, opened);
        await(() -> allArgs("getDataByClassify").size() >= 2 && shown(page).contains("基础代谢"));

        assertEquals("007", args("getDataByClassify").getString(0));
        assertEquals(today + " 07:45", text(page, R.id.chart_time));
        assertEquals("正常", text(page, R.id.chart_state));
        assertEquals("脂肪含量：22.5%\n体质指数：21.3\n基础代谢：1450 kcal", text(page, R.id.chart_unit));
        // The day's graph of the fat content, then the two that reuse its readings.
        await(() -> {
            String graphs = shown(page);
            return graphs.indexOf("脂肪含量%") < graphs.indexOf("体质指数|")
                    && graphs.indexOf("体质指数|") < graphs.lastIndexOf("基础代谢");
        });
        // The BMI and BMR charts are drawn under it, with a size.
        await(() -> drawn(page, page.findViewById(R.id.jkjc_sugar_1).findViewById(R.id.chart))
                && drawn(page, page.findViewById(R.id.jkjc_sugar_2).findViewById(R.id.chart)));

        // The week's graphs ask for the seven days up to tomorrow.
        int before = allArgs("getDataByClassify").size();
        clickText(page, "周");
        await(() -> allArgs("getDataByClassify").size() > before);
        JSONArray week = allArgs("getDataByClassify").get(before);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(DateFormatUtils.formatDate(tomorrow.getTime(), "yyyy-MM-dd"), week.getString(4).substring(0, 10));
    }

    @Test
    public void theBloodPressureRecordCountsTheDaysNormalAndHighReadingsAndListsThem() {
        upload(person, today + " 07:00:00", "SBP", "收缩压", "120", "DBP", "舒张压", "80");
        upload(person, today + " 19:00:00", "SBP", "收缩压", "150", "DBP", "舒张压", "95");
        DetectingGridActivity grid = grid();
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "血压");
        BloodPressureActivity pressure = openPage(BloodPressureActivity.class, shadowOf(grid).getNextStartedActivity());
        click(pressure.findViewById(R.id.chart_menu));
        Intent opened = shadowOf(pressure).getNextStartedActivity();
        assertEquals(0, opened.getIntExtra("key1", -1));
        BloodListActivity page = openPage(BloodListActivity.class, opened);
        await(() -> text(page, R.id.record_normal_num).equals("1") && shown(page).contains("150/95"));

        assertTrue(shown(page), shown(page).contains("血压记录"));
        assertEquals("1", text(page, R.id.record_error_num));
        assertEquals("50", text(page, R.id.record_present_num));
        assertTrue(shown(page), shown(page).contains("120/80"));
        assertEquals("001", allArgs("getDataByClassify").get(allArgs("getDataByClassify").size() - 1).getString(0));
    }

    @Test
    public void theHeightConfirmedAtTheWeightPagesFirstOpeningIsKept() {
        DetectingGridActivity grid = grid();
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "体重");
        Intent weight = shadowOf(grid).getNextStartedActivity();
        openPage(BloodPressureActivity.class, weight);
        // No height yet (and no weight): the page asks for it at once, and the user confirms it.
        assertEquals(1, heightPickers().size());
        click(heightPickers().get(0).findViewById(R.id.dialog_confirm));
        assertEquals(0, heightPickers().size());

        // Opened again, the page doesn't ask again.
        openPage(BloodPressureActivity.class, weight);
        later();
        assertEquals(0, heightPickers().size());
    }

    private static List<Dialog> heightPickers() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.loop_view) != null) {
                shown.add(d);
            }
        }
        return shown;
    }

    @Test
    public void theDeviceMeasurementSavesOnlyAReadingAndMeasuresAgainOnRequest() {
        // The location that the Bluetooth scan needs is granted; Bluetooth is off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DetectingActivity page = measuringPressure();

        // Before a reading there is nothing to save or measure again; the page asks to turn Bluetooth on.
        assertFalse(page.findViewById(R.id.detect_save).isEnabled());
        assertFalse(page.findViewById(R.id.detect_reset).isEnabled());
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(page).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertFalse(page.findViewById(R.id.detect_save).isEnabled());
        reading(120, 80, 72);
        assertTrue(shown(page), shown(page).contains("120|收缩压(mmHg)|80|舒张压(mmHg)|72|心率(次/分)"));

        // 重新测量 asks first; its 确定 waits for a new reading.
        clickText(page, "重新测量");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).containsAll(Arrays.asList("重新检测提示", "不再提示", "取消", "确定")));
        clickText(tip.getWindow().getDecorView(), "确定");
        assertFalse(page.findViewById(R.id.detect_save).isEnabled());
        reading(146, 92, 70);
        clickText(page, "保存");
        await(() -> allArgs("uploadMeasureData").size() == 2);
        // the pressure and, apart, the pulse
        String saved = allArgs("uploadMeasureData").toString();
        assertTrue(saved, saved.contains("\"measureValue\":\"146\"") && saved.contains("\"measureValue\":\"70\""));
    }

    @Test
    public void thePulseWaveMetersReadingIsShown() {
        // The pulse-wave meter, as its earlier choice stored it, is paired; Bluetooth is on and the location granted.
        StandardValueUtils.setBloodPressureDeviceType(app, 12);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice meter = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(meter).setName("RBP-9804");
        shadowOf(adapter).setBondedDevices(Collections.singleton(meter));
        DetectingActivity page = measuringPressure();
        later();

        // The meter measures (the stand-in SDK makes no measurement: the test plays the meter).
        BluetoothManager.OnBTMeasureListener sdk = ReflectionHelpers.getField(BluetoothManager.getInstance(app), "listener");
        sdk.onMeasureResult(new MeasurementResult(130, 85, 75));
        later();
        assertTrue(shown(page), shown(page).contains("130|收缩压(mmHg)|85|舒张压(mmHg)|75|心率(次/分)"));
        assertTrue(page.findViewById(R.id.detect_save).isEnabled());
    }

    /** The grid's 血压, then its 设备测量, confirmed: the page that measures with the meter. */
    private DetectingActivity measuringPressure() {
        DetectingGridActivity grid = grid();
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "血压");
        BloodPressureActivity pressure = openPage(BloodPressureActivity.class, shadowOf(grid).getNextStartedActivity());
        clickText(pressure, "设备测量");
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return openPage(DetectingActivity.class, shadowOf(pressure).getNextStartedActivity());
    }

    /** The blood pressure meter's reading, as the phone's Bluetooth service passes it on (systolic, diastolic, pulse). */
    private static void reading(int systolic, int diastolic, int pulse) {
        byte[] data = new byte[15];
        data[1] = (byte) systolic;
        data[3] = (byte) diastolic;
        data[14] = (byte) pulse;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
                .putExtra("com.example.bluetooth.le.EXTRA_DATA", data));
        later();
    }

    @Test
    public void aHeartRateMeasuredAgainIsNotAveragedWithTheLastMeasurement() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DetectingGridActivity grid = grid();
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "心率");
        BloodPressureActivity rate = openPage(BloodPressureActivity.class, shadowOf(grid).getNextStartedActivity());
        click(rate.findViewById(R.id.chart_write));
        MonitorHeartNavAct nav = openPage(MonitorHeartNavAct.class, shadowOf(rate).getNextStartedActivity());

        // The measuring page's icon blinks without end: its frames wait for the clock instead of moving it on.
        ShadowChoreographer.setPaused(true);
        // A fast pulse: six beats in the first two seconds; then the user leaves before the end.
        clickText(nav, "开始测量");
        ActivityController<MonitorHeartAct> first = Robolectric.buildActivity(MonitorHeartAct.class,
                shadowOf(nav).getNextStartedActivity()).setup();
        assertTrue(pulse(first.get(), 6) >= 100);
        click(first.get().findViewById(R.id.jkjc_title_back));
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        // Measured again later at rest: two beats in two seconds, shown as they are.
        clickText(nav, "开始测量");
        ActivityController<MonitorHeartAct> again = Robolectric.buildActivity(MonitorHeartAct.class,
                shadowOf(nav).getNextStartedActivity()).setup();
        int resting = pulse(again.get(), 2);
        assertTrue("shown " + resting, resting >= 30 && resting <= 60);
    }

    /**
     * Lays a finger on the camera of the phone measurement page: the camera's preview shows the given beats (a
     * darker frame after brighter ones), then stays bright until the page shows a rate, which it returns.
     */
    private static int pulse(MonitorHeartAct page, int beats) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) page.findViewById(R.id.m_camera))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 1080, 1920);
        Camera camera = ReflectionHelpers.getField(page, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] bright = frame(size, 214);
        byte[] dark = frame(size, 197);
        for (int i = 0; i < beats; i++) {
            shadowOf(camera).invokePreviewCallback(bright);
            shadowOf(camera).invokePreviewCallback(bright);
            shadowOf(camera).invokePreviewCallback(dark);
        }
        TextView count = page.findViewById(R.id.m_ring_count);
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(bright);
            return !"000".equals(count.getText().toString());
        });
        return Integer.parseInt(count.getText().toString());
    }

    /** A preview frame (NV21) of even brightness, all its pixels of luma y, without colour. */
    private static byte[] frame(Camera.Size size, int y) {
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) y);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        return frame;
    }

    @Test
    public void theTemperaturePageShowsItsTargetRange() {
        // The app's baby health page opens the temperature page (index 2) for its person.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AijkApi2.openGasstationIndex(host, app.getHealthBean(), 2, new boolean[]{true, true, true, true, true, true, true});
        BloodPressureActivity page = openPage(BloodPressureActivity.class, shadowOf(host).getNextStartedActivity());

        assertTrue(shown(page), shown(page).contains("目标指标:36.0-37.0℃"));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void leavingTheGlucoseMeasurementAsItsMeterIsDueToConnectClosesThePage() throws Exception {
        // A bound glucose meter (as the binding stored it); Bluetooth is on and the location the scan needs granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        new Preference(app).setBluetoothInformation(NamingRule.BLUETOOTHDEVICE,
                "[{\"btcode\":\"BG:HC-601B\",\"deviceaddress\":\"00:11:22:33:44:66\",\"dvtype\":\"2\",\"bind\":\"1\"}]");
        DetectingGridActivity grid = grid();
        clickText(grid.findViewById(R.id.activity_detectinghealth_gridView), "血糖");
        BloodPressureActivity sugar = openPage(BloodPressureActivity.class, shadowOf(grid).getNextStartedActivity());
        clickText(sugar, "设备测量");
        // the meter 益体康, then the time of the measurement
        AlertDialog meters = (AlertDialog) ShadowDialog.getLatestDialog();
        picker(meters.getWindow().getDecorView()).setValue(1);
        click(meters.getButton(DialogInterface.BUTTON_POSITIVE));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        DetectingActivity page = openPage(DetectingActivity.class, shadowOf(sugar).getNextStartedActivity());

        // The meter is connected after a delay: the user goes back just as that is due.
        long end = System.currentTimeMillis() + 60_000;
        while (!connectionDue()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
    }

    private static NumberPicker picker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker found = picker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the meter's delayed connection waits on the main thread (looked at without running it). */
    private static boolean connectionDue() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith(BluetoothConnectProcessor.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
