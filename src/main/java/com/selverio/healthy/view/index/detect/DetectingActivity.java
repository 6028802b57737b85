/*
 * Runs one Bluetooth health measurement whose kind comes from the "key1" intent extra, then shows
 * the result and queues it for upload. onCreate reads the configured device types, and startDetect
 * uses them with the type to pick a connection path: LollypopSDK, BluetoothMeasurer,
 * DeviceHandleForBle or BluetoothSurveying. Each path's callbacks converge on showWaiting,
 * showLinkFailed and showMonitorData. Those methods share the idle, measuring and hasResult flags,
 * the 30 s connectTimer and a handler-driven dot animation. A successful reading fills a
 * MonitorDataBean for display and rewrites the device list of the cached UpdateBean. saveResult
 * uploads that bean, plus a separate pulse bean when one was built.
 */
package com.selverio.healthy.view.index.detect;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lollypop.android.thermometer.ble.model.Temperature;
import cn.lollypop.android.thermometer.network.basic.Response;
import cn.lollypop.android.thermometer.sdk.LollypopSDK;
import cn.lollypop.be.exception.LollypopException;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.widget.AlertUtils;
import com.selverio.bluetoothpic.equipment.DeviceHandleForBle;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.operation.logic.BluetoothSurveying;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.ResultMbbBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.core.DeviceFactory;
import com.selverio.healthy.core.MeasureListener;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.JKJCAppConstant;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.utils.premission.EasyPermission;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.index.detect.bluetooth.BluetoothMeasurer;
import com.selverio.healthy.view.index.detect.monitor.MonitorTipDialog;
import com.selverio.healthy.view.index.detect.parser.animation.AnimationHelper;
import com.selverio.healthy.view.index.detect.parser.base.ParserFactory;
import com.selverio.healthy.view.index.detect.parser.base.ParserView;
import com.selverio.healthy.widget.RippleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as its own click listener, BluetoothSurveying result callback and EasyPermission callback,
 * so all three event sources funnel into the same state fields below.
 */
