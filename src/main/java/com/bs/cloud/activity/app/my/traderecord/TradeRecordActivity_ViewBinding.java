/*
 * Finds the RecyclerView with id recyclerview under a root view, by default the activity's decor
 * view, and stores it in the activity's field; unbind clears that field and drops the held
 * activity.
 */
package com.bs.cloud.activity.app.my.traderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class TradeRecordActivity_ViewBinding implements Unbinder {
    private TradeRecordActivity target;

    @UiThread
    public TradeRecordActivity_ViewBinding(TradeRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TradeRecordActivity_ViewBinding(TradeRecordActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeRecordActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
