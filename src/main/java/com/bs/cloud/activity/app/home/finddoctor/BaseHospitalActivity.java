/*
 * Abstract base screen for hospital pages that fills a shared header from a HotHospitalVo and
 * wires its two actions. Subclasses must have the seven view fields assigned before calling
 * initHeader, as BaseHospitalActivity_ViewBinding does, or the setters throw NullPointerException.
 * Tapping the address row opens HospitalMapActivity, and the evaluate button routes through
 * ARouter. Both carry the same vo under the key "vo".
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;

public abstract class BaseHospitalActivity extends BaseActivity {
    TextView tv_hospital_name;
    TextView tv_level;
    TextView tv_nature;
    CustomRatingBar ratingBar;
    Button btn_evaluate;

    TextView tv_address;

    LinearLayout ll_address;

    /**
     * Captures the parameter in both listeners, so later taps use the vo passed here even if
     * initHeader runs again with a different one.
     */
    void initHeader(HotHospitalVo hotHospitalVo) {
        tv_hospital_name.setText(hotHospitalVo.orgFullName);
        tv_level.setText(hotHospitalVo.orgLevelText);
        tv_nature.setText(hotHospitalVo.orgNatureText);
        tv_address.setText(hotHospitalVo.orgAddress);

        // The stars are fixed at five; no field of the vo feeds the rating.
        ratingBar.ratingBarSrc.setRating(5f);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, HospitalMapActivity.class);
                intent.putExtra("vo", hotHospitalVo);
                startActivity(intent);
            }
        });
        btn_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The evaluate page is found by route path, so the path string must match the
                // route registered for the target screen.
                ARouter.getInstance().build("/app/home/finddoc/hospitalEvaluate").withSerializable("vo",hotHospitalVo).navigation();
            }
        });
    }

}
