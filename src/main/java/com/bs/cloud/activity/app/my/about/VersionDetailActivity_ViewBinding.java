/*
 * Connects VersionDetailActivity's tvContent field to the R.id.tvContent view and clears it on
 * unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType throws if the id is absent or is not a TextView. unbind nulls the field
 * and throws IllegalStateException on a second call.
 */
package com.bs.cloud.activity.app.my.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class VersionDetailActivity_ViewBinding implements Unbinder {
    private VersionDetailActivity target;

    @UiThread
    public VersionDetailActivity_ViewBinding(VersionDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VersionDetailActivity_ViewBinding(VersionDetailActivity target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VersionDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
    }
}
