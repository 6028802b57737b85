/*
 * Binds the shop model's goods names, order numbers and total fee to three text views, and
 * attaches one click listener to mallPayAlipay, mallPayWechat and payNow. Each setter stores the
 * value, sets its dirty bit, notifies observers and requests a rebind. executeBindings then takes
 * and clears the bits under the lock and updates only the group whose bit is set; the 0x4 bit from
 * invalidateAll forces both groups. No model is observed, so edits inside the shop model after it
 * is set show only when setShop is called again.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralvomex.mall.model.OrderCreateModel;
import com.bs.cloud.R;

public class MallActPaymentChooseBindingImpl extends MallActPaymentChooseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids take slots 7 through 15, for views passed to the superclass but never written
        // here.
        sViewsWithIds.put(R.id.contentView, 7);
        sViewsWithIds.put(R.id.order_total_price_str, 8);
        sViewsWithIds.put(R.id.time_count, 9);
        sViewsWithIds.put(R.id.good_name_str, 10);
        sViewsWithIds.put(R.id.order_code_str, 11);
        sViewsWithIds.put(R.id.mall_pay_ali_icon, 12);
        sViewsWithIds.put(R.id.pay_divider, 13);
        sViewsWithIds.put(R.id.mall_pay_wx_icon, 14);
        sViewsWithIds.put(R.id.pay_now_layout, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MallActPaymentChooseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots cover the indices 0 to 15 used in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MallActPaymentChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: neither variable is registered for change callbacks, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[4]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[13]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[9]
            );
        this.goodName.setTag(null);
        this.mallPayAlipay.setTag(null);
        this.mallPayWechat.setTag(null);
        // The root LinearLayout at slot 0 is kept privately; only its tag is cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderCode.setTag(null);
        this.orderTotalPrice.setTag(null);
        this.payNow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x5 text mask and the 0x6 listener mask, so a full
                // invalidation rewrites texts and listeners alike.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the "shop" variable id, 3 is "click"
        if (2 == variableId) {
            setShop((OrderCreateModel) variable);
        }
        else if (3 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            // Ids other than 2 and 3 are rejected with false; a value of the wrong type for either
            // id throws ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(@Nullable OrderCreateModel Shop) {
        // The model is only stored, not registered, so property changes inside it do not trigger a
        // rebind.
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because no field is ever registered.
        switch (localFieldId) {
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
        java.lang.String shopGoodsNames = null;
        java.lang.String shopOrderSns = null;
        // Reads both variables once so a concurrent setter cannot mix two values into one pass.
        com.ralvomex.mall.model.OrderCreateModel shop = mShop;
        android.view.View.OnClickListener click = mClick;
        java.lang.String shopTotalFees = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null shop leaves the three strings null, which clears the order code, goods
                // name and total price texts. goodsNames and orderSns are read as fields, while
                // the total comes from a getter.
                if (shop != null) {
                    // read shop.goodsNames
                    shopGoodsNames = shop.goodsNames;
                    // read shop.orderSns
                    shopOrderSns = shop.orderSns;
                    // read shop.TotalFees
                    shopTotalFees = shop.getTotalFees();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.goodName, shopGoodsNames);
            TextViewBindingAdapter.setText(this.orderCode, shopOrderSns);
            TextViewBindingAdapter.setText(this.orderTotalPrice, shopTotalFees);
        }
        // Example: setClick alone sets 0x2, which passes this mask but not 0x5, so only the
        // listeners change and the texts stay as they were. A null listener leaves the three
        // controls with no click handler.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mallPayAlipay.setOnClickListener(click);
            this.mallPayWechat.setOnClickListener(click);
            this.payNow.setOnClickListener(click);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
