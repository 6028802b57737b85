/*
 * Binds one order-confirmation row to a ShopModel and its nested specModel. The constructor maps
 * the views, while setShop or a field-change callback sets bits in mDirtyFlags and asks for a
 * rebind. executeBindings later copies and clears those bits and rewrites only the view groups
 * whose bits are set. The shop is observed in slot 1 and its specModel in slot 0, so a change in
 * either object marks its own bit. The static inflate and bind methods create instances, and bind
 * rejects any root whose tag does not name this layout.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.xlibs.utils.DataBindingUtils;
import com.ralvomex.xlibs.widget.NetImageView;

public class MallItemOrderConfirmBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The divider is the only view found by id rather than by binding tag, and mapBindings stores
     * it at index 8, where the constructor reads it back.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.company_name_divider, 8);
    }
    public final TextView companyName;
    public final View companyNameDivider;
    /**
     * Holds -1 (every bit set) until the constructor's invalidateAll narrows it to 0x8. Bit 0x1
     * marks a specModel change, 0x2 a shop change, and 0x8 a full rebind.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final TextView referee;
    private final TextView priceText;
    private final TextView numText;
    public final NetImageView orderImg;
    public final TextView orderName;
    private OnClickListener mClick;
    public final TextView packageName;
    private ShopModel mShop;

    public MallItemOrderConfirmBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the count of observable slots used with updateRegistration: slot 0 holds the
        // specModel and slot 1 the shop.
        super(bindingComponent, root, 2);
        // mapBindings walks the root's view tree and fills 9 entries: the tagged views go to
        // indexes 0 to 7 and the divider to index 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.companyName = (TextView) bindings[1];
        // Each view's binding tag is cleared once the view has been looked up, so the views do not
        // keep the layout tag strings.
        this.companyName.setTag(null);
        this.companyNameDivider = (View) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (TextView) bindings[6];
        this.priceText.setTag(null);
        this.numText = (TextView) bindings[7];
        this.numText.setTag(null);
        this.orderImg = (NetImageView) bindings[2];
        this.orderImg.setTag(null);
        this.orderName = (TextView) bindings[4];
        this.orderName.setTag(null);
        this.packageName = (TextView) bindings[5];
        this.packageName.setTag(null);
        this.referee = (TextView) bindings[3];
        this.referee.setTag(null);
        // Links this binding to the root view, so DataBindingUtil can later return it for that
        // view.
        setRootTag(root);
        // Schedules the first full bind. Until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 lies inside both masks used in executeBindings (0xa and 0xb), so a full
                // invalidation rewrites every bound view.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 must carry a ShopModel and id 3 a click listener, and a wrong type throws
        // ClassCastException. Any other id returns false.
        if (2 == variableId) {
            setShop((ShopModel) variable);
        }
        else if (3 == variableId) {
            setClick((OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShop(ShopModel Shop) {
        // Moves the slot-1 observer from the previous shop to this one, or drops it when Shop is
        // null, so only changes to the current shop reach onChangeShop.
        updateRegistration(1, Shop);
        this.mShop = Shop;
        synchronized(this) {
            // 0x2 lies in both 0xa and 0xb, so a new shop refreshes the shop-level views and the
            // spec views alike.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ShopModel getShop() {
        return mShop;
    }
    public void setClick(OnClickListener Click) {
        this.mClick = Click;
    }
    public OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class that a rebind is needed, and slots other than 0 and 1 are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeShopSpecModel((ShopSpecificationModel) object, fieldId);
            case 1 :
                return onChangeShop((ShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShopSpecModel(ShopSpecificationModel ShopSpecModel, int fieldId) {
        // Only field id 0 dirties the row. Any other property id of the spec object returns false
        // and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 falls only inside mask 0xb, so a specModel change rewrites the price and
                    // spec name but leaves the shop-level views untouched.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        // As with the spec object, only field id 0 of the shop counts as a change.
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
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a change that arrives
            // during binding sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopModel shopSpecModelShop = mShop;
        java.lang.String shopSpecModelPackageName = null;
        java.lang.String shopBuyNum = null;
        java.lang.String shopSpecModelGoodsPrice = null;
        java.lang.String shopGoodsImage = null;
        java.lang.String refereeJavaLangStringRefereeGetStringId = null;
        java.lang.String shopGoodsName = null;
        java.lang.String shopSellerName = null;
        java.lang.String shopSupplierNameNoHead = null;
        int refereeAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        boolean shopSellerNameAndroidTextTextUtilsIsEmptyShopSellerName = false;
        ShopSpecificationModel shopSpecModel = null;

        // Example: a specModel-only change gives flags 0x1, which passes this 0xb check but fails
        // the 0xa check below, so only the price and spec name are recomputed and written.
        if ((dirtyFlags & 0xbL) != 0) {



                // The specModel is read whenever this block runs, because the slot-0 registration
                // below needs the object the shop currently holds.
                if (shopSpecModelShop != null) {
                    // read shop.specModel
                    shopSpecModel = shopSpecModelShop.specModel;
                }
                // Shop-level values are computed only for a shop change (0x2) or a full rebind
                // (0x8). With a null shop they all stay null.
                if ((dirtyFlags & 0xaL) != 0) {
                    if (shopSpecModelShop != null) {
                        // read shop.goodsImage
                        shopGoodsImage = shopSpecModelShop.getGoodsImage();
                        // read shop.goodsName
                        shopGoodsName = shopSpecModelShop.getGoodsName();
                        // read shop.sellerName
                        shopSellerName = shopSpecModelShop.sellerName;
                        // read shop.buyNum
                        shopBuyNum = shopSpecModelShop.getBuyNum();
                        // read shop.supplierNameNoHead
                        shopSupplierNameNoHead = shopSpecModelShop.getSupplierNameNoHead();
                    }


                    // read TextUtils.isEmpty(shop.sellerName)
                    shopSellerNameAndroidTextTextUtilsIsEmptyShopSellerName = TextUtils.isEmpty(shopSellerName);
                    if((dirtyFlags & 0xaL) != 0) {
                        if(shopSellerNameAndroidTextTextUtilsIsEmptyShopSellerName) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // read shop.sellerName + referee.getString(R.string.recmmend)
                    refereeJavaLangStringRefereeGetStringId = shopSellerName + (referee.getResources().getString(R.string.recmmend));


                    // A null or empty seller name makes the referee view GONE. The text is still
                    // built from the seller name plus the recmmend string resource.
                    refereeAndroidViewViewVISIBLEAndroidViewViewGONE = ((shopSellerNameAndroidTextTextUtilsIsEmptyShopSellerName) ? View.GONE : View.VISIBLE);
            }
            // Each pass points slot 0 at the shop's current specModel, or at null, so replacing
            // the spec object moves the observer to the new one.
            updateRegistration(0, shopSpecModel);

            // If the shop or its specModel is null, the price and spec name stay null and their
            // text views are given null.
            if (shopSpecModel != null) {
                // read shopSpecModel.goodsSpecName
                shopSpecModelPackageName = shopSpecModel.getGoodsSpecName();
                // read shopSpecModel.goodsPrice
                shopSpecModelGoodsPrice = shopSpecModel.getGoodsPrice();
            }
        }
        // These shop-level writes run for 0x2 or 0x8 and reuse the values computed above.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.companyName, shopSupplierNameNoHead);
            TextViewBindingAdapter.setText(this.numText, shopBuyNum);
            // The image string, null when there is no shop, is handed to
            // DataBindingUtils.imageLoder to load into the NetImageView.
            DataBindingUtils.imageLoder(this.orderImg, shopGoodsImage);
            TextViewBindingAdapter.setText(this.orderName, shopGoodsName);
            TextViewBindingAdapter.setText(this.referee, refereeJavaLangStringRefereeGetStringId);
            this.referee.setVisibility(refereeAndroidViewViewVISIBLEAndroidViewViewGONE);

        }
        // Spec-level writes run for any of the three bits, matching the 0xb block where their
        // values were read.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.priceText, shopSpecModelGoodsPrice);
            TextViewBindingAdapter.setText(this.packageName, shopSpecModelPackageName);
        }
    }

    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and returns this
        // binding for the new view tree.
        return DataBindingUtil.<MallItemOrderConfirmBinding>inflate(inflater, R.layout.mall_item_order_confirm, root, attachToRoot, bindingComponent);
    }
    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MallItemOrderConfirmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(R.layout.mall_item_order_confirm, null, false), bindingComponent);
    }
    public static MallItemOrderConfirmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemOrderConfirmBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag names the layout. A view with another tag, or with no tag, throws
        // RuntimeException before any views are mapped.
        if (!"layout/mall_item_order_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemOrderConfirmBinding(bindingComponent, view);
    }
}
