/*
 * Shows a hospital's detail page: the shared header plus contact numbers, traffic directions and
 * an introduction. onCreate binds views, sets up the action bar and then draws everything from the
 * HotHospitalVo passed under the intent extra "vo". getData can fetch a fuller record for the same
 * orgId from the remote seek service and redraw it through showHosDetail.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院概况，包括医院详情
 */
public class HospitalIntroduceActivity extends BaseHospitalActivity {
    TextView tv_phone_1;
    TextView tv_phone_2;
    TextView tv_phone_3;
    TextView tv_phone_4;
    TextView tv_traffic;
    TextView tv_hospital_introduce;
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;

    private HotHospitalVo hotHospitalVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initData, which writes to the bound TextViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_introduce);
        ButterKnife.bind(this);
        findView();
        initData();
    }

    private void initData() {
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        showHosDetail();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("医院详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    /**
     * 详情，电话、交通、介绍
     */
    public void showHosDetail() {
        initHeader(hotHospitalVo);
        // Four contact values go into the tv_phone fields, in this order: emergency number,
        // consult number, fax and homepage.
        tv_phone_1.setText(hotHospitalVo.emergencyNo);
        tv_phone_2.setText(hotHospitalVo.consultNo);
        tv_phone_3.setText(hotHospitalVo.fax);
        tv_phone_4.setText(hotHospitalVo.homepage);
        tv_traffic.setText(hotHospitalVo.trafficDesc);
        tv_hospital_introduce.setText(hotHospitalVo.description);
    }

    /**
     * 查询医院详情信息
     */
    private void getData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.seekService");
        header.put("X-Service-Method", "getHospitalDetail");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        // The hospital's orgId is the only parameter, and the reply is parsed as one
        // HotHospitalVo.
        params.add(hotHospitalVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, HotHospitalVo.class, new NetClient.Listener<HotHospitalVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<HotHospitalVo> vo) {
                if (vo.isSuccess()) {
                    if (vo.data != null) {
                        // The fetched record replaces the one from the intent, so later redraws
                        // use it; a success with no data keeps the old record and shows a toast.
                        hotHospitalVo = vo.data;
                        showHosDetail();
                    } else {
                        showToast("暂无医院详情");
                    }
                } else {
                    showToast(vo.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
            }
        });
    }
}
