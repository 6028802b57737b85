/*
 * Wraps RxBinding view clicks with throttleFirst(300 ms): the first click passes and any further
 * clicks within the next 300 ms are dropped, so a double tap does not fire the action twice.
 */
package com.bs.cloud.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 描述：优化于300毫秒-Rxbinding工具类
 */

public class RxBd {

    /**
     * 优化于300毫秒
     * @param view
     * @return
     */
    public static Observable<Object> click(View view) {
        return RxView.clicks(view)
                .throttleFirst(300, TimeUnit.MILLISECONDS);
    }
}
