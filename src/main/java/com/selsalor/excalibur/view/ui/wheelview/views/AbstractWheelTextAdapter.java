/*
 * Base for wheel text adapters. Subclasses give the item count and text, and getItem turns one
 * index into a centred TextView.
 */
package com.selsalor.excalibur.view.ui.wheelview.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字数据：每项一个 TextView
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /** 第 index 项的视图 */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A TextView passed in is reused and restyled; anything else, including null, gets a new
        // one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Adds 8 dp of vertical padding, for example 24 px at density 3.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(getItemText(index));
        return textView;
    }
}
