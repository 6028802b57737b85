/*
 * Fills one shopping-cart row from the MallCarModel held in mShop, deriving visibility, price text
 * and colour from goodsStatus and sellerName. The constructor maps the views and calls
 * invalidateAll, which sets bit 0x2. setShop and whole-object change notices from the model set
 * bit 0x1, and either bit makes executeBindings redo every view. executeBindings snapshots and
 * clears mDirtyFlags under the object lock, computes all values from the snapshot, then writes
 * them to the views in a single block. A goodsStatus of exactly 1 is the only state shown as
 * active.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.bs.cloud.R;

public class MallItemMallCarBindingImpl extends MallItemMallCarBinding  {

    /**
     * No included layouts in this row.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps R.id values of views with no bound expression to slots 9 to 13. The bound views use
     * slots 0 to 8.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itemContent, 9);
        sViewsWithIds.put(R.id.goodNumReduce, 10);
        sViewsWithIds.put(R.id.amount, 11);
        sViewsWithIds.put(R.id.goodNumAdd, 12);
        sViewsWithIds.put(R.id.item_delete, 13);
    }
    /**
     * The slot 8 LinearLayout has no public field; executeBindings gives it the same visibility as
     * mallItemSpec.
     */
    private final android.widget.LinearLayout mboundView8;

    public MallItemMallCarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 slots, numbered 0 to 13, hold every mapped view of the row.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MallItemMallCarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot (0) for the model. The cast order must line up with the parameter
        // order of MallItemMallCarBinding's constructor, e.g. slot 11 is amount and slot 0 is
        // itemLayout.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[0]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            );
        // Drops the mapping tags now that each view is held in a field.
        this.invalid.setTag(null);
        this.itemLayout.setTag(null);
        this.mallItemImg.setTag(null);
        this.mallItemName.setTag(null);
        this.mallItemPrice.setTag(null);
        this.mallItemSpec.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.referee.setTag(null);
        this.selectBtn.setTag(null);
        setRootTag(root);
        // Forces a first full pass with bit 0x2, so a row never shown with setShop still gets
        // default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here 0x2 is the full-refresh bit, and executeBindings tests 0x3 (0x1 or 0x2).
                // The assignment discards the initial all-ones value and any earlier bits.
                mDirtyFlags = 0x2L;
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
        // Only variable id 2 is accepted. Any other id returns false and the value is ignored.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.MallCarModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(com.ralvomex.mall.model.MallCarModel Shop) {
        // Moves the slot 0 listener onto the new model before storing it, so later notices come
        // from this model only.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports property 2 as changed to this binding's observers, then schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; notices for any other slot return false.
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.MallCarModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.MallCarModel Shop, int fieldId) {
        // A rebind is requested only for field id 0, the whole-object notice. A change notice for
        // one property returns false and leaves the row unchanged.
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
        // Taking and zeroing the flags in one locked step keeps a concurrent setShop's bit for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopSellerName = null;
        java.lang.String shopGoodsName = null;
        java.lang.String shopGoodsPrice = null;
        java.lang.String shopGoodsImage = null;
        int shopStatus = 0;
        java.lang.String shopGoodsSpecName = null;
        com.ralvomex.mall.model.MallCarModel shop = mShop;
        java.lang.String shopSellerNameJavaLangObjectNullgetResourcesGetStringRstringRecmmend = null;
        int shopStatusJavaLangObjectInvalidViewVISIBLEInvalidViewGONE = 0;
        int shopStatusMallItemSpecVISIBLEMallItemSpecGONE = 0;
        int shopStatusJavaLangObjectSelectBtnINVISIBLESelectBtnVISIBLE = 0;
        boolean shopGoodsStatusEqualsOne = false;
        boolean shopSellerNameJavaLangObjectNull = false;
        int shopSellerNameJavaLangObjectReffereeVISIBLEShopSellerNameJavaLangObjectReffereeGONE = 0;
        int shopStatusJavaLangObjectMallItemPriceGetResourcesGetColorMallRedMallItemPriceGetResourcesGetColorMallHintTxt = 0;

        // Bit 0x1 or 0x2 triggers a full recompute. With a null shop, status stays 0 and the
        // strings stay null, so the row renders as inactive with referee hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            if(shop != null) {
                // read shop.sellerName
                shopSellerName = shop.sellerName;
                // read shop.goodsName
                shopGoodsName = shop.getGoodsName();
                // read shop.goodsImage
                shopGoodsImage = shop.getGoodsImage();
                // read shop.goodsStatus
                shopStatus = shop.goodsStatus;
                // read shop.goodsSpecName
                shopGoodsSpecName = shop.getGoodsSpecName();
            }


            // read TextUtils.isEmpty(shop.sellerName)
            shopSellerNameJavaLangObjectNull = android.text.TextUtils.isEmpty(shopSellerName);
            // read shop.sellerName+referee.getResources().getString(R.string.recmmend)
            shopSellerNameJavaLangObjectNullgetResourcesGetStringRstringRecmmend = shopSellerName+referee.getResources().getString(R.string.recmmend);
            // read shop.goodsStatus == 1
            shopGoodsStatusEqualsOne = shopStatus == 1;
            // The branch bits are set in the local copy only. Just 0x20 (status equals 1) is
            // tested later, to decide whether getGoodsPrice is called.
            if((dirtyFlags & 0x3L) != 0) {
                if(shopGoodsStatusEqualsOne) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }
            // Bit 0x80 means an empty seller name and 0x40 a non-empty one; neither is tested
            // afterwards.
            if((dirtyFlags & 0x3L) != 0) {
                if(shopSellerNameJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // read shop.goodsStatus == 1 ? View.GONE : View.VISIBLE
            shopStatusJavaLangObjectInvalidViewVISIBLEInvalidViewGONE = (shopGoodsStatusEqualsOne) ? View.GONE : View.VISIBLE;
            // read shop.goodsStatus == 1 ? View.VISIBLE : View.GONE
            shopStatusMallItemSpecVISIBLEMallItemSpecGONE = (shopGoodsStatusEqualsOne) ? View.VISIBLE : View.GONE;
            // read shop.goodsStatus == 1 ? View.VISIBLE : View.INVISIBLE
            shopStatusJavaLangObjectSelectBtnINVISIBLESelectBtnVISIBLE = (shopGoodsStatusEqualsOne) ? View.VISIBLE : View.INVISIBLE;
            // read TextUtils.isEmpty(shop.sellerName) ? View.GONE : View.VISIBLE
            shopSellerNameJavaLangObjectReffereeVISIBLEShopSellerNameJavaLangObjectReffereeGONE = (shopSellerNameJavaLangObjectNull) ? View.GONE : View.VISIBLE;
            // read shop.goodsStatus == 1 ? R.color.mall_red : R.color.mall_hint_txt
            shopStatusJavaLangObjectMallItemPriceGetResourcesGetColorMallRedMallItemPriceGetResourcesGetColorMallHintTxt = (shopGoodsStatusEqualsOne) ? getColorFromResource(mallItemPrice, R.color.mall_red) : getColorFromResource(mallItemPrice, R.color.mall_hint_txt);
        }
        // Example: goodsStatus 1 sets 0x20, so the price string comes from the model. Any other
        // status skips the call and leaves shopGoodsPrice null.
        if ((dirtyFlags & 0x20L) != 0) {
            if(shop != null) {
                // read shop.goodsPrice
                shopGoodsPrice = shop.getGoodsPrice();
            }
        }
        // For any status other than 1, the price variable is overwritten with the goodsInvalid
        // resource string, so the price view shows that text in mall_hint_txt colour.
        if((dirtyFlags & 0x3L) != 0) {
            if(!shopGoodsStatusEqualsOne) {
                    shopGoodsPrice = mallItemPrice.getResources().getString(R.string.goodsInvalid);
            }
        }
        // Writes all computed values in one pass. For status 1: invalid GONE; spec, mboundView8
        // and selectBtn VISIBLE; price in mall_red. Otherwise selectBtn turns INVISIBLE, which
        // keeps its width so the row does not shift.
        if ((dirtyFlags & 0x3L) != 0) {
            this.invalid.setVisibility(shopStatusJavaLangObjectInvalidViewVISIBLEInvalidViewGONE);
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.mallItemImg, shopGoodsImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemName, shopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemPrice, shopGoodsPrice);
            this.mallItemPrice.setTextColor(shopStatusJavaLangObjectMallItemPriceGetResourcesGetColorMallRedMallItemPriceGetResourcesGetColorMallHintTxt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemSpec, shopGoodsSpecName);
            this.mallItemSpec.setVisibility((shopStatusMallItemSpecVISIBLEMallItemSpecGONE));
            this.mboundView8.setVisibility((shopStatusMallItemSpecVISIBLEMallItemSpecGONE));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.referee, shopSellerNameJavaLangObjectNullgetResourcesGetStringRstringRecmmend);
            this.referee.setVisibility(shopSellerNameJavaLangObjectReffereeVISIBLEShopSellerNameJavaLangObjectReffereeGONE);
            this.selectBtn.setVisibility(shopStatusJavaLangObjectSelectBtnINVISIBLESelectBtnVISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
