/*
 * Binds the hospital introduction screen's text views onto its activity's fields and clears them
 * again. Each constructor lets the parent binding bind its own fields first, then looks up four
 * name and phone pairs plus the traffic and introduction views. unbind reverses this: it clears
 * this class's fields and then hands over to the parent's unbind.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HospitalIntroduceActivity_ViewBinding extends BaseHospitalActivity_ViewBinding {
  private HospitalIntroduceActivity target;

  /**
   * Looks up views through the window's decor view, so the activity's content view must already be
   * set or every lookup fails.
   */
  public HospitalIntroduceActivity_ViewBinding(HospitalIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HospitalIntroduceActivity_ViewBinding(HospitalIntroduceActivity target, View source) {
    // The parent binding runs first, so the base class's fields are bound before these.
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view is not a TextView.
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_phone_1 = Utils.findRequiredViewAsType(source, R.id.tv_phone_1, "field 'tv_phone_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_phone_2 = Utils.findRequiredViewAsType(source, R.id.tv_phone_2, "field 'tv_phone_2'", TextView.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    target.tv_phone_3 = Utils.findRequiredViewAsType(source, R.id.tv_phone_3, "field 'tv_phone_3'", TextView.class);
    target.tv_4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv_4'", TextView.class);
    target.tv_phone_4 = Utils.findRequiredViewAsType(source, R.id.tv_phone_4, "field 'tv_phone_4'", TextView.class);
    target.tv_traffic = Utils.findRequiredViewAsType(source, R.id.tv_traffic, "field 'tv_traffic'", TextView.class);
    target.tv_hospital_introduce = Utils.findRequiredViewAsType(source, R.id.tv_hospital_introduce, "field 'tv_hospital_introduce'", TextView.class);
  }

  @Override
  public void unbind() {
    HospitalIntroduceActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_1 = null;
    target.tv_phone_1 = null;
    target.tv_2 = null;
    target.tv_phone_2 = null;
    target.tv_3 = null;
    target.tv_phone_3 = null;
    target.tv_4 = null;
    target.tv_phone_4 = null;
    target.tv_traffic = null;
    target.tv_hospital_introduce = null;

    // The parent unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
