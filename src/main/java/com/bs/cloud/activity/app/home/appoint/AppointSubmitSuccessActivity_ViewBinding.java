/*
 * Binds nine TextViews of the appointment-submitted screen to fields of the target activity and
 * clears them again on unbind. Each resource id is looked up in a source view and cast to
 * TextView. The one-argument constructor uses the window's decor view as the source, so it has to
 * run after the activity has set its content view. unbind works once; a second call throws.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class AppointSubmitSuccessActivity_ViewBinding implements Unbinder {
	private AppointSubmitSuccessActivity target;

	public AppointSubmitSuccessActivity_ViewBinding(AppointSubmitSuccessActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AppointSubmitSuccessActivity_ViewBinding(AppointSubmitSuccessActivity target, View source) {
		this.target = target;

		// Throws if the id is absent from the source or is not a TextView; the quoted text names
		// the field in that error.
		target.tvDept = Utils.findRequiredViewAsType(source, R.id.tvDept, "field 'tvDept'", TextView.class);
		target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tvOrg, "field 'tvOrg'", TextView.class);
		target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
		target.tvAppointDate = Utils.findRequiredViewAsType(source, R.id.tvAppointDate, "field 'tvAppointDate'", TextView.class);
		target.tvAppointTime = Utils.findRequiredViewAsType(source, R.id.tvAppointTime, "field 'tvAppointTime'", TextView.class);
		target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
		target.tvPersonCard = Utils.findRequiredViewAsType(source, R.id.tvPersonCard, "field 'tvPersonCard'", TextView.class);
		target.tvAppointArea = Utils.findRequiredViewAsType(source, R.id.tvAppointArea, "field 'tvAppointArea'", TextView.class);
		target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
	}

	@Override
	public void unbind() {
		AppointSubmitSuccessActivity target = this.target;
		// The target reference is nulled before the fields, so any later call lands on this check
		// instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvDept = null;
		target.tvOrg = null;
		target.tvFee = null;
		target.tvAppointDate = null;
		target.tvAppointTime = null;
		target.tvPersonName = null;
		target.tvPersonCard = null;
		target.tvAppointArea = null;
		target.tvPayType = null;
	}
}
