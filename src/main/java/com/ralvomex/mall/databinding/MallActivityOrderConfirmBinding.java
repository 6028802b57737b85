/*
 * Binds the order-confirmation layout to three variables: a shop model, a nullable VAT flag and a
 * click listener. Each setter, and each change callback from observed objects, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object lock and refreshes only the views whose mask matches. The shop, its note field and its
 * specification model are observed as local fields 0, 1 and 2, so changes inside them also
 * schedule a rebind. Text typed into buyValidity flows back into shop.note through an inverse
 * listener, giving two-way binding for that one field.
 */
package com.ralvomex.mall.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.MallNestedScrollView;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.ShSwitchView;
import com.ralvomex.xlibs.widget.md.MaterialRelativeLayout;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallActivityOrderConfirmBinding extends ViewDataBinding {

    /**
     * No included sub-layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 16–35 are found by id. Slots 0–15 are
     * the tagged views, whose tags the constructor clears with setTag(null).
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 16);
        sViewsWithIds.put(R.id.contentView, 17);
        sViewsWithIds.put(R.id.address_img, 18);
        sViewsWithIds.put(com.bs.cloud.R.id.layout, 19);
        sViewsWithIds.put(R.id.address_user_name, 20);
        sViewsWithIds.put(R.id.address_mobile, 21);
        sViewsWithIds.put(R.id.address_detail, 22);
        sViewsWithIds.put(R.id.checked, 23);
        sViewsWithIds.put(R.id.order_img, 24);
        sViewsWithIds.put(com.bs.cloud.R.id.recyclerview, 25);
        sViewsWithIds.put(R.id.goodsFreight, 26);
        sViewsWithIds.put(R.id.note_description_layout, 27);
        sViewsWithIds.put(R.id.note_description, 28);
        sViewsWithIds.put(R.id.total_price_black, 29);
        sViewsWithIds.put(R.id.mall_switch, 30);
        sViewsWithIds.put(R.id.get_invoice_header_layout, 31);
        sViewsWithIds.put(R.id.get_invoice_header, 32);
        sViewsWithIds.put(R.id.invoice_header_name, 33);
        sViewsWithIds.put(R.id.buy_now_layout, 34);
        sViewsWithIds.put(com.bs.cloud.R.id.total_price, 35);
    }

    public final android.widget.TextView addressDetail;
    public final android.widget.ImageView addressImg;
    public final android.widget.TextView addressMobile;
    public final android.widget.TextView addressUserName;
    public final MaterialTextView buyNow;
    public final DeleteEditText buyValidity;
    public final ImageView checked;
    public final LinearLayout contentView;
    public final TextView getInvoiceHeader;
    public final TextView goodsFreight;
    public final DeleteEditText invoiceHeaderName;
    public final LinearLayout layoutFreight;
    public final MaterialTextView mallPayAlipay;
    public final MaterialTextView mallPayWechat;
    public final ShSwitchView mallSwitch;
    public final TextView noteDescription;
    public final NetImageView orderImg;
    public final TextView orderName;
    public final TextView packageName;
    public final MaterialRelativeLayout receiveAddress;
    public final RecyclerView recyclerview;
    public final MaterialTextView selectAddress;
    public final TextView totalPrice;
    public final TextView totalPriceBlack;
    /**
     * These private views are reached only from inside this class; most are written by
     * executeBindings.
     */
    private final LinearLayout rootLayout;
    private final View vatDivider;
    private final RelativeLayout vatLayout;
    private final TextView supplierNameText;
    private final TextView goodsPriceText;
    private final TextView buyNumText;
    private final View freightDivider;
    public final LinearLayout buyNowLayout;
    public final MallNestedScrollView scrollView;
    public final LinearLayout getInvoiceHeaderLayout;
    public final LinearLayout layout;
    public final LinearLayout noteDescriptionLayout;


    /**
     * Inverse side of the buyValidity binding: copies the current text into shop.note. If shop or
     * its note field is null, the edit is dropped. Setting the note fires onChangeShopNote, which
     * marks bit 0x2, so the next pass pushes the same text back.
     */
    private android.databinding.InverseBindingListener buyValidityandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into shop.note
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(buyValidity);
            // shop.note
            android.databinding.ObservableField<java.lang.String> shopNote = null;
            // shop != null ? shop.note : null
            com.ralvomex.mall.model.ShopModel shopJavaLangObjectNull = null;
            // shop
            com.ralvomex.mall.model.ShopModel shop = mShop;
            // shop != null
            boolean shopJavaLangObjectNullBoolean = false;



            shopJavaLangObjectNullBoolean = (shop) != (null);
            if (shopJavaLangObjectNullBoolean) {


                shopJavaLangObjectNull = shop;

                shopNote = shopJavaLangObjectNull.note;

                // The same flag is reused to test the note field; without this guard set() would
                // be called on null.
                shopJavaLangObjectNullBoolean = (shopNote) != (null);
                if (shopJavaLangObjectNullBoolean) {



                    shopNote.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Dirty bits: 0x1 shop, 0x2 shop.note, 0x4 shop.specModel, 0x8 goodsVat, 0x10 click, 0x20 full
     * rebind. The value starts as -1 (all bits), but the constructor's invalidateAll replaces it
     * with 0x20, which every mask in executeBindings includes.
     */
    private long mDirtyFlags = -1L;
    private ShopModel mShop;
    private Boolean mGoodsVat;
    private View.OnClickListener mClick;

    public MallActivityOrderConfirmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the count of observed local fields (shop, note, specModel) addressed by
        // updateRegistration.
        super(bindingComponent, root, 3);
        // Walks the view tree into 36 slots, using binding tags for slots 0–15 and sViewsWithIds
        // for the rest.
        final Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.addressDetail = (android.widget.TextView) bindings[22];
        this.addressImg = (android.widget.ImageView) bindings[18];
        this.addressMobile = (android.widget.TextView) bindings[21];
        this.addressUserName = (android.widget.TextView) bindings[20];
        this.buyNow = (MaterialTextView) bindings[15];
        this.buyNow.setTag(null);
        this.buyNowLayout = (LinearLayout) bindings[34];
        this.buyValidity = (DeleteEditText) bindings[10];
        this.buyValidity.setTag(null);
        this.checked = (ImageView) bindings[23];
        this.contentView = (LinearLayout) bindings[17];
        this.getInvoiceHeader = (TextView) bindings[32];
        this.getInvoiceHeaderLayout = (LinearLayout) bindings[31];
        this.goodsFreight = (TextView) bindings[26];
        this.invoiceHeaderName = (DeleteEditText) bindings[33];
        this.layout = (LinearLayout) bindings[19];
        this.layoutFreight = (LinearLayout) bindings[9];
        this.layoutFreight.setTag(null);
        this.mallPayAlipay = (MaterialTextView) bindings[13];
        this.mallPayAlipay.setTag(null);
        this.mallPayWechat = (MaterialTextView) bindings[14];
        this.mallPayWechat.setTag(null);
        this.mallSwitch = (ShSwitchView) bindings[30];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vatDivider = (View) bindings[11];
        this.vatDivider.setTag(null);
        this.vatLayout = (RelativeLayout) bindings[12];
        this.vatLayout.setTag(null);
        this.supplierNameText = (TextView) bindings[3];
        this.supplierNameText.setTag(null);
        this.goodsPriceText = (TextView) bindings[6];
        this.goodsPriceText.setTag(null);
        this.buyNumText = (TextView) bindings[7];
        this.buyNumText.setTag(null);
        this.freightDivider = (View) bindings[8];
        this.freightDivider.setTag(null);
        this.noteDescription = (TextView) bindings[28];
        this.noteDescriptionLayout = (LinearLayout) bindings[27];
        this.orderImg = (NetImageView) bindings[24];
        this.orderName = (TextView) bindings[4];
        this.orderName.setTag(null);
        this.packageName = (TextView) bindings[5];
        this.packageName.setTag(null);
        this.receiveAddress = (MaterialRelativeLayout) bindings[2];
        this.receiveAddress.setTag(null);
        this.recyclerview = (RecyclerView) bindings[25];
        this.scrollView = (MallNestedScrollView) bindings[16];
        this.selectAddress = (MaterialTextView) bindings[1];
        this.selectAddress.setTag(null);
        this.totalPrice = (TextView) bindings[35];
        this.totalPriceBlack = (TextView) bindings[29];
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 alone is enough, because every branch of executeBindings tests a mask
            // containing it.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are checked; there are no included layouts to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setShop((ShopModel) variable);
        } else if (4 == variableId) {
            setGoodsVat((Boolean) variable);
        } else if (3 == variableId) {
            setClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShop(ShopModel Shop) {
        // Moves the local field 0 observer onto the new shop before storing it, so changes inside
        // the new model set bit 0x1 and the previous model stops triggering rebinds.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 2 changed, then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ShopModel getShop() {
        return mShop;
    }

    public void setGoodsVat(Boolean GoodsVat) {
        // The flag itself is not observed, so only calling this setter again refreshes the VAT
        // views.
        this.mGoodsVat = GoodsVat;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public Boolean getGoodsVat() {
        return mGoodsVat;
    }

    public void setClick(View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public View.OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShop((ShopModel) object, fieldId);
            case 1:
                return onChangeShopNote((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeShopSpecModel((ShopSpecificationModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        // Only fieldId 0, the whole-object notification, marks the shop dirty; notifications for
        // single properties return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShopNote(android.databinding.ObservableField<java.lang.String> ShopNote, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShopSpecModel(ShopSpecificationModel ShopSpecModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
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
        java.lang.String shopGoodsName = null;
        boolean shopGoodsDeliveryJavaLangObjectNullBoolean = false;
        java.lang.String shopNoteGet = null;
        android.databinding.ObservableField<java.lang.String> shopNote = null;
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.Boolean goodsVat = mGoodsVat;
        View.OnClickListener click = mClick;
        int shopGoodsDeliveryJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String shopSupplierNameNoHead = null;
        int shopGoodsDelivery = 0;
        java.lang.String shopSpecModelGoodsPrice = null;
        com.ralvomex.mall.model.ShopSpecificationModel shopSpecModel = null;
        int goodsVatViewVISIBLEViewGONE = 0;
        java.lang.String shopSpecModelGoodsSpecName = null;
        java.lang.String shopBuyNum = null;
        boolean goodsVatBoolean = false;

        // Shop-derived values are read only when the shop, its note, its spec model or everything
        // is dirty (mask 0x27).
        if ((dirtyFlags & 0x27L) != 0) {



            if ((dirtyFlags & 0x21L) != 0) {


                // With a null shop the strings stay null and delivery stays 0, so the freight
                // views end up GONE.
                if (shop != null) {
                    // read shop.goods_name
                    shopGoodsName = shop.getGoodsName();
                    // read shop.buy_num
                    shopBuyNum = shop.getBuyNum();
                    // read shop.goods_delivery
                    shopGoodsDelivery = shop.getGoodsDelivery();
                    // read shop.supplier_name_no_head
                    shopSupplierNameNoHead = shop.getSupplierNameNoHead();
                }


                // read shop.goods_delivery > 0
                shopGoodsDeliveryJavaLangObjectNullBoolean = (shopGoodsDelivery) > (0);
                // Example: goods_delivery 12 gives true and VISIBLE for layoutFreight and
                // freightDivider; 0 or a negative value gives GONE.
                if ((dirtyFlags & 0x21L) != 0) {
                    if (shopGoodsDeliveryJavaLangObjectNullBoolean) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // read (shop.goods_delivery > 0) ? View.VISIBLE : View.GONE
                shopGoodsDeliveryJavaLangObjectNullViewVISIBLEViewGONE = ((shopGoodsDeliveryJavaLangObjectNullBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            // Runs on 0x23, because either a new shop or a change on its note field means the note
            // text must be re-read.
            if ((dirtyFlags & 0x23L) != 0) {


                if (shop != null) {
                    // read shop.note
                    shopNote = shop.note;
                }
                // Points the local field 1 observer at the current note field. If the shop or note
                // is null, observation stops and the edit text receives null.
                updateRegistration(1, shopNote);


                if (shopNote != null) {
                    // read shop.note.get()
                    shopNoteGet = shopNote.get();
                }
            }
            // Runs on 0x25. The spec model is observed as local field 2, so its whole-object
            // changes refresh both price and spec name.
            if ((dirtyFlags & 0x25L) != 0) {


                if (shop != null) {
                    // read shop.specModel
                    shopSpecModel = shop.specModel;
                }
                updateRegistration(2, shopSpecModel);


                if (shopSpecModel != null) {
                    // read shop.specModel.goods_spec_name
                    shopSpecModelGoodsSpecName = shopSpecModel.getGoodsSpecName();
                    // read shop.specModel.goods_price
                    shopSpecModelGoodsPrice = shopSpecModel.getGoodsPrice();
                }


            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // read goodsVat
            goodsVatBoolean = ViewDataBinding.safeUnbox(goodsVat);

            if ((dirtyFlags & 0x28L) != 0) {
                if (goodsVatBoolean) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            // read goodsVat ? View.VISIBLE : View.GONE
            goodsVatViewVISIBLEViewGONE = ((goodsVatBoolean) ? (View.VISIBLE) : (View.GONE));
        }

        // All five clickable views share one listener, so that listener must tell them apart
        // itself; passing null removes it from all five.
        if ((dirtyFlags & 0x30L) != 0) {



            this.buyNow.setOnClickListener(click);
            this.mallPayAlipay.setOnClickListener(click);
            this.mallPayWechat.setOnClickListener(click);
            this.receiveAddress.setOnClickListener(click);
            this.selectAddress.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Pushes the note text. TextViewBindingAdapter.setText skips the update when the
            // content is equal, so text written back by the inverse listener is not reset.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.buyValidity, shopNoteGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The watcher that drives the inverse listener is attached only on a full rebind
            // (0x20), i.e. after construction or invalidateAll, not on every note change.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.buyValidity, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, buyValidityandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.layoutFreight.setVisibility(shopGoodsDeliveryJavaLangObjectNullViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.supplierNameText, shopSupplierNameNoHead);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.buyNumText, shopBuyNum);
            this.freightDivider.setVisibility(shopGoodsDeliveryJavaLangObjectNullViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderName, shopGoodsName);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.vatDivider.setVisibility(goodsVatViewVISIBLEViewGONE);
            this.vatLayout.setVisibility(goodsVatViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsPriceText, shopSpecModelGoodsPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.packageName, shopSpecModelGoodsSpecName);
        }
    }

    /**
     * The shorter inflate and bind overloads fall back to the default binding component; the
     * longer ones let callers supply their own.
     */
    public static MallActivityOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MallActivityOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MallActivityOrderConfirmBinding>inflate(inflater, com.bs.cloud.R.layout.mall_activity_order_confirm, root, attachToRoot, bindingComponent);
    }

    public static MallActivityOrderConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MallActivityOrderConfirmBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then checks the root's tag through bind.
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_activity_order_confirm, null, false), bindingComponent);
    }

    public static MallActivityOrderConfirmBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MallActivityOrderConfirmBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag; any other view, including one with no
        // tag, throws a RuntimeException.
        if (!"layout/mall_activity_order_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallActivityOrderConfirmBinding(bindingComponent, view);
    }
}
