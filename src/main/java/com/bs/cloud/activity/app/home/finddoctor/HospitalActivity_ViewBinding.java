/*
 * Binds the views of the hospital screen's layout into fields of a HospitalActivity and clears
 * them again. One constructor looks the views up under the window's decor view, the other under
 * any given root. Each lookup must find a view of the stated type. unbind nulls the same fields
 * and may run only once per binding.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class HospitalActivity_ViewBinding implements Unbinder {
    private HospitalActivity target;

    /**
     * Uses the whole window as the lookup root, so the layout must already be set on the activity
     * before this runs.
     */
    public HospitalActivity_ViewBinding(HospitalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HospitalActivity_ViewBinding(HospitalActivity target, View source) {
        this.target = target;

        // Each call throws an exception naming the field if the id is absent or the view has
        // another type, so a layout change that drops one of these ids breaks construction.
        target.dvHos = Utils.findRequiredViewAsType(source, R.id.dvHos, "field 'dvHos'", SimpleDraweeView.class);
        target.tv_hospital_name = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tv_hospital_name'", TextView.class);
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
        target.tv_nature = Utils.findRequiredViewAsType(source, R.id.tv_nature, "field 'tv_nature'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
        target.ll_hospital_intro = Utils.findRequiredViewAsType(source, R.id.ll_hospital_intro, "field 'll_hospital_intro'", LinearLayout.class);
        target.ll_hospital_dept = Utils.findRequiredViewAsType(source, R.id.ll_hospital_dept, "field 'll_hospital_dept'", LinearLayout.class);
        target.ll_hospital_navigation = Utils.findRequiredViewAsType(source, R.id.ll_hospital_navigation, "field 'll_hospital_navigation'", LinearLayout.class);
        // The field name and the view id differ here: appLayout is found under serviceLay.
        target.appLayout = Utils.findRequiredViewAsType(source, R.id.serviceLay, "field 'appLayout'", LinearLineWrapLayout.class);
        target.llService = Utils.findRequiredViewAsType(source, R.id.llService, "field 'llService'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HospitalActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dvHos = null;
        target.tv_hospital_name = null;
        target.tv_level = null;
        target.tv_nature = null;
        target.tv_address = null;
        target.ll_address = null;
        target.ll_hospital_intro = null;
        target.ll_hospital_dept = null;
        target.ll_hospital_navigation = null;
        target.appLayout = null;
        target.llService = null;
    }
}
