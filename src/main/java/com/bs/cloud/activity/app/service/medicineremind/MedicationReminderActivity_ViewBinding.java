/*
 * Binds the tab screen's underline view, pager and two tab labels by id to fields of
 * `MedicationReminderActivity`, and nulls them again on `unbind`. A missing id or a wrong view
 * class makes construction throw, and a second `unbind` call also throws.
 */
package com.bs.cloud.activity.app.service.medicineremind;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class MedicationReminderActivity_ViewBinding implements Unbinder {
  private MedicationReminderActivity target;

  public MedicationReminderActivity_ViewBinding(MedicationReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicationReminderActivity_ViewBinding(MedicationReminderActivity target, View source) {
    this.target = target;

    // `vFlag` is bound as a plain `View` with no type check, because the activity only changes its
    // size and translation.
    target.vFlag = Utils.findRequiredView(source, R.id.vFlag, "field 'vFlag'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvTodyRemind = Utils.findRequiredViewAsType(source, R.id.tvTodyRemind, "field 'tvTodyRemind'", TextView.class);
    target.tvMedicationRecord = Utils.findRequiredViewAsType(source, R.id.tvMedicationRecord, "field 'tvMedicationRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    MedicationReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing `target` before nulling the fields makes any later `unbind` call fail at the check
    // above.
    this.target = null;

    target.vFlag = null;
    target.viewpager = null;
    target.tvTodyRemind = null;
    target.tvMedicationRecord = null;
  }
}
