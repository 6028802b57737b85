/*
 * Connects each view field of AppointDocDetailActivity to the view with the matching id under a
 * root view, and later clears them. The constructor does all lookups in one pass. unbind nulls the
 * same fields and detaches the activity, so it can run only once. The activity's view fields are
 * usable only between these two calls.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.bs.cloud.customview.CustomRatingBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class AppointDocDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private AppointDocDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the lookups fail.
   */
  public AppointDocDetailActivity_ViewBinding(AppointDocDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppointDocDetailActivity_ViewBinding(AppointDocDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required. ButterKnife throws IllegalStateException, naming the field through
    // the quoted description, when the id is missing or the view is not of the given class.
    target.dvHeader = Utils.findRequiredViewAsType(source, R.id.dvHeader, "field 'dvHeader'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", CustomRatingBar.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
    target.layDept = Utils.findRequiredViewAsType(source, R.id.layDept, "field 'layDept'", LinearLayout.class);
    target.layShowDept = Utils.findRequiredViewAsType(source, R.id.layShowDept, "field 'layShowDept'", LinearLayout.class);
    target.layDeptAll = Utils.findRequiredViewAsType(source, R.id.layDeptAll, "field 'layDeptAll'", LinearLayout.class);
    target.layPlanAll = Utils.findRequiredViewAsType(source, R.id.layPlanAll, "field 'layPlanAll'", LinearLayout.class);
    target.layMorePlan = Utils.findRequiredViewAsType(source, R.id.layMorePlan, "field 'layMorePlan'", LinearLayout.class);
    target.layWeek = Utils.findRequiredViewAsType(source, R.id.layWeek, "field 'layWeek'", LinearLayout.class);
    target.layAM = Utils.findRequiredViewAsType(source, R.id.layAM, "field 'layAM'", LinearLayout.class);
    target.layPM = Utils.findRequiredViewAsType(source, R.id.layPM, "field 'layPM'", LinearLayout.class);
    target.layNT = Utils.findRequiredViewAsType(source, R.id.layNT, "field 'layNT'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvMorePlan = Utils.findRequiredViewAsType(source, R.id.tvMorePlan, "field 'tvMorePlan'", TextView.class);
    target.layGood = Utils.findRequiredViewAsType(source, R.id.layGood, "field 'layGood'", LinearLineWrapLayout.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
  }

  /**
   * Nulls every field the constructor bound, so the activity no longer holds on to the view
   * hierarchy.
   */
  @Override
  public void unbind() {
    AppointDocDetailActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvHeader = null;
    target.tvName = null;
    target.tvLevel = null;
    target.ratingBar = null;
    target.tvDept = null;
    target.layDept = null;
    target.layShowDept = null;
    target.layDeptAll = null;
    target.layPlanAll = null;
    target.layMorePlan = null;
    target.layWeek = null;
    target.layAM = null;
    target.layPM = null;
    target.layNT = null;
    target.tvAddress = null;
    target.tvMorePlan = null;
    target.layGood = null;
    target.tvIntro = null;
  }
}
