/*
 * Assigns the seven header views of BaseHospitalActivity by resource id, and clears them again on
 * unbind. Each lookup goes through Butter Knife's Utils, which fails at bind time when an id is
 * absent or has the wrong view type. The message string passed with each lookup names the field in
 * that failure.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.bs.cloud.customview.CustomRatingBar;

public class BaseHospitalActivity_ViewBinding implements Unbinder {
  private BaseHospitalActivity target;

  public BaseHospitalActivity_ViewBinding(BaseHospitalActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public BaseHospitalActivity_ViewBinding(BaseHospitalActivity target, View source) {
    this.target = target;

    // The order of lookups does not matter; each one reads only the source view and writes one
    // field.
    target.tv_hospital_name = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tv_hospital_name'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_nature = Utils.findRequiredViewAsType(source, R.id.tv_nature, "field 'tv_nature'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", CustomRatingBar.class);
    target.btn_evaluate = Utils.findRequiredViewAsType(source, R.id.btn_evaluate, "field 'btn_evaluate'", Button.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseHospitalActivity target = this.target;
    // A second unbind throws instead of silently nulling fields on an activity that is no longer
    // held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets the activity be collected even though this binder may live
    // on.
    this.target = null;

    target.tv_hospital_name = null;
    target.tv_level = null;
    target.tv_nature = null;
    target.ratingBar = null;
    target.btn_evaluate = null;
    target.tv_address = null;
    target.ll_address = null;
  }
}
