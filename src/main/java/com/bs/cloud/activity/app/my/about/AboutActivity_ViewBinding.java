/*
 * Looks up the about screen's six views by id, assigns them into its package-visible fields, and
 * clears them again on unbind. The one-argument constructor searches the activity's whole window
 * decor view. Each lookup throws if the id is missing or the view has the wrong type, and the
 * field name is included in the message.
 */
package com.bs.cloud.activity.app.my.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.llWelcome = Utils.findRequiredViewAsType(source, R.id.ll_welcome, "field 'llWelcome'", LinearLayout.class);
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'llFunction'", LinearLayout.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
    target.llBarcode = Utils.findRequiredViewAsType(source, R.id.ll_barcode, "field 'llBarcode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails instead of doing nothing. target is cleared before the fields, so the
    // binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
    target.tvAppVersion = null;
    target.llWelcome = null;
    target.llFunction = null;
    target.llExplain = null;
    target.llBarcode = null;
  }
}
