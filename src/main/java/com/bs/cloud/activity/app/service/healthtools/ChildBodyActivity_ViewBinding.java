/*
 * Connects ChildBodyActivity's view fields to views in its layout by id, and clears them again on
 * unbind. Each lookup fails with an exception naming the field when the id is missing or the view
 * has a different type.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ChildBodyActivity_ViewBinding implements Unbinder {
  private ChildBodyActivity target;

  /**
   * With no root view given, the activity window's decor view is searched, which covers the whole
   * content layout.
   */
  public ChildBodyActivity_ViewBinding(ChildBodyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChildBodyActivity_ViewBinding(ChildBodyActivity target, View source) {
    this.target = target;

    // The view fields must not be private, because they are assigned directly from this class.
    target.tv_born_day = Utils.findRequiredViewAsType(source, R.id.tv_born_day, "field 'tv_born_day'", TextView.class);
    target.tv_y = Utils.findRequiredViewAsType(source, R.id.tv_y, "field 'tv_y'", TextView.class);
    target.tv_m = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tv_m'", TextView.class);
    target.tv_d = Utils.findRequiredViewAsType(source, R.id.tv_d, "field 'tv_d'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    target.rl_day = Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'rl_day'", RelativeLayout.class);
    target.lv_time = Utils.findRequiredViewAsType(source, R.id.lv_time, "field 'lv_time'", ListView.class);
  }

  @Override
  public void unbind() {
    ChildBodyActivity target = this.target;
    // The target is cleared first, so a second unbind call ends up at this throw instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_born_day = null;
    target.tv_y = null;
    target.tv_m = null;
    target.tv_d = null;
    target.tv_day = null;
    target.ll_date = null;
    target.rl_day = null;
    target.lv_time = null;
  }
}
