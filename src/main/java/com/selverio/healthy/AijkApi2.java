/*
 * Gives a host app access to health-check features. It checks the open ID and key string resources
 * and caches the current user and data ID in CacheManager. It then either starts or stops
 * StepService for step counting or launches a detection screen chosen by a type code. initStep and
 * openGasstationIndex both call registerApi first and return when it fails, and both start the
 * iFlytek speech SDK only when the static initializer found its class. The other members keep
 * feature flags, one shared click listener and partner options, either in static fields or in
 * CacheManager.
 */
package com.selverio.healthy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.base.step.service.StepService;
import com.basic.util.ToastManager;
import com.iflytek.cloud.SpeechUtility;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.JKJCLogUtil;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.view.index.detect.DetectingGridActivity;
import com.selverio.healthy.view.index.detect.RecentRecordActivity;
import com.selverio.healthy.view.index.detect.XDTListActivity;
import com.selverio.healthy.view.index.detect.chart.ChartBodyFatAct;
import com.selverio.healthy.view.index.detect.monitor.MonitorNoiseAct;
import com.selverio.healthy.view.run.RunDayActivity;
import com.selverio.healthy.view.run.RunDayDoctorActivity;

import java.util.ArrayList;

/**
 * API
 */

public class AijkApi2 {

    private static final String TAG = "AijkApi2 1.2.6";
    /**
     * Used as the code of AijkApiException2 when a required argument or resource is missing, as in
     * openGasstationIndex and initXF.
     */
    public static final String PARAMS_ERROR_CODE = "500";
    /**
     * 其他错误统一代码
     */

    public static final String OTHER_ERROR_CODE = "9001";

    /**
     * App 无效错误码
     */
    public static final String INVALID_APP_ERROR_CODE = "-1";

    public static String TEST_PACKAGE_NAME;
    /**
     * 点击了检测结果item文件
     */
    public static final int EXTRA_CLICK_NEWS_ITEM = 0;
    /**
     * 点击了检测结果特殊item文件
     */
    public static final int EXTRA_CLICK_DETECT = 1;
    /**
     * 点击了检测结果header文件
     */
    public static final int EXTRA_CLICK_NEWS_HEAD = 2;

    /**
     * 点击步数
     */
    public static final int EXTRA_CLICK_STEP = 3;

    /**
     * 血糖检测结果额外布局
     */
    public static final int EXTRA_NEWS_BLOOD_SUGAR = 3;
    /**
     * 血压检测结果额外布局
     */
    public static final int EXTRA_NEWS_BLOOD_PRESSURE = 4;
    /**
     * 步数检测结果额外
     */
    public static final int EXTRA_NEWS_BUSHU = 6;

    /**
     * Lollypop 体温计 SDK 是否已集成
     */
    public static boolean LOLLYPOP_LOAD = false;
    /**
     * Taixin SDK 是否已集成
     */
    public static boolean TAIXIN_LOAD = false;

    /**
     * 点击检测中部分的额外操作回调
     */
    private static OnDetectOepnExtraListener mOnDetectOpenExtraListener;

    /**
     * Stop Service
     * 
     * @param mContext
     * @return
     */
    public static void stopStep(Context mContext) {
        // Stopping goes through startService rather than stopService: StepService gets an ordinary
        // start command that carries the bushu_stop_order flag set to true.
        Intent serviceIntent = new Intent(mContext, StepService.class);
        serviceIntent.putExtra("bushu_stop_order", true);
        mContext.startService(serviceIntent);
    }

    /**
     * 开启搜索步数采集
     * 
     * @param mContext
     * @param updateBean
     * @return
     */
    public static void initStep(Context mContext, UpdateBean updateBean) {
        // Without a configured open ID and key, nothing is cached and the service is not started;
        // registerApi has already shown a toast.
        if (!registerApi(mContext)) {
            return;
        }
        // An empty or missing dataId is stored as an empty string, so a previous user's ID is not
        // kept. When updateBean is null, only the ID is cleared and the cached bean stays as it
        // was.
        if (updateBean != null) {
            if (!StringUtil.isEmpty(updateBean.dataId)) {
                CacheManager.getInstance().setDataId(updateBean.dataId);
            } else {
                CacheManager.getInstance().setDataId("");
            }
            CacheManager.getInstance().setUpdateBean(updateBean);
        } else {
            CacheManager.getInstance().setDataId("");
        }

        // 开启语音识别sdk
        initXF(mContext);

        // Step counting is marked enabled before the service starts. The updateBean, which may be
        // null, goes to StepService as the key1 extra.
        StandardValueUtils.setBUSHUEnabled(mContext, true);
        // 创建启动 StepService 的 Intent
        Intent serviceIntent = new Intent(mContext, StepService.class);
        serviceIntent.putExtra("key1", updateBean);/* 传递用户信息 */
        mContext.startService(serviceIntent);
    }

