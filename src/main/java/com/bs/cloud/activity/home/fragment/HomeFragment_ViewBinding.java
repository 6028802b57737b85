/*
 * Binds the home screen's views into fields of a HomeFragment through Butter Knife and clears them
 * again. The constructor looks up each view by id in the source view, casts it and stores it on
 * the target. unbind later sets those same fields to null. It can run only once per binding,
 * because it also drops its own reference to the target. Callers create a binding when the
 * fragment's view is ready and call unbind when that view goes away.
 */
package com.bs.cloud.activity.home.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selsalor.archer.healthinformation.view.LSeaInletLinearView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * This holds the fragment being bound. It is null once unbind has run, which is how a second
   * unbind is detected.
   */
  private HomeFragment target;

  /**
   * The source must be the inflated view that contains every id below. findRequiredViewAsType
   * throws if an id is missing or the view has the wrong type, and the string argument names the
   * field in that error. So any change to the layout must keep these ids and types, or the binding
   * fails at creation.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.ivDocHeader = Utils.findRequiredViewAsType(source, R.id.ivDocHeader, "field 'ivDocHeader'", SimpleDraweeView.class);
    target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tvDocName, "field 'tvDocName'", TextView.class);
    target.tvSignState = Utils.findRequiredViewAsType(source, R.id.tvSignState, "field 'tvSignState'", TextView.class);
    target.tvDocInfo = Utils.findRequiredViewAsType(source, R.id.tvDocInfo, "field 'tvDocInfo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.layHeathCard = Utils.findRequiredViewAsType(source, R.id.layHeathCard, "field 'layHeathCard'", RelativeLayout.class);
    target.ivHealthRecordAuth = Utils.findRequiredViewAsType(source, R.id.ivHealthRecordAuth, "field 'ivHealthRecordAuth'", ImageView.class);
    target.layRecord = Utils.findRequiredViewAsType(source, R.id.layRecord, "field 'layRecord'", RelativeLayout.class);
    target.layApp = Utils.findRequiredViewAsType(source, R.id.layApp, "field 'layApp'", LinearLineWrapLayout.class);
    target.layMsg = Utils.findRequiredViewAsType(source, R.id.layMsg, "field 'layMsg'", LinearLayout.class);
    target.layHealthNews = Utils.findRequiredViewAsType(source, R.id.layHealthNews, "field 'layHealthNews'", LinearLayout.class);
    target.rlvCard = Utils.findRequiredViewAsType(source, R.id.rlvCard, "field 'rlvCard'", RecyclerView.class);
    // This field is filled from the id recyclerview, not from an id matching its name, so renaming
    // that id in the layout breaks this lookup.
    target.rvHealthNews = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'rvHealthNews'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.ivScan, "field 'ivScan'", ImageView.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", LinearLayout.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.lilv_information = Utils.findRequiredViewAsType(source, R.id.lilv_information, "field 'lilv_information'", LSeaInletLinearView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind fails here with an IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment even
    // while the fields are being reset.
    this.target = null;

    // Nulling each field drops the fragment's references to views that are no longer shown. Any
    // code that runs after unbind must treat these fields as null.
    target.convenientBanner = null;
    target.ivDocHeader = null;
    target.tvDocName = null;
    target.tvSignState = null;
    target.tvDocInfo = null;
    target.tvSign = null;
    target.layHeathCard = null;
    target.ivHealthRecordAuth = null;
    target.layRecord = null;
    target.layApp = null;
    target.layMsg = null;
    target.layHealthNews = null;
    target.rlvCard = null;
    target.rvHealthNews = null;
    target.scrollView = null;
    target.ivScan = null;
    target.layTop = null;
    target.ivTip = null;
    target.swipeRefreshLayout = null;
    target.lilv_information = null;
  }
}
