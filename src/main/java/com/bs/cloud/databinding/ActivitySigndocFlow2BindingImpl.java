/*
 * Concrete binding for activity_signdoc_flow2 that only finds views. A static id map tells
 * mapBindings which slot of a fourteen-entry array each view with an id fills. The constructor
 * then hands those slots to the superclass fields. No variables or expressions are bound, so
 * executeBindings only clears the dirty flags.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class ActivitySigndocFlow2BindingImpl extends ActivitySigndocFlow2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its index in the bindings array; index 0 is kept for the root, so
        // the thirteen ids fill 1 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sf_name, 1);
        sViewsWithIds.put(R.id.sf_card_type, 2);
        sViewsWithIds.put(R.id.sf_card, 3);
        sViewsWithIds.put(R.id.sf_idcard_error, 4);
        sViewsWithIds.put(R.id.sf_idcard_layout, 5);
        sViewsWithIds.put(R.id.sf_img_front, 6);
        sViewsWithIds.put(R.id.sf_upload_front, 7);
        sViewsWithIds.put(R.id.sf_img_back, 8);
        sViewsWithIds.put(R.id.sf_upload_back, 9);
        sViewsWithIds.put(R.id.sf_result_success, 10);
        sViewsWithIds.put(R.id.sf_result_faild, 11);
        sViewsWithIds.put(R.id.sf_result_faild_go, 12);
        sViewsWithIds.put(R.id.sf_next, 13);
    }
    private long mDirtyFlags;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySigndocFlow2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the thirteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivitySigndocFlow2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not index order. For example,
        // sfCard comes first and takes bindings[3], the slot given to R.id.sf_card in the map
        // above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[8]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            , (com.bs.cloud.customview.ShowView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then links the binding to that root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit this binding uses; it just marks that a pass is pending.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags makes hasPendingBindings return false; there are no views to update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
