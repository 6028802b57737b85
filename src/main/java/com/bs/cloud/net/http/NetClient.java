/*
 * Sends HTTP requests through shared Retrofit clients and turns each raw response string into a
 * ResultModel for a Listener. Every public entry point adds a product-code header through
 * addProductName and builds a Flowable from RetrofitClient, or from RetrofitClient2 for get22. It
 * then passes that Flowable to handelFlowable, which parses it with Parser off the main thread and
 * delivers the result on the main thread. POSTs whose service id is listed in signMap also get an
 * MD5 signature header. Upload and GET entry points check connectivity first and report going
 * offline as onFaile(null); post does not check.
 */
package com.bs.cloud.net.http;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.ralvomex.xlibs.core.MallBaseFragmentActivity;
import com.alibaba.fastjson.JSON;
import com.bs.cloud.util.AESUtils;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.http.RetrofitClient;
import com.dallavan.baselib.http.RetrofitClient2;
import com.dallavan.baselib.log.SelfLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.NetworkUtil;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import org.reactivestreams.Subscription;

public class NetClient {
    /**
     * 调用签名的接口
     */
    public static android.support.v4.util.ArrayMap<String, Integer> signMap =
            new android.support.v4.util.ArrayMap<>();

    static {
        // Only key membership is ever checked, against the X-Service-Id header in post, so the
        // value 1 carries no meaning.
        signMap.put("cas.personService", 1);
        signMap.put("cas.familyService", 1);
        signMap.put("cas.cardService", 1);
        signMap.put("cas.healthRecordsService", 1);
        signMap.put("cas.reportService", 1);
        signMap.put("cas.registrationService", 1);
        signMap.put("cas.queueService", 1);
        signMap.put("cas.diagnosisPayTradeService", 1);
    }

    /**
     * Callback order is onPrepare when the subscription starts, then a single onSuccess or
     * onFaile. The offline checks call onFaile(null), so an implementation must accept a null
     * Throwable.
     */
    public interface Listener<T> {
        void onPrepare();

        /**
         * 请求成功回调
         */
        void onSuccess(ResultModel<T> result);

        void onFaile(Throwable t);
    }

    /**
     * Copies the stored encryption flag into X-Service-Encrypt and transforms the body with
     * AESUtils.getDateList. It then sends with data key "body", no list key and needCode true.
     * heads is written to directly, so it must not be null here.
     */
    public static void post(Activity context, String url, android.support.v4.util.ArrayMap<String, String> heads,
                            Object bodys, Class dataClz, final Listener l) {
        heads.put("X-Service-Encrypt", TPreferences.getInstance().getStringData("Service_Encrypt_Boolean"));
        post(context, url, heads, AESUtils.getDateList(bodys), dataClz, "body", "", true, l);
        Log.e("入参：",bodys.toString());
    }

    /**
     * The caller's dataKey is passed into the listField position while the data key stays "body".
     * The argument therefore names the array field Parser looks for inside a decrypted object.
     */
    public static void post(Activity context, String url, android.support.v4.util.ArrayMap<String, String> heads,
                            Object bodys, Class dataClz, String dataKey, final Listener l) {
        heads.put("X-Service-Encrypt", TPreferences.getInstance().getStringData("Service_Encrypt_Boolean"));
        post(context, url, heads, AESUtils.getDateList(bodys), dataClz, "body", dataKey, true, l);
        Log.e("入参：",bodys.toString());
    }

    public static void post(Activity context, String url, android.support.v4.util.ArrayMap<String, String> heads,
                            Object bodys, Class dataClz, String dataKey, String listField, boolean needCode, final Listener l) {
        // Signing applies only when heads exists and its X-Service-Id is a signMap key. A missing
        // id header gives null, which is never a key.
        if (heads != null && signMap.containsKey(heads.get("X-Service-Id"))) {
            String psd = heads.get("X-Access-Token");
            // Tokens shorter than 8 characters are sent unsigned. substring(4, 8) takes indexes 4
            // through 7, so "abcdefghij" becomes "efgh".
            if (!TextUtils.isEmpty(psd) && psd.length() >= 8) {
                psd = psd.substring(4, 8);
                String[] ss = new String[]{JSON.toJSONString(bodys), psd};
                // Sorting fixes the concatenation order so both sides hash the same string. For a
                // body {"a":1} and the token part "efgh", 'e' (101) sorts before '{' (123), so the
                // MD5 is taken of "efgh{"a":1}" and then lowercased.
                Arrays.sort(ss);
                heads.put("X-Signature", MD5.getMD5(ss[0] + ss[1]).toLowerCase());
            }
        }
        // When heads is non-null the same map is returned, so the caller's map also gains the
        // product-code header.
        android.support.v4.util.ArrayMap<String, String> result = addProductName(heads);
        // No connectivity check comes before this request; a failed request arrives later through
        // onError.
        Flowable<String> flowable = RetrofitClient.getInstance().post2(url, result, bodys);
        handelFlowable(context, dataClz, dataKey, listField, needCode, l, flowable, result);
    }

