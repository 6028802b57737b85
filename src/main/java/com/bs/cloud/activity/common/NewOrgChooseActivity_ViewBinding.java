/*
 * Fills NewOrgChooseActivity's view fields by resource id from a source view and clears them again
 * in unbind. The one-argument constructor uses the activity window's decor view as that source.
 * Each lookup throws if its view is missing or, for typed lookups, has the wrong class, naming the
 * field in the message. After unbind, the binding holds no activity.
 */
package com.bs.cloud.activity.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

public class NewOrgChooseActivity_ViewBinding implements Unbinder {
  private NewOrgChooseActivity target;

  public NewOrgChooseActivity_ViewBinding(NewOrgChooseActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public NewOrgChooseActivity_ViewBinding(NewOrgChooseActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvHisHint = Utils.findRequiredViewAsType(source, R.id.tvHisHint, "field 'tvHisHint'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLineWrapLayout.class);
    target.layHis = Utils.findRequiredViewAsType(source, R.id.layHis, "field 'layHis'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivCity = Utils.findRequiredViewAsType(source, R.id.ivCity, "field 'ivCity'", ImageView.class);
    target.layCity = Utils.findRequiredViewAsType(source, R.id.layCity, "field 'layCity'", LinearLayout.class);
    target.ivDistrict = Utils.findRequiredViewAsType(source, R.id.ivDistrict, "field 'ivDistrict'", ImageView.class);
    target.layDistrict = Utils.findRequiredViewAsType(source, R.id.layDistrict, "field 'layDistrict'", LinearLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tvDistrict, "field 'tvDistrict'", TextView.class);
    // layFilter is bound as a plain View with no type check, unlike the other fields.
    target.layFilter = Utils.findRequiredView(source, R.id.layFilter, "field 'layFilter'");
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewOrgChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind fails fast with the
    // "already cleared" exception.
    this.target = null;

    target.recyclerview = null;
    target.tvHisHint = null;
    target.layContent = null;
    target.layHis = null;
    target.tvHint = null;
    target.ivCity = null;
    target.layCity = null;
    target.ivDistrict = null;
    target.layDistrict = null;
    target.tvCity = null;
    target.tvDistrict = null;
    target.layFilter = null;
    target.ll_1 = null;
  }
}
