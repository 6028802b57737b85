/*
 * Generated ButterKnife binder that finds the view with id recyclerview under the source view,
 * casts it to RecyclerView and stores it in the activity's field; unbind clears that field again.
 */
package com.bs.cloud.activity.app.home.report;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class LisReptorActivity_ViewBinding implements Unbinder {
  private LisReptorActivity target;

  @UiThread
  public LisReptorActivity_ViewBinding(LisReptorActivity target) {
    // With no source view given, lookups start at the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LisReptorActivity_ViewBinding(LisReptorActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LisReptorActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
