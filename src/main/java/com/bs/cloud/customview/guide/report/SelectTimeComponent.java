/*
 * Provides the select-time hint step of the report-query guide. getView wraps a
 * component_select_time image in a new full-size vertical LinearLayout, and the remaining
 * overrides report a bottom anchor, a centred fit and offsets of -40 and 10.
 */
package com.bs.cloud.customview.guide.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.R;
import com.bs.cloud.customview.guide.Component;

/**
 * 报告查询引导：选择时间提示
 */

public class SelectTimeComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(inflater.getContext());
        // A background drawable is stretched to the view's bounds, so the image takes the size
        // given by its MATCH_PARENT params.
        imageView.setBackgroundResource(R.drawable.component_select_time);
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
        return -40;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
