/*
 * Declares the binding for the mall_item_goods_address layout. It keeps final references to the
 * layout's twelve views, holds the GoodsAddressModel to display, and offers static factories that
 * inflate the layout or attach to an existing view. Each shorter factory fills in
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload that takes the
 * component. That overload asks ViewDataBinding.inflateInternal or bind for an instance tied to
 * R.layout.mall_item_goods_address. Storing the model and scheduling the view refresh are left to
 * setBean in a subclass.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.GoodsAddressModel;
import com.bs.cloud.R;

public abstract class MallItemGoodsAddressBinding extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final TextView goodsAddressAddress;
    @NonNull
    public final TextView goodsAddressAddress1;
    @NonNull
    public final TextView goodsAddressAddress2;
    @NonNull
    public final TextView goodsAddressDefault;
    @NonNull
    public final RelativeLayout goodsAddressItem;
    @NonNull
    public final TextView goodsAddressMobile;
    @NonNull
    public final TextView goodsAddressName;
    @NonNull
    public final ImageView goodsIschoosed;
    @NonNull
    public final TextView itemDelete;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final View line;
    /**
     * Holds the last model passed to setBean; it is null until one is set, and getBean returns it
     * as stored.
     */
    @Bindable
    protected GoodsAddressModel mBean;

    /**
     * Subclasses pass each view already cast from the mapped array, in field order.
     * _localFieldCount tells the parent how many observable slots to track.
     */
    protected MallItemGoodsAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , TextView goodsAddressAddress
        , TextView goodsAddressAddress1
        , TextView goodsAddressAddress2
        , TextView goodsAddressDefault
        , RelativeLayout goodsAddressItem
        , TextView goodsAddressMobile
        , TextView goodsAddressName
        , ImageView goodsIschoosed
        , TextView itemDelete
        , LinearLayout itemLayout
        , View line
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.goodsAddressAddress = goodsAddressAddress;
        this.goodsAddressAddress1 = goodsAddressAddress1;
        this.goodsAddressAddress2 = goodsAddressAddress2;
        this.goodsAddressDefault = goodsAddressDefault;
        this.goodsAddressItem = goodsAddressItem;
        this.goodsAddressMobile = goodsAddressMobile;
        this.goodsAddressName = goodsAddressName;
        this.goodsIschoosed = goodsIschoosed;
        this.itemDelete = itemDelete;
        this.itemLayout = itemLayout;
        this.line = line;
    }

    @NonNull
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater rules: with true the inflated row is added to root,
        // and with false root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallItemGoodsAddressBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of inflating a new one, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MallItemGoodsAddressBinding>inflateInternal(inflater, R.layout.mall_item_goods_address, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static MallItemGoodsAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root is not attached and the caller must add it
        // to a container.
        return ViewDataBinding.<MallItemGoodsAddressBinding>inflateInternal(inflater, R.layout.mall_item_goods_address, null, false, component);
    }

    @NonNull
    @Deprecated
    public static MallItemGoodsAddressBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on bind returning the binding that belongs to this layout id.
        return (MallItemGoodsAddressBinding)bind(component, view, R.layout.mall_item_goods_address);
    }

    public GoodsAddressModel getBean() {
        return mBean;
    }

    /**
     * Implementations store the model, which may be null, and request a rebind.
     */
    public abstract void setBean(@Nullable GoodsAddressModel Bean);
}
