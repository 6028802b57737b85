/*
 * Copies MyFamilyActivity's five bound views out of a root view by id into its fields, and later
 * clears them. One instance serves one binding; the held target is dropped on unbind.
 */
package com.bs.cloud.activity.app.my.family;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;

public class MyFamilyActivity_ViewBinding implements Unbinder {
    private MyFamilyActivity target;

    @UiThread
    public MyFamilyActivity_ViewBinding(MyFamilyActivity target) {
        // Uses the window decor view as the root, so the activity's content view must already be
        // set, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyFamilyActivity_ViewBinding(MyFamilyActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the given type under this id. The quoted field name only
        // labels the error raised when it cannot.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.rlDele = Utils.findRequiredViewAsType(source, R.id.rl_dele, "field 'rlDele'", RelativeLayout.class);
        target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyFamilyActivity target = this.target;
        // Unbinding works once; a second call throws, because the target reference was cleared the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views once they are no longer
        // needed.
        target.recyclerview = null;
        target.actionBar = null;
        target.tvNotice = null;
        target.rlDele = null;
        target.rlNotice = null;
    }
}
