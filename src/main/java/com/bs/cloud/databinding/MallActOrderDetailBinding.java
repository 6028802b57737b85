/*
 * Declares the binding for the mall_act_order_detail layout: a bindable OrderModel, twenty-five
 * public view references, and static factories that inflate or bind the layout. The references are
 * fixed by the protected constructor, so a concrete subclass locates the views and passes them in.
 * setBean is left abstract for that subclass to store the model and schedule a rebind. Callers
 * reach the views through these fields and get a binding from inflate or bind rather than by
 * constructing one.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bs.cloud.R;

public abstract class MallActOrderDetailBinding extends android.databinding.ViewDataBinding {
    /**
     * Holds the model stored by the subclass's setBean; getBean returns it as is, and it is null
     * until a model is set.
     */
    @Bindable
    protected com.ralvomex.mall.model.OrderModel mBean;

    /**
     * Each view field is final and public and is assigned once in the constructor, so it points at
     * the same view for the binding's whole life. It is null only if the subclass passes null.
     */
    public final com.ralvomex.xlibs.widget.DeleteEditText buyValidity;
    public final android.widget.TextView noteDescription;
    public final android.widget.LinearLayout noteDescriptionLayout;
    public final android.widget.RelativeLayout orderAddress;
    public final android.widget.ImageView orderAddressImg;
    public final android.widget.TextView orderAddressNo;
    public final android.widget.TextView orderAddressTitle;
    public final android.widget.RelativeLayout orderExp;
    public final android.widget.ImageView orderExpImg;
    public final android.widget.TextView orderExpNo;
    public final android.widget.TextView orderExpTitle;
    public final android.widget.TextView orderExtar;
    public final com.ralvomex.xlibs.widget.NetImageView orderImg;
    public final android.widget.TextView orderInvoce;
    public final com.ralvomex.xlibs.widget.md.MaterialTextView orderLeftBtn;
    public final com.ralvomex.xlibs.widget.md.MaterialTextView orderRightBtn;
    public final android.widget.TextView orderShopName;
    public final android.widget.TextView orderShopNum;
    public final android.widget.TextView orderShopPrice;
    public final android.widget.TextView orderState;
    public final android.widget.LinearLayout orderStateLayout;
    public final android.widget.TextView orderSurplusTime;
    public final android.widget.TextView packageName;
    public final android.support.v7.widget.RecyclerView recyclerview;
    public final com.ralvomex.xlibs.widget.MallNestedScrollView scrollView;

    /**
     * Arguments are positional and many share a type (thirteen TextViews, two ImageViews, two
     * RelativeLayouts, two LinearLayouts, two MaterialTextViews). An out-of-order call therefore
     * still compiles but wires the wrong view into a field.
     */
    protected MallActOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralvomex.xlibs.widget.DeleteEditText buyValidity
        , android.widget.TextView noteDescription
        , android.widget.LinearLayout noteDescriptionLayout
        , android.widget.RelativeLayout orderAddress
        , android.widget.ImageView orderAddressImg
        , android.widget.TextView orderAddressNo
        , android.widget.TextView orderAddressTitle
        , android.widget.RelativeLayout orderExp
        , android.widget.ImageView orderExpImg
        , android.widget.TextView orderExpNo
        , android.widget.TextView orderExpTitle
        , android.widget.TextView orderExtar
        , com.ralvomex.xlibs.widget.NetImageView orderImg
        , android.widget.TextView orderInvoce
        , com.ralvomex.xlibs.widget.md.MaterialTextView orderLeftBtn
        , com.ralvomex.xlibs.widget.md.MaterialTextView orderRightBtn
        , android.widget.TextView orderShopName
        , android.widget.TextView orderShopNum
        , android.widget.TextView orderShopPrice
        , android.widget.TextView orderState
        , android.widget.LinearLayout orderStateLayout
        , android.widget.TextView orderSurplusTime
        , android.widget.TextView packageName
        , android.support.v7.widget.RecyclerView recyclerview
        , com.ralvomex.xlibs.widget.MallNestedScrollView scrollView
        ) {
        // _localFieldCount tells the base class how many observable fields the subclass may
        // register; the view assignments follow in the same order as the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.buyValidity = buyValidity;
        this.noteDescription = noteDescription;
        this.noteDescriptionLayout = noteDescriptionLayout;
        this.orderAddress = orderAddress;
        this.orderAddressImg = orderAddressImg;
        this.orderAddressNo = orderAddressNo;
        this.orderAddressTitle = orderAddressTitle;
        this.orderExp = orderExp;
        this.orderExpImg = orderExpImg;
        this.orderExpNo = orderExpNo;
        this.orderExpTitle = orderExpTitle;
        this.orderExtar = orderExtar;
        this.orderImg = orderImg;
        this.orderInvoce = orderInvoce;
        this.orderLeftBtn = orderLeftBtn;
        this.orderRightBtn = orderRightBtn;
        this.orderShopName = orderShopName;
        this.orderShopNum = orderShopNum;
        this.orderShopPrice = orderShopPrice;
        this.orderState = orderState;
        this.orderStateLayout = orderStateLayout;
        this.orderSurplusTime = orderSurplusTime;
        this.packageName = packageName;
        this.recyclerview = recyclerview;
        this.scrollView = scrollView;
    }
    /**
     * This is abstract, so storing the model and refreshing the views is up to the subclass; the
     * base only exposes mBean through getBean.
     */
    public abstract void setBean(@Nullable com.ralvomex.mall.model.OrderModel Bean);

    @Nullable
    public com.ralvomex.mall.model.OrderModel getBean() {
        return mBean;
    }

    @NonNull
    public static MallActOrderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component on to the deprecated overload below.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActOrderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is typed as a plain Object here; both inflate paths end in inflateInternal
        // with the same layout id.
        return ViewDataBinding.<MallActOrderDetailBinding>inflateInternal(inflater, R.layout.mall_act_order_detail, root, attachToRoot, component);
    }
    @NonNull
    public static MallActOrderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActOrderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller must add the returned root view to
        // a hierarchy itself.
        return ViewDataBinding.<MallActOrderDetailBinding>inflateInternal(inflater, R.layout.mall_act_order_detail, null, false, component);
    }
    @NonNull
    public static MallActOrderDetailBinding bind(@NonNull android.view.View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallActOrderDetailBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The result is cast to this type, so view should be the root of a mall_act_order_detail
        // layout.
        return (MallActOrderDetailBinding)bind(component, view, R.layout.mall_act_order_detail);
    }
}
