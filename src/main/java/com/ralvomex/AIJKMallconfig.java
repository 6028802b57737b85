/*
 * Process-wide singleton for the mall module's settings and hooks, with static helpers to log the
 * app user in to the mall and open its pages. Login state is kept in SessionData, not here:
 * loginMall stores the openUid and token after a successful autologin, and isLogin only checks
 * that the openUid is non-empty. The getters hand out the back activity, buy and register hooks
 * and the payment delegate; with none registered, the register hook logs in quietly and the
 * delegate drives the WeChat SDK.
 */
package com.ralvomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bs.cloud.AppApplication;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.WXPayModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.mall.view.MallCarAct;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Settings and entry points of the mall: the mall server's URL (a setting, by default
 * "http://127.0.0.1:8080/mall/"), the user's mall login (SessionData "ID", the openUid), the pages
 * to open, the activity to come back to, and the payment delegate.
 */
public class AIJKMallconfig {
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/mall/";
    /** The key of the mall login (the openUid) in SessionData. */
    public static final String KEY_OPEN_UID = "ID";
    /**
     * SessionData key of the token loginMall saves next to the openUid.
     */
    public static final String KEY_TOKEN = "mall_token";

    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AIJKMallconfig INSTANCE = new AIJKMallconfig();

    private String mServerUrl = DEFAULT_SERVER_URL;
    private final String mWXKey = "";
    private final int mPaySource = 1;
    private Class<? extends Activity> mMainActivity = AIJKMallMainAct.class;
    /**
     * Stays null until setBackActivity is called, and getBackActivity passes that null on.
     */
    private Class<? extends Activity> mBackActivity;
    /**
     * getOnBuyBtnClickListener returns this as is, null when unset, so callers must check.
     */
    private OnBuyBtnClickListener mOnBuyBtnClickListener;
    /**
     * Read through getOnRegisterListener, which supplies a login-only fallback while this is null.
     */
    private OnRegisterListener mOnRegisterListener;
    private PayDelegate mPayDelegate = new DefaultPayDelegate();
    /**
     * Activities stay referenced here from addActivity until remove is called with the same
     * instance.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static AIJKMallconfig getInstance() {
        return INSTANCE;
    }

    /** The answer to loginMall. */
    public interface OnRequestCallbackX {
        void onSucsessX();

        void onFailureX(String msg);
    }

    /** Told when the buy button of a goods detail page is pressed. */
    public interface OnBuyBtnClickListener {
        void onBuybtnClick(Activity activity);
    }

    /** Asked to let the user register or log in when a page needs the mall login. */
    public interface OnRegisterListener {
        void onPrepareRegister(Activity activity);
    }

    /**
     * Starts a payment for a mall page; the page then hears paySuccess, payCancel or payFailed.
     */
    public interface PayDelegate {
        void onStartAliPay(MallBaseActivity activity, String orderInfo);

        void onStartWeChatPay(MallBaseActivity activity, WXPayModel model);
    }

    /** The mall server's base URL, ending in "/". */
    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        // Adds a missing trailing "/" so relative paths append cleanly: ".../mall" becomes
        // ".../mall/"; a null argument throws.
        mServerUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    public String getWXKey() {
        return mWXKey;
    }


    public int getPaySource() {
        return mPaySource;
    }


    public Class getMainActivity() {
        return mMainActivity;
    }


    public Class getBackActivity() {
        return mBackActivity;
    }

    public void setBackActivity(Class<? extends Activity> backActivity) {
        mBackActivity = backActivity;
    }

    public OnBuyBtnClickListener getOnBuyBtnClickListener() {
        return mOnBuyBtnClickListener;
    }


    /** Without a listener of the app's own, the mall logs in by itself (loginMall). */
    public OnRegisterListener getOnRegisterListener() {
        // The fallback is built anew on each call and never stored, so mOnRegisterListener stays
        // null and each call returns a different object.
        if (mOnRegisterListener == null) {
            return new OnRegisterListener() {
                @Override
                public void onPrepareRegister(final Activity activity) {
                    loginMall(activity, new OnRequestCallbackX() {
                        // Nothing to do here: loginMall has already saved the openUid and token.
                        @Override
                        public void onSucsessX() {
                        }

                        @Override
                        public void onFailureX(String msg) {
                            // Only a MallBaseActivity can show the message; on other activities a
                            // failure passes silently.
                            if (activity instanceof MallBaseActivity) {
                                ((MallBaseActivity) activity).showToast(msg);
                            }
                        }
                    });
                }
            };
        }
        return mOnRegisterListener;
    }


    public PayDelegate getPayDelegate() {
        return mPayDelegate;
    }


