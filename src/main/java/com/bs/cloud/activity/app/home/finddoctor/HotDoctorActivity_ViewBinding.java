/*
 * Assigns HotDoctorActivity's recyclerview from R.id.recyclerview and clears it on unbind. The
 * one-argument constructor searches the activity's decor view. unbind nulls its stored target
 * first, so calling it twice throws IllegalStateException.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HotDoctorActivity_ViewBinding implements Unbinder {
  private HotDoctorActivity target;

  public HotDoctorActivity_ViewBinding(HotDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotDoctorActivity_ViewBinding(HotDoctorActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotDoctorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch recyclerview until it is bound again.
    target.recyclerview = null;
  }
}
