/*
 * Binds the recyclerview field of AppointChangePatientActivity for ButterKnife. It looks up the
 * RecyclerView by id in the activity's decor view or in a given source view, and fails if none is
 * found. unbind clears the field and the stored activity, so it works once and a second call
 * throws IllegalStateException.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointChangePatientActivity_ViewBinding implements Unbinder {
  private AppointChangePatientActivity target;

  @UiThread
  public AppointChangePatientActivity_ViewBinding(AppointChangePatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointChangePatientActivity_ViewBinding(AppointChangePatientActivity target,
      View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointChangePatientActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
