/*
 * Callbacks at the start and end of one touch drag on a WheelView.
 */
package com.selsalor.excalibur.view.ui.wheelview.views;

/**
 * 滚轮开始、结束拖动
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
