/*
 * Binds an OrderModel onto one order row. It sets the company name, amount, state text and the two
 * button labels, and shows the left button only when the model asks for it. setBean and
 * whole-object changes on the observed bean set bit 0x1, and invalidateAll sets 0x2.
 * executeBindings takes and clears those bits and, if either is present, rereads every bean field
 * and writes all six view properties.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.OrderModel;
import com.bs.cloud.R;

public class MallFragmentOrderItemsBindingImpl extends MallFragmentOrderItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 11 hold views found by their id; the 12 passed to mapBindings must stay above
        // slot 11.
        sViewsWithIds.put(R.id.order_img, 6);
        sViewsWithIds.put(R.id.order_shop_name, 7);
        sViewsWithIds.put(R.id.package_name, 8);
        sViewsWithIds.put(R.id.order_shop_price, 9);
        sViewsWithIds.put(R.id.order_shop_num, 10);
        sViewsWithIds.put(R.id.container, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;

    public MallFragmentOrderItemsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MallFragmentOrderItemsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot, used for the bean. The cast order must match the
        // superclass constructor's parameters.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[6]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[4]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            );
        // Tags are cleared on the views that take binding expressions.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.orderLeftBtn.setTag(null);
        this.orderRightBtn.setTag(null);
        this.orderState.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all bit; it falls inside the 0x3 mask, so the next pass binds
                // everything.
                mDirtyFlags = 0x2L;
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
        // Only id 5 is accepted, the same id setBean passes to notifyPropertyChanged. Other ids
        // return false.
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
        // Moves the slot-0 observer to the new bean, so later whole-object changes reach
        // onChangeBean.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBean((OrderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(OrderModel Bean, int fieldId) {
        // Only a whole-object change (field id 0) dirties the row. A change to a single property
        // id returns false and does not rebind.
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
        // The flags are copied and cleared under one lock, so changes made during binding set new
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanCompanyName = null;
        java.lang.String beanRightBtn = null;
        java.lang.String beanOrderStateTxt = null;
        java.lang.String beanOrderAmount = null;
        int beanLeftBtnVisibleViewVISIBLEViewGONE = 0;
        boolean beanLeftBtnVisible = false;
        java.lang.String beanLeftBtn = null;
        OrderModel bean = mBean;

        // With a null bean, every text is set to null and leftBtnVisible stays false, so the left
        // button becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            if (bean != null) {
                // read bean.companyName
                beanCompanyName = bean.getCompanyName();
                // read bean.orderAmount
                beanOrderAmount = bean.getOrderAmount();
                // read bean.rightBtn
                beanRightBtn = bean.getRightBtn();
                // read bean.orderStateTxt
                beanOrderStateTxt = bean.getOrderStateTxt();
                // read bean.leftBtnVisible
                beanLeftBtnVisible = bean.getLeftBtnVisible();
                // read bean.leftBtn
                beanLeftBtn = bean.getLeftBtn();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(beanLeftBtnVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read bean.leftBtnVisible ? View.VISIBLE : View.GONE
                beanLeftBtnVisibleViewVISIBLEViewGONE = (beanLeftBtnVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanCompanyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, beanOrderAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderLeftBtn, beanLeftBtn);
            // For example, leftBtnVisible true shows orderLeftBtn, and false removes it from the
            // layout. The right button's visibility is never changed here.
            this.orderLeftBtn.setVisibility(beanLeftBtnVisibleViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderRightBtn, beanRightBtn);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderState, beanOrderStateTxt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
