/*
 * Binds FragmentSpecificReport's view fields to views found by id in a given root view, and clears
 * them again on unbind. The constructor looks up each view with findRequiredViewAsType, which
 * throws with a message naming the field if an id is missing or has the wrong type. unbind nulls
 * the same fields and forgets the target, so it can run only once per binding.
 */
package com.bs.cloud.activity.app.home.report.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.bs.cloud.customview.FlowLayout;

public class FragmentSpecificReport_ViewBinding implements Unbinder {

  /**
   * Set only between construction and unbind; null marks the bindings as cleared.
   */
  private FragmentSpecificReport target;

  /**
   * Runs on the UI thread with source being the inflated fragment layout, where every listed id
   * has to exist.
   */
  @UiThread
  public FragmentSpecificReport_ViewBinding(FragmentSpecificReport target, View source) {
    this.target = target;

    // The description string is used only in the error message when the view is missing or of
    // another type.
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tv_hospital'", TextView.class);
    target.iv_right_hs = Utils.findRequiredViewAsType(source, R.id.iv_right_hs, "field 'iv_right_hs'", ImageView.class);
    target.rl_hospital = Utils.findRequiredViewAsType(source, R.id.rl_hospital, "field 'rl_hospital'", RelativeLayout.class);
    target.tv_report_type = Utils.findRequiredViewAsType(source, R.id.tv_report_type, "field 'tv_report_type'", TextView.class);
    target.iv_right_type = Utils.findRequiredViewAsType(source, R.id.iv_right_type, "field 'iv_right_type'", ImageView.class);
    target.rl_report_type = Utils.findRequiredViewAsType(source, R.id.rl_report_type, "field 'rl_report_type'", RelativeLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.iv_barcode = Utils.findRequiredViewAsType(source, R.id.iv_barcode, "field 'iv_barcode'", ImageView.class);
    target.rl_barcode = Utils.findRequiredViewAsType(source, R.id.rl_barcode, "field 'rl_barcode'", RelativeLayout.class);
    target.tvCodeStr = Utils.findRequiredViewAsType(source, R.id.tvCodeStr, "field 'tvCodeStr'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.flow_explain = Utils.findRequiredViewAsType(source, R.id.flow_explain, "field 'flow_explain'", FlowLayout.class);
    target.ll_report_expalin = Utils.findRequiredViewAsType(source, R.id.ll_report_expalin, "field 'll_report_expalin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSpecificReport target = this.target;
    // A second unbind throws instead of doing nothing, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields set in the constructor so the fragment keeps no reference to the destroyed
    // view tree.
    target.tv_hospital = null;
    target.iv_right_hs = null;
    target.rl_hospital = null;
    target.tv_report_type = null;
    target.iv_right_type = null;
    target.rl_report_type = null;
    target.et_name = null;
    target.rl_name = null;
    target.et_barcode = null;
    target.iv_barcode = null;
    target.rl_barcode = null;
    target.tvCodeStr = null;
    target.submit = null;
    target.flow_explain = null;
    target.ll_report_expalin = null;
  }
}