    /**
     * Creates a map when given null and otherwise writes into the caller's map, replacing any
     * existing product-code value.
     */
    private static android.support.v4.util.ArrayMap<String, String> addProductName(android.support.v4.util.ArrayMap<String, String> heads) {
        if (heads == null) {
            heads = new android.support.v4.util.ArrayMap<>();
        }
        heads.put("B-Product-Code", "hcn.chaoyang.patient_android");
        return heads;
    }

    /**
     * Multipart upload of the single file at imgPath under form field fileDesc. needCode is true,
     * so any code other than 200 becomes ERROR.
     */
    public static void uploadHead(BaseActivity context, String url, String imgPath, String fileDesc,
                                  android.support.v4.util.ArrayMap<String, String> heads, Class dataClz, String dataKey, final Listener l) {
        // Returns before any request is made, so onPrepare never fires for an offline call.
        if (!NetworkUtil.isNetworkAvailable()) {
            context.showToast("网络未打开");
            if (l != null) {
                l.onFaile(null);
            }
            return;
        }
        android.support.v4.util.ArrayMap<String, String> result = addProductName(heads);
        Flowable<String> flowable = RetrofitClient.getInstance().postHeader2(url, imgPath, fileDesc, result);
        handelFlowable(context, dataClz, dataKey, true, l, flowable, result);
    }

    /**
     * Sends several files from paths together with the text form fields in bodys, in one multipart
     * request.
     */
    public static void uploadFile(BaseActivity context, String url, android.support.v4.util.ArrayMap<String,
            String> bodys, List<String> paths, android.support.v4.util.ArrayMap<String, String> heads,
                                  Class dataClz, String dataKey, final Listener l) {
        if (!NetworkUtil.isNetworkAvailable()) {
            context.showToast("网络未打开");
            if (l != null) {
                l.onFaile(null);
            }
            return;
        }
        android.support.v4.util.ArrayMap<String, String> headers = addProductName(heads);
        Flowable<String> flowable = RetrofitClient.getInstance().postFiles(url, bodys, paths, headers);
        handelFlowable(context, dataClz, dataKey, true, l, flowable, headers);
    }

    public static void uploadFile(BaseActivity context, String url, android.support.v4.util.ArrayMap<String,
            String> bodys, List<String> paths, android.support.v4.util.ArrayMap<String, String> heads,
                                  Class dataClz, final Listener l) {
        uploadFile(context, url, bodys, paths, heads, dataClz, "body", l);
    }

    /**
     * The overload with no list key passes "", which Parser treats as an ordinary key name.
     */
    private static void handelFlowable(Activity context, final Class dataClz, final String dataKey, final boolean
            needCode, final Listener l, Flowable<String> flowable, final android.support.v4.util.ArrayMap<String,
            String> heads) {
        handelFlowable(context, dataClz, dataKey, "", needCode, l, flowable, heads);
    }

