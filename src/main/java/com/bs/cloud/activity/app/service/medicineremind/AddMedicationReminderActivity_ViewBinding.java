/*
 * Binds the views of the add-reminder screen to fields of `AddMedicationReminderActivity`, looking
 * each one up by layout id and casting it to the field's type. Construction does all the lookups
 * at once, so every listed id must exist in the inflated layout before the activity uses those
 * fields. `unbind` reverses the work by nulling the same fields, and it works only once per
 * binding because the stored target is cleared on the first call.
 */
package com.bs.cloud.activity.app.service.medicineremind;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;

public class AddMedicationReminderActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; kept so `unbind` can reach its fields, and set to null afterwards to mark
   * the bindings as cleared.
   */
  private AddMedicationReminderActivity target;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole content the
   * activity has set, which means `setContentView` must already have run.
   */
  public AddMedicationReminderActivity_ViewBinding(AddMedicationReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * `source` is the root whose subtree is searched for every id below; a root that lacks any of
   * them makes construction fail partway.
   */
  public AddMedicationReminderActivity_ViewBinding(AddMedicationReminderActivity target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is absent or the view is not of the requested
    // class, and the quoted field text names the culprit in that error.
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", DallavanActionBar.class);
    target.ivWho = Utils.findRequiredViewAsType(source, R.id.ivWho, "field 'ivWho'", ImageView.class);
    target.rlEatMedicinePerson = Utils.findRequiredViewAsType(source, R.id.rlEatMedicinePerson, "field 'rlEatMedicinePerson'", RelativeLayout.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tvMedicineName, "field 'tvMedicineName'", TextView.class);
    target.btnDrugStorage = Utils.findRequiredViewAsType(source, R.id.btnDrugStorage, "field 'btnDrugStorage'", Button.class);
    target.etMedicineName = Utils.findRequiredViewAsType(source, R.id.etMedicineName, "field 'etMedicineName'", EditText.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.ivSecond, "field 'ivSecond'", ImageView.class);
    target.tvDaySecond = Utils.findRequiredViewAsType(source, R.id.tvDaySecond, "field 'tvDaySecond'", TextView.class);
    target.rlSecond = Utils.findRequiredViewAsType(source, R.id.rlSecond, "field 'rlSecond'", RelativeLayout.class);
    target.ivEatMedicieTime = Utils.findRequiredViewAsType(source, R.id.ivEatMedicieTime, "field 'ivEatMedicieTime'", ImageView.class);
    target.tvEatMedicineTime = Utils.findRequiredViewAsType(source, R.id.tvEatMedicineTime, "field 'tvEatMedicineTime'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
    target.rlEatMedicineTime = Utils.findRequiredViewAsType(source, R.id.rlEatMedicineTime, "field 'rlEatMedicineTime'", RelativeLayout.class);
    target.tvEveTotal = Utils.findRequiredViewAsType(source, R.id.tvEveTotal, "field 'tvEveTotal'", TextView.class);
    target.etEatMedicineTotal = Utils.findRequiredViewAsType(source, R.id.etEatMedicineTotal, "field 'etEatMedicineTotal'", EditText.class);
    target.rlEatTotal = Utils.findRequiredViewAsType(source, R.id.rlEatTotal, "field 'rlEatTotal'", RelativeLayout.class);
    target.ivUnit = Utils.findRequiredViewAsType(source, R.id.ivUnit, "field 'ivUnit'", ImageView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.rlUnit = Utils.findRequiredViewAsType(source, R.id.rlUnit, "field 'rlUnit'", RelativeLayout.class);
    // The switch is bound as a `CheckBox`, so the layout view must be a `CheckBox` or a subclass
    // of it for the cast check to pass.
    target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cbSwitch, "field 'cbSwitch'", CheckBox.class);
    target.ivRemindTime = Utils.findRequiredViewAsType(source, R.id.ivRemindTime, "field 'ivRemindTime'", ImageView.class);
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tvRemindTime, "field 'tvRemindTime'", TextView.class);
    target.rlRemindTime = Utils.findRequiredViewAsType(source, R.id.rlRemindTime, "field 'rlRemindTime'", RelativeLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    // A `LinearLayout` bound separately from the `RelativeLayout` row `rlEatMedicineTime`; the two
    // ids must stay distinct in the layout.
    target.llEatMedicineTime = Utils.findRequiredViewAsType(source, R.id.llEatMedicineTime, "field 'llEatMedicineTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still has
    // an object to work on.
    AddMedicationReminderActivity target = this.target;
    // A second `unbind` call lands here because the first call set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views; it must list the same
    // fields that the constructor filled.
    target.actionbar = null;
    target.ivWho = null;
    target.rlEatMedicinePerson = null;
    target.tvMedicineName = null;
    target.btnDrugStorage = null;
    target.etMedicineName = null;
    target.ivSecond = null;
    target.tvDaySecond = null;
    target.rlSecond = null;
    target.ivEatMedicieTime = null;
    target.tvEatMedicineTime = null;
    target.tvPersonName = null;
    target.rlEatMedicineTime = null;
    target.tvEveTotal = null;
    target.etEatMedicineTotal = null;
    target.rlEatTotal = null;
    target.ivUnit = null;
    target.tvUnit = null;
    target.rlUnit = null;
    target.cbSwitch = null;
    target.ivRemindTime = null;
    target.tvRemindTime = null;
    target.rlRemindTime = null;
    target.btnSave = null;
    target.llEatMedicineTime = null;
  }
}
