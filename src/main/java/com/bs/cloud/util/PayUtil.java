/*
 * Starts payments through four channels (HPay, Alipay, WeChat, UnionPay) and turns each channel's
 * own status into one callback, PayResultListener.result(type, result, msg), where type is a
 * PAY_METHOD_* code and result is a PAY_* code. Alipay runs on a worker thread and reports back
 * through mHandler. WeChat reports through a broadcast caught by receiver, so init() must be
 * called before a WeChat payment (direct or through HPay) and destroy() when done. UnionPay
 * reports through onBankResult, which the caller forwards from its activity result. All channels
 * share the one listener field; when it is null, results are dropped.
 */
package com.bs.cloud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bs.cloud.Constants;
import com.bs.cloud.activity.common.pay.AliPayResult;
import com.bs.cloud.model.pay.HBTradeVo;
import com.bs.cloud.model.pay.PayType;
import com.quadedex.payment.hpaysdk.HPayAPIFactory;
import com.quadedex.payment.hpaysdk.interfaces.HPayResultListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付清算类
 */

public class PayUtil {
    private Context context;
    /**
     * Values passed as the result argument of PayResultListener.result; the channels below map
     * their statuses onto success, failure and cancel.
     */
    public static final String PAY_SUCCESS = "1";//支付成功
    public static final String PAY_FAIL = "0";//支付失败
    public static final String PAY_DEALING = "2";//交易处理中
    public static final String PAY_CANCEL = "3";//支付取消

    /**
     * Values passed as the type argument; PAY_METHOD_WEIXIN also serves as the broadcast action
     * that init() registers for WeChat results.
     */
    public static final String PAY_METHOD_NULL = "99";//无支付方式
    public static final String PAY_METHOD_LIVE = "01";//智能现场
    public static final String PAY_METHOD_ALIPAY = "02";//支付宝
    public static final String PAY_METHOD_WEIXIN = "03";//微信
    public static final String PAY_METHOD_BANK = "04";//银联

    /**
     * Keeps only the application context, so the instance holds no reference to the calling
     * Activity; methods whose SDK needs an Activity take it as a parameter instead.
     */
    public PayUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public PayUtil(Context context, PayResultListener payResultListener) {
        this.context = context.getApplicationContext();
        this.payResultListener = payResultListener;
    }