public class DetectingActivity extends BaseActivity2 implements View.OnClickListener, BluetoothSurveying.OnBluetoothSurveyingBack,
        EasyPermission.PermissionCallback {
    /**
     * Never reassigned here; passed as the user name to every LollypopSDK signIn and createUser
     * call.
     */
    private String userName = "";
    private TextView linkStateText;
    /**
     * Created lazily by startDetect and reused by later attempts. It is cancelled once a
     * connection or result arrives and on back, and its expiry reports a link failure.
     */
    private CountDownTimer connectTimer;
    /**
     * Read once from the "key1" extra, defaulting to 0. toDeviceType maps it to the code the
     * device helpers expect.
     */
    private int type; // 0 血压,2 体温,1 血氧,5 血糖,4 体重,7 体脂
    /**
     * Set true only by showWaiting once a link is up. It blocks re-entry there and gates
     * receiveTemperature, and a result or failure clears it.
     */
    private boolean measuring;
    /**
     * True before any attempt and after showLinkFailed runs. startDetect reads it to decide
     * between opening a new link and treating the current one as still connected.
     */
    private boolean idle;
    /**
     * Makes the first success win: later success codes are ignored until a new attempt clears it,
     * and once set, disconnect code -6 no longer counts as a failure.
     */
    private boolean hasResult;
    private String userAccount;
    private View saveButton;
    private View resetButton;
    AnimationHelper linkStateView;
    /**
     * Counted up by failure codes and reset whenever a result or connection cancels the timer. It
     * is compared against 3 only in the type -1 branch of showLinkFailed.
     */
    private int failCount;
    private MonitorDataBean monitorData;
    /**
     * Taken from CacheManager in onCreate. Each result clears its device list and adds a fresh
     * device, and saveResult refuses to run while it is null.
     */
    UpdateBean updateBean;
    /**
     * Second upload carrying the pulse reading; only the blood pressure paths fill it.
     */
    UpdateBean heartUpdateBean;
    /**
     * Formatted once in onCreate, so every device in this screen carries the time the page opened,
     * while monitorData.date takes the time of each reading.
     */
    String measureDate;
    /**
     * Read in onCreate before any detection starts; isTemperature, isBloodPressure and
     * isBloodSugar compare these three values.
     */
    int temperatureDeviceType;
    int bloodPressureDeviceType;
    int bloodSugarDeviceType;
    /**
     * The three helpers below stay null until the matching path in startDetect or onCreate first
     * needs them, and onBackPressed releases whichever exist.
     */
    BluetoothSurveying surveying;
    DeviceHandleForBle bleHandle;
    ParserView resultView;
    BluetoothMeasurer monitorHelper;
    /**
     * Built in onCreate with this activity and the type. It is driven only through numeric action
     * codes: 12 at start, 1000 to unbind and 1001 to stop.
     */
    private DetectFragment detectRequester;

    /**
     * Together with message 1 in the handler, this forms a 500 ms loop. Each pass posts this
     * runnable, which sends message 1 again, until stopDotAnimation removes both.
     */
    private Runnable dotAnimationOne = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * The same loop as above on message 3. prepareDetect starts loop 1 while connecting, and
     * showWaiting switches to loop 3 while waiting for a reading.
     */
    private Runnable dotAnimationThree = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(3);
        }
    };

    private final String[] dots = new String[]{".", "..", "..."};

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the activity. Returning
     * false also lets the plain Handler.handleMessage run, which does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // Shared by both dot loops, so switching loops continues from the current frame instead of
        // restarting.
        private int dotIndex;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Wrapping before the array read keeps the index in 0..2. For example, after
                    // "..." shows at index 2 the counter becomes 3, and the next tick resets it
                    // and shows ".".
                    if (dotIndex == 3) {
                        dotIndex = 0;
                    }

                    linkStateText.setText(dots[dotIndex]);
                    dotIndex++;
                    handler.postDelayed(dotAnimationOne, 500);
                    return false;
                case 3:
                    if (dotIndex == 3) {
                        dotIndex = 0;
                    }

                    linkStateText.setText(dots[dotIndex]);
                    dotIndex++;
                    handler.postDelayed(dotAnimationThree, 500);
                    return false;
                // Marks a finished measurement: it re-enables reset and save, clears the dot text
                // and stops both loops.
                case 4:
                    resetButton.setEnabled(true);
                    saveButton.setEnabled(true);
                    linkStateText.setText("");
                    stopDotAnimation();
                    return false;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * Chooses one of four connection paths from type and the stored device types. Every path calls
     * prepareDetect before connecting, so the buttons are disabled and the dot loop runs until a
     * callback moves the screen on.
     */
    private void startDetect() {
        // Cleared so that a success arriving from the new attempt is accepted instead of being
        // treated as a duplicate.
        hasResult = false;

        if (type == 2 && isTemperature()) {
            // When idle, no link is up, so the timer starts and the SDK connects. Otherwise the
            // link from the previous attempt is reused and the screen goes straight to waiting.
            if (idle) {
                if (connectTimer == null) {
                    // Counts 30000 ms in 1000 ms ticks. onTick only logs the remaining seconds,
                    // for example 29 after the first tick, and onFinish treats the timeout as a
                    // failed link.
                    connectTimer = new CountDownTimer(30000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            LogCat.e("connecTimeLeft-" + millisUntilFinished / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            onLinkFailed();
                            connectTimer.cancel();
                        }
                    };
                }

                // CountDownTimer.start() restarts the full 30 s, so a reused timer does not
                // continue from where it was cancelled.
                connectTimer.start();
                prepareDetect();

                try {
                    // A LollypopException is dropped, so a failed connect call shows up only when
                    // the timer expires.
                    LollypopSDK.getInstance().connect();
                } catch (LollypopException e) {
                }
            } else {
                onConnected();
            }
        } else if (type == 0 && isBloodPressure()) {
            if (idle) {
                if (connectTimer == null) {
                    connectTimer = new CountDownTimer(30000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            LogCat.e("connecTimeLeft-" + millisUntilFinished / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            onLinkFailed();
                            connectTimer.cancel();
                        }
                    };
                }

                connectTimer.start();
                prepareDetect();

                monitorHelper.startMeasure();
            } else {
                onConnected();
                // The link is still up from an earlier attempt, so the helper is only asked for
                // fresh data.
                monitorHelper.requestData();
            }

        } else if (type == 2 || type == 5 && isBloodSugar() || type == 4 || type == 1   || type == 7 || type == 0 && !isBloodPressure()) {
            // Created once and reused. Its listener drops data after the page is destroyed and
            // otherwise feeds the same handler that BluetoothSurveying results use.
            if (bleHandle == null) {
                bleHandle = new DeviceHandleForBle(this, new DeviceHandleForBle.OnBleBPDataBackListener() {

                    @Override
                    public void onBleBPDataBack(String msg) {
                        if (isPageDestroyed()) {
                            return;
                        }
                        onBluetoothSurveyingDataBack(msg);

                    }
                }, toDeviceType(type));
            }

            // Cleared so that showWaiting can run again when this handle reports a connection.
            measuring = false;
            prepareDetect();

            bleHandle.handleStart();
        } else {
            prepareDetect();

            if (surveying == null) {
                surveying = new BluetoothSurveying(this, true);
            }

            // An already connected instance skips setup and goes straight to waiting.
            if (surveying.isConnected()) {

                onConnected();
            } else {
                surveying.onCreate(this, toDeviceType(type));
            }

            idle = false;
        }
    }

    /**
     * Reached only from the unbind dialog in showLinkFailed. Once action 1000 reports back, the
     * stop request goes out.
     */
    private void unbindDevice() {
        detectRequester.handleAction(1000, new ActionKey() {
            @Override
            public void onAction(int actionKey, Object... args) {
                LogCat.e("unbind", "");
                sendStopRequest();
            }
        }, toDeviceType(type));
    }

    /**
     * Drives the SDK account flow. A signIn result arrives in login, which starts detection on
     * success or creates the user on 404 or an empty message. createUser success or 409 leads back
     * to signIn, and any other failure leaves the page.
     */
    private void registerSdkCallback() {
        LollypopSDK.getInstance().registerCallback(new LollypopSDK.LollypopCallback() {
            @Override
            public void connect() {
                LogCat.e("connected\n");
                onConnected();
            }

            @Override
            public void disconnect() {
                LogCat.e("disconnect\n");
                onLinkFailed();
            }

            @Override
            public void login(Response response) {
                LogCat.e("login--" + response.getCode() + "-" + response.getMessage());
                if (response.isSuccessful()) {
                    startDetect();
                } else {
                    if (response.getCode() == 404 || response.getMessage().equals("")) {
                        // The account string is prefixed with the digit 1 and parsed with
                        // Long.valueOf. It must therefore contain only digits, or a
                        // NumberFormatException is thrown.
                        LollypopSDK.getInstance().createUser(context, userName, Long.valueOf("1" + userAccount), "123456");
                    } else {
                        showToast("");
                        onBackPressed();
                    }
                }
            }

            @Override
            public void createUser(Response response) {
                LogCat.e("createUser--" + response.getCode() + "-" + response.getMessage());
                if (response.isSuccessful()) {
                    LollypopSDK.getInstance().signIn(context, userName, Long.valueOf("1" + userAccount), "123456");
                } else {
                    if (response.getCode() == 409 || response.getMessage().equals("用户已经存在")) {
                        LollypopSDK.getInstance().signIn(context, userName, Long.valueOf("1" + userAccount), "123456");
                    } else {
                        showToast("");
                        onBackPressed();
                    }
                }
            }

            // Readings arriving outside the waiting state (measuring false) are ignored, so a
            // stray broadcast before connection or after a result has no effect.
            @Override
            public void receiveTemperature(final Temperature temperature) {
                if (!measuring) {
                    return;
                }
                if (temperature == null) {
                    showToast("");
                    return;
                }

                LogCat.e("" + temperature.toString() + "\n");
                hasResult = true;

                if (connectTimer != null) {
                    connectTimer.cancel();
                    failCount = 0;
                }

                monitorData = new MonitorDataBean();
                // The SDK gives the reading in hundredths. For example, getTemperatureInt() 3652
                // becomes 36.52 and is stored as the string "36.52".
                monitorData.value = "" + (temperature.getTemperatureInt() / 100.0f);
                monitorData.category = 2;
                monitorData.source = 2;
                monitorData.meter_type = 10;
                monitorData.date = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                showMonitorData(monitorData);
                // Cleared so further readings from the same connection are dropped until the next
                // showWaiting.
                measuring = false;
                handler.sendEmptyMessage(4);
                Devices devices = new Devices();
                devices.deviceSn = "100";
                devices.deviceTitle = "";
                devices.deviceModel = "";
                devices.measureDate = measureDate;
                // Without a cached upload bean the value is still shown, but nothing is prepared,
                // and saveResult will not send.
                if(updateBean==null){
                    return;
                }
                devices.inputer = updateBean.inputer;
                Items items = new Items();
                ItemTypeBean beantemperature = CacheManager.getInstance().getItemTypeBeanByName(context, "");
                if (beantemperature != null) {
                    items.itemSn = beantemperature.sn;
                    items.itemTitle = "";
                    items.measureValue = monitorData.value;
                    items.upper = StandardValueUtils.getStandardTemperatureUpper(context);
                    items.lower = StandardValueUtils.getStandardTemperatureLower(context);
                    items.measureTip = StandardValueUtils.getTemperatureStatus(context, items.measureValue);
                    items.measureUnits = "";
                    devices.setItem(items);
                }
                // Clearing first leaves exactly this one device in the upload, replacing any
                // result from an earlier attempt.
                updateBean.clearDevice();
                updateBean.setDevice(devices);
            }
        });
    }

    /**
     * Vibrates for 100 ms, switches the animation to success and writes the fields for the current
     * type. Types 1 and 7 write through resultView, which initViews creates only for those types,
     * and type 3 writes nothing.
     */
    private void showMonitorData(MonitorDataBean val) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            vibrator.vibrate(100);
        }

        resetLinkView();

        if (type == 0) {
            setTextOf(R.id.detect_systolic, val.systolic);
            setTextOf(R.id.detect_diastolic, val.diastolic);
            setTextOf(R.id.detect_heart_rate, val.pulse);
        } else if (type == 2 || type == 5) {
            setTextOf(R.id.detect_value_result, val.value);
        } else if (type == 1) {
            resultView.findTextView(R.id.d_r_model,val.value);
        } else if (type == 3) {

        } else if (type == 4) {
            setTextOf(R.id.detect_value_result, val.value);
        } else if (type == 7) {
            resultView.findTextView(R.id.d_r_fat,val.fat);
            resultView.findTextView(R.id.d_r_bmi,val.BMI);
            resultView.findTextView(R.id.d_r_bmr,val.BMR);
            resultView.findTextView(R.id.d_r_model,val.getBodytypeStr());
            //7 = 体脂
        }
    }

    /**
     * Maps the screen type to the device code used by the BLE helpers and detectRequester. For
     * example, 0 becomes 1, 2 becomes 10, 5 becomes 2 and 4 stays 4, while any other value, such
     * as 3, becomes 0.
     */
    public static int toDeviceType(int type) {
        // 0 血压,2 体温,1 血氧,5 血糖,4 体重,7 体脂

        if (type == 0) {
            type = 1;
        } else if (type == 2) {
            type = 10;
        } else if (type == 1) {
            type = 3;
        } else if (type == 4) {
            type = 4;
        } else if (type == 5) {
            type = 2;
        } else if (type == 7) {
            type = 5;
        } else {
            // 其他类型(如心电)
            type = 0;
        }

        return type;
    }

    /**
     * Checks Bluetooth first, then location permission. Each failed check launches its request and
     * returns false, and detection resumes from onActivityResult or onEasyPermissionGranted. A
     * missing adapter is handled like a disabled one.
     */
    private boolean checkBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null || !adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), JKJCAppConstant.REQUEST_BLUETOOTH_ENABLE);
            return false;
        }

        if (!EasyPermission.hasPermissions(context, permissions)) {
            requestLocationPermission();
            return false;
        }

        return true;
    }

    /**
     * Sets the title, device picture and result area per type. Types 0, 2, 4 and 5 reveal fixed
     * views, and types 1 and 7 inflate a layout through ParserFactory.
     */
    private void initViews() {
        initBackButton();

        linkStateText = (TextView) getCachedView(R.id.link_state);
        LinearLayout tempResult = (LinearLayout) getCachedView(R.id.test_value_result);
        // Defaults to the blood sugar picture, so types that do not override it, such as 3, keep
        // this image.
        int detectBgRes = R.drawable.img_health_bloodsugar;
        // Stays 0 for every type except 1 and 7, in which case resultView is not created.
        int resId = 0;

        if (this.type == 0) {
            detectBgRes = R.drawable.img_health_bloodpressure;
            setTitleResource(R.string.jkjc_test_bloodpressure);
            VISIBLE(getCachedView(R.id.bloodpressure_result));
        } else if (this.type == 2) {
            detectBgRes = R.drawable.img_health_thermometer;
            setTitleResource(R.string.jkjc_test_temperature);
            VISIBLE(tempResult);
            setTextResource(R.id.test_type_name, R.string.jkjc_temperature);
            setTextResource(R.id.detect_unit, R.string.jkjc_detect_unit_tempature);
        } else if (this.type == 1) {
            detectBgRes = R.drawable.img_health_bloodoxygen;
            setTitleResource(R.string.jkjc_test_bloodoxygen);
            resId = R.layout.jkjc_detect_result_sugar;
        } else if (this.type == 4) {
            detectBgRes = R.drawable.img_health_weigh;
            setTitleResource(R.string.jkjc_test_weight);
            VISIBLE(tempResult);
            setTextResource(R.id.test_type_name, R.string.jkjc_weight);
            setTextResource(R.id.detect_unit, R.string.jkjc_test_weight_unit);
        } else if (this.type == 3) {
            setTitleResource(R.string.jkjc_test_electrocardio);
        } else if (this.type == 5) {
            detectBgRes = R.drawable.img_health_bloodsugar;
            setTitleResource(R.string.jkjc_test_bloodsugar);
            VISIBLE(tempResult);
            VISIBLE(tempResult);
            setTextResource(R.id.test_type_name, R.string.jkjc_bloodsugar);
            setTextResource(R.id.detect_unit, R.string.jkjc_bloodsugar_unit);
        } else if (this.type == 7) {
            setTitleResource(R.string.jkjc_test_bodyfat);
            detectBgRes = R.drawable.img_health_bodyfatscale;
            resId = R.layout.jkjc_detect_result_bodyfat;

        }

        ((ImageView) getCachedView(R.id.link_img)).setImageResource(detectBgRes);

        if (resId != 0) {
            resultView = ParserFactory.create(type).attach(context, (ViewGroup) getCachedView(R.id.jkjc_result_layout), resId);
        }
        resetButton = bindClick(R.id.detect_reset, this);
        saveButton = bindClick(R.id.detect_save, this);
        // The state text also serves as the retry button. It starts disabled, and showLinkFailed
        // enables it.
        addPressAlpha(linkStateText).setOnClickListener(this);
        linkStateText.setEnabled(false);
    }

    private void onConnected() {
        showWaiting();
    }

    /**
     * Removes both pending runnables and queued messages. A leftover message 1 or 3 would restart
     * a loop, and a leftover 4 would re-enable the buttons later.
     */
    private void stopDotAnimation() {
        handler.removeCallbacks(dotAnimationOne);
        handler.removeCallbacks(dotAnimationThree);
        handler.removeMessages(3);
        handler.removeMessages(1);
        handler.removeMessages(4);
    }

    @Override
    protected void goBack() {
        onBackPressed();
    }

    /**
     * Entry point for a retry after the tip dialog or its skip flag. It does not recheck Bluetooth
     * or permission.
     */
    public void restartDetect() {
        linkStateText.setText(R.string.jkjc_wait_link);
        startDetect();
    }

    public void onLinkFailed() {
        showLinkFailed();
    }

    /**
     * Used by the link-state retry click; detection starts only when both checks pass.
     */
    public void connectDevice() {
        if (checkBluetoothEnabled()) {
            startDetect();
        }
    }

    /**
     * Sends updateBean through DetectApi with request code 1542. The pulse bean is sent right
     * after with no callback, without waiting for the first response. Success, bizCode "1",
     * broadcasts "bloodpressurelist" and leaves the page.
     */
    public void saveResult() {
        if (updateBean == null) {
            showToast("");
        } else {
            saveButton.setEnabled(false);
            getBaseActivity().showProgress("");
            getBaseActivity().createRequest(new ResultCallback() {

                @Override
                public void onResult(NetworkRequester requester, RequestTag tag, String bizCode, ResponseData result, String errorMsg) {
                    getBaseActivity().getCachedView(R.id.detect_save).setEnabled(true);

                    if (bizCode.equals("1")) {
                        getBaseActivity().showToast("");
                        getBaseActivity().sendBroadcast(new Intent("bloodpressurelist"));
                        onBackPressed();
                    } else {
                        // The server's errorMsg is kept for bizCode -400 or -100, or whenever it
                        // is non-empty. Otherwise it is overwritten before being shown.
                        if (bizCode.equals("-400") || bizCode.equals("-100") || !TextUtils.isEmpty(errorMsg)) {
                        } else {
                            errorMsg = "";
                        }

                        getBaseActivity().showToast(errorMsg);
                    }
                }

            }, 1542, DetectApi.class).startLoad(updateBean);
            if (heartUpdateBean != null) {
                getBaseActivity().createRequest(null, 1542, DetectApi.class).startLoad(heartUpdateBean);
            }
        }
    }

    public void sendStopRequest() {
        detectRequester.handleAction(1001, null, toDeviceType(type));
    }

    /**
     * The only permission this screen checks. It is also passed back into EasyPermission by the
     * result handlers below.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Request code 16061 is also matched in onActivityResult, which rechecks the permission there.
     */
    public void requestLocationPermission() {
        permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        EasyPermission.with(this)
                .addRequestCode(16061)
                .permissions(permissions)
                .request();
    }

    /**
     * Marks an attempt in progress, disables both buttons, starts dot loop 1 and moves the link
     * animation to its connecting position.
     */
    public void prepareDetect() {
        idle = false;
        resetButton.setEnabled(false);
        saveButton.setEnabled(false);
        handler.sendEmptyMessage(1);
        linkStateView.moveToCenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 16061) {
            if (EasyPermission.hasPermissions(this, permissions)) {
                onEasyPermissionGranted(requestCode, permissions);
            } else {
                onEasyPermissionDenied(requestCode, permissions);
            }
        } else if (requestCode == JKJCAppConstant.REQUEST_BLUETOOTH_ENABLE) {
            // After Bluetooth is enabled, permission is checked next, so both must pass before
            // startDetect runs.
            if (resultCode == RESULT_OK) {
                if (EasyPermission.hasPermissions(context, permissions)) {
                    startDetect();
                } else {
                    requestLocationPermission();
                }

            } else {
                showToastResource(R.string.jkjc_bluetooth_not_open);
                onBackPressed();
            }
        }
    }

    /**
     * Releases every helper that may exist from any path and stops the timer and animations before
     * leaving. The SDK sign-out applies only to the LollypopSDK temperature path.
     */
    @Override
    public void onBackPressed() {
        if ( this.monitorHelper != null) {
            monitorHelper.stopMeasure();
        }

        if (connectTimer != null) {
            connectTimer.cancel();
        }

        if (bleHandle != null) {
            bleHandle.destory();
        }

        if (type == 2 && isTemperature()) {
            LollypopSDK.getInstance().signOut(context);
        }
        detectRequester.releaseVoice();
        if (surveying != null) {
            surveying.onDestroy();
        }

        stopDotAnimation();
        super.onBackPressed();
    }

    /**
     * Handles JSON {code, message} events from both DeviceHandleForBle and BluetoothSurveying.
     * Code 0 carries a reading; negative codes report link states and map to waiting, failure or a
     * message.
     */
    @Override
    public void onBluetoothSurveyingDataBack(String msg) {
        JSONObject jsonObj = JSONOpUtils.getJSONObject(msg);
        int code = JSONOpUtils.getIntData(jsonObj, "code");
        String message = JSONOpUtils.getString(jsonObj, "message");
        LogCat.e(code + "-" + message);
        switch (code) {
            case 0: // success
                if (hasResult) {
                    return;
                }

                hasResult = true;
                if (connectTimer != null) {
                    connectTimer.cancel();
                    failCount = 0;
                }
                monitorData = new MonitorDataBean();
                monitorData.date = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

                // Parses the payload as BluetoothData<BP> through Gson. It builds a main upload
                // device and a separate heart bean holding the pulse, and both are uploaded by
                // saveResult.
                if (type == 0) {
                    BluetoothData<BP> mssg = new Gson().fromJson(msg, new TypeToken<BluetoothData<BP>>() {
                    }.getType());
                    BP bp = mssg.getData();
                    monitorData.systolic = bp.getSbp();
                    monitorData.diastolic = bp.getDbp();
                    monitorData.pulse = bp.getPulse();
                    monitorData.category = 0;
                    // Types 0 and 4 always take the DeviceHandleForBle branch of startDetect, so
                    // bleHandle exists here.
                    bleHandle.disconnect();
                    Devices devices = DeviceFactory.createDevices(this, 0, monitorData, updateBean);
                    updateBean.clearDevice();
                    updateBean.setDevice(devices);
                    heartUpdateBean = UpdateBean.instanceHeart(updateBean);
                    Devices pulseDevice = DeviceFactory.createPulseDevices(this, 0, monitorData, updateBean);
                    heartUpdateBean.clearDevice();
                    heartUpdateBean.setDevice(pulseDevice);

                } else if (type == 2) {
                    BluetoothData<AnimalHeat> mssg = new Gson().fromJson(msg, new TypeToken<BluetoothData<AnimalHeat>>() {
                    }.getType());
                    AnimalHeat data = mssg.getData();
                    // A missing payload leaves value null while the rest of the result is still
                    // shown and prepared.
                    if (data != null) {
                        monitorData.value = data.getThermometer();
                    }
                    monitorData.category = 2;
                    Devices devices = DeviceFactory.createDevices(context, type, monitorData, updateBean);
                    updateBean.clearDevice();
                    updateBean.setDevice(devices);
                } else if (type == 4) {
                    Devices newDevices;
                    BluetoothData<MeiLenWeight> mssg = new Gson().fromJson(msg, new TypeToken<BluetoothData<MeiLenWeight>>() {
                    }.getType());
                    MeiLenWeight data = mssg.getData();
                    if (data != null) {
                        monitorData.value = data.getWeight();
                    }
                    monitorData.category = 4;
                    bleHandle.disconnect();
                    newDevices = new Devices();
                    newDevices.deviceSn = "100";
                    newDevices.deviceTitle = "";
                    newDevices.deviceModel = "";
                    if (updateBean != null) newDevices.inputer = updateBean.inputer;
                    newDevices.measureDate = measureDate;
                    Items items = new Items();
                    ItemTypeBean beantemperature
                            = CacheManager.getInstance().getItemTypeBeanByName(this, "");

                    if (beantemperature != null) {
                        items.itemSn = beantemperature.sn;
                        items.itemTitle = "";
                        items.measureValue = monitorData.value;
                        items.upper = StandardValueUtils.getStandardWeightUpper(this);
                        items.lower = StandardValueUtils.getStandardWeightLower(this);
                        items.measureTip = StandardValueUtils.getWeightStatus(this, items.measureValue);
                        items.measureUnits = "";
                        newDevices.setItem(items);
                    }

                    Items items2 = new Items();
                    ItemTypeBean beantemheight
                            = CacheManager.getInstance().getItemTypeBeanByName(this, "");

                    if (beantemheight != null && StandardValueUtils.getHeight(this) != 0f) {
                        items2.itemSn = beantemheight.sn;
                        items2.itemTitle = "";
                        items2.measureValue = "" + StandardValueUtils.getHeight(this);
                        items2.measureUnits = "";
                        newDevices.setItem(items2);
                    }

                    Items items3 = new Items();
                    ItemTypeBean beantemBMI
                            = CacheManager.getInstance().getItemTypeBeanByName(this, "");

                    if (beantemBMI != null && StandardValueUtils.getHeight(this) != 0f) {
                        items3.itemSn = beantemBMI.sn;
                        items3.itemTitle = "";
                        items3.measureValue = "" + StandardValueUtils.getBMI(StandardValueUtils.getHeight(this), monitorData.value);
                        items3.upper = StandardValueUtils.getStandardBMIUpper(this);
                        items3.lower = StandardValueUtils.getStandardBMILower(this);
                        items3.measureTip = StandardValueUtils.getBMIStatus(this, monitorData.value);
                        newDevices.setItem(items3);
                    }

                    // Returning here also skips the shared display and finish steps below when no
                    // upload bean is cached.
                    if (updateBean == null) {
                        return;
                    }
                    updateBean.clearDevice();
                    updateBean.setDevice(newDevices);
                    //体重秤
                } else if (type == 1) {
                    monitorData = resultView.parse(msg);
                    monitorData.deivce.inputer = updateBean.inputer;
                    monitorData.deivce.measureDate = measureDate;
                    updateBean.clearDevice();
                    updateBean.setDevice(monitorData.deivce);
                } else if (type == 7) {
                    monitorData = resultView.parse(msg);
                    monitorData.deivce.inputer = updateBean.inputer;
                    monitorData.deivce.measureDate = measureDate;
                    updateBean.clearDevice();
                    updateBean.setDevice(monitorData.deivce);
                } else if(type == 5){
                    //血糖
                    BluetoothData<BG> mssg = new Gson().fromJson(msg, new TypeToken<BluetoothData<BG>>() {
                    }.getType());
                    BG data = mssg.getData();
                    if (data != null) {
                        monitorData.value = data.getBg();
                    }
                    monitorData.category = 5;
                    Devices devices = DeviceFactory.createDevices(context, type, monitorData, updateBean);
                    updateBean.clearDevice();
                    updateBean.setDevice(devices);

                }

                // Shared by all types. The date is stamped again with the current time after the
                // type-specific parsing.
                monitorData.source = 2;
                monitorData.meter_type = 10;
                monitorData.date = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                showMonitorData(monitorData);
                handler.sendEmptyMessage(4);
                break;
            // A failure report arriving after a reading is ignored, so a late drop does not hide
            // the shown result.
            case -3:
                if (hasResult) {
                    return;
                }
                failCount++;
                onLinkFailed();
                break;
            // Both codes are treated as a live connection and move the screen to waiting.
            case -4:
            case -1:
                onConnected();
                break;
            case -5:
            case -7:
                failCount++;
                onLinkFailed();
                break;
            case -6:
                if (hasResult) {
                    showToast("与设备断开连接");
                } else {
                    failCount++;
                    onLinkFailed();
                }
                break;
            // Shows the device message and allows a reset, but keeps save disabled because no
            // valid reading exists.
            case -8:
                resetButton.setEnabled(true);
                saveButton.setEnabled(false);
                linkStateText.setText(message);
                stopDotAnimation();
                showToast(message);
                break;
            case -9:
                showToast(message);
                onLinkFailed();
                break;
            case -10:
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Link and UI work is posted to the handler so it runs on that handler's thread. For -2 the
     * toast is shown before posting. Codes -2 and 2 report a failed link, and -1 sends the stop
     * request.
     */
    @Override
    public void onBluetoothSurveyingFailed(int code, final String message) {
        LogCat.e("onBluetoothSurveyingFailed", code + message);
        switch (code) {
            case -2:
                showToast(message);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLinkFailed();
                    }
                });
                break;
            case 2:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLinkFailed();
                    }
                });
                break;
            case -1:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendStopRequest();
                    }
                });
                break;
        }
    }

    /**
     * Each of the three buttons is throttled by isClickAllowed. Reset shows MonitorTipDialog
     * unless the user skipped it, in which case it restarts detection directly.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detect_save) {
            if (!isClickAllowed(v)) {
                return;
            }
            saveResult();
        }

        if (v.getId() == R.id.detect_reset) {
            if (!isClickAllowed(v)) {
                return;
            }

            if (MonitorTipDialog.isSkipped(this)) {
                restartDetect();
            } else {
                MonitorTipDialog.show(new MonitorTipDialog(), this);
            }
        }

        if (v.getId() == R.id.link_state) {
            if (!isClickAllowed(v)) {
                return;
            }

            ((ImageView) getCachedView(R.id.link_state_img)).setImageResource(R.drawable.img_health_bluetooth);
            linkStateText.setEnabled(false);
            connectDevice();
        }
    }

    /**
     * Order matters here: the animation helper and views must exist before startDetect calls
     * prepareDetect, and the device types must be read before the isX checks. A temperature user
     * who is not logged in returns early, so detection then starts from the login callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_detecting);
        updateBean = CacheManager.getInstance().getUpdateBean();
        type = getIntent().getIntExtra("key1", 0);
        userAccount = getIntent().getStringExtra("key2");
        detectRequester = new DetectFragment(this,type);

        linkStateView = new AnimationHelper(
                (ImageView) getCachedView(R.id.link_img),
                (ImageView) getCachedView(R.id.link_state_img),
                (ImageView) getCachedView(R.id.link_phone_img),
                (RippleView) getCachedView(R.id.link_ripple)
        );

        initViews();

        // Starting idle makes the first startDetect open a new connection instead of assuming one
        // exists.
        idle = true;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
// 获取当前时间
        measureDate = formatter.format(new Date(System.currentTimeMillis()));
        temperatureDeviceType = StandardValueUtils.getTiWenDeviceType(context);
        bloodPressureDeviceType = StandardValueUtils.getBloodPressureDeviceType(context);
        bloodSugarDeviceType = StandardValueUtils.getBloodSugarDeviceType(context);
        if (checkBluetoothEnabled()) {
            if (type == 2 && isTemperature()) {
                registerSdkCallback();
                LollypopSDK.getInstance().enableDebug();

                if (!LollypopSDK.getInstance().isLogin(context)) {
                    LollypopSDK.getInstance().signIn(context, userName, Long.valueOf("1" + userAccount), "123456");
                    return;
                }
            }
            if (type == 0 && isBloodPressure()) {
                monitorHelper=new BluetoothMeasurer(this,updateBean);
                fetchMonitorData();
            }
            startDetect();
        }
        // Runs whenever the method does not return early, including when Bluetooth or permission
        // checks deferred detection.
        detectRequester.handleAction(12, null);
    }

    /**
     * Helper release and timer cancelling happen in onBackPressed, not here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When checkDeniedPermissionsNeverAskAgain returns true, reporting the failure is left to the
     * listener passed to it. Otherwise the link failure is shown at once.
     */
    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
        if (EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                "应用未获得定位权限，是否去设置?",
                android.R.string.ok,
                android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onLinkFailed();
                    }
                },
                permissions)) {
            return;
        }

        onLinkFailed();
    }

    /**
     * Bluetooth is rechecked because the permission request may have started before Bluetooth was
     * enabled.
     */
    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        if (checkBluetoothEnabled()) {
            startDetect();
        }
    }

    /**
     * Forwards the result to EasyPermission, which calls back into onEasyPermissionGranted or
     * onEasyPermissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
    }

    /**
     * Always resets the animation and both measurement flags, but the rest runs once per attempt
     * because idle guards it. For example, when the timeout and an SDK disconnect both fire, the
     * second call stops at the idle check.
     */
    public void showLinkFailed() {
        linkStateView.reset();
        measuring = false;
        hasResult = false;

        if (idle) return;

        idle = true;
        setTextOf(R.id.link_state, getString(R.string.link_link_fail))
                .setEnabled(true);

        ((ImageView) getCachedView(R.id.link_state_img)).setImageResource(R.drawable.img_health_bluetooth_error);

        resetButton.setEnabled(false);
        saveButton.setEnabled(false);
        stopDotAnimation();

        // For type -1, three or more failures offer to unbind the device, using a platform dialog
        // or AlertUtils depending on ApiUtils.isLolinpop(). Other types reset the count and show a
        // retry alert.
        if (type == -1) {
            if (failCount >= 3) {
                if (ApiUtils.isLolinpop()) {
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("是否解绑当前设备，绑定新设备")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    unbindDevice();
                                }
                            })
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }
                            })
                            .create()
                            .show();
                } else {
                    AlertUtils.showConfirm(context,
                            "是否解绑当前设备，绑定新设备",
                            new AlertUtils.AlertCallback() {
                                @Override
                                public void onConfirm() {
                                    unbindDevice();
                                }

                                @Override
                                public void onCancel() {
                                    onBackPressed();
                                }
                            });
                }

                failCount = 0;
            }
        } else {
            failCount = 0;
            AlertUtils.showAlert(context,
                    "",
                    "",
                    "",
                    new AlertUtils.AlertCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirming simulates the link-state click, which reruns
                            // connectDevice with its Bluetooth and permission checks.
                            getCachedView(R.id.link_state).performClick();
                        }

                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }
                    });
        }
    }

    /**
     * Called when a link is established. It cancels the timeout and switches the dots to loop 3.
     * The measuring guard makes repeated connect events apply the transition only once, though the
     * timer and flags are still reset each time.
     */
    public void showWaiting() {
        if (connectTimer != null) {
            connectTimer.cancel();
            failCount = 0;
        }
        hasResult = false;

        idle = false;

        if (measuring) {
            return;
        }
        measuring = true;

        resetButton.setEnabled(false);
        stopDotAnimation();
        handler.sendEmptyMessage(3);
        linkStateView.showConnecting();
    }

    public void resetLinkView() {
        linkStateView.showSucceeded();
    }

    /**
     * Compares the device type stored in StandardValueUtils, read once in onCreate, against a
     * fixed code; the two checks below work the same way.
     */
    public boolean isBloodPressure() {
        return bloodPressureDeviceType == 12;
    }

    public boolean isBloodSugar() {
        return bloodSugarDeviceType == 13;
    }

    public boolean isTemperature() {
        return temperatureDeviceType == 0;
    }
    /**
     * Wires BluetoothMeasurer results for the blood pressure path. Every onFail ends in
     * showLinkFailed, while onStateChange fails the link only for state 1. onSuccess replaces both
     * upload beans with the ones the measurer prepared.
     */
    void fetchMonitorData(){
        monitorHelper.setCallback(new MeasureListener<ResultMbbBean>() {
            @Override
            public void onFail(int type, int reason) {
                if (reason == -1) {
                    showToast("未找到脉搏波血压计，请确认设备已开启");
                } else if (reason == -3) {

                    showToast("");
                }

                showLinkFailed();
            }

            @Override
            public void onStateChange(int type, int state, String message) {
                switch (state) {
                    case 1:
                        showLinkFailed();
                        break;
                    case -2:
                        showToast(message);
                        break;
                }
            }

            @Override
            public void onSuccess(int type, ResultMbbBean resultBean) {
                // Both showMonitorData calls receive the same bean, and message 4 then re-enables
                // the buttons for save.
                monitorData = resultBean.mMonitorDataBean;
                showMonitorData(resultBean.mMonitorDataBean);
                handler.sendEmptyMessage(4);
                showMonitorData(monitorData);
                measuring = false;
                updateBean=resultBean.mUpdateBean;
                heartUpdateBean=resultBean.mHeartBPM;
            }


        });

    }
}
