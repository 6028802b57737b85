/*
 * Connects AppointConfirmActivity's view fields to the views in its layout and disconnects them
 * again. The constructor looks up each id under a root view and assigns the typed view to the
 * matching field. unbind sets every one of those fields back to null and can run only once per
 * binding.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Keeps a reference to the activity until unbind, so the fields can be cleared later.
 */
public class AppointConfirmActivity_ViewBinding implements Unbinder {
  private AppointConfirmActivity target;

  @UiThread
  public AppointConfirmActivity_ViewBinding(AppointConfirmActivity target) {
    // When no root is given, the activity window's decor view is used, so every id in the content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointConfirmActivity_ViewBinding(AppointConfirmActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type; the description string names the field when
    // the lookup fails. This includes the two radio buttons that carry no annotation on the
    // activity.
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tvOrg, "field 'tvOrg'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvAppointDate = Utils.findRequiredViewAsType(source, R.id.tvAppointDate, "field 'tvAppointDate'", TextView.class);
    target.tvAppointTime = Utils.findRequiredViewAsType(source, R.id.tvAppointTime, "field 'tvAppointTime'", TextView.class);
    target.tvAppointArea = Utils.findRequiredViewAsType(source, R.id.tvAppointArea, "field 'tvAppointArea'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
    target.layPerson = Utils.findRequiredViewAsType(source, R.id.layPerson, "field 'layPerson'", LinearLayout.class);
    target.tvPersonCard = Utils.findRequiredViewAsType(source, R.id.tvPersonCard, "field 'tvPersonCard'", TextView.class);
    target.layCard = Utils.findRequiredViewAsType(source, R.id.layCard, "field 'layCard'", LinearLayout.class);
    target.btnFirstVisit = Utils.findRequiredViewAsType(source, R.id.btnFirstVisit, "field 'btnFirstVisit'", RadioButton.class);
    target.btnNextVisit = Utils.findRequiredViewAsType(source, R.id.btnNextVisit, "field 'btnNextVisit'", RadioButton.class);
    target.segmented = Utils.findRequiredViewAsType(source, R.id.segmented, "field 'segmented'", SegmentedGroup.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.layPayType = Utils.findRequiredViewAsType(source, R.id.layPayType, "field 'layPayType'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.tvNameStr = Utils.findRequiredViewAsType(source, R.id.tvNameStr, "field 'tvNameStr'", TextView.class);
    target.ivNameArrow = Utils.findRequiredViewAsType(source, R.id.ivNameArrow, "field 'ivNameArrow'", ImageView.class);
    target.tvCardStr = Utils.findRequiredViewAsType(source, R.id.tvCardStr, "field 'tvCardStr'", TextView.class);
    target.ivCardArrow = Utils.findRequiredViewAsType(source, R.id.ivCardArrow, "field 'ivCardArrow'", ImageView.class);
    target.tvPayStr = Utils.findRequiredViewAsType(source, R.id.tvPayStr, "field 'tvPayStr'", TextView.class);
    target.ivPayArrow = Utils.findRequiredViewAsType(source, R.id.ivPayArrow, "field 'ivPayArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointConfirmActivity target = this.target;
    // A second unbind call fails here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.tvDept = null;
    target.tvInfo = null;
    target.tvOrg = null;
    target.tvFee = null;
    target.tvAppointDate = null;
    target.tvAppointTime = null;
    target.tvAppointArea = null;
    target.tvPersonName = null;
    target.layPerson = null;
    target.tvPersonCard = null;
    target.layCard = null;
    target.btnFirstVisit = null;
    target.btnNextVisit = null;
    target.segmented = null;
    target.tvPayType = null;
    target.layPayType = null;
    target.tvSubmit = null;
    target.tvNameStr = null;
    target.ivNameArrow = null;
    target.tvCardStr = null;
    target.ivCardArrow = null;
    target.tvPayStr = null;
    target.ivPayArrow = null;
  }
}
