/*
 * Connects OrgListActivity's view fields to the layout's ids and clears them again. The
 * one-argument constructor searches the window's decor view, while the other searches the view it
 * is given. Utils.findRequiredViewAsType fails when an id is missing or has another type.
 */
package com.bs.cloud.activity.app.home.feverclinics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

public class OrgListActivity_ViewBinding implements Unbinder {
  private OrgListActivity target;

  public OrgListActivity_ViewBinding(OrgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrgListActivity_ViewBinding(OrgListActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvHisHint = Utils.findRequiredViewAsType(source, R.id.tvHisHint, "field 'tvHisHint'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLineWrapLayout.class);
    target.layHis = Utils.findRequiredViewAsType(source, R.id.layHis, "field 'layHis'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    // The field names differ from their ids here: tvAddress binds to tvLocationAddress, and
    // tvRenew binds to tvRenewLocation.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvLocationAddress, "field 'tvAddress'", TextView.class);
    target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tvRenewLocation, "field 'tvRenew'", TextView.class);
  }

  @Override
  public void unbind() {
    OrgListActivity target = this.target;
    // unbind nulls every field and the target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvHisHint = null;
    target.layContent = null;
    target.layHis = null;
    target.tvHint = null;
    target.ll_1 = null;
    target.tvLocation = null;
    target.tvAddress = null;
    target.tvRenew = null;
  }
}
