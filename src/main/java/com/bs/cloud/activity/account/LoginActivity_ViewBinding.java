/*
 * Binds LoginActivity's view fields to the views in its layout, and releases them again. The
 * one-argument constructor searches the activity's window decor view. The two-argument constructor
 * searches any root it is given. Both fill fourteen fields directly on the target. unbind()
 * reverses this exactly once, after which the activity no longer holds those views.
 */
package com.bs.cloud.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.AdjustSizeLinearLayout;
import com.dallavan.baselib.widget.DallavanActionBar;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType. It throws an exception naming the
   * quoted field if the id is missing or the view has another class. So a layout change that drops
   * or retypes one of these ids breaks the activity as soon as it binds.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.ivUserclear = Utils.findRequiredViewAsType(source, R.id.iv_userclear, "field 'ivUserclear'", ImageView.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.cb_ifcansee = Utils.findRequiredViewAsType(source, R.id.cb_ifcansee, "field 'cb_ifcansee'", CheckBox.class);
    target.rl_secret_text = Utils.findRequiredViewAsType(source, R.id.rl_secret_text, "field 'rl_secret_text'", RelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.asll_login = Utils.findRequiredViewAsType(source, R.id.asll_login, "field 'asll_login'", AdjustSizeLinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    // From here on the field names differ from the layout ids: ly_code reads
    // linearLayout_verification_code, et_code reads editText_code and tv_code reads
    // textViwe_but_yz. Renaming one of these ids means editing it here, not only in the field.
    target.ly_code = Utils.findRequiredViewAsType(source, R.id.linearLayout_verification_code, "field 'ly_code'", LinearLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.editText_code, "field 'et_code'", EditText.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.textViwe_but_yz, "field 'tv_code'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind() throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.iv_logo = null;
    target.ivUserclear = null;
    target.etUser = null;
    target.cb_ifcansee = null;
    target.rl_secret_text = null;
    target.etPwd = null;
    target.tvLogin = null;
    target.tvPassword = null;
    target.asll_login = null;
    target.mainView = null;
    target.ly_code = null;
    target.et_code = null;
    target.tv_code = null;
  }
}
