/*
 * Shows a hospital discharge summary. onCreate reads a record and patient id from the launching
 * intent, binds the views, and, when both are present, posts one request whose callback passes the
 * response to setView. Admission and discharge dates come from the intent's record, while the
 * diagnoses, doctor and narrative sections come from the response. findView must run before the
 * request is sent, because the callback writes into the views it binds.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthrecord.HosOutDetailsVo;
import com.bs.cloud.model.healthrecord.RecordSubItemVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * <出院小结>
 */

public class HosOutDetailsActivity extends BaseActivity {

    /**
     * Bound in findView, so they stay null until it has run.
     */
    private TextView tv_hos_diagnosis, tv_hos_date, tv_hos_out_diagnosis, tv_hos_out_date, tv_attending_doctor;
    private TextView tvInHos, tvInHosProcess, tvOutHos, tvOutHosAdvice;

    LayoutInflater mLayoutInflater;
    /**
     * Record passed as the "data" extra; setView reads its dates, so it must be non-null by the
     * time a response arrives, which the guard in onCreate ensures.
     */
    RecordSubItemVo info;
    String mpiid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_hos_out_details);
        info = (RecordSubItemVo) getIntent().getSerializableExtra("data");
        mpiid = getIntent().getStringExtra("mpiid");
        // Views are bound before any request, since the response callback writes to them.
        findView();
        // A missing extra means no request is sent, and the screen keeps whatever text the layout
        // gives.
        if (info != null && mpiid != null)
            taskGetData(info.dicd, mpiid, info.localOrgId, info.orgName);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("出院小结");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        tv_hos_diagnosis = (TextView) findViewById(R.id.hos_diagnosis);
        tv_hos_date = (TextView) findViewById(R.id.hos_date);
        tv_hos_out_diagnosis = (TextView) findViewById(R.id.hos_out_diagnosis);
        tv_hos_out_date = (TextView) findViewById(R.id.hos_out_date);
        tv_attending_doctor = (TextView) findViewById(R.id.attending_doctor);

        tvInHos = (TextView) findViewById(R.id.tvInHos);
        tvInHosProcess = (TextView) findViewById(R.id.tvInHosProcess);
        tvOutHos = (TextView) findViewById(R.id.tvOutHos);
        tvOutHosAdvice = (TextView) findViewById(R.id.tvOutHosAdvice);
    }

    /**
     * The first five fields are only overwritten when the value is non-empty, so an empty value
     * leaves the layout's text in place; the four narrative fields are always written, with "无"
     * passed as the fallback to StringUtil.notNull.
     */
    private void setView(HosOutDetailsVo hosOutDetailsVo) {
        if (!StringUtil.isEmpty(hosOutDetailsVo.inDiagnosis)) {
            tv_hos_diagnosis.setText(hosOutDetailsVo.inDiagnosis);
        }
        if (!StringUtil.isEmpty(hosOutDetailsVo.outDiagnosis)) {
            tv_hos_out_diagnosis.setText(hosOutDetailsVo.outDiagnosis);
        }
        if (!StringUtil.isEmpty(hosOutDetailsVo.doctorName)) {
            tv_attending_doctor.setText(hosOutDetailsVo.doctorName);
        }

        // Dates are taken from the record that opened the screen, not from the response.
        if (!StringUtil.isEmpty(info.inDate)) {
            tv_hos_date.setText(info.inDate);
        }

        if (!StringUtil.isEmpty(info.outDate)) {
            tv_hos_out_date.setText(info.outDate);
        }

        tvInHos.setText(StringUtil.notNull(hosOutDetailsVo.inConditions, "无"));
        tvOutHos.setText(StringUtil.notNull(hosOutDetailsVo.outConditions, "无"));
        tvInHosProcess.setText(StringUtil.notNull(hosOutDetailsVo.process, "无"));
        tvOutHosAdvice.setText(StringUtil.notNull(hosOutDetailsVo.outDoctorAdvice, "无"));
    }


    /**
     * The headers name the remote service and method; the body is a positional list in the order
     * dicd, mpiid, localOrgId, orgName, so reordering the adds changes which value lands in each
     * slot.
     */
    private void taskGetData(String dicd, String mpiid, String localOrgId, String orgName) {
        ArrayMap<String, String> action = new ArrayMap<>();
        action.put("X-Service-Id", "cas.healthRecordsService");
        action.put("X-Service-Method", "inHosRecordDetail");
        // The token is read from the application at call time, so each request uses the current
        // token.
        action.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> params = new ArrayList<>();
        params.add(dicd);
        params.add(mpiid);
        params.add(localOrgId);
        params.add(orgName);

        // The loading dialog is shown in onPrepare and dismissed in both onSuccess and onFaile, so
        // it closes whichever way the call ends.
        NetClient.post(baseActivity, "*.jsonRequest", action, params, HosOutDetailsVo.class, new NetClient.Listener<HosOutDetailsVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<HosOutDetailsVo> resultModel) {
                dismissLoadingDialog();
                // Success with data fills the views, success without data only shows a toast, a
                // response that fails isPermission opens a dialog that closes the screen on click,
                // and any other failure shows the result's toast text.
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        setView(resultModel.data);
                    } else {
                        showToast(R.string.data_null);
                    }
                } else if (!resultModel.isPermission()) {
                    // An empty server message is replaced by a fixed no-permission notice.
                    showDialog("", StringUtil.isEmpty(resultModel.message) ? "当前模块你无权限可访问!" : resultModel.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, false);
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // On a transport failure the dialog closes and the fields keep their layout text.
                dismissLoadingDialog();
            }
        });

    }


    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
