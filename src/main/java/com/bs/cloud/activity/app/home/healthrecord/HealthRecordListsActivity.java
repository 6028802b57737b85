/*
 * Pages through one kind of health record for one person: clinic visits, inpatient stays or
 * checkups. The choice comes from the integer "type" in the intent. taskGetData posts mpiid,
 * title, pageNo and pageSize with service headers picked by type. The first year's recordList
 * feeds MyAdapter, wrapped in a LoadMoreWrapper that requests later pages. onRefresh resets to
 * page 1, load-more increments pageNo, and the same listener handles both replace and append.
 * Tapping a row opens a detail screen matched to the type.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.healthrecord.RecordBaseVo;
import com.bs.cloud.model.healthrecord.RecordSubItemVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * pageNo, pageSize and frame come from BaseFrameActivity and are shared by onRefresh, load-more
 * and taskGetData.
 */
public class HealthRecordListsActivity extends BaseFrameActivity {
    /**
     * title serves as both the action bar title and the second request parameter.
     */
    private String title;
    private String mpiid;
    /**
     * Type 0 is clinic, 1 is inpatient and 2 is checkup. It selects the request method, the row
     * layout and the detail screen.
     */
    private int type;

    RecyclerView recyclerview;
    MyAdapter adapter;
    LoadMoreWrapper mLoadMoreWrapper;
    LoadMoreView loadView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        handleIntent();
        findView();
        taskGetData();
    }

    /**
     * This must run before findView, which reads title for the action bar and type for the
     * adapter. Without a "type" extra the screen shows clinic records.
     */
    private void handleIntent() {
        title = getIntent().getStringExtra("title");
        mpiid = getIntent().getStringExtra("mpiid");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(title);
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

        // Pull-to-refresh is set up before the list because the request callbacks call
        // refreshComplete.
        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new MyAdapter(type);
        adapter.setOnItemClickListener(adapterListener);
        // Sets a vertical linear layout with 0.6dp dividers, inset 15dp on the left.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        loadView = new LoadMoreView(this);
        // The error footer retries the current pageNo rather than restarting from page 1.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // canLoad gates paging, so pageNo only advances when the last response left the
                // load view in a loadable state.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Pull-to-refresh resets to page 1, so the success handler replaces the list instead of
     * appending.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        taskGetData();
    }

    /**
     * The null check covers calls made before findView has created the adapter.
     */
    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * The body is a positional list, so the order mpiid, title, pageNo, pageSize must match the
     * server method's parameters.
     */
    private void taskGetData() {
        ArrayMap<String, String> httpHeader = new ArrayMap<>();
        List<Object> params = new ArrayList<>();
        params.add(mpiid);
        params.add(title);
        params.add(pageNo);
        params.add(pageSize);

        // A type outside 0–2 matches no case and leaves httpHeader empty, so the post goes out
        // with no service id or token.
        switch (type) {
            case 0://门诊
                httpHeader.put("X-Service-Id", "cas.healthRecordsService");
                httpHeader.put("X-Service-Method", "queryClinicRecordsByYearAndPage");
                httpHeader.put("X-Access-Token", application.getAccessToken());
                break;
            case 1://住院
                httpHeader.put("X-Service-Id", "cas.healthRecordsService");
                httpHeader.put("X-Service-Method", "queryInHosRecordsByYearAndPage");
                httpHeader.put("X-Access-Token", application.getAccessToken());
                break;
            case 2://体检
                httpHeader.put("X-Service-Id", "cas.healthRecordsService");
                httpHeader.put("X-Service-Method", "queryPhyRecordsByYearAndPage");
                httpHeader.put("X-Access-Token", application.getAccessToken());
                break;
        }
        NetClient.post(baseActivity, "*.jsonRequest", httpHeader, params, RecordBaseVo.class, new NetClient.Listener<RecordBaseVo>() {
            @Override
            public void onPrepare() {
                // The title spinner and loading view start here and are stopped in both onSuccess
                // and onFaile.
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<RecordBaseVo> data) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (data.isSuccess()) {
                    // Only the first yearData entry is read. A null or empty body, yearData or
                    // first recordList all count as no data.
                    if (data.isEmpty() || data.data.yearData == null || data.data.yearData.isEmpty() || data.data.yearData.get(0).recordList == null || data.data.yearData.get(0).recordList.isEmpty()) {
                        // An empty first page clears old rows. An empty later page keeps the rows
                        // already loaded and only stops paging.
                        if (isFirstPage()) adapter.getDatas().clear();
                        loadView.setState(3);
                        showEmptyView();
                    } else {
                        restoreView();
                        // A full page means more may follow. With pageSize 10, 10 records give
                        // state 1 so load-more can fire again, while 7 give state 3.
                        loadView.setState(data.data.yearData.get(0).recordList.size() >= pageSize ? 1 : 3);
                        // Page 1 replaces the data and later pages append, which is why onRefresh
                        // must reset pageNo before fetching.
                        if (isFirstPage()) adapter.setDatas(data.data.yearData.get(0).recordList);
                        else adapter.addDatas(data.data.yearData.get(0).recordList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                } else {
                    // A server-side failure reuses the network failure path to show the error view
                    // and set state 2, then shows the server's message.
                    onFaile(null);
                    showToast(data.getToast());
                }
            }

            @Override
            public void onFaile(Throwable exception) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                // State 2 is the error state; the load view's error listener retries taskGetData
                // from it.
                loadView.setState(2);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each type opens its own detail screen with the tapped record and mpiid. Inpatient rows open
     * nothing unless BuildConfigUtil.isHealthRecordInHospitalDetail is set.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordSubItemVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<RecordSubItemVo> list, int position) {
            RecordSubItemVo data = list.get(position);
            if (type == 0) {
                Intent intent = new Intent(baseContext, VisitDetailsActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("mpiid", mpiid);
                startActivity(intent);
            } else if (type == 1) {
                if (BuildConfigUtil.isHealthRecordInHospitalDetail) {
                    Intent intent = new Intent(baseContext, HosOutDetailsActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("mpiid", mpiid);
                    startActivity(intent);
                }
            } else if (type == 2) {
                Intent intent = new Intent(baseContext, PhysicalDetailsActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("mpiid", mpiid);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<RecordSubItemVo> list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, RecordSubItemVo data, int parentPosition, int subPosition) {
        }
    };

    /**
     * One row layout serves all three types. convert decides which text views are shown and what
     * they hold.
     */
    static class MyAdapter extends CommonAdapter<RecordSubItemVo> {
        int type;

        public MyAdapter(int type) {
            super(R.layout.item_examination_record_sub_list, null);
            this.type = type;
        }

        @Override
        protected void convert(ViewHolder holder, RecordSubItemVo note, int position) {
            TextView tv_in_date = (TextView) holder.getView(R.id.tv_in_date);
            TextView tv_out_date = (TextView) holder.getView(R.id.tv_out_date);
            TextView tv_disease = (TextView) holder.getView(R.id.tv_disease);
            TextView tv_date = (TextView) holder.getView(R.id.tv_date);
            TextView tv_orgName = (TextView) holder.getView(R.id.tv_orgName);
            TextView tv_deptName = (TextView) holder.getView(R.id.tv_deptName);
            TextView tv_dividerBottom = (TextView) holder.getView(R.id.tv_dividerBottom);
            TextView tv_dividerBottom2 = (TextView) holder.getView(R.id.tv_dividerBottom2);
            // The disease view gets the same color on every bind, whatever the type.
            tv_disease.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));
            // Each case sets visibility for all four optional views, because a recycled holder may
            // still carry the previous layout state.
            switch (type) {
                case 0://门诊
                    tv_orgName.setText(note.orgName);
                    tv_disease.setText(note.title);
                    tv_deptName.setText(note.deptName);
                    // The visit time is parsed as yyyy-MM-dd HH:mm:ss and shown as month/day only.
                    tv_date.setText(DateUtil.formatDateStr(note.optDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_deptName.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                    break;
                case 1://住院
                    tv_disease.setText(note.title);
                    tv_orgName.setText(note.orgName);
                    // Admission and discharge dates are each cut to month/day the same way, and
                    // the department and single-date views are hidden.
                    tv_in_date.setText(DateUtil.formatDateStr(note.inDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_out_date.setText(DateUtil.formatDateStr(note.outDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.GONE);
                    tv_in_date.setVisibility(View.VISIBLE);
                    tv_out_date.setVisibility(View.VISIBLE);
                    break;
                case 2://体检
                    // For checkups, the first view shows the organisation name. The checkup and
                    // final-check dates, each with a fixed label prefix, go into the organisation
                    // and date views.
                    tv_disease.setText(note.orgName);
                    tv_orgName.setText("体检日期: " + DateUtil.formatDateStr(note.checkupDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_date.setText("总检日期: " + DateUtil.formatDateStr(note.alwaysCheckDate, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
                    tv_deptName.setVisibility(View.GONE);
                    tv_date.setVisibility(View.VISIBLE);
                    tv_in_date.setVisibility(View.GONE);
                    tv_out_date.setVisibility(View.GONE);
                    break;
            }

        }

    }
}
