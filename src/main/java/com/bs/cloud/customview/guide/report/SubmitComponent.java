/*
 * Provides the submit hint step of the report-query guide. It is a fresh vertical LinearLayout
 * holding one ImageView whose background is component_query_submit, returned with a bottom anchor
 * and a start fit.
 */
package com.bs.cloud.customview.guide.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.R;
import com.bs.cloud.customview.guide.Component;

/**
 * 报告查询引导：查询提交提示
 */

public class SubmitComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundResource(R.drawable.component_query_submit);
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
        // Only this report step uses FIT_START; the others use FIT_CENTER or FIT_END.
        return FIT_START;
    }

    @Override
    public int getXOffset() {
        // Both offsets are 0, so this step is placed by anchor and fit alone.
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
