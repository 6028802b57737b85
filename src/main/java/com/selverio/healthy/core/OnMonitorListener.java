/*
 * Receives a monitoring session's start, its MeasureDataBean result, failure codes and state
 * messages.
 */
package com.selverio.healthy.core;

import com.selverio.healthy.bean.MeasureDataBean;

public interface OnMonitorListener {
    void onStart(int measureType);

    void onSuccess(int category, MeasureDataBean dataBean);

    void onFail(int category, int code);

    void onStateChange(int category, int state, String message);
}
