/*
 * Callback for a WheelView whose current index changed from oldValue to newValue.
 */
package com.selsalor.excalibur.view.ui.wheelview.views;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
