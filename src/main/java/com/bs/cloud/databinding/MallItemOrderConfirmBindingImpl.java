/*
 * Binds a ShopModel and its nested ShopSpecificationModel to the views of one order-confirmation
 * item row. Setters and change callbacks from the observed models OR bits into mDirtyFlags under
 * the instance lock and request a rebind. Bit 0x2 stands for the shop's own values, bit 0x1 for
 * the spec model's values, and 0x8 is the full-invalidate bit. executeBindings takes the flags,
 * clears them to zero, and writes only the views whose mask matches. The shop is observed in local
 * slot 1 and its spec model in slot 0, and slot 0 is re-pointed on each pass that reads the spec.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class MallItemOrderConfirmBindingImpl extends MallItemOrderConfirmBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The company-name divider has an id but no binding expression, so it gets slot 8 only.
        // The constructor reads slots 0 to 7 as bound views, which gives the 9 slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.company_name_divider, 8);
    }
    /**
     * Starts with all bits set and is narrowed to 0x8 by the constructor's invalidateAll. It is
     * only read or written inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * These two bound views have no public field: executeBindings writes the spec price into 6 and
     * the buy count into 7.
     */
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;

    public MallItemOrderConfirmBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MallItemOrderConfirmBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 declares two observed local fields, slot 0 for the spec model and slot 1 for the
        // shop, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[8]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.companyName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.orderImg.setTag(null);
        this.orderName.setTag(null);
        this.packageName.setTag(null);
        this.referee.setTag(null);
        setRootTag(root);
        // Queues the first bind. With no shop set, every string stays null, and
        // TextUtils.isEmpty(null) is true, so the referee view ends up GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs the bit. Because 0x8 lies inside both 0xa and 0xb,
                // a full invalidation refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 2 goes to setShop and id 3 to setClick. An object of the wrong type for either id
        // throws ClassCastException, and any other id returns false.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.ShopModel) variable);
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
    public void setShop(com.ralvomex.mall.model.ShopModel Shop) {
        // Moves observation in slot 1 from the previous shop to this one before storing it, so
        // changes on the old model no longer dirty this row.
        updateRegistration(1, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 2 that setVariable maps to the shop, then requests the rebind that will
        // consume bit 0x2.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClick(View.OnClickListener Click) {
        // Only stores the listener; it sets no dirty bit and requests no rebind.
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by registration slot. Returning true tells ViewDataBinding a rebind is
        // needed, while false leaves the row as it is.
        switch (localFieldId) {
            case 0 :
                return onChangeShopSpecModel((com.ralvomex.mall.model.ShopSpecificationModel) object, fieldId);
            case 1 :
                return onChangeShop((com.ralvomex.mall.model.ShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShopSpecModel(com.ralvomex.mall.model.ShopSpecificationModel ShopSpecModel, int fieldId) {
        // Only field id 0 counts. It sets bit 0x1, which passes mask 0xb but not 0xa, so only the
        // price and spec-name views get rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.ShopModel Shop, int fieldId) {
        // Sets the same bit 0x2 as setShop, so a shop field change refreshes every view on the
        // next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change arriving during the bind
        // therefore sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ShopimageUrl = null;
        java.lang.String ShopGoodsName = null;
        java.lang.String ShopSellerName = null;
        // Reads mShop once, so all values in this pass come from the same model reference.
        com.ralvomex.mall.model.ShopModel Shop = mShop;
        java.lang.String ShopBuyNum = null;
        com.ralvomex.mall.model.ShopSpecificationModel ShopSpecModel = null;
        java.lang.String ShopSpecModelGoodsSpecName = null;
        java.lang.String ShopSpecModelGoodsPrice = null;
        java.lang.String ShopCompanyName = null;
        java.lang.String ShopRefereevalue = null;
        // Defaults to 0, which is View.VISIBLE. It is only computed and applied inside the 0xa
        // branches.
        int RefereeVISIBLEGONE = 0;

        // Mask 0xb covers 0x1, 0x2 and 0x8. For example, a spec-only change (0x1) enters here and
        // skips the 0xa block, but still reads mShop to reach its spec model.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {

                if (Shop != null) {
                    // read Shop.goodsImage
                    ShopimageUrl = Shop.getGoodsImage();
                    // read Shop.goodsName
                    ShopGoodsName = Shop.getGoodsName();
                    // read Shop.sellerName
                    ShopSellerName = Shop.sellerName;
                    // read Shop.buyNum
                    ShopBuyNum = Shop.getBuyNum();
                    // read Shop.supplierNameNoHead
                    ShopCompanyName = Shop.getSupplierNameNoHead();
                }


                // read TextUtils.isEmpty(Shop.sellerName)
                boolean ShopRefereeisEmpty = android.text.TextUtils.isEmpty(ShopSellerName);
                // read Shop.sellerName + referee.getResources().getString(R.string.recmmend)
                ShopRefereevalue = ShopSellerName + referee.getResources().getString(R.string.recmmend);
                // A null or empty seller name hides the referee with GONE. A name such as "abc"
                // shows "abc" followed by the recmmend string, with the view VISIBLE.
                if(ShopRefereeisEmpty) {
                        dirtyFlags |= 0x20L;
                        // read TextUtils.isEmpty(Shop.sellerName) ? View.GONE : View.VISIBLE
                        RefereeVISIBLEGONE = ShopRefereeisEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                else {
                        dirtyFlags |= 0x10L;
                        // read TextUtils.isEmpty(Shop.sellerName) ? View.GONE : View.VISIBLE
                        RefereeVISIBLEGONE = ShopRefereeisEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                }
            }

            // Runs on every pass through the 0xb block, so the spec reference is fresh even when
            // the shop values were not re-read.
            if (Shop != null) {
                // read Shop.specModel
                ShopSpecModel = Shop.specModel;
            }
            // Re-points slot 0 at the current spec model, or unregisters it when the shop or its
            // spec is null, so a replaced spec model stops dirtying this row.
            updateRegistration(0, ShopSpecModel);

            // With no spec model, both spec strings stay null and are passed as null text below.
            if (ShopSpecModel != null) {
                // read Shop.specModel.goodsSpecName
                ShopSpecModelGoodsSpecName = ShopSpecModel.getGoodsSpecName();
                // read Shop.specModel.goodsPrice
                ShopSpecModelGoodsPrice = ShopSpecModel.getGoodsPrice();
            }
        }
        // Shop-level views are written only on bit 0x2 or 0x8, so a spec-only change leaves them
        // untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyName, ShopCompanyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, ShopBuyNum);
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.orderImg, ShopimageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderName, ShopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.referee, ShopRefereevalue);
            this.referee.setVisibility(RefereeVISIBLEGONE);
        }
        // The spec-derived views use the wider 0xb mask, so they refresh on spec, shop and full
        // invalidation alike.
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, ShopSpecModelGoodsPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.packageName, ShopSpecModelGoodsSpecName);
        }
    }
}
