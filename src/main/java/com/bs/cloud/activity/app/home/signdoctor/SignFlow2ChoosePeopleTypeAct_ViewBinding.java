/*
 * Connects SignFlow2ChoosePeopleTypeAct's recyclerview field to the view with id recyclerview,
 * found under the given root, and sets the field back to null on unbind.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class SignFlow2ChoosePeopleTypeAct_ViewBinding implements Unbinder {
    private SignFlow2ChoosePeopleTypeAct target;

    @UiThread
    public SignFlow2ChoosePeopleTypeAct_ViewBinding(SignFlow2ChoosePeopleTypeAct target) {
        // With no root given, the search starts at the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignFlow2ChoosePeopleTypeAct_ViewBinding(SignFlow2ChoosePeopleTypeAct target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignFlow2ChoosePeopleTypeAct target = this.target;
        // Because target is set to null below, a second unbind call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
