/*
 * Binds a GoodsAddressModel and a click listener onto an address form whose root LinearLayout
 * holds four bound text fields. Setters and observable-field callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes those bits, reads just the model
 * values whose bits are set, and pushes them into the views. The name, mobile and area values are
 * ObservableFields watched through local slots 0, 1 and 2, so edits to them come back through
 * onFieldChange. Address is read as a plain field, so it refreshes only when the bean is replaced
 * or everything is invalidated.
 */
package com.bs.cloud.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bs.cloud.R;

public class MallActAddNewGoodsAddressBindingImpl extends MallActAddNewGoodsAddressBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression get slots after the bound ones (1–4), so
        // mapBindings fills slots 5–7 by id and the constructor casts those slots to the views it
        // passes to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.temp, 5);
        sViewsWithIds.put(R.id.goods_address_set_default, 6);
        sViewsWithIds.put(R.id.default_address, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MallActAddNewGoodsAddressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root, 1–4 are the bound text fields, and 5–7 are the id-only views
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MallActAddNewGoodsAddressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields (name, mobile, area) that updateRegistration
        // may watch. The view arguments are positional, so their order must match the superclass
        // constructor.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[3]
            , (com.ralvomex.xlibs.widget.DeleteEditText) bindings[4]
            , (com.ralvomex.xlibs.widget.DeleteEditText) bindings[2]
            , (com.ralvomex.xlibs.widget.DeleteEditText) bindings[1]
            , (com.ralvomex.xlibs.widget.ShSwitchView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Once mapBindings has located the bound views, their tags are cleared.
        this.addGoodsAddressArea.setTag(null);
        this.addGoodsAddressDetail.setTag(null);
        this.addGoodsAddressMobile.setTag(null);
        this.addGoodsAddressName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view from whatever bean
        // and listener are set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x20 is included in every mask in executeBindings,
                // so no other bit would change what gets rebound.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any dirty bit remains; executeBindings clears them all at its
            // start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (5 == variableId) {
                setBean((com.ralvomex.mall.model.GoodsAddressModel) variable);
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
    public void setBean(@Nullable com.ralvomex.mall.model.GoodsAddressModel Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x8 is in every bean mask (0x29, 0x28, 0x2a, 0x2c) but not in the click mask
            // 0x30. A new bean therefore refreshes all four text fields and leaves the listener
            // alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x10 matches only mask 0x30, so a new listener rebinds the area field's click
            // handler without re-reading the bean.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for name, 1
        // for mobile, 2 for area. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBeanName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBeanMobile((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBeanArea((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanName(android.databinding.ObservableField<java.lang.String> BeanName, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false and leaves mDirtyFlags
        // unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 matches only mask 0x29, so just the name field is re-read and
                        // redrawn.
                        mDirtyFlags |= 0x1L;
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
                        // Bit 0x2 matches only mask 0x2a, so just the mobile field is re-read and
                        // redrawn.
                        mDirtyFlags |= 0x2L;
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
                        // Bit 0x4 matches only mask 0x2c, so just the area field is re-read and
                        // redrawn.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock. A change that arrives while bindings run
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> beanName = null;
        java.lang.String beanAddress = null;
        com.ralvomex.mall.model.GoodsAddressModel bean = mBean;
        java.lang.String beanMobileGet = null;
        java.lang.String beanAreaGet = null;
        android.view.View.OnClickListener click = mClick;
        android.databinding.ObservableField<java.lang.String> beanMobile = null;
        android.databinding.ObservableField<java.lang.String> beanArea = null;
        java.lang.String beanNameGet = null;

        // 0x2f is the union of the four bean masks; if none of those bits is set, the bean is not
        // read at all.
        if ((dirtyFlags & 0x2fL) != 0) {


                if ((dirtyFlags & 0x29L) != 0) {
                        // read bean.name
                        beanName = (bean != null) ? bean.name : null;
                        // Points slot 0 at the current bean's name field so that later changes to
                        // it reach onChangeBeanName. With a null bean or field, the text becomes
                        // null.
                        updateRegistration(0, beanName);


                        if (beanName != null) {
                            // read bean.name.get()
                            beanNameGet = beanName.get();
                        }
                }
                if ((dirtyFlags & 0x28L) != 0) {


                        if (bean != null) {
                            // read bean.address
                            beanAddress = bean.address;
                        }
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                        // read bean.mobile
                        beanMobile = (bean != null) ? bean.mobile : null;
                        updateRegistration(1, beanMobile);


                        if (beanMobile != null) {
                            // read bean.mobile.get()
                            beanMobileGet = beanMobile.get();
                        }
                }
                if ((dirtyFlags & 0x2cL) != 0) {
                        // read bean.area
                        beanArea = (bean != null) ? bean.area : null;
                        updateRegistration(2, beanArea);


                        if (beanArea != null) {
                            // read bean.area.get()
                            beanAreaGet = beanArea.get();
                        }
                }
        }
        // Example: after setClick only bit 0x10 is set, so this block runs and every text block
        // below is skipped.
        if ((dirtyFlags & 0x30L) != 0) {

            this.addGoodsAddressArea.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // A null bean or area field leaves beanAreaGet null, so the view is given null rather
            // than keeping its old text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addGoodsAddressArea, beanAreaGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addGoodsAddressDetail, beanAddress);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addGoodsAddressMobile, beanMobileGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addGoodsAddressName, beanNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
