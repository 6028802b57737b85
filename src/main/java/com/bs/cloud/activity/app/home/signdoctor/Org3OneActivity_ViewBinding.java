/*
 * Finds the view with id recyclerview in the activity's layout, assigns it to
 * Org3OneActivity.recyclerview, and clears that field again on unbind.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class Org3OneActivity_ViewBinding implements Unbinder {
  private Org3OneActivity target;

  @UiThread
  public Org3OneActivity_ViewBinding(Org3OneActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Org3OneActivity_ViewBinding(Org3OneActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Org3OneActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
