/*
 * Fills DocInfoActivity's seven TextView fields from the layout by id and clears them again on
 * unbind. ButterKnife.bind(this) in the activity creates this binding. findRequiredViewAsType
 * fails when a view is missing or of the wrong type, so the layout must contain all seven ids as
 * TextViews.
 */
package com.bs.cloud.activity.app.home.docmsg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class DocInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and set to null there, which marks the binding as cleared.
   */
  private DocInfoActivity target;

  public DocInfoActivity_ViewBinding(DocInfoActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have been called or
    // no views will be found.
    this(target, target.getWindow().getDecorView());
  }

  public DocInfoActivity_ViewBinding(DocInfoActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvDocLevel = Utils.findRequiredViewAsType(source, R.id.tvDocLevel, "field 'tvDocLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    DocInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDept = null;
    target.tvPhone = null;
    target.tvSite = null;
    target.tvTime = null;
    target.tvIntro = null;
    target.tvDocLevel = null;
  }
}
