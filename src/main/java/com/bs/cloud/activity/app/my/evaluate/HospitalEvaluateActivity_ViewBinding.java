/*
 * Connects the activity's five view fields to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root, so the
 * content view must already be set. Each lookup is required and fails when the id is absent or the
 * view has a different type.
 */
package com.bs.cloud.activity.app.my.evaluate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HospitalEvaluateActivity_ViewBinding implements Unbinder {
  private HospitalEvaluateActivity target;

  @UiThread
  public HospitalEvaluateActivity_ViewBinding(HospitalEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HospitalEvaluateActivity_ViewBinding(HospitalEvaluateActivity target, View source) {
    this.target = target;

    // Each field must be bound here before the activity's `findView` or `initData` touches it.
    target.ll_evaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'll_evaluate'", LinearLayout.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
  }

  @Override
  public void unbind() {
    HospitalEvaluateActivity target = this.target;
    // A second unbind finds `target` already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_evaluate = null;
    target.btn_submit = null;
    target.tv_name = null;
    target.tv_type = null;
    target.tv_level = null;
  }
}
