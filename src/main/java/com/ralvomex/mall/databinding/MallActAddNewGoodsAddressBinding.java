/*
 * Binds the add-address layout to a GoodsAddressModel and a click listener: name, mobile, area and
 * address fill four text views, and the listener is attached to the area view. Setters and
 * observable-field changes set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits under the lock, then refreshes only the views whose masks intersect them. The
 * bean's three observable fields are subscribed through updateRegistration, so editing them
 * rebinds without replacing the bean. The static inflate and bind methods create the binding from
 * the layout.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.BR;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.xlibs.widget.DeleteEditText;
import com.ralvomex.xlibs.widget.ShSwitchView;

public class MallActAddNewGoodsAddressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expressions, mapped to slots 5 to 7 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.temp, 5);
        sViewsWithIds.put(R.id.goods_address_set_default, 6);
        sViewsWithIds.put(R.id.default_address, 7);
    }
    // views
    private final LinearLayout mboundView0;
    // variables
    private GoodsAddressModel mBean;
    private View.OnClickListener mClick;

    public MallActAddNewGoodsAddressBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observed local fields, name, mobile and area, registered as ids 0 to
        // 2.
        super(bindingComponent, root, 3);
        // Eight slots: 0 to 4 hold the root and the four bound views, and 5 to 7 hold the id-only
        // views listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addGoodsAddressArea = (TextView) bindings[3];
        this.addGoodsAddressArea.setTag(null);
        this.addGoodsAddressDetail = (DeleteEditText) bindings[4];
        this.addGoodsAddressDetail.setTag(null);
        this.addGoodsAddressMobile = (DeleteEditText) bindings[2];
        this.addGoodsAddressMobile.setTag(null);
        this.addGoodsAddressName = (DeleteEditText) bindings[1];
        this.addGoodsAddressName.setTag(null);
        this.defaultAddress = (ShSwitchView) bindings[7];
        this.goodsAddressSetDefault = (LinearLayout) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.temp = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20 is the bit every refresh mask includes, so the next pass rebinds all views;
                // it also replaces the all-ones starting value.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is pending; this layout has no included bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((GoodsAddressModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            // Unknown ids, for example BR.shop (2), are not applied and return false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(GoodsAddressModel Bean) {
        // Bit 0x8 refreshes every bean-derived view, because the masks 0x29, 0x2a, 0x2c and 0x28
        // all contain it.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    public GoodsAddressModel getBean() {
        return mBean;
    }
    public void setClick(View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x10 affects only the area click listener, through mask 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    public View.OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings; any other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBeanName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeBeanMobile((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeBeanArea((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanName(ObservableField<String> BeanName, int fieldId) {
        // ObservableField reports a value change with BR._all (0); other property ids are not
        // tracked and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanMobile(ObservableField<String> BeanMobile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBeanArea(ObservableField<String> BeanArea, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared together under the lock, so a change arriving during
            // this pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringBeanAreaGet = null;
        java.lang.String stringBeanNameGet = null;
        com.ralvomex.mall.model.GoodsAddressModel beanVat = mBean;
        java.lang.String stringBeanMobileGet = null;
        android.view.View.OnClickListener clickVat = mClick;
        java.lang.String beanAddress = null;

        // 0x29 is 0x20 | 0x8 | 0x1: the name is reread on full invalidation, a new bean, or a
        // change to its name field.
        if ((dirtyFlags & 0x29L) != 0) {
                ObservableField<String> beanName = null;
                if (beanVat != null) {
                    // read bean.name
                    beanName = beanVat.name;
                }
                // Moves the slot 0 subscription to the current bean's name field, or drops it when
                // the bean or field is null.
                updateRegistration(0, beanName);
                if (beanName != null) {
                    stringBeanNameGet = beanName.get();
                }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
                ObservableField<String> beanMobile = null;
                if (beanVat != null) {
                    // read bean.mobile
                    beanMobile = beanVat.mobile;
                }
                updateRegistration(1, beanMobile);
                if (beanMobile != null) {
                    stringBeanMobileGet = beanMobile.get();
                }
        }
        if ((dirtyFlags & 0x2cL) != 0) {
                ObservableField<String> beanArea = null;
                if (beanVat != null) {
                    // read bean.area
                    beanArea = beanVat.area;
                }
                updateRegistration(2, beanArea);
                if (beanArea != null) {
                    stringBeanAreaGet = beanArea.get();
                }
        }
        // address is a plain field with no registration, so only 0x28 (full invalidation or a new
        // bean) refreshes it; changing it alone leaves the view stale.
        if ((dirtyFlags & 0x28L) != 0) {

                if (beanVat != null) {
                    // read bean.address
                    beanAddress = beanVat.address;
                }
        }
        // 0x30 is 0x20 | 0x10: the listener is re-attached on full invalidation or setClick, and a
        // null listener is set as is.
        if ((dirtyFlags & 0x30L) != 0) {
            this.addGoodsAddressArea.setOnClickListener(clickVat);
        }
        // With a null bean or field, null text is passed to the view.
        if ((dirtyFlags & 0x2cL) != 0) {
            TextViewBindingAdapter.setText(this.addGoodsAddressArea, stringBeanAreaGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.addGoodsAddressDetail, beanAddress);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.addGoodsAddressMobile, stringBeanMobileGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.addGoodsAddressName, stringBeanNameGet);
        }
    }

    public static MallActAddNewGoodsAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MallActAddNewGoodsAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MallActAddNewGoodsAddressBinding) DataBindingUtil.inflate(inflater, com.bs.cloud.R.layout.mall_act_add_new_goods_address, root, attachToRoot, bindingComponent);
    }
    public static MallActAddNewGoodsAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MallActAddNewGoodsAddressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the resulting root.
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_add_new_goods_address, null, false), bindingComponent);
    }
    public static MallActAddNewGoodsAddressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MallActAddNewGoodsAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag string, so only a root inflated from
        // this layout can be bound.
        if (!"layout/mall_act_add_new_goods_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallActAddNewGoodsAddressBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public final TextView addGoodsAddressArea;
    public final DeleteEditText addGoodsAddressDetail;
    public final DeleteEditText addGoodsAddressMobile;
    public final DeleteEditText addGoodsAddressName;
    public final ShSwitchView defaultAddress;
    public final LinearLayout goodsAddressSetDefault;
    public final TextView temp;
    /* flag mapping
        flag 0 (0x1L): bean.name
        flag 1 (0x2L): bean.mobile
        flag 2 (0x4L): bean.area
        flag 3 (0x8L): bean
        flag 4 (0x10L): click
        flag 5 (0x20L): null
    flag mapping end*/
}
