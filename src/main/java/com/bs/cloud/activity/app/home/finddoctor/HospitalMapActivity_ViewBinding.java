/*
 * Binds the hospital map screen's map view, its name and address labels and its two rows onto the
 * activity's fields, and unbind clears them so the activity no longer holds those views. It has no
 * parent binding and implements Unbinder itself.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.bs.cloud.R;

public class HospitalMapActivity_ViewBinding implements Unbinder {
  private HospitalMapActivity target;

  public HospitalMapActivity_ViewBinding(HospitalMapActivity target) {
    // Looks up views through the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HospitalMapActivity_ViewBinding(HospitalMapActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another type.
    target.bmapsView = Utils.findRequiredViewAsType(source, R.id.bmapsView, "field 'bmapsView'", MapView.class);
    target.tv_hospital_name = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tv_hospital_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.ll_go = Utils.findRequiredViewAsType(source, R.id.ll_go, "field 'll_go'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HospitalMapActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmapsView = null;
    target.tv_hospital_name = null;
    target.tv_address = null;
    target.ll_address = null;
    target.ll_go = null;
  }
}
