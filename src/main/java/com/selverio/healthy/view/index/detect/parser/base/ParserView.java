/*
 * Parser contract: attach a layout into a parent, fill labels by id, and convert JSON readings
 * into a MonitorDataBean.
 */
package com.selverio.healthy.view.index.detect.parser.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.healthy.bean.MonitorDataBean;

public interface ParserView {
    ParserView attach(Context context, ViewGroup parent, int layout);

    TextView findTextView(int id, String value);

    MonitorDataBean parse(String jsonStr);
}
