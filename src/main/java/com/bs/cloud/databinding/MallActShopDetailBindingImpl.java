/*
 * Binds the shop detail screen's views to a shop model and an evaluation model, using the Android
 * data binding library. A static table maps 29 binding slots to view IDs and to one included
 * evaluation-list layout, and the constructor pulls those views from the inflated root. Setters
 * record what changed as bits in a shared dirty mask, under a lock, and then request a rebind.
 * executeBindings later takes and clears the mask, pushes shop strings into five text views and
 * hands the evaluation model to the included binding. The included binding is invalidated, bound
 * and given the lifecycle owner along with this one.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class MallActShopDetailBindingImpl extends MallActShopDetailBinding  {

    /**
     * Slot 6 (the LinearLayout held as mboundView6) hosts the included evaluation-list layout,
     * whose binding lands in slot 7 of the 29-entry bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(6, 
            new String[] {"mall_act_evaluat_list"},
            new int[] {7},
            new int[] {R.layout.mall_act_evaluat_list});
        // Views found by ID rather than by binding tag go into slots 8 to 28; mapBindings uses
        // this table to fill the array that the private constructor casts from.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.advertLayout, 8);
        sViewsWithIds.put(R.id.good_price, 9);
        sViewsWithIds.put(R.id.mall_detail_origin_price, 10);
        sViewsWithIds.put(R.id.sale_num, 11);
        sViewsWithIds.put(R.id.mall_eva_nodata, 12);
        sViewsWithIds.put(R.id.mall_eva_all, 13);
        sViewsWithIds.put(R.id.tabIntro, 14);
        sViewsWithIds.put(R.id.webview, 15);
        sViewsWithIds.put(R.id.bottomBar, 16);
        sViewsWithIds.put(R.id.good_qr_code, 17);
        sViewsWithIds.put(R.id.addToCar, 18);
        sViewsWithIds.put(R.id.buyNow, 19);
        sViewsWithIds.put(R.id.titleLayout, 20);
        sViewsWithIds.put(R.id.shop_back, 21);
        sViewsWithIds.put(R.id.btnLayout, 22);
        sViewsWithIds.put(R.id.shop_car, 23);
        sViewsWithIds.put(R.id.share, 24);
        sViewsWithIds.put(R.id.mall_mask, 25);
        sViewsWithIds.put(R.id.mall_support_bar, 26);
        sViewsWithIds.put(R.id.mall_state_bar, 27);
        sViewsWithIds.put(R.id.share_icon, 28);
    }
    /**
     * Bit 0x1 is shop, 0x2 the included layout, 0x4 eva and 0x8 a full rebind, as the mapping at
     * the end of the class lists; starting at -1 sets every bit until invalidateAll narrows the
     * mask to 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    public MallActShopDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private MallActShopDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 for shop and slot 1 for the included
        // evaluation binding, matching the cases in onFieldChange. Each cast index must match the
        // slot assigned in the static tables.
        super(bindingComponent, root, 2
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[18]
            , (com.ralvomex.xlibs.widget.AdvertLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (com.ralvomex.xlibs.widget.md.MaterialTextView) bindings[13]
            , (com.bs.cloud.databinding.MallActEvaluatListBinding) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[25]
            , (com.ralvomex.xlibs.widget.StateBarView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[24]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[28]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.webkit.WebView) bindings[15]
            );
        // Clears the tags the layout used to mark bound views; the binding's own tag is then put
        // on the root by setRootTag.
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.shopUseAddressTitle.setTag(null);
        this.shopUseTitle.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so every text view is filled even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any older bits are replaced by the single
                // full-rebind bit, which both masks in executeBindings include.
                mDirtyFlags = 0x8L;
        }
        mallEvaLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included evaluation layout also counts, since this binding runs that
        // work from executeBindings.
        if (mallEvaLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is shop and 1 is eva, the same ids passed to notifyPropertyChanged in the
        // setters; any other id leaves the binding unchanged and returns false.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.ShopModel) variable);
        }
        else if (1 == variableId) {
            setEva((com.ralvomex.mall.model.EvaluatModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(@Nullable com.ralvomex.mall.model.ShopModel Shop) {
        // Registering under local field 0 routes the model's later change events to onFieldChange,
        // so edits inside the same shop object also mark 0x1 dirty.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setEva(@Nullable com.ralvomex.mall.model.EvaluatModel Eva) {
        // Eva is not registered for change events, so only a new call to setEva marks it dirty;
        // changes inside the same object are not picked up by this binding.
        this.mEva = Eva;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner so both bindings follow one lifecycle.
        mallEvaLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.ShopModel) object, fieldId);
            case 1 :
                return onChangeMallEvaLayout((com.bs.cloud.databinding.MallActEvaluatListBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.ShopModel Shop, int fieldId) {
        // Only fieldId 0 marks the shop dirty; events for other field ids return false and trigger
        // no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMallEvaLayout(com.bs.cloud.databinding.MallActEvaluatListBinding MallEvaLayout, int fieldId) {
        // Sets bit 0x2, which neither mask in executeBindings tests; the included layout's own
        // pending work is run by executeBindingsOn instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock means a setter called while binding runs
        // sets fresh bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shopGoodsName = null;
        com.ralvomex.mall.model.ShopModel shop = mShop;
        java.lang.String shopUcList = null;
        com.ralvomex.mall.model.EvaluatModel eva = mEva;
        java.lang.String shopGoodsFreight = null;
        java.lang.String shopGoodsSaleNum = null;
        java.lang.String shopSupplierNameNoHead = null;

        // 0x9 is shop (0x1) or full rebind (0x8). A null shop leaves all five strings null, and
        // those nulls are still written to the text views below.
        if ((dirtyFlags & 0x9L) != 0) {



                if (shop != null) {
                    // read shop.goodsName
                    shopGoodsName = shop.getGoodsName();
                    // read shop.ucList
                    shopUcList = shop.getUcList();
                    // read shop.goodsFreight
                    shopGoodsFreight = shop.getGoodsFreight();
                    // read shop.goodsSaleNum
                    shopGoodsSaleNum = shop.getGoodsSaleNum();
                    // read shop.supplierNameNoHead
                    shopSupplierNameNoHead = shop.getSupplierNameNoHead();
                }
        }
        // 0xc is eva (0x4) or full rebind (0x8). For example, after only setEva the mask is 0x4:
        // 0x4 & 0xc is non-zero, so eva is passed on, while 0x4 & 0x9 is zero, so the shop text
        // views keep their current text.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mallEvaLayout.setEva(eva);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, shopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, shopGoodsSaleNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, shopGoodsFreight);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shopUseAddressTitle, shopUcList);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shopUseTitle, shopSupplierNameNoHead);
        }
        // Runs after setEva above, so the included layout binds with the new evaluation model in
        // the same pass.
        executeBindingsOn(mallEvaLayout);
    }
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): mallEvaLayout
        flag 2 (0x4L): eva
        flag 3 (0x8L): null
    flag mapping end*/
}
