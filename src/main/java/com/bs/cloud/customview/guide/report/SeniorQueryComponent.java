/*
 * Defines the senior-query button hint step of the report-query guide, returned through the
 * Component interface as a view plus placement values. On every call, getView builds a new
 * LinearLayout holding one ImageView with the component_senior_query background.
 */
package com.bs.cloud.customview.guide.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.R;
import com.bs.cloud.customview.guide.Component;

/**
 * 报告查询引导：高级查询按钮提示
 */

public class SeniorQueryComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundResource(R.drawable.component_senior_query);
        imageView.setLayoutParams(layoutParams);
        ll.removeAllViews();
        ll.addView(imageView);
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        // An x offset of -20 lies between the -40 of the hospital and time steps and the -15 of
        // the history step.
        return -20;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
