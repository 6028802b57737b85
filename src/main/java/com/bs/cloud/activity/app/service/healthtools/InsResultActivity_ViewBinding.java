/*
 * Connects InsResultActivity's five TextView fields to layout views by id, and nulls them on
 * unbind. The single-argument constructor searches the activity window's decor view. A lookup
 * fails with an exception naming the field when its view is missing or has a different type.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class InsResultActivity_ViewBinding implements Unbinder {
  private InsResultActivity target;

  public InsResultActivity_ViewBinding(InsResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InsResultActivity_ViewBinding(InsResultActivity target, View source) {
    this.target = target;

    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_region = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tv_region'", TextView.class);
    target.tv_suggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tv_suggest'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_sugar = Utils.findRequiredViewAsType(source, R.id.tv_sugar, "field 'tv_sugar'", TextView.class);
  }

  @Override
  public void unbind() {
    InsResultActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_value = null;
    target.tv_region = null;
    target.tv_suggest = null;
    target.tv_weight = null;
    target.tv_sugar = null;
  }
}
