/*
 * Declares the binding for the shopping-cart row layout mall_item_mall_car: public final
 * references to its thirteen views, the bindable MallCarModel field, and static factories that
 * inflate or bind that layout. Every factory funnels into ViewDataBinding.inflateInternal or bind
 * with the same layout id and casts the result to this type. The concrete subclass supplies
 * setShop, which is how the row's data is pushed in.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.MallCarModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public abstract class MallItemMallCarBinding extends ViewDataBinding {
    @Bindable
    protected MallCarModel mShop;


    /**
     * The view references are final and set once in the constructor from the mapped bindings, so
     * they stay fixed for the life of the binding.
     */
    public final TextView amount;
    public final ImageView goodNumAdd;
    public final ImageView goodNumReduce;
    public final TextView invalid;
    public final RelativeLayout itemContent;
    public final MaterialTextView itemDelete;
    public final LinearLayout itemLayout;
    public final NetImageView mallItemImg;
    public final TextView mallItemName;
    public final TextView mallItemPrice;
    public final TextView mallItemSpec;
    public final TextView referee;
    public final ImageView selectBtn;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve. The subclass
     * passes 1 for the shop.
     */
    protected MallItemMallCarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView amount, ImageView goodNumAdd, ImageView goodNumReduce, TextView invalid, RelativeLayout itemContent, MaterialTextView itemDelete, LinearLayout itemLayout, NetImageView mallItemImg, TextView mallItemName, TextView mallItemPrice, TextView mallItemSpec, TextView referee, ImageView selectBtn) {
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
    /**
     * The implementation must register the model for change notices and schedule a rebind. Storing
     * the field alone would not refresh the views.
     */
    public abstract void setShop(MallCarModel Shop);
    public MallCarModel getShop() {
        return mShop;
    }

    /**
     * Uses the default component from DataBindingUtil. With attachToRoot false, root only supplies
     * layout params and the row is not added to it.
     */
    public static MallItemMallCarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Kept for callers that pass their own binding component.
     */
    @Deprecated
    public static MallItemMallCarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (MallItemMallCarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_mall_car, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the row has no layout params from a container until one is
     * added.
     */
    public static MallItemMallCarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemMallCarBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (MallItemMallCarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mall_item_mall_car, null, false, bindingComponent);
    }
    /**
     * Binds an existing view that must already be an inflated mall_item_mall_car layout; the cast
     * fails for a binding of another type.
     */
    public static MallItemMallCarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallItemMallCarBinding bind(View view, Object bindingComponent) {
        return (MallItemMallCarBinding)bind(bindingComponent, view, R.layout.mall_item_mall_car);
    }
}
