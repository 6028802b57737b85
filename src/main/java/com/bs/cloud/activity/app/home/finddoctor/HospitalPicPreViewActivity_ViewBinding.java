/*
 * Assigns HospitalPicPreViewActivity's vp_viewpager field from the layout and nulls it again on
 * unbind. The one-argument constructor looks up views from the activity's window decor view.
 * unbind clears its own target first, so a second call throws IllegalStateException.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HospitalPicPreViewActivity_ViewBinding implements Unbinder {
  private HospitalPicPreViewActivity target;

  public HospitalPicPreViewActivity_ViewBinding(HospitalPicPreViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HospitalPicPreViewActivity_ViewBinding(HospitalPicPreViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if R.id.vp_viewpager is
    // absent or is not a ViewPager.
    target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HospitalPicPreViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_viewpager = null;
  }
}
