/*
 * Fills HotHospitalActivity's list and filter-bar view fields from its layout and releases them on
 * unbind. The single-argument constructor searches the activity's window decor view, while the
 * two-argument form takes any root view. The region, level and type filters each get an icon, a
 * container and a label. The list is a RecyclerView.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HotHospitalActivity_ViewBinding implements Unbinder {
  private HotHospitalActivity target;

  public HotHospitalActivity_ViewBinding(HotHospitalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotHospitalActivity_ViewBinding(HotHospitalActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has a different view type, so the layout must
    // contain all ten ids.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ivRegion = Utils.findRequiredViewAsType(source, R.id.ivRegion, "field 'ivRegion'", ImageView.class);
    target.layRegion = Utils.findRequiredViewAsType(source, R.id.layRegion, "field 'layRegion'", LinearLayout.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tvRegion, "field 'tvRegion'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.ivLevel, "field 'ivLevel'", ImageView.class);
    target.layLevel = Utils.findRequiredViewAsType(source, R.id.layLevel, "field 'layLevel'", LinearLayout.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.layType = Utils.findRequiredViewAsType(source, R.id.layType, "field 'layType'", LinearLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    HotHospitalActivity target = this.target;
    // The null check guards against a second unbind, since the first call clears the stored
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same ten fields bound in the constructor are nulled here, so none keeps a reference to a
    // view after unbind.
    target.recyclerview = null;
    target.ivRegion = null;
    target.layRegion = null;
    target.tvRegion = null;
    target.ivLevel = null;
    target.layLevel = null;
    target.ivType = null;
    target.layType = null;
    target.tvLevel = null;
    target.tvType = null;
  }
}
