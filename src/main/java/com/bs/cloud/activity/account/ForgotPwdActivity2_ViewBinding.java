/*
 * Connects ForgotPwdActivity2's view fields to the views in its layout and releases them again.
 * The one-argument constructor searches the activity's decor view, and the two-argument one looks
 * up each id under source, checks its type and stores it in the matching field. unbind sets the
 * same fields back to null and may run only once.
 */
package com.bs.cloud.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;

public class ForgotPwdActivity2_ViewBinding implements Unbinder {
  private ForgotPwdActivity2 target;

  public ForgotPwdActivity2_ViewBinding(ForgotPwdActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPwdActivity2_ViewBinding(ForgotPwdActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or its view has the wrong type, naming
    // the quoted field in its message; note that tvValidate is bound to R.id.tv_get_checkno.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCheckcard = Utils.findRequiredViewAsType(source, R.id.tv_checkcard, "field 'tvCheckcard'", TextView.class);
    target.etChecknum = Utils.findRequiredViewAsType(source, R.id.et_checknum, "field 'etChecknum'", EditText.class);
    target.tvValidate = Utils.findRequiredViewAsType(source, R.id.tv_get_checkno, "field 'tvValidate'", TextView.class);
    target.tv_checknum0 = Utils.findRequiredViewAsType(source, R.id.tv_checknum0, "field 'tv_checknum0'", TextView.class);
    target.tv_checknum1 = Utils.findRequiredViewAsType(source, R.id.tv_checknum1, "field 'tv_checknum1'", TextView.class);
    target.tv_checknum2 = Utils.findRequiredViewAsType(source, R.id.tv_checknum2, "field 'tv_checknum2'", TextView.class);
    target.tv_checknum3 = Utils.findRequiredViewAsType(source, R.id.tv_checknum3, "field 'tv_checknum3'", TextView.class);
    target.tv_checknum4 = Utils.findRequiredViewAsType(source, R.id.tv_checknum4, "field 'tv_checknum4'", TextView.class);
    target.tv_checknum5 = Utils.findRequiredViewAsType(source, R.id.tv_checknum5, "field 'tv_checknum5'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgotPwdActivity2 target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.tvPhone = null;
    target.tvCheckcard = null;
    target.etChecknum = null;
    target.tvValidate = null;
    target.tv_checknum0 = null;
    target.tv_checknum1 = null;
    target.tv_checknum2 = null;
    target.tv_checknum3 = null;
    target.tv_checknum4 = null;
    target.tv_checknum5 = null;
  }
}
