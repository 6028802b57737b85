/*
 * Binds a shop-detail view tree to a ShopModel and an EvaluatModel, exposing public references to
 * its views and to an included evaluation-list binding. Each setter or observed change ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * writes only what they call for: the shop's text fields, or the child's eva. The shop is
 * registered for change notifications, so its own changes re-dirty the binding, while eva is
 * pushed to the child only when set here. Instances come from the inflate and bind factories,
 * which require the root view's layout tag.
 */
package com.ralvomex.mall.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.StateBarView;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

public class MallActShopDetailBinding extends ViewDataBinding {
    /**
     * Set in the static block: view slot 6 hosts the included evaluation-list layout, whose
     * binding lands in slot 7.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 8 to 28, for views that carry no expressions and are looked
     * up by id only.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final MaterialTextView addToCar;
    @NonNull
    public final AdvertLayout advertLayout;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final LinearLayout btnLayout;
    @NonNull
    public final MaterialTextView buyNow;
    @NonNull
    public final TextView goodPrice;
    @NonNull
    public final ImageView goodQrCode;
    @NonNull
    public final FrameLayout layout;
    @NonNull
    public final TextView mallDetailOriginPrice;
    @NonNull
    public final MaterialTextView mallEvaAll;
    /**
     * Child binding for the included list; invalidation, pending checks, lifecycle owner and
     * execution are all forwarded to it.
     */
    @NonNull
    public final MallActEvaluatListBinding mallEvaLayout;
    @NonNull
    public final TextView mallEvaNodata;
    @NonNull
    public final View mallMask;
    @NonNull
    public final StateBarView mallStateBar;
    @NonNull
    public final LinearLayout mallSupportBar;
    @NonNull
    public final TextView saleNum;
    @NonNull
    public final ImageView share;
    @NonNull
    public final NetImageView shareIcon;
    @NonNull
    public final ImageView shopBack;
    @NonNull
    public final ImageView shopCar;
    @NonNull
    public final TextView shopUseAddressTitle;
    @NonNull
    public final TextView shopUseTitle;
    @NonNull
    public final TextView tabIntro;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final WebView webview;
    /**
     * Not registered as an observable, so changes inside the model do not trigger a rebind; only
     * setEva does.
     */
    private EvaluatModel mEva;
    /**
     * Bits: 1 shop replaced or changed, 2 child binding changed, 4 eva replaced, 8 full
     * invalidation. The constructor's invalidateAll overwrites the initial all-ones value with 8.
     */
    private long mDirtyFlags = -1L;
    /**
     * Bound views without ids, reached only by slot: 1 goods name, 2 sale count, 3 freight, 6 host
     * of the included list.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final LinearLayout mboundView6;
    private ShopModel mShop;

    public MallActShopDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observed local fields: id 0 for the shop and id 1 for the child
        // binding, matching onFieldChange.
        super(bindingComponent, root, 2);
        // Walks the tree once into 29 slots, using sIncludes and sViewsWithIds to place included
        // and id-only views; slot 0 is the root FrameLayout.
        Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.addToCar = (MaterialTextView) bindings[18];
        this.advertLayout = (AdvertLayout) bindings[8];
        this.bottomBar = (RelativeLayout) bindings[16];
        this.btnLayout = (LinearLayout) bindings[22];
        this.buyNow = (MaterialTextView) bindings[19];
        this.goodPrice = (TextView) bindings[9];
        this.goodQrCode = (ImageView) bindings[17];
        this.layout = (FrameLayout) bindings[0];
        // Clearing the layout tags on bound views frees the tag for later use once mapping is
        // done.
        this.layout.setTag(null);
        this.mallDetailOriginPrice = (TextView) bindings[10];
        this.mallEvaAll = (MaterialTextView) bindings[13];
        this.mallEvaLayout = (MallActEvaluatListBinding) bindings[7];
        // Registers the child so its changes reach onFieldChange as local field 1 and it is
        // executed alongside this binding.
        setContainedBinding(this.mallEvaLayout);
        this.mallEvaNodata = (TextView) bindings[12];
        this.mallMask = (View) bindings[25];
        this.mallStateBar = (StateBarView) bindings[27];
        this.mallSupportBar = (LinearLayout) bindings[26];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.saleNum = (TextView) bindings[11];
        this.share = (ImageView) bindings[24];
        this.shareIcon = (NetImageView) bindings[28];
        this.shopBack = (ImageView) bindings[21];
        this.shopCar = (ImageView) bindings[23];
        this.shopUseAddressTitle = (TextView) bindings[4];
        this.shopUseAddressTitle.setTag(null);
        this.shopUseTitle = (TextView) bindings[5];
        this.shopUseTitle.setTag(null);
        this.tabIntro = (TextView) bindings[14];
        this.titleLayout = (RelativeLayout) bindings[20];
        this.webview = (WebView) bindings[15];
        setRootTag(root);
        // Forces a first full bind so views show the initial, possibly null, values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: bit 8 alone matches both masks in executeBindings (9 and
            // 12), so everything is rewritten.
            this.mDirtyFlags = 8L;
        }
        // The child is invalidated as well, because its contents are not covered by these flags.
        this.mallEvaLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with nothing dirty here, pending work in the included list keeps this binding
        // pending.
        if (this.mallEvaLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout.
        if (2 == variableId) {
            setShop((ShopModel) variable);
        } else if (1 == variableId) {
            setEva((EvaluatModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShop(@Nullable ShopModel Shop) {
        // Moves the observer on local field 0 from any previous shop to this one; a null shop
        // leaves nothing observed.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies observers of this binding, under the same id that setVariable maps to the shop.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public ShopModel getShop() {
        return this.mShop;
    }

    public void setEva(@Nullable EvaluatModel Eva) {
        // Only sets bit 4; the value reaches the child in executeBindings, not here.
        this.mEva = Eva;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public EvaluatModel getEva() {
        return this.mEva;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included list gets the same owner, so observation inside it follows the same
        // lifecycle.
        this.mallEvaLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the local field ids used by updateRegistration and
        // setContainedBinding.
        switch (localFieldId) {
            case 0:
                return onChangeShop((ShopModel) object, fieldId);
            case 1:
                return onChangeMallEvaLayout((MallActEvaluatListBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeShop(ShopModel Shop, int fieldId) {
        // Only field id 0 marks the shop dirty; notifications for any other field id are ignored
        // and return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeMallEvaLayout(MallActEvaluatListBinding MallEvaLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 is tested by no mask below, but a non-zero mDirtyFlags still makes the binding
            // pending and triggers executeBindingsOn for the child.
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String shopGoodsSaleNum;
        String shopUcList;
        String shopGoodsFreight;
        String shopGoodsName;
        String shopSupplierNameNoHead;
        // Take and clear atomically, so a set arriving mid-bind leaves a fresh bit and schedules
        // another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ShopModel shop = this.mShop;
        EvaluatModel eva = this.mEva;
        // Mask 9 is shop bit 1 or full bit 8. A dirty but null shop leaves all five strings null,
        // which clears the text views rather than skipping them.
        if ((9 & dirtyFlags) == 0 || shop == null) {
            shopGoodsSaleNum = null;
            shopUcList = null;
            shopGoodsFreight = null;
            shopGoodsName = null;
            shopSupplierNameNoHead = null;
        } else {
            shopGoodsName = shop.getGoodsName();
            shopUcList = shop.getUcList();
            shopGoodsFreight = shop.getGoodsFreight();
            shopGoodsSaleNum = shop.getGoodsSaleNum();
            shopSupplierNameNoHead = shop.getSupplierNameNoHead();
        }
        // Mask 12 is eva bit 4 or full bit 8. After only setShop, dirtyFlags is 1, 12 & 1 is 0, so
        // the child keeps its eva.
        if ((12 & dirtyFlags) != 0) {
            this.mallEvaLayout.setEva(eva);
        }
        // Same mask as above, so text is written only when the shop bit or a full invalidation is
        // set. The shop's getters are called only if it is non-null.
        if ((9 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, shopGoodsName);
            TextViewBindingAdapter.setText(this.mboundView2, shopGoodsSaleNum);
            TextViewBindingAdapter.setText(this.mboundView3, shopGoodsFreight);
            TextViewBindingAdapter.setText(this.shopUseAddressTitle, shopUcList);
            TextViewBindingAdapter.setText(this.shopUseTitle, shopSupplierNameNoHead);
        }
        // Runs the child's own pending bindings in the same pass.
        executeBindingsOn(this.mallEvaLayout);
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which produces the binding for the inflated
        // root.
        return (MallActShopDetailBinding) DataBindingUtil.inflate(inflater, com.bs.cloud.R.layout.mall_act_shop_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the result, so the tag check in
        // bind applies.
        return bind(inflater.inflate(com.bs.cloud.R.layout.mall_act_shop_detail, null, false), bindingComponent);
    }

    @NonNull
    public static MallActShopDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallActShopDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other view, or a null tag, is rejected.
        if ("layout/mall_act_shop_detail_0".equals(view.getTag())) {
            return new MallActShopDetailBinding(bindingComponent, view);
        }
        // Fails fast instead of mapping slots against an unexpected tree.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Sized to the same 29 slots used by mapBindings in the constructor.
        IncludedLayouts includedLayouts = new IncludedLayouts(29);
        sIncludes = includedLayouts;
        // Slot 6 includes one layout, bound into slot 7; the arrays are parallel by position.
        includedLayouts.setIncludes(6, new String[]{"mall_act_evaluat_list"}, new int[]{7}, new int[]{R.layout.mall_act_evaluat_list});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bs.cloud.R.id.advertLayout, 8);
        sViewsWithIds.put(com.bs.cloud.R.id.good_price, 9);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_detail_origin_price, 10);
        sViewsWithIds.put(R.id.sale_num, 11);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_eva_nodata, 12);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_eva_all, 13);
        sViewsWithIds.put(R.id.tabIntro, 14);
        sViewsWithIds.put(com.bs.cloud.R.id.webview, 15);
        sViewsWithIds.put(com.bs.cloud.R.id.bottomBar, 16);
        sViewsWithIds.put(com.bs.cloud.R.id.good_qr_code, 17);
        sViewsWithIds.put(com.bs.cloud.R.id.addToCar, 18);
        sViewsWithIds.put(com.bs.cloud.R.id.buyNow, 19);
        sViewsWithIds.put(com.bs.cloud.R.id.titleLayout, 20);
        sViewsWithIds.put(com.bs.cloud.R.id.shop_back, 21);
        sViewsWithIds.put(R.id.btnLayout, 22);
        sViewsWithIds.put(com.bs.cloud.R.id.shop_car, 23);
        sViewsWithIds.put(com.bs.cloud.R.id.share, 24);
        sViewsWithIds.put(com.bs.cloud.R.id.mall_mask, 25);
        sViewsWithIds.put(R.id.mall_support_bar, 26);
        sViewsWithIds.put(R.id.mall_state_bar, 27);
        sViewsWithIds.put(R.id.share_icon, 28);
    }
}
