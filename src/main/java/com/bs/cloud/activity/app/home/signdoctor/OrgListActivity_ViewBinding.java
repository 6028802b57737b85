/*
 * ButterKnife binding: looks up the required recyclerview under the activity's decor view, or
 * under a given view, and assigns it to the target.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class OrgListActivity_ViewBinding implements Unbinder {
  private OrgListActivity target;

  public OrgListActivity_ViewBinding(OrgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrgListActivity_ViewBinding(OrgListActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrgListActivity target = this.target;
    // unbind clears the field once; a second call throws, because the target has already been
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
