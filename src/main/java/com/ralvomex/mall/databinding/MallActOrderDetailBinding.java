/*
 * Binds an OrderModel, with its nested OrderExtraModel from getCommon, to the order detail screen:
 * state, remaining time, express and shipping code, address, invoice, message, amount and the two
 * action buttons. setBean stores the model and registers it in observed slot 0. A whole-object
 * change notification from the model therefore comes back through onFieldChange and onChangeBean,
 * which set dirty bit 0x1 and lead to a rebind. executeBindings reads the bean, then its common
 * part, and turns three booleans into VISIBLE or GONE for the express block, the left button, and
 * the invoice with its divider. About a dozen views are only looked up by id and exposed as
 * fields; the binding never writes them.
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

public class MallActOrderDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views are found by id only and never written by the binding. recyclerview takes
        // its id from com.bs.cloud.R, while the rest use com.ralvomex.mall.R.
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
        sViewsWithIds.put(com.bs.cloud.R.id.recyclerview, 25);
        sViewsWithIds.put(R.id.note_description_layout, 26);
        sViewsWithIds.put(R.id.note_description, 27);
    }

    public final com.ralvomex.xlibs.widget.DeleteEditText buyValidity;

    /**
     * Root of the layout, only cleared of its tag.
     */
    private final android.widget.LinearLayout mboundView0;

    /**
     * Unnamed view that shows the order amount.
     */
    private final android.widget.TextView mboundView11;

    /**
     * Unnamed view whose visibility follows common.goodsVat, the same as the invoice line.
     */
    private final android.view.View mboundView6;

    public final android.widget.TextView noteDescription;

    public final android.widget.LinearLayout noteDescriptionLayout;

    public final android.widget.RelativeLayout orderAddress;

    public final android.widget.ImageView orderAddressImg;

    public final android.widget.TextView orderAddressNo;

    public final android.widget.TextView orderAddressTitle;

    public final android.widget.RelativeLayout orderExp;

    public final android.widget.ImageView orderExpImg;

    public final android.widget.TextView orderExpNo;

    public final android.widget.TextView orderExpTitle;

    public final android.widget.TextView orderExtar;

    public final com.ralvomex.xlibs.widget.NetImageView orderImg;

    public final android.widget.TextView orderInvoce;

    public final com.ralvomex.xlibs.widget.md.MaterialTextView orderLeftBtn;

    public final com.ralvomex.xlibs.widget.md.MaterialTextView orderRightBtn;

    public final android.widget.TextView orderShopName;

    public final android.widget.TextView orderShopNum;

    public final android.widget.TextView orderShopPrice;

    public final android.widget.TextView orderState;

    public final android.widget.LinearLayout orderStateLayout;

    public final android.widget.TextView orderSurplusTime;

    public final android.widget.TextView packageName;

    public final android.support.v7.widget.RecyclerView recyclerview;

    public final com.ralvomex.xlibs.widget.MallNestedScrollView scrollView;

    /**
     * Held in observed slot 0, so notifications from it reach onFieldChange with localFieldId 0.
     */
    private com.ralvomex.mall.model.OrderModel mBean;

    /**
     * Bit 0x1 means bean changed and 0x2 means rebind everything; executeBindings also ORs branch
     * bits from 0x4 to 0x80 into its local copy.
     */
    private long mDirtyFlags = -1;

    public MallActOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, the one setBean fills through updateRegistration(0,
        // ...).
        super(bindingComponent, root, 1);
        // 28 slots: 0 to 14 are tagged bound views and 15 to 27 come from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.buyValidity = (com.ralvomex.xlibs.widget.DeleteEditText) bindings[10];
        this.buyValidity.setTag(null);

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);

        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);

        // Id-only views keep their tags, because no binding expression targets them.
        this.noteDescription = (android.widget.TextView) bindings[27];
        this.noteDescriptionLayout = (android.widget.LinearLayout) bindings[26];
        this.orderAddress = (android.widget.RelativeLayout) bindings[18];
        this.orderAddressImg = (android.widget.ImageView) bindings[19];
        this.orderAddressNo = (android.widget.TextView) bindings[9];
        this.orderAddressNo.setTag(null);

        this.orderAddressTitle = (android.widget.TextView) bindings[8];
        this.orderAddressTitle.setTag(null);

        this.orderExp = (android.widget.RelativeLayout) bindings[3];
        this.orderExp.setTag(null);

        this.orderExpImg = (android.widget.ImageView) bindings[17];

        this.orderExpNo = (android.widget.TextView) bindings[5];
        this.orderExpNo.setTag(null);

        this.orderExpTitle = (android.widget.TextView) bindings[4];
        this.orderExpTitle.setTag(null);

        this.orderExtar = (android.widget.TextView) bindings[12];
        this.orderExtar.setTag(null);

        this.orderImg = (com.ralvomex.xlibs.widget.NetImageView) bindings[20];

        this.orderInvoce = (android.widget.TextView) bindings[7];
        this.orderInvoce.setTag(null);

        this.orderLeftBtn = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[13];
        this.orderLeftBtn.setTag(null);

        this.orderRightBtn = (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[14];
        this.orderRightBtn.setTag(null);

        this.orderShopName = (android.widget.TextView) bindings[21];

        this.orderShopNum = (android.widget.TextView) bindings[24];

        this.orderShopPrice = (android.widget.TextView) bindings[23];

        this.orderState = (android.widget.TextView) bindings[1];
        this.orderState.setTag(null);

        this.orderStateLayout = (android.widget.LinearLayout) bindings[16];

        this.orderSurplusTime = (android.widget.TextView) bindings[2];
        this.orderSurplusTime.setTag(null);

        this.packageName = (android.widget.TextView) bindings[22];

        this.recyclerview = (android.support.v7.widget.RecyclerView) bindings[25];

        this.scrollView = (com.ralvomex.xlibs.widget.MallNestedScrollView) bindings[15];

        setRootTag(root);

        // Schedules a first full pass so every bound view starts from the bean's values, or from
        // the defaults if no bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone passes the 0x3 mask, so every bound view is rewritten.
            mDirtyFlags = 0x2L;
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
        // Variable id 5 is bean; other ids return false.
        if (5 == variableId) {

            setBean((com.ralvomex.mall.model.OrderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(com.ralvomex.mall.model.OrderModel Bean) {
        // Registration comes first, so listening moves from any previous bean to this one before
        // it is stored.
        updateRegistration(0, Bean);

        this.mBean = Bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public com.ralvomex.mall.model.OrderModel getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; any other slot returns false and triggers no rebind.
        switch (localFieldId) {

            case 0:
                return onChangeBean((com.ralvomex.mall.model.OrderModel ) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0, the whole-object notification, marks the bean dirty. Notifications for a
     * single property return false, so the model must announce a whole-object change for the
     * screen to refresh.
     */
    private boolean onChangeBean(com.ralvomex.mall.model.OrderModel Bean, int fieldId) {

        switch (fieldId) {

            case 0:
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
        // Defaults used when bean or common is null: texts null and all three booleans false, so
        // the express block, left button, invoice and divider all end up GONE.
        boolean beanNeedExp = false;
        java.lang.String beanOrderAmount = null;
        java.lang.String beanCommonReciverTitle = null;
        java.lang.String beanShippingCode = null;
        java.lang.String beanCommonShippingExpressName = null;
        boolean beanLeftBtnVisible = false;
        java.lang.String beanCommonInvoiceInfo = null;
        java.lang.String beanSurplusTime = null;
        java.lang.String beanOrderDescription = null;
        java.lang.String beanCommonOrderMessage = null;
        java.lang.String beanLeftBtn = null;
        boolean beanCommonGoodsVat = false;
        java.lang.String beanRightBtn = null;
        java.lang.String beanOrderStateTxt = null;
        com.ralvomex.mall.model.OrderExtraModel beanCommon = null;
        com.ralvomex.mall.model.OrderModel bean = mBean;
        java.lang.String beanCommonAddress = null;
        int beanLeftBtnVisibleViewVISIBLEViewGONE = 0;
        int beanNeedExpViewVISIBLEViewGONE = 0;
        int beanCommonGoodsVatViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null bean, beanCommon stays null too and the common block below is skipped.
            if (bean != null) {
                // read bean.orderDescription
                beanOrderDescription = bean.getOrderDescription();
                // read bean.rightBtn
                beanRightBtn = bean.getRightBtn();
                // read bean.leftBtn
                beanLeftBtn = bean.getLeftBtn();
                // read bean.surplusTime
                beanSurplusTime = bean.getSurplusTime();
                // read bean.common
                beanCommon = bean.getCommon();
                // read bean.leftBtnVisible
                beanLeftBtnVisible = bean.getLeftBtnVisible();
                // read bean.needExp
                beanNeedExp = bean.needExp();
                // read bean.shippingCode
                beanShippingCode = bean.getShippingCode();
                // read bean.orderAmount
                beanOrderAmount = bean.getOrderAmount();
                // read bean.orderStateTxt
                beanOrderStateTxt = bean.getOrderStateTxt();
            }


            // Records the branch taken, 0x8 for a visible left button and 0x4 for a hidden one;
            // needExp and goodsVat do the same with 0x20/0x10 and 0x80/0x40.
            if ((dirtyFlags & 0x3L) != 0) {
                if (beanLeftBtnVisible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (beanNeedExp) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // A bean without a common part leaves address, receiver title, express name, message
            // and invoice null and hides the invoice line.
            if (beanCommon != null) {
                // read bean.common.invoiceInfo
                beanCommonInvoiceInfo = beanCommon.getInvoiceInfo();
                // read bean.common.reciverTitle
                beanCommonReciverTitle = beanCommon.getReciverTitle();
                // read bean.common.shippingExpressName
                beanCommonShippingExpressName = beanCommon.getShippingExpressName();
                // read bean.common.orderMessage
                beanCommonOrderMessage = beanCommon.getOrderMessage();
                // read bean.common.goodsVat
                beanCommonGoodsVat = beanCommon.getGoodsVat();
                // read bean.common.address
                beanCommonAddress = beanCommon.getAddress();
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (beanCommonGoodsVat) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read bean.leftBtnVisible ? View.VISIBLE : View.GONE
            beanLeftBtnVisibleViewVISIBLEViewGONE = ((beanLeftBtnVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read bean.needExp ? View.VISIBLE : View.GONE
            beanNeedExpViewVISIBLEViewGONE = ((beanNeedExp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read bean.common.goodsVat ? View.VISIBLE : View.GONE
            beanCommonGoodsVatViewVISIBLEViewGONE = ((beanCommonGoodsVat) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: needExp true, leftBtnVisible false and goodsVat true give orderExp VISIBLE,
        // orderLeftBtn GONE, and orderInvoce and mboundView6 VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            // The editable field gets the order message from common on each rebind that sees it
            // changed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.buyValidity, beanCommonOrderMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, beanOrderAmount);
            // The divider and the invoice text share one visibility, so they show or hide
            // together.
            this.mboundView6.setVisibility(beanCommonGoodsVatViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderAddressNo, beanCommonAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderAddressTitle, beanCommonReciverTitle);
            this.orderExp.setVisibility(beanNeedExpViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderExpNo, beanShippingCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderExpTitle, beanCommonShippingExpressName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderExtar, beanOrderDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderInvoce, beanCommonInvoiceInfo);
            this.orderInvoce.setVisibility(beanCommonGoodsVatViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderLeftBtn, beanLeftBtn);
            // Only the left button has bound visibility; the right button gets its text but keeps
            // whatever visibility the layout gives it.
            this.orderLeftBtn.setVisibility(beanLeftBtnVisibleViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderRightBtn, beanRightBtn);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderState, beanOrderStateTxt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderSurplusTime, beanSurplusTime);
        }
    }

    public static MallActOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MallActOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout resource comes from com.bs.cloud.R, and bind checks the matching root tag.
        return DataBindingUtil.<MallActOrderDetailBinding>inflate(inflater, com.bs.cloud.R.layout.mall_act_order_detail, root, attachToRoot, bindingComponent);
    }

    public static MallActOrderDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MallActOrderDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_order_detail, null, false), bindingComponent);
    }

    public static MallActOrderDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallActOrderDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout fails here with its actual tag in the message.
        if (!"layout/mall_act_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallActOrderDetailBinding(bindingComponent, view);
    }
}
