/*
 * Shows one registration slip. The two displayed fees come from intent extras; the category,
 * department, doctor, patient, time, queue and clinic numbers and address come from a getRegDetail
 * call to cas.taketicketService. onCreate reads the extras, binds the views and fetches only when
 * a HotHospitalVo arrived under "vo"; without one, the layout's own text stays. That same object
 * supplies the request's org and record ids and is passed on when the address row opens
 * HospitalNavigationActivity.
 */
package com.bs.cloud.activity.app.home.signtakenumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.finddoctor.HospitalNavigationActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.signtakenumber.BookingFormInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class BookingFormActivity extends BaseActivity {
    /**
     * 挂号单详情
     */
    private TextView tv_category;
    private TextView tv_department;
    private TextView tv_doctorName;
    private TextView tv_patientName;
    private TextView tv_patientSex;
    private TextView tv_patientAge;
    private TextView tv_time;
    private TextView tv_queueNum;
    private TextView tv_qutpatientNum;
    private TextView tv_treatmentMoney;
    private TextView tv_NumberMoney;
    private TextView tv_address;
    private RelativeLayout rl_address;
    /**
     * Supplies orgId and regRecordId for the request and is handed to the navigation screen. If it
     * is null, the fetch is skipped.
     */
    private HotHospitalVo hotHospitalVo;
    private BookingFormInfoVo infoVo;
    /**
     * Strings read from the extras. Of these, only diagoniseFee and regFee are put on screen, and
     * a missing one prints as the text "null" after the currency sign.
     */
    private String diagoniseFee,regFee,expertFee,regRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_form);

        getIntentData();
        findView();
        if(hotHospitalVo!=null){
            getData();

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntentData reads the new extras. No new fetch is made,
        // so the views keep the earlier detail.
        setIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        diagoniseFee = getIntent().getStringExtra("diagoniseFee");
        regFee = getIntent().getStringExtra("regFee");
        expertFee = getIntent().getStringExtra("expertFee");
        regRecordId = getIntent().getStringExtra("regRecordId");
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("挂号单");
        // The title is drawn in the actionbar_bg color over a white bar background.
        actionBar.setTitleColor(ContextCompat.getColor(baseContext,R.color.actionbar_bg));
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back_p;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_doctorName = (TextView) findViewById(R.id.tv_doctorName);
        tv_patientName = (TextView) findViewById(R.id.tv_patientName);
        tv_patientSex = (TextView) findViewById(R.id.tv_patientSex);
        tv_patientAge = (TextView) findViewById(R.id.tv_patientAge);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_queueNum = (TextView) findViewById(R.id.tv_queueNum);
        tv_qutpatientNum = (TextView) findViewById(R.id.tv_qutpatientNum);
        tv_treatmentMoney = (TextView) findViewById(R.id.tv_treatmentMoney);
        tv_NumberMoney = (TextView) findViewById(R.id.tv_NumberMoney);
        tv_address = (TextView) findViewById(R.id.tv_address);

        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        // Passes the same hospital object under "vo"; it is null if the extra was missing.
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, HospitalNavigationActivity.class);
                intent.putExtra("vo",hotHospitalVo);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The headers pick the service and method and carry the access token. The body values are
        // the org id and then the record id, both taken from hotHospitalVo rather than from the
        // regRecordId extra.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.taketicketService");
        params.put("X-Service-Method", "getRegDetail");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList values = new ArrayList();
        values.add(hotHospitalVo.orgId);
        values.add(hotHospitalVo.regRecordId);

        NetClient.post(baseActivity, "*.jsonRequest", params, values, BookingFormInfoVo.class, new NetClient.Listener<BookingFormInfoVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<BookingFormInfoVo> result) {
                // infoVo is assigned before the success check, so it holds whatever data came back
                // even when the result is a failure.
                infoVo = result.data;
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        tv_category.setText(infoVo.isExpert());
                        tv_department.setText(infoVo.deptName);
                        tv_doctorName.setText(infoVo.doctorName);
                        tv_patientName.setText(infoVo.personName);
                        tv_patientAge.setText(infoVo.age+"岁");
                        // Sex codes: "1" shows 男 and "2" shows 女. Anything else, null included,
                        // shows 未知, because equals is called on the literal.
                        if("1".equals(infoVo.sex)){
                            tv_patientSex.setText("男");
                        }else if("2".equals(infoVo.sex)){
                            tv_patientSex.setText("女");
                        }else{
                            tv_patientSex.setText("未知");
                        }
                        tv_time.setText(infoVo.getSeeDoctorTime());
                        tv_queueNum.setText(infoVo.queueNo);
                        tv_qutpatientNum.setText(infoVo.clinicNo);
                        // Fees come from the extras, not the response; for example, a diagoniseFee
                        // of "12" shows as ￥12.
                        tv_treatmentMoney.setText("￥"+diagoniseFee);
                        tv_NumberMoney.setText("￥"+regFee);
                        // Takes the first point's address; an answer without points leaves the layout's text.
                        if (infoVo.points != null && !infoVo.points.isEmpty()) {
                            tv_address.setText(infoVo.points.get(0).address);
                        }
                    } else {
                        // For an empty result, the code shows the toast and then calls onFaile,
                        // which does nothing here, so the views keep the layout text.
                        showToast(result.getToast());
                        onFaile(null);
                    }
                } else {
                    // A failed result takes the same toast-then-onFaile path.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            // Empty body, so failures reported here or through the calls above change nothing on
            // screen.
            @Override
            public void onFaile(Throwable t) {
            }
        });
    }

}
