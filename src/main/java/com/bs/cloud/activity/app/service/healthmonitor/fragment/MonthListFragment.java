/*
 * Shows, for one monitor type, a list of months with their record counts for a single year, and
 * lets the user step between years with two arrow buttons. The first load queries the server
 * without a year, either from startHint or after an added-data event. Its response supplies the
 * year list, and the last entry of that list becomes the selected year. Later loads from the
 * arrows or from pull-to-refresh send the selected year instead. Tapping a month opens
 * MonListActivity with that month, the monitor type and the latest target, which is taken from
 * responses and from event-bus posts.
 */
package com.bs.cloud.activity.app.service.healthmonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.healthmonitor.MonListActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.healthmonitor.MonDataVo;
import com.bs.cloud.model.healthmonitor.MonListMonthVo;
import com.bs.cloud.model.healthmonitor.MonListVo;
import com.bs.cloud.model.healthmonitor.MonTarget;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监测数据按年查看的月度列表
 */
public class MonthListFragment extends BaseFrameFragment {

    private TextView tvDate;
    private ImageView ivLeft;
    private ImageView ivRight;
    public RecyclerView recyclerview;
    private MyAdapter adapter;

    /**
     * Rows currently shown; replaced wholesale by each non-empty response.
     */
    private List<MonListMonthVo> dataList = new ArrayList<>();
    private List<Integer> yearList = new ArrayList<>();
    /**
     * -1 means no year is chosen. After the first successful load it is set to the last index of
     * the server's year list, and the arrow buttons move it from there.
     */
    private int currentYearIndex = -1;

