/*
 * Declares the typed binding for the order goods-list item layout. It holds a bindable
 * OrderShopModel and a click listener, exposes five views as final fields (a divider plus four
 * bound views), and offers static inflate and bind entry points. The overloads without a component
 * forward to the deprecated ones, using DataBindingUtil's default component. Those inflate or bind
 * R.layout.mall_item_order_goods_list, and the concrete subclass implements setShop and setClick.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.bs.cloud.R;

public abstract class MallItemOrderGoodsListBinding extends ViewDataBinding {

    @Bindable
    protected com.ralvomex.mall.model.OrderShopModel mShop;
    @Bindable
    protected android.view.View.OnClickListener mClick;

    /**
     * The subclass supplies its observed-field count and the views pulled from the inflated
     * layout. The view fields are final, so they cannot be re-pointed after construction.
     */
    protected MallItemOrderGoodsListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View divider, com.ralvomex.xlibs.widget.NetImageView orderImg, android.widget.TextView orderName, android.widget.TextView packageName
        , android.widget.TextView referee) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.orderImg = orderImg;
        this.orderName = orderName;
        this.packageName = packageName;
        this.referee = referee;
    }
    /**
     * Left abstract so the implementation can register the model for change tracking before
     * storing it. getShop simply returns the stored value.
     */
    public abstract void setShop(com.ralvomex.mall.model.OrderShopModel Shop);
    public com.ralvomex.mall.model.OrderShopModel getShop() {
        return mShop;
    }
    public abstract void setClick(android.view.View.OnClickListener Click);
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }
    /**
     * The divider is passed in like the others but receives no binding values.
     */
    public final android.view.View divider;
    public final com.ralvomex.xlibs.widget.NetImageView orderImg;
    public final android.widget.TextView orderName;
    public final android.widget.TextView packageName;
    public final android.widget.TextView referee;
    /**
     * With attachToRoot true the row is added to root. With false, root only supplies layout
     * params, as a list adapter needs.
     */
    public static MallItemOrderGoodsListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderGoodsListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (MallItemOrderGoodsListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_order_goods_list, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent, so the row is not attached and gets no parent layout params.
     */
    public static MallItemOrderGoodsListBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderGoodsListBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        return (MallItemOrderGoodsListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_order_goods_list, null, false, bindingComponent);
    }
    /**
     * The view must come from mall_item_order_goods_list, since that layout id is what the
     * deprecated overload binds against.
     */
    public static MallItemOrderGoodsListBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemOrderGoodsListBinding bind(android.view.View view, Object bindingComponent) {
        return (MallItemOrderGoodsListBinding)bind(bindingComponent, view, R.layout.mall_item_order_goods_list);
    }
}
