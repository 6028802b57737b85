/*
 * Binds SearchOrgMoreActivity's recyclerview field to the view with id recyclerview, looked up
 * under the window's decor view unless another root is given. unbind nulls that field and the
 * stored target.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class SearchOrgMoreActivity_ViewBinding implements Unbinder {
  private SearchOrgMoreActivity target;

  public SearchOrgMoreActivity_ViewBinding(SearchOrgMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchOrgMoreActivity_ViewBinding(SearchOrgMoreActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchOrgMoreActivity target = this.target;
    // Clearing target before the field makes unbind one-shot, so a second call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
