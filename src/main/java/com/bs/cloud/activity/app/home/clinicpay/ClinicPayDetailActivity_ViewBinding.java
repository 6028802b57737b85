/*
 * Butter Knife binding for the fee detail screen. It assigns the list and header views, found by
 * id in the given root, to the activity's package-private fields, and nulls them on unbind.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ClinicPayDetailActivity_ViewBinding implements Unbinder {
  private ClinicPayDetailActivity target;

  public ClinicPayDetailActivity_ViewBinding(ClinicPayDetailActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicPayDetailActivity_ViewBinding(ClinicPayDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvDeptName = Utils.findRequiredViewAsType(source, R.id.tvDeptName, "field 'tvDeptName'", TextView.class);
    target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tvDocName, "field 'tvDocName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    ClinicPayDetailActivity target = this.target;
    // Unbinding twice fails, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvDeptName = null;
    target.tvDocName = null;
    target.tvPrice = null;
    target.tvRemark = null;
  }
}
