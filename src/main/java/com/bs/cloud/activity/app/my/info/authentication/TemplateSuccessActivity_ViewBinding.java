/*
 * Fills and clears the three view fields of TemplateSuccessActivity by looking up their ids in its
 * layout.
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class TemplateSuccessActivity_ViewBinding implements Unbinder{

    private TemplateSuccessActivity target;

    public TemplateSuccessActivity_ViewBinding(TemplateSuccessActivity target) {
        // Searches from the window's decor view, so it finds views anywhere in the activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public TemplateSuccessActivity_ViewBinding(TemplateSuccessActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong class, so a mismatched
        // layout fails at bind time.
        target.et_name=Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    }

    @Override
    public void unbind() {
        TemplateSuccessActivity target = this.target;
        // After the first unbind the target is null, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the activity's references to its views.
        target.et_name=null;
        target.et_idcard=null;
        target.tv_next = null;

    }
}
