/*
 * Entry point of the action recorder. init builds one shared instance, and its constructor sets up
 * shared preferences, the database, the network debug flag, the use-time crash monitor,
 * foreground/background tracking and the upload broadcast receiver. getInstance returns null until
 * init has run. The host app then sets the server address with setNetUrl and calls appStart to
 * store install information, record a launch and start the upload alarm. appLogin and appLoginOut
 * store or clear the current user.
 */
package com.dallavan.userActionRecorder.init;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.dallavan.userActionRecorder.business.appLaunch.AppLaunch;
import com.dallavan.userActionRecorder.business.appUseTime.ForeBackMonitor;
import com.dallavan.userActionRecorder.business.appUseTime.UseTimeCrashMonitor;
import com.dallavan.userActionRecorder.dataBase.DatabaseInit;
import com.dallavan.userActionRecorder.dataBase.entity.InstallInfo;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfo;
import com.dallavan.userActionRecorder.dataBase.helper.InstallInfoHelper;
import com.dallavan.userActionRecorder.dataBase.helper.LoginInfoHelper;
import com.dallavan.userActionRecorder.dictionary.AppPlatformDic;
import com.dallavan.userActionRecorder.net.init.NetInit;
import com.dallavan.userActionRecorder.sharePref.RecorderSharPrefInit;
import com.dallavan.userActionRecorder.upload.UploadAlarm;
import com.dallavan.userActionRecorder.upload.UploadReceiver;
import com.dallavan.userActionRecorder.utils.RecordDeviceUtil;

/**
 * 描述：用户行为记录初始化入口
 */
public class RecorderInit {
    private Application application;
    private boolean debug;
    /**
     * The field is volatile so that the double-checked locking in init hands other threads a fully
     * constructed instance.
     */
    private static volatile RecorderInit instance;
    /**
     * Receiver for the upload broadcast action, registered on the application context in the
     * constructor.
     */
    UploadReceiver mUploadReceiver;

    /**
     * 初始化
     */
    public static RecorderInit init(Application application, boolean debug) {
        // Later calls return the existing instance and ignore their arguments, so the application
        // and the debug flag are fixed by the first call.
        if (instance == null) {
            synchronized (RecorderInit.class) {
                if (instance == null) {
                    instance = new RecorderInit(application, debug);
                }
            }
        }

        return instance;
    }

    public static RecorderInit getInstance() {
        return instance;
    }

    private RecorderInit(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
        RecorderSharPrefInit.init(application);
        DatabaseInit.init(application);
        // The debug flag goes to NetInit, which BaseObserver and BaseUpLoadObserver read to decide
        // whether to show toasts and write logs.
        NetInit.setDebug(debug);
        UseTimeCrashMonitor useTimeMonitor = new UseTimeCrashMonitor();
        useTimeMonitor.register();

        // 监听区分前后台
        ForeBackMonitor monitor = new ForeBackMonitor();
        monitor.init(application);

        //注册广播接收器
        if (mUploadReceiver != null) {
            application.getApplicationContext().unregisterReceiver(mUploadReceiver);
        }
        mUploadReceiver = new UploadReceiver();
        // From Android 13 (API 33) the registration takes an export flag; RECEIVER_NOT_EXPORTED
        // accepts the upload action only from this app, and older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.getApplicationContext().registerReceiver(mUploadReceiver, new IntentFilter(RecordConstants.RECODER_UPLOAD_INTENT_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.getApplicationContext().registerReceiver(mUploadReceiver, new IntentFilter(RecordConstants.RECODER_UPLOAD_INTENT_ACTION));
        }
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置网络地址，调用方应设置，
     *
     * @param url 地址
     */
    public void setNetUrl(String url) {
        // A null or empty address throws IllegalArgumentException and never reaches NetInit.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url null");
        }

        NetInit.setBaseUrl(url);
    }

    /**
     * 开始统计，应用启动
     *
     * @param productVo 产品信息
     */
    public void appStart(RecordProductVo productVo) {
        // A null product throws, whereas appLogin quietly ignores a null user.
        if (productVo == null)
            throw new IllegalArgumentException("productVo null");

        // 存储安装信息
        InstallInfo installInfo = new InstallInfo();
        // Device facts come from RecordDeviceUtil, several of them read through the application
        // context; the product and role fields come from productVo.
        installInfo.setPhoneCompany(RecordDeviceUtil.getManufacturer());
        installInfo.setPhoneModel(RecordDeviceUtil.getPhoneModel());
        installInfo.setPhonePlatform(AppPlatformDic.ANDROID);
        installInfo.setPhoneVersion(RecordDeviceUtil.getAndroidVersion());
        installInfo.setImei(RecordDeviceUtil.getImei(application));
        installInfo.setScreenWidth(RecordDeviceUtil.getScreenWidth(application));
        installInfo.setScreenHeight(RecordDeviceUtil.getScreenHeight(application));
        installInfo.setPhoneOperator(RecordDeviceUtil.getOperators(application));
        installInfo.setProductVersion(RecordDeviceUtil.getAppVersionName(application));
        installInfo.setProductCode(productVo.getProductCode());
        installInfo.setTenementId(productVo.getTenementId());
        installInfo.setRoleId(productVo.getRoleId());
        installInfo.setRoleType(productVo.getRoleType());
        // A static product name shared with the rest of the library; it stays null until appStart
        // runs.
        RecordConstants.PRODUCT_NAME = productVo.getProductCode();
        // Each call builds and inserts a new install record, then records a launch and starts the
        // upload alarm, so calling appStart again repeats all three steps.
        new InstallInfoHelper().insert(installInfo);

        // 记录APP启动
        new AppLaunch().appStart();

        // 配置定时上传
        new UploadAlarm().start(application);
    }

    /**
     * 开始记录，登录
     */
    public void appLogin(RecordUserVo userVo) {
        if (userVo == null)
            return;

        // Only userId and userName are copied into the stored login record.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId(userVo.getUserId());
        loginInfo.setUserName(userVo.getUserName());
        new LoginInfoHelper().insert(loginInfo);
    }

    /**
     * 注销，最好结合注销按钮
     */
    public void appLoginOut() {
        // The login records are cleared through LoginInfoHelper, the counterpart of appLogin's
        // insert.
        new LoginInfoHelper().clearAll();
    }
}
