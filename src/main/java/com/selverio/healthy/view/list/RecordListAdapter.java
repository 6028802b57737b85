/*
 * Adds nothing to MonitorDataAdapter: the constructor forwards context, rows and the measure type
 * code unchanged.
 */
package com.selverio.healthy.view.list;

import android.content.Context;

import com.selverio.healthy.bean.MonitorDataBean;

import java.util.List;

/**
 * The record list's adapter: the rows of {@link MonitorDataAdapter} for one measure type.
 */
public class RecordListAdapter extends MonitorDataAdapter {

    public RecordListAdapter(Context context, List<MonitorDataBean> data, int type) {
        super(context, data, type);
    }
}
