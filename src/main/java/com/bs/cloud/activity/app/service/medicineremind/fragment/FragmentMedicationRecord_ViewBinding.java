/*
 * Fills FragmentMedicationRecord.parentRecyclerview from the inflated view when ButterKnife.bind
 * runs in onCreateView, and sets it back to null when onDestroyView calls unbind.
 */
package com.bs.cloud.activity.app.service.medicineremind.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FragmentMedicationRecord_ViewBinding implements Unbinder {
  private FragmentMedicationRecord target;

  public FragmentMedicationRecord_ViewBinding(FragmentMedicationRecord target, View source) {
    this.target = target;

    target.parentRecyclerview = Utils.findRequiredViewAsType(source, R.id.parentRecyclerview, "field 'parentRecyclerview'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentMedicationRecord target = this.target;
    // A second unbind throws because the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentRecyclerview = null;
  }
}
