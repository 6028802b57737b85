/*
 * Binds one row of the mall_item_mall_car layout to a MallCarModel, with the same views and
 * display rules as the promotion row but one variable and different bit numbering. Here 0x1 marks
 * the model as changed and 0x2 is the full invalidate. setShop and the model's whole-object change
 * notification raise 0x1 and request a rebind. executeBindings copies and clears the bits, derives
 * every view value from goodsStatus and sellerName, and writes the views only when 0x3 is hit.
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
import com.ralvomex.mall.model.MallCarModel;
import com.ralvomex.xlibs.utils.DataBindingUtils;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallItemMallCarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Holds the slots 9 to 13 for views without binding expressions; slots 0 to 8 carry
        // expression-bound views.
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
    private MallCarModel mShop;

    public MallItemMallCarBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used by setShop for the model.
        super(bindingComponent, root, 1);
        // Fills a 14-slot array from the root: tagged views by tag index, and the ids above by
        // their mapped slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.amount = (TextView) bindings[11];
        this.goodNumAdd = (ImageView) bindings[12];
        this.goodNumReduce = (ImageView) bindings[10];
        this.invalid = (TextView) bindings[2];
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
        // Lets DataBindingUtil find this binding from the root view.
        setRootTag(root);
        // With no model yet, the first pass treats status as 0 and shows the row as invalid.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit in this class; 0x1 belongs to the model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work until executeBindings clears the bits.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 2 is accepted; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setShop((MallCarModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShop(MallCarModel Shop) {
        // Moves the observable registration in slot 0 to the new model, so later notifications
        // come from it.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners that variable 2 changed before scheduling the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public MallCarModel getShop() {
        return mShop;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShop((MallCarModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShop(MallCarModel Shop, int fieldId) {
        // Only field id 0, the whole-object notification, marks the model dirty; a single property
        // id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String shopGoodsImage = null;
        String shopGoodsName = null;
        String shopSellerName = null;
        int shopGoodsStatusAndroidColorMallRedAndroidColorMallHintTxt = 0;
        MallCarModel shop = mShop;
        int shopGoodsStatus = 0;
        String shopGoodsPrice = null;
        boolean shopGoodsStatusEqual1 = false;
        String shopGoodsSpecName = null;
        String stringMallItemPricePriceRmb = null;
        String refereeResourcesGetStringRecmmend = null;
        boolean shopSellerNameIsEmpty = false;
        int shopGoodsStatusAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        int shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        int shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = 0;
        int shopSellerNameIsEmptyViewGONEViewVISIBLE = 0;

        // Either the model changing (0x1) or a full invalidate (0x2) recomputes every value,
        // because all of them come from the model.
        if ((dirtyFlags & 0x3L) != 0) {
            if (shop != null) {
                shopGoodsImage = shop.getGoodsImage();
                shopGoodsStatus = shop.goodsStatus;
                shopGoodsName = shop.getGoodsName();
                shopSellerName = shop.sellerName;
                shopGoodsSpecName = shop.getGoodsSpecName();
            }
            shopGoodsStatusEqual1 = (shopGoodsStatus) == (1);
            shopSellerNameIsEmpty = TextUtils.isEmpty(shopSellerName);
            refereeResourcesGetStringRecmmend = shopSellerName + referee.getResources().getString(R.string.recmmend);
            // Status 1 sets the bit group containing 0x20, which enables the price read; any other
            // status sets the alternate group.
            if ((dirtyFlags & 0x3L) != 0) {
                if (shopGoodsStatusEqual1) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
            }

            // 0x80 marks an empty seller name and 0x40 a present one.
            if ((dirtyFlags & 0x3L) != 0) {
                if (shopSellerNameIsEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            shopGoodsStatusAndroidColorMallRedAndroidColorMallHintTxt = getColorFromResource(mallItemPrice, shopGoodsStatusEqual1 ? com.bs.cloud.R.color.mall_red : com.bs.cloud.R.color.mall_hint_txt);
            shopGoodsStatusAndroidViewViewGONEAndroidViewViewVISIBLE = shopGoodsStatusEqual1 ? View.GONE : View.VISIBLE;
            shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE = shopGoodsStatusEqual1 ? View.VISIBLE : View.GONE;
            shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewINVISIBLE = shopGoodsStatusEqual1 ? View.VISIBLE : View.INVISIBLE;
            shopSellerNameIsEmptyViewGONEViewVISIBLE = shopSellerNameIsEmpty ? View.GONE : View.VISIBLE;
        }

        // Reads the price only for status 1. For example, status 0 skips the read and leaves it
        // null, since that row shows goodsInvalid instead.
        if ((dirtyFlags & 0x20L) != 0) {
            if (shop != null) {
                shopGoodsPrice = shop.getGoodsPrice();
            }
        }
        // The price view shows the model's price for a valid row and the goodsInvalid resource
        // string otherwise.
        if ((dirtyFlags & 0x3L) != 0) {
            if (shopGoodsStatusEqual1) {
                stringMallItemPricePriceRmb = shopGoodsPrice;
            } else {
                stringMallItemPricePriceRmb = mallItemPrice.getResources().getString(R.string.goodsInvalid);
            }
        }

        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The invalid label and the spec/mboundView8 pair are shown in opposite cases of the
            // status check.
            this.invalid.setVisibility(shopGoodsStatusAndroidViewViewGONEAndroidViewViewVISIBLE);
            DataBindingUtils.imageLoder(this.mallItemImg, shopGoodsImage);
            TextViewBindingAdapter.setText(this.mallItemName, shopGoodsName);
            TextViewBindingAdapter.setText(this.mallItemPrice, stringMallItemPricePriceRmb);
            // Valid rows use mall_red and invalid ones mall_hint_txt, resolved through
            // getColorFromResource.
            this.mallItemPrice.setTextColor(shopGoodsStatusAndroidColorMallRedAndroidColorMallHintTxt);
            TextViewBindingAdapter.setText(this.mallItemSpec, shopGoodsSpecName);
            this.mallItemSpec.setVisibility(shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE);
            this.mboundView8.setVisibility(shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewGONE);
            // A null seller name concatenates as "null" before the recmmend string, but the view
            // is then GONE.
            TextViewBindingAdapter.setText(this.referee, refereeResourcesGetStringRecmmend);
            this.referee.setVisibility(shopSellerNameIsEmptyViewGONEViewVISIBLE);
            // INVISIBLE keeps the button's space for invalid rows, so rows align whatever their
            // status.
            this.selectBtn.setVisibility(shopGoodsStatusAndroidViewViewVISIBLEAndroidViewViewINVISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static MallItemMallCarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemMallCarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MallItemMallCarBinding) DataBindingUtil.inflate(inflater, R.layout.mall_item_mall_car, root, attachToRoot, bindingComponent);
    }

    public static MallItemMallCarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemMallCarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and validates the root tag through bind.
        return bind(inflater.inflate(R.layout.mall_item_mall_car, null, false), bindingComponent);
    }

    public static MallItemMallCarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemMallCarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's variant-0 tag, so a binding is never built
        // over another layout.
        if (!"layout/mall_item_mall_car_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemMallCarBinding(bindingComponent, view);
    }
}
