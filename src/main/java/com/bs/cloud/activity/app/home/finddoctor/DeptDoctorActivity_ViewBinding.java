/*
 * Assigns DeptDoctorActivity's recyclerview by resource id through Butter Knife's Utils, and nulls
 * it on unbind. The lookup fails at bind time if the id is absent or not a RecyclerView.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class DeptDoctorActivity_ViewBinding implements Unbinder {
  private DeptDoctorActivity target;

  public DeptDoctorActivity_ViewBinding(DeptDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeptDoctorActivity_ViewBinding(DeptDoctorActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeptDoctorActivity target = this.target;
    // A second unbind throws rather than running on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