    /**
     * 开启步数采集
     * 
     * @param mContext
     * @return
     */
    public static void initStep(Context mContext) {
        // Reuses the bean cached by an earlier initStep or openGasstationIndex call; it may be
        // null, which the two-argument overload accepts.
        UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
        initStep(mContext, updateBean);
    }

    /**
     * 获取检测相关信息
     * 
     * @param mContext
     * @param updateBean
     * @param detect_type
     *            如果是负值,只是打开相关页面
     */
    public static void openGasstationIndex(Context mContext, UpdateBean updateBean, int detect_type, boolean[] ms) {
        if (!registerApi(mContext)) {
            return;
        }
        // Unlike initStep, this method rejects a null user; sneakyThrow lets AijkApiException2
        // escape without a throws clause.
        if (updateBean == null) {
            throw sneakyThrow(new AijkApiException2(PARAMS_ERROR_CODE, "用户信息不能为空"));
        }
        // 开启语音识别sdk
        initXF(mContext);

        if (!StringUtil.isEmpty(updateBean.dataId)) {
            CacheManager.getInstance().setDataId(updateBean.dataId);
        } else {
            CacheManager.getInstance().setDataId("");
        }
        CacheManager.getInstance().setUpdateBean(updateBean);

        // detect_type picks the screen: 6 opens the daily-run page (the doctor variant when the
        // jkjc_is_doctor bool resource is true), 3 the XDT list, -1 the detecting grid, -2 recent
        // records, 7 the body-fat chart, 9 the noise monitor, and any other value
        // BloodPressureActivity. key4 holds the boolean array ms for -1, -2, 7 and 9 but the int
        // type in the default branch, so each receiver must read it with the matching type. For
        // example, detect_type 5 opens BloodPressureActivity with key4 = 5 and key5 = true.
        Intent intent = new Intent();
        Class<?> cls = null;
        if (detect_type == 6) {
            intent.putExtra("key5", true);
            if (mContext.getResources().getBoolean(R.bool.jkjc_is_doctor)) {
                cls = RunDayDoctorActivity.class;
            } else {
                cls = RunDayActivity.class;
            }
        } else if (detect_type == 3) {
            intent.putExtra("key5", true);
            cls = XDTListActivity.class;
        } else if (detect_type == -1) {
            intent.putExtra("key4", ms);
            cls = DetectingGridActivity.class;
        } else if (detect_type == -2) {
            intent.putExtra("key4", ms);
            cls = RecentRecordActivity.class;
        } else if (detect_type == 7) {
            intent.putExtra("key4", ms);
            cls = ChartBodyFatAct.class;
        } else if (detect_type == 9) {
            intent.putExtra("key4", ms);
            cls = MonitorNoiseAct.class;
        } else {
            intent.putExtra("key5", true);
            intent.putExtra("key4", detect_type);/* 传递检测类型 */
            cls = BloodPressureActivity.class;
        }
        // Every target gets the user bean plus the same open ID and key that registerApi just
        // checked.
        intent.setClass(mContext, cls);
        intent.putExtra("key1", updateBean);/* 传递用户信息 */
        intent.putExtra("openId", getOpenId(mContext));
        intent.putExtra("openKey", getOpenKey(mContext));

        mContext.startActivity(intent);
    }

    /**
     * Runs only when XF_LOAD is true. A blank jkjc_xf_appid resource is reported only as a printed
     * AijkApiException2 stack trace, and SDK setup then goes ahead with that value.
     */
    private static void initXF(Context mContext) {
        if (XF_LOAD) {
            String appid = mContext.getResources().getString(R.string.jkjc_xf_appid);
            if (TextUtils.isEmpty(appid)) {
                try {
                    throw new AijkApiException2(PARAMS_ERROR_CODE, "既然你集成了语音功能，那么请设置Appid，Appid可以从讯飞官网申请");
                } catch (AijkApiException2 e) {
                    e.printStackTrace();
                }
            }
            SpeechUtility.createUtility(mContext, "appid=" + appid);
        }
    }

    /**
     * 是否开启步数联动
     * 
     * @return
     */
    public static boolean isNeedLinkStep() {
        return CacheManager.getInstance().getExtraStep();
    }

    /**
     * 检测合作商是否对接商城
     * 
     * @return
     */
    public static boolean isNeedLinkStore() {
        return CacheManager.getInstance().getExtraStore();
    }

