/*
 * Declares the typed view references and bindable variables for the order confirmation layout,
 * leaving the setter bodies to a subclass. Static inflate and bind methods create or attach the
 * binding through the data binding library, which builds the layout-specific subclass and fills
 * each final view field through the constructor. The three variables hold a VAT flag, a click
 * listener and a shop model, and each getter returns whatever is stored in its field.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.MallNestedScrollView;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.ShSwitchView;
import com.ralvomex.xlibs.widget.md.MaterialRelativeLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

/**
 * Abstract so callers can hold this type while the data binding library supplies the
 * implementation for the order confirm layout.
 */
public abstract class MallActivityOrderConfirmBinding extends ViewDataBinding {

    @NonNull
    public final TextView addressDetail;
    @NonNull
    public final ImageView addressImg;
    @NonNull
    public final TextView addressMobile;
    @NonNull
    public final TextView addressUserName;
    @NonNull
    public final MaterialTextView buyNow;
    @NonNull
    public final LinearLayout buyNowLayout;
    @NonNull
    public final DeleteEditText buyValidity;
    @NonNull
    public final ImageView checked;
    @NonNull
    public final LinearLayout contentView;
    @NonNull
    public final TextView getInvoiceHeader;
    @NonNull
    public final LinearLayout getInvoiceHeaderLayout;
    @NonNull
    public final TextView goodsFreight;
    @NonNull
    public final DeleteEditText invoiceHeaderName;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final LinearLayout layoutFreight;
    @NonNull
    public final MaterialTextView mallPayAlipay;
    @NonNull
    public final MaterialTextView mallPayWechat;
    @NonNull
    public final ShSwitchView mallSwitch;
    @NonNull
    public final TextView noteDescription;
    @NonNull
    public final LinearLayout noteDescriptionLayout;
    @NonNull
    public final NetImageView orderImg;
    @NonNull
    public final TextView orderName;
    @NonNull
    public final TextView packageName;
    @NonNull
    public final MaterialRelativeLayout receiveAddress;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final MallNestedScrollView scrollView;
    @NonNull
    public final MaterialTextView selectAddress;
    @NonNull
    public final TextView totalPrice;
    @NonNull
    public final TextView totalPriceBlack;
    /**
     * Protected and marked bindable so the subclass setter can store the value and raise a change
     * for it; the field is null until a value is stored.
     */
    @Bindable
    protected Boolean mGoodsVat;
    /**
     * The listener held here is what getClick returns; it is null until a value is stored.
     */
    @Bindable
    protected View.OnClickListener mClick;
    /**
     * Shop model read back by getShop, which returns null before any value is stored.
     */
    @Bindable
    protected ShopModel mShop;

    /**
     * The view arguments arrive in the same order as the fields, and since each field is final,
     * this constructor is the only place they are assigned. _localFieldCount sizes the parent's
     * table of observed fields.
     */
    protected MallActivityOrderConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView addressDetail
        , ImageView addressImg
        , TextView addressMobile
        , TextView addressUserName
        , MaterialTextView buyNow
        , LinearLayout buyNowLayout
        , DeleteEditText buyValidity
        , ImageView checked
        , LinearLayout contentView
        , TextView getInvoiceHeader
        , LinearLayout getInvoiceHeaderLayout
        , TextView goodsFreight
        , DeleteEditText invoiceHeaderName
        , LinearLayout layout
        , LinearLayout layoutFreight
        , MaterialTextView mallPayAlipay
        , MaterialTextView mallPayWechat
        , ShSwitchView mallSwitch
        , TextView noteDescription
        , LinearLayout noteDescriptionLayout
        , NetImageView orderImg
        , TextView orderName
        , TextView packageName
        , MaterialRelativeLayout receiveAddress
        , RecyclerView recyclerview
        , MallNestedScrollView scrollView
        , MaterialTextView selectAddress
        , TextView totalPrice
        , TextView totalPriceBlack
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressDetail = addressDetail;
        this.addressImg = addressImg;
        this.addressMobile = addressMobile;
        this.addressUserName = addressUserName;
        this.buyNow = buyNow;
        this.buyNowLayout = buyNowLayout;
        this.buyValidity = buyValidity;
        this.checked = checked;
        this.contentView = contentView;
        this.getInvoiceHeader = getInvoiceHeader;
        this.getInvoiceHeaderLayout = getInvoiceHeaderLayout;
        this.goodsFreight = goodsFreight;
        this.invoiceHeaderName = invoiceHeaderName;
        this.layout = layout;
        this.layoutFreight = layoutFreight;
        this.mallPayAlipay = mallPayAlipay;
        this.mallPayWechat = mallPayWechat;
        this.mallSwitch = mallSwitch;
        this.noteDescription = noteDescription;
        this.noteDescriptionLayout = noteDescriptionLayout;
        this.orderImg = orderImg;
        this.orderName = orderName;
        this.packageName = packageName;
        this.receiveAddress = receiveAddress;
        this.recyclerview = recyclerview;
        this.scrollView = scrollView;
        this.selectAddress = selectAddress;
        this.totalPrice = totalPrice;
        this.totalPriceBlack = totalPriceBlack;
    }

    /**
     * Body supplied by the layout-specific subclass; getGoodsVat only reads mGoodsVat and does not
     * call back into the subclass.
     */
    public abstract void setGoodsVat(@Nullable Boolean goodsVat);

    @Nullable
    public Boolean getGoodsVat() {
        return mGoodsVat;
    }

    /**
     * Like setGoodsVat, the body lives in the subclass, and getClick reads mClick directly.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    /**
     * Implemented by the subclass; getShop returns the mShop field rather than calling into it.
     */
    public abstract void setShop(@Nullable ShopModel shop);

    @Nullable
    public ShopModel getShop() {
        return mShop;
    }

    /**
     * Uses the default binding component set on DataBindingUtil; with attachToRoot true, the
     * inflated layout is added to root.
     */
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MallActivityOrderConfirmBinding>inflateInternal(inflater, R.layout.mall_activity_order_confirm, root, attachToRoot, component);
    }
    /**
     * No parent is given and attachToRoot is false, so the caller must add the returned root view
     * to a hierarchy.
     */
    @NonNull
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MallActivityOrderConfirmBinding>inflateInternal(inflater, R.layout.mall_activity_order_confirm, null, false, component);
    }
    /**
     * Attaches to a view already inflated from the order confirm layout, using the default
     * component.
     */
    public static MallActivityOrderConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallActivityOrderConfirmBinding bind(@NonNull View view, @Nullable Object component) {
        return (MallActivityOrderConfirmBinding)bind(component, view, R.layout.mall_activity_order_confirm);
    }
}
