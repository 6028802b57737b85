/*
 * Typed binding for the act_sign_flow2_upload_headcard layout, holding final references to two
 * SimpleDraweeView image views and three TextViews and offering static inflate and bind factories.
 * Factories without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overload. That overload asks ViewDataBinding for a binding of this layout id and
 * casts it. ActSignFlow2UploadHeadcardBindingImpl fills the fields through the protected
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
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ActSignFlow2UploadHeadcardBinding extends ViewDataBinding {
  public final SimpleDraweeView sfImgFirst;

  public final SimpleDraweeView sfImgSecond;

  public final TextView sfNext;

  public final TextView sfUploadFirst;

  public final TextView sfUploadSecond;

  /**
   * Parameters follow field-name order, not layout order, so the Impl's slot numbers do not line
   * up with argument positions.
   */
  protected ActSignFlow2UploadHeadcardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView sfImgFirst, SimpleDraweeView sfImgSecond,
      TextView sfNext, TextView sfUploadFirst, TextView sfUploadSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sfImgFirst = sfImgFirst;
    this.sfImgSecond = sfImgSecond;
    this.sfNext = sfNext;
    this.sfUploadFirst = sfUploadFirst;
    this.sfUploadSecond = sfUploadSecond;
  }

  public static ActSignFlow2UploadHeadcardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false still lets root supply layout params to the inflated
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSignFlow2UploadHeadcardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActSignFlow2UploadHeadcardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_sign_flow2_upload_headcard, root, attachToRoot, component);
  }

  public static ActSignFlow2UploadHeadcardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSignFlow2UploadHeadcardBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActSignFlow2UploadHeadcardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.act_sign_flow2_upload_headcard, null, false, component);
  }

  public static ActSignFlow2UploadHeadcardBinding bind(View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSignFlow2UploadHeadcardBinding bind(View view,
      Object component) {
    return (ActSignFlow2UploadHeadcardBinding)bind(component, view, R.layout.act_sign_flow2_upload_headcard);
  }
}
