/*
 * Declares the binding for the mall_act_add_new_goods_address layout. It has seven public final
 * view fields (two TextViews, three DeleteEditText inputs, a ShSwitchView and a LinearLayout) and
 * two bindable variables: a GoodsAddressModel in mBean and a click listener in mClick. A subclass
 * supplies the views through the constructor and implements setBean and setClick. The static
 * inflate and bind overloads build or attach a binding through ViewDataBinding, always against
 * mall_act_add_new_goods_address, and use the default DataBindingUtil component when none is
 * passed.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralvomex.mall.model.GoodsAddressModel;

public abstract class MallActAddNewGoodsAddressBinding extends ViewDataBinding {

    /**
     * Read through getBean; only the subclass's setBean writes it.
     */
    @Bindable
    protected GoodsAddressModel mBean;
    /**
     * Read through getClick; only the subclass's setClick writes it.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * The views arrive already cast and are assigned to the final fields declared further down.
     * _localFieldCount goes straight to ViewDataBinding.
     */
    protected MallActAddNewGoodsAddressBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView addGoodsAddressArea, com.ralvomex.xlibs.widget.DeleteEditText addGoodsAddressDetail
        , com.ralvomex.xlibs.widget.DeleteEditText addGoodsAddressMobile, com.ralvomex.xlibs.widget.DeleteEditText addGoodsAddressName
        , com.ralvomex.xlibs.widget.ShSwitchView defaultAddress, android.widget.LinearLayout goodsAddressSetDefault
        , android.widget.TextView temp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addGoodsAddressArea = addGoodsAddressArea;
        this.addGoodsAddressDetail = addGoodsAddressDetail;
        this.addGoodsAddressMobile = addGoodsAddressMobile;
        this.addGoodsAddressName = addGoodsAddressName;
        this.defaultAddress = defaultAddress;
        this.goodsAddressSetDefault = goodsAddressSetDefault;
        this.temp = temp;
    }
    public GoodsAddressModel getBean() {
        return mBean;
    }

    /**
     * Left to the subclass; the annotation allows null.
     */
    public abstract void setBean(@Nullable GoodsAddressModel Bean);
    public View.OnClickListener getClick() {
        return mClick;
    }
    @NonNull
    public final android.widget.TextView addGoodsAddressArea;
    @NonNull
    public final com.ralvomex.xlibs.widget.DeleteEditText addGoodsAddressDetail;
    @NonNull
    public final com.ralvomex.xlibs.widget.DeleteEditText addGoodsAddressMobile;
    @NonNull
    public final com.ralvomex.xlibs.widget.DeleteEditText addGoodsAddressName;
    @NonNull
    public final com.ralvomex.xlibs.widget.ShSwitchView defaultAddress;
    @NonNull
    public final android.widget.LinearLayout goodsAddressSetDefault;
    @NonNull
    public final android.widget.TextView temp;

    /**
     * Like setBean, left to the subclass; the listener may be null.
     */
    public abstract void setClick(@Nullable android.view.View.OnClickListener Click);

    @NonNull
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default DataBindingComponent and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates mall_act_add_new_goods_address and adds it to root only when attachToRoot is
        // true; root may be null.
        return ViewDataBinding.<MallActAddNewGoodsAddressBinding>inflateInternal(inflater, com.bs.cloud.R.layout.mall_act_add_new_goods_address, root, attachToRoot, component);
    }
    @NonNull
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActAddNewGoodsAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached, so the caller places the returned root view itself.
        return ViewDataBinding.<MallActAddNewGoodsAddressBinding>inflateInternal(inflater, com.bs.cloud.R.layout.mall_act_add_new_goods_address, null, false, component);
    }
    @NonNull
    public static MallActAddNewGoodsAddressBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActAddNewGoodsAddressBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only for a view inflated from mall_act_add_new_goods_address.
        return (MallActAddNewGoodsAddressBinding)bind(component, view, com.bs.cloud.R.layout.mall_act_add_new_goods_address);
    }
}
