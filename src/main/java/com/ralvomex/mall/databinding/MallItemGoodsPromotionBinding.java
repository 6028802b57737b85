/*
 * Binds one promotion-goods row of the mall_item_goods_promotion layout to a GoodsPromotionBean.
 * The constructor caches the row's views by slot index. Replacing the bean, or the bean reporting
 * a whole-object change, only raises bits in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the object lock and, when bit 0x1 (shop) or 0x4 (full
 * invalidate) is set, recomputes and writes the image, name, spec, price, seller line and
 * visibilities. A goodsStatus of 1 renders a valid, selectable item and any other status renders
 * an invalid one.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsPromotionBean;
import com.ralvomex.xlibs.utils.DataBindingUtils;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallItemGoodsPromotionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that take no binding expression to their own slots, 9 to 13, after the
     * expression-bound views in slots 0 to 8.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemContent, 9);
        sViewsWithIds.put(com.bs.cloud.R.id.goodNumReduce, 10);
        sViewsWithIds.put(com.bs.cloud.R.id.amount, 11);
        sViewsWithIds.put(com.bs.cloud.R.id.goodNumAdd, 12);
        sViewsWithIds.put(com.bs.cloud.R.id.item_delete, 13);
    }
    // views
    public final TextView amount;
    public final ImageView goodNumAdd;
    public final ImageView goodNumReduce;
    public final TextView invalid;
    /**
     * Private and reached only through slot 8; its visibility follows the status check together
     * with mallItemSpec.
     */
    private final LinearLayout mboundView8;
    public final MaterialTextView itemDelete;
    public final LinearLayout itemLayout;
    public final NetImageView mallItemImg;
    public final TextView mallItemName;
    public final TextView mallItemPrice;
    public final TextView mallItemSpec;
    public final TextView referee;
    public final ImageView selectBtn;
    public final RelativeLayout itemContent;
    // variables
    private String mUrl;
    private GoodsPromotionBean mShop;

    public MallItemGoodsPromotionBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observable slots; slot 0 is the one setShop registers
        // the bean in.
        super(bindingComponent, root, 1);
        // mapBindings walks the root hierarchy and fills a 14-slot array: tagged views go to their
        // tag index, and views listed in sViewsWithIds go to their mapped slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.amount = (TextView) bindings[11];
        this.goodNumAdd = (ImageView) bindings[12];
        this.goodNumReduce = (ImageView) bindings[10];
        this.invalid = (TextView) bindings[2];
        // Clears the marker tag that mapBindings used to locate this view.
        this.invalid.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.itemDelete = (MaterialTextView) bindings[13];
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.mallItemImg = (NetImageView) bindings[3];
        this.mallItemImg.setTag(null);
        this.mallItemName = (TextView) bindings[4];
        this.mallItemName.setTag(null);
        this.mallItemPrice = (TextView) bindings[7];
        this.mallItemPrice.setTag(null);
        this.mallItemSpec = (TextView) bindings[6];
        this.mallItemSpec.setTag(null);
        this.referee = (TextView) bindings[5];
        this.referee.setTag(null);
        this.selectBtn = (ImageView) bindings[1];
        this.selectBtn.setTag(null);
        this.itemContent = (RelativeLayout) bindings[9];
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        // Sets the full-invalidate bit so the first pass fills every view even before a shop is
        // set; with no shop, status reads as 0 and the row renders as invalid.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops the status-derived bits, which
                // executeBindings recomputes on every pass that sees 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True from a setter or change callback until the next executeBindings clears the bits.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 2 sets the shop and 6 sets the url; any other id returns false, so the caller
     * learns this layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setShop((GoodsPromotionBean) variable);
        }
        else if (6 == variableId) {
            setUrl((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShop(GoodsPromotionBean Shop) {
        // Registers the bean in observable slot 0 so its change notifications reach onFieldChange;
        // a new or null bean replaces the earlier registration.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 2 changed, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public GoodsPromotionBean getShop() {
        return mShop;
    }
    public void setUrl(String Url) {
        this.mUrl = Url;
    }
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((GoodsPromotionBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(GoodsPromotionBean Shop, int fieldId) {
        // Only a whole-object notification (field id 0) marks the shop dirty; a change reported
        // for a single property id returns false and leaves the views as they are.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String shopGoodsImage = null;
        boolean shopSellerNameIsEmpty = false;
        String shopSellerName = null;
        int shopGoodsStatusAndroidColorMallRedAndroidColorMallHintTxt = 0;
        GoodsPromotionBean shop = mShop;
        int shopGoodsStatus = 0;
        String shopGoodsPrice = null;
        String shopGoodsName = null;
        boolean shopGoodsStatusEqual1 = false;
        String shopGoodsSpecName = null;
        String shopGoodsStatusEqual1ShopGoodsPriceStringGoodsInvalid = null;
        String refereeResourcesGetStringRecmmend = null;
        int shopGoodsStatusAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        int shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        int shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = 0;
        int shopSellerNameIsEmptyViewGONEViewVISIBLE = 0;

        // 0x5 is shop changed (0x1) or full invalidate (0x4); every view value depends on the
        // shop, so either bit recomputes all of them. With a null shop the strings stay null and
        // status stays 0.
        if ((dirtyFlags & 0x5L) != 0) {

                if (shop != null) {
                    // read shop.goodsImage
                    shopGoodsImage = shop.getGoodsImage();
                    // read shop.goodsStatus
                    shopGoodsStatus = shop.goodsStatus;
                    // read shop.goodsName
                    shopGoodsName = shop.getGoodsName();
                    // read shop.sellerName
                    shopSellerName = shop.sellerName;
                    // read shop.goodsSpecName
                    shopGoodsSpecName = shop.getGoodsSpecName();
                }

                // read shop.goodsStatus == 1
                shopGoodsStatusEqual1 = (shopGoodsStatus) == (1);
                // read TextUtils.isEmpty(shop.sellerName)
                shopSellerNameIsEmpty = TextUtils.isEmpty(shopSellerName);
                // read shop.sellerName + referee.resources.getString(R.string.recmmend)
                refereeResourcesGetStringRecmmend = shopSellerName + referee.getResources().getString(R.string.recmmend);
            // Status picks one of two bit sets, and only the status-1 set includes 0x40, which
            // gates the price read below.
            if((dirtyFlags & 0x5L) != 0) {
                if(shopGoodsStatusEqual1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                } else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            // 0x100 marks an empty seller name and 0x80 a present one.
            if((dirtyFlags & 0x5L) != 0) {
                if(shopSellerNameIsEmpty) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read shopGoodsStatus == 1 ? mall_red : mall_hint_txt
                shopGoodsStatusAndroidColorMallRedAndroidColorMallHintTxt = getColorFromResource(mallItemPrice, shopGoodsStatusEqual1 ? com.bs.cloud.R.color.mall_red : com.bs.cloud.R.color.mall_hint_txt);
                // read shopGoodsStatus == 1 ? View.GONE : View.VISIBLE
                shopGoodsStatusAndroidViewViewGONEAndroidViewViewVISIBLE = shopGoodsStatusEqual1 ? View.GONE : View.VISIBLE;
                // read shopGoodsStatus == 1 ? View.VISIBLE : View.GONE
                shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE = shopGoodsStatusEqual1 ? View.VISIBLE : View.GONE;
                // read shopGoodsStatus == 1 ? View.VISIBLE : View.INVISIBLE
                shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = shopGoodsStatusEqual1 ? View.VISIBLE : View.INVISIBLE;
                // read TextUtils.isEmpty(shop.sellerName) ? View.GONE : View.VISIBLE
                shopSellerNameIsEmptyViewGONEViewVISIBLE = shopSellerNameIsEmpty ? View.GONE : View.VISIBLE;
        }

        // The price is read only for status 1. For example, status 2 leaves shopGoodsPrice null,
        // which is harmless because that row shows the goodsInvalid string instead.
        if ((dirtyFlags & 0x40L) != 0) {

                if (shop != null) {
                    // read shop.goodsPrice
                    shopGoodsPrice = shop.getGoodsPrice();
                }
        }
        // Price text is the bean's price for status 1 and the goodsInvalid resource string
        // otherwise.
        if ((dirtyFlags & 0x5L) != 0) {

                if(shopGoodsStatusEqual1) {
                    shopGoodsStatusEqual1ShopGoodsPriceStringGoodsInvalid = shopGoodsPrice;
                }
                else {
                    // read mallItemPrice.resources.getString(R.string.goodsInvalid)
                    shopGoodsStatusEqual1ShopGoodsPriceStringGoodsInvalid = mallItemPrice.getResources().getString(R.string.goodsInvalid);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // The invalid label shows only when status is not 1, the reverse of mallItemSpec and
            // mboundView8.
            this.invalid.setVisibility(shopGoodsStatusAndroidViewViewGONEAndroidViewViewVISIBLE);
            // Passes the image value, null when no shop is set, to DataBindingUtils.imageLoder,
            // which loads it into the view.
            DataBindingUtils.imageLoder(this.mallItemImg, shopGoodsImage);
            TextViewBindingAdapter.setText(this.mallItemName, shopGoodsName);
            TextViewBindingAdapter.setText(this.mallItemPrice, shopGoodsStatusEqual1ShopGoodsPriceStringGoodsInvalid);
            this.mallItemPrice.setTextColor(shopGoodsStatusAndroidColorMallRedAndroidColorMallHintTxt);
            this.mallItemSpec.setVisibility(shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE);
            TextViewBindingAdapter.setText(this.mallItemSpec, shopGoodsSpecName);
            this.mboundView8.setVisibility(shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE);
            // Referee text is the seller name followed by the recmmend string. A null name yields
            // the text "null" plus that string, but the view is then hidden because the name is
            // empty.
            TextViewBindingAdapter.setText(this.referee, refereeResourcesGetStringRecmmend);
            this.referee.setVisibility(shopSellerNameIsEmptyViewGONEViewVISIBLE);
            // Invalid rows get INVISIBLE rather than GONE, so the button keeps its space and the
            // row layout does not shift.
            this.selectBtn.setVisibility(shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static MallItemGoodsPromotionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemGoodsPromotionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding through its registered
        // mapper, which is why the cast holds.
        return (MallItemGoodsPromotionBinding) DataBindingUtil.inflate(inflater, R.layout.mall_item_goods_promotion, root, attachToRoot, bindingComponent);
    }

    public static MallItemGoodsPromotionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemGoodsPromotionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.mall_item_goods_promotion, null, false), bindingComponent);
    }

    public static MallItemGoodsPromotionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemGoodsPromotionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag for variant 0 of this layout. Any other view, including one
        // with no tag, throws, so a binding is never built over a mismatched hierarchy.
        if (!"layout/mall_item_goods_promotion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemGoodsPromotionBinding(bindingComponent, view);
    }
}
