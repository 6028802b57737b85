/*
 * Declares the typed view holder for the activity_signdoc_flow2 layout: thirteen public final view
 * fields, including text views, two LinearLayouts, two SimpleDraweeView images and a ShowView. A
 * subclass supplies the views through the constructor, and they never change afterwards. The
 * static inflate and bind overloads create or attach an instance through ViewDataBinding, always
 * against activity_signdoc_flow2, and fill in the default DataBindingUtil component when the
 * caller passes none. The class declares no bindable variables.
 */
package com.bs.cloud.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ActivitySigndocFlow2Binding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView sfCard;
    @NonNull
    public final android.widget.TextView sfCardType;
    @NonNull
    public final android.widget.TextView sfIdcardError;
    @NonNull
    public final android.widget.LinearLayout sfIdcardLayout;
    /**
     * Both image fields use the Fresco SimpleDraweeView type, not a plain ImageView.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView sfImgBack;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView sfImgFront;
    @NonNull
    public final com.bs.cloud.customview.ShowView sfName;
    @NonNull
    public final android.widget.TextView sfNext;
    @NonNull
    public final android.widget.LinearLayout sfResultFaild;
    @NonNull
    public final android.widget.TextView sfResultFaildGo;
    @NonNull
    public final android.widget.TextView sfResultSuccess;
    @NonNull
    public final android.widget.TextView sfUploadBack;
    @NonNull
    public final android.widget.TextView sfUploadFront;

    /**
     * The views arrive already cast by the subclass, in this parameter order. _localFieldCount
     * goes straight to ViewDataBinding.
     */
    protected ActivitySigndocFlow2Binding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView sfCard, android.widget.TextView sfCardType, android.widget.TextView sfIdcardError
        , android.widget.LinearLayout sfIdcardLayout, com.facebook.drawee.view.SimpleDraweeView sfImgBack, com.facebook.drawee.view.SimpleDraweeView sfImgFront
        , com.bs.cloud.customview.ShowView sfName, android.widget.TextView sfNext, android.widget.LinearLayout sfResultFaild
        , android.widget.TextView sfResultFaildGo, android.widget.TextView sfResultSuccess, android.widget.TextView sfUploadBack
        , android.widget.TextView sfUploadFront) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sfCard = sfCard;
        this.sfCardType = sfCardType;
        this.sfIdcardError = sfIdcardError;
        this.sfIdcardLayout = sfIdcardLayout;
        this.sfImgBack = sfImgBack;
        this.sfImgFront = sfImgFront;
        this.sfName = sfName;
        this.sfNext = sfNext;
        this.sfResultFaild = sfResultFaild;
        this.sfResultFaildGo = sfResultFaildGo;
        this.sfResultSuccess = sfResultSuccess;
        this.sfUploadBack = sfUploadBack;
        this.sfUploadFront = sfUploadFront;
    }

    @NonNull
    public static ActivitySigndocFlow2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Gets the default DataBindingComponent from DataBindingUtil and delegates to the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySigndocFlow2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_signdoc_flow2 and returns the binding made for it. The
        // view is added to root only when attachToRoot is true, and root may be null.
        return ViewDataBinding.<ActivitySigndocFlow2Binding>inflateInternal(inflater, com.bs.cloud.R.layout.activity_signdoc_flow2, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySigndocFlow2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySigndocFlow2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the caller must add the returned root view to a parent
        // itself.
        return ViewDataBinding.<ActivitySigndocFlow2Binding>inflateInternal(inflater, com.bs.cloud.R.layout.activity_signdoc_flow2, null, false, component);
    }
    @NonNull
    public static ActivitySigndocFlow2Binding bind(@NonNull android.view.View view) {
        // Attaches to a view that has already been inflated, using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySigndocFlow2Binding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from activity_signdoc_flow2.
        return (ActivitySigndocFlow2Binding)bind(component, view, com.bs.cloud.R.layout.activity_signdoc_flow2);
    }
}
