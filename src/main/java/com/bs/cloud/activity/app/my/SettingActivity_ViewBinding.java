/*
 * Binds SettingActivity's annotated fields to views found by id, and unbind clears them. Each
 * lookup requires the view to exist and to have the declared type. The field description string is
 * used in the error message when a lookup fails.
 */
package com.bs.cloud.activity.app.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", RelativeLayout.class);
    target.layout4 = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout4'", RelativeLayout.class);
    target.layout5 = Utils.findRequiredViewAsType(source, R.id.layout5, "field 'layout5'", RelativeLayout.class);
    target.rlInternalversion = Utils.findRequiredViewAsType(source, R.id.rlInternalversion, "field 'rlInternalversion'", RelativeLayout.class);
    target.newV = Utils.findRequiredViewAsType(source, R.id.newV, "field 'newV'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.tvVersionText = Utils.findRequiredViewAsType(source, R.id.tvVersionText, "field 'tvVersionText'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.textView_user_privacy, "field 'tv_privacy'", TextView.class);
    target.cb_system = Utils.findRequiredViewAsType(source, R.id.cb_system, "field 'cb_system'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.layout4 = null;
    target.layout5 = null;
    target.rlInternalversion = null;
    target.newV = null;
    target.version = null;
    target.tvVersionText = null;
    target.tv_privacy = null;
    target.cb_system = null;
  }
}
