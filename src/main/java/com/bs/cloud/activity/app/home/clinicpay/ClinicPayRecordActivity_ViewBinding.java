/*
 * Fills the recyclerview, tvTitle, ivFilter and layFilter fields of ClinicPayRecordActivity from
 * its view tree, and sets them back to null on unbind. Each lookup is required and typed, so a
 * missing id or a view of the wrong class fails, and the error names the field.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ClinicPayRecordActivity_ViewBinding implements Unbinder {
  private ClinicPayRecordActivity target;

  @UiThread
  public ClinicPayRecordActivity_ViewBinding(ClinicPayRecordActivity target) {
    // Looks in the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClinicPayRecordActivity_ViewBinding(ClinicPayRecordActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", ImageView.class);
    target.layFilter = Utils.findRequiredViewAsType(source, R.id.layFilter, "field 'layFilter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClinicPayRecordActivity target = this.target;
    // Target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvTitle = null;
    target.ivFilter = null;
    target.layFilter = null;
  }
}
