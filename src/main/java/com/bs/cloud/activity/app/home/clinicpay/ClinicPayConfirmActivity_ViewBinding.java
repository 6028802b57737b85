/*
 * Butter Knife binding for the confirm screen. It looks up each required view by id in the given
 * root, assigns it to the activity's package-private fields after the base payment bindings, and
 * clears them in reverse order on unbind.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.bs.cloud.activity.common.pay.BasePayActivity_ViewBinding;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

public class ClinicPayConfirmActivity_ViewBinding extends BasePayActivity_ViewBinding {
    private ClinicPayConfirmActivity target;

    public ClinicPayConfirmActivity_ViewBinding(ClinicPayConfirmActivity target) {
        // With no root given, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ClinicPayConfirmActivity_ViewBinding(ClinicPayConfirmActivity target, View source) {
        // The base payment screen's views are bound before this class's fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is absent or the view has another
        // type, naming the field in the message.
        target.tvFeeTotal = Utils.findRequiredViewAsType(source, R.id.tvFeeTotal, "field 'tvFeeTotal'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.tvCashPay = Utils.findRequiredViewAsType(source, R.id.tvCashPay, "field 'tvCashPay'", TextView.class);
        target.tvMedicalPay = Utils.findRequiredViewAsType(source, R.id.tvMedicalPay, "field 'tvMedicalPay'", TextView.class);
        target.layApp = Utils.findRequiredViewAsType(source, R.id.layApp, "field 'layApp'", LinearLineWrapLayout.class);
    }

    @Override
    public void unbind() {
        ClinicPayConfirmActivity target = this.target;
        // A second unbind is rejected, because target was already cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvFeeTotal = null;
        target.tvMoney = null;
        target.tvOk = null;
        target.tvInfo = null;
        target.tvCashPay = null;
        target.tvMedicalPay = null;
        target.layApp = null;

        // This class's fields are cleared before the base class releases its own.
        super.unbind();
    }
}
