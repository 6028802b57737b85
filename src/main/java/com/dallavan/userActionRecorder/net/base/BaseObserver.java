/*
 * Base RxJava observer for calls that return BaseResponse, turning each outcome into four hooks
 * that a subclass implements. A successful response passes its details to onHandleSuccess. A
 * server-side failure or a thrown error both reach onHandleError as a code and message, and
 * onHandleComplete follows either an error or normal completion.
 */
package com.dallavan.userActionRecorder.net.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dallavan.userActionRecorder.R;
import com.dallavan.userActionRecorder.logger.RecorderLongLog;
import com.dallavan.userActionRecorder.net.init.NetConfig;
import com.dallavan.userActionRecorder.net.init.NetInit;
import com.dallavan.userActionRecorder.net.utils.NetworkErrorUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描述：Observer观察者，观察HTTP的结果
 */

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    private Context mContext;

    /**
     * 构造
     *
     * @param context Activity,Fragment..等
     */
    protected BaseObserver(Context context) {
        // Keeps only the application context, so toasts and string lookups don't hold on to the
        // Activity or Fragment passed in; a null context throws.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onSubscribe(Disposable d) {
        onHandleSubscribe(d);
    }

    @Override
    public void onNext(BaseResponse<T> tResponse) {
        // On a server-reported failure the code and message come from the response itself, whereas
        // in onError NetworkErrorUtil derives them from the exception.
        if (tResponse.isSuccess()) {
            onHandleSuccess(tResponse.getDetails());
        } else {
            // 服务端返回错误，debug时提示
            if (NetInit.isDebug()) {
                Toast.makeText(mContext, mContext.getText(R.string.recorder_net_error_type_server) + ":code=" + tResponse.getCode() + ";msg=" + tResponse.getMessage(), Toast.LENGTH_LONG).show();
            }

            onHandleError(tResponse.getCode(), tResponse.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is mapped to an error type string, then to a message looked up with the
        // context.
        String type = NetworkErrorUtil.getErrorTypeByThrow(e);
        String msg = NetworkErrorUtil.getErrorByType(mContext, type);
        // Logged only when NetConfig's log type is 2 and NetInit is in debug mode.
        if (NetConfig.curLogType == 2 && NetInit.isDebug()) {
            Log.e(RecorderLongLog.TAG, "BaseObserver;onError;type=" + type + ";msg=" + msg, e);
        }

        NetInit.isDebug();

        // 网络错误
        onHandleError(type, msg);

        // 结束
        onHandleComplete();
    }

    @Override
    public void onComplete() {
        // RxJava ends a stream with either onComplete or onError, so subclasses get
        // onHandleComplete once either way.
        onHandleComplete();
    }

    /**
     * 订阅
     *
     * @param disposable 订阅者
     */
    protected abstract void onHandleSubscribe(Disposable disposable);

    /**
     * 成功
     *
     * @param t 返回值
     */
    protected abstract void onHandleSuccess(T t);

    /**
     * 失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    protected abstract void onHandleError(String code, String msg);

    /**
     * 完成
     */
    protected abstract void onHandleComplete();
}
