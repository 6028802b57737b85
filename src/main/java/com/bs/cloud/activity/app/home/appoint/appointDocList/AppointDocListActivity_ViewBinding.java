/*
 * Binds the doc list screen's RecyclerView, date ViewPager, date strip container and its two arrow
 * ImageViews to fields of the target activity, and nulls them on unbind. Each id is looked up in
 * the source view and cast. A missing or mistyped view makes binding throw, and a second unbind
 * throws.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointDocListActivity_ViewBinding implements Unbinder {
	private AppointDocListActivity target;

	public AppointDocListActivity_ViewBinding(AppointDocListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AppointDocListActivity_ViewBinding(AppointDocListActivity target, View source) {
		this.target = target;

		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
		target.vpDate = Utils.findRequiredViewAsType(source, R.id.vp_date, "field 'vpDate'", ViewPager.class);
		target.timeSelect = Utils.findRequiredViewAsType(source, R.id.time_select, "field 'timeSelect'", RelativeLayout.class);
		target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", ImageView.class);
		target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
	}

	@Override
	public void unbind() {
		AppointDocListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so that a repeated unbind fails the check above.
		this.target = null;

		target.recyclerview = null;
		target.vpDate = null;
		target.timeSelect = null;
		target.arrowLeft = null;
		target.arrowRight = null;
	}
}
