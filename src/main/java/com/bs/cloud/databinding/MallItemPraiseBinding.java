/*
 * Declares the typed binding for the mall_item_praise layout. It holds one bindable
 * OrderPraiseModel, seven view references fixed in the constructor, and static inflate and bind
 * entry points. The overloads without a component forward to the deprecated ones with
 * DataBindingUtil's default component. A subclass implements setOrder, while getOrder returns the
 * stored model.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.bs.cloud.R;

public abstract class MallItemPraiseBinding extends ViewDataBinding {

    @Bindable
    protected com.ralvomex.mall.model.OrderPraiseModel mOrder;

    /**
     * The subclass passes its observed-field count and the seven views it pulled from the inflated
     * layout, in this parameter order.
     */
    protected MallItemPraiseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText edit, android.widget.TextView mallItemSpec, com.ralvomex.xlibs.widget.NetImageView orderImg, android.widget.TextView orderName
        , android.widget.RatingBar ratingBar1, android.widget.TextView referee, android.widget.TextView tip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edit = edit;
        this.mallItemSpec = mallItemSpec;
        this.orderImg = orderImg;
        this.orderName = orderName;
        this.ratingBar1 = ratingBar1;
        this.referee = referee;
        this.tip = tip;
    }
    /**
     * Abstract so the implementation can observe the model and schedule a rebind. There is no
     * click variable in this binding.
     */
    public abstract void setOrder(com.ralvomex.mall.model.OrderPraiseModel Order);
    public com.ralvomex.mall.model.OrderPraiseModel getOrder() {
        return mOrder;
    }
    /**
     * Final view references give direct access to the edit text, the rating bar and the labels
     * without further lookups.
     */
    public final android.widget.EditText edit;
    public final android.widget.TextView mallItemSpec;
    public final com.ralvomex.xlibs.widget.NetImageView orderImg;
    public final android.widget.TextView orderName;
    public final android.widget.RatingBar ratingBar1;
    public final android.widget.TextView referee;
    public final android.widget.TextView tip;
    /**
     * With attachToRoot true the row joins root. Otherwise root only provides layout params.
     */
    public static MallItemPraiseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemPraiseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (MallItemPraiseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_praise, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so nothing is attached and no parent layout params apply.
     */
    public static MallItemPraiseBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemPraiseBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        return (MallItemPraiseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_praise, null, false, bindingComponent);
    }
    /**
     * The view passed in must come from mall_item_praise, the layout id the deprecated overload
     * binds against.
     */
    public static MallItemPraiseBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemPraiseBinding bind(android.view.View view, Object bindingComponent) {
        return (MallItemPraiseBinding)bind(bindingComponent, view, R.layout.mall_item_praise);
    }
}