    /**
     * 合作商是否提供对接商城
     */
    public static void setExtraSupportLinkStore() {
        // Only sets the flag in CacheManager, where isNeedLinkStore reads it back; the method
        // takes no value.
        CacheManager.getInstance().setExtraStore();

    }

    /**
     * 合作商是否提供联动步数
     */
    public static void setExtraSupportLinkSetp(Context mContext) {
        // mContext is not used; the flag is stored in CacheManager and read back by
        // isNeedLinkStep.
        CacheManager.getInstance().setExtraStep();
    }

    /**
     * 设置家庭成员列表
     * 
     * @param mList
     */
    public static void setMemberList(ArrayList<UpdateBean> mList) {
        CacheManager.getInstance().setMemberList(mList);
    }

    /**
     * 注册api
     * 
     * @param mContext
     * @return
     */
    public static boolean registerApi(Context mContext) {
        // Both values come from string resources the host app supplies. If either one is empty,
        // registration fails and a short toast is shown.
        String openId = mContext.getResources().getString(R.string.jkjc_open_id);
        String openKey = mContext.getResources().getString(R.string.jkjc_open_key);

        if (StringUtils.isEmpty(openId) || StringUtil.isEmpty(openKey)) {
            JKJCLogUtil.log(TAG, "openId或openKey未配置");
            ToastManager.showToast(mContext, "OpenId或OpenKey为空,请检查配置", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 获取当前AppID
     * 
     * @return
     */
    public static String getOpenId(Context mContext) {
        return mContext.getResources().getString(R.string.jkjc_open_id);
    }

    /**
     * 获取当前AppKey
     * 
     * @return
     */
    public static String getOpenKey(Context mContext) {
        return mContext.getResources().getString(R.string.jkjc_open_key);
    }

    /**
     * 开启debug模式
     * 
     * @param isdebug
     */
    public static void setDebug(boolean isdebug) {
        LogCat.setDebug(isdebug);
        NetworkRequester.setDebugEnabled(isdebug);
    }

    /**
     * One static listener is shared by the whole process; each call replaces the previous one, and
     * passing null clears it.
     */
    public static void setOnDetectOpenExtraListener(OnDetectOepnExtraListener onDetectOpenExtraListener) {
        AijkApi2.mOnDetectOpenExtraListener = onDetectOpenExtraListener;
    }

    public static OnDetectOepnExtraListener getOnDetectOpenExtraListener() {
        return mOnDetectOpenExtraListener;
    }

    /**
     * 讯飞语音 SDK 是否已集成
     */
    public static boolean XF_LOAD = false;
    static {
        // Each SDK flag is set by trying to load one of that SDK's classes. Class.forName either
        // returns a class or throws, so a flag becomes true exactly when the class is present and
        // otherwise stays false. Static initializers run in source order, so the false initializer
        // of XF_LOAD above runs before this block; moving that field below the block would
        // overwrite the detected value.
        try {
            Class<?> forName = Class.forName("com.iflytek.cloud.SpeechUtility");
            XF_LOAD = forName != null;
        } catch (ClassNotFoundException e1) {
            LogCat.e("========》 Not Found XF SDK");
            e1.printStackTrace();
        }

        try {
            Class<?> forName = Class.forName("cn.lollypop.android.thermometer.sdk.LollypopSDK");
            LOLLYPOP_LOAD = forName != null;
        } catch (ClassNotFoundException e1) {
            LogCat.e("========》 Not Found Lollypop SDK");
            e1.printStackTrace();
        }
        try {
            Class<?> forName = Class.forName("com.taltavel.lmtpdecorder.LMTPDecoder");
            TAIXIN_LOAD = forName != null;
        } catch (ClassNotFoundException e1) {
            LogCat.e("========》 Not Found Taixin SDK");
            e1.printStackTrace();
        }
    }

    /**
     * 设置扩展新闻
     * 
     */
    public static void setExtraNews(ExtraItemBean header, ArrayList<ExtraItemBean> extras, int type) {
        // The header is inserted at index 0 of the caller's own list, so the list changes even for
        // types that are not stored. For example, header h, extras [a, b] and type 4 stores [h, a,
        // b] as blood-pressure news, while type 6 inserts h and stores nothing.
        if (header == null || extras == null) {
            return;
        }
        extras.add(0, header);
        switch (type) {
            case EXTRA_NEWS_BLOOD_SUGAR:
                CacheManager.getInstance().setSugarNews(extras);
                break;
            case EXTRA_NEWS_BLOOD_PRESSURE:
                CacheManager.getInstance().setBloodNews(extras);
                break;

            default:

                break;
        }

    }

    /**
     * 抛出任意异常而无需在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown unchanged. The method
        // never returns; callers write throw sneakyThrow(...) only to satisfy the compiler.
        throw (T) thrown;
    }
}
