/*
 * Connects WaistResultActivity's fourteen view fields to the views with matching ids in its
 * layout, and clears them on unbind. The two-argument constructor does the lookups, and the
 * one-argument form supplies the activity's decor view as the root. unbind() nulls every field the
 * constructor set and drops the target, so a second call fails.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class WaistResultActivity_ViewBinding implements Unbinder {
    private WaistResultActivity target;

    public WaistResultActivity_ViewBinding(WaistResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: if the root has no view with that id, or the view is not of the
     * given class, Butter Knife throws an IllegalStateException naming the field from the
     * description string, so every one of these ids must exist in the layout.
     */
    public WaistResultActivity_ViewBinding(WaistResultActivity target, View source) {
        this.target = target;

        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.iv_body = Utils.findRequiredViewAsType(source, R.id.iv_body, "field 'iv_body'", ImageView.class);
        target.tv_sc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tv_sc'", TextView.class);
        target.tv_body_type = Utils.findRequiredViewAsType(source, R.id.tv_body_type, "field 'tv_body_type'", TextView.class);
        target.tv_tkb = Utils.findRequiredViewAsType(source, R.id.tv_tkb, "field 'tv_tkb'", TextView.class);
        target.tv_scale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'tv_scale'", TextView.class);
        target.iv_waist = Utils.findRequiredViewAsType(source, R.id.iv_waist, "field 'iv_waist'", ImageView.class);
        target.tv_waist = Utils.findRequiredViewAsType(source, R.id.tv_waist, "field 'tv_waist'", TextView.class);
        target.ll_waist = Utils.findRequiredViewAsType(source, R.id.ll_waist, "field 'll_waist'", LinearLayout.class);
        target.tv_colon = Utils.findRequiredViewAsType(source, R.id.tv_colon, "field 'tv_colon'", TextView.class);
        target.iv_hip = Utils.findRequiredViewAsType(source, R.id.iv_hip, "field 'iv_hip'", ImageView.class);
        target.tv_hip = Utils.findRequiredViewAsType(source, R.id.tv_hip, "field 'tv_hip'", TextView.class);
        target.ll_hip = Utils.findRequiredViewAsType(source, R.id.ll_hip, "field 'll_hip'", LinearLayout.class);
        target.tv_suggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tv_suggest'", TextView.class);
    }

    @Override
    public void unbind() {
        WaistResultActivity target = this.target;
        // The target field doubles as the bound flag, since it is null after the first unbind, so
        // calling unbind twice throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views even while the activity
        // object itself is still referenced.
        target.iv_share = null;
        target.iv_body = null;
        target.tv_sc = null;
        target.tv_body_type = null;
        target.tv_tkb = null;
        target.tv_scale = null;
        target.iv_waist = null;
        target.tv_waist = null;
        target.ll_waist = null;
        target.tv_colon = null;
        target.iv_hip = null;
        target.tv_hip = null;
        target.ll_hip = null;
        target.tv_suggest = null;
    }
}
