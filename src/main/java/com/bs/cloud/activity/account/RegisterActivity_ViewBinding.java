/*
 * Binds RegisterActivity's eighteen view fields to the views in its layout and clears them again
 * on unbind. The one-argument constructor searches the activity's window decor view.
 * RegisterActivity calls ButterKnife.bind(this) in onCreate before findView and setClick use these
 * fields. Every listener set up there therefore relies on the fields being non-null.
 */
package com.bs.cloud.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.AdjustSizeLinearLayout;
import com.dallavan.baselib.widget.DallavanActionBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws, naming the quoted field, when an id is missing from the layout
   * or its view has another class. So every id below must exist in the content view with the
   * matching type.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Several field names differ from their ids: user reads et_user, checkcard reads et_checkcard
    // and cb_register reads checkBox_register. When renaming a layout id, search for the id rather
    // than the field.
    target.user = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'user'", EditText.class);
    target.userclear = Utils.findRequiredViewAsType(source, R.id.iv_userclear, "field 'userclear'", ImageView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.pwdclear = Utils.findRequiredViewAsType(source, R.id.iv_pwdclear, "field 'pwdclear'", ImageView.class);
    target.checkcard = Utils.findRequiredViewAsType(source, R.id.et_checkcard, "field 'checkcard'", EditText.class);
    target.tvCheckcard = Utils.findRequiredViewAsType(source, R.id.tv_checkcard, "field 'tvCheckcard'", TextView.class);
    target.etWelcome = Utils.findRequiredViewAsType(source, R.id.et_welcome, "field 'etWelcome'", EditText.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.tvReg = Utils.findRequiredViewAsType(source, R.id.tv_reg, "field 'tvReg'", TextView.class);
    target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", TextView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", TextView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.cb_ifcansee = Utils.findRequiredViewAsType(source, R.id.cb_ifcansee, "field 'cb_ifcansee'", CheckBox.class);
    target.cb_register = Utils.findRequiredViewAsType(source, R.id.checkBox_register, "field 'cb_register'", CheckBox.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.asll_login = Utils.findRequiredViewAsType(source, R.id.asll_login, "field 'asll_login'", AdjustSizeLinearLayout.class);
    target.llInviteArea = Utils.findRequiredViewAsType(source, R.id.llInviteArea, "field 'llInviteArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Nulling target first makes a second unbind() throw. Afterwards every field is null, so the
    // activity's listeners must not run after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user = null;
    target.userclear = null;
    target.etPwd = null;
    target.pwdclear = null;
    target.checkcard = null;
    target.tvCheckcard = null;
    target.etWelcome = null;
    target.ivScan = null;
    target.tvReg = null;
    target.protocol = null;
    target.privacy = null;
    target.mainView = null;
    target.cb_ifcansee = null;
    target.cb_register = null;
    target.actionBar = null;
    target.iv_logo = null;
    target.asll_login = null;
    target.llInviteArea = null;
  }
}
