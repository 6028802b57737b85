/*
 * Binds ChangeNetActivity's action bar, option radio group and edit box from a layout root into
 * the activity's fields, and unbind clears them again. The views are looked up by resource ID when
 * the binding is constructed, and they stay on the activity until unbind runs.
 */
package com.bs.cloud.activity.account.changenet;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;

public class ChangeNetActivity_ViewBinding implements Unbinder {
    private ChangeNetActivity target;

    public ChangeNetActivity_ViewBinding(ChangeNetActivity target) {
        // The one-argument form searches the whole window, using the activity's decor view as the
        // root.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeNetActivity_ViewBinding(ChangeNetActivity target, View source) {
        this.target = target;

        target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
        target.changeItems = Utils.findRequiredViewAsType(source, R.id.change_items, "field 'changeItems'", RadioGroup.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    }

    @Override
    public void unbind() {
        ChangeNetActivity target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.changeItems = null;
        target.edit = null;
    }
}
