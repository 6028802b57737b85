/*
 * Binds the recyclerview field of AppointChangeCardActivity for ButterKnife. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one searches the
 * given view. Both fail if no RecyclerView with that id exists. unbind clears the field and the
 * stored activity, so it works once and a second call throws.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointChangeCardActivity_ViewBinding implements Unbinder {
  private AppointChangeCardActivity target;

  @UiThread
  public AppointChangeCardActivity_ViewBinding(AppointChangeCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointChangeCardActivity_ViewBinding(AppointChangeCardActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointChangeCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
