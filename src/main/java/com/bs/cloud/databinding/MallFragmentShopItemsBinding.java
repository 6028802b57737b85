/*
 * Declares the typed binding for the mall_fragment_shop_items layout. It exposes the one image
 * view field, holds the bindable ShopModel, and offers static factories that inflate the layout or
 * attach to an existing view. A concrete subclass implements setShop.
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

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.R;

public abstract class MallFragmentShopItemsBinding extends ViewDataBinding {
    @NonNull
    public final NetImageView mallItemImg;
    /**
     * Holds whatever the subclass's setShop last stored; getShop returns it, possibly null.
     */
    @Bindable
    protected ShopModel mShop;

    protected MallFragmentShopItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NetImageView mallItemImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mallItemImg = mallItemImg;
    }

    /**
     * Implementations store the shop in mShop.
     */
    public abstract void setShop(@Nullable ShopModel shop);

    @Nullable
    public ShopModel getShop() {
        return mShop;
    }

    @NonNull
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent registered through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // Inflates the layout under root, adds it to root only when attachToRoot is true, and
        // returns its binding.
        return ViewDataBinding.<MallFragmentShopItemsBinding>inflateInternal(inflater, R.layout.mall_fragment_shop_items,
            root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MallFragmentShopItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // The view is inflated with no parent, so no layout params from a container are applied.
        return ViewDataBinding.<MallFragmentShopItemsBinding>inflateInternal(inflater, R.layout.mall_fragment_shop_items,
            null, false, bindingComponent);
    }

    public static MallFragmentShopItemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MallFragmentShopItemsBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Returns the binding for a view that was already inflated from this layout.
        return (MallFragmentShopItemsBinding)bind(bindingComponent, view, R.layout.mall_fragment_shop_items);
    }
}
