/*
 * Binds one EvaluatModel to a review row, writing buyer name, review text, time and star rating
 * into the views of the mall_act_evaluat_list layout. The constructor takes the views out of the
 * inflated tree and calls invalidateAll, and setEva marks the model as changed; both only set bits
 * in mDirtyFlags and ask for a rebind. The library later runs executeBindings, which copies the
 * flags, reads the model and writes the views. Changes made inside an EvaluatModel are not
 * observed, so the caller must call setEva or invalidateAll again to refresh the row.
 */
package com.ralvomex.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.R;

public class MallActEvaluatListBinding extends ViewDataBinding {

    /**
     * Null because this layout pulls in no other layouts through include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by resource id and not through a binding expression, each mapped to its slot in
     * the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The avatar takes slot 5; executeBindings never writes it, so loading its image is left
        // to whoever holds the public field.
        sViewsWithIds.put(R.id.eva_avatar, 5);
    }

    public final NetImageView evaAvatar;

    public final TextView evaContent;

    public final TextView evaName;

    public final TextView evaTime;

    private final RelativeLayout mboundView0;

    public final RatingBar ratingBar1;

    private EvaluatModel mEva;

    /**
     * Bit 0x1 means eva changed and bit 0x2 means rebind everything; the -1 start is overwritten
     * by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public MallActEvaluatListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 to 4 are views tagged by the layout for binding, and 5 is the avatar found
        // through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.evaAvatar = (NetImageView) bindings[5];

        this.evaContent = (TextView) bindings[2];
        // Bound views have their binding tag cleared; the avatar, found by id, keeps its own tag.
        this.evaContent.setTag(null);

        this.evaName = (TextView) bindings[1];
        this.evaName.setTag(null);

        this.evaTime = (TextView) bindings[3];
        this.evaTime.setTag(null);

        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.ratingBar1 = (RatingBar) bindings[4];
        this.ratingBar1.setTag(null);

        // Ties this binding to the root view so the library can later find it from that view.
        setRootTag(root);

        // Forces the first executeBindings to write every view even if setEva is never called,
        // giving null texts and a rating of 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set rather than OR-ed; 0x2 alone passes the 0x3 mask, so all views get rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;
        // Only variable id 1 (eva) is known here; any other id returns false so the caller can
        // tell it was not handled.
        if (1 == variableId) {

            setEva((EvaluatModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted and clears the row on the next rebind. No change listener is registered on
     * the model.
     */
    public void setEva(EvaluatModel Eva) {

        this.mEva = Eva;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public EvaluatModel getEva() {
        return mEva;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a setEva arriving while views are
        // being written sets fresh bits and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EvaluatModel eva = mEva;
        // Defaults kept when eva is null: rating 0 and null for all three texts.
        int nevaluationLevel = 0;
        java.lang.String sevaluationInfo = null;
        java.lang.String nbuyerName = null;
        java.lang.String nevaluationTime = null;
        if ((dirtyFlags & 0x3L) != 0) {

            if (eva != null) {
                nevaluationTime = eva.getEvaluationTime();
                sevaluationInfo = eva.getEvaluationInfo();
                nevaluationLevel = eva.getEvaluationLevel();
                nbuyerName = eva.getBuyerName();
            }


        }

        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.evaContent, sevaluationInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.evaName, nbuyerName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.evaTime, nevaluationTime);
            // The int level widens to a float rating, so a level of 4 shows 4.0 stars.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar1, nevaluationLevel);
        }
    }

    public static MallActEvaluatListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MallActEvaluatListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MallActEvaluatListBinding>inflate(inflater, com.ralvomex.mall.R.layout.mall_act_evaluat_list, root, attachToRoot, bindingComponent);
    }

    public static MallActEvaluatListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MallActEvaluatListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(com.ralvomex.mall.R.layout.mall_act_evaluat_list, null, false), bindingComponent);
    }

    public static MallActEvaluatListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallActEvaluatListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from this layout's root, putting the tag it found in the
        // exception message.
        if (!"layout/mall_act_evaluat_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MallActEvaluatListBinding(bindingComponent, view);
    }
}
