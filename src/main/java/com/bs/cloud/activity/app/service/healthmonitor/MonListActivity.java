/*
 * Shows one month of saved health readings for a single monitoring type as a pull-to-refresh list.
 * onCreate reads the type, a target and the chosen month from the launching Intent, builds the
 * views, then fetches. getData posts year, month and type to the health-monitor service, and its
 * listener either fills the adapter, shows the empty view, or shows the error view. MyAdapter
 * renders each reading as a two-size timestamp plus the two value texts built by the reading
 * itself, painting them red with an up or down icon when the reading falls outside the target.
 */
package com.bs.cloud.activity.app.service.healthmonitor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.healthmonitor.MonBaseDataVo;
import com.bs.cloud.model.healthmonitor.MonListMonthVo;
import com.bs.cloud.model.healthmonitor.MonTarget;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
* 监测月数据列表
* */
public class MonListActivity extends BaseFrameActivity {
    /**
     * Type code sent to the server and passed to the adapter; 0 when the Intent carries no
     * "monitorType" extra.
     */
    int monitorType;
    /**
     * Target range handed to the adapter so each row can decide whether its reading is out of
     * range.
     */
    MonTarget target;
    /**
     * Selected month: its monthday gives the title, and its year and month form the request body,
     * so it must be set before findView and getData run.
     */
    MonListMonthVo monthVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // The extras are read before findView because the title comes from monthVo.
        monitorType = getIntent().getIntExtra("monitorType", 0);
        target = (MonTarget) getIntent().getSerializableExtra("target");
        monthVo = (MonListMonthVo) getIntent().getSerializableExtra("monthVo");
        findView();
        getData();
    }

    public RecyclerView recyclerview;
    /**
     * Replaced by the server's list on each successful non-empty fetch rather than appended to.
     */
    private List<MonBaseDataVo> dataList = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * Pull-to-refresh reloads the whole month with the same request as the first load.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty both before the adapter exists and when it holds no rows.
        return adapter == null || adapter.getDatas().isEmpty();
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(monthVo.monthday);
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
                MonListActivity.this.finish();
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Called after the RecyclerView is found, so the pull-to-refresh frame is set up once the
        // list view exists.
        initPtrFrameLayout();

        // The adapter starts with no data; getData supplies the rows later.
        adapter = new MyAdapter(R.layout.item_monitor_list, monitorType, target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(baseContext)
                .color(ContextCompat.getColor(baseContext, R.color.divider2bg))
                .sizeResId(R.dimen.dp0_6).marginResId(R.dimen.dp0, R.dimen.dp0)
                .build());
        recyclerview.setAdapter(adapter);
    }

    /**
     * Requests the month's readings and drives the loading, content, empty and error states from
     * the response.
     */
    private void getData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.healthMonitorService");
        header.put("X-Service-Method", "queryMonitorIndexByYearAndMonth");
        header.put("X-Access-Token", application.getAccessToken());

        // The body is positional: year, month number, then type code. For example, month 3 of type
        // 2 sends the month as "3" and the type as "2".
        ArrayList<String> body = new ArrayList<>();
        body.add(monthVo.yearStr());
        body.add(String.valueOf(monthVo.month));
        body.add(String.valueOf(monitorType));

        NetClient.post(baseActivity, "*.jsonRequest", header, body,
                MonBaseDataVo.class, new NetClient.Listener<ArrayList<MonBaseDataVo>>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<MonBaseDataVo>> result) {
                        // Both refresh indicators stop first, so they end on every outcome:
                        // content, empty or server error.
                        actionBar.endTitleRefresh();
                        frame.refreshComplete();
                        if (result.isSuccess()) {
                            // A successful response with no rows shows the empty view and leaves
                            // the previous rows in the adapter.
                            if (!result.isEmpty()) {
                                viewHelper.restore();
                                dataList = result.data;
                                adapter.setDatas(dataList);
                                adapter.notifyDataSetChanged();
                            } else
                                showEmptyView();
                        } else {
                            showToast(result.getToast());
                            // A server-side failure shows the server's message, then reuses the
                            // network-failure path so both cases end on the error view.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        actionBar.endTitleRefresh();
                        frame.refreshComplete();
                        showErrorView();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
    * 适配器
    * */
    static class MyAdapter extends CommonAdapter<MonBaseDataVo> {
        int monitorType;
        MonTarget target;
        /**
         * The pattern splits the label into a day line and a time line. For example, it gives
         * "05日\n14:30".
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd日\nHH:mm");

        public MyAdapter(int layoutId, int monitorType, MonTarget target) {
            super(layoutId, null);
            this.monitorType = monitorType;
            this.target = target;
        }

        @Override
        protected void convert(ViewHolder holder, MonBaseDataVo monBaseDataVo, int position) {
            TextView tv_title = holder.getView(R.id.tv_title);
            TextView tv_times = holder.getView(R.id.tv_times);
            TextView tv_left = holder.getView(R.id.tv_left);
            TextView tv_mid = holder.getView(R.id.tv_mid);
            TextView tv_right = holder.getView(R.id.tv_right);
            ImageView iv_state = holder.getView(R.id.iv_state);


            //字体颜色问题
            String datetime = dateFormat.format(new Date(monBaseDataVo.adddate));
            // For "05日\n14:30" idx is 3, so the day spans [0,3) in grey at 16dp and the time spans
            // [4,9) in light grey at 14dp, with the newline itself left unstyled.
            int idx = datetime.indexOf("\n");
            ForegroundColorSpan fgSpan = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan fgSpanGrey = new ForegroundColorSpan(Color.GRAY);
            ForegroundColorSpan fgSpanGreyLight = new ForegroundColorSpan(Color.LTGRAY);
            AbsoluteSizeSpan feSpan1 = new AbsoluteSizeSpan(DensityUtil.dip2px(holder.getContext(), 16));
            AbsoluteSizeSpan feSpan2 = new AbsoluteSizeSpan(DensityUtil.dip2px(holder.getContext(), 14));
            SpannableStringBuilder builderStr = new SpannableStringBuilder(datetime);
            builderStr.setSpan(fgSpanGrey, 0, idx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builderStr.setSpan(feSpan1, 0, idx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builderStr.setSpan(fgSpanGreyLight, idx + 1, datetime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builderStr.setSpan(feSpan2, idx + 1, datetime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tv_left.setText(builderStr);

            // The code relies on this list holding at least two builders: index 0 fills the middle
            // cell and index 1 fills the right cell.
            ArrayList<SpannableStringBuilder> spanList = monBaseDataVo.spanList(holder.getContext(), monitorType);
            SpannableStringBuilder builderMid = spanList.get(0);
            SpannableStringBuilder builderRight = spanList.get(1);

            MonBaseDataVo.Exception isException = monBaseDataVo.isException(monitorType, target);
            switch (isException) {
                case NOR:
                    // Resource 0 clears the icon, so a recycled row that showed an arrow for an
                    // earlier reading does not keep it.
                    iv_state.setImageResource(0);
                    break;
                case DOWN:
                    // Colours the whole middle text red; the span ends at the text's current
                    // length.
                    builderMid.setSpan(fgSpan, 0, builderMid.toString().length()
                            , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    iv_state.setImageResource(R.drawable.ic_m_down);
                    builderRight.setSpan(fgSpan, 0, builderRight.toString().length()
                            , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case UP:
                    builderMid.setSpan(fgSpan, 0, builderMid.toString().length()
                            , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    iv_state.setImageResource(R.drawable.ic_m_up);
                    builderRight.setSpan(fgSpan, 0, builderRight.toString().length()
                            , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
            }

            tv_mid.setText(builderMid);
            tv_right.setText(builderRight);

        }
    }

}
