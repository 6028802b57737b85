/*
 * Connects UpdateDesActivity's recyclerview field to the R.id.recyclerview view and clears it
 * again on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType throws if that id is missing or is not a RecyclerView. unbind nulls the
 * field and throws on a second call, because the first call clears target.
 */
package com.bs.cloud.activity.app.my.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class UpdateDesActivity_ViewBinding implements Unbinder {
    private UpdateDesActivity target;

    @UiThread
    public UpdateDesActivity_ViewBinding(UpdateDesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateDesActivity_ViewBinding(UpdateDesActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
