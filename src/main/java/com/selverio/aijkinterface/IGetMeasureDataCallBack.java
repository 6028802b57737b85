package com.selverio.aijkinterface;

import com.selverio.healthy.bean.MeasureDataBean;

/**
 * Receives the last measured values of one kind.
 */
public interface IGetMeasureDataCallBack {

    /**
     * @param bean the values, or null when there are none or loading failed
     */
    void result(MeasureDataBean bean);
}
