/*
 * ListView adapter for the specialist column, showing one name per row with exactly one
 * highlighted row tracked by currIndex. addData replaces the whole list and resets the highlight
 * to the first row. changeState moves the highlight, and getCurrentVo returns the highlighted
 * item.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.home.finddoctor.SpecialistVo;

import java.util.ArrayList;
import java.util.List;

public class DiseaseOneAdapter extends BaseAdapter {
    public Context context;
    public List<SpecialistVo> data;
    /**
     * Starts at 0, so the first row is highlighted before any selection.
     */
    private int currIndex;

    /**
     * 构造函数
     *
     * @param context
     * @param list
     */
    public DiseaseOneAdapter(Context context, List<SpecialistVo> list) {
        // Keeps the caller's list itself, so clear and addData also empty that list.
        this.context = context;
        this.data = list;
        if (data == null) {
            data = new ArrayList<>();
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void addData(List<SpecialistVo> list) {
        // Replaces rather than appends. With a null list the data ends empty and currIndex keeps
        // its old value.
        data.clear();
        if (list != null) {
            data.addAll(list);
            currIndex = 0;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SpecialistVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_finddoctor_disease_item1, null);
            holder.menuText = (TextView) convertView.findViewById(R.id.menuText);
            holder.v_left = convertView.findViewById(R.id.v_left);
            holder.menuText.setGravity(Gravity.CENTER);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set background, colour and marker, because recycled rows may carry the
        // other state.
        if (currIndex == position) {
            convertView.setBackgroundResource(R.color.white);
            holder.menuText.setTextColor(context.getResources().getColor(R.color.actionbar_bg));
            holder.v_left.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_select);
            holder.menuText.setTextColor(context.getResources().getColor(R.color.black));
            holder.v_left.setVisibility(View.GONE);
        }
        final SpecialistVo item = getItem(position);
        holder.menuText.setText(item.specialistName);
        return convertView;
    }


    public class ViewHolder {
        public TextView menuText;
        public View v_left;
    }

    public void changeState(int position) {
        // Re-selecting the current row skips the refresh.
        if (currIndex == position)
            return;
        currIndex = position;
        notifyDataSetChanged();
    }

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * With an empty list, the get at currIndex throws IndexOutOfBoundsException, so callers should
     * check getCount first.
     */
    public SpecialistVo getCurrentVo(){
        return getItem(getCurrIndex());
    }
}
