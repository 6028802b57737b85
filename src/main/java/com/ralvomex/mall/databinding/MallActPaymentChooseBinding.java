/*
 * Binds an OrderCreateModel and one click listener to the payment choice screen: total fee, goods
 * names and order code text, plus the same listener on the Alipay, WeChat and pay-now buttons.
 * Each variable has its own dirty bit, 0x1 for shop and 0x2 for click, and 0x4 marks a full
 * rebind. executeBindings tests mask 0x5 for the texts and 0x6 for the listeners, so replacing one
 * variable leaves the other's views alone. The model is not observed, so the caller must call
 * setShop again after changing its fields.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;

public class MallActPaymentChooseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 7 to 15 are views found by id that the binding never writes, including the
        // countdown text time_count, whose id comes from com.bs.cloud.R.
        sViewsWithIds.put(R.id.contentView, 7);
        sViewsWithIds.put(R.id.order_total_price_str, 8);
        sViewsWithIds.put(com.bs.cloud.R.id.time_count, 9);
        sViewsWithIds.put(R.id.good_name_str, 10);
        sViewsWithIds.put(R.id.order_code_str, 11);
        sViewsWithIds.put(R.id.mall_pay_ali_icon, 12);
        sViewsWithIds.put(R.id.pay_divider, 13);
        sViewsWithIds.put(R.id.mall_pay_wx_icon, 14);
        sViewsWithIds.put(R.id.pay_now_layout, 15);
    }

    public final android.widget.LinearLayout contentView;

    public final android.widget.TextView goodName;

    public final android.widget.TextView goodNameStr;

    public final android.widget.ImageView mallPayAliIcon;

    public final com.ralvomex.xlibs.widget.md.MaterialTextView mallPayAlipay;

    public final com.ralvomex.xlibs.widget.md.MaterialTextView mallPayWechat;

    public final android.widget.ImageView mallPayWxIcon;

    private final android.widget.LinearLayout mboundView0;

    public final android.widget.TextView orderCode;

    public final android.widget.TextView orderCodeStr;

    public final android.widget.TextView orderTotalPrice;

    public final android.widget.TextView orderTotalPriceStr;

    public final android.view.View payDivider;

    public final com.ralvomex.xlibs.widget.md.MaterialTextView payNow;

    public final android.widget.LinearLayout payNowLayout;

    public final android.widget.TextView timeCount;

    /**
     * Read in executeBindings partly through public fields (orderSns, goodsNames) and partly
     * through getTotalFees.
     */
    private com.ralvomex.mall.model.OrderCreateModel mShop;
    /**
     * One listener for all three pay buttons, so it has to tell them apart from the clicked view.
     */
    private android.view.View.OnClickListener mClick;

    /**
     * Bits: 0x1 shop, 0x2 click, 0x4 everything. The -1 start is replaced by invalidateAll in the
     * constructor.
     */
    private long mDirtyFlags = -1;

    public MallActPaymentChooseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 slots: 0 to 6 are tagged bound views and 7 to 15 come from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.contentView = (android.widget.LinearLayout) bindings[7];

        this.goodName = (android.widget.TextView) bindings[2];
        this.goodName.setTag(null);

        this.goodNameStr = (android.widget.TextView) bindings[10];

        this.mallPayAliIcon = (android.widget.ImageView) bindings[12];

        this.mallPayAlipay = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[4];
        this.mallPayAlipay.setTag(null);

        this.mallPayWechat = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[5];
        this.mallPayWechat.setTag(null);

        this.mallPayWxIcon = (android.widget.ImageView) bindings[14];

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.orderCode = (android.widget.TextView) bindings[3];
        this.orderCode.setTag(null);

        this.orderCodeStr = (android.widget.TextView) bindings[11];

        this.orderTotalPrice = (android.widget.TextView) bindings[1];
        this.orderTotalPrice.setTag(null);

        this.orderTotalPriceStr = (android.widget.TextView) bindings[8];

        this.payDivider = (android.view.View) bindings[13];

        this.payNow = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[6];
        this.payNow.setTag(null);

        this.payNowLayout = (android.widget.LinearLayout) bindings[15];

        this.timeCount = (android.widget.TextView) bindings[9];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes both the 0x5 and the 0x6 masks, so texts and listeners are all rewritten.
            mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;
        // Variable id 2 is shop and 3 is click; any other id returns false.
        if (2 == variableId) {

            setShop((com.ralvomex.mall.model.OrderCreateModel) variable);
        } else if (3 == variableId) {

            setClick((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted and blanks the three texts on the next rebind.
     */
    public void setShop(com.ralvomex.mall.model.OrderCreateModel Shop) {

        this.mShop = Shop;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public com.ralvomex.mall.model.OrderCreateModel getShop() {
        return mShop;
    }

    /**
     * Null is accepted and removes the listener from all three buttons on the next rebind.
     */
    public void setClick(android.view.View.OnClickListener Click) {

        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public android.view.View.OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopOrderSns = null;
        // Read after the flags were taken under the lock, so a listener set after that point gets
        // its own bit and a later rebind.
        android.view.View.OnClickListener click = mClick;
        java.lang.String shopGoodsNames = null;
        com.ralvomex.mall.model.OrderCreateModel shop = mShop;
        java.lang.String shopTotalFees = null;

        // Example: after only setClick the flags are 0x2; 0x2 & 0x5 is 0, so the shop is not
        // re-read, while 0x2 & 0x6 is non-zero, so the listeners are set again.
        if ((dirtyFlags & 0x5L) != 0) {


            if (shop != null) {
                // read shop.orderSns
                shopOrderSns = shop.orderSns;
                // read shop.goodsNames
                shopGoodsNames = shop.goodsNames;
                // read shop.totalFees
                shopTotalFees = shop.getTotalFees();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // All three buttons share the same listener instance.
            this.mallPayAlipay.setOnClickListener(click);
            this.mallPayWechat.setOnClickListener(click);
            this.payNow.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodName, shopGoodsNames);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderCode, shopOrderSns);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderTotalPrice, shopTotalFees);
        }
    }

    public static MallActPaymentChooseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MallActPaymentChooseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout resource comes from com.bs.cloud.R, and bind checks the matching root tag.
        return DataBindingUtil.<MallActPaymentChooseBinding>inflate(inflater, com.bs.cloud.R.layout.mall_act_payment_choose, root, attachToRoot, bindingComponent);
    }

    public static MallActPaymentChooseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MallActPaymentChooseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_payment_choose, null, false), bindingComponent);
    }

    public static MallActPaymentChooseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallActPaymentChooseBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from this layout's root fails here with its actual tag in the
        // message.
        if (!"layout/mall_act_payment_choose_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallActPaymentChooseBinding(bindingComponent, view);
    }
}
