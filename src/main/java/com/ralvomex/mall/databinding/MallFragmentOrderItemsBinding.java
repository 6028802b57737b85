/*
 * Binds one order row to an OrderModel bean, filling company name, order amount, state text, both
 * button labels and the left button's visibility. setBean, and whole-object change notifications
 * from the bean, set bit 0x1 and request a rebind. executeBindings reads and clears the flags
 * under the lock, then rewrites every bound view in one pass. Views found only by id are exposed
 * as public fields for callers to fill themselves.
 */
package com.ralvomex.mall.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallFragmentOrderItemsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6–11 are located by id; slots 0–5 are tagged views whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.order_img, 6);
        sViewsWithIds.put(R.id.order_shop_name, 7);
        sViewsWithIds.put(R.id.package_name, 8);
        sViewsWithIds.put(R.id.order_shop_price, 9);
        sViewsWithIds.put(R.id.order_shop_num, 10);
        sViewsWithIds.put(com.bs.cloud.R.id.container, 11);
    }

    public final LinearLayout container;
    private final TextView orderAmountText;
    public final NetImageView orderImg;
    public final MaterialTextView orderLeftBtn;
    public final MaterialTextView orderRightBtn;
    public final TextView orderShopName;
    public final TextView orderShopNum;
    public final TextView orderShopPrice;
    public final TextView orderState;
    public final TextView packageName;
    private final LinearLayout rootLayout;
    private final TextView companyNameText;
    /**
     * Dirty bits: 0x1 bean, 0x2 full rebind. The value starts as all bits until the constructor's
     * invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;
    private OrderModel mBean;

    public MallFragmentOrderItemsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, the bean.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[11];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.companyNameText = (TextView) bindings[1];
        this.companyNameText.setTag(null);
        this.orderAmountText = (TextView) bindings[3];
        this.orderAmountText.setTag(null);
        this.orderImg = (NetImageView) bindings[6];
        this.orderLeftBtn = (MaterialTextView) bindings[4];
        this.orderLeftBtn.setTag(null);
        this.orderRightBtn = (MaterialTextView) bindings[5];
        this.orderRightBtn.setTag(null);
        this.orderShopName = (TextView) bindings[7];
        this.orderShopNum = (TextView) bindings[10];
        this.orderShopPrice = (TextView) bindings[9];
        this.orderState = (TextView) bindings[2];
        this.orderState.setTag(null);
        this.packageName = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone suffices because the only mask tested, 0x3, contains it.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setBean((OrderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(OrderModel Bean) {
        // Moves the local field 0 observer onto the new bean, so its whole-object change
        // notifications set bit 0x1 and the previous bean stops triggering rebinds.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public OrderModel getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBean((OrderModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBean(OrderModel Bean, int fieldId) {
        // Only fieldId 0 marks the row dirty; single-property notifications return false and cause
        // no rebind.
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
        // Snapshot and clear under the lock, so a change during binding raises a fresh bit for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanCompanyName = null;
        java.lang.String beanOrderAmount = null;
        java.lang.String beanRightBtn = null;
        com.ralvomex.mall.model.OrderModel bean = mBean;
        boolean beanLeftBtnVisible2 = false;
        java.lang.String beanLeftBtn = null;
        java.lang.String beanOrderStateTxt2 = null;
        int beanLeftBtnVisibleViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean leaves every text null and leftBtnVisible false.
            if (bean != null) {
                // read bean.company_name
                beanCompanyName = bean.getCompanyName();
                // read bean.order_amount
                beanOrderAmount = bean.getOrderAmount();
                // read bean.right_btn
                beanRightBtn = bean.getRightBtn();
                // read bean.order_state_txt
                beanOrderStateTxt2 = bean.getOrderStateTxt();
                // read bean.leftBtnVisible
                beanLeftBtnVisible2 = bean.getLeftBtnVisible();
                // read bean.left_btn
                beanLeftBtn = bean.getLeftBtn();
            }
            // Example: leftBtnVisible true gives orderLeftBtn VISIBLE; false, or a null bean,
            // gives GONE, so the button takes no space.
            if ((dirtyFlags & 0x3L) != 0) {
                if (beanLeftBtnVisible2) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read bean.leftBtnVisible ? View.VISIBLE : View.GONE
            beanLeftBtnVisibleViewVISIBLEViewGONE = ((beanLeftBtnVisible2) ? (View.VISIBLE) : (View.GONE));
        }
        // All six view updates share mask 0x3, so any bean change rewrites every bound text and
        // the left button's visibility.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyNameText, beanCompanyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderAmountText, beanOrderAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderLeftBtn, beanLeftBtn);
            this.orderLeftBtn.setVisibility(beanLeftBtnVisibleViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderRightBtn, beanRightBtn);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderState, beanOrderStateTxt2);
        }
    }

    public static MallFragmentOrderItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MallFragmentOrderItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MallFragmentOrderItemsBinding>inflate(inflater, R.layout.mall_fragment_order_items, root, attachToRoot, bindingComponent);
    }

    public static MallFragmentOrderItemsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MallFragmentOrderItemsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mall_fragment_order_items, null, false), bindingComponent);
    }

    public static MallFragmentOrderItemsBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MallFragmentOrderItemsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag; any other view, including one with no
        // tag, throws a RuntimeException.
        if (!"layout/mall_fragment_order_items_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallFragmentOrderItemsBinding(bindingComponent, view);
    }
}
