/*
 * Declares the typed binding for the order-detail item layout. It holds a bindable OrderShopModel
 * and a click listener, exposes four bound views as final fields, and offers static inflate and
 * bind entry points. The entry points without a component parameter forward to the deprecated
 * overloads, passing DataBindingUtil's default component. Those overloads inflate or bind
 * R.layout.mall_item_order_detail, and a subclass supplies setShop and setClick.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.bs.cloud.R;

public abstract class MallItemOrderDetailBinding extends ViewDataBinding {

    @Bindable
    protected com.ralvomex.mall.model.OrderShopModel mShop;
    @Bindable
    protected android.view.View.OnClickListener mClick;

    /**
     * The subclass passes the views it pulled from the inflated layout plus its count of observed
     * local fields. The view fields are final, so they stay fixed for the binding's lifetime.
     */
    protected MallItemOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralvomex.xlibs.widget.NetImageView orderImg, android.widget.TextView orderName, android.widget.TextView packageName, android.widget.TextView referee) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderImg = orderImg;
        this.orderName = orderName;
        this.packageName = packageName;
        this.referee = referee;
    }
    /**
     * Abstract so the concrete binding can register the model for change tracking and mark itself
     * dirty. getShop returns the last value stored.
     */
    public abstract void setShop(com.ralvomex.mall.model.OrderShopModel Shop);
    public com.ralvomex.mall.model.OrderShopModel getShop() {
        return mShop;
    }
    public abstract void setClick(android.view.View.OnClickListener Click);
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }
    public final com.ralvomex.xlibs.widget.NetImageView orderImg;
    public final android.widget.TextView orderName;
    public final android.widget.TextView packageName;
    public final android.widget.TextView referee;
    /**
     * With attachToRoot true the row is added to root. With false, root only supplies layout
     * params.
     */
    public static MallItemOrderDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (MallItemOrderDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_order_detail, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the row is not attached and gets no parent layout params.
     */
    public static MallItemOrderDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderDetailBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        return (MallItemOrderDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_order_detail, null, false, bindingComponent);
    }
    /**
     * Binds an already inflated view, which must come from mall_item_order_detail, since that
     * layout id is what the deprecated overload passes.
     */
    public static MallItemOrderDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderDetailBinding bind(android.view.View view, Object bindingComponent) {
        return (MallItemOrderDetailBinding)bind(bindingComponent, view, R.layout.mall_item_order_detail);
    }
}
