/*
 * Binds an RDocument to the doc_act_address screen: a LinearLayout root with seven ShowView rows.
 * The rows show the organisation name, a joined province, district and street text, the district
 * alone, the contact number, the medical insurance code, the value of getNcmsFlag() and the
 * postcode. setX stores the document, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the lock, reads the
 * fields into locals and writes all seven rows in one pass.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class DocActAddressBindingImpl extends DocActAddressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * 0x1 marks a new document and 0x2 a full rebind; every access is guarded by
     * synchronized(this).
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
    @NonNull
    private final com.bs.cloud.customview.ShowView mboundView7;

    public DocActAddressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots with no id map: the root at index 0 and the seven ShowViews at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DocActAddressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.bs.cloud.customview.ShowView) bindings[1];
        // Each view's tag is cleared once mapping has found it; these rows keep no tag of their
        // own.
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.bs.cloud.customview.ShowView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.bs.cloud.customview.ShowView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.bs.cloud.customview.ShowView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.bs.cloud.customview.ShowView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.bs.cloud.customview.ShowView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.bs.cloud.customview.ShowView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Schedules the first pass; mX is still null then, so every field read in it is skipped.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces instead of ORing the bits; the 0x3 mask in executeBindings treats 0x1
                // and 0x2 the same.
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
        // Only variable id 8 is taken; other ids return false. A value of another type throws
        // ClassCastException.
        if (8 == variableId) {
            setX((com.bs.cloud.model.RDocument) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setX(@Nullable com.bs.cloud.model.RDocument X) {
        // Stored before the flag so the pass the flag triggers reads the new document; the change
        // is announced under the same id 8 that setVariable accepts.
        this.mX = X;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing under the lock means a setX during this pass sets a new bit and gets
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String xOrgFullName = null;
        java.lang.String xAddrTextStreet = null;
        java.lang.String xAddrTextRegion = null;
        java.lang.String xContactNo = null;
        java.lang.String xNcms = null;
        java.lang.String xInsuranceNo = null;
        com.bs.cloud.model.RDocument x = mX;
        java.lang.String xAddrTextProvinceXAddrTextRegion = null;
        java.lang.String xAddrTextZip = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // Each field is read once into a local. When x is null, every local keeps its
                // initial null.
                if (x != null) {
                    // read x.contactNo
                    xContactNo = x.contactNo;
                    // read x.orgFullName
                    xOrgFullName = x.orgFullName;
                    // read x.medicalInsuranceCode
                    xInsuranceNo = x.medicalInsuranceCode;
                    // read x.streetText
                    xAddrTextStreet = x.streetText;
                    // read x.districtText
                    xAddrTextRegion = x.districtText;
                    // read x.postcode
                    xAddrTextZip = x.postcode;
                    // read x.getNcmsFlag()
                    xNcms = x.getNcmsFlag();
                    // read x.provinceText
                    xAddrTextProvinceXAddrTextRegion = x.provinceText;
                }


                    // read (x.provinceText) + (x.districtText)
                    xAddrTextProvinceXAddrTextRegion = (xAddrTextProvinceXAddrTextRegion) + (xAddrTextRegion);


                    // The second step appends streetText to provinceText + districtText. For
                    // example, province "P", district "D" and street "S" give "PDS", with no
                    // separator between the parts.
                    xAddrTextProvinceXAddrTextRegion = (xAddrTextProvinceXAddrTextRegion) + (xAddrTextStreet);
        }
        // Rows are written only when bit 0x1 or 0x2 was set, the same condition that guards the
        // reads above.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, xOrgFullName);
            // Row 2 gets the joined address, while row 3 gets districtText on its own.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, xAddrTextProvinceXAddrTextRegion);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, xAddrTextRegion);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, xContactNo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, xInsuranceNo);
            // Row 6 shows what getNcmsFlag() returns, not a plain field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, xNcms);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, xAddrTextZip);
        }
    }
}
