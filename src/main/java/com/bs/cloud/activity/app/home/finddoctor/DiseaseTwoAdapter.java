/*
 * ListView adapter that shows one hot-disease name per row, with no selection state. Unlike the
 * specialist adapter, addData appends, so callers replacing the list must call clear first.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.home.finddoctor.DiseaseVo;

import java.util.ArrayList;
import java.util.List;

public class DiseaseTwoAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<DiseaseVo> data;
    private int padding10;

    /**
     * 构造函数
     *
     * @param context
     * @param list
     */
    public DiseaseTwoAdapter(Context context, ArrayList<DiseaseVo> list) {
        this.context = context;
        // Keeps the caller's list itself, so clear and addData change that same list.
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
    public void addData(List<DiseaseVo> list) {
        // A null list adds nothing but still notifies the view.
        if (list != null) {
            data.addAll(list);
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
    public DiseaseVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the text view only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_finddoctor_disease_item2, null);
            holder.menuText = (TextView) convertView.findViewById(R.id.menuText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DiseaseVo item = getItem(position);
        // Only hotDisName is shown; other DiseaseVo fields are not displayed.
        holder.menuText.setText(item.hotDisName);
        return convertView;
    }


    public class ViewHolder {
        public TextView menuText;
    }

}
