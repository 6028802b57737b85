/*
 * Binds a shop item row. It holds the root LinearLayout and three TextViews, and copies a
 * ShopModel's goods name, price and sale count into them. setShop, or a change reported by the
 * model, sets a dirty bit and requests a rebind. executeBindings then reads and clears the bits
 * under the object lock, and rewrites all three texts whenever the shop bit or the invalidate-all
 * bit is set. The image view is located by id and handed to the parent, and no value is bound to
 * it here.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class MallFragmentShopItemsBindingImpl extends MallFragmentShopItemsBinding {

    /**
     * There are no included layouts, so sIncludes stays null. sViewsWithIds lists the views that
     * mapBindings finds by id rather than by tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 4 comes after the four tagged views in slots 0–3, which is why mapBindings is asked
        // for 5 slots.
        sViewsWithIds.put(R.id.mall_item_img, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public MallFragmentShopItemsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 5-element array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MallFragmentShopItemsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; setShop uses slot 0 for the ShopModel.
        super(bindingComponent, root, 1
                , (com.ralvomex.xlibs.widget.NetImageView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each tag is reset to null once its view has been taken from the array.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit, so the first executeBindings fills every text even before a
        // shop is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so a pending shop bit is replaced by 0x2. That
            // still passes the 0x3 mask in executeBindings, so all texts are refreshed anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.ShopModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(@Nullable com.ralvomex.mall.model.ShopModel Shop) {
        // Moves the listener in slot 0 to the new model, so that model's later change
        // notifications arrive in onFieldChange.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.ShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.ShopModel Shop, int fieldId) {
        // Only fieldId 0 marks the shop dirty; a notification with any other field id returns
        // false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under the same lock, so a bit set by a concurrent
            // setter is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopGoodsName = null;
        java.lang.String shopGoodsSaleNum = null;
        java.lang.String shopGoodsPrice = null;
        com.ralvomex.mall.model.ShopModel mShop = this.mShop;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null shop all three strings stay null, and the views are given null text.
                if (mShop != null) {
                    // read Shop.goodsName
                    shopGoodsName = mShop.getGoodsName();
                    // read Shop.goodsSaleNum
                    shopGoodsSaleNum = mShop.getGoodsSaleNum();
                    // read Shop.goodsPrice
                    shopGoodsPrice = mShop.getGoodsPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Price goes to mboundView2 and sale count to mboundView3, which is not the order in
            // which the getters are read.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, shopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, shopGoodsPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, shopGoodsSaleNum);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Shop
        flag 1 (0x2L): null
    flag mapping end*/
}
