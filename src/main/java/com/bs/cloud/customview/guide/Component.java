/*
 * Describes one explanatory view for the guide overlay: which side of the highlighted target it
 * sits on, which edge it aligns to, and an offset in dp that Guide scales by screen density.
 */
package com.bs.cloud.customview.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的一块说明，摆在高亮目标的某一侧。
 * getAnchor：ANCHOR_*，在目标的哪一侧；getFitPosition：FIT_*，与目标哪一边对齐；偏移单位 dp。
 */
public interface Component {
    int FIT_START = 32;
    int FIT_END = 16;
    int FIT_CENTER = 48;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
