/*
 * Supplies the batch-query hint step of the report-query guide; whatever the class name suggests,
 * getView shows the component_report_batch_query drawable. The view is a new full-size vertical
 * LinearLayout holding one background-filled ImageView. Placement uses a bottom anchor, an end fit
 * and offsets of 20 and 10.
 */
package com.bs.cloud.customview.guide.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.R;
import com.bs.cloud.customview.guide.Component;

/**
 * 报告查询引导：批量查询提示
 */

public class SpecificReportQueryComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(inflater.getContext());
        // Only the image resource and the placement values differ from the other report steps; the
        // container is built the same way.
        imageView.setBackgroundResource(R.drawable.component_report_batch_query);
        imageView.setLayoutParams(layoutParams);
        ll.removeAllViews();
        ll.addView(imageView);
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    /**
     * This step returns FIT_END, where most report steps return FIT_CENTER.
     */
    @Override
    public int getFitPosition() {
        return FIT_END;
    }

    @Override
    public int getXOffset() {
        return 20;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
