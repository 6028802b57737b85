/*
 * Binds one order-review list item: an observed OrderPraiseModel is shown as image, name, spec,
 * seller label, rating and review text, and edits in the text box and rating bar are written back
 * into that model. setOrder stores the model, observes it and sets dirty bit 0x1, while
 * invalidateAll sets bit 0x2. executeBindings then copies the model's values into the views on
 * either bit. It attaches the write-back listeners only on 0x2, which the constructor sets once.
 * mDirtyFlags is shared by all of these and only touched under a lock on this binding.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.mall.model.OrderPraiseModel;
import com.ralvomex.xlibs.utils.DataBindingUtils;
import com.bs.cloud.R;

public class MallItemPraiseBindingImpl extends MallItemPraiseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the view with id tip into slot 7 of the bindings array. The constructor passes it on as
     * the last view, and no value is ever bound to it.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tip, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the root and fills an 8-slot array (indices 0 to 7) with views found by
     * tag or by the ids in sViewsWithIds, then hands that array to the private constructor.
     */
    public MallItemPraiseBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * A local field count of 1 reserves the single observed slot that setOrder uses for the order.
     * The casts pick slots 6 edit, 4 spec, 1 image, 3 name, 5 rating, 2 referee and 7 tip, and
     * slot 0 is the root layout.
     */
    private MallItemPraiseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RatingBar) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag mapBindings used to find each bound view. tip is found by id, so its tag
        // is left alone.
        this.edit.setTag(null);
        this.mallItemSpec.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderImg.setTag(null);
        this.orderName.setTag(null);
        this.ratingBar1.setTag(null);
        this.referee.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first pass both fills the views and attaches the two write-back
        // listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it in, dropping any pending 0x1. Nothing is lost, because 0x2
     * also passes the 0x3 value check in executeBindings and adds the listener step.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from the time any dirty bit is set until executeBindings takes and clears the
     * bits under the same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 7 is accepted. Any other id returns false with no state change, and a value
     * of the wrong type fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setOrder((OrderPraiseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, order) moves the observation in slot 0 to the new order, so property
     * changes on it arrive in onFieldChange with localFieldId 0. Passing null leaves nothing
     * observed and the next pass clears the views.
     */
    public void setOrder(OrderPraiseModel order) {
        updateRegistration(0, order);
        this.mOrder = order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderPraiseModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the order dirty and returns true. Any other field id returns false, so
     * a change reported for a single property does not refresh these views.
     */
    private boolean onChangeOrder(OrderPraiseModel Order, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the dirty bits and resets them under the lock, so a setOrder that arrives during the
     * pass sets fresh bits for the next one. Bit 0x1 or 0x2 refreshes the values, and only 0x2
     * re-attaches the listeners.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderSellerNameRecmmend = null;
        java.lang.String orderGoodsName = null;
        java.lang.String orderGoodsImage = null;
        float orderEvaluationLevel = 0f;
        int orderSellerNameRecmmendTextViewAndroidVis = 0;
        java.lang.String orderEvaluationInfo = null;
        java.lang.String orderGoodsSpecName = null;
        // mOrder is read once so a single pass uses one order throughout.
        OrderPraiseModel order = mOrder;
        java.lang.String orderSellerName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null order every string stays null and the level stays 0f, so the texts
                // and image are cleared and the rating shows 0.
                if (order != null) {
                    // read order.goodsName
                    orderGoodsName = order.goodsName;
                    // read order.goodsImage
                    orderGoodsImage = order.goodsImage;
                    // read order.goodsSpecName
                    orderGoodsSpecName = order.goodsSpecName;
                    // read order.sellerName
                    orderSellerName = order.sellerName;
                    // read order.evaluationInfo
                    orderEvaluationInfo = order.evaluationInfo;
                    // read order.evaluationLevel
                    orderEvaluationLevel = order.evaluationLevel;
                }
                // read TextUtils.isEmpty(order.sellerName)
                boolean sellerNameIsEmpty = TextUtils.isEmpty(orderSellerName);
                // read order.sellerName + @string/recmmend
                orderSellerNameRecmmend = orderSellerName + referee.getResources().getString(R.string.recmmend);
            if((dirtyFlags & 0x3L) != 0) {
                if(sellerNameIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read TextUtils.isEmpty(order.sellerName) ? View.GONE : View.VISIBLE
                orderSellerNameRecmmendTextViewAndroidVis = sellerNameIsEmpty ? View.GONE : View.VISIBLE;
        }
        // Example: sellerName "Li" gives referee the text "Li" followed by the recmmend string and
        // makes it VISIBLE. A null or empty sellerName makes referee GONE, so the text set in that
        // case is never shown.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.edit, orderEvaluationInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemSpec, orderGoodsSpecName);
            DataBindingUtils.imageLoder(this.orderImg, orderGoodsImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderName, orderGoodsName);
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar1, orderEvaluationLevel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.referee, orderSellerNameRecmmend);
            this.referee.setVisibility(orderSellerNameRecmmendTextViewAndroidVis);
        }
        // The listeners are attached only on a full invalidation, not on each setOrder. They read
        // mOrder when they fire, so they always write to whichever order is current.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editandroidTextAttrChanged);
            android.databinding.adapters.RatingBarBindingAdapter.setListeners(this.ratingBar1, (android.widget.RatingBar.OnRatingBarChangeListener)null, ratingBar1androidRatingAttrChanged);
        }
    }
    // Listener Stub Implementations
    private android.databinding.InverseBindingListener editandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the edit text into order.evaluationInfo, and does nothing while no order is set.
        // No dirty bit is set here, so the write does not trigger a rebind.
        @Override
        public void onChange() {
            // Inverse of order.evaluationInfo
            //         is order.evaluationInfo = callbackArg_0
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edit);
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            OrderPraiseModel order = mOrder;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {




                order.evaluationInfo = callbackArg_0;
            }
        }
    };
    /**
     * Writes ratingBar1.getRating() into order.evaluationLevel when an order is set, in the same
     * way as the text listener above.
     */
    private android.databinding.InverseBindingListener ratingBar1androidRatingAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.evaluationLevel
            //         is order.evaluationLevel = callbackArg_0
            float callbackArg_0 = ratingBar1.getRating();
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            OrderPraiseModel order = mOrder;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {




                order.evaluationLevel = callbackArg_0;
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): order
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(order.sellerName) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): TextUtils.isEmpty(order.sellerName) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
