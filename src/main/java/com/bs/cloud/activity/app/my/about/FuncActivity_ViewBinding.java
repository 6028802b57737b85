/*
 * Binds FuncActivity's single text view by id, from the given root or, in the one-argument form,
 * from the whole window, and nulls it again on unbind, which throws if already unbound.
 */
package com.bs.cloud.activity.app.my.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class FuncActivity_ViewBinding implements Unbinder {
  private FuncActivity target;

  public FuncActivity_ViewBinding(FuncActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FuncActivity_ViewBinding(FuncActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    FuncActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
