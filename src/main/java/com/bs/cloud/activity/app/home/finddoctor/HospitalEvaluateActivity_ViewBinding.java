/*
 * Binds the evaluation screen's list container, submit button and three hospital labels into
 * HospitalEvaluateActivity, and clears them in unbind. The one-argument constructor looks them up
 * under the window's decor view, so the content view must already be set. Every id must exist with
 * the given type or construction throws. A second unbind throws, since target is cleared first.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HospitalEvaluateActivity_ViewBinding implements Unbinder {
    private HospitalEvaluateActivity target;

    public HospitalEvaluateActivity_ViewBinding(HospitalEvaluateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HospitalEvaluateActivity_ViewBinding(HospitalEvaluateActivity target, View source) {
        this.target = target;

        // ll_evaluate is the container that receives one inflated row per rating item.
        target.ll_evaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'll_evaluate'", LinearLayout.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    }

    @Override
    public void unbind() {
        HospitalEvaluateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_evaluate = null;
        target.btn_submit = null;
        target.tv_name = null;
        target.tv_type = null;
        target.tv_level = null;
    }
}
