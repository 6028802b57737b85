/*
 * Binds the list and four header text views of ReportSpActivity's layout into its fields, and
 * nulls all five on unbind. Lookups start from the window's decor view unless a root is given.
 * Each lookup throws an exception naming the field when its id is missing or the view has another
 * type.
 */
package com.bs.cloud.activity.app.home.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ReportSpActivity_ViewBinding implements Unbinder {
  private ReportSpActivity target;

  public ReportSpActivity_ViewBinding(ReportSpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The ids match those in the activity_report_list layout that ReportSpActivity sets before
   * binding.
   */
  public ReportSpActivity_ViewBinding(ReportSpActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportSpActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvName = null;
    target.tvType = null;
    target.tvHospital = null;
    target.tvNum = null;
  }
}
