/*
 * Fills one goods-list item row, rooted in a RelativeLayout, from an OrderShopModel. setShop and
 * change callbacks from the observed shop set bit 0x1 in mDirtyFlags under the instance lock and
 * request a rebind. The constructor's invalidateAll sets bit 0x4. executeBindings takes and clears
 * the flags, and when either bit is present it re-reads all shop values and writes the six bound
 * views in one pass. The shop sits in local observation slot 0.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class MallItemOrderGoodsListBindingImpl extends MallItemOrderGoodsListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider has an id but no binding expression, so it only occupies slot 7. That makes
        // 8 slots for mapBindings.
        sViewsWithIds.put(R.id.divider, 7);
    }
    /**
     * Begins with every bit set until invalidateAll narrows it to 0x4. All access is under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Bound views with no public field: 5 gets the goods price and 6 the goods count.
     */
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;

    public MallItemOrderGoodsListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MallItemOrderGoodsListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field. The base constructor receives slot 7 as the divider, 1 as the
        // image, 3 as the name, 4 as the spec name and 2 as the referee view.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[7]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.orderImg.setTag(null);
        this.orderName.setTag(null);
        this.packageName.setTag(null);
        this.referee.setTag(null);
        setRootTag(root);
        // Queues the first bind, so views are filled even if setShop is never called: null text
        // everywhere and a GONE referee.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is inside mask 0x5, so this forces every view to be rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit waits for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 2 sets the shop and id 3 the listener. A wrong type throws ClassCastException, and
        // other ids return false without storing anything.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.OrderShopModel) variable);
        }
        else if (3 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(com.ralvomex.mall.model.OrderShopModel Shop) {
        // Moves observation in slot 0 to the new shop first, so the previous model's changes no
        // longer dirty this row.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 2, the same id setVariable maps to the shop, then schedules the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClick(View.OnClickListener Click) {
        // Stores the listener only, with no dirty bit and no rebind request.
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists here. Any other slot returns false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.OrderShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.OrderShopModel Shop, int fieldId) {
        // Field id 0 reuses bit 0x1, so any shop change refreshes every view.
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
        // Taking and zeroing the flags together keeps bits set mid-bind for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ShopSpecModelGoodsSpecName = null;
        java.lang.String ShopimageUrl = null;
        java.lang.String ShopGoodsPrice = null;
        java.lang.String ShopSellerName = null;
        java.lang.String ShopNum = null;
        java.lang.String ShopRefereevalue = null;
        // A single read of mShop keeps this pass consistent even if setShop runs concurrently.
        com.ralvomex.mall.model.OrderShopModel Shop = mShop;
        java.lang.String ShopGoodsName = null;
        int RefereeVISIBLEGONE = 0;

        // Either bit in mask 0x5 (0x1 shop, 0x4 invalidate) triggers a full re-read; otherwise
        // nothing is written.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null shop all strings stay null, and the empty-name check below hides the
                // referee.
                if (Shop != null) {
                    // read Shop.goodsSpecName
                    ShopSpecModelGoodsSpecName = Shop.getGoodsSpecName();
                    // read Shop.goodsName
                    ShopGoodsName = Shop.getGoodsName();
                    // read Shop.goodsImage
                    ShopimageUrl = Shop.getGoodsImage();
                    // read Shop.sellerName
                    ShopSellerName = Shop.sellerName;
                    // read Shop.goodsPrice
                    ShopGoodsPrice = Shop.getGoodsPrice();
                    // read Shop.goodsNum
                    ShopNum = Shop.getGoodsNum();
                }


                // read TextUtils.isEmpty(Shop.sellerName)
                boolean ShopRefereeisEmpty = android.text.TextUtils.isEmpty(ShopSellerName);
                // read Shop.sellerName + referee.getResources().getString(R.string.recmmend)
                ShopRefereevalue = ShopSellerName + referee.getResources().getString(R.string.recmmend);
            // Same mask as the enclosing test, and both branches yield the same ternary. For
            // example, "abc" gives VISIBLE plus "abc" and the recmmend string, while null or ""
            // gives GONE.
            if((dirtyFlags & 0x5L) != 0) {
                if(ShopRefereeisEmpty) {
                        dirtyFlags |= 0x10L;
                        // read TextUtils.isEmpty(Shop.sellerName) ? View.GONE : View.VISIBLE
                        RefereeVISIBLEGONE = ShopRefereeisEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                else {
                        dirtyFlags |= 0x8L;
                        // read TextUtils.isEmpty(Shop.sellerName) ? View.GONE : View.VISIBLE
                        RefereeVISIBLEGONE = ShopRefereeisEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, ShopGoodsPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, ShopNum);
            // The image helper gets the raw URL, which may be null.
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.orderImg, ShopimageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderName, ShopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.packageName, ShopSpecModelGoodsSpecName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.referee, ShopRefereevalue);
            this.referee.setVisibility(RefereeVISIBLEGONE);
        }
    }
}
