/*
 * Binds ServiceFragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. ButterKnife.bind in the fragment's onCreateView creates it, the constructor
 * assigns every field in one pass, and unbind(), called from onDestroyView, nulls the same fields.
 */
package com.bs.cloud.activity.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

public class ServiceFragment_ViewBinding implements Unbinder
{
  /**
   * Non-null while bound. unbind() sets it to null, which is how a second unbind is detected.
   */
  private ServiceFragment target;

  public ServiceFragment_ViewBinding(ServiceFragment target, View source)
  {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or its view is not of the
    // given class, and puts the quoted field description in the message. A layout missing any of
    // these ids therefore fails here, at bind time, rather than later on first use.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
    target.layApp = Utils.findRequiredViewAsType(source, R.id.appLayout, "field 'layApp'", LinearLineWrapLayout.class);
    target.layJkzx = Utils.findRequiredViewAsType(source, R.id.lay_jkzx, "field 'layJkzx'", RelativeLayout.class);
    target.tvJkzx = Utils.findRequiredViewAsType(source, R.id.tv_jkzx, "field 'tvJkzx'", TextView.class);
    target.layJkgj = Utils.findRequiredViewAsType(source, R.id.lay_jkgj, "field 'layJkgj'", RelativeLayout.class);
    target.ivChildrenCheck = Utils.findRequiredViewAsType(source, R.id.iv_children_check, "field 'ivChildrenCheck'", ImageView.class);
    target.ivPregmentCheck = Utils.findRequiredViewAsType(source, R.id.iv_pregment_check, "field 'ivPregmentCheck'", ImageView.class);
    target.ivBmi = Utils.findRequiredViewAsType(source, R.id.iv_bmi, "field 'ivBmi'", ImageView.class);
    target.ivSexy = Utils.findRequiredViewAsType(source, R.id.iv_sexy, "field 'ivSexy'", ImageView.class);
    target.jkjcLayout = Utils.findRequiredViewAsType(source, R.id.jkjcLayout, "field 'jkjcLayout'", RelativeLayout.class);
    target.ivXl = Utils.findRequiredViewAsType(source, R.id.iv_xl, "field 'ivXl'", ImageView.class);
    target.tvXl = Utils.findRequiredViewAsType(source, R.id.tv_xl, "field 'tvXl'", TextView.class);
    target.ivXlNote = Utils.findRequiredViewAsType(source, R.id.iv_xl_note, "field 'ivXlNote'", ImageView.class);
    target.tvXlInfo = Utils.findRequiredViewAsType(source, R.id.tv_xl_info, "field 'tvXlInfo'", TextView.class);
    target.layXl = Utils.findRequiredViewAsType(source, R.id.lay_xl, "field 'layXl'", RelativeLayout.class);
    target.ivXy = Utils.findRequiredViewAsType(source, R.id.iv_xy, "field 'ivXy'", ImageView.class);
    target.tvXy = Utils.findRequiredViewAsType(source, R.id.tv_xy, "field 'tvXy'", TextView.class);
    target.ivXyNote = Utils.findRequiredViewAsType(source, R.id.iv_xy_note, "field 'ivXyNote'", ImageView.class);
    target.tvXyInfo = Utils.findRequiredViewAsType(source, R.id.tv_xy_info, "field 'tvXyInfo'", TextView.class);
    target.layXy = Utils.findRequiredViewAsType(source, R.id.lay_xy, "field 'layXy'", RelativeLayout.class);
    target.ivXt = Utils.findRequiredViewAsType(source, R.id.iv_xt, "field 'ivXt'", ImageView.class);
    target.tvXt = Utils.findRequiredViewAsType(source, R.id.tv_xt, "field 'tvXt'", TextView.class);
    target.ivXtNote = Utils.findRequiredViewAsType(source, R.id.iv_xt_note, "field 'ivXtNote'", ImageView.class);
    target.tvXtInfo = Utils.findRequiredViewAsType(source, R.id.tv_xt_info, "field 'tvXtInfo'", TextView.class);
    target.layXt = Utils.findRequiredViewAsType(source, R.id.lay_xt, "field 'layXt'", RelativeLayout.class);
    target.ivTz = Utils.findRequiredViewAsType(source, R.id.iv_tz, "field 'ivTz'", ImageView.class);
    target.tvTz = Utils.findRequiredViewAsType(source, R.id.tv_tz, "field 'tvTz'", TextView.class);
    target.ivTzNote = Utils.findRequiredViewAsType(source, R.id.iv_tz_note, "field 'ivTzNote'", ImageView.class);
    target.tvTzInfo = Utils.findRequiredViewAsType(source, R.id.tv_tz_info, "field 'tvTzInfo'", TextView.class);
    target.layTz = Utils.findRequiredViewAsType(source, R.id.lay_tz, "field 'layTz'", RelativeLayout.class);
    target.ivMedicalRemind = Utils.findRequiredViewAsType(source, R.id.iv_medical_remind, "field 'ivMedicalRemind'", ImageView.class);
    target.ivBodyCheck = Utils.findRequiredViewAsType(source, R.id.iv_body_check, "field 'ivBodyCheck'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    ServiceFragment target = this.target;
    // A second unbind() throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder stops holding the fragment even though the fields
    // are still being nulled.
    this.target = null;

    // Nulls exactly the fields the constructor set, so the old views are no longer referenced
    // while the fragment instance lives on. mLayoutInflater and unbinder are not touched.
    target.actionBar = null;
    target.layApp = null;
    target.layJkzx = null;
    target.tvJkzx = null;
    target.layJkgj = null;
    target.ivChildrenCheck = null;
    target.ivPregmentCheck = null;
    target.ivBmi = null;
    target.ivSexy = null;
    target.jkjcLayout = null;
    target.ivXl = null;
    target.tvXl = null;
    target.ivXlNote = null;
    target.tvXlInfo = null;
    target.layXl = null;
    target.ivXy = null;
    target.tvXy = null;
    target.ivXyNote = null;
    target.tvXyInfo = null;
    target.layXy = null;
    target.ivXt = null;
    target.tvXt = null;
    target.ivXtNote = null;
    target.tvXtInfo = null;
    target.layXt = null;
    target.ivTz = null;
    target.tvTz = null;
    target.ivTzNote = null;
    target.tvTzInfo = null;
    target.layTz = null;
    target.ivMedicalRemind = null;
    target.ivBodyCheck = null;
  }
}
