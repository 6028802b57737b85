/*
 * Binds each DetectingHealth item to a grid cell by filling its text from getShuju and its image
 * from getImage, then handing the cell to the inherited bindItem hook.
 */
package com.selverio.healthy.view.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.BaseListAdapter;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.bean.DetectingHealth;

import java.util.List;

public class DetectingHealthAdapter extends BaseListAdapter<DetectingHealth> {


    public DetectingHealthAdapter(Context context, List<DetectingHealth> data, int type) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled cell when one is passed, inflating the grid layout only on first
        // use.
        if (view == null) {
            view = inflater.inflate(R.layout.jkjc_layout_detectinghealthgridview, parent, false);
        }
        TextView detectingTextView = ViewHolder.get(view, R.id.detecthealthgridview_text);
        ImageView detectingImageView = ViewHolder.get(view, R.id.detecthealth_gridview_image);
        DetectingHealth data = getItem(position);
        detectingTextView.setText(data.getShuju());
        detectingImageView.setImageResource(data.getImage());
        // Runs only after text and image are set, so the hook sees a fully filled cell.
        bindItem(view,data,position);

        return view;
    }
}
