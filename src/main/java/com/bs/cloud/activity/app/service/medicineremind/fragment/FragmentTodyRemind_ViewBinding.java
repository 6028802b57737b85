/*
 * Fills FragmentTodyRemind.parentRecyclerview from the inflated view when ButterKnife.bind runs in
 * onCreateView, and sets it back to null when onDestroyView calls unbind.
 */
package com.bs.cloud.activity.app.service.medicineremind.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class FragmentTodyRemind_ViewBinding implements Unbinder {
  private FragmentTodyRemind target;

  public FragmentTodyRemind_ViewBinding(FragmentTodyRemind target, View source) {
    this.target = target;

    target.parentRecyclerview = Utils.findRequiredViewAsType(source, R.id.parentRecyclerview, "field 'parentRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentTodyRemind target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentRecyclerview = null;
  }
}
