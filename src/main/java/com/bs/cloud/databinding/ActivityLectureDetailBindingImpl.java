/*
 * Binds a LectureVo to a lecture detail screen made of a LinearLayout root and six ShowView text
 * rows: title, name, type, address, planned date and description. Setting the lecture through
 * setLec or setVariable sets a dirty bit and requests a rebind. executeBindings later takes and
 * clears the dirty bits under the object's lock, reads the six lecture fields and writes them into
 * the rows. mDirtyFlags is the only state shared between the setters and the binding pass.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.R;

public class ActivityLectureDetailBindingImpl extends ActivityLectureDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 means a new lecture was set and bit 0x2 means a full rebind was asked for; every
     * read and write of this field happens inside synchronized(this).
     */
    private long mDirtyFlags;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.bs.cloud.customview.ShowView mboundView1;
    @NonNull
    private final com.bs.cloud.customview.ShowView mboundView2;
    @NonNull
    private final com.bs.cloud.customview.ShowView mboundView3;
    @NonNull
    private final com.bs.cloud.customview.ShowView mboundView4;
    @NonNull
    private final com.bs.cloud.customview.ShowView mboundView5;
    @NonNull
    private final com.bs.cloud.customview.ShowView mboundView6;

    public ActivityLectureDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for seven slots with no id map: index 0 holds the root LinearLayout and
        // indexes 1 to 6 hold the ShowViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLectureDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Starts with every bit set, but invalidateAll at the end of the constructor narrows this
        // to 0x2.
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.bs.cloud.customview.ShowView) bindings[1];
        // After mapBindings has found the view, its tag is set to the lecture_title string
        // resource, replacing the tag it carried during mapping; the next five rows do the same
        // with their own strings.
        this.mboundView1.setTag(mboundView1.getResources().getString(R.string.lecture_title));
        this.mboundView2 = (com.bs.cloud.customview.ShowView) bindings[2];
        this.mboundView2.setTag(mboundView2.getResources().getString(R.string.lecture_name));
        this.mboundView3 = (com.bs.cloud.customview.ShowView) bindings[3];
        this.mboundView3.setTag(mboundView3.getResources().getString(R.string.lecture_type));
        this.mboundView4 = (com.bs.cloud.customview.ShowView) bindings[4];
        this.mboundView4.setTag(mboundView4.getResources().getString(R.string.lecture_address));
        this.mboundView5 = (com.bs.cloud.customview.ShowView) bindings[5];
        this.mboundView5.setTag(mboundView5.getResources().getString(R.string.lecture_plan_date));
        this.mboundView6 = (com.bs.cloud.customview.ShowView) bindings[6];
        this.mboundView6.setTag(mboundView6.getResources().getString(R.string.lecture_description));
        // Links this binding to the root view so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Schedules the first pass; no lecture is set yet, so that pass writes null into all six
        // rows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending 0x1 bit is overwritten; the 0x3 mask in
                // executeBindings treats both bits the same, so the next pass still happens.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable id 9 is taken; any other id changes nothing and returns false so the
        // caller knows it was not used. A value of another type throws ClassCastException.
        if (9 == variableId) {
            setLec((com.bs.cloud.model.healthlecture.LectureVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLec(@Nullable com.bs.cloud.model.healthlecture.LectureVo Lec) {
        // The field is written before the flag so the pass the flag triggers reads the new
        // lecture.
        this.mLec = Lec;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with the same id 9 that setVariable accepts, then requests the
        // rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (local field count 0), so no field change
        // ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing under the lock means a setLec that races this pass sets a fresh bit
        // and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lecTitle = null;
        java.lang.String lecName = null;
        java.lang.String lecType = null;
        java.lang.String lecAddress = null;
        java.lang.String lecPlanDate = null;
        com.bs.cloud.model.healthlecture.LectureVo lec = mLec;
        java.lang.String lecDescription = null;

        // Example: after setLec, dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the fields are read;
        // with dirtyFlags 0 nothing is read or written. A null lecture leaves all six strings
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (lec != null) {
                    // read lec.type
                    lecType = lec.type;
                    // read lec.planDate
                    lecPlanDate = lec.planDate;
                    // read lec.desc
                    lecDescription = lec.desc;
                    // read lec.address
                    lecAddress = lec.address;
                    // read lec.title
                    lecTitle = lec.title;
                    // read lec.name
                    lecName = lec.name;
                }
        }
        // Uses the same mask as the reads, so the rows are written exactly when new values were
        // taken.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, lecTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, lecName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, lecType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, lecAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, lecPlanDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, lecDescription);
        }
    }
}
