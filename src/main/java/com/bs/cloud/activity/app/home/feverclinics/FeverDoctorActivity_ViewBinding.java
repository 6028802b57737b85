/*
 * Sets and clears FeverDoctorActivity's recyclerview field for ButterKnife. It looks the view up
 * by id when constructed and sets it to null again on unbind.
 */
package com.bs.cloud.activity.app.home.feverclinics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class FeverDoctorActivity_ViewBinding implements Unbinder {
    private FeverDoctorActivity target;

    @UiThread
    public FeverDoctorActivity_ViewBinding(FeverDoctorActivity target) {
        // With no source view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeverDoctorActivity_ViewBinding(FeverDoctorActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, so the activity never gets a null list.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeverDoctorActivity target = this.target;
        // Clearing target first makes a second unbind call fail here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
