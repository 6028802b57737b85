/*
 * Binds one goods-list row, a RelativeLayout, to a single OrderShopModel that supplies the image,
 * name, spec name, price, quantity and referee line. setShop or a change notification sets bit
 * 0x1, and invalidateAll sets 0x4. executeBindings copies and clears mDirtyFlags and rewrites all
 * six bound views whenever either bit is set. The layout resource and view ids come from
 * com.bs.cloud.R, while the recmmend string comes from com.ralvomex.mall.R. bind accepts only a
 * root tagged for this layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.OrderShopModel;
import com.ralvomex.xlibs.utils.DataBindingUtils;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.R;

public class MallItemOrderGoodsListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The divider is found by id rather than by binding tag, and mapBindings stores it at index 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 7);
    }

    public final View divider;
    /**
     * Holds -1 until invalidateAll sets 0x4. Bit 0x1 marks a shop change, and the mask 0x5 covers
     * both bits.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    private OnClickListener mClick;
    public final TextView referee;
    private final TextView priceText;
    private final TextView numText;
    public final NetImageView orderImg;
    public final TextView orderName;
    public final TextView packageName;
    private OrderShopModel mShop;

    public MallItemOrderGoodsListBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: slot 0, which holds the shop.
        super(bindingComponent, root, 1);
        // Fills 8 entries: the root at index 0, the six bound views at indexes 1 to 6, and the
        // divider at index 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The divider keeps its tag because only tagged, bound views have theirs cleared below.
        this.divider = (View) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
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
        // Schedules the first full bind, so the row is filled even before a shop is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes the 0x5 mask, so a full invalidation rewrites every bound view.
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
        // Moves the slot-0 observer from the previous shop to this one, or drops it for null, so
        // only the current shop's changes reach onChangeShop.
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
        // Only slot 0 is registered, so any other localFieldId returns false.
        switch (localFieldId) {
            case 0:
                return onChangeShop((OrderShopModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShop(OrderShopModel Shop, int fieldId) {
        // Only field id 0 from the shop marks the row dirty. Other property ids return false and
        // cause no rebind.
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
            // The flags are copied and cleared under the lock, so a change arriving during binding
            // sets fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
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

        // Example: setShop leaves 0x1, and 0x1 & 0x5 is nonzero, so all values are recomputed.
        // With no set bit, nothing is read or written.
        if ((dirtyFlags & 0x5) != 0) {
            // A null shop leaves every value null, so the texts are given null and the referee
            // view is hidden.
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
            refereeText = shopSellerName + (referee.getResources().getString(com.ralvomex.mall.R.string.recmmend));


            // A null or empty seller name hides the referee view. Otherwise it shows the seller
            // name followed by the recmmend string.
            refereeVisibility = ((sellerNameEmpty) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x5) != 0) {

            // All six views are written from the same pass's reads, so the row shows one
            // consistent state of the shop.
            TextViewBindingAdapter.setText(this.priceText, shopGoodsPrice);

            TextViewBindingAdapter.setText(this.numText, shopGoodsNum);

            // The image string, null without a shop, is handed to DataBindingUtils.imageLoder to
            // load into the NetImageView.
            DataBindingUtils.imageLoder(this.orderImg, shopGoodsImage);
            TextViewBindingAdapter.setText(this.orderName, shopGoodsName);
            TextViewBindingAdapter.setText(this.packageName, shopGoodsSpecName);
            TextViewBindingAdapter.setText(this.referee, refereeText);
            this.referee.setVisibility(refereeVisibility);

        }
    }

    public static MallItemOrderGoodsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemOrderGoodsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the com.bs.cloud layout, optionally attaches it to root, and
        // returns this binding.
        return DataBindingUtil.<MallItemOrderGoodsListBinding>inflate(inflater, R.layout.mall_item_order_goods_list, root, attachToRoot, bindingComponent);
    }

    public static MallItemOrderGoodsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemOrderGoodsListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.mall_item_order_goods_list, null, false), bindingComponent);
    }

    public static MallItemOrderGoodsListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallItemOrderGoodsListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag differs, or is missing, throws RuntimeException before any view is
        // mapped.
        if (!"layout/mall_item_order_goods_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemOrderGoodsListBinding(bindingComponent, view);
    }
}
