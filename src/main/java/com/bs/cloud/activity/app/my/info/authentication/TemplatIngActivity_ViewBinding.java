/*
 * Fills and clears the three view fields of TemplatIngActivity by their layout ids, which
 * ButterKnife.bind does when the activity is created.
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class TemplatIngActivity_ViewBinding   implements Unbinder {
    private TemplatIngActivity target;

    public TemplatIngActivity_ViewBinding(TemplatIngActivity target) {
        // Uses the window's decor view as the root to search, so every view in the activity layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public TemplatIngActivity_ViewBinding(TemplatIngActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // so a layout mismatch fails here rather than later.
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
        target.et_name= Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    }

    @Override
    public void unbind() {
        TemplatIngActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_next = null;
        target.et_name=null;
        target.et_idcard=null;
    }
}
