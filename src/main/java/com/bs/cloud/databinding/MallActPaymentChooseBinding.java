/*
 * Declares the views of the payment choice layout and two bindable variables, an OrderCreateModel
 * named shop and a click listener. It also offers static ways to inflate that layout or to bind an
 * existing view as this type. The view fields are set once in the constructor from views a
 * subclass looked up. The setters are abstract so the subclass can mark its own dirty bits and
 * schedule a rebind, while the getters return the stored fields. Every inflate and bind overload
 * resolves to the same layout resource, and those without a component argument use
 * DataBindingUtil's default component.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public abstract class MallActPaymentChooseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView goodName;

  @NonNull
  public final TextView goodNameStr;

  @NonNull
  public final ImageView mallPayAliIcon;

  @NonNull
  public final MaterialTextView mallPayAlipay;

  @NonNull
  public final MaterialTextView mallPayWechat;

  @NonNull
  public final ImageView mallPayWxIcon;

  @NonNull
  public final TextView orderCode;

  @NonNull
  public final TextView orderCodeStr;

  @NonNull
  public final TextView orderTotalPrice;

  @NonNull
  public final TextView orderTotalPriceStr;

  @NonNull
  public final View payDivider;

  @NonNull
  public final MaterialTextView payNow;

  @NonNull
  public final LinearLayout payNowLayout;

  @NonNull
  public final TextView timeCount;

  /**
   * Assigned by the subclass's setShop and read back by getShop.
   */
  @Bindable
  protected OrderCreateModel mShop;

  @Bindable
  protected View.OnClickListener mClick;

  /**
   * Callers must pass the views in this exact order. Swapping two of the same type still compiles
   * but binds the wrong view to the field.
   */
  protected MallActPaymentChooseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentView, TextView goodName, TextView goodNameStr,
      ImageView mallPayAliIcon, MaterialTextView mallPayAlipay, MaterialTextView mallPayWechat,
      ImageView mallPayWxIcon, TextView orderCode, TextView orderCodeStr, TextView orderTotalPrice,
      TextView orderTotalPriceStr, View payDivider, MaterialTextView payNow,
      LinearLayout payNowLayout, TextView timeCount) {
    // _localFieldCount is how many observable fields the subclass tracks; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.goodName = goodName;
    this.goodNameStr = goodNameStr;
    this.mallPayAliIcon = mallPayAliIcon;
    this.mallPayAlipay = mallPayAlipay;
    this.mallPayWechat = mallPayWechat;
    this.mallPayWxIcon = mallPayWxIcon;
    this.orderCode = orderCode;
    this.orderCodeStr = orderCodeStr;
    this.orderTotalPrice = orderTotalPrice;
    this.orderTotalPriceStr = orderTotalPriceStr;
    this.payDivider = payDivider;
    this.payNow = payNow;
    this.payNowLayout = payNowLayout;
    this.timeCount = timeCount;
  }

  public abstract void setShop(@Nullable OrderCreateModel shop);

  @Nullable
  public OrderCreateModel getShop() {
    return mShop;
  }

  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  @NonNull
  public static MallActPaymentChooseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so any custom binding adapters it
    // supplies apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MallActPaymentChooseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // attachToRoot follows LayoutInflater: when true the inflated tree is added to root. The cast
    // holds because this layout resolves to a subclass of this type.
    return (MallActPaymentChooseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_act_payment_choose, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MallActPaymentChooseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MallActPaymentChooseBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container.
    return (MallActPaymentChooseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_act_payment_choose, null, false, bindingComponent);
  }

  @NonNull
  public static MallActPaymentChooseBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MallActPaymentChooseBinding bind(View view, Object bindingComponent) {
    // The view must be the root of a tree inflated from mall_act_payment_choose; otherwise the
    // cast or the lookup fails.
    return (MallActPaymentChooseBinding)bind(bindingComponent, view, R.layout.mall_act_payment_choose);
  }
}
