/*
 * Fills an address list row from a GoodsAddressModel: the name, mobile, area, address and detail
 * texts, plus the visibility of the default label and the chosen tick. Five of the model's values
 * are ObservableFields, each registered in its own slot 0–4, so a change to one sets only its own
 * dirty bit. setBean sets the bean bit, and the constructor sets the invalidate-all bit.
 * executeBindings takes and clears the bits under the lock, reads only the values whose mask
 * matches, and touches only the views those values feed. Bits 0x20 and 0x40 are part of every
 * mask, so a new bean or a full invalidation refreshes all views.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralvomex.mall.model.GoodsAddressModel;
import com.bs.cloud.R;

public class MallItemGoodsAddressBindingImpl extends MallItemGoodsAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id take slots 8–11, after the tagged slots 0–7, which gives the 12 slots
        // requested from mapBindings.
        sViewsWithIds.put(R.id.goods_address_item, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(R.id.item_delete, 11);
    }

    public MallItemGoodsAddressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private MallItemGoodsAddressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five observable slots match the registrations for isDefault, name, mobile, isChoosed
        // and area made in executeBindings. Each array index must line up with the parameter order
        // of the parent constructor.
        super(bindingComponent, root, 5
                , (android.view.View) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[0]
                , (android.view.View) bindings[10]
        );
        // Only the eight views in tagged slots 0–7 have their tags reset; the four views found by
        // id are left as they are.
        this.goodsAddressAddress.setTag(null);
        this.goodsAddressAddress1.setTag(null);
        this.goodsAddressAddress2.setTag(null);
        this.goodsAddressDefault.setTag(null);
        this.goodsAddressMobile.setTag(null);
        this.goodsAddressName.setTag(null);
        this.goodsIschoosed.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the invalidate-all bit and replaces any earlier bits. Because every read
            // mask includes it, the next pass refreshes all views.
            mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the only one handled; any other id returns false.
        if (5 == variableId) {
            setBean((com.ralvomex.mall.model.GoodsAddressModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable GoodsAddressModel Bean) {
        // The bean itself gets no listener. Its plain address field and getDetail() are reread
        // only when bit 0x20 or 0x40 is set.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers here must match the updateRegistration calls in executeBindings, because
        // each case casts the object to the type held in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeBeanIsDefault((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeBeanName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBeanMobile((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBeanIsChoosed((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeBeanArea((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanIsDefault(android.databinding.ObservableField<java.lang.Integer> BeanIsDefault, int fieldId) {
        // As in the other four handlers, only fieldId 0 marks the value dirty; any other id
        // returns false and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanName(android.databinding.ObservableField<java.lang.String> BeanName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanMobile(android.databinding.ObservableField<java.lang.String> BeanMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanIsChoosed(android.databinding.ObservableField<java.lang.Boolean> BeanIsChoosed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanArea(android.databinding.ObservableField<java.lang.String> BeanArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed together under the lock, so a bit set by a concurrent
            // notification is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean beanIsDefaultInt1Int0 = false;
        java.lang.Integer beanIsDefaultGet = null;
        java.lang.String beanMobileGet = null;
        android.databinding.ObservableField<java.lang.Integer> beanIsDefault = null;
        java.lang.String beanAddress = null;
        android.databinding.ObservableField<java.lang.String> beanName = null;
        java.lang.String beanNameGet = null;
        java.lang.String beanAreaGet = null;
        android.databinding.ObservableField<java.lang.String> beanMobile = null;
        com.ralvomex.mall.model.GoodsAddressModel bean = mBean;
        java.lang.Boolean beanIsChoosedGet = null;
        java.lang.String beanGetDetail = null;
        android.databinding.ObservableField<java.lang.Boolean> beanIsChoosed = null;
        android.databinding.ObservableField<java.lang.String> beanArea = null;

        // 0x7f covers bits 0–6, so the reads below run only when a field bit, the bean bit or the
        // invalidate-all bit is pending.
        if ((dirtyFlags & 0x7fL) != 0) {


            // address is a plain field and getDetail a method call, so both depend only on the
            // bean bit and the invalidate-all bit.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (bean != null) {
                        // read Bean.address
                        beanAddress = bean.address;
                        // read Bean.getDetail()
                        beanGetDetail = bean.getDetail();
                    }


            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (bean != null) {
                        // read Bean.isDefault
                        beanIsDefault = bean.isDefault;
                    }
                    // Registering on every pass moves slot 0's listener to the isDefault field of
                    // the current bean. When the bean or its isDefault is null, null is passed.
                    updateRegistration(0, beanIsDefault);


                    // safeUnbox turns a null Integer into 0, so the test is true only for exactly
                    // 1. For example, get() returning 1 gives true and VISIBLE, while 0 or null
                    // gives false and GONE.
                    if (beanIsDefault != null) {
                        // read Bean.isDefault.get()
                        beanIsDefaultGet = beanIsDefault.get();
                    }

                    // read Bean.isDefault.get() == 1
                    beanIsDefaultInt1Int0 = (android.databinding.ViewDataBinding.safeUnbox(beanIsDefaultGet)) == (1);
                // Records in the local flags which branch of the isDefault test was taken: 0x100
                // for true, 0x80 for false.
                if((dirtyFlags & 0x61L) != 0) {
                    if(beanIsDefaultInt1Int0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (bean != null) {
                        // read Bean.name
                        beanName = bean.name;
                    }
                    // For example, a name change sets only 0x2, so this block and the
                    // goodsAddressName update are the only ones whose 0x62 mask matches. Address,
                    // mobile and both visibility views are left untouched.
                    updateRegistration(1, beanName);


                    if (beanName != null) {
                        // read Bean.name.get()
                        beanNameGet = beanName.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (bean != null) {
                        // read Bean.mobile
                        beanMobile = bean.mobile;
                    }
                    updateRegistration(2, beanMobile);


                    if (beanMobile != null) {
                        // read Bean.mobile.get()
                        beanMobileGet = beanMobile.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (bean != null) {
                        // read Bean.isChoosed
                        beanIsChoosed = bean.isChoosed;
                    }
                    updateRegistration(3, beanIsChoosed);


                    if (beanIsChoosed != null) {
                        // read Bean.isChoosed.get()
                        beanIsChoosedGet = beanIsChoosed.get();
                    }
                if((dirtyFlags & 0x68L) != 0) {
                    // safeUnbox maps a null Boolean to false, so a null isChoosed hides the tick.
                    // 0x400 marks true and 0x200 marks false.
                    if(android.databinding.ViewDataBinding.safeUnbox(beanIsChoosedGet)) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (bean != null) {
                        // read Bean.area
                        beanArea = bean.area;
                    }
                    // Slot 4's listener follows the current bean's area field, the same way as the
                    // other four slots.
                    updateRegistration(4, beanArea);


                    if (beanArea != null) {
                        // read Bean.area.get()
                        beanAreaGet = beanArea.get();
                    }
            }
        }
        // The detail string goes to goodsAddressAddress and the raw address field to
        // goodsAddressAddress2; area goes to goodsAddressAddress1 below.
        if ((dirtyFlags & 0x60L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress, beanGetDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress2, beanAddress);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress1, beanAreaGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // GONE rather than INVISIBLE, so the label takes no space when the address is not the
            // default.
            this.goodsAddressDefault.setVisibility((beanIsDefaultInt1Int0) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressMobile, beanMobileGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressName, beanNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.goodsIschoosed.setVisibility((android.databinding.ViewDataBinding.safeUnbox(beanIsChoosedGet)) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean.isDefault
        flag 1 (0x2L): bean.name
        flag 2 (0x4L): bean.mobile
        flag 3 (0x8L): bean.isChoosed
        flag 4 (0x10L): bean.area
        flag 5 (0x20L): bean
        flag 6 (0x40L): null
        flag 7 (0x80L): bean.isDefault.get() == 1 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): bean.isDefault.get() == 1 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): bean.isChoosed.get() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): bean.isChoosed.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
