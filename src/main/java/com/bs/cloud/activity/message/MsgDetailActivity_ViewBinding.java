/*
 * Binds MsgDetailActivity's recyclerview and tvDel fields to views in its layout and clears them
 * on unbind; the one-argument constructor looks the views up in the window's decor view.
 */
package com.bs.cloud.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class MsgDetailActivity_ViewBinding implements Unbinder {
  private MsgDetailActivity target;

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tvDel, "field 'tvDel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDetailActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvDel = null;
  }
}