    /**
     * Registers receiver for the WeChat result broadcast; without this registration WeChat
     * outcomes never reach the listener, so pair it with destroy().
     */
    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_METHOD_WEIXIN);
        intentFilter.addAction(Action_Pay_Success);//刷新订单列表
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Drops pending Alipay result messages so the listener is not called after teardown, then
     * unregisters receiver.
     */
    public void destroy() {
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (receiver != null) context.unregisterReceiver(receiver);
    }

    private PayResultListener payResultListener;

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * Callback shared by all channels; result carries a PAY_METHOD_* code, a PAY_* code and a
     * message for display.
     */
    public interface PayResultListener {
        void result(String type, String result, String msg);

        void error(String type, String err, Throwable e);
    }

    /**
     * HPay 支付
     *
     * @param data
     */
    public void goHBpay(final String paytype, String data) {
        // Empty data starts nothing and calls no listener.
        if (TextUtils.isEmpty(data)) return;
        HBTradeVo hbvo = JSON.parseObject(data, HBTradeVo.class);
        // The WeChat app id from the trade data is written to the static Constants field before
        // the SDK is invoked.
        Constants.Wechat_APP_ID = hbvo.wxAppId;
        HPayAPIFactory.createHPayApi(hbvo.merchantId, hbvo.url)
                .doPay(context, hbvo.sign, hbvo.orderInfo, new HPayResultListener() {

            @Override
            public void result(String resultStatus, String resultMessage) {
                // Status "1001" counts as success and anything else as failure. For a WeChat or
                // empty paytype, success is not reported here because it arrives later through the
                // broadcast handled by receiver; reporting it here too would call the listener
                // twice.
                if (TextUtils.equals("1001", resultStatus)) {
                    //微信支付处理结果，由广播返回
                    if (TextUtils.isEmpty(paytype) || TextUtils.equals(paytype, PAY_METHOD_WEIXIN))
                        return;
                    if (payResultListener != null)
                        payResultListener.result(paytype, PAY_SUCCESS, resultMessage);
                } else {
                    if (payResultListener != null)
                        payResultListener.result(paytype, PAY_FAIL, resultMessage);
                }
            }
        });
    }

    /**
     * 阿里支付
     *
     * @param payInfo
     */
    public void goAlipay(final Activity activity, final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow finishes, which is why it runs on a new
                // thread rather than the caller's.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result map is sent to mHandler tagged SDK_PAY_FLAG, so the listener runs
                // on the handler's thread and not on this worker thread.
                mHandler.sendMessage(msg);
            }
        };


        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built without a Looper argument, so it handles messages on the thread that constructed this
     * PayUtil; construct it on the main thread if listeners touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    // "9000" maps to PAY_SUCCESS, "6001" to PAY_CANCEL, and any other status,
                    // including an empty one, to PAY_FAIL.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payResultListener != null)
                            payResultListener.result(PayUtil.PAY_METHOD_ALIPAY, PAY_SUCCESS, "支付成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (payResultListener != null)
                            payResultListener.result(PayUtil.PAY_METHOD_ALIPAY, PAY_CANCEL, "支付取消");
                    } else {
                        if (payResultListener != null)
                            payResultListener.result(PayUtil.PAY_METHOD_ALIPAY, PAY_FAIL, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Return codes of UPPayAssistEx.startPay. Only NOT_INSTALLED and NEED_UPGRADE lead to the
     * install prompt; every other code is left alone.
     */
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * 银联支付
     *
     * @param tn
     */
    public void goBankpay(final Activity activity, String tn) {
        // mMode参数解释：
        // "00" - 启动银联正式环境
        // "01" - 连接银联测试环境
        String mMode = "00";
        // tn is handed to the UnionPay plugin together with the mode chosen above; the outcome
        // comes back later through onBankResult.
        int ret = UPPayAssistEx.startPay(activity, null, null, tn, mMode);
        if (ret == PLUGIN_NEED_UPGRADE
                || ret == PLUGIN_NOT_INSTALLED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

            // The button labelled 确定 is set as the negative button and starts the plugin install;
            // the one labelled 取消 is the positive button and only closes the dialog.
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UPPayAssistEx.installUPPayPlugin(activity);
                            dialog.dismiss();
                        }
                    });

            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Only the "pay_result" extra is read; requestCode and resultCode are ignored, and a null
     * intent reports nothing.
     */
    public void onBankResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        String str = data.getExtras().getString("pay_result");
        // Comparison ignores case: "success", "fail" and "cancel" map to PAY_SUCCESS, PAY_FAIL and
        // PAY_CANCEL, and any other string reports nothing.
        if (str.equalsIgnoreCase("success")) {
            if (payResultListener != null)
                payResultListener.result(PAY_METHOD_BANK, PAY_SUCCESS, "支付成功");
        } else if (str.equalsIgnoreCase("fail")) {
            if (payResultListener != null)
                payResultListener.result(PAY_METHOD_BANK, PAY_FAIL, "支付失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            if (payResultListener != null)
                payResultListener.result(PAY_METHOD_BANK, PAY_CANCEL, "支付取消");
        }
    }

    /**
     * 微信支付
     *
     * @param data { "appid": "YOUR_WECHAT_APP_ID",
     *             "noncestr": "YOUR_NONCE_STR",
     *             "package": "Sign=WXPay",
     *             "partnerid": "YOUR_PARTNER_ID",
     *             "prepayid": "YOUR_PREPAY_ID",
     *             "timestamp": "YOUR_TIMESTAMP",
     *             "sign": "YOUR_SIGN"
     *             }
     */
    public void goWechatPay(String data) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, null);
        try {
            JSONObject json = new JSONObject(data);
            PayReq request = new PayReq();
            // Every key is read with getString, so a missing key throws JSONException; the catch
            // below prints it, and no listener call follows.
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.packageValue = json.getString("package");
            request.timeStamp = json.getString("timestamp");
            request.sign = json.getString("sign");
            request.nonceStr = json.getString("noncestr");
            request.prepayId = json.getString("prepayid");
            Constants.Wechat_APP_ID = request.appId;
            // The app is registered under the order's appid before the install check and sendReq.
            mWxApi.registerApp(request.appId);
            // Without WeChat installed a toast is shown and the listener is not called.
            if (!mWxApi.isWXAppInstalled()) {
                Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the request is sent here; the outcome returns as the PAY_METHOD_WEIXIN
            // broadcast handled by receiver.
            mWxApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String Action_Pay_Success = "com.dallavan.chrodis.pub.Action_Pay_Success";
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // errCode 0 gives success, -1 (also the default when the extra is absent) gives
            // failure, and -2 gives cancel; any other code reports nothing.
            if (intent.getAction().equals(PAY_METHOD_WEIXIN)) {
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == 0) {
                    if (payResultListener != null)
                        payResultListener.result(PAY_METHOD_WEIXIN, PAY_SUCCESS, "支付成功");
                } else if (errCode == -1) {
                    if (payResultListener != null)
                        payResultListener.result(PAY_METHOD_WEIXIN, PAY_FAIL, "支付失败");
                } else if (errCode == -2) {
                    if (payResultListener != null)
                        payResultListener.result(PAY_METHOD_WEIXIN, PAY_CANCEL, "支付取消");
                }
            }
        }
    };

    /**
     * Returns the flag of the first entry whose payType equals key, so among duplicates the first
     * one wins; an empty key, a null or empty list, or no match gives false.
     */
    public static boolean isHBapi(String key, ArrayList<PayType> payTypes) {
        if (TextUtils.isEmpty(key) || payTypes == null || payTypes.isEmpty())
            return false;
        for (PayType payType : payTypes) {
            if (TextUtils.equals(payType.payType, key))
                return payType.flag;
        }
        return false;
    }
}
