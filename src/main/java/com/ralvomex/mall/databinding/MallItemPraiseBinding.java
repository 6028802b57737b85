/*
 * Binds one OrderPraiseModel to a review item layout: it pushes the model's goods name, image,
 * spec, seller name, comment and rating into the views, and it writes the user's edits in the
 * EditText and RatingBar back into the model. setOrder stores the model, watches it through
 * observation slot 0 and sets dirty bit 0x1. invalidateAll sets bit 0x2. A later rebind runs
 * executeBindings, which takes and clears mDirtyFlags under the lock and then updates only what
 * those bits cover. Bit 0x2 also attaches the two inverse listeners, so they are installed after
 * invalidateAll and not on each setOrder. Instances come from the static inflate and bind methods,
 * and bind requires the layout's root tag.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;

public class MallItemPraiseBinding extends ViewDataBinding {
    
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps R.id.tip to binding slot 7, so mapBindings finds tip by its id. The other seven
        // slots are found through layout tags, which the constructor clears afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tip, 7);
    }
    // views
    public final android.widget.EditText edit;
    public final android.widget.TextView mallItemSpec;
    /**
     * Root LinearLayout in slot 0. It stays private because no expression targets it; its tag is
     * cleared like the others.
     */
    private final android.widget.LinearLayout mboundView0;
    public final com.ralvomex.xlibs.widget.NetImageView orderImg;
    public final android.widget.TextView orderName;
    public final android.widget.RatingBar ratingBar1;
    public final android.widget.TextView referee;
    /**
     * Bound to no expression, so executeBindings never changes it; its tag is left as is because
     * it was found by id.
     */
    public final android.widget.TextView tip;
    // variables
    private com.ralvomex.mall.model.OrderPraiseModel mOrder;
    // listeners
    private android.databinding.InverseBindingListener editandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the EditText's current text into order.evaluationInfo. While mOrder is null the
        // change is dropped. The model field is set directly without marking the binding dirty, so
        // no rebind follows the user's typing.
        @Override
        public void onChange() {
            // Inverse of order.evaluationInfo
            //         is order.evaluationInfo = (java.lang.String) callbackArg_0
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edit);
            // order
            com.ralvomex.mall.model.OrderPraiseModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order != null
            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.evaluationInfo = callbackArg_0;
            }
        }
    };
    /**
     * Writes the RatingBar's current rating into order.evaluationLevel each time it changes, and
     * does nothing while mOrder is null. Like the text listener, it leaves the dirty flags
     * untouched.
     */
    private android.databinding.InverseBindingListener ratingBar1androidRatingAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.evaluationLevel
            //         is order.evaluationLevel = (float) callbackArg_0
            float callbackArg_0 = ratingBar1.getRating();
            // order
            com.ralvomex.mall.model.OrderPraiseModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order != null
            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.evaluationLevel = callbackArg_0;
            }
        }
    };

    /**
     * The count 1 given to super matches the single observed slot 0 used by setOrder and
     * onFieldChange. mapBindings fills an 8-entry array by slot: 0 root, 1 image, 2 referee, 3
     * name, 4 spec, 5 rating, 6 edit, 7 tip. The casts below rely on that order.
     */
    public MallItemPraiseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.edit = (android.widget.EditText) bindings[6];
        // Clears the tag each bound view carried for lookup, so the view's tag no longer holds
        // binding data.
        this.edit.setTag(null);
        this.mallItemSpec = (android.widget.TextView) bindings[4];
        this.mallItemSpec.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderImg = (com.ralvomex.xlibs.widget.NetImageView) bindings[1];
        this.orderImg.setTag(null);
        this.orderName = (android.widget.TextView) bindings[3];
        this.orderName.setTag(null);
        this.ratingBar1 = (android.widget.RatingBar) bindings[5];
        this.ratingBar1.setTag(null);
        this.referee = (android.widget.TextView) bindings[2];
        this.referee.setTag(null);
        this.tip = (android.widget.TextView) bindings[7];
        // Links the root view to this binding object so DataBindingUtil can find it again from the
        // view.
        setRootTag(root);
        // Schedules the first full bind, which sets every view and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so a pending 0x1 is overwritten. That does no
                // harm, because 0x2 alone passes every 0x3 check in executeBindings and so
                // refreshes all views from mOrder.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, including the initial all-ones value, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type fails at the cast.
        if (7 == variableId) {
            setOrder((com.ralvomex.mall.model.OrderPraiseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrder(com.ralvomex.mall.model.OrderPraiseModel Order) {
        // Moves observation slot 0 to the new model, so its property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings reread every model field.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 7 changed, and then asks for a rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.ralvomex.mall.model.OrderPraiseModel getOrder() {
        return mOrder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((com.ralvomex.mall.model.OrderPraiseModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(com.ralvomex.mall.model.OrderPraiseModel Order, int fieldId) {
        // Only fieldId 0 dirties the binding. Any other property id returns false and causes no
        // rebind.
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
        // Reading and clearing the flags together under the lock means bits set while the views
        // are being updated stay set for the next pass and are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderGoodsName = null;
        java.lang.String orderGoodsImage = null;
        java.lang.String orderGoodsSpecName = null;
        com.ralvomex.mall.model.OrderPraiseModel order = mOrder;
        java.lang.String orderSellerName = null;
        java.lang.String orderSellerNameJavaLangStringRecmmend = null;
        boolean orderSellerNameBoolean = false;
        int orderSellerNameBooleanViewGONEViewVISIBLE = 0;
        java.lang.String orderEvaluationInfo = null;
        float orderEvaluationLevel = 0f;

        // True for either a new order (0x1) or a full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null order the locals keep their defaults: null strings and a 0f rating.
                // sellerName is then null, so TextUtils.isEmpty is true and referee is GONE. Its
                // text still becomes "null" followed by the recmmend string, because Java string
                // concatenation renders null that way.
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


                // read android.text.TextUtils.isEmpty(order.sellerName)
                orderSellerNameBoolean = android.text.TextUtils.isEmpty(orderSellerName);
                // read order.sellerName + @string/recmmend
                orderSellerNameJavaLangStringRecmmend = orderSellerName + referee.getResources().getString(com.ralvomex.mall.R.string.recmmend);
            if((dirtyFlags & 0x3L) != 0) {
                if(orderSellerNameBoolean) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read android.text.TextUtils.isEmpty(order.sellerName) ? View.GONE : View.VISIBLE
                orderSellerNameBooleanViewGONEViewVISIBLE = ((orderSellerNameBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // api call: android.databinding.adapters.TextViewBindingAdapter.setText(android.widget.EditText, CharSequence)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edit, orderEvaluationInfo);
            // api call: android.databinding.adapters.TextViewBindingAdapter.setText(android.widget.TextView, CharSequence)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mallItemSpec, orderGoodsSpecName);
            // api call: com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(com.ralvomex.xlibs.widget.NetImageView, java.lang.String)
            com.ralvomex.xlibs.utils.DataBindingUtils.imageLoder(this.orderImg, orderGoodsImage);
            // api call: android.databinding.adapters.TextViewBindingAdapter.setText(android.widget.TextView, CharSequence)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderName, orderGoodsName);
            // api call: android.databinding.adapters.RatingBarBindingAdapter.setRating(android.widget.RatingBar, float)
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar1, orderEvaluationLevel);
            // api call: android.databinding.adapters.TextViewBindingAdapter.setText(android.widget.TextView, CharSequence)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.referee, orderSellerNameJavaLangStringRecmmend);
            // api call: android.view.View.setVisibility(int)
            this.referee.setVisibility(orderSellerNameBooleanViewGONEViewVISIBLE);
        }
        // Only bit 0x2 reaches this block. The EditText watcher gets just the inverse listener,
        // with no before, on or after callbacks, and the RatingBar gets no change listener besides
        // its inverse one.
        if ((dirtyFlags & 0x2L) != 0) {

                // api call: android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(android.widget.EditText, android.databinding.adapters.TextViewBindingAdapter$BeforeTextChanged, android.databinding.adapters.TextViewBindingAdapter$OnTextChanged, android.databinding.adapters.TextViewBindingAdapter$AfterTextChanged, android.databinding.InverseBindingListener)
                android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editandroidTextAttrChanged);
            // api call: android.databinding.adapters.RatingBarBindingAdapter.setListeners(android.widget.RatingBar, android.widget.RatingBar$OnRatingBarChangeListener, android.databinding.InverseBindingListener)
            android.databinding.adapters.RatingBarBindingAdapter.setListeners(this.ratingBar1, null, ratingBar1androidRatingAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): order
        flag 1 (0x2L): null
        flag 2 (0x4L): android.text.TextUtils.isEmpty(order.sellerName) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): android.text.TextUtils.isEmpty(order.sellerName) ? View.GONE : View.VISIBLE
    flag mapping end*/
    public static MallItemPraiseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set in DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MallItemPraiseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates mall_item_praise under root and attaches it only when attachToRoot is true. The
        // cast holds because that layout's binding class is this one.
        return (MallItemPraiseBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.ralvomex.mall.R.layout.mall_item_praise, root, attachToRoot, bindingComponent);
    }
    public static MallItemPraiseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MallItemPraiseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, and then checks and
        // wraps the view through bind.
        return bind(inflater.inflate(com.ralvomex.mall.R.layout.mall_item_praise, null, false), bindingComponent);
    }
    public static MallItemPraiseBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MallItemPraiseBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's root tag, for example a view from
        // another layout, with a RuntimeException that shows the tag found.
        if (!"layout/mall_item_praise_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallItemPraiseBinding(bindingComponent, view);
    }
}
