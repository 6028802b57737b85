/*
 * Binds views of MyFragment's layout to its fields by resource id and later releases them. The
 * constructor looks up each id inside the given root view and assigns the typed view to the
 * matching target field. unbind then nulls every field that was set and drops the target, so it
 * can succeed only once per binding.
 */
package com.bs.cloud.activity.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * source is the root view that is searched. findRequiredViewAsType throws an exception naming
   * the field when an id is absent or the view has another type, so a layout missing any of these
   * ids fails here, not at first use.
   */
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layInfo = Utils.findRequiredViewAsType(source, R.id.layInfo, "field 'layInfo'", LinearLayout.class);
    target.layCard = Utils.findRequiredViewAsType(source, R.id.layCard, "field 'layCard'", LinearLayout.class);
    target.layHealthRecord =
        Utils.findRequiredViewAsType(source, R.id.layHealthRecord, "field 'layHealthRecord'", LinearLayout.class);
    target.layAppointRecord =
        Utils.findRequiredViewAsType(source, R.id.layAppointRecord, "field 'layAppointRecord'", LinearLayout.class);
    target.layEvaluateRecord =
        Utils.findRequiredViewAsType(source, R.id.layEvaluateRecord, "field 'layEvaluateRecord'", LinearLayout.class);
    target.layFamily = Utils.findRequiredViewAsType(source, R.id.layFamily, "field 'layFamily'", LinearLayout.class);
    target.layCollect = Utils.findRequiredViewAsType(source, R.id.layCollect, "field 'layCollect'", LinearLayout.class);
    target.layAdvice = Utils.findRequiredViewAsType(source, R.id.layAdvice, "field 'layAdvice'", LinearLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", DallavanActionBar.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // The target is cleared before the fields, so a second unbind on the same binding throws here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.layInfo = null;
    target.layCard = null;
    target.layHealthRecord = null;
    target.layAppointRecord = null;
    target.layEvaluateRecord = null;
    target.layFamily = null;
    target.layCollect = null;
    target.layAdvice = null;
    target.actionBar = null;
  }
}