    public void addActivity(Activity activity) {
        // No duplicate check: adding an activity twice needs two remove calls, as remove takes out
        // one entry.
        mActivities.add(activity);
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }


    public static boolean isLogin(Context context) {
        // A missing value falls back to "" and means logged out; the stored object must be a
        // String or the cast throws.
        return !TextUtils.isEmpty((String) SessionData.getObject(context, KEY_OPEN_UID, ""));
    }

    /**
     * Logs the signed-in app user in to the mall (user/autologin) and keeps the openUid and token;
     * the callback hears the outcome.
     */
    public static void loginMall(final Context context, final OnRequestCallbackX callback) {
        // the signed-in app user, as AppApplication holds them: the user id (extUid), phone, name, sex and ID card
        AppApplication app = (AppApplication) context.getApplicationContext();
        LoginUser user = app.getLoginUser();
        UserInfoVo person = app.getUserInfo();
        // Missing user or profile data becomes empty text or 0, so the login request is still
        // sent, just with blanks.
        String userId = user == null ? "" : user.userId;
        String phone = app.getUserPhone();
        String name = person == null ? "" : person.personName;
        // Sex text "1" gives 1, "2" gives 2, anything else or no profile gives 0.
        int gender = person == null ? 0 : "1".equals(person.sex) ? 1 : "2".equals(person.sex) ? 2 : 0;
        String idcard = person == null ? "" : person.getIdcardStr();
        // Apart from gender, the only derived argument is 1 when an ID card number is present and
        // 0 otherwise; the rest are fixed values or the fields read above.
        new HttpMall(context, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int code, String errMsg) {
                if (callback != null) {
                    callback.onFailureX(errMsg);
                }
            }

            @Override
            public void onSucsess(Call call, int what, int code, String msg, NetResult result) {
                // Success needs both code 0 and non-empty data: a code 0 answer with empty data
                // saves nothing and is reported as failure.
                if (code == 0 && !TextUtils.isEmpty(result.getData())) {
                    SessionData.setObject(context, KEY_OPEN_UID, result.getData());
                    // getResultData must hold a String or null here, or the cast throws.
                    SessionData.setObject(context, KEY_TOKEN, (String) result.getResultData());
                    if (callback != null) {
                        callback.onSucsessX();
                    }
                } else if (callback != null) {
                    // An empty server message is replaced by a generic login-failed text so the
                    // callback always gets something to show.
                    callback.onFailureX(TextUtils.isEmpty(msg) ? "登录失败" : msg);
                }
            }
        }).HttpAutoLogin("", 1, userId, gender, idcard, TextUtils.isEmpty(idcard) ? 0 : 1, phone, 0, name, 0, "");
    }

    public static void openMallMain(Context context) {
        // Opens AIJKMallMainAct directly, not whatever getMainActivity returns.
        IntentHelper.openClass(context, AIJKMallMainAct.class);
    }

    public static void openMallCar(Context context) {
        IntentHelper.openClass(context, MallCarAct.class);
    }

    /** The goods detail page of the goods (its goodsCommonid). */
    public static void openGoodsDetail(Context context, final long goodsId) {
        // The target is named by the R.string.action_mall_detail text instead of a class, and the
        // id goes in the long extra "Key1", the name the detail page has to read.
        IntentHelper.openClass(context, new MallIntent() {
            @Override
            public String createUri(Context ctx) {
                return ctx.getResources().getString(R.string.action_mall_detail);
            }

            @Override
            public Intent createIntent() {
                return new Intent().putExtra("Key1", goodsId);
            }
        });
    }

    /**
     * The payment of this build: WeChat through its SDK (the page hears payFailed when WeChat
     * does not take the request, e.g. when it is not installed); Alipay's SDK is not part of this
     * build, so an Alipay payment stays unpaid (payFailed).
     */
    private static class DefaultPayDelegate implements PayDelegate {
        @Override
        public void onStartAliPay(MallBaseActivity activity, String orderInfo) {
            activity.payFailed();
        }

        @Override
        public void onStartWeChatPay(MallBaseActivity activity, WXPayModel model) {
            // The SDK object is created and registered with the order's appId on every call, so
            // the id comes from each WXPayModel rather than from a setting.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, model.appId);
            api.registerApp(model.appId);
            PayReq req = new PayReq();
            req.appId = model.appId;
            req.partnerId = model.partnerId;
            req.prepayId = model.prepayId;
            req.nonceStr = model.nonceStr;
            req.timeStamp = model.timeStamp;
            req.packageValue = model.packageValue;
            req.sign = model.sign;
            // sendReq only reports whether the request was handed over; the payment's outcome does
            // not come back through this method, so only a refused hand-over ends in payFailed
            // here.
            if (!api.sendReq(req)) {
                activity.payFailed();
            }
        }
    }
}
