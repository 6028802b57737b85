/*
 * Binds a GoodsAddressModel to a delivery-address row. The bound values are name, mobile, area,
 * detail, address and two visibility flags: a default marker and a chosen checkmark. Five of the
 * bean's members are ObservableFields, and each occupies its own observer slot. A change to one of
 * them sets only that field's dirty bit, so executeBindings re-reads and rewrites just the views
 * that depend on it. Setting a new bean or invalidating sets a bit that is present in every mask,
 * which refreshes all views and re-registers all five fields. The bits are taken and cleared under
 * the instance lock at the start of each pass.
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
import com.ralvomex.mall.model.GoodsAddressModel;

public class MallItemGoodsAddressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four views with no bound expression (the row container, divider, line and delete button) are
     * found by id into slots 8 to 11. Their ids come from two different R classes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.goods_address_item, 8);
        sViewsWithIds.put(com.bs.cloud.R.id.divider, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(com.bs.cloud.R.id.item_delete, 11);
    }
    // views
    public final android.view.View divider;
    public final android.widget.TextView goodsAddressAddress;
    public final android.widget.TextView goodsAddressAddress1;
    public final android.widget.TextView goodsAddressAddress2;
    public final android.widget.TextView goodsAddressDefault;
    public final android.widget.RelativeLayout goodsAddressItem;
    public final android.widget.TextView goodsAddressMobile;
    public final android.widget.TextView goodsAddressName;
    public final android.widget.ImageView goodsIschoosed;
    public final android.widget.TextView itemDelete;
    public final android.widget.LinearLayout itemLayout;
    public final android.view.View line;
    // variables
    private GoodsAddressModel mBean;

    /**
     * Bits 0x1 to 0x10 are the five observable fields in slot order, 0x20 is the bean, and 0x40 is
     * full invalidation; -1 starts with every bit set.
     */
    private long mDirtyFlags = -1L;

    public MallItemGoodsAddressBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observer slots, 0 to 4, matching the cases in onFieldChange and
        // the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 5);
        // Twelve slots hold the eight tagged views (0 to 7) plus the four id-mapped views (8 to
        // 11).
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // The id-mapped views keep their tags; only the tagged, expression-bound views have their
        // tags cleared after mapping.
        this.divider = (android.view.View) bindings[9];
        this.goodsAddressAddress = (android.widget.TextView) bindings[3];
        this.goodsAddressAddress.setTag(null);
        this.goodsAddressAddress1 = (android.widget.TextView) bindings[4];
        this.goodsAddressAddress1.setTag(null);
        this.goodsAddressAddress2 = (android.widget.TextView) bindings[5];
        this.goodsAddressAddress2.setTag(null);
        this.goodsAddressDefault = (android.widget.TextView) bindings[6];
        this.goodsAddressDefault.setTag(null);
        this.goodsAddressItem = (android.widget.RelativeLayout) bindings[8];
        this.goodsAddressMobile = (android.widget.TextView) bindings[2];
        this.goodsAddressMobile.setTag(null);
        this.goodsAddressName = (android.widget.TextView) bindings[1];
        this.goodsAddressName.setTag(null);
        this.goodsIschoosed = (android.widget.ImageView) bindings[7];
        this.goodsIschoosed.setTag(null);
        this.itemDelete = (android.widget.TextView) bindings[11];
        this.itemLayout = (android.widget.LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.line = (android.view.View) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Because every mask below includes 0x40, this value alone makes all seven bound
                // views rebind on the next pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 5 is accepted; other ids return false, and a value of the wrong type for id 5
        // fails the cast.
        if (5 == variableId) {
            setBean((GoodsAddressModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(GoodsAddressModel Bean) {
        // The bean itself gets no observer slot; only its five ObservableField members are
        // registered, and that happens inside executeBindings.
        this.mBean = Bean;
        synchronized(this) {
            // 0x20 is part of every mask in executeBindings, so a new bean rewrites every view and
            // re-registers all five fields.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public GoodsAddressModel getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each case casts to the ObservableField type that was registered in the same slot
                // number in executeBindings.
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
        switch (fieldId) {
            // Only field id 0 counts as a change; the same rule holds in the four handlers below,
            // each of which sets its own bit (0x2, 0x4, 0x8, 0x10).
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBeanName(android.databinding.ObservableField<java.lang.String> BeanName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBeanMobile(android.databinding.ObservableField<java.lang.String> BeanMobile, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBeanIsChoosed(android.databinding.ObservableField<java.lang.Boolean> BeanIsChoosed, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBeanArea(android.databinding.ObservableField<java.lang.String> BeanArea, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a field change that arrives during
            // this pass schedule another pass rather than vanish.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int beanIsDefaultViewVISIBLEViewGONE = 0;
        java.lang.Integer beanIsDefaultGet = null;
        int beanIsChoosedViewVISIBLEViewGONE = 0;
        java.lang.String beanMobileGet = null;
        java.lang.Boolean beanIsChoosedGet = null;
        java.lang.String beanDetail = null;
        java.lang.String beanNameGet = null;
        boolean beanIsDefaultJavaLangIntegerUnboxed = false;
        com.ralvomex.mall.model.GoodsAddressModel bean = mBean;
        android.databinding.ObservableField<java.lang.Integer> beanIsDefault = null;
        boolean beanIsChoosedJavaLangBooleanUnboxed = false;
        android.databinding.ObservableField<java.lang.Boolean> beanIsChoosed = null;
        android.databinding.ObservableField<java.lang.String> beanName = null;
        java.lang.String beanAreaGet = null;
        android.databinding.ObservableField<java.lang.String> beanArea = null;
        java.lang.String beanAddress2 = null;
        android.databinding.ObservableField<java.lang.String> beanMobile = null;

        // 0x7f is the union of bits 0 to 6; if none are set, nothing is read or written.
        if ((dirtyFlags & 0x7fL) != 0) {


                // address and detail are plain members, not observables, so only a new bean or an
                // invalidation (0x60) refreshes them.
                if ((dirtyFlags & 0x60L) != 0) {

                        if (bean != null) {
                            // read bean.address
                            beanAddress2 = bean.address;
                            // read bean.detail
                            beanDetail = bean.getDetail();
                        }
                }
                // Example: if only isDefault fires, the bits are 0x1. The test 0x1 & 0x61 is
                // non-zero, so this block runs, while 0x1 & 0x62 is zero, so the name block is
                // skipped.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (bean != null) {
                            // read bean.isDefault
                            beanIsDefault = bean.isDefault;
                        }
                        // Re-points slot 0 at the current bean's isDefault field; with a null bean
                        // or field it passes null, so no field is observed in that slot.
                        updateRegistration(0, beanIsDefault);


                        // With a null field, beanIsDefaultGet stays null and safeUnbox below
                        // yields 0, so the marker is hidden.
                        if (beanIsDefault != null) {
                            // read bean.isDefault.get()
                            beanIsDefaultGet = beanIsDefault.get();
                        }


                        // read safeUnbox(bean.isDefault.get()) == 1
                        beanIsDefaultJavaLangIntegerUnboxed = android.databinding.ViewDataBinding.safeUnbox(beanIsDefaultGet) == 1;
                    if((dirtyFlags & 0x61L) != 0) {
                        if(beanIsDefaultJavaLangIntegerUnboxed) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read safeUnbox(bean.isDefault.get()) == 1 ? View.VISIBLE : View.GONE
                        beanIsDefaultViewVISIBLEViewGONE = ((beanIsDefaultJavaLangIntegerUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x62L) != 0) {

                        if (bean != null) {
                            // read bean.name
                            beanName = bean.name;
                        }
                        // Slot 1 follows the current bean's name field, in the same way slot 0
                        // follows isDefault.
                        updateRegistration(1, beanName);


                        if (beanName != null) {
                            // read bean.name.get()
                            beanNameGet = beanName.get();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {

                        if (bean != null) {
                            // read bean.mobile
                            beanMobile = bean.mobile;
                        }
                        // Slot 2 observes mobile; a mobile change (0x4) rewrites only
                        // goodsAddressMobile.
                        updateRegistration(2, beanMobile);


                        if (beanMobile != null) {
                            // read bean.mobile.get()
                            beanMobileGet = beanMobile.get();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        if (bean != null) {
                            // read bean.isChoosed
                            beanIsChoosed = bean.isChoosed;
                        }
                        // Slot 3 observes isChoosed; its value drives the checkmark's visibility.
                        updateRegistration(3, beanIsChoosed);


                        if (beanIsChoosed != null) {
                            // read bean.isChoosed.get()
                            beanIsChoosedGet = beanIsChoosed.get();
                        }


                        // read safeUnbox(bean.isChoosed.get())
                        beanIsChoosedJavaLangBooleanUnboxed = android.databinding.ViewDataBinding.safeUnbox(beanIsChoosedGet);
                    if((dirtyFlags & 0x68L) != 0) {
                        if(beanIsChoosedJavaLangBooleanUnboxed) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read safeUnbox(bean.isChoosed.get()) ? View.VISIBLE : View.GONE
                        beanIsChoosedViewVISIBLEViewGONE = ((beanIsChoosedJavaLangBooleanUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        if (bean != null) {
                            // read bean.area
                            beanArea = bean.area;
                        }
                        // Slot 4 observes area; bit 0x10 alone rewrites only goodsAddressAddress1.
                        updateRegistration(4, beanArea);


                        if (beanArea != null) {
                            // read bean.area.get()
                            beanAreaGet = beanArea.get();
                        }
                }
        }
        // The write phase repeats the read masks, so a view is written only when its value was
        // re-read in this pass.
        if ((dirtyFlags & 0x60L) != 0) {

            // Detail goes to goodsAddressAddress and address goes to goodsAddressAddress2; with a
            // null bean both receive null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress, beanDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress2, beanAddress2);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressAddress1, beanAreaGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // With isDefault holding 1 the default marker is shown; any other value hides it.
            this.goodsAddressDefault.setVisibility(beanIsDefaultViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressMobile, beanMobileGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsAddressName, beanNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The checkmark is shown only while isChoosed holds true.
            this.goodsIschoosed.setVisibility(beanIsChoosedViewVISIBLEViewGONE);
        }
    }

    public static MallItemGoodsAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MallItemGoodsAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MallItemGoodsAddressBinding>inflate(inflater, R.layout.mall_item_goods_address, root, attachToRoot, bindingComponent);
    }
    public static MallItemGoodsAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MallItemGoodsAddressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, so the layout-tag check is applied.
        return bind(inflater.inflate(R.layout.mall_item_goods_address, null, false), bindingComponent);
    }
    public static MallItemGoodsAddressBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MallItemGoodsAddressBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any root whose tag differs from this layout's tag, including a null tag, throws before a
        // binding is built.
        if (!"layout/mall_item_goods_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemGoodsAddressBinding(bindingComponent, view);
    }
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
