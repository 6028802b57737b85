/*
 * A ListView adapter that draws a route as a vertical chain of steps. Each step's HTML text is
 * shown beside a marker dot. The first step is marked with a large "起" dot and the last with a
 * large "终" dot whose connecting line is hidden. Steps in between get a small blank dot. addData
 * replaces the list, addMoreData appends to it and remove deletes one step, and each of them
 * refreshes the view.
 */
package com.bs.cloud.activity.adapter.home.finddoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.dallavan.baselib.util.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts as an empty list, so getCount is 0 before any data is added.
     */
    private List<String> dataList = new ArrayList<>();

    public RouteDetailAdapter(Context context) {
        this.context = context;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addData(List<String> list) {
        if (list != null) {
            // The caller's list is kept by reference rather than copied, so later addMoreData and
            // remove calls change that same list object.
            dataList = list;
        } else {
            dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void addMoreData(List<String> list) {
        // A null list adds nothing, but the view is still refreshed.
        if (list != null)
            dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // The position must lie within the list, or List.remove throws IndexOutOfBoundsException.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Follows the view-holder pattern: a new row is inflated once and its child views are
        // cached in the tag, and recycled rows reuse that cache.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_seek_route, null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            viewHolder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            viewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(HtmlCompat.fromHtml(dataList.get(position)));

        // Every branch sets the dot's size, text and background and the line's visibility, so a
        // recycled row never keeps another position's marker. For three steps, position 0 is the
        // start, 1 is a small dot and 2 is the end. A single step is both first and last, and it
        // takes this branch, so its line stays visible.
        if (position == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tv_point.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.big_point);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.big_point);
            viewHolder.tv_point.setLayoutParams(params);
            viewHolder.tv_point.setText("起");
            viewHolder.tv_point.setBackgroundResource(R.drawable.green_oval);
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        } else if (position == dataList.size() - 1) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tv_point.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.big_point);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.big_point);
            viewHolder.tv_point.setLayoutParams(params);
            viewHolder.tv_point.setText("终");
            viewHolder.tv_point.setBackgroundResource(R.drawable.cd_iv_oval);
            viewHolder.tv_line.setVisibility(View.INVISIBLE);
        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tv_point.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.small_point);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.small_point);
            viewHolder.tv_point.setLayoutParams(params);
            viewHolder.tv_point.setText("");
            viewHolder.tv_point.setBackgroundResource(R.drawable.cd_iv_oval);
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns "" for null and cuts anything over 20 characters down to its first 20. A
     * 25-character string becomes 20 characters, while a 20-character one is returned unchanged.
     */
    public static String text(String text){
        if(text == null){
            return "";
        }else if(text.length() > 20){
            text = text.substring(0, 20);
        }
        return text;
    }

    public static class ViewHolder {
        public TextView text;
        public TextView tv_point;
        public TextView tv_line;
    }

}
