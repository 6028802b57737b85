/*
 * Connects RisReptorActivity to its layout with Butterknife. The constructor finds thirteen
 * TextViews and one RecyclerView by id under a root view and assigns them to the activity's
 * package-visible fields, and unbind sets the same fields back to null. Each lookup is required,
 * so a missing id or a view of another type fails at bind time, and the error message names the
 * field.
 */
package com.bs.cloud.activity.app.home.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class RisReptorActivity_ViewBinding implements Unbinder {
	private RisReptorActivity target;

	public RisReptorActivity_ViewBinding(RisReptorActivity target) {
		// With no root view given, lookups search the activity window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	public RisReptorActivity_ViewBinding(RisReptorActivity target, View source) {
		this.target = target;

		target.tv_labName = Utils.findRequiredViewAsType(source, R.id.tv_labName, "field 'tv_labName'", TextView.class);
		target.tv_orgName = Utils.findRequiredViewAsType(source, R.id.tv_orgName, "field 'tv_orgName'", TextView.class);
		target.tv_rpOrgName = Utils.findRequiredViewAsType(source, R.id.tv_rpOrgName, "field 'tv_rpOrgName'", TextView.class);
		target.tv_createDt = Utils.findRequiredViewAsType(source, R.id.tv_createDt, "field 'tv_createDt'", TextView.class);
		target.tv_reportDt = Utils.findRequiredViewAsType(source, R.id.tv_reportDt, "field 'tv_reportDt'", TextView.class);
		target.tv_diagnose = Utils.findRequiredViewAsType(source, R.id.tv_diagnose, "field 'tv_diagnose'", TextView.class);
		target.tv_examView = Utils.findRequiredViewAsType(source, R.id.tv_examView, "field 'tv_examView'", TextView.class);
		target.tv_diagnoseOpinion = Utils.findRequiredViewAsType(source, R.id.tv_diagnoseOpinion, "field 'tv_diagnoseOpinion'", TextView.class);
		target.tv_nopic = Utils.findRequiredViewAsType(source, R.id.tv_nopic, "field 'tv_nopic'", TextView.class);
		// The grid field is bound to the view with id grid_pics, not to an id named after the
		// field, so renaming that id in the layout means changing it here too.
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.grid_pics, "field 'recyclerview'", RecyclerView.class);
		target.text10 = Utils.findRequiredViewAsType(source, R.id.text10, "field 'text10'", TextView.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.oddNumber = Utils.findRequiredViewAsType(source, R.id.odd_number, "field 'oddNumber'", TextView.class);
		target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
	}

	@Override
	public void unbind() {
		RisReptorActivity target = this.target;
		// Only one unbind succeeds, since target is nulled right after this check and a repeated
		// call then throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_labName = null;
		target.tv_orgName = null;
		target.tv_rpOrgName = null;
		target.tv_createDt = null;
		target.tv_reportDt = null;
		target.tv_diagnose = null;
		target.tv_examView = null;
		target.tv_diagnoseOpinion = null;
		target.tv_nopic = null;
		target.recyclerview = null;
		target.text10 = null;
		target.name = null;
		target.oddNumber = null;
		target.tvComment = null;
	}
}
