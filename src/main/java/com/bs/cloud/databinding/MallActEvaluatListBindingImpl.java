/*
 * Fills an evaluation list row from an EvaluatModel: content, name and time text plus the rating
 * bar. setEva sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings reads all four values
 * whenever either bit is set and writes them together. The model is read through plain getters
 * with no observable fields, so changes inside an EvaluatModel show only after setEva is called
 * again.
 */
package com.bs.cloud.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bs.cloud.R;

public class MallActEvaluatListBindingImpl extends MallActEvaluatListBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // eva_avatar has an id but no bound expression, so it gets slot 5 after the bound slots
        // 1–4 and is never set in executeBindings.
        sViewsWithIds.put(R.id.eva_avatar, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MallActEvaluatListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root RelativeLayout, 1–4 are name, content, time and rating, and 5
        // is the avatar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MallActEvaluatListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields because nothing here is observed, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            , (com.ralvomex.xlibs.widget.NetImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RatingBar) bindings[4]
            );
        this.evaContent.setTag(null);
        this.evaName.setTag(null);
        this.evaTime.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratingBar1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Mask 0x3 in executeBindings covers this bit and the setEva bit, so either one
                // triggers a full refresh of the row.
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
            // Id 1 is the id setEva reports through notifyPropertyChanged; any other id returns
            // false.
            if (1 == variableId) {
                setEva((com.ralvomex.mall.model.EvaluatModel) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEva(@Nullable com.ralvomex.mall.model.EvaluatModel Eva) {
        this.mEva = Eva;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a setEva arriving during the pass sets
        // 0x1 again and causes another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvomex.mall.model.EvaluatModel Eva = mEva;
        java.lang.String evaEvaluationTime = null;
        java.lang.String evaEvaluationInfo = null;
        int evaEvaluationLevel = 0;
        java.lang.String evaBuyerName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every string stays null and the level stays 0, so the row is
                // cleared to empty text and a zero rating.
                if (Eva != null) {
                    // read Eva.evaluationTime
                    evaEvaluationTime = Eva.getEvaluationTime();
                    // read Eva.evaluationInfo
                    evaEvaluationInfo = Eva.getEvaluationInfo();
                    // read Eva.evaluationLevel
                    evaEvaluationLevel = Eva.getEvaluationLevel();
                    // read Eva.buyerName
                    evaBuyerName = Eva.getBuyerName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.evaContent, evaEvaluationInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.evaName, evaBuyerName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.evaTime, evaEvaluationTime);
            // The int level widens to the float rating; for example, a level of 4 shows as 4.0 on
            // the bar.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar1, evaEvaluationLevel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
