/*
 * Binds DocListActivity's recyclerview field to the view with id recyclerview, found in the
 * window's decor view by default or in a given source view; unbind clears that field and the
 * stored target.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class DocListActivity_ViewBinding implements Unbinder {
    private DocListActivity target;

    public DocListActivity_ViewBinding(DocListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DocListActivity_ViewBinding(DocListActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DocListActivity target = this.target;
        // A second unbind call throws, because target is set to null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
