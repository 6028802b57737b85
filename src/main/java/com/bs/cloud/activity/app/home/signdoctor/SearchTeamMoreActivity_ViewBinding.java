/*
 * Connects SearchTeamMoreActivity's recyclerview field to its view for ButterKnife and clears it
 * again on unbind. The one-argument constructor looks the view up in the window's decor view.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class SearchTeamMoreActivity_ViewBinding implements Unbinder {
  private SearchTeamMoreActivity target;

  @UiThread
  public SearchTeamMoreActivity_ViewBinding(SearchTeamMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTeamMoreActivity_ViewBinding(SearchTeamMoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTeamMoreActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
