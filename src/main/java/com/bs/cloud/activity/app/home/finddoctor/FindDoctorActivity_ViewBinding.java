/*
 * Connects FindDoctorActivity's ten view fields to the views with matching ids under a root view
 * and releases them again. Each lookup through Utils.findRequiredViewAsType fails, naming the
 * quoted field, when the id is absent or the view is of another type.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.bs.cloud.customview.WrapViewpager;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

public class FindDoctorActivity_ViewBinding implements Unbinder {
  private FindDoctorActivity target;

  public FindDoctorActivity_ViewBinding(FindDoctorActivity target) {
    // With no root given, the activity window's decor view is searched, so setContentView must
    // have run already.
    this(target, target.getWindow().getDecorView());
  }

  public FindDoctorActivity_ViewBinding(FindDoctorActivity target, View source) {
    this.target = target;

    target.pager_doc = Utils.findRequiredViewAsType(source, R.id.pager_doc, "field 'pager_doc'", WrapViewpager.class);
    target.findAllDoc = Utils.findRequiredViewAsType(source, R.id.findAllDoc, "field 'findAllDoc'", TextView.class);
    target.findAllDisease = Utils.findRequiredViewAsType(source, R.id.findAllDisease, "field 'findAllDisease'", TextView.class);
    target.findAllOrg = Utils.findRequiredViewAsType(source, R.id.findAllOrg, "field 'findAllOrg'", TextView.class);
    target.orgLay = Utils.findRequiredViewAsType(source, R.id.orgLay, "field 'orgLay'", LinearLayout.class);
    target.ll_points = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'll_points'", LinearLayout.class);
    target.diseaseLay = Utils.findRequiredViewAsType(source, R.id.diseaseLay, "field 'diseaseLay'", LinearLineWrapLayout.class);
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.searchLay, "field 'searchLay'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llSickness = Utils.findRequiredViewAsType(source, R.id.llSickness, "field 'llSickness'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FindDoctorActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.pager_doc = null;
    target.findAllDoc = null;
    target.findAllDisease = null;
    target.findAllOrg = null;
    target.orgLay = null;
    target.ll_points = null;
    target.diseaseLay = null;
    target.searchLay = null;
    target.scrollView = null;
    target.llSickness = null;
  }
}
