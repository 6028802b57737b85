/*
 * Fills and clears the four view fields that TemplateFailActivity reads, by looking up their ids
 * in the activity layout.
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class TemplateFailActivity_ViewBinding  implements Unbinder {
    private TemplateFailActivity target;

    public TemplateFailActivity_ViewBinding(TemplateFailActivity target) {
        // The decor view is the root for the lookups, covering the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    public TemplateFailActivity_ViewBinding(TemplateFailActivity target, View source) {
        this.target = target;

        target.et_name=Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
        // tv_fail_reason must exist in the layout; if it is missing, binding throws before
        // initData can set the reason text.
        target.tv_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tv_fail_reason'", TextView.class);
    }

    @Override
    public void unbind() {
        TemplateFailActivity target = this.target;
        // Clearing the target first makes any later unbind call throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the activity's references to its views once binding is
        // released.
        target.et_name=null;
        target.et_idcard=null;
        target.tv_next = null;
        target.tv_fail_reason =null;

    }
}
