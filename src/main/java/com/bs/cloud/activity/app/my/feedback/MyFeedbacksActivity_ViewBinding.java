/*
 * Assigns MyFeedbacksActivity's recyclerview field from the R.id.recyclerview view and clears it
 * again on unbind.
 */
package com.bs.cloud.activity.app.my.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class MyFeedbacksActivity_ViewBinding implements Unbinder {
    private MyFeedbacksActivity target;

    public MyFeedbacksActivity_ViewBinding(MyFeedbacksActivity target) {
        // The window's decor view is the root searched for the bound view.
        this(target, target.getWindow().getDecorView());
    }

    public MyFeedbacksActivity_ViewBinding(MyFeedbacksActivity target, View source) {
        this.target = target;

        // Fails at bind time if the layout lacks a RecyclerView with this id.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyFeedbacksActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
