/*
 * Default ParserView that keeps the Context and inflated root view from attach for subclasses. Its
 * parse only logs and returns null, so concrete parsers override it.
 */
package com.selverio.healthy.view.index.detect.parser.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.bean.MonitorDataBean;

public class BaseParser implements ParserView {
    private Context context;
    private View rootView;

    public Context getContext() {
        return context;
    }


    @Override
    public TextView findTextView(int id, String text) {
        // Requires attach first and an id that names a TextView in the inflated layout, otherwise
        // this throws.
        TextView txtView = (TextView) rootView.findViewById(id);
        txtView.setText(text);
        return txtView;
    }


    @Override
    public MonitorDataBean parse(String jsonStr) {
        LogCat.i("" + jsonStr);
        return null;
    }

    @Override
    public ParserView attach(Context context, ViewGroup parent, int layout) {
        this.context = context;
        // Inflating with attachToRoot false and then adding explicitly keeps the parent's layout
        // params.
        rootView = LayoutInflater.from(context).inflate(layout, parent, false);
        parent.addView(rootView);
        return this;
    }
}
