/*
 * Declares the binding for the mall_item_goods_promotion layout. It keeps final references to the
 * layout's thirteen views, holds a GoodsPromotionBean and a URL string as bindable values, and
 * offers static factories to inflate the layout or bind an existing view. The short factories add
 * DataBindingUtil.getDefaultComponent() and forward to deprecated overloads. Those overloads pass
 * R.layout.mall_item_goods_promotion to ViewDataBinding.inflateInternal or bind. Subclasses supply
 * setShop and setUrl, which decide how the two values reach the views.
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

import com.ralvomex.mall.model.GoodsPromotionBean;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public abstract class MallItemGoodsPromotionBinding extends ViewDataBinding {

    @NonNull
    public final TextView amount;
    @NonNull
    public final ImageView goodNumAdd;
    @NonNull
    public final ImageView goodNumReduce;
    @NonNull
    public final TextView invalid;
    @NonNull
    public final RelativeLayout itemContent;
    /**
     * These fields are typed as the xlibs widget classes, MaterialTextView and NetImageView,
     * rather than the platform classes, so callers get them without casting.
     */
    @NonNull
    public final MaterialTextView itemDelete;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final NetImageView mallItemImg;
    @NonNull
    public final TextView mallItemName;
    @NonNull
    public final TextView mallItemPrice;
    @NonNull
    public final TextView mallItemSpec;
    @NonNull
    public final TextView referee;
    @NonNull
    public final ImageView selectBtn;
    /**
     * Both values are null until their setters run; getShop and getUrl return them as stored.
     */
    @Bindable
    protected GoodsPromotionBean mShop;
    @Bindable
    protected String mUrl;

    /**
     * Views arrive in the same order as the fields. _localFieldCount goes to the parent as the
     * number of observable slots.
     */
    protected MallItemGoodsPromotionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView amount
        , ImageView goodNumAdd
        , ImageView goodNumReduce
        , TextView invalid
        , RelativeLayout itemContent
        , MaterialTextView itemDelete
        , LinearLayout itemLayout
        , NetImageView mallItemImg
        , TextView mallItemName
        , TextView mallItemPrice
        , TextView mallItemSpec
        , TextView referee
        , ImageView selectBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amount = amount;
        this.goodNumAdd = goodNumAdd;
        this.goodNumReduce = goodNumReduce;
        this.invalid = invalid;
        this.itemContent = itemContent;
        this.itemDelete = itemDelete;
        this.itemLayout = itemLayout;
        this.mallItemImg = mallItemImg;
        this.mallItemName = mallItemName;
        this.mallItemPrice = mallItemPrice;
        this.mallItemSpec = mallItemSpec;
        this.referee = referee;
        this.selectBtn = selectBtn;
    }

    @NonNull
    public static MallItemGoodsPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated row is added to root; with false, root is used only
        // for layout parameters, as in LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallItemGoodsPromotionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallItemGoodsPromotionBinding bind(@NonNull View view) {
        // Wraps an already inflated view of this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MallItemGoodsPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MallItemGoodsPromotionBinding>inflateInternal(inflater, R.layout.mall_item_goods_promotion, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static MallItemGoodsPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root to a
        // container itself.
        return ViewDataBinding.<MallItemGoodsPromotionBinding>inflateInternal(inflater, R.layout.mall_item_goods_promotion, null, false, component);
    }

    @NonNull
    @Deprecated
    public static MallItemGoodsPromotionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes bind returns a binding of this class for the given layout id.
        return (MallItemGoodsPromotionBinding)bind(component, view, R.layout.mall_item_goods_promotion);
    }

    public GoodsPromotionBean getShop() {
        return mShop;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Both setters accept null; implementations decide how each value updates the views.
     */
    public abstract void setShop(@Nullable GoodsPromotionBean Shop);
    public abstract void setUrl(@Nullable String Url);
}
