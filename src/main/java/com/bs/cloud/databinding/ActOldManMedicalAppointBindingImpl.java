/*
 * Concrete binding for act_old_man_medical_appoint that takes the layout's views out of the root
 * and passes them to the base class. mapBindings fills a five-slot array: slot 0 is the root
 * LinearLayout and slots 1 to 4 are the views listed in sViewsWithIds. Nothing is bound into the
 * views; executeBindings only clears the dirty flags that invalidateAll sets and
 * hasPendingBindings reads.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;

public class ActOldManMedicalAppointBindingImpl extends ActOldManMedicalAppointBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Values are array slots. The constructor reads slot 1 as omResident, 2 as omDate, 3 as
        // omOrg and 4 as omNext, so both places must change together.
        sViewsWithIds.put(R.id.om_resident, 1);
        sViewsWithIds.put(R.id.om_date, 2);
        sViewsWithIds.put(R.id.om_org, 3);
        sViewsWithIds.put(R.id.om_next, 4);
    }
    // views
    private final LinearLayout mboundView0;

    public ActOldManMedicalAppointBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActOldManMedicalAppointBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are passed. Each cast must match the view type at that slot in the
        // layout.
        super(bindingComponent, root, 0
            , (SelectView) bindings[2]
            , (TextView) bindings[4]
            , (ShowView) bindings[3]
            , (SelectView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // With the root's tag cleared, setRootTag attaches this binding to the root view, and
        // invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and it replaces the all-ones starting value.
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
            // The flags are read and reset under the lock so that an invalidateAll from another
            // thread is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
