/*
 * Fills OrgChooseActivity's view fields by resource id from a source view and clears them again in
 * unbind. The one-argument constructor uses the activity window's decor view as that source. The
 * lookups fail with an exception naming the field if a view is missing or has the wrong class. The
 * field set matches NewOrgChooseActivity's plus three location text views.
 */
package com.bs.cloud.activity.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

public class OrgChooseActivity_ViewBinding implements Unbinder {
  private OrgChooseActivity target;

  public OrgChooseActivity_ViewBinding(OrgChooseActivity target) {
    // The activity's content view must already be set, because lookups run against the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public OrgChooseActivity_ViewBinding(OrgChooseActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvHisHint = Utils.findRequiredViewAsType(source, R.id.tvHisHint, "field 'tvHisHint'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLineWrapLayout.class);
    target.layHis = Utils.findRequiredViewAsType(source, R.id.layHis, "field 'layHis'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivCity = Utils.findRequiredViewAsType(source, R.id.ivCity, "field 'ivCity'", ImageView.class);
    target.layCity = Utils.findRequiredViewAsType(source, R.id.layCity, "field 'layCity'", LinearLayout.class);
    target.ivDistrict = Utils.findRequiredViewAsType(source, R.id.ivDistrict, "field 'ivDistrict'", ImageView.class);
    target.layDistrict = Utils.findRequiredViewAsType(source, R.id.layDistrict, "field 'layDistrict'", LinearLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tvDistrict, "field 'tvDistrict'", TextView.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.layFilter = Utils.findRequiredView(source, R.id.layFilter, "field 'layFilter'");
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    // The field names differ from their ids here: tvAddress comes from tvLocationAddress, and
    // tvRenew from tvRenewLocation.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvLocationAddress, "field 'tvAddress'", TextView.class);
    target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tvRenewLocation, "field 'tvRenew'", TextView.class);
  }

  @Override
  public void unbind() {
    OrgChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means a repeated unbind throws instead of clearing fields twice.
    this.target = null;

    target.recyclerview = null;
    target.tvHisHint = null;
    target.layContent = null;
    target.layHis = null;
    target.tvHint = null;
    target.ivCity = null;
    target.layCity = null;
    target.ivDistrict = null;
    target.layDistrict = null;
    target.tvCity = null;
    target.tvDistrict = null;
    target.layFilter = null;
    target.ll_1 = null;
    target.tvLocation = null;
    target.tvAddress = null;
    target.tvRenew = null;
  }
}
