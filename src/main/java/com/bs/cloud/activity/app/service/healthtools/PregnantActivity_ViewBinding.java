/*
 * Connects PregnantActivity's view fields to the views in its layout, then clears them again, in
 * the Butter Knife binding style. The constructor looks up each view by id under a root view and
 * assigns it to the activity, and unbind() nulls the same five fields. Each binder serves one
 * target and can be unbound only once.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.bs.cloud.customview.RoundProgressBar;

public class PregnantActivity_ViewBinding implements Unbinder {
    private PregnantActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    public PregnantActivity_ViewBinding(PregnantActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PregnantActivity_ViewBinding(PregnantActivity target, View source) {
        this.target = target;

        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
        target.tv_birth_day = Utils.findRequiredViewAsType(source, R.id.tv_birth_day, "field 'tv_birth_day'", TextView.class);
        target.lv_time = Utils.findRequiredViewAsType(source, R.id.lv_time, "field 'lv_time'", ListView.class);
    }

    @Override
    public void unbind() {
        PregnantActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_tip = null;
        target.tv_time = null;
        target.roundProgressBar = null;
        target.tv_birth_day = null;
        target.lv_time = null;
    }
}
