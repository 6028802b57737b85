/*
 * Searches a patient's reports by keyword and lists the hits. onCreate reads the patient from the
 * "userInfo" extra and findView sets up the list. doSearch turns each search into a queryList
 * request to cas.reportService, limited to roughly the last three months. A successful reply
 * replaces the adapter's rows, an empty one clears them, and tapping a row opens the intent that
 * report item builds. Search history is off: createHis returns false and clearHis does nothing.
 */
package com.bs.cloud.activity.app.home.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.report.ReportAdapter2;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportSearchActivity extends BaseSearchActivity {

    UserInfoVo userInfo;
    ReportAdapter2 adapter;
    //界面的监听
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ReportListVo>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ReportListVo> datas, int position) {
            Intent intent = datas.get(position).getIntent(baseContext);
            if (intent != null) {
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ReportListVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ReportListVo data, int position, int viewType) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before findView and used by every request, so the starting intent must carry a
        // UserInfoVo under "userInfo".
        userInfo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
    }

    @Override
    public void findView()
    {
        super.findView();

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new ReportAdapter2();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void doSearch(String key) {
        taskGetData(key);
    }

    @Override
    protected void clearHis() {

    }

    @Override
    protected boolean createHis(LinearLineWrapLayout linearLayout) {
        return false;
    }

    private void taskGetData(final String key) {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.reportService");
        headers.put("X-Service-Method", "queryList");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        ArrayMap<String, Object> param = new ArrayMap<>();
        // The filter goes as a single map in a one-element parameter list: patient id, keyword,
        // and the date range that initDate adds.
        param.put("mpiId", userInfo.mpiId);
        param.put("keyWords", key);
        initDate(param);
        params.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ReportListVo.class, new NetClient.Listener<ArrayList<ReportListVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ReportListVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // The adapter receives the search key before the new rows.
                        adapter.setKey(key);
                        adapter.setDatas(result.data);
                    } else {
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Reuses the failure handler, which closes the loading dialog, then shows the
                    // server's message.
                    onFaile(null);
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }


        });

    }

    /**
     * 初始化检验单查询时间区间，默认3个月内
     */
    private void initDate(ArrayMap<String, Object> param) {
        // The end date is today and the start date is three calendar months earlier, both
        // formatted as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        String endDate = DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis());
        param.put("endDate", endDate);
        // Subtracts three straight from the month field. In July, MONTH 6 becomes 3 (April). In
        // February, MONTH 1 becomes -2, which the lenient Calendar rolls back into November of the
        // previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
        String startDate = DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis());
        param.put("beginDate", startDate);
    }
}
