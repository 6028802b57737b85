/*
 * Declares the binding for the order-confirmation row layout mall_item_order_confirm. It holds six
 * view references, a bindable ShopModel and a bindable click listener. The static inflate and bind
 * factories all reach ViewDataBinding.inflateInternal or bind with that one layout id and cast the
 * result to this type. Subclasses implement setClick and setShop to store the values and refresh
 * the views.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.R;

public abstract class MallItemOrderConfirmBinding extends ViewDataBinding {
    /**
     * Bindable click handler; subclasses write it in setClick and getClick returns it unchanged.
     */
    @Bindable
    protected android.view.View.OnClickListener mClick;
    /**
     * Bindable order data; subclasses write it in setShop.
     */
    @Bindable
    protected ShopModel mShop;


    /**
     * companyNameDivider is typed as a plain View, while orderImg uses NetImageView. Each field is
     * assigned once in the constructor.
     */
    public final TextView companyName;
    public final View companyNameDivider;
    public final NetImageView orderImg;
    public final TextView orderName;
    public final TextView packageName;
    public final TextView referee;

    /**
     * Passes the slot count to the base class before storing the views, so the base is ready
     * before any field is set.
     */
    protected MallItemOrderConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView companyName, View companyNameDivider, NetImageView orderImg, TextView orderName, TextView packageName, TextView referee) {
        super(_bindingComponent, _root, _localFieldCount);
        this.companyName = companyName;
        this.companyNameDivider = companyNameDivider;
        this.orderImg = orderImg;
        this.orderName = orderName;
        this.packageName = packageName;
        this.referee = referee;
    }
    /**
     * Declared abstract so each layout variant decides how the listener reaches its views.
     */
    public abstract void setClick(android.view.View.OnClickListener Click);
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }
    public abstract void setShop(ShopModel Shop);
    public ShopModel getShop() {
        return mShop;
    }

    /**
     * Takes the default binding component. root supplies layout params, and the row is added to
     * root only when attachToRoot is true.
     */
    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (MallItemOrderConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_order_confirm, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent and never attaches the row.
     */
    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (MallItemOrderConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_order_confirm, null, false, bindingComponent);
    }
    /**
     * The view must come from mall_item_order_confirm, or the cast to this type fails.
     */
    public static MallItemOrderConfirmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Overload that takes an explicit binding component instead of the default.
     */
    @Deprecated
    public static MallItemOrderConfirmBinding bind(View view, Object bindingComponent) {
        return (MallItemOrderConfirmBinding)bind(bindingComponent, view, R.layout.mall_item_order_confirm);
    }
}
