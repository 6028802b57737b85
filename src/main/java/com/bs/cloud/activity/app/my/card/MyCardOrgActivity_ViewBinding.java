/*
 * Looks up the required RecyclerView with id recyclerview in the given view, which is the window's
 * decor view by default, and stores it on the target activity. unbind clears that field again.
 */
package com.bs.cloud.activity.app.my.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

/**
 * Binds the hospital list (recyclerview) of MyCardOrgActivity, as ButterKnife.bind(this) expects.
 */
public class MyCardOrgActivity_ViewBinding implements Unbinder {
    private MyCardOrgActivity target;

    public MyCardOrgActivity_ViewBinding(MyCardOrgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCardOrgActivity_ViewBinding(MyCardOrgActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyCardOrgActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
