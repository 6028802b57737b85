/*
 * Binds the navigation screen's grid onto its activity after the parent binding has bound its
 * fields, and on unbind clears the grid before calling the parent's unbind.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;

import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.bs.cloud.customview.MaxGridView;

public class HospitalNavigationActivity_ViewBinding extends BaseHospitalActivity_ViewBinding {
  private HospitalNavigationActivity target;

  public HospitalNavigationActivity_ViewBinding(HospitalNavigationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HospitalNavigationActivity_ViewBinding(HospitalNavigationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if grid_dept is missing or is not a MaxGridView.
    target.grid_dept = Utils.findRequiredViewAsType(source, R.id.grid_dept, "field 'grid_dept'", MaxGridView.class);
  }

  @Override
  public void unbind() {
    HospitalNavigationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because target is already null.
    this.target = null;

    target.grid_dept = null;

    super.unbind();
  }
}
