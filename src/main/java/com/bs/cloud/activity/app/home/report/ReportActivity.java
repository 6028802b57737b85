/*
 * Lists a patient's reports page by page, filtered by a source chosen from a drop-down under the
 * title. The patient comes from the userInfo extra, or else the logged-in user, and its mpiId is
 * kept in ReportParamData for screens opened from here until onDestroy clears it. taskGetData
 * posts a queryList request for the current page, a three-month date window and the chosen source;
 * the reply either replaces the list (first page) or extends it, and sets the load-more state that
 * gates the next page. Choosing a filter or refreshing restarts at page one; tapping a report
 * opens the screen its ReportListVo intent names.
 */
package com.bs.cloud.activity.app.home.report;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.report.ReportAdapter2;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.model.user.UserInfoVo;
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
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.nineoldandroids.animation.ObjectAnimator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportActivity extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tvSearchHint)
    TextView tvSearchHint;

    ReportAdapter2 adapter;
    LoadMoreWrapper mLoadMoreWrapper;
    LoadMoreView loadView;

    LayoutInflater mLayoutInflater;
    UserInfoVo userInfo;
    private PopupWindow mPopView;
    private View arrow;
    /**
     * Source code sent as reportSource; the empty string means all reports and is left out of the
     * request.
     */
    String curReportSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview_search);

        ButterKnife.bind(this);
        mLayoutInflater = (LayoutInflater) this.getSystemService(
                Service.LAYOUT_INFLATER_SERVICE);

        //接收上个页面传递过来的userInfo
        userInfo = (UserInfoVo) this.getIntent().getSerializableExtra("userInfo");
        // Falls back to the logged-in user when no userInfo extra was passed.
        if (userInfo == null) {
            userInfo = application.getUserInfo();
        }


        if (userInfo != null) {
            // Shared with the report detail screens, whose gainMpiId reads it before falling back
            // to the logged-in user.
            ReportParamData.setMpiId(userInfo.mpiId);
        }

        findView();
        taskGetData();
    }

    @Override
    public void findView() {

        initActionBar();
        // Builds the filter popup without showing it; it opens only when the title is tapped.
        showPopupWindow(false);
        tvSearchHint.setText("输入报告关键字搜索");
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ReportSearchActivity.class);
                intent.putExtra("hint", "输入报告关键字搜索");
                // The search screen gets the same userInfo, so it searches for the same patient.
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
            }
        });

        initPtrFrameLayout();

        adapter = new ReportAdapter2();
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg
                , R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

        loadView = new LoadMoreView(this);
        // After a failed page, the error listener retries with the same pageNo.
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
                // The page number is raised only when loadView.canLoad() is true, then the next
                // page is fetched.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private void initActionBar() {
        findActionBar();
        actionBar.setTitleClick("报告查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(true);
            }
        });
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
        // The advanced-query action is added only when this build flag is set.
        if (BuildConfigUtil.isReportAdvanceQuery) {
            actionBar.addAction(new DallavanActionBar.Action() {
                @Override
                public String getText() {
                    return getString(R.string.report_high_search);
                }

                @Override
                public void performAction(View view) {
                    Intent it = new Intent(baseContext, ReportAdvanceActivity.class);
                    startActivity(it);
                }

                @Override
                public int getDrawable() {
                    return 0;
                }
            });
        }
        // The title arrow is kept for arrowAnim, which turns it while the popup is open.
        arrow = actionBar.getArrow();
    }

    /**
     * 列表子项点击回调监听器。
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ReportListVo>() {


        @Override
        public void onItemViewClick(View view, ViewHolder holder, ReportListVo reportListVo, int position, int viewType) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ReportListVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ReportListVo> datas, int position) {
            //条目点击
            ReportListVo bean = datas.get(position);
            // getIntent may return null, in which case the tap does nothing.
            Intent it = bean.getIntent(baseContext);
            if (it != null) {
                startActivity(it);
            }
        }
    };

    @Override
    public void onRefresh() {
        // A refresh always restarts at page one, so the reply replaces the list instead of
        // appending.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // True until the adapter exists and whenever it holds no reports.
        return adapter == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ReportParamData that onCreate filled with this patient's mpiId.
        ReportParamData.clear();
    }


    private void showPopupWindow(boolean show) {
        // The popup is created once and reused; passing false only makes sure it exists.
        if (mPopView == null) {
            mPopView = createPopWindow();
        }
        if (show) {
            arrowAnim(show);
            PopupWindowCompats.showAsDropDown(mPopView, actionBar);
        }
    }


    /**
     * 箭头动画
     */
    private void arrowAnim(boolean expand) {
        if (expand) {
            // Turns the arrow half a turn, 0 to 180 degrees, on open, and back from 180 to 0 on
            // close.
            ObjectAnimator.ofFloat(arrow, "rotation", 0, 180).start();
        } else {
            ObjectAnimator.ofFloat(arrow, "rotation", 180, 0).start();
        }
    }

    /**
     * 筛选条件选择-全部报告、门诊报告 ....
     */
    public PopupWindow createPopWindow() {
        View view = LayoutInflater.from(baseContext).inflate(R.layout.view_pop_report_filter, null);
        initPopView(view);

        // Full-screen and focusable, so it takes all touches until it is dismissed.
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.popAnims);
        // A background is set, here the fully transparent colour 0, so outside touches can dismiss
        // the popup on platforms that need a background for that.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        // Every dismissal, whether by a tap outside or by a selection, turns the arrow back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowAnim(false);
            }
        });

        return popupWindow;
    }

    private void initPopView(View view) {


        ArrayList<ChoiceItem> datas = new ArrayList<>();//全部报告、门诊报告、住院报告
        // Each chip pairs a reportSource code with a label: all reports with the empty code,
        // outpatient reports with 01, inpatient reports with 04.
        datas.add(new ChoiceItem("", "全部报告"));
        datas.add(new ChoiceItem("01", "门诊报告"));
        datas.add(new ChoiceItem("04", "住院报告"));

        // The all-reports chip starts marked as chosen.
        datas.get(0).isChoice = true;


        MyAdapter adapter = new MyAdapter(datas);

        View mainView = view.findViewById(R.id.mainView);
        // A tap on the area around the grid closes the popup.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopView.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);

        adapter.setOnItemClickListener(filterAdapterListener);

        recyclerView.setAdapter(adapter);
        // Three chips per row; the transparent dividers below only add spacing, dp10 between rows
        // and dp15 between columns, including after the last column.
        recyclerView.setLayoutManager(new GridLayoutManager(baseContext, 3));


        //如有需求自定义参数使用下面方法
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(baseContext)
                .color(ContextCompat.getColor(baseContext, R.color.transparent))
                .sizeResId(R.dimen.dp10)
                .marginResId(R.dimen.dp0, R.dimen.dp0)
                .build());

        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(baseContext)
                .color(ContextCompat.getColor(baseContext, R.color.transparent))
                .sizeResId(R.dimen.dp15)
                .marginResId(R.dimen.dp0, R.dimen.dp0)
                .showLastDivider()
                .build());
    }


    /**
     * 筛选条件[全部报告、门诊报告、住院报告]点击回调
     */
    MultiItemTypeAdapter.OnItemClickListener filterAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ChoiceItem>() {


        @Override
        public void onItemViewClick(View view, ViewHolder holder, ChoiceItem choiceItem, int position, int viewType) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
            //条目点击
            ChoiceItem bean = datas.get(position);
            // Dismissing also runs the dismiss listener, which turns the arrow back.
            mPopView.dismiss();

            actionBar.setTitle(bean.itemName);
            curReportSource = bean.index;

            // The chosen code takes effect through onRefresh, which resets pageNo to 1 and fetches
            // again.
            ReportActivity.this.onRefresh();
        }
    };


    static class MyAdapter extends CommonAdapter<ChoiceItem> {

        public MyAdapter(ArrayList<ChoiceItem> list) {
            super(R.layout.item_text_grid, list);
        }

        @Override
        protected void convert(ViewHolder holder, ChoiceItem bean, int positon) {
            TextView textView = holder.getView(R.id.tvName);
            textView.setText(StringUtil.notNull(bean.itemName));
            // Both branches set the background and the text colour, because rows are recycled.
            if (bean.isChoice) {
                textView.setBackgroundResource(R.drawable.green_small_round_rect_n);
                textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.white_small_round_rect);
                textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
            }
            EffectUtil.addClickEffect(holder.getConvertView());

        }


    }

    /**
     * 请求报告列表数据。
     */
    private void taskGetData() {

        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.reportService");
        header.put("X-Service-Method", "queryList");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();

        //封装请求参数
        ArrayMap<String, Object> param = new ArrayMap<String, Object>();

        // userInfo must be non-null here; onCreate sets it from the extra or the logged-in user.
        param.put("mpiId", userInfo.mpiId);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        // Adds beginDate and endDate, covering the last three months.
        initDate(param);

        // Choosing all reports (empty source) sends no reportSource key at all.
        if (!TextUtils.equals(curReportSource, "")) {
            param.put("reportSource", curReportSource);
        }


        params.add(param);

        // ReportListVo is the element type; the listener receives a list of them.
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ReportListVo.class,
                new NetClient.Listener<ArrayList<ReportListVo>>() {


                    @Override
                    public void onPrepare() {
                        // Each page request shows the title spinner and the loading view before it
                        // is sent.
                        actionBar.startTitleRefresh();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<ReportListVo>> result) {

                        actionBar.endTitleRefresh();
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (result.isEmpty()) {
                                // An empty result stops paging. On the first page it clears the
                                // list and the whole screen shows the empty layout; on a later
                                // page the loaded items stay.
                                loadView.setState(3);
                                if (isFirstPage()) {
                                    adapter.getDatas().clear();
                                    showEmptyView(R.layout.view_report_empty);
                                } else {
                                    restoreView();
                                }
                            } else {
                                restoreView();
                                // A full page sets state 1 and a short one state 3: with a
                                // pageSize of 10, a reply of 10 items gives 1, and a reply of 7
                                // gives 3, the same state an empty reply sets.
                                loadView.setState(result.data.size() >= pageSize ? 1 : 3);
                                if (isFirstPage()) {
                                    // Page one replaces the rows; later pages append to them.
                                    adapter.setDatas(result.data);
                                } else {
                                    adapter.addDatas(result.data);
                                }
                                // The wrapper is notified because it is the RecyclerView's adapter
                                // and adds the load-more row after the items.
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                        } else {
                            // A rejected reply is handled like a failure, ending the indicators,
                            // showing the error view and setting load state 2, and then its
                            // message is shown.
                            onFaile(null);
                            showToast(result.getToast());
                        }

                    }

                    @Override
                    public void onFaile(Throwable error) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        showErrorView();
                        loadView.setState(2);
                    }


                });

    }

    /**
     * 默认检索时间为当前时间前三个月到当前时间
     */
    private void initDate(ArrayMap<String, Object> param) {
        Calendar c = Calendar.getInstance();
        //endDate
        param.put("endDate", DateUtil.getDateTime("yyyy-MM-dd", c.getTimeInMillis()));
        // Calendar is lenient, so a negative month rolls back a year: from January (month 0), 0 -
        // 3 = -3 gives October of the previous year.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 3);
        param.put("beginDate", DateUtil.getDateTime("yyyy-MM-dd", c.getTimeInMillis()));
    }

}
