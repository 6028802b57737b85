/*
 * Concrete binding for act_sign_flow2_upload_headcard that collects the layout's five id-bearing
 * views into a six-slot array and hands them to the base class. Slot 0 is the root LinearLayout,
 * and sViewsWithIds gives the other views slots 1 to 5. No expressions are bound, so
 * executeBindings only takes and clears the dirty flags. invalidateAll sets those flags to 0x1 and
 * hasPendingBindings tests them.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActSignFlow2UploadHeadcardBindingImpl extends ActSignFlow2UploadHeadcardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The constructor reads these slots out of order (1, 3, 5, 2, 4) to match the base
        // constructor's parameters, so renumbering here means editing those indexes too.
        sViewsWithIds.put(R.id.sf_img_first, 1);
        sViewsWithIds.put(R.id.sf_upload_first, 2);
        sViewsWithIds.put(R.id.sf_img_second, 3);
        sViewsWithIds.put(R.id.sf_upload_second, 4);
        sViewsWithIds.put(R.id.sf_next, 5);
    }
    // views
    private final LinearLayout mboundView0;

    public ActSignFlow2UploadHeadcardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActSignFlow2UploadHeadcardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must agree with the view types in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[1]
            , (SimpleDraweeView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing works here because bit 0 is the only flag.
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
    public boolean setVariable(int variableId, Object variable)  {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
