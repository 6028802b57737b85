/*
 * Connects the five @BindView fields of ClinicPayMedicalListActivity to views found by id, and
 * clears them again on unbind. Each lookup is required and typed, so a missing id or a view of
 * another class fails, and the error names the field.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ClinicPayMedicalListActivity_ViewBinding implements Unbinder {
  private ClinicPayMedicalListActivity target;

  @UiThread
  public ClinicPayMedicalListActivity_ViewBinding(ClinicPayMedicalListActivity target) {
    // Searches the window's decor view, so setContentView must have run before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClinicPayMedicalListActivity_ViewBinding(ClinicPayMedicalListActivity target,
      View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvDeptName = Utils.findRequiredViewAsType(source, R.id.tvDeptName, "field 'tvDeptName'", TextView.class);
    target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tvDocName, "field 'tvDocName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    ClinicPayMedicalListActivity target = this.target;
    // Only the first unbind succeeds. It clears target, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvDeptName = null;
    target.tvDocName = null;
    target.tvPrice = null;
    target.tvRemark = null;
  }
}
