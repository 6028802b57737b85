/*
 * Supplies the select-hospital hint step of the report-query guide as a Component. It is a
 * full-size LinearLayout wrapping one ImageView with the component_select_hospital background,
 * anchored to the top with a centred fit.
 */
package com.bs.cloud.customview.guide.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.R;
import com.bs.cloud.customview.guide.Component;

/**
 * 报告查询引导：选择医疗机构提示
 */

public class SelectHospitalComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = new LinearLayout(inflater.getContext());
        // One MATCH_PARENT params object is shared by the container and the image, so the image
        // fills the whole container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundResource(R.drawable.component_select_hospital);
        imageView.setLayoutParams(layoutParams);
        ll.removeAllViews();
        ll.addView(imageView);
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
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
        // This y offset is negative and pairs with ANCHOR_TOP, while the bottom-anchored report
        // steps use +10.
        return -10;
    }
}
