/*
 * Binds BasePayActivity's layPayType by view id. One constructor searches the activity's decor
 * view; the other searches a given root. unbind clears the field and drops the target. The lookup
 * throws when the id is missing or the view is not a LinearLayout, and the field name appears in
 * the message.
 */
package com.bs.cloud.activity.common.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

/**
 * Binds the pay base's view (the pay type list) by id; subclasses' bindings call this first.
 */
public class BasePayActivity_ViewBinding implements Unbinder {
    private BasePayActivity target;

    @UiThread
    public BasePayActivity_ViewBinding(BasePayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasePayActivity_ViewBinding(BasePayActivity target, View source) {
        this.target = target;
        target.layPayType = Utils.findRequiredViewAsType(source, R.id.layPayType, "field 'layPayType'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePayActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of running again on a cleared binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the field means the activity no longer refers to the bound view after unbind.
        target.layPayType = null;
    }
}
