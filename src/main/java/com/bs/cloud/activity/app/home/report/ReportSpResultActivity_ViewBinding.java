/*
 * Binds the views of the report result screen into ReportSpResultActivity with Butterknife. The
 * constructor looks up a RecyclerView and four TextViews by id under a root view and stores them
 * in the activity's fields; unbind sets those fields back to null.
 */
package com.bs.cloud.activity.app.home.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class ReportSpResultActivity_ViewBinding implements Unbinder {
	private ReportSpResultActivity target;

	public ReportSpResultActivity_ViewBinding(ReportSpResultActivity target) {
		// With no root view given, the activity window's decor view is used, so the lookups search
		// the whole content of the screen.
		this(target, target.getWindow().getDecorView());
	}

	public ReportSpResultActivity_ViewBinding(ReportSpResultActivity target, View source) {
		this.target = target;

		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
		target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
		target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
	}

	@Override
	public void unbind() {
		ReportSpResultActivity target = this.target;
		// Only the first unbind gets past this check, because target is set to null just after it.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerview = null;
		target.tvName = null;
		target.tvType = null;
		target.tvHospital = null;
		target.tvNum = null;
	}
}
