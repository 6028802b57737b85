/*
 * Counts steps in a long-running Android service, using a hardware step sensor when one works and
 * an accelerometer-based counter otherwise. It keeps today's total in StepMode.CURRENT_SETP and in
 * per-day preferences, broadcasts it and uploads it to a server. onCreate registers a receiver for
 * screen, date and shutdown broadcasts and starts counting. onStartCommand enables or disables
 * counting, switches the user record and calls preStep, which requests item types and the server's
 * total for today. Step callbacks lead to save, which stores and broadcasts the total and
 * schedules commitTodayStep; dataLoadDone sets the sync flags that commitTodayStep waits for and
 * merges the remote total with the local one.
 */
package com.base.step.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.base.step.base.StepMode;
import com.base.step.callback.StepCallBack;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StepService extends Service implements StepCallBack, NetworkRequester.DataLoadListener {
    /**
     * Boolean extra key; when true in a start intent, counting is disabled and the service stops
     * itself.
     */
    public static final String BUSHU_STOP_ORDER = "bushu_stop_order";

    /**
     * Set by startStep when either step source started; decides whether onStartCommand keeps the
     * service running and whether onDestroy restarts it.
     */
    private boolean isAvailable;
    /**
     * Action, suffixed with the package name, of the broadcast carrying the current total as a
     * string under "bushu_extra_data".
     */
    private String intentFilter;
    /**
     * Action of the broadcast sent on every non-stop start, with "bushu_extra_CODE" 0 when a step
     * source is available and -1 otherwise.
     */
    private String intentFilter_init;
    private Context mContext;
    /**
     * Record of the user whose steps are counted; it is the body commitTodayStep uploads and is
     * passed under "key1" when the service restarts itself.
     */
    private UpdateBean updateBean;
    private boolean enabled;
    private DetectApi httpClient;
    /**
     * This flag and hasSyncedItemType are cleared by preStep and set only by successful responses
     * in dataLoadDone; commitTodayStep uploads only when both are true.
     */
    private boolean hasSynced;
    private boolean hasSyncedItemType;
    private final String TAG = "StepService";
    /**
     * True after a successful upload response; save and a local total above the remote one clear
     * it so the next scheduled check uploads again.
     */
    private boolean hasUpload;
    public static final int BUSHU_UPLOAD_INTERVAL = 20000;
    /**
     * Today's date as yyyy-MM-dd, the key for the per-day preference; empty until preStep or a
     * date rollover in Step sets it.
     */
    private String CURRENTDATE = "";
    private PowerManager.WakeLock mWakeLock;
    /**
     * Wake lock taken 15 s after the screen turns off and released when it turns on again.
     */
    PowerManager.WakeLock wl;
    /**
     * Every delayed task in this service is posted to this handler, so they run one at a time on
     * the thread that created the service.
     */
    private Handler mHandler = new Handler();


    private static final long SCREEN_OFF_RECEIVER_DELAY = 500L;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate");
        mContext = this;
        intentFilter = "action_bushu_update" + getPackageName();
        intentFilter_init = "action_bushu_init_code"
                + getPackageName();
        httpClient = new DetectApi(this, this);

        initBroadcastReceiver();
        startStep();


    }

    @Override
    public void onDestroy() {
        // Any restart happens only if a step source worked and counting is still enabled; the
        // current user record travels in the intent so onStartCommand can compare it.
        stopForeground(true);
        unregisterReceiver(mBatInfoReceiver);
        if (isAvailable) {
            if (StandardValueUtils.isBUSHUEnabled(mContext)) {
                Intent localIntent = new Intent(StepService.this,
                        StepService.class); // 销毁时重新启动Service
                if (updateBean != null) {
                    localIntent.putExtra("key1", updateBean);
                }
                startService(localIntent);
            }
        }

        super.onDestroy();
    }

    /**
     * 初始化广播
     */
    private void initBroadcastReceiver() {
        Log.v(TAG, "initBroadcastReceiver");
        // The receiver registered here is unregistered in onDestroy.
        final IntentFilter filter = new IntentFilter();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 日期修改
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // 关机广播
        filter.addAction(Intent.ACTION_SHUTDOWN);
        // 屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // 当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    try {
                        // Releasing a lock that is no longer held throws, so exceptions here are
                        // swallowed.
                        if (wl != null) {
                            wl.release();
                        }
                    } catch (Exception e) {

                    }

                    Log.v(TAG, "screen on");
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.v(TAG, "screen off");
                    // On screen off the step source is registered again after a short delay, and
                    // 15 s later a partial wake lock is taken to keep counting, unless one is still
                    // held; screen on releases it.
                    Runnable restartStep = new Runnable() {
                        @Override
                        public void run() {
                            startStep();
                        }
                    };
                    mHandler.postDelayed(restartStep, SCREEN_OFF_RECEIVER_DELAY);

                    Runnable acquireWakeLock = new Runnable() {
                        @Override
                        public void run() {
                            if (wl != null && wl.isHeld()) {
                                return;
                            }
                            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
                            wl.acquire();
                        }
                    };
                    mHandler.postDelayed(acquireWakeLock, 15000);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.v(TAG, "screen unlock");
                    save();
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent
                        .getAction())) {
                    Log.v(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    save();

                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    Log.v(TAG, " receive ACTION_SHUTDOWN");
                    save();
                } else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                    Log.v(TAG, " receive ACTION_DATE_CHANGED");
                    // Before zeroing, the total still pending for the old date is uploaded;
                    // commitTodayStep reads the stored value at once, so the clear 5 s later does
                    // not affect it.
                    if (!hasUpload) {
                        commitTodayStep();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 清空数据
                            clearStepData();
                            Log.v(TAG, "归零数据：" + StepMode.CURRENT_SETP);
                            // The count is 0 after the clear, so Step returns before saving;
                            // CURRENTDATE moves to the new date only on the next nonzero step.
                            Step(StepMode.CURRENT_SETP);
                        }
                    }, 5000);
                }
            }

        };
        registerReceiver(mBatInfoReceiver, filter);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }
   private void stopSelfDelayed(){
       // Stopping is deferred by 500 ms.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               stopSelf();
           }
       },500);

   }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered when the system recreates a sticky service, counts as a
        // start request.
        boolean stop=false;
        if (null != intent) {
            stop = intent.getBooleanExtra(BUSHU_STOP_ORDER, false);
        }
        if (stop) {
            StandardValueUtils.setBUSHUEnabled(mContext, false);
        } else {
            StandardValueUtils.setBUSHUEnabled(mContext, true);
            sendBroadcast(new Intent(intentFilter_init).putExtra(
                    "bushu_extra_CODE", (isAvailable ? 0 : -1)));
            if (isAvailable) {
                boolean stopAndStart = false;
                if (intent != null) {
                    final UpdateBean bean = (UpdateBean) intent.getSerializableExtra("key1");
                    // When a user record arrives that differs from the current one, the current
                    // user's steps are committed first, then after 3 s the data is cleared, the
                    // new record is cached and preStep runs; stopAndStart stops preStep from also
                    // running at once.
                    if (bean != null) {
                        if (updateBean == null) {
                            updateBean = CacheManager.getInstance().getUpdateBean();
                        }
                        // 切换到其他用户时，先提交当前用户的步数再重新开始
                        if (updateBean != null && !bean.equals(updateBean)) {
                            if (!hasUpload) {
                                commitTodayStep();
                            }
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clearStepData();
                                    updateBean = bean;
                                    CacheManager.getInstance().setUpdateBean(updateBean);
                                    preStep();
                                }
                            }, 3000);
                            stopAndStart = true;
                        }
                        if (!stopAndStart) {
                            updateBean = bean;
                        }
                    } else {
                        // A start without a user record clears the stored total for CURRENTDATE
                        // and the in-memory count.
                        clearStepData();
                    }
                }
                if (!stopAndStart) {
                    preStep();
                }
                // START_STICKY lets the system recreate the service, with a null intent, after it
                // is killed.
                return START_STICKY;
            }
        }
        // Reached when a stop was requested or no step source is available.
        stopSelfDelayed();
        return super.onStartCommand(intent, flags, startId);
    }

    // 抢cpu唤醒 =========================================================

    private synchronized PowerManager.WakeLock getLock(Context context) {
        // Any existing lock is released and dropped, so the null check below always passes and a
        // fresh lock is made on each call.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld())
                mWakeLock.release();
            mWakeLock = null;
        }

        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // From 23:00 to 06:59 the lock times out after 5 s, at other hours after 5 minutes.
            if (hour >= 23 || hour <= 6) {
                mWakeLock.acquire(5000);
            } else {
                mWakeLock.acquire(300000);
            }
        }

        return (mWakeLock);
    }

    /**
     * 开始获取步伐
     */
    private void startStep() {
        // The accelerometer counter is tried only if the step sensor could not start; each call
        // overwrites isAvailable.
        isAvailable = new StepInPedometer(this, this).getStep();
        if (isAvailable) {
            Log.v(TAG, "stepSenor can execute!");
        }
        if (!isAvailable) {
            isAvailable = new StepInAcceleration(this, this).getStep();
            if (isAvailable) {
                Log.v(TAG, "acceleration can execute!");
            }
        }

    }

    @Override
    public void Step(int step) { // step为当前步数总量，非this次步数
        enabled = StandardValueUtils.isBUSHUEnabled(mContext);
        if (!enabled) {
            StepMode.CURRENT_SETP = 0;
            return;
        }
        if (step == 0)
            return;
        Log.v(TAG, "Step:" + step);
        final String time = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        // The first call, with CURRENTDATE still empty, or the first call after midnight uploads
        // the pending total for the old date, clears it and adopts the new date after 5 s; the
        // triggering total is not saved.
        if (!time.equals(CURRENTDATE)) {
            if (!hasUpload) {
                commitTodayStep();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 清空数据
                    clearStepData();
                    CURRENTDATE = time;
                }
            }, 5000);
        } else {
            save();
        }
    }


    /**
     * save data locally, broadcast it and schedule the upload
     */
    private void save() {
        int currentSteps = StepMode.CURRENT_SETP;
        // The total is stored as a string under CURRENTDATE and also through StandardValueUtils.
        SPUtils.setDayDate(mContext, CURRENTDATE, currentSteps + "");
        StandardValueUtils.setTodayStep(mContext, currentSteps);
        hasUpload = false;
        // After 1 s the stored value is read back and broadcast; a missing value, empty or the
        // text "null", is sent as 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String previousData = SPUtils.getDayDate(mContext, CURRENTDATE);
                int step = 0;
                if (!"null".equals(previousData) && !StringUtils.isEmpty(previousData)) {
                    step = Integer.parseInt(previousData);
                }
                sendBroadcast(new Intent(intentFilter).putExtra(
                        "bushu_extra_data", step + ""));
            }
        }, 1000);
        // Each save posts its own check, 20 s later, and each check uploads if no successful
        // upload response has arrived by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasUpload) {
                    commitTodayStep();
                }
            }
        }, BUSHU_UPLOAD_INTERVAL);
    }

    private BroadcastReceiver mBatInfoReceiver;

    /**
     * Clears the value stored under the current CURRENTDATE, which on a date change is still the
     * old date.
     */
    private void clearStepData() {
        SPUtils.setDayDate(mContext, CURRENTDATE, "0");
        StepMode.CURRENT_SETP = 0;
    }

    /**
     * Restores today's count from preferences and falls back to 0 when the value is empty or not a
     * number.
     */
    private void initTodayData() {
        if (!StringUtils.isEmpty(SPUtils.getDayDate(StepService.this, CURRENTDATE))){
            try{
                StepMode.CURRENT_SETP = Integer.parseInt(SPUtils.getDayDate(StepService.this, CURRENTDATE));
                return ;
            }catch (NumberFormatException e){

            }
        }
        StepMode.CURRENT_SETP = 0;
    }

    private void preStep() {
        if (updateBean == null)
            updateBean = CacheManager.getInstance().getUpdateBean();
        // Both requests below are asynchronous; their responses in dataLoadDone set the sync flags
        // that were just cleared.
        this.CURRENTDATE = DateFormatUtils.formatDate(new Date(),
                "yyyy-MM-dd");
        hasSyncedItemType = false;
        hasSynced = false;
        httpClient.requestItemTypes();
        syncRemoteSteps();
    }

    /**
     * 每日添加步数并上传
     */
    private void commitTodayStep() {
        // A missing prerequisite is requested again and this call returns without uploading; the
        // upload happens on a later call.
        if (!hasSyncedItemType) {
            httpClient.requestItemTypes();
            return;
        }
        if (!hasSynced) {
            syncRemoteSteps();
            return;
        }
        if (updateBean == null)
            return;

        Devices device = new Devices();
        // The device is identified by the phone model.
        device.deviceSn = Build.MODEL;
        final String dateStr = DateFormatUtils.formatDate(new Date());
        device.measureDate = dateStr;
        final String s = SPUtils.getDayDate(StepService.this, CURRENTDATE);

        // 步数 =====================
        Items stepItem = new Items();
        ItemTypeBean unit = CacheManager.getInstance().getItemTypeBeanByName(
                StepService.this, "步数");
        // Nothing is uploaded when today's stored total is "0" or empty.
        if (!"0".equals(s) && !StringUtil.isEmpty(s)) {
            if (unit != null) {// 添加步数项目
                stepItem.itemSn = unit.sn;
                stepItem.itemTitle = "步数";
                try {
                    stepItem.measureValue = Integer.parseInt(s) + "";
                    // Upper and lower bounds are both the configured step target.
                    stepItem.upper = StandardValueUtils
                            .getStandardStepTarget(StepService.this);
                    stepItem.lower = StandardValueUtils
                            .getStandardStepTarget(StepService.this);
                    stepItem.measureTip = "normal";
                } catch (NumberFormatException e) {
                }
                device.setItem(stepItem);
            }

            // 距离 =================
            Items distanceItem = new Items();
            ItemTypeBean units = CacheManager.getInstance()
                    .getItemTypeBeanByName(StepService.this, "距离");
            if (units != null) {// 添加距离项目
                distanceItem.itemSn = units.sn;
                distanceItem.itemTitle = "距离";
                try {
                    // Distance in km at 0.6 m a step, truncated to 2 decimals: 12345 steps gives
                    // 7.407, then 740, then "7.4".
                    float result = Integer.parseInt(s) * 0.6f / 1000;
                    int intValue = (int) (result * 100.0f);// 保留2位小数
                    distanceItem.measureValue = (intValue / 100.0f) + "";
                } catch (NumberFormatException e1) {
                }
                device.setItem(distanceItem);
            }

            // 大卡 =======================
            Items calorieItem = new Items();
            ItemTypeBean calorieUnit = CacheManager.getInstance()
                    .getItemTypeBeanByName(StepService.this, "消耗大卡");
            if (calorieUnit != null) {// 添加大卡项目
                calorieItem.itemSn = calorieUnit.sn;
                calorieItem.itemTitle = "消耗大卡";
                try {
                    // Traced for 10000 steps: 10000 * 60 * 0.8214 * 0.6 / 1000 = 295.704,
                    // truncated to 29570 and sent as "295.7".
                    double tmp = Integer.parseInt(s) * 60 * 0.8214D * 0.6f / 1000;
                    int tmpInt = (int) (tmp * 100);// 保留2位小数
                    calorieItem.measureValue = "" + tmpInt / 100.0f;
                } catch (NumberFormatException e) {
                }
                device.setItem(calorieItem);
            }

            // The shared user record's device list is replaced, so the upload carries only this
            // device.
            updateBean.clearDevice();
            updateBean.measureDate = dateStr;
            updateBean.setDevice(device);
            httpClient.commitStep(updateBean);
        }

    }

    private void syncRemoteSteps() {
        // With no user record nothing is requested and hasSynced stays false, so commitTodayStep
        // never uploads.
        if (updateBean == null) {
            return;
        }
        httpClient.requestSteps(updateBean.cardNo, updateBean.cardType,
                updateBean.dataId, CURRENTDATE);
    }

    @Override
    public void requestNeedLogin(NetworkRequester requester,
                                 RequestTag requestTag, String msg) {

    }

    @Override
    public boolean dataStartLoad(NetworkRequester requester,
                                 RequestTag requestTag) {
        return false;
    }

    @Override
    public void dataLoadDone(NetworkRequester requester, RequestTag requestTag,
                             String errCode, ResponseData data) {
        // The type code chooses the branch: one branch caches item types, one merges the remote
        // step total, one records the upload result; only errCode "1" counts as success.
        if (1544 == requestTag.getTypeCode()) {
            if (errCode.equals("1")) {
                try {
                    CacheManager.getInstance().setItemType(
                            (ArrayList) data.getData());
                    hasSyncedItemType = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (1590 == requestTag.getTypeCode()) {
            ArrayList<RecentItemBean> recentItems = (ArrayList<RecentItemBean>) data.getData();
            int remote_step = 0;
            if (errCode.equals("1")) {
                hasSynced = true;
                if (!StringUtils.isEmpty(recentItems)) {
                    // The first item value of the last entry whose classifySn matches
                    // KeyValueUtils.getClassifySn(6) wins; values that cannot be parsed are
                    // skipped.
                    for (RecentItemBean recentItemBean : recentItems) {

                        if (!TextUtils.equals(recentItemBean.classifySn,
                                KeyValueUtils.getClassifySn(6))) {
                            continue;
                        }
                        if (StringUtils.isEmpty(recentItemBean.items))
                            continue;
                        try {
                            remote_step = Integer
                                    .parseInt(recentItemBean.items
                                            .get(0).measureValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                System.out.println("remote_step" + remote_step);
                String previousData = SPUtils.getDayDate(mContext, CURRENTDATE);
                int step = 0;
                if (!"null".equals(previousData) && !StringUtils.isEmpty(previousData)) {
                    step = Integer.parseInt(previousData);
                }
                // The larger total wins: local 300 and remote 500 adopts and stores 500; local 800
                // and remote 500 keeps 800 and uploads it; equal totals upload nothing.
                if (step < remote_step) {
                    StepMode.CURRENT_SETP = remote_step;
                    SPUtils.setDayDate(mContext, CURRENTDATE, remote_step + "");
                } else {
                    StepMode.CURRENT_SETP = step;
                    if (step > remote_step) {
                        hasUpload = false;
                        commitTodayStep();
                    }
                }

            } else {
                // If the remote request failed, the count falls back to the stored value for
                // today.
                initTodayData();
            }
            // The resulting count is broadcast whether or not the request succeeded.
            int step = StepMode.CURRENT_SETP;
            sendBroadcast(new Intent(intentFilter).putExtra(
                    "bushu_extra_data", step + ""));
        } else if (1542 == requestTag.getTypeCode()) {
            // A successful upload response stops pending save checks from uploading again until
            // the next save.
            if (errCode.equals("1")) {
                hasUpload = true;
            }
        }
    }

}
