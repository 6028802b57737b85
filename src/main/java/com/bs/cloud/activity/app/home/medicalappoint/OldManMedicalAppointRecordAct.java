/*
 * Lists the signed-in user's examination bookings. The base class's pull-to-refresh frame calls
 * onRefresh, which posts examinationRecords with the user's mpiId and replaces the adapter's
 * contents with the result. An automatic refresh shortly after creation triggers the first load. A
 * failed request or an empty result shows a "no booking records" message instead of the list.
 */
package com.bs.cloud.activity.app.home.medicalappoint;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.medicalappoint.MedicalAppointRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OldManMedicalAppointRecordAct extends BaseFrameActivity {

    CommonAdapter<MedicalAppointRecordVo> mCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // frame is used below, so this runs before the auto-refresh is posted.
        initPtrFrameLayout();
        findView();
        // The first load comes from this delayed autoRefresh, which goes through the same
        // onRefresh path as a manual pull.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                frame.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void findView() {
        findActionBarWithBack("预约记录");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseContext));
        recyclerView.addItemDecoration(new RecyclerDivider());
        recyclerView.setAdapter(mCommonAdapter = new CommonAdapter<MedicalAppointRecordVo>(R.layout.act_old_man_medical_record_item) {
            @Override
            protected void convert(ViewHolder holder, MedicalAppointRecordVo item, int position) {
                // regDt is parsed and printed with the same full pattern, while startDt below
                // keeps only the yyyy-MM-dd part of its timestamp.
                holder.setText(R.id.om_date, "提交时间 " + DateFormatUtils.formatDateStr(item.regDt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.om_name, item.regName);
                holder.setText(R.id.om_apply_date, DateFormatUtils.formatDateStr(item.startDt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                holder.setText(R.id.om_address, item.orgFullName);
                holder.setText(R.id.om_submit, "提交人 " + item.regUserName);
            }
        });
    }

    @Override
    public void onRefresh() {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.examinationService");
        heads.put("X-Service-Method", "examinationRecords");
        heads.put("X-Access-Token", application.getAccessToken());

        List<String> bodys = new ArrayList<>();
        bodys.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", heads, bodys, MedicalAppointRecordVo.class, new NetClient.Listener<List<MedicalAppointRecordVo>>() {
            @Override
            public void onSuccess(ResultModel<List<MedicalAppointRecordVo>> resultModel) {
                refreshComplete();
                // Only a successful, non-empty response replaces the list; everything else takes
                // the failure path.
                if (resultModel.isSuccess() && !StringUtils.isEmpty(resultModel.data)) {
                    // Clearing first makes each refresh replace the records instead of appending
                    // to them.
                    mCommonAdapter.clear();
                    mCommonAdapter.addDatas(resultModel.data);
                } else onFaile(null);
            }

            @Override
            public void onFaile(Throwable throwable) {
                refreshComplete();
                // The same empty message appears whether the request failed or simply returned no
                // records.
                viewHelper.showEmpty("没有预约记录哦~");
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Reports whether the adapter holds any records.
        return mCommonAdapter.isEmpty();
    }
}
