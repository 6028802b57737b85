/*
 * Binds AppointOrgActivity's recyclerview, its region, level and type icons, layouts and labels,
 * and tvRule to the views with matching ids under a root view. unbind nulls those same fields and
 * may be called once.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointOrgActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null means the bindings are already cleared.
   */
  private AppointOrgActivity target;

  public AppointOrgActivity_ViewBinding(AppointOrgActivity target) {
    // The root is the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AppointOrgActivity_ViewBinding(AppointOrgActivity target, View source) {
    this.target = target;

    // Lookups are required: a missing id or a view of the wrong class throws IllegalStateException
    // naming the field.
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
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tvRule, "field 'tvRule'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointOrgActivity target = this.target;
    // Calling unbind twice throws here rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvRule = null;
  }
}
