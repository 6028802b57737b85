/*
 * Assigns the ten view fields of HeartReptorActivity from layout IDs and clears them again. The
 * one-argument constructor searches the activity's window decor view, while the two-argument one
 * takes any root view. unbind releases the activity reference and nulls each field; a second call
 * throws IllegalStateException.
 */
package com.bs.cloud.activity.app.home.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HeartReptorActivity_ViewBinding implements Unbinder {
  private HeartReptorActivity target;

  public HeartReptorActivity_ViewBinding(HeartReptorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeartReptorActivity_ViewBinding(HeartReptorActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is absent or the view is of another type, so
    // layout and fields must stay in step.
    target.tv_labName = Utils.findRequiredViewAsType(source, R.id.tv_labName, "field 'tv_labName'", TextView.class);
    target.tv_orgName = Utils.findRequiredViewAsType(source, R.id.tv_orgName, "field 'tv_orgName'", TextView.class);
    target.tv_rpOrgName = Utils.findRequiredViewAsType(source, R.id.tv_rpOrgName, "field 'tv_rpOrgName'", TextView.class);
    target.tv_createDt = Utils.findRequiredViewAsType(source, R.id.tv_createDt, "field 'tv_createDt'", TextView.class);
    target.tv_reportDt = Utils.findRequiredViewAsType(source, R.id.tv_reportDt, "field 'tv_reportDt'", TextView.class);
    // The recyclerview field is bound to the layout ID grid_pics, not to a same-named ID.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.grid_pics, "field 'recyclerview'", RecyclerView.class);
    target.tv_nopic = Utils.findRequiredViewAsType(source, R.id.tv_nopic, "field 'tv_nopic'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.oddNumber = Utils.findRequiredViewAsType(source, R.id.odd_number, "field 'oddNumber'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  public void unbind() {
    HeartReptorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the next unbind call fails the null check above.
    this.target = null;

    target.tv_labName = null;
    target.tv_orgName = null;
    target.tv_rpOrgName = null;
    target.tv_createDt = null;
    target.tv_reportDt = null;
    target.recyclerview = null;
    target.tv_nopic = null;
    target.name = null;
    target.oddNumber = null;
    target.tvComment = null;
  }
}
