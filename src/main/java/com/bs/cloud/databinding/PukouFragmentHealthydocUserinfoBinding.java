/*
 * Gives typed access to the views of layout pukou_fragment_healthydoc_userinfo plus one bindable
 * HealthydocVo that a subclass renders. The static inflate and bind methods either inflate the
 * layout or wrap an existing view of it, and return the binding for that layout. The overloads
 * without a component fall back to DataBindingUtil.getDefaultComponent(). The constructor only
 * stores the views it is given, and setX is left for the subclass, which must store the value and
 * schedule the view update.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.model.healthdoc.HealthydocVo;

public abstract class PukouFragmentHealthydocUserinfoBinding extends ViewDataBinding {
    /**
     * Each view field is final and is set once from the views the subclass pulls out of its
     * bindings array.
     */
    public final com.bs.cloud.customview.ShowView fhFamily;
    public final android.widget.LinearLayout fhFamilyView;
    public final com.bs.cloud.customview.ShowView fhHistory;
    public final android.widget.LinearLayout fhHistoryView;
    public final android.widget.TextView hcBaseInfo;
    public final android.widget.LinearLayout hcBaseInfoView;
    public final android.widget.TextView hcOther;
    public final android.widget.LinearLayout hcOtherView;
    public final android.widget.LinearLayout loadLay;
    public final com.bs.cloud.customview.ShowView showViewCard;
    public final com.bs.cloud.customview.ShowView showViewName;
    @Bindable
    protected HealthydocVo mX;

    /**
     * _localFieldCount sets how many observed slots the base class keeps. The view parameters must
     * arrive in this order, because each is assigned to the field of the same name.
     */
    protected PukouFragmentHealthydocUserinfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.bs.cloud.customview.ShowView fhFamily
        , android.widget.LinearLayout fhFamilyView
        , com.bs.cloud.customview.ShowView fhHistory
        , android.widget.LinearLayout fhHistoryView
        , android.widget.TextView hcBaseInfo
        , android.widget.LinearLayout hcBaseInfoView
        , android.widget.TextView hcOther
        , android.widget.LinearLayout hcOtherView
        , android.widget.LinearLayout loadLay
        , com.bs.cloud.customview.ShowView showViewCard
        , com.bs.cloud.customview.ShowView showViewName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fhFamily = fhFamily;
        this.fhFamilyView = fhFamilyView;
        this.fhHistory = fhHistory;
        this.fhHistoryView = fhHistoryView;
        this.hcBaseInfo = hcBaseInfo;
        this.hcBaseInfoView = hcBaseInfoView;
        this.hcOther = hcOther;
        this.hcOtherView = hcOtherView;
        this.loadLay = loadLay;
        this.showViewCard = showViewCard;
        this.showViewName = showViewName;
    }
    /**
     * Implementations must store the value in mX and ask for a rebind, since getX returns mX
     * directly.
     */
    public abstract void setX(HealthydocVo x);
    public HealthydocVo getX() {
        return mX;
    }

    /**
     * With attachToRoot true the inflated layout is added to root. With false, root only supplies
     * the layout parameters.
     */
    public static PukouFragmentHealthydocUserinfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static PukouFragmentHealthydocUserinfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates this layout and returns the binding created for it, wired to
        // the given component.
        return ViewDataBinding.<PukouFragmentHealthydocUserinfoBinding>inflateInternal(inflater, R.layout.pukou_fragment_healthydoc_userinfo, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so no parent layout parameters apply and the caller must attach the
     * returned root view itself.
     */
    public static PukouFragmentHealthydocUserinfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static PukouFragmentHealthydocUserinfoBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<PukouFragmentHealthydocUserinfoBinding>inflateInternal(inflater, R.layout.pukou_fragment_healthydoc_userinfo, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static PukouFragmentHealthydocUserinfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static PukouFragmentHealthydocUserinfoBinding bind(View view, Object component) {
        // Looks up the binding for this layout id over the given view and casts it to this type.
        return (PukouFragmentHealthydocUserinfoBinding)bind(component, view, R.layout.pukou_fragment_healthydoc_userinfo);
    }
}
