/*
 * Builds and runs one signed POST request through Retrofit and reports the parsed outcome to
 * listeners on the Android main thread. A caller chains setUrl first, then parameters, media type,
 * files and listeners, and finally calls post or postPics with an optional lifecycle owner. Those
 * methods build an Observable into the shared mObservable, wrap it with the lifecycle binding, and
 * subscribe it on the IO scheduler, mapping each response string to a ResultVo. Every request adds
 * timestamp, device, token, sn and utype values and an MD5 sign over them, sent as form fields,
 * query values or headers depending on the path.
 */
package com.bs.cloud.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.network.listener.OnNetworkFailListener;
import com.bs.cloud.network.listener.OnNetworkFinishListener;
import com.bs.cloud.network.listener.OnNetworkSuccessListener;
import com.bs.cloud.network.utils.ContextUtil;
import com.bs.cloud.network.utils.SPUtil;
import com.bs.cloud.util.DeviceUtil;
import com.dallavan.baselib.util.MD5;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.RxFragment;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unused")
public class NetworkTask {
    //请求体类型
    public enum MediaTypes {
        /**
         * Signing values and caller parameters all go out together as form fields.
         */
        FORM,
        /**
         * Signing values go out as headers and the caller parameters go in the request body.
         */
        JSON
    }

    private String mUrl;
    private Map<String, Object> mParamsMap;//提交的参数
    /**
     * Used as the multipart part name for every uploaded file; setUrl does not reset it, so a
     * custom name carries over to later requests on the same instance.
     */
    private String mServerFileName = "files";//上传到服务器的名字
    /**
     * Read only by postPics; setUrl does not clear it, so paths from an earlier upload stay until
     * replaced.
     */
    private String[] mFilePathArray;//上传的文件路径
    /**
     * Shared between the build, lifecycle-binding and subscribe steps, which must run in that
     * order because each reads the value the previous step stored.
     */
    private Observable<String> mObservable;
    /**
     * Set in onSubscribe and used only by cancel.
     */
    private Disposable mDisposable;//网络请求任务，回收
    private Map<String, Object> mHeadersMap;//head添加的参数

    private OnNetworkSuccessListener mOnSuccessListener;//成功
    private OnNetworkFailListener mOnFailListener;//失败
    private OnNetworkFinishListener mOnFinishListener;//结束

    /**
     * FORM unless setMediaTypes is called; like the file fields it survives setUrl.
     */
    private MediaTypes mMediaType = MediaTypes.FORM;

    @SuppressWarnings("UnusedReturnValue")
    public NetworkTask setUrl(String url) {
        this.mUrl = url;
        // setUrl must come before addHeader, addParameter and the listener setters: it is the only
        // place the maps are created, and it clears any listeners set earlier.
        initParameterMap();//重新实例化，防止参数残留
        return this;
    }

    /**
     * Reuses existing maps by clearing them, so one instance can be reused for a new request;
     * media type, file paths and server file name are left untouched.
     */
    private void initParameterMap() {

        if (null == mHeadersMap) {
            mHeadersMap = new HashMap<>();
        } else {
            mHeadersMap.clear();
        }

        if (null == mParamsMap) {
            mParamsMap = new HashMap<>();
        } else {
            mParamsMap.clear();
        }

        mOnSuccessListener = null;
        mOnFailListener = null;
        mOnFinishListener = null;
    }

    public NetworkTask addHeader(String key, Object value) {
        if (!TextUtils.isEmpty(key))
            mHeadersMap.put(key, null == value ? "" : value);
        return this;
    }

    public NetworkTask addParameter(String key, Object value) {
        if (!TextUtils.isEmpty(key))
            mParamsMap.put(key, null == value ? "" : value);
        return this;
    }


