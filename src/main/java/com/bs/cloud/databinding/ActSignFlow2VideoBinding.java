/*
 * Typed binding for the act_sign_flow2_video layout that keeps final references to seven views: an
 * ImageView sfPlay, a LinearLayout sfThiry and five TextViews. It exposes static inflate and bind
 * factories for that layout id. The factories without a component delegate with
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call ViewDataBinding
 * and cast the result to this type. ActSignFlow2VideoBindingImpl supplies the views through the
 * protected constructor.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;

public abstract class ActSignFlow2VideoBinding extends ViewDataBinding {
  public final TextView sfNext;

  public final TextView sfOne;

  public final ImageView sfPlay;

  public final TextView sfProtocol;

  public final LinearLayout sfThiry;

  public final TextView sfThiryTxt;

  public final TextView sfTwo;

  /**
   * Views arrive in field-name order; the Impl takes them from array slots 7, 2, 1, 6, 4, 5 and 3.
   */
  protected ActSignFlow2VideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView sfNext, TextView sfOne, ImageView sfPlay, TextView sfProtocol, LinearLayout sfThiry,
      TextView sfThiryTxt, TextView sfTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sfNext = sfNext;
    this.sfOne = sfOne;
    this.sfPlay = sfPlay;
    this.sfProtocol = sfProtocol;
    this.sfThiry = sfThiry;
    this.sfThiryTxt = sfThiryTxt;
    this.sfTwo = sfTwo;
  }

  public static ActSignFlow2VideoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSignFlow2VideoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal chooses the binding class from the layout id, which is why the cast to this
    // type holds.
    return (ActSignFlow2VideoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_sign_flow2_video, root, attachToRoot, component);
  }

  public static ActSignFlow2VideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSignFlow2VideoBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActSignFlow2VideoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_sign_flow2_video, null, false, component);
  }

  public static ActSignFlow2VideoBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSignFlow2VideoBinding bind(View view, Object component) {
    // The layout id selects which binding class the library builds for the view.
    return (ActSignFlow2VideoBinding)bind(component, view, R.layout.act_sign_flow2_video);
  }
}
