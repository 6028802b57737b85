/*
 * Concrete binding for act_sign_flow2_video that gathers the layout's seven id-bearing views into
 * an eight-slot array, with slot 0 as the root LinearLayout, and passes them to the base
 * constructor. No variables or observables are bound: setVariable stores nothing and returns true,
 * onFieldChange reports no change, and executeBindings only resets the dirty flags to 0.
 * invalidateAll sets the single flag bit and requests a rebind, and hasPendingBindings reports
 * whether that bit is still set.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;

public class ActSignFlow2VideoBindingImpl extends ActSignFlow2VideoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are the indexes the constructor casts from; for example, sf_play at 1
        // becomes sfPlay and sf_next at 7 becomes sfNext.
        sViewsWithIds.put(R.id.sf_play, 1);
        sViewsWithIds.put(R.id.sf_one, 2);
        sViewsWithIds.put(R.id.sf_two, 3);
        sViewsWithIds.put(R.id.sf_thiry, 4);
        sViewsWithIds.put(R.id.sf_thiry_txt, 5);
        sViewsWithIds.put(R.id.sf_protocol, 6);
        sViewsWithIds.put(R.id.sf_next, 7);
    }
    // views
    private final LinearLayout mboundView0;

    public ActSignFlow2VideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 8 covers the seven mapped views plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActSignFlow2VideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag has served mapBindings and is cleared before setRootTag attaches this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
