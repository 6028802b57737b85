package com.selsalor.archer.healthinformation.http;

import com.prirora.gilgamesh.master.activity.FateActivity;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.http.FateRetrofitClient;
import com.prirora.gilgamesh.master.utils.FateNetWorkUtil;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Static helpers that run a request, parse the reply on an io thread and deliver every Listener
 * callback on the main thread, bound to the activity's lifecycle.
 */
public class LSeaNetClient {

    /**
     * 向服务器发送get请求
     *
     * @param url  请求路径
     * @param c    返回类型，解析结果放入 FateResultModel 的字段 data 中
     */
    public static void get(RxAppCompatActivity context, String url, Class c, Listener call) {
        get(context, url, c, LSeaParser.DATA, true, call);
    }


    /**
     * 向服务器发送get请求，无网络时回调 onNotNetwork
     *
     * @param url  请求路径
     * @param c    返回类型，解析结果放入 FateResultModel 的字段 data 中
     */
    public static void get(FateActivity activity, String url, Class c, Listener call) {
        // Checks connectivity before building the request, so offline calls get onNotNetwork and
        // never onStart or onFaile.
        if (!FateNetWorkUtil.isNetworkAvailable()) {
            if (call != null) {
                call.onNotNetwork();
            }
            // Returns so that no request is made while offline.
            return;
        }
        get(activity, url, c, LSeaParser.DATA, true, call);

    }

    /**
     * @param dataId     指定返回json data 下面的哪个字段
     * @param needSCode 是否需要服务器状态码
     */
    public static void get(RxAppCompatActivity context, String url, Class c, String dataId, boolean needSCode, Listener call) {
        // The url is handed over as given and the second argument is null, so the caller's url
        // must already carry any query string.
        Flowable<String> api = FateRetrofitClient.getInstance().get(url, null);
        // Uses the "data" key with the status check on, unless the caller picks otherwise.
        handelFlowable(context, c, dataId, needSCode, call, api);
    }



    /**
     * 向服务器发送post请求
     * 服务器返回 json 数据
     *
     * @param url  请求路径
     * @param c    返回类型，解析结果放入 FateResultModel 的字段 data 中
     */
    public static void post(RxAppCompatActivity context, String url, Object data, Class c, Listener call) {
        // Has no network precheck; going offline shows up later through onFaile.
        post(context, url, data, c, LSeaParser.DATA, true, call);
    }

    /**
     * 向服务器发送post请求，无网络时回调 onNotNetwork
     * 服务器返回 json 数据
     *
     * @param url  请求路径
     * @param c    返回类型，解析结果放入 FateResultModel 的字段 data 中
     */
    public static void post(FateActivity activity, String url, Object data, Class c, Listener call){
        if (!FateNetWorkUtil.isNetworkAvailable()) {
            if (call != null) {
                call.onNotNetwork();
            }
            return;
        }
        // Reaches the RxAppCompatActivity overload, which suggests FateActivity is a subtype of
        // it.
        post(activity, url, data, c, LSeaParser.DATA, true, call);

    }

    /**
     * 向服务器发送post请求
     * 服务器返回 json 数据
     *
     * @param url     请求路径
     * @param c       返回类型，解析结果放入 FateResultModel 的字段 data 中
     * @param DataId  指定返回json data 下面的哪个字段
     * @param needSCode 是否需要服务器状态码
     */
    public static void post(RxAppCompatActivity context, String url, Object data, Class c, String DataId, boolean needSCode, Listener call) {
        // The body object is passed to the client as it is; how it is serialized is left to that
        // client.
        Flowable<String> api = FateRetrofitClient.getInstance().post(url, null, data);
        handelFlowable(context, c, DataId, needSCode, call, api);
    }


    /**
     * 向服务器发送请求
     *
     * @param c          返回类型，解析结果放入 FateResultModel 的字段 data 中
     * @param DataId     指定返回json data 下面的哪个字段
     * @param needSCode 是否需要服务器状态码
     */
    private static void handelFlowable(RxAppCompatActivity context, Class c, String DataId, boolean needSCode, final Listener call, Flowable<String> api) {
        //http 请求 获取返回数据
        api.map(new Function<String, FateResultModel>() {

            // Runs on the io thread. A parse problem does not surface here, because parserSpData
            // catches it and returns a model with statue 2.
            @Override
            public FateResultModel apply(String json) throws Exception {
                //解析json
                return LSeaParser.getInstance().parserSpData(json, c, DataId, needSCode);
            }
        }).subscribeOn(Schedulers.io())//请求数据的事件发生在io线程中

                .doOnSubscribe(new Consumer<Subscription>() {
                    // onStart fires when the subscription is made, before the request goes out.
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // Every callback checks call for null, so a null Listener is allowed and
                        // the request still runs.
                        if (call != null) {
                            call.onStart();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())//onStart 回调发生在主线程
                .compose(RxLifecycle.bindUntilEvent(context.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())//请求成功 回调 发生在 主线程
                .subscribe(new FlowableSubscriber<Object>() {
                    // The request yields a single item, so asking for Long.MAX_VALUE just removes
                    // backpressure limits.
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Without this request call, onNext would never be delivered.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast always holds, because map returns a FateResultModel.
                        FateResultModel fateResultModel = (FateResultModel) o;
                        if (call != null) {
                            call.onSuccess(fateResultModel);
                        }
                    }

                    // Gets network, HTTP and callback errors. Once the activity is destroyed the
                    // stream completes, and neither onSuccess nor onFaile is called.
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        if (call != null) {
                            call.onFaile(t);
                        }
                    }

                    // Completion, including the one caused by lifecycle unbinding, is ignored on
                    // purpose.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callers use onSuccess even when the server reported an error, so they must check
     * response.statue.
     */
    public interface Listener<T> {
        void onSuccess(FateResultModel<T> response);

        void onStart();

        void onNotNetwork();

        void onFaile(Throwable t);
    }


}
