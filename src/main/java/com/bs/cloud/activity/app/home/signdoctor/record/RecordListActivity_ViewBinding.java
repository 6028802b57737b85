/*
 * Sets the activity's recyclerview field to the view with id recyclerview and clears it again on
 * unbind. The one-argument constructor searches under the window's decor view, so it has to run
 * after setContentView has inflated the layout. findRequiredViewAsType fails if the view is
 * missing or of another type.
 */
package com.bs.cloud.activity.app.home.signdoctor.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class RecordListActivity_ViewBinding implements Unbinder {
    private RecordListActivity target;

    @UiThread
    public RecordListActivity_ViewBinding(RecordListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordListActivity_ViewBinding(RecordListActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordListActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
