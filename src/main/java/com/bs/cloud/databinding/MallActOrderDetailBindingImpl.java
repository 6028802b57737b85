/*
 * Binds an OrderModel, held in the bean variable, to the order detail screen: status, countdown,
 * address, shipping, invoice, amount, description and the two action buttons. The constructor maps
 * the inflated tree into an indexed array and passes most views to the superclass. It keeps three
 * views for itself, then marks everything dirty. setBean and whole-object change callbacks from
 * the observed bean set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock, reads each value from the bean and its Common model
 * once, and writes text and visibility to the views.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.OrderModel;
import com.bs.cloud.R;

public class MallActOrderDetailBindingImpl extends MallActOrderDetailBinding  {

    /**
     * No included layouts are used, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids take the array slots 15 through 27, for views that are handed on but never
        // written by this class. Slots 0 through 14 hold the views whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 15);
        sViewsWithIds.put(R.id.order_state_layout, 16);
        sViewsWithIds.put(R.id.order_exp_img, 17);
        sViewsWithIds.put(R.id.order_address, 18);
        sViewsWithIds.put(R.id.order_address_img, 19);
        sViewsWithIds.put(R.id.order_img, 20);
        sViewsWithIds.put(R.id.order_shop_name, 21);
        sViewsWithIds.put(R.id.package_name, 22);
        sViewsWithIds.put(R.id.order_shop_price, 23);
        sViewsWithIds.put(R.id.order_shop_num, 24);
        sViewsWithIds.put(R.id.recyclerview, 25);
        sViewsWithIds.put(R.id.note_description_layout, 26);
        sViewsWithIds.put(R.id.note_description, 27);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView orderAmountView;
    @NonNull
    private final View invoiceContainer;

    public MallActOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 28-element array, one slot for each index 0 to 27
        // used below. A layout change that adds an indexed view must raise this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private MallActOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the bean, which setBean registers as
        // field 0. Each cast relies on the view at that slot having the matching type in the
        // layout. A mismatch fails with ClassCastException during construction.
        super(bindingComponent, root, 1
            , (com.ralvomex.xlibs.widget.DeleteEditText) bindings[10]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[13]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.support.v7.widget.RecyclerView) bindings[25]
            , (com.ralvomex.xlibs.widget.MallNestedScrollView) bindings[15]
            );
        // Tags on these views served only for locating them during mapping. Clearing them leaves
        // each view's tag free again.
        this.buyValidity.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderAmountView = (android.widget.TextView) bindings[11];
        this.orderAmountView.setTag(null);
        this.invoiceContainer = (android.view.View) bindings[6];
        this.invoiceContainer.setTag(null);
        this.orderAddressNo.setTag(null);
        this.orderAddressTitle.setTag(null);
        this.orderExp.setTag(null);
        this.orderExpNo.setTag(null);
        this.orderExpTitle.setTag(null);
        this.orderExtar.setTag(null);
        this.orderInvoce.setTag(null);
        this.orderLeftBtn.setTag(null);
        this.orderRightBtn.setTag(null);
        this.orderState.setTag(null);
        this.orderSurplusTime.setTag(null);
        // Links the root view back to this binding so a later bind on the same view finds it.
        setRootTag(root);
        // Leaves the 0x2 bit set, so the first executeBindings writes every view even if setBean
        // is never called. With the bean null, the texts clear and the visibility-driven views are
        // GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The 0x2 bit alone is enough, because every view update
                // in executeBindings is guarded by the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it came from setBean, a field change or
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 5, so a caller can tell the variable does not belong
        // to this layout. A non-OrderModel value for id 5 throws ClassCastException.
        boolean variableSet = true;
        // 5 is the "bean" variable id
        if (5 == variableId) {
            setBean((OrderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable OrderModel Bean) {
        // Registering the new bean as local field 0 replaces the earlier registration. Change
        // notifications from the old model then stop reaching onFieldChange.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its bean property, id 5, changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the bean, as registered in setBean. Any other id is not
                // observed and yields false.
                return onChangeBean((com.ralvomex.mall.model.OrderModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change with field id 0 dirties the views. A notification for a single
     * property returns false and leaves them unchanged, so the model must notify with 0 for its
     * updates to show.
     */
    private boolean onChangeBean(com.ralvomex.mall.model.OrderModel Bean, int fieldId) {
        // 0 means all properties changed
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
        // Copies and clears the flags under the lock. A setBean that arrives during this pass then
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanRightBtn = null;
        java.lang.String beanLeftBtn = null;
        java.lang.String beanOrderDescription = null;
        boolean beanLeftBtnVisible = false;
        java.lang.String beanShippingCode = null;
        java.lang.String beanOrderAmount = null;
        boolean beanCommonGoodsVat = false;
        // Reads mBean once, so every value below comes from the same object even if setBean runs
        // concurrently.
        com.ralvomex.mall.model.OrderModel bean = mBean;
        java.lang.String beanCommonInvoiceInfo = null;
        java.lang.String beanOrderStateTxt = null;
        boolean beanNeedExp = false;
        java.lang.String beanSurplusTime = null;
        com.ralvomex.mall.model.OrderExtraModel beanCommon = null;
        java.lang.String beanCommonReciverTitle = null;
        java.lang.String beanCommonShippingExpressName = null;
        java.lang.String beanCommonOrderMessage = null;
        java.lang.String beanCommonAddress = null;

        // 0x3 covers both a new or changed bean (0x1) and invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean every string stays null and every flag false. The texts then
                // clear and the three visibility results become GONE.
                if (bean != null) {
                    // read bean.RightBtn
                    beanRightBtn = bean.getRightBtn();
                    // read bean.LeftBtn
                    beanLeftBtn = bean.getLeftBtn();
                    // read bean.SurplusTime
                    beanSurplusTime = bean.getSurplusTime();
                    // read bean.Common
                    beanCommon = bean.getCommon();
                    // read bean.LeftBtnVisible
                    beanLeftBtnVisible = bean.getLeftBtnVisible();
                    // read bean.needExp
                    beanNeedExp = bean.needExp();
                    // read bean.ShippingCode
                    beanShippingCode = bean.getShippingCode();
                    // read bean.OrderAmount
                    beanOrderAmount = bean.getOrderAmount();
                    // read bean.OrderStateTxt
                    beanOrderStateTxt = bean.getOrderStateTxt();
                    // read bean.orderDescription
                    beanOrderDescription = bean.getOrderDescription();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(beanLeftBtnVisible) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(beanNeedExp) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }



                // Common can be null while the bean is not. Address, receiver title, shipping
                // name, message and invoice texts then clear, and GoodsVat stays false, hiding
                // both invoice views.
                if (beanCommon != null) {
                    // read bean.Common.InvoiceInfo
                    beanCommonInvoiceInfo = beanCommon.getInvoiceInfo();
                    // read bean.Common.ReciverTitle
                    beanCommonReciverTitle = beanCommon.getReciverTitle();
                    // read bean.Common.ShippingExpressName
                    beanCommonShippingExpressName = beanCommon.getShippingExpressName();
                    // read bean.Common.OrderMessage
                    beanCommonOrderMessage = beanCommon.getOrderMessage();
                    // read bean.Common.GoodsVat
                    beanCommonGoodsVat = beanCommon.getGoodsVat();
                    // read bean.Common.Address
                    beanCommonAddress = beanCommon.getAddress();
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    if(beanCommonGoodsVat) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        int bindingBeanLeftBtnandroidViewVisibleGone = 0;
        int bindingBeanNeedExpandroidViewVisibleGone = 0;
        int bindingBeanCommonGoodsVatandroidViewVisibleGone = 0;

        // Example: LeftBtnVisible true, needExp false and GoodsVat false give VISIBLE for
        // orderLeftBtn. They give GONE for orderExp, invoiceContainer and orderInvoce.
        if ((dirtyFlags & 0x3L) != 0) {



                // read bean.LeftBtnVisible ? View.VISIBLE : View.GONE
                bindingBeanLeftBtnandroidViewVisibleGone = ((beanLeftBtnVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read bean.needExp ? View.VISIBLE : View.GONE
                bindingBeanNeedExpandroidViewVisibleGone = ((beanNeedExp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read bean.Common.GoodsVat ? View.VISIBLE : View.GONE
                bindingBeanCommonGoodsVatandroidViewVisibleGone = ((beanCommonGoodsVat) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All fourteen bound views share the one mask, so any bean change rewrites every text and
        // visibility rather than just the ones that changed.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.buyValidity, beanCommonOrderMessage);
            TextViewBindingAdapter.setText(this.orderAmountView, beanOrderAmount);
            // GoodsVat drives both invoiceContainer here and orderInvoce below, so the two always
            // show or hide together.
            this.invoiceContainer.setVisibility(bindingBeanCommonGoodsVatandroidViewVisibleGone);
            TextViewBindingAdapter.setText(this.orderAddressNo, beanCommonAddress);
            TextViewBindingAdapter.setText(this.orderAddressTitle, beanCommonReciverTitle);
            this.orderExp.setVisibility(bindingBeanNeedExpandroidViewVisibleGone);
            TextViewBindingAdapter.setText(this.orderExpNo, beanShippingCode);
            TextViewBindingAdapter.setText(this.orderExpTitle, beanCommonShippingExpressName);
            TextViewBindingAdapter.setText(this.orderExtar, beanOrderDescription);
            TextViewBindingAdapter.setText(this.orderInvoce, beanCommonInvoiceInfo);
            this.orderInvoce.setVisibility(bindingBeanCommonGoodsVatandroidViewVisibleGone);
            TextViewBindingAdapter.setText(this.orderLeftBtn, beanLeftBtn);
            this.orderLeftBtn.setVisibility(bindingBeanLeftBtnandroidViewVisibleGone);
            TextViewBindingAdapter.setText(this.orderRightBtn, beanRightBtn);
            TextViewBindingAdapter.setText(this.orderState, beanOrderStateTxt);
            TextViewBindingAdapter.setText(this.orderSurplusTime, beanSurplusTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
        flag 2 (0x4L): bean.LeftBtnVisible ? View.VISIBLE : View.GONE
        flag 3 (0x8L): bean.LeftBtnVisible ? View.VISIBLE : View.GONE
        flag 4 (0x10L): bean.needExp ? View.VISIBLE : View.GONE
        flag 5 (0x20L): bean.needExp ? View.VISIBLE : View.GONE
        flag 6 (0x40L): bean.Common.GoodsVat ? View.VISIBLE : View.GONE
        flag 7 (0x80L): bean.Common.GoodsVat ? View.VISIBLE : View.GONE
    flag mapping end*/
}
