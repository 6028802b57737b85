/*
 * Declares the typed binding for the mall_fragment_order_items layout. It exposes the layout's
 * views as public final fields, holds the bindable OrderModel, and offers static factories that
 * either inflate the layout or attach to an already inflated view. A concrete subclass fills the
 * fields and implements setBean.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public abstract class MallFragmentOrderItemsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final NetImageView orderImg;
    @NonNull
    public final MaterialTextView orderLeftBtn;
    @NonNull
    public final MaterialTextView orderRightBtn;
    @NonNull
    public final TextView orderShopName;
    @NonNull
    public final TextView orderShopNum;
    @NonNull
    public final TextView orderShopPrice;
    @NonNull
    public final TextView orderState;
    @NonNull
    public final TextView packageName;
    /**
     * Holds whatever setBean last stored; getBean returns it, possibly null.
     */
    @Bindable
    protected OrderModel mBean;

    /**
     * Stores the views in the given order. _localFieldCount is the number of observable slots the
     * subclass registers.
     */
    protected MallFragmentOrderItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout container, NetImageView orderImg, MaterialTextView orderLeftBtn,
        MaterialTextView orderRightBtn, TextView orderShopName, TextView orderShopNum,
        TextView orderShopPrice, TextView orderState, TextView packageName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.orderImg = orderImg;
        this.orderLeftBtn = orderLeftBtn;
        this.orderRightBtn = orderRightBtn;
        this.orderShopName = orderShopName;
        this.orderShopNum = orderShopNum;
        this.orderShopPrice = orderShopPrice;
        this.orderState = orderState;
        this.packageName = packageName;
    }

    public abstract void setBean(@Nullable OrderModel bean);

    @Nullable
    public OrderModel getBean() {
        return mBean;
    }

    @NonNull
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout under root and returns its binding. With
        // attachToRoot false, the inflated view uses root's layout params but is not added to it.
        return ViewDataBinding.<MallFragmentOrderItemsBinding>inflateInternal(inflater, R.layout.mall_fragment_order_items,
            root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MallFragmentOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // With a null parent, the inflated root gets no layout params from a container.
        return ViewDataBinding.<MallFragmentOrderItemsBinding>inflateInternal(inflater, R.layout.mall_fragment_order_items,
            null, false, bindingComponent);
    }

    public static MallFragmentOrderItemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MallFragmentOrderItemsBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Finds or creates the binding for a view that was already inflated from this layout.
        return (MallFragmentOrderItemsBinding)bind(bindingComponent, view, R.layout.mall_fragment_order_items);
    }
}
