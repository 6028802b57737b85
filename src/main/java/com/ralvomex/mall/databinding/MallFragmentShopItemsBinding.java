/*
 * Binds a ShopModel to three text views in a list-item layout, showing the goods name, price and
 * sale count. The constructor maps the views out of the root, then marks everything dirty so the
 * first rebind fills all three texts. After that, setShop or a change notification from the
 * registered model sets a dirty bit and requests a rebind. executeBindings then takes and clears
 * those bits under the instance lock before writing text. The static inflate and bind helpers
 * build the binding, and bind rejects a root without this layout's tag.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.R;

public class MallFragmentShopItemsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps mall_item_img to slot 4 so mapBindings can place the image view, which has no bound
     * expression, after the tagged views in slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mall_item_img, 4);
    }
    // views
    public final NetImageView mallItemImg;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    // variables
    private ShopModel mShop;

    /**
     * Bit 0x1 marks a shop change and bit 0x2 a full invalidation; starting at -1 sets every bit,
     * so hasPendingBindings is true until the first binding pass.
     */
    private long mDirtyFlags = -1L;

    public MallFragmentShopItemsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 holds the ShopModel registered in
        // setShop.
        super(bindingComponent, root, 1);
        // The array size of 5 covers indices 0 through 4, one for each mapped view.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mallItemImg = (NetImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Without this, the first pass would find no dirty bits and the text views would keep
        // their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces rather than ORs the bits; 0x2 alone still passes the 0x3 mask in
                // executeBindings, so all three texts are rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 2 is accepted; any other id returns false. A non-ShopModel value for id 2 fails
        // the cast.
        if (2 == variableId) {
            setShop((ShopModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShop(ShopModel Shop) {
        // Moves the slot-0 observer to the new model (or drops it for null), so later changes on
        // the model reach onFieldChange with localFieldId 0.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ShopModel getShop() {
        return mShop;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((ShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the shop dirty; notifications for any other id return false
            // and trigger no rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change arriving mid-pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopGoodsName = null;
        java.lang.String shopGoodsSaleNum = null;
        java.lang.String shopGoodsPrice = null;
        com.ralvomex.mall.model.ShopModel shop = mShop;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null shop the three strings stay null, and null is what each setText call
                // receives.
                if (shop != null) {
                    // read shop.goodsName
                    shopGoodsName = shop.getGoodsName();
                    // read shop.goodsSaleNum
                    shopGoodsSaleNum = shop.getGoodsSaleNum();
                    // read shop.goodsPrice
                    shopGoodsPrice = shop.getGoodsPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, shopGoodsName);
            TextViewBindingAdapter.setText(this.mboundView2, shopGoodsPrice);
            TextViewBindingAdapter.setText(this.mboundView3, shopGoodsSaleNum);
        }
    }

    public static MallFragmentShopItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MallFragmentShopItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MallFragmentShopItemsBinding>inflate(inflater, com.ralvomex.mall.R.layout.mall_fragment_shop_items, root, attachToRoot, bindingComponent);
    }
    public static MallFragmentShopItemsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MallFragmentShopItemsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the layout-tag check still applies.
        return bind(inflater.inflate(com.ralvomex.mall.R.layout.mall_fragment_shop_items, null, false), bindingComponent);
    }
    public static MallFragmentShopItemsBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MallFragmentShopItemsBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag, including a null tag, throws before any
        // binding is built.
        if (!"layout/mall_fragment_shop_items_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallFragmentShopItemsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}
