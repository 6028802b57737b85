/*
 * Declares the binding for the doc_act_address layout, which has one bindable variable: an
 * RDocument held in mX. Callers set it through setX, which the subclass implements. The static
 * inflate and bind overloads create or attach a binding against doc_act_address, and fill in the
 * default DataBindingUtil component when the caller passes none.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bs.cloud.model.RDocument;

public abstract class DocActAddressBinding extends ViewDataBinding {

    /**
     * Read through getX and written only by the subclass's setX.
     */
    @Bindable
    protected RDocument mX;

    protected DocActAddressBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public RDocument getX() {
        return mX;
    }

    /**
     * DocActAddressBindingImpl stores the document, sets dirty bit 0x1, fires a property change
     * and requests a rebind; null is allowed.
     */
    public abstract void setX(@Nullable com.bs.cloud.model.RDocument X);

    @NonNull
    public static DocActAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DocActAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is added to root only when attachToRoot is true.
        return ViewDataBinding.<DocActAddressBinding>inflateInternal(inflater, com.bs.cloud.R.layout.doc_act_address, root, attachToRoot, component);
    }
    @NonNull
    public static DocActAddressBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DocActAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and does not attach, so the caller adds the root view itself.
        return ViewDataBinding.<DocActAddressBinding>inflateInternal(inflater, com.bs.cloud.R.layout.doc_act_address, null, false, component);
    }
    @NonNull
    public static DocActAddressBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DocActAddressBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only for a view inflated from doc_act_address.
        return (DocActAddressBinding)bind(component, view, com.bs.cloud.R.layout.doc_act_address);
    }
}
