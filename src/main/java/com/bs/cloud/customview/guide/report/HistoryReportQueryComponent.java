/*
 * Builds one hint step of the report-query guide. getView returns a vertical LinearLayout whose
 * only child is an ImageView, with the history-query drawable as that image's background. The
 * other four methods return fixed anchor, fit and offset values through the Component interface.
 */
package com.bs.cloud.customview.guide.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.R;
import com.bs.cloud.customview.guide.Component;

/**
 * 报告查询引导：历史报告查询提示
 */

public class HistoryReportQueryComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Each call creates a new view tree from the inflater's context instead of inflating XML.
        LinearLayout ll = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setBackgroundResource(R.drawable.component_report_history_query);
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
        return -15;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
