/*
 * Binds the activity's thirteen TextView fields to views in a layout and clears them again. Each
 * constructor finds every view by id under a root view and assigns the matching field. unbind sets
 * them all back to null and can run only once.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointDetailActivity_ViewBinding implements Unbinder {
  private AppointDetailActivity target;

  public AppointDetailActivity_ViewBinding(AppointDetailActivity target) {
    // The activity form searches from the window's decor view, so any view in the window can be
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  public AppointDetailActivity_ViewBinding(AppointDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view is not a TextView. A layout change therefore fails at bind time rather than on
    // first use.
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tvOrgName, "field 'tvOrgName'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
    target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tvDocName, "field 'tvDocName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvAppointDate = Utils.findRequiredViewAsType(source, R.id.tvAppointDate, "field 'tvAppointDate'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tvCard, "field 'tvCard'", TextView.class);
    target.tvVisitType = Utils.findRequiredViewAsType(source, R.id.tvVisitType, "field 'tvVisitType'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.tvAppoint = Utils.findRequiredViewAsType(source, R.id.tvAppoint, "field 'tvAppoint'", TextView.class);
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tvEvaluate, "field 'tvEvaluate'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointDetailActivity target = this.target;
    // A second unbind throws; target is cleared first so that any later call sees the cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be freed once the activity no longer holds them.
    target.tvOrgName = null;
    target.tvDept = null;
    target.tvDocName = null;
    target.tvAddress = null;
    target.tvFee = null;
    target.tvAppointDate = null;
    target.tvPersonName = null;
    target.tvCard = null;
    target.tvVisitType = null;
    target.tvPayType = null;
    target.tvAppoint = null;
    target.tvEvaluate = null;
    target.tvState = null;
  }
}
