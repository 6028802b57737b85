/*
 * Callback a host sets to handle clicks on extra detection-result items.
 */
package com.selverio.healthy;

import android.app.Activity;
import android.view.View;

import com.selverio.healthy.bean.ExtraItemBean;

public interface OnDetectOepnExtraListener {

    public void OnExtraClick(int position, Activity act, View view, ExtraItemBean bean);
}