    @SuppressWarnings("UnusedReturnValue")
    public NetworkTask setServerFileName(String serverFileName) {
        // A null name is ignored and the current name, "files" by default, is kept.
        if (null != serverFileName)
            mServerFileName = serverFileName;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public NetworkTask setFilePath(String[] filePath) {
        if (null != filePath)
            mFilePathArray = filePath;
        return this;
    }


    @SuppressWarnings("UnusedReturnValue")
    public NetworkTask onSuccess(OnNetworkSuccessListener onSuccessListener) {
        this.mOnSuccessListener = onSuccessListener;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public NetworkTask onFail(OnNetworkFailListener onFailListener) {
        this.mOnFailListener = onFailListener;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public NetworkTask onFinish(OnNetworkFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public NetworkTask setMediaTypes(MediaTypes types) {
        this.mMediaType = types;
        return this;
    }

    /**
     * The Observable is built on a new thread, so the signing work (device id and stored token
     * lookups) does not run on the caller's thread; the network call itself still runs on the IO
     * scheduler set in subscribe.
     */
    public <T> void post(final T lifecycle) {
        new Thread() {
            @Override
            public void run() {
                mObservable = post();//请求数据
                mObservable = bindToLifecycle(lifecycle);//绑定生命周期
                subscribe();//订阅
            }
        }.start();
    }

    /**
     * Unlike post, this builds and signs on the calling thread.
     */
    public <T> void postPics(final T lifecycle) {
        mObservable = postPics();//上传图片
        mObservable = bindToLifecycle(lifecycle);//绑定生命周期
        subscribe();//订阅
    }

    /**
     * Each response string is turned into a ResultVo by ParserUtil before any listener sees it;
     * listeners then run on the main thread because of observeOn.
     */
    private void subscribe() {
        mObservable.subscribeOn(Schedulers.io())//请求在IO线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更新UI
                .compose(new ObservableTransformer<String, ResultVo>() {
                    @Override
                    public ObservableSource<ResultVo> apply(Observable<String> upstream) {
                        return upstream.map(new Function<String, ResultVo>() {
                            @Override
                            public ResultVo apply(String s) throws Exception {
                                return ParserUtil.parser(s);
                            }
                        });
                    }
                })
                .subscribe(new Observer<ResultVo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;//接收请求
                    }

                    @Override
                    public void onNext(ResultVo resultVo) {
                        // A missing parse result is reported as code -2, kept apart from the
                        // server's own codes.
                        if (null == resultVo) {
                            if (mOnFailListener != null)
                                mOnFailListener.onFail(-2, "返回json为空或解析失败");
                        } else {
                            // Only code 200 reaches onSuccess, with msg, data and properties; any
                            // other code passes the server's code and msg to onFail.
                            if (resultVo.isSuccess()) {
                                if (mOnSuccessListener != null)
                                    mOnSuccessListener.onSuccess(resultVo.msg, resultVo.data, resultVo.properties);
                            } else {
                                if (mOnFailListener != null)
                                    mOnFailListener.onFail(resultVo.code, resultVo.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mOnFailListener != null) {
                            // Transport errors always report code -1; only the message differs,
                            // chosen by exception type, with a general message for everything
                            // else.
                            if (e instanceof SocketTimeoutException) {
                                mOnFailListener.onFail(-1, "请求超时");
                            } else if (e instanceof UnknownHostException) {
                                mOnFailListener.onFail(-1, "网络连接不可用");
                            } else {
                                mOnFailListener.onFail(-1, "请求失败");
                            }
                        }
                        // onFinish runs after either onError or onComplete, so it fires once the
                        // stream ends whichever way it went.
                        if (mOnFinishListener != null)
                            mOnFinishListener.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        if (mOnFinishListener != null)
                            mOnFinishListener.onFinish();
                    }
                });
    }


    //绑定生命周期
    private <T> Observable<String> bindToLifecycle(T lifecycle) {
        // Only RxAppCompatActivity, RxActivity and the non-support RxFragment are recognised; null
        // or any other type leaves the request unbound to a lifecycle.
        if (lifecycle == null) {
            //没有绑定生命周期，则直接返回
            return mObservable;
        } else if (lifecycle instanceof RxAppCompatActivity) {
            return mObservable.compose(((RxAppCompatActivity) lifecycle).bindToLifecycle());
        } else if (lifecycle instanceof RxActivity) {
            return mObservable.compose(((RxActivity) lifecycle).bindToLifecycle());
        } else if (lifecycle instanceof RxFragment) {
            return mObservable.compose(((RxFragment) lifecycle).bindToLifecycle());
        } else {
            //不支持的生命周期类型，则直接返回
            return mObservable;
        }
    }

    private Observable<String> post() {
        // Asks the shared ServiceManager for a Retrofit proxy each time a request is built.
        ApiService postService = ServiceManager.getInstance().create(ApiService.class);
        if (mMediaType == MediaTypes.JSON) {
            // The parameter map is wrapped in a one-element array, so the converter serializes an
            // array around the object rather than the bare map; the signing values go in headers
            // only.
            return postService.post(mUrl, getNewHeaderMap(), new Object[]{mParamsMap});
        } else {
            return postService.post(mUrl, getNewParamsMap());
        }
    }

    @SuppressWarnings("ConstantConditions")
    private Observable<String> postPics() {
        Map<String, RequestBody> fileMap = new HashMap<>();
        ApiService postService = ServiceManager.getInstance().create(ApiService.class);
        // With no file paths, the request falls back to a plain signed form POST.
        if (null != mFilePathArray && mFilePathArray.length > 0) {
            for (String filePath : mFilePathArray) {
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    //构建body
                    RequestBody imageRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    //添加表单数据
                    fileMap.put(mServerFileName + "\"; filename=\"" + file.getName(), imageRequestBody);
                }
            }
            // The signed values travel as query parameters here, since the body is taken by the
            // file parts.
            return postService.uploadPic(mUrl, fileMap, getNewParamsMap());
        } else {
            // Only reached when no path array was given or it was empty.
            return postService.post(mUrl, getNewParamsMap());
        }
    }

    //签名请求参数
    private Map<String, Object> getNewParamsMap() {

        // Timestamp in milliseconds as text; the same value is signed and sent, so both use one
        // reading.
        String timestamp = System.currentTimeMillis() + "";//时间戳
        String device = DeviceUtil.getDeviceId(ContextUtil.getContext());//设备ID
        String token = SPUtil.getInstance().getString("token");//用户令牌
        String deviceType = "2";//用户类型
        String sn = SPUtil.getInstance().getString("sn");//sn

        // A TreeMap keeps keys in sorted order, which fixes the order values are concatenated in
        // for the sign.
        Map<String, Object> newParamsMap = new TreeMap<>();

        if (null != mParamsMap && mParamsMap.size() > 0) newParamsMap.putAll(mParamsMap);
        // The fixed values are put after the caller's parameters, so a caller key such as "token"
        // is replaced by the stored value in the signed set.
        newParamsMap.put("timestamp", timestamp);
        newParamsMap.put("device", device);
        newParamsMap.put("token", token);
        newParamsMap.put("sn", sn);
        newParamsMap.put("utype", deviceType);

        StringBuilder dataStr = new StringBuilder();
        // Values are joined with no separators in key order. Example: parameters {name:"a", age:3}
        // give keys age, device, name, sn, timestamp, token, utype, so the string is "3" + device
        // + "a" + sn + timestamp + token + "2".
        for (String key : newParamsMap.keySet()) {
            try {
                dataStr.append((String) newParamsMap.get(key));
            } catch (ClassCastException e) {
                // Non-String values such as the Integer 3 fail the cast and are added as their
                // fastjson text instead.
                dataStr.append(JSON.toJSONString(newParamsMap.get(key)));
            }
        }

        // The sign covers the raw values, while device, token, sn and utype are sent URL-encoded
        // below.
        String sign = MD5.getMD5(dataStr.toString());//签名结果

        Map<String, Object> requestMap = new TreeMap<>();
        requestMap.put("sign", sign);
        requestMap.put("timestamp", timestamp);
        try {
            requestMap.put("utype", URLEncoder.encode(deviceType, "utf-8"));
            requestMap.put("device", URLEncoder.encode(device, "utf-8"));
            requestMap.put("token", URLEncoder.encode(token, "utf-8"));
            requestMap.put("sn", URLEncoder.encode(sn, "utf-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Caller parameters are added last, so one whose key matches sign, timestamp, device,
        // token, sn or utype replaces the value that would otherwise be sent.
        if (null != mParamsMap && mParamsMap.size() > 0) requestMap.putAll(mParamsMap);
        return requestMap;
    }

    //head签名参数
    private TreeMap<String, Object> getNewHeaderMap() {

        String timestamp = System.currentTimeMillis() + "";//时间戳
        String device = DeviceUtil.getDeviceId(ContextUtil.getContext());//设备ID
        String token = SPUtil.getInstance().getString("token");//用户令牌
        String deviceType = "2";//用户类型
        String sn = SPUtil.getInstance().getString("sn");//sn

        TreeMap<String, Object> newParamsMap = new TreeMap<>();
        // Same signing as getNewParamsMap, but the caller parameters are only used in the sign
        // here; they travel in the body, not in this map.
        if (null != mParamsMap) newParamsMap.putAll(mParamsMap);
        newParamsMap.put("timestamp", timestamp);
        newParamsMap.put("device", device);
        newParamsMap.put("token", token);
        newParamsMap.put("sn", sn);
        newParamsMap.put("utype", deviceType);

        StringBuilder dataStr = new StringBuilder();
        for (String key : newParamsMap.keySet()) {
            try {
                dataStr.append((String) newParamsMap.get(key));
            } catch (ClassCastException e) {
                dataStr.append(JSON.toJSONString(newParamsMap.get(key)));
            }
        }

        String sign = MD5.getMD5(dataStr.toString());//签名结果

        // Only the six signing values become headers.
        TreeMap<String, Object> requestMap = new TreeMap<>();
        requestMap.put("sign", sign);
        requestMap.put("timestamp", timestamp);
        try {
            requestMap.put("utype", URLEncoder.encode(deviceType, "utf-8"));
            requestMap.put("device", URLEncoder.encode(device, "utf-8"));
            requestMap.put("token", URLEncoder.encode(token, "utf-8"));
            requestMap.put("sn", URLEncoder.encode(sn, "utf-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return requestMap;
    }

    //获取网络时间
    public static String getWebsiteDatetime() {
        try {

            URL url = new URL("http://www.bjtime.cn");
            // connect blocks the calling thread until the server answers or the connection fails.
            URLConnection uc = url.openConnection();
            uc.connect();
            // Read from the response Date header as milliseconds since the epoch; URLConnection
            // returns 0 when the header is absent.
            long ld = uc.getDate();
            Date date = new Date(ld);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            sdf.format(date);
            // Returns the milliseconds as text; any failure returns null instead.
            return ld + "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void cancel() {
        // Does nothing until onSubscribe has stored a Disposable; after disposal no listener is
        // called, onFinish included.
        if (null != mDisposable)
            mDisposable.dispose();
    }
}
