/*
 * Declares the view references and the model variable for the mall_act_evaluat_list layout, with
 * static factories that inflate or bind that layout and return its binding. A concrete subclass
 * implements setEva and supplies the views through the protected constructor.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bs.cloud.R;

public abstract class MallActEvaluatListBinding extends android.databinding.ViewDataBinding {
    /**
     * Written by the subclass's setEva, which also marks the views dirty; assigning the field
     * directly would not refresh them.
     */
    @Bindable
    protected com.ralvomex.mall.model.EvaluatModel mEva;

    public final com.ralvomex.xlibs.widget.NetImageView evaAvatar;
    public final android.widget.TextView evaContent;
    public final android.widget.TextView evaName;
    public final android.widget.TextView evaTime;
    public final android.widget.RatingBar ratingBar1;

    /**
     * The views are positional arguments and three of them are TextViews, so swapping two still
     * compiles but binds text to the wrong view.
     */
    protected MallActEvaluatListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralvomex.xlibs.widget.NetImageView evaAvatar
        , android.widget.TextView evaContent
        , android.widget.TextView evaName
        , android.widget.TextView evaTime
        , android.widget.RatingBar ratingBar1
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.evaAvatar = evaAvatar;
        this.evaContent = evaContent;
        this.evaName = evaName;
        this.evaTime = evaTime;
        this.ratingBar1 = ratingBar1;
    }
    public abstract void setEva(@Nullable com.ralvomex.mall.model.EvaluatModel Eva);

    @Nullable
    public com.ralvomex.mall.model.EvaluatModel getEva() {
        return mEva;
    }

    @NonNull
    public static MallActEvaluatListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component and delegate to
        // the deprecated overload that takes one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActEvaluatListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the root only supplies layout parameters, as with
        // LayoutInflater.
        return ViewDataBinding.<MallActEvaluatListBinding>inflateInternal(inflater, R.layout.mall_act_evaluat_list, root, attachToRoot, component);
    }
    @NonNull
    public static MallActEvaluatListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MallActEvaluatListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller must add the returned root view to a hierarchy
        // itself.
        return ViewDataBinding.<MallActEvaluatListBinding>inflateInternal(inflater, R.layout.mall_act_evaluat_list, null, false, component);
    }
    @NonNull
    public static MallActEvaluatListBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MallActEvaluatListBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The result is cast to this type, so view should be the root of a mall_act_evaluat_list
        // layout.
        return (MallActEvaluatListBinding)bind(component, view, R.layout.mall_act_evaluat_list);
    }
}
