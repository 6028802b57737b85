/*
 * Text wheel adapter that gives the item at the index set in the constructor the large size and
 * all others the small one. It also remembers every view it has handed out.
 */
package com.selsalor.excalibur.view.ui.adapter.camera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsalor.excalibur.view.ui.wheelview.views.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 滚轮的文字列表：当前项用大字号，其余用小字号；getTestViews 返回已经建好的文字控件，供调用方改样式
 */
public class CalendarTextAdapter extends AbstractWheelTextAdapter {

    private final ArrayList<String> list;
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    /**
     * Every distinct view returned by getItem is added once and never removed, so views no longer
     * on screen stay listed.
     */
    private final ArrayList<View> itemViews = new ArrayList<>();

    public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
        super(context);
        this.list = list;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        if (!itemViews.contains(view)) {
            itemViews.add(view);
        }
        ((TextView) view).setTextSize(index == currentItem ? maxsize : minsize);
        return view;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    public ArrayList<View> getTestViews() {
        return itemViews;
    }
}
