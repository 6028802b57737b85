/*
 * Adds the department grid to the bindings of the shared hospital header, for
 * HospitalDepartmentActivity. The base binding runs first in the constructor. unbind clears
 * grid_dept and then lets the base clear its own fields, throwing if called twice.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.bs.cloud.R;

public class HospitalDepartmentActivity_ViewBinding extends BaseHospitalActivity_ViewBinding {
    private HospitalDepartmentActivity target;

    public HospitalDepartmentActivity_ViewBinding(HospitalDepartmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HospitalDepartmentActivity_ViewBinding(HospitalDepartmentActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks a GridView with id grid_dept.
        target.grid_dept = Utils.findRequiredViewAsType(source, R.id.grid_dept, "field 'grid_dept'", GridView.class);
    }

    @Override
    public void unbind() {
        HospitalDepartmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grid_dept = null;

        super.unbind();
    }
}
