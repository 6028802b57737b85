/*
 * Connects the annotated view fields of DoctorEvaluateActivity to the views in its layout and
 * clears them again. The one-argument constructor searches from the window's decor view, so it
 * must run after setContentView. Each lookup goes through findRequiredViewAsType, which throws
 * when an id is absent or has the wrong type. unbind nulls every field and can run only once.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DoctorEvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; its null value marks the bindings as cleared.
   */
  private DoctorEvaluateActivity target;

  @UiThread
  public DoctorEvaluateActivity_ViewBinding(DoctorEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorEvaluateActivity_ViewBinding(DoctorEvaluateActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", SimpleDraweeView.class);
    target.ll_evaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'll_evaluate'", LinearLayout.class);
    target.ll_evaluate_main = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_main, "field 'll_evaluate_main'", LinearLayout.class);
    target.ll_his = Utils.findRequiredViewAsType(source, R.id.ll_his, "field 'll_his'", LinearLayout.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_doctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctorName, "field 'tv_doctorName'", TextView.class);
    target.tv_workType = Utils.findRequiredViewAsType(source, R.id.tv_workType, "field 'tv_workType'", TextView.class);
    target.tv_doctorType = Utils.findRequiredViewAsType(source, R.id.tv_doctorType, "field 'tv_doctorType'", TextView.class);
    target.tv_orgName = Utils.findRequiredViewAsType(source, R.id.tv_orgName, "field 'tv_orgName'", TextView.class);
    target.tv_checkTime = Utils.findRequiredViewAsType(source, R.id.tv_checkTime, "field 'tv_checkTime'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorEvaluateActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.ll_evaluate = null;
    target.ll_evaluate_main = null;
    target.ll_his = null;
    target.btn_submit = null;
    target.tv_doctorName = null;
    target.tv_workType = null;
    target.tv_doctorType = null;
    target.tv_orgName = null;
    target.tv_checkTime = null;
    target.et_content = null;
    target.tv_number = null;
  }
}
