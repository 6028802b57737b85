/*
 * Looks up eleven views in the given root and assigns them to HomeFragment3's fields. Two field
 * names differ from their ids: mTabLayout uses tab and mNewsPager uses viewpager. There is only
 * the (target, source) constructor, so the caller must pass the inflated root view. unbind nulls
 * every field and drops the target.
 */
package com.bs.cloud.activity.home.fragment.homesecond;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

/**
 * View binder for HomeFragment3: it fills the fragment's @BindView fields from the inflated layout
 * and clears them again on unbind.
 */
public class HomeFragment3_ViewBinding implements Unbinder {
  private HomeFragment3 target;

  public HomeFragment3_ViewBinding(HomeFragment3 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type. The
    // layout must therefore contain all eleven ids with these exact types.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rlvCard = Utils.findRequiredViewAsType(source, R.id.rlvCard, "field 'rlvCard'", RecyclerView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.ivScan, "field 'ivScan'", ImageView.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", LinearLayout.class);
    target.home_signed = Utils.findRequiredViewAsType(source, R.id.home_signed, "field 'home_signed'", TextView.class);
    target.quickApp = Utils.findRequiredViewAsType(source, R.id.quickApp, "field 'quickApp'", LinearLineWrapLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    target.mNewsPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mNewsPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeFragment3 target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer holds views from the old layout after
    // unbind.
    target.swipeRefreshLayout = null;
    target.appbar = null;
    target.scrollView = null;
    target.rlvCard = null;
    target.convenientBanner = null;
    target.ivScan = null;
    target.layTop = null;
    target.home_signed = null;
    target.quickApp = null;
    target.mTabLayout = null;
    target.mNewsPager = null;
  }
}
