/*
 * Binds the instruction picture and text view of ReportExplainActivity's layout into its fields,
 * and nulls them on unbind. Each lookup throws an exception naming the field when the id is absent
 * or the view has another type.
 */
package com.bs.cloud.activity.app.home.report;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReportExplainActivity_ViewBinding implements Unbinder {
  private ReportExplainActivity target;

  public ReportExplainActivity_ViewBinding(ReportExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportExplainActivity_ViewBinding(ReportExplainActivity target, View source) {
    this.target = target;

    target.iv_explain = Utils.findRequiredViewAsType(source, R.id.iv_explain, "field 'iv_explain'", SimpleDraweeView.class);
    target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportExplainActivity target = this.target;
    // Unbinding twice throws, since the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_explain = null;
    target.tv_explain = null;
  }
}
