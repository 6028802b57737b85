/*
 * Assigns each of the activity's eight annotated view fields by looking up its id under a root
 * view, then sets them all back to null on unbind. The one-argument constructor uses the activity
 * window's decor view as that root.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointDeptDetailActivity_ViewBinding implements Unbinder {
    private AppointDeptDetailActivity target;

    @UiThread
    public AppointDeptDetailActivity_ViewBinding(AppointDeptDetailActivity target) {
        // The decor view is the window's top view, so every view in the content layout can be
        // found below it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointDeptDetailActivity_ViewBinding(AppointDeptDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the field
        // description is used in that error message.
        target.tvMorePlan = Utils.findRequiredViewAsType(source, R.id.tvMorePlan, "field 'tvMorePlan'", TextView.class);
        target.layMorePlan = Utils.findRequiredViewAsType(source, R.id.layMorePlan, "field 'layMorePlan'", LinearLayout.class);
        target.layWeek = Utils.findRequiredViewAsType(source, R.id.layWeek, "field 'layWeek'", LinearLayout.class);
        target.layAM = Utils.findRequiredViewAsType(source, R.id.layAM, "field 'layAM'", LinearLayout.class);
        target.layPM = Utils.findRequiredViewAsType(source, R.id.layPM, "field 'layPM'", LinearLayout.class);
        target.layNT = Utils.findRequiredViewAsType(source, R.id.layNT, "field 'layNT'", LinearLayout.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointDeptDetailActivity target = this.target;
        // unbind may run only once per binding; a second call finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a failure below can't leave a binding that seems
        // still active.
        this.target = null;

        target.tvMorePlan = null;
        target.layMorePlan = null;
        target.layWeek = null;
        target.layAM = null;
        target.layPM = null;
        target.layNT = null;
        target.tvFee = null;
        target.tvAddress = null;
    }
}
