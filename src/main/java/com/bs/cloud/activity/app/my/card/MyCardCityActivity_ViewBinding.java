/*
 * Connects MyCardCityActivity's recyclerview field to the view with id recyclerview, and clears it
 * again on unbind.
 */
package com.bs.cloud.activity.app.my.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class MyCardCityActivity_ViewBinding implements Unbinder {
    private MyCardCityActivity target;

    @UiThread
    public MyCardCityActivity_ViewBinding(MyCardCityActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCardCityActivity_ViewBinding(MyCardCityActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType requires the view to exist with the given type; the field name is
        // used in its error message.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCardCityActivity target = this.target;
        // A second unbind throws, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
