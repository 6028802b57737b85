/*
 * Binds a ShopModel, a nullable Boolean goodsVat flag and a click listener onto the order
 * confirmation layout. Each setter, and each change reported by the observed shop, shop.note or
 * shop.specModel, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits, reads only the model values whose bits are set, and pushes them onto the
 * views. The note is two-way: buyValidity shows shop.note, and its inverse listener writes user
 * edits back into that same ObservableField.
 */
package com.bs.cloud.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.MallNestedScrollView;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.ShSwitchView;
import com.ralvomex.xlibs.widget.md.MaterialRelativeLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;
import com.bs.cloud.R;

public class MallActivityOrderConfirmBindingImpl extends MallActivityOrderConfirmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 16 to 35 of the bindings array hold views that are found by their id; slots 0 to
        // 15 are filled by mapBindings from the tagged views, so the size 36 passed to mapBindings
        // must stay above the highest slot used here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 16);
        sViewsWithIds.put(R.id.contentView, 17);
        sViewsWithIds.put(R.id.address_img, 18);
        sViewsWithIds.put(R.id.layout, 19);
        sViewsWithIds.put(R.id.address_user_name, 20);
        sViewsWithIds.put(R.id.address_mobile, 21);
        sViewsWithIds.put(R.id.address_detail, 22);
        sViewsWithIds.put(R.id.checked, 23);
        sViewsWithIds.put(R.id.order_img, 24);
        sViewsWithIds.put(R.id.recyclerview, 25);
        sViewsWithIds.put(R.id.goodsFreight, 26);
        sViewsWithIds.put(R.id.note_description_layout, 27);
        sViewsWithIds.put(R.id.note_description, 28);
        sViewsWithIds.put(R.id.total_price_black, 29);
        sViewsWithIds.put(R.id.mall_switch, 30);
        sViewsWithIds.put(R.id.get_invoice_header_layout, 31);
        sViewsWithIds.put(R.id.get_invoice_header, 32);
        sViewsWithIds.put(R.id.invoice_header_name, 33);
        sViewsWithIds.put(R.id.buy_now_layout, 34);
        sViewsWithIds.put(R.id.total_price, 35);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final View mboundView11;
    @NonNull
    private final RelativeLayout mboundView12;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final View mboundView8;
    // listeners
    private InverseBindingListener buyValidityandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text of buyValidity back into shop.note
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(buyValidity);
            // shop != null
            boolean shopJavaLangObjectNull = false;
            // shop
            ShopModel shop = mShop;
            // shop.note != null
            boolean shopNoteJavaLangObjectNull = false;
            // shop.note
            android.databinding.ObservableField<java.lang.String> shopNote = null;



            // If either shop or shop.note is null, the typed text is dropped and never reaches the
            // model.
            shopJavaLangObjectNull = (shop) != (null);
            if (shopJavaLangObjectNull) {


                shopNote = shop.note;

                shopNoteJavaLangObjectNull = (shopNote) != (null);
                if (shopNoteJavaLangObjectNull) {
                    // Setting the observable makes onChangeShopNote set bit 0x2 once the note is
                    // registered, so a rebind follows that pushes the note back into buyValidity.
                    shopNote.set(callbackArg_0);
                }
            }
        }
    };

    public MallActivityOrderConfirmBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 36-slot array; the private
        // constructor then reads views from it by slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private MallActivityOrderConfirmBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots (0 shop, 1 shop.note, 2 shop.specModel) used by
        // updateRegistration and onFieldChange. The casts must follow the superclass constructor's
        // parameter order, or views end up in the wrong fields.
        super(bindingComponent, root, 3
            , (TextView) bindings[22]
            , (ImageView) bindings[18]
            , (TextView) bindings[21]
            , (TextView) bindings[20]
            , (MaterialTextView) bindings[15]
            , (LinearLayout) bindings[34]
            , (DeleteEditText) bindings[10]
            , (ImageView) bindings[23]
            , (LinearLayout) bindings[17]
            , (TextView) bindings[32]
            , (LinearLayout) bindings[31]
            , (TextView) bindings[26]
            , (DeleteEditText) bindings[33]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[9]
            , (MaterialTextView) bindings[13]
            , (MaterialTextView) bindings[14]
            , (ShSwitchView) bindings[30]
            , (TextView) bindings[28]
            , (LinearLayout) bindings[27]
            , (NetImageView) bindings[24]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (MaterialRelativeLayout) bindings[2]
            , (RecyclerView) bindings[25]
            , (MallNestedScrollView) bindings[16]
            , (MaterialTextView) bindings[1]
            , (TextView) bindings[35]
            , (TextView) bindings[29]
            );
        // Views that have binding expressions carry a tag used during lookup; clearing it leaves
        // their normal tag slot free.
        this.buyNow.setTag(null);
        this.buyValidity.setTag(null);
        this.layoutFreight.setTag(null);
        this.mallPayAlipay.setTag(null);
        this.mallPayWechat.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.orderName.setTag(null);
        this.packageName.setTag(null);
        this.receiveAddress.setTag(null);
        this.selectAddress.setTag(null);
        // The root is tied to this binding before invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is the catch-all bit contained in every mask that
                // executeBindings tests (0x21, 0x23, 0x25, 0x28, 0x30, 0x20), so the next pass
                // refreshes every view and reattaches the text watcher.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this reports true even before the constructor's
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 2, 4 and 3 are the same ones passed to notifyPropertyChanged by the matching
        // setters. Any other id returns false and leaves the binding unchanged. A value of the
        // wrong type throws ClassCastException at the cast.
        if (2 == variableId) {
            setShop((ShopModel) variable);
        }
        else if (4 == variableId) {
            setGoodsVat((Boolean) variable);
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
    public void setShop(@Nullable ShopModel Shop) {
        // Moves the slot-0 observer from the previous shop to the new one, or clears it for null,
        // so later changes on the model reach onChangeShop.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setGoodsVat(@Nullable Boolean GoodsVat) {
        // goodsVat is not observed, so only this setter ever sets bit 0x8.
        this.mGoodsVat = GoodsVat;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        // Only this setter sets bit 0x10. A null listener is applied as well and clears the click
        // handlers on all five views.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A slot with no case returns false
        // and dirties nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeShop((ShopModel) object, fieldId);
            case 1 :
                return onChangeShopNote((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeShopSpecModel((ShopSpecificationModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        // Field id 0 is the data binding library's whole-object id. A change to any single
        // property id returns false here and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShopNote(android.databinding.ObservableField<java.lang.String> ShopNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShopSpecModel(ShopSpecificationModel ShopSpecModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside one lock. A change that arrives while the views
        // are being updated then sets a fresh bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopBuyNum = null;
        java.lang.String shopNote = null;
        java.lang.String shopGoodsName = null;
        boolean goodsVat = false;
        int shopGoodsDeliveryShopViewVISIBLEViewGONE = 0;
        int goodsVatViewVISIBLEViewGONE = 0;
        ShopModel shop = mShop;
        java.lang.String shopGoodsGoodsSpecName = null;
        int shopGoodsDelivery = 0;
        android.view.View.OnClickListener click = mClick;
        java.lang.String shopGoodsGoodsPrice = null;
        ShopSpecificationModel shopSpecModel = null;
        java.lang.String shopGoodsSupplierNameNoHead = null;
        android.databinding.ObservableField<java.lang.String> shopNote1 = null;

        // 0x21 means the shop changed or a full invalidate is pending. With a null shop the
        // strings stay null and goodsDelivery stays 0.
        if ((dirtyFlags & 0x21L) != 0) {
            if (shop != null) {
                // read shop.goodsName
                shopGoodsName = shop.getGoodsName();
                // read shop.buyNum
                shopBuyNum = shop.getBuyNum();
                // read shop.goodsDelivery
                shopGoodsDelivery = shop.getGoodsDelivery();
                // read shop.supplierNameNoHead
                shopGoodsSupplierNameNoHead = shop.getSupplierNameNoHead();
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(shopGoodsDelivery > 0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // read shop.goodsDelivery > 0 ? View.VISIBLE : View.GONE
            shopGoodsDeliveryShopViewVISIBLEViewGONE = (shopGoodsDelivery > 0) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // 0x23 also covers a change to shop.note itself. Re-registering slot 1 here makes the note
        // observer follow the current shop's note, or drops it when shop or note is null. In that
        // case buyValidity is set to null text.
        if ((dirtyFlags & 0x23L) != 0) {
            if (shop != null) {
                // read shop.note
                shopNote1 = shop.note;
            }
            updateRegistration(1, shopNote1);


            if (shopNote1 != null) {
                // read shop.note.get()
                shopNote = shopNote1.get();
            }
        }
        // safeUnbox turns a null goodsVat into false. For example, null hides both mboundView11
        // and mboundView12, and Boolean.TRUE shows them.
        if ((dirtyFlags & 0x28L) != 0) {

                // read safeUnbox(goodsVat)
                goodsVat = android.databinding.ViewDataBinding.safeUnbox(mGoodsVat);
            if((dirtyFlags & 0x28L) != 0) {
                if(goodsVat) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read safeUnbox(goodsVat) ? View.VISIBLE : View.GONE
                goodsVatViewVISIBLEViewGONE = (goodsVat) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Slot 2 follows shop.specModel in the same way as the note. A null shop or specModel
        // leaves the price and spec name text null.
        if ((dirtyFlags & 0x25L) != 0) {
            if (shop != null) {
                // read shop.specModel
                shopSpecModel = shop.specModel;
            }
            updateRegistration(2, shopSpecModel);


            if (shopSpecModel != null) {
                // read shop.specModel.goodsSpecName
                shopGoodsGoodsSpecName = shopSpecModel.getGoodsSpecName();
                // read shop.specModel.goodsPrice
                shopGoodsGoodsPrice = shopSpecModel.getGoodsPrice();
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.mboundView11.setVisibility(goodsVatViewVISIBLEViewGONE);
            this.mboundView12.setVisibility(goodsVatViewVISIBLEViewGONE);
        }
        // 0x30 means the click listener changed or a full invalidate is pending. The same listener
        // goes to every clickable view, so it must tell the views apart by the View it receives.
        if ((dirtyFlags & 0x30L) != 0) {

            this.buyNow.setOnClickListener(click);
            this.mallPayAlipay.setOnClickListener(click);
            this.mallPayWechat.setOnClickListener(click);
            this.receiveAddress.setOnClickListener(click);
            this.selectAddress.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            TextViewBindingAdapter.setText(this.buyValidity, shopNote);
        }
        // Only invalidateAll sets bit 0x20 alone. As a result the text watcher that feeds
        // buyValidityandroidTextAttrChanged is attached on the first bind and after any later
        // invalidateAll, not on every model change.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.buyValidity, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, buyValidityandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Freight views follow goodsDelivery: for example, 0 or a negative value gives GONE
            // for layoutFreight and mboundView8, and 5 gives VISIBLE.
            this.layoutFreight.setVisibility(shopGoodsDeliveryShopViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, shopGoodsSupplierNameNoHead);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, shopBuyNum);
            this.mboundView8.setVisibility(shopGoodsDeliveryShopViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderName, shopGoodsName);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The unit price and spec name come from shop.specModel, not from shop directly, so
            // they refresh on bit 0x4 as well as on a shop change.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, shopGoodsGoodsPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.packageName, shopGoodsGoodsSpecName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): shop.note
        flag 2 (0x4L): shop.specModel
        flag 3 (0x8L): goodsVat
        flag 4 (0x10L): click
        flag 5 (0x20L): null
    flag mapping end*/
}
