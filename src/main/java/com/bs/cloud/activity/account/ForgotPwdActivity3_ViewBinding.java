/*
 * Binds ForgotPwdActivity3's five view fields to their layout ids and clears them again in unbind.
 * The one-argument constructor uses the activity's decor view as the place to search.
 */
package com.bs.cloud.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;

public class ForgotPwdActivity3_ViewBinding implements Unbinder {
  private ForgotPwdActivity3 target;

  public ForgotPwdActivity3_ViewBinding(ForgotPwdActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPwdActivity3_ViewBinding(ForgotPwdActivity3 target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // tv_shure reads the R.id.tv_get_checkno view, the same id ForgotPwdActivity2 uses for its
    // validate button, here looked up in this activity's own view tree.
    target.tv_shure = Utils.findRequiredViewAsType(source, R.id.tv_get_checkno, "field 'tv_shure'", TextView.class);
    target.et_user = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'et_user'", EditText.class);
    target.cb_ifcansee = Utils.findRequiredViewAsType(source, R.id.cb_ifcansee, "field 'cb_ifcansee'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ForgotPwdActivity3 target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.tvPhone = null;
    target.tv_shure = null;
    target.et_user = null;
    target.cb_ifcansee = null;
  }
}
