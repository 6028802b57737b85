/*
 * Connects DocListActivity's seven view fields to the views with matching ids under a root view,
 * and clears them again. The one-argument constructor uses the activity window's decor view as
 * that root; unbind nulls every field and may be called only once.
 */
package com.bs.cloud.activity.app.home.docmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class DocListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as cleared.
   */
  private DocListActivity target;

  @UiThread
  public DocListActivity_ViewBinding(DocListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocListActivity_ViewBinding(DocListActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the field's type. The string
    // names the field in the error raised when the view is missing or of another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ivHos = Utils.findRequiredViewAsType(source, R.id.ivHos, "field 'ivHos'", ImageView.class);
    target.layHos = Utils.findRequiredViewAsType(source, R.id.layHos, "field 'layHos'", LinearLayout.class);
    target.ivDept = Utils.findRequiredViewAsType(source, R.id.ivDept, "field 'ivDept'", ImageView.class);
    target.layDept = Utils.findRequiredViewAsType(source, R.id.layDept, "field 'layDept'", LinearLayout.class);
    target.tvHos = Utils.findRequiredViewAsType(source, R.id.tvHos, "field 'tvHos'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocListActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.ivHos = null;
    target.layHos = null;
    target.ivDept = null;
    target.layDept = null;
    target.tvHos = null;
    target.tvDept = null;
  }
}