    private int monitorType;
    /**
     * Latest goal values, from a response or from the event bus; passed on to the month detail
     * screen.
     */
    private MonTarget target;
    /**
     * True until a load with data succeeds. While it is true, requests send an empty year, and the
     * response's year list replaces yearList.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_monitor2_list, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            monitorType = bundle.getInt("monitorType");
        }

        findView();
        setListener();
    }

    private void setListener() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearList == null || yearList.size() == 0) {
                    return;
                }

                // The left arrow steps to the previous entry of yearList. For example, with three
                // years and index 2 it moves to 1 and reloads; at index 0 it only shows a toast.
                if (currentYearIndex - 1 >= 0) {
                    currentYearIndex--;
                    getData();
                } else {
                    Toast.makeText(application, "没有数据了", Toast.LENGTH_SHORT).show();
                }
            }
        });


        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearList == null || yearList.size() == 0) {
                    return;
                }

                // The right arrow steps to the next entry. At the last index, size minus one, it
                // only shows a toast.
                if (currentYearIndex + 1 < yearList.size()) {
                    currentYearIndex++;
                    getData();
                } else {
                    Toast.makeText(application, "没有数据了", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Chooses between the no-year first-load query and a query for the selected year. The date
     * label is updated here only for the latter; the first-load label is set in the response
     * handler.
     */
    private void getData() {
        // no year selected yet: query without a year, as on first load
        if (isFirst || currentYearIndex < 0 || currentYearIndex >= yearList.size()) {
            taskGetData("");
        } else {
            String data = String.valueOf(yearList.get(currentYearIndex));
            taskGetData(data);
            tvDate.setText(data);
        }
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before findView has created the adapter; after that it defers to the
        // adapter.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // Loads only once per fragment: the first call queries without a year and sets isLoaded,
        // and later calls return at once.
        if (isLoaded) {
            return;
        }

        taskGetData("");
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    void findView() {
        tvDate = (TextView) mainView.findViewById(R.id.tv_date);
        ivLeft = (ImageView) mainView.findViewById(R.id.iv_left);
        ivRight = (ImageView) mainView.findViewById(R.id.iv_right);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);

        initPtrFrameLayout(mainView);

        // The adapter starts with no rows; taskGetData fills it.
        adapter = new MyAdapter(R.layout.item_xy_month);
        adapter.setOnItemClickListener(adapterListener);
        LinearLayoutManager manager = new LinearLayoutManager(baseContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(baseContext, R.color.divider2bg))
                .sizeResId(R.dimen.dp0_6)
                .marginResId(R.dimen.dp0, R.dimen.dp0)
                .build());
        recyclerview.setAdapter(adapter);
    }


    private void taskGetData(String date) {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        // The headers name the remote service and method and carry the user's access token.
        headMap.put("X-Service-Id", "cas.healthMonitorService");
        headMap.put("X-Service-Method", "queryMonitorIndexByYear");
        headMap.put("X-Access-Token", application.getAccessToken());
        // Positional body parameters: the year, forced empty while isFirst is true whatever date
        // holds, then the monitor type. For example, a later call with monitorType 3 sends the
        // selected year string followed by "3".
        ArrayList<String> data = new ArrayList<>();
        data.add(isFirst ? "" : date);
        data.add(String.valueOf(monitorType));
        NetClient.post(baseActivity, "*.jsonRequest", headMap, data, MonListVo.class, new NetClient.Listener<MonListVo>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<MonListVo> resultModel) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                frame.refreshComplete();

                // A failed result shows the server's message and then reuses onFaile to stop the
                // refresh indicators and show the error view.
                if (!resultModel.isSuccess()) {
                    showToast(resultModel.getToast());
                    onFaile(null);
                    return;
                }
                // Returns before isFirst is cleared, so the next request again goes out without a
                // year.
                if (resultModel.isEmpty()) {
                    showEmptyView();
                    return;
                }

                if (resultModel.data.monthlist == null || resultModel.data.monthlist.isEmpty()) {
                    showEmptyView();
                } else {
                    viewHelper.restore();
                    // The response list replaces dataList and becomes the adapter's rows.
                    dataList = resultModel.data.monthlist;
                    adapter.setDatas(dataList);
                    adapter.notifyDataSetChanged();
                }

                if (resultModel.data.target != null) {
                    target = resultModel.data.target;
                }

                // Only the first load adopts the year list and selects its last entry. Later
                // year-specific responses leave yearList and the index as they are.
                if (isFirst) {
                    if (resultModel.data.year != null && resultModel.data.year.size() > 0) {
                        yearList = resultModel.data.year;
                        currentYearIndex = yearList.size() - 1;
                    }

                }

                // The label for the first load is set here because getData skips it while isFirst
                // is true.
                if (isFirst && yearList != null && yearList.size() > 0) {
                    tvDate.setText(String.valueOf(yearList.get(currentYearIndex)));
                }

                isFirst = false;
            }

            @Override
            public void onFaile(Throwable error) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                frame.refreshComplete();
                showErrorView();
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<MonListMonthVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, MonListMonthVo item, int position, int viewID) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<MonListMonthVo> datas, int position) {
            // Opens the month detail screen with the monitor type, the current target and the
            // tapped month.
            Intent intent = new Intent(baseContext, MonListActivity.class);
            intent.putExtra("monitorType", monitorType);
            intent.putExtra("target", target);
            intent.putExtra("monthVo", datas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<MonListMonthVo> datas, int position) {
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When a MonTarget is posted on the event bus, it is delivered on the main thread and replaces
     * the stored target without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTarget(MonTarget target) {
        this.target = target;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdd(MonDataVo dataVo) {
        // A newly added reading resets to first-load mode, so the year list and the selected year
        // are fetched again from the server.
        isFirst = true;
        getData();
    }

    static class MyAdapter extends CommonAdapter<MonListMonthVo> {

        public MyAdapter(int layoutId) {
            super(layoutId, null);
        }

        @Override
        protected void convert(ViewHolder holder, MonListMonthVo item, int position) {
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            TextView tvTimes = (TextView) holder.getView(R.id.tv_times);

            // Each row shows the month from monthStr with a month suffix, and the record count
            // with a times suffix.
            tvTitle.setText(item.monthStr() + "月");
            tvTimes.setText(String.valueOf(item.total) + "次");
        }
    }

}
