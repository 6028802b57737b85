/*
 * Callback that LoopView calls with the index of the item it settled on.
 */
package com.bs.cloud.customview;

/**
 * LoopView 停在某一项时回调，index 为项的下标
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