    private static void handelFlowable(Activity context, final Class dataClz, final String dataKey, final String
            listKey, final boolean needCode, final Listener l, Flowable<String> flowable, final android.support.v4
            .util.ArrayMap<String, String> heads) {

        // Parser runs on an io thread because of the subscribeOn(Schedulers.io()) below. Parser
        // catches its own exceptions, so onError is reached mainly through transport failures.
        Flowable<ResultModel> resultFlowable = flowable
                .map(new Function<String, ResultModel>() {
                    @Override
                    public ResultModel apply(String str) throws Exception {
                        return Parser.getInstance().parserSpData(str, dataClz, dataKey, listKey, needCode);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Subscription>() {
                    // The later subscribeOn(mainThread) governs this step, so onPrepare runs on
                    // the main thread before the request is sent.
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        if (l != null) {
                            l.onPrepare();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());

        // For the app's own BaseActivity the stream is completed on DESTROY. Because onComplete is
        // empty, a destroyed activity receives neither onSuccess nor onFaile.
        if (context instanceof com.bs.cloud.activity.base.BaseActivity) {
            resultFlowable.compose(RxLifecycle.<ResultModel, ActivityEvent>bindUntilEvent(((com.bs.cloud.activity.base
                    .BaseActivity) context).lifecycle(), ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<ResultModel>() {
                        @Override
                        public void onSubscribe(Subscription subscription) {
                            // Requests without a limit; each request Flowable is expected to emit
                            // one ResultModel.
                            subscription.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(ResultModel t) {
                            if (l != null) {
                                l.onSuccess(t);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            // A timeout shows "请求超时", and every other error shows "请求失败".
                            String msg = (t instanceof SocketTimeoutException) ? "请求超时" : "请求失败";
                            // Appends the request headers to the HTML text in SelfLogger.OUT_LOG,
                            // which Parser also appends raw responses to.
                            SelfLogger.OUT_LOG += "<font color='red'>--> Result onError :</font><p>" + heads
                                    .toString()
                                    + "<p>";
                            ((com.bs.cloud.activity.base.BaseActivity) context).showToast(msg);
                            if (l != null) {
                                l.onFaile(t);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Activities outside the app's BaseActivity get no lifecycle binding. onNext guards
            // delivery itself instead.
            resultFlowable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<ResultModel>() {
                        @Override
                        public void onSubscribe(Subscription subscription) {
                            subscription.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(ResultModel t) {
                            if (l != null) {
                                boolean b = true;
                                // A plain Activity keeps b true, so onSuccess is always delivered
                                // to it. For a FragmentActivity, delivery is skipped once its
                                // fragment manager is destroyed.
                                if (context instanceof FragmentActivity) {
                                    b = !((FragmentActivity) context).getSupportFragmentManager().isDestroyed();
                                }
                                if (b) {
                                    l.onSuccess(t);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            String msg = (t instanceof SocketTimeoutException) ? "请求超时" : "请求失败";
                            // A toast appears only for MallBaseFragmentActivity, but the listener
                            // always receives onFaile.
                            if (context instanceof MallBaseFragmentActivity) {
                                ((MallBaseFragmentActivity) context).showToast(msg);
                            }
                            if (l != null) {
                                l.onFaile(t);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Defaults to data key "body" with needCode true.
     */
    public static void get(final BaseActivity context, String url, android.support.v4.util.ArrayMap<String,
            String> heads, Class dataClz,
                           final Listener l) {
        get(context, url, heads, dataClz, "body", true, l);
    }

    /**
     * Must be called from an activity that can show a toast, since it toasts when offline.
     */
    public static void get(final BaseActivity context, String url, android.support.v4.util.ArrayMap<String, String>
            heads, Class dataClz, String dataKey, boolean needCode,
                           final Listener l) {
        if (!NetworkUtil.isNetworkAvailable()) {
            context.showToast("网络未打开");
            if (l != null) {
                l.onFaile(null);
            }
            return;
        }
        android.support.v4.util.ArrayMap<String, String> header = addProductName(heads);
        Flowable<String> flowable = RetrofitClient.getInstance().get2(url, header);
        handelFlowable(context, dataClz, dataKey, needCode, l, flowable, header);
    }

    /**
     * Same defaults as get, but routed through get22 and so through RetrofitClient2.
     */
    public static void get2(final BaseActivity context, String url, android.support.v4.util.ArrayMap<String, String>
            heads, Class dataClz,
                            final Listener l) {
        get22(context, url, heads, dataClz, "body", true, l);
    }

    /**
     * Identical to the second get overload except that the request goes through RetrofitClient2
     * instead of RetrofitClient.
     */
    public static void get22(final BaseActivity context, String url, android.support.v4.util.ArrayMap<String, String>
            heads, Class dataClz, String dataKey, boolean needCode,
                             final Listener l) {
        if (!NetworkUtil.isNetworkAvailable()) {
            context.showToast("网络未打开");
            if (l != null) {
                l.onFaile(null);
            }
            return;
        }
        android.support.v4.util.ArrayMap<String, String> header = addProductName(heads);
        Flowable<String> flowable = RetrofitClient2.getInstance().get2(url, header);
        handelFlowable(context, dataClz, dataKey, needCode, l, flowable, header);
    }

}
