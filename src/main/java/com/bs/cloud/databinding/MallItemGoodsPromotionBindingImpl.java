/*
 * Fills one row of a promotion goods list from the GoodsPromotionBean held in mShop, turning its
 * status, seller, name, spec, image and price into view text, colour and visibility. The
 * constructor maps the row's views and calls invalidateAll, so the first pass redraws everything.
 * After that, setShop and change notices from the registered bean only raise bit 0x1 in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears the bits under the
 * object lock and, when 0x1 or 0x4 is up, recomputes and applies every value in one pass. Only a
 * goodsStatus of exactly 1 is drawn as selectable with a red price.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.bs.cloud.R;

public class MallItemGoodsPromotionBindingImpl extends MallItemGoodsPromotionBinding  {

    /**
     * Null because this row layout pulls in no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the R.id of views that carry no bound value to slots 9 to 13 of the bindings array.
     * Slots 0 to 8 hold the views whose tags the constructor clears.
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
     * The LinearLayout in slot 8 has no public field. It is kept here only so executeBindings can
     * show or hide it together with the spec text.
     */
    private final android.widget.LinearLayout mboundView8;

    public MallItemGoodsPromotionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 is the size of the bindings array, covering slots 0 to 13, the highest slot named in
        // sViewsWithIds and in the cast list below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MallItemGoodsPromotionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 is the shop bean registered in setShop.
        // The casts pick views by slot (amount is slot 11, selectBtn slot 1), so their order must
        // match the base constructor's parameter order.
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
        // Clears the tags that mapBindings used to locate these views, so the views no longer
        // carry them.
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
        // Records this binding on the root view so later bind calls on that view can find it.
        setRootTag(root);
        // Ensures the first executeBindings runs with bit 0x4 and fills every view even if setShop
        // is never called; a null shop then yields the defaults described in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the initial all-ones value and any pending bits with
                // 0x4. executeBindings tests 0x5, so either this bit or the shop bit 0x1 forces a
                // full redraw.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that setShop and onChangeShop use when they set bits.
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
        // Variable id 2 is routed to setShop and id 6 to setUrl. Any other id returns false,
        // telling the caller this layout has no such variable.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.GoodsPromotionBean) variable);
        }
        else if (6 == variableId) {
            setUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(com.ralvomex.mall.model.GoodsPromotionBean Shop) {
        // Registering slot 0 before storing the field moves the change listener to the new bean,
        // so onFieldChange hears that bean and not the previous one.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 2 changed, then schedules
        // executeBindings through requestRebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setUrl(java.lang.String Url) {
        this.mUrl = Url;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.GoodsPromotionBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.GoodsPromotionBean Shop, int fieldId) {
        // Only field id 0, a whole-object change notice, marks the shop dirty. A notice naming any
        // single property returns false and does not refresh the row.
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
        // Copying and zeroing the flags under the lock means a setShop arriving mid-pass sets
        // fresh bits for the next pass rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int shopStatus = 0;
        java.lang.String goodsName = null;
        java.lang.String shopSellerName = null;
        java.lang.String shopGoodsSpecName = null;
        java.lang.String shopGoodsImage = null;
        com.ralvomex.mall.model.GoodsPromotionBean shop = mShop;
        java.lang.String shopGoodsPrice = null;
        java.lang.String shopSellerNameJavaLangObjectNullgetResourcesGetStringRstringRecmmend = null;
        int shopStatusJavaLangObjectInvalidViewVISIBLEInvalidViewGONE = 0;
        int shopStatusMallItemSpecVISIBLEMallItemSpecGONE = 0;
        int shopStatusJavaLangObjectSelectBtnINVISIBLESelectBtnVISIBLE = 0;
        boolean shopSellerNameJavaLangObjectNull = false;
        int shopSellerNameJavaLangObjectReffereeVISIBLEShopSellerNameJavaLangObjectReffereeGONE = 0;
        int shopStatusJavaLangObjectMallItemPriceGetResourcesGetColorMallRedMallItemPriceGetResourcesGetColorMallHintTxt = 0;
        java.lang.String mallItemPriceGetResourcesGetStringRstringGoodsInvalidJavaLangObjectShopGoodsPrice = null;
        boolean shopGoodsStatusEqualsOne = false;

        // 0x5 is 0x1 (shop replaced or changed) or 0x4 (invalidateAll). If shop is null,
        // goodsStatus stays 0 and all strings stay null.
        if ((dirtyFlags & 0x5L) != 0) {
            if(shop != null) {
                // read shop.goodsStatus
                shopStatus = shop.goodsStatus;
                // read shop.goodsName
                goodsName = shop.getGoodsName();
                // read shop.sellerName
                shopSellerName = shop.sellerName;
                // read shop.goodsSpecName
                shopGoodsSpecName = shop.getGoodsSpecName();
                // read shop.goodsImage
                shopGoodsImage = shop.getGoodsImage();
            }


            // read shop.goodsStatus == 1
            shopGoodsStatusEqualsOne = (shopStatus) == (1);
            // read TextUtils.isEmpty(shop.sellerName)
            shopSellerNameJavaLangObjectNull = android.text.TextUtils.isEmpty(shopSellerName);
            // read shop.sellerName+referee.getResources().getString(R.string.recmmend)
            shopSellerNameJavaLangObjectNullgetResourcesGetStringRstringRecmmend = shopSellerName+referee.getResources().getString(R.string.recmmend);
            // These branch bits live only in the local copy, never in mDirtyFlags, and record
            // which side of the status test this pass took. Of them, only 0x40 (status equals 1)
            // is read again, to decide whether the price is fetched.
            if((dirtyFlags & 0x5L) != 0) {
                if(shopGoodsStatusEqualsOne) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                // Bit 0x100 marks an empty seller name and 0x80 a non-empty one. Neither bit is
                // read again below.
                if(shopSellerNameJavaLangObjectNull) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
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
        // The price is read only for status 1. For example, goodsStatus 1 sets 0x40 and
        // getGoodsPrice supplies the text, while goodsStatus 2 leaves shopGoodsPrice null.
        if ((dirtyFlags & 0x40L) != 0) {

                if(shop != null) {
                    // read shop.goodsPrice
                    shopGoodsPrice = shop.getGoodsPrice();
                }
        }
        // Chooses the price text: the bean's price for status 1, otherwise the goodsInvalid string
        // from resources.
        if((dirtyFlags & 0x5L) != 0) {
            if(shopGoodsStatusEqualsOne) {
                    mallItemPriceGetResourcesGetStringRstringGoodsInvalidJavaLangObjectShopGoodsPrice = shopGoodsPrice;
            }
            else {
                    mallItemPriceGetResourcesGetStringRstringGoodsInvalidJavaLangObjectShopGoodsPrice = mallItemPrice.getResources().getString(R.string.goodsInvalid);
            }
        }
        // Applies every value in one block. For example, status 1 with seller "A" hides invalid,
        // shows spec, mboundView8 and selectBtn, paints the price red and shows referee as "A"
        // plus the recmmend string. Status 0 shows invalid and makes selectBtn INVISIBLE, so the
        // button keeps its space.
        if ((dirtyFlags & 0x5L) != 0) {
            this.invalid.setVisibility(shopStatusJavaLangObjectInvalidViewVISIBLEInvalidViewGONE);
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.mallItemImg, shopGoodsImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemName, goodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemPrice, mallItemPriceGetResourcesGetStringRstringGoodsInvalidJavaLangObjectShopGoodsPrice);
            this.mallItemPrice.setTextColor(shopStatusJavaLangObjectMallItemPriceGetResourcesGetColorMallRedMallItemPriceGetResourcesGetColorMallHintTxt);
            this.mallItemSpec.setVisibility((shopStatusMallItemSpecVISIBLEMallItemSpecGONE));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemSpec, shopGoodsSpecName);
            this.mboundView8.setVisibility((shopStatusMallItemSpecVISIBLEMallItemSpecGONE));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.referee, shopSellerNameJavaLangObjectNullgetResourcesGetStringRstringRecmmend);
            // An empty or null sellerName sets referee to GONE, so the joined text built above is
            // not shown in that case.
            this.referee.setVisibility(shopSellerNameJavaLangObjectReffereeVISIBLEShopSellerNameJavaLangObjectReffereeGONE);
            this.selectBtn.setVisibility(shopStatusJavaLangObjectSelectBtnINVISIBLESelectBtnVISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
