/*
 * Declares the views of the shop detail layout, including a nested MallActEvaluatListBinding for
 * the evaluation list. It also declares two bindable variables, an EvaluatModel and a ShopModel.
 * The constructor stores the views it is given and links the nested binding to this one. The
 * setters are abstract and left to a subclass, while the getters return the stored fields. All
 * static inflate and bind overloads resolve to the mall_act_shop_detail layout, and those without
 * a component argument use DataBindingUtil's default component.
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.StateBarView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public abstract class MallActShopDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView addToCar;

  @NonNull
  public final AdvertLayout advertLayout;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final MaterialTextView buyNow;

  @NonNull
  public final TextView goodPrice;

  @NonNull
  public final ImageView goodQrCode;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView mallDetailOriginPrice;

  @NonNull
  public final MaterialTextView mallEvaAll;

  /**
   * A binding, not a view: it holds the views of the nested evaluation layout, whose root sits
   * inside this layout.
   */
  @NonNull
  public final MallActEvaluatListBinding mallEvaLayout;

  @NonNull
  public final TextView mallEvaNodata;

  @NonNull
  public final View mallMask;

  @NonNull
  public final StateBarView mallStateBar;

  @NonNull
  public final LinearLayout mallSupportBar;

  @NonNull
  public final TextView saleNum;

  @NonNull
  public final ImageView share;

  @NonNull
  public final NetImageView shareIcon;

  @NonNull
  public final ImageView shopBack;

  @NonNull
  public final ImageView shopCar;

  @NonNull
  public final TextView shopUseAddressTitle;

  @NonNull
  public final TextView shopUseTitle;

  @NonNull
  public final TextView tabIntro;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final WebView webview;

  /**
   * Assigned by a subclass's setEva and returned by getEva.
   */
  @Bindable
  protected EvaluatModel mEva;

  /**
   * Assigned by a subclass's setShop and returned by getShop.
   */
  @Bindable
  protected ShopModel mShop;

  /**
   * Views must arrive in this fixed order. Two arguments of the same type swapped would compile
   * but bind the wrong view.
   */
  protected MallActShopDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView addToCar, AdvertLayout advertLayout, RelativeLayout bottomBar,
      LinearLayout btnLayout, MaterialTextView buyNow, TextView goodPrice, ImageView goodQrCode,
      FrameLayout layout, TextView mallDetailOriginPrice, MaterialTextView mallEvaAll,
      MallActEvaluatListBinding mallEvaLayout, TextView mallEvaNodata, View mallMask,
      StateBarView mallStateBar, LinearLayout mallSupportBar, TextView saleNum, ImageView share,
      NetImageView shareIcon, ImageView shopBack, ImageView shopCar,
      TextView shopUseAddressTitle, TextView shopUseTitle, TextView tabIntro,
      RelativeLayout titleLayout, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCar = addToCar;
    this.advertLayout = advertLayout;
    this.bottomBar = bottomBar;
    this.btnLayout = btnLayout;
    this.buyNow = buyNow;
    this.goodPrice = goodPrice;
    this.goodQrCode = goodQrCode;
    this.layout = layout;
    this.mallDetailOriginPrice = mallDetailOriginPrice;
    this.mallEvaAll = mallEvaAll;
    this.mallEvaLayout = mallEvaLayout;
    // Links the nested binding to this one so its rebinds run as part of this binding's pass. It
    // comes after the field assignment because it passes the stored reference.
    setContainedBinding(this.mallEvaLayout);
    this.mallEvaNodata = mallEvaNodata;
    this.mallMask = mallMask;
    this.mallStateBar = mallStateBar;
    this.mallSupportBar = mallSupportBar;
    this.saleNum = saleNum;
    this.share = share;
    this.shareIcon = shareIcon;
    this.shopBack = shopBack;
    this.shopCar = shopCar;
    this.shopUseAddressTitle = shopUseAddressTitle;
    this.shopUseTitle = shopUseTitle;
    this.tabIntro = tabIntro;
    this.titleLayout = titleLayout;
    this.webview = webview;
  }

  /**
   * Left to a subclass, which is expected to store the value in mEva and schedule a rebind.
   */
  public abstract void setEva(@Nullable EvaluatModel eva);

  @Nullable
  public EvaluatModel getEva() {
    return mEva;
  }

  public abstract void setShop(@Nullable ShopModel shop);

  @Nullable
  public ShopModel getShop() {
    return mShop;
  }

  @NonNull
  public static MallActShopDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component for the binding adapters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MallActShopDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // With attachToRoot true the inflated tree is added to root; the cast holds because this
    // layout resolves to a subclass of this type.
    return (MallActShopDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_act_shop_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MallActShopDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MallActShopDetailBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // No parent and no attach, so the caller must add the returned root view to a container.
    return (MallActShopDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_act_shop_detail, null, false, bindingComponent);
  }

  @NonNull
  public static MallActShopDetailBinding bind(View view) {
    // view must be the root of a tree inflated from mall_act_shop_detail, or the lookup and cast
    // fail.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MallActShopDetailBinding bind(View view, Object bindingComponent) {
    return (MallActShopDetailBinding)bind(bindingComponent, view, R.layout.mall_act_shop_detail);
  }
}
