/*
 * Fills one order-detail item row from an OrderShopModel. setShop and change callbacks from the
 * observed shop set bit 0x1 in mDirtyFlags under the instance lock and request a rebind.
 * invalidateAll sets bit 0x4 instead. executeBindings takes and clears the flags, and if either
 * bit was set it re-reads every shop value and writes all six bound views together. The shop is
 * the only observed model, held in local slot 0.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class MallItemOrderDetailBindingImpl extends MallItemOrderDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views are mapped, so the 7 slots given to mapBindings are exactly slots 0 to
        // 6 read by the constructor.
        sViewsWithIds = null;
    }
    /**
     * Starts with all bits set and is narrowed to 0x4 by invalidateAll in the constructor. It is
     * accessed only under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bound views with no public field: executeBindings writes the goods price into 5 and the
     * goods count into 6.
     */
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;

    public MallItemOrderDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MallItemOrderDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the shop. Per the base constructor's parameter order, slot 1
        // is the image, 3 the name, 4 the spec name and 2 the referee view.
        super(bindingComponent, root, 1
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.orderImg.setTag(null);
        this.orderName.setTag(null);
        this.packageName.setTag(null);
        this.referee.setTag(null);
        setRootTag(root);
        // Queues the first bind. With no shop set, all text is null and the referee is hidden,
        // because TextUtils.isEmpty(null) is true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside mask 0x5, so a full invalidation rewrites every view.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 2 routes to setShop and id 3 to setClick. A wrong-typed object throws
        // ClassCastException, and any other id returns false.
        if (2 == variableId) {
            setShop((com.ralvomex.mall.model.OrderShopModel) variable);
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
    public void setShop(com.ralvomex.mall.model.OrderShopModel Shop) {
        // Moves observation in slot 0 from the previous shop to this one before storing it, so the
        // old model's changes stop dirtying this row.
        updateRegistration(0, Shop);
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 2 as setVariable, then requests the rebind that consumes bit 0x1.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClick(View.OnClickListener Click) {
        // Only stores the listener, without setting a dirty bit or requesting a rebind.
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShop((com.ralvomex.mall.model.OrderShopModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShop(com.ralvomex.mall.model.OrderShopModel Shop, int fieldId) {
        // Only field id 0 marks the row dirty, with the same bit 0x1 as setShop. Other ids return
        // false and trigger no rebind.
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
        // Copy-and-clear under the lock, so bits set by a change during the bind survive for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ShopSpecModelGoodsSpecName = null;
        java.lang.String ShopimageUrl = null;
        java.lang.String ShopGoodsPrice = null;
        java.lang.String ShopSellerName = null;
        java.lang.String ShopNum = null;
        java.lang.String ShopRefereevalue = null;
        com.ralvomex.mall.model.OrderShopModel Shop = mShop;
        java.lang.String ShopGoodsName = null;
        // Defaults to 0, which is View.VISIBLE. It is reassigned before use whenever the 0x5 block
        // runs.
        int RefereeVISIBLEGONE = 0;

        // Mask 0x5 joins the shop bit 0x1 and the invalidate bit 0x4. With neither bit set, the
        // method writes nothing.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null shop leaves every string null, which hides the referee and passes null
                // text to the other views.
                if (Shop != null) {
                    // read Shop.goodsSpecName
                    ShopSpecModelGoodsSpecName = Shop.getGoodsSpecName();
                    // read Shop.goodsName
                    ShopGoodsName = Shop.getGoodsName();
                    // read Shop.goodsImage
                    ShopimageUrl = Shop.getGoodsImage();
                    // read Shop.sellerName
                    ShopSellerName = Shop.sellerName;
                    // read Shop.goodsPrice
                    ShopGoodsPrice = Shop.getGoodsPrice();
                    // read Shop.goodsNum
                    ShopNum = Shop.getGoodsNum();
                }


                // read TextUtils.isEmpty(Shop.sellerName)
                boolean ShopRefereeisEmpty = android.text.TextUtils.isEmpty(ShopSellerName);
                // read Shop.sellerName + referee.getResources().getString(R.string.recmmend)
                ShopRefereevalue = ShopSellerName + referee.getResources().getString(R.string.recmmend);
            // Same mask as the enclosing test, and both branches compute the same ternary. For
            // example, sellerName "abc" gives VISIBLE plus "abc" and the recmmend string, while
            // null or "" gives GONE.
            if((dirtyFlags & 0x5L) != 0) {
                if(ShopRefereeisEmpty) {
                        dirtyFlags |= 0x10L;
                        // read TextUtils.isEmpty(Shop.sellerName) ? View.GONE : View.VISIBLE
                        RefereeVISIBLEGONE = ShopRefereeisEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                else {
                        dirtyFlags |= 0x8L;
                        // read TextUtils.isEmpty(Shop.sellerName) ? View.GONE : View.VISIBLE
                        RefereeVISIBLEGONE = ShopRefereeisEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, ShopGoodsPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, ShopNum);
            // The image helper receives the URL as read, which is null when the shop is null.
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.orderImg, ShopimageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderName, ShopGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.packageName, ShopSpecModelGoodsSpecName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.referee, ShopRefereevalue);
            this.referee.setVisibility(RefereeVISIBLEGONE);
        }
    }
}
