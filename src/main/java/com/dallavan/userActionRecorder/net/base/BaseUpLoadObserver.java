/*
 * Base RxJava observer for upload progress. Each Uploading value goes to onHandleUploading until
 * one reports done, and that one goes to onHandleSuccess. Errors are mapped to a type and message,
 * then logged and shown as a toast in debug mode. They are passed to onHandleError and followed by
 * onHandleComplete, just as normal completion is.
 */
package com.dallavan.userActionRecorder.net.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dallavan.userActionRecorder.R;
import com.dallavan.userActionRecorder.logger.RecorderLongLog;
import com.dallavan.userActionRecorder.net.init.NetConfig;
import com.dallavan.userActionRecorder.net.init.NetInit;
import com.dallavan.userActionRecorder.net.upload.Uploading;
import com.dallavan.userActionRecorder.net.utils.NetworkErrorUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描述：上传的回调观察者
 */
public abstract class BaseUpLoadObserver implements Observer<Uploading> {
    private Context mContext;

    /**
     * 构造
     *
     * @param context Activity,Fragment..等
     */
    protected BaseUpLoadObserver(Context context) {
        // Only the application context is kept; it is used for the error toast and the message
        // lookup, and a null context throws.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onSubscribe(Disposable d) {
        onHandleSubscribe(d);
    }

    @Override
    public void onNext(Uploading tUpLoading) {
        // 做上传的公共处理
        if (tUpLoading.isDone()) {
            onHandleSuccess(tUpLoading);
        } else {
            onHandleUploading(tUpLoading);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Same error mapping as BaseObserver.onError, but here debug mode also shows a toast for
        // the local network error.
        String type = NetworkErrorUtil.getErrorTypeByThrow(e);
        String msg = NetworkErrorUtil.getErrorByType(mContext, type);
        if (NetConfig.curLogType == 2 && NetInit.isDebug()) {
            Log.e(RecorderLongLog.TAG, "BaseDownLoadObserver;onError;type=" + type + ";msg=" + msg
                    , e);
        }
        if (NetInit.isDebug()) {
            Toast.makeText(mContext, mContext.getText(R.string.recorder_net_error_local) + ":type=" + type + ";msg=" + msg, Toast.LENGTH_LONG).show();
        }

        // 上传出错
        onHandleError(type, msg);

        // 结束
        onHandleComplete();
    }

    @Override
    public void onComplete() {
        // Both ways of ending call onHandleComplete, so cleanup placed there runs after success or
        // failure.
        onHandleComplete();
    }

    // 执行订阅
    protected abstract void onHandleSubscribe(Disposable disposable);

    // 上传进程
    protected abstract void onHandleUploading(Uploading upLoading);

    // 上传成功
    protected abstract void onHandleSuccess(Uploading upLoading);

    // 上传失败
    protected abstract void onHandleError(String type, String errorMsg);

    // 完成
    protected abstract void onHandleComplete();
}
