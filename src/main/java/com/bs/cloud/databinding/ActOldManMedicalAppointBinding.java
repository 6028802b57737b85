/*
 * Typed binding for the act_old_man_medical_appoint layout, holding final references to the
 * omDate, omNext, omOrg and omResident views and offering static inflate and bind factories. Each
 * factory without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated twin. That twin calls ViewDataBinding.inflateInternal or bind with this layout id and
 * casts the result. ActOldManMedicalAppointBindingImpl supplies the views through the protected
 * constructor.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;

public abstract class ActOldManMedicalAppointBinding extends ViewDataBinding {
  public final SelectView omDate;

  public final TextView omNext;

  public final ShowView omOrg;

  public final SelectView omResident;

  /**
   * _localFieldCount is the number of observed fields the base class tracks; the Impl passes 0.
   */
  protected ActOldManMedicalAppointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectView omDate, TextView omNext, ShowView omOrg, SelectView omResident) {
    super(_bindingComponent, _root, _localFieldCount);
    this.omDate = omDate;
    this.omNext = omNext;
    this.omOrg = omOrg;
    this.omResident = omResident;
  }

  public static ActOldManMedicalAppointBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActOldManMedicalAppointBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds because the library maps this layout id to its binding class. With
    // attachToRoot true, the inflated view is added to root.
    return (ActOldManMedicalAppointBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_old_man_medical_appoint, root, attachToRoot, component);
  }

  public static ActOldManMedicalAppointBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActOldManMedicalAppointBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null root leaves the view unattached, and the root element's layout params are not
    // applied.
    return (ActOldManMedicalAppointBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_old_man_medical_appoint, null, false, component);
  }

  public static ActOldManMedicalAppointBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActOldManMedicalAppointBinding bind(View view, Object component) {
    // view must be the root inflated from this layout for the result to be this binding type.
    return (ActOldManMedicalAppointBinding)bind(component, view, R.layout.act_old_man_medical_appoint);
  }
}
