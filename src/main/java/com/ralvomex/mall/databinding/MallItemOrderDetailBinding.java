/*
 * Binds one order-detail row to a single OrderShopModel that supplies every bound view: image,
 * name, spec name, price, quantity and the referee line. setShop or a change notification sets bit
 * 0x1, and invalidateAll sets 0x4. executeBindings copies and clears mDirtyFlags, and when either
 * bit is set it recomputes and rewrites all six views together. The static inflate and bind
 * methods create instances, and bind checks the root's layout tag first.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderShopModel;
import com.ralvomex.xlibs.utils.DataBindingUtils;
import com.ralvomex.xlibs.widget.NetImageView;

public class MallItemOrderDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id lookups, every view reached through mapBindings is found by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Holds -1 until the constructor's invalidateAll sets 0x4. Bit 0x1 marks a shop change, and
     * together the two bits form mask 0x5.
     */
    private long mDirtyFlags = -1;
    private OnClickListener mClick;
    private final LinearLayout rootLayout;
    public final TextView referee;
    private final TextView priceText;
    private final TextView numText;
    public final NetImageView orderImg;
    public final TextView orderName;
    private OrderShopModel mShop;
    public final TextView packageName;

    public MallItemOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: slot 0, which holds the shop.
        super(bindingComponent, root, 1);
        // Fills 7 entries, with the root LinearLayout at index 0 and the six bound views at
        // indexes 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Binding tags are cleared after lookup so the views do not keep them.
        this.rootLayout.setTag(null);
        this.priceText = (TextView) bindings[5];
        this.priceText.setTag(null);
        this.numText = (TextView) bindings[6];
        this.numText.setTag(null);
        this.orderImg = (NetImageView) bindings[1];
        this.orderImg.setTag(null);
        this.orderName = (TextView) bindings[3];
        this.orderName.setTag(null);
        this.packageName = (TextView) bindings[4];
        this.packageName.setTag(null);
        this.referee = (TextView) bindings[2];
        this.referee.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even if setShop is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes the 0x5 mask, so a full invalidation rewrites every view.
            mDirtyFlags = 0x4;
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
        // Id 2 must carry an OrderShopModel and id 3 a click listener, and a wrong type throws
        // ClassCastException. Any other id returns false.
        if (2 == variableId) {
            setShop((OrderShopModel) variable);
        } else if (3 == variableId) {
            setClick((OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShop(OrderShopModel Shop) {
        // Moves the slot-0 observer to the new shop, or drops it for null, before storing it, so
        // stale shops no longer trigger rebinds.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        // Notifies listeners on this binding that property id 2 changed, then schedules the
        // rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public OrderShopModel getShop() {
        return mShop;
    }

    public void setClick(OnClickListener Click) {
        this.mClick = Click;
    }

    public OnClickListener getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so every other localFieldId returns false.
        switch (localFieldId) {
            case 0:
                return onChangeShop((OrderShopModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShop(OrderShopModel Shop, int fieldId) {
        // Only field id 0 from the shop dirties the row. Other property ids return false and cause
        // no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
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
            // The flags are read and cleared under one lock, so a change arriving mid-bind sets
            // new bits and triggers a later pass.
            mDirtyFlags = 0;
        }
        OrderShopModel shop = mShop;
        java.lang.String shopGoodsName = null;
        java.lang.String shopGoodsImage = null;
        java.lang.String refereeText = null;
        java.lang.String shopSellerName = null;
        int refereeVisibility = 0;
        boolean sellerNameEmpty = false;
        java.lang.String shopGoodsSpecName = null;
        java.lang.String shopGoodsPrice = null;
        java.lang.String shopGoodsNum = null;

        // There is no partial path. Example: setShop leaves 0x1, and 0x1 & 0x5 is nonzero, so
        // every value is recomputed and all views are rewritten.
        if ((dirtyFlags & 0x5) != 0) {
            // A null shop leaves every value null, so all text views are given null and the
            // referee view is hidden.
            if (shop != null) {
                // read shop.goodsName
                shopGoodsName = shop.getGoodsName();
                // read shop.goodsImage
                shopGoodsImage = shop.getGoodsImage();
                // read shop.sellerName
                shopSellerName = shop.sellerName;
                // read shop.goodsSpecName
                shopGoodsSpecName = shop.getGoodsSpecName();
                // read shop.goodsPrice
                shopGoodsPrice = shop.getGoodsPrice();
                // read shop.goodsNum
                shopGoodsNum = shop.getGoodsNum();
            }

            // read TextUtils.isEmpty(shop.sellerName)
            sellerNameEmpty = TextUtils.isEmpty(shopSellerName);
            if ((dirtyFlags & 0x5) != 0) {
                if (sellerNameEmpty) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }


            // read shop.sellerName + referee.getString(R.string.recmmend)
            refereeText = shopSellerName + (referee.getResources().getString(R.string.recmmend));


            // A null or empty seller name hides the referee view. Otherwise it shows the seller
            // name followed by the recmmend string resource.
            refereeVisibility = ((sellerNameEmpty) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x5) != 0) {

            // All writes use the values computed above in the same pass, so the views always
            // reflect one consistent read of the shop.
            TextViewBindingAdapter.setText(this.priceText, shopGoodsPrice);

            TextViewBindingAdapter.setText(this.numText, shopGoodsNum);

            // The image string is handed to DataBindingUtils.imageLoder for the NetImageView, and
            // it is null when there is no shop.
            DataBindingUtils.imageLoder(this.orderImg, shopGoodsImage);
            TextViewBindingAdapter.setText(this.orderName, shopGoodsName);
            TextViewBindingAdapter.setText(this.packageName, shopGoodsSpecName);
            TextViewBindingAdapter.setText(this.referee, refereeText);
            this.referee.setVisibility(refereeVisibility);

        }
    }

    public static MallItemOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and returns the
        // binding for the new view tree.
        return DataBindingUtil.<MallItemOrderDetailBinding>inflate(inflater, R.layout.mall_item_order_detail, root, attachToRoot, bindingComponent);
    }

    public static MallItemOrderDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemOrderDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and goes through bind, so the layout tag is still checked.
        return bind(inflater.inflate(R.layout.mall_item_order_detail, null, false), bindingComponent);
    }

    public static MallItemOrderDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemOrderDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag differs, or is absent, throws RuntimeException before any view is
        // mapped.
        if (!"layout/mall_item_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemOrderDetailBinding(bindingComponent, view);
    }
}
