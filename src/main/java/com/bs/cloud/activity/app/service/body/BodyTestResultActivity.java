/*
 * Shows the results of a Chinese-medicine body-constitution test as a list, one row per
 * constitution type. initData picks the source from the "type" intent extra. FROM_TEST takes a
 * ready list from the "list" extra. FROM_HISTORY sends the "recordId" extra to the server through
 * taskGetData. MyAdapter turns each result into a name, icon, score-scaled progress and state
 * badge. The click listener opens a bundled HTML guidance page for rows whose identifyResult is
 * not 3, the same rows that convert shows with an arrow.
 */
package com.bs.cloud.activity.app.service.body;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.customview.PercentView;
import com.bs.cloud.model.bodytest.BodyTestResultVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/><b>类 名：</b> BodyTestResultActivity<br/>
 * <b>包 名：</b> com.bs.cloud.activity.app.service.body<br/>
 */
public class BodyTestResultActivity extends BaseFrameActivity {
    /**
     * Compared against the "type" intent extra in initData; any other value, including the default
     * 0, leaves the list unfilled.
     */
    public static final int FROM_HISTORY = 1;
    public static final int FROM_TEST = 2;
    public int type;
    /**
     * Set only in FROM_HISTORY mode and sent as the single request parameter; in FROM_TEST mode it
     * stays null.
     */
    private String recordId;
    private RecyclerView recyclerview;
    private BodyTestResultActivity.MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // findView must run before initData, because initData calls adapter.setDatas and the
        // adapter is only created in findView.
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("中医体质辨识");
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
        // Text action on the action bar that opens the body-test history list.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, com.bs.cloud.activity.app.service.body.BodyTestHistoryActivity.class);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "历史";
            }
        });

        initPtrFrameLayout();
        setEnable(false);
        recyclerview = findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);
        adapter = new BodyTestResultActivity.MyAdapter();
        // adapterListener is a field initializer, so it is already assigned when the constructor
        // ends, before onCreate reaches this line.
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    private void initData() {
        // Defaults to 0 when the extra is absent, which matches neither mode, so nothing loads.
        type = getIntent().getIntExtra("type", 0);
        if (type == FROM_HISTORY) {
            recordId = getIntent().getStringExtra("recordId");
            taskGetData();
        } else if (type == FROM_TEST) {
            ArrayList<BodyTestResultVo> list = (ArrayList<BodyTestResultVo>) getIntent().getSerializableExtra("list");
            adapter.setDatas(list);
        }
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty both before findView has created the adapter and when it holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * <p>Description: 历史体质</p>
     */
    private void taskGetData() {
        // The service id, method name and access token in the headers select the remote call; the
        // body carries only the parameter list.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.chineseMedicineService");
        headers.put("X-Service-Method", "getPhysiqueHistoryResult");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> params = new ArrayList<>();
        // The server reads parameters by position, so recordId is the first and only one;
        // onRefresh in FROM_TEST mode sends null here.
        params.add(recordId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, BodyTestResultVo.class, new NetClient.Listener<ArrayList<BodyTestResultVo>>() {
            @Override
            public void onPrepare() {
                // Before the request starts, the title spinner and loading view are shown;
                // onSuccess and onFaile both stop the title refresh and complete the frame
                // refresh.
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<BodyTestResultVo>> result) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                // A successful response with rows restores the content view and replaces the list.
                // A successful empty response clears the list and shows the empty view. A failed
                // response reuses onFaile to stop the indicators and show the error view, then
                // toasts the server's message.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        viewHelper.restore();
                        adapter.setDatas(result.data);
                    } else {
                        adapter.clear();
                        showEmptyView();
                    }
                } else {
                    onFaile(null);
                    showToast(result.getToast());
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

    /**
     * Static, so it holds no reference to the activity; rows use item_body_test_result and start
     * with no data.
     */
    static class MyAdapter extends CommonAdapter<BodyTestResultVo> {
        public MyAdapter() {
            super(R.layout.item_body_test_result, null);
        }

        @Override
        protected void convert(ViewHolder holder, BodyTestResultVo vo, int position) {
            PercentView pvIcon = holder.getView(R.id.pv_icon);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvScore = holder.getView(R.id.tv_score);
            TextView tvState = holder.getView(R.id.tv_state);
            TextView tvZYZD = holder.getView(R.id.tv_zyzd);
            ImageView ivArrow = holder.getView(R.id.iv_arrow);
            // Codes "2" to "10" each choose a label and icon. Any other code sets neither, so a
            // recycled holder keeps the name and icon from the row it showed before.
            String type = vo.physiqueType;
            int identifyResult = vo.identifyResult;
            if (type.equals("2")) {
                tvName.setText("阳虚质");
                pvIcon.setBimapResID(R.drawable.yang_yxz);
            } else if (type.equals("3")) {
                tvName.setText("阴虚质");
                pvIcon.setBimapResID(R.drawable.yin_yxz);
            } else if (type.equals("4")) {
                tvName.setText("气虚质");
                pvIcon.setBimapResID(R.drawable.deficiency_qxz);
            } else if (type.equals("5")) {
                tvName.setText("痰湿质");
                pvIcon.setBimapResID(R.drawable.sputum_tsz);
            } else if (type.equals("6")) {
                tvName.setText("湿热质");
                pvIcon.setBimapResID(R.drawable.humid_srz);
            } else if (type.equals("7")) {
                tvName.setText("血淤质");
                pvIcon.setBimapResID(R.drawable.blood_xyz);
            } else if (type.equals("8")) {
                tvName.setText("特禀质");
                pvIcon.setBimapResID(R.drawable.specific_tbtz);
            } else if (type.equals("9")) {
                tvName.setText("气郁质");
                pvIcon.setBimapResID(R.drawable.stagnation_qyz);
            } else if (type.equals("10")) {
                tvName.setText("平和质");
                pvIcon.setBimapResID(R.drawable.peaceful_phz);
            }

            // 设置进度
            int totalProgress;
            // The scale depends on the score: above 10 it is out of 100, otherwise out of 10. For
            // example, exchangeCore 45 draws 45/100 and 8 draws 8/10.
            int progress = vo.exchangeCore;

            if (vo.exchangeCore > 10) {
                totalProgress = 100;
            } else {
                totalProgress = 10;
            }
            pvIcon.setTotalProgress(totalProgress);
            pvIcon.setProgress(progress);

            // Made visible again on every bind, because a recycled holder may still carry the GONE
            // set by case 3.
            tvState.setVisibility(View.VISIBLE);
            tvZYZD.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            // Type "10" says "基本是" for result 2, and every other type says "倾向是". Result 1 shows
            // "是" in both branches. Result 3 hides the badge, the guidance label and the arrow.
            // Other values change nothing here, so the text and background left on the holder
            // stay.
            if (!type.equals("10")) {
                switch (identifyResult) {
                    case 1:
                        tvState.setText("是");
                        tvState.setBackgroundResource(R.drawable.red_circle);
                        tvState.setPadding(2, 2, 2, 2);
                        break;
                    case 2:
                        tvState.setText("倾向是");
                        tvState.setBackgroundResource(R.drawable.orange_oval);
                        tvState.setPadding(5, 2, 5, 2);
                        break;
                    case 3:
                        tvState.setVisibility(View.GONE);
                        tvState.setText("");
                        tvZYZD.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.GONE);
                        break;
                }
            } else {
                switch (identifyResult) {
                    case 1:
                        tvState.setText("是");
                        tvState.setBackgroundResource(R.drawable.red_circle);
                        tvState.setPadding(2, 2, 2, 2);
                        break;
                    case 2:
                        tvState.setText("基本是");
                        tvState.setBackgroundResource(R.drawable.orange_oval);
                        tvState.setPadding(5, 2, 5, 2);
                        break;
                    case 3:
                        tvState.setVisibility(View.GONE);
                        tvState.setText("");
                        tvZYZD.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.GONE);
                        break;
                }
            }

            // The score text always shows the raw exchangeCore, whichever progress scale was
            // chosen above.
            tvScore.setText(vo.exchangeCore + "分");
        }
    }

    /**
     * Only row taps act; the per-view click and long-click callbacks do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BodyTestResultVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BodyTestResultVo o, int position, int viewId) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestResultVo> datas, int position) {
            int identifyResult = datas.get(position).identifyResult;
            String physiqueType = datas.get(position).physiqueType;

            // Result 3 rows have no arrow in convert and ignore taps here, so the two checks must
            // change together.
            if (identifyResult != 3) {
                Intent intent = new Intent(baseContext, WebActivity.class);
                String url = "file:///android_asset/physical/physical_" + physiqueType + ".html";
                intent.putExtra("title", "中医指导");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestResultVo> datas, int position) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };


    public void loginDialog() {
        // "去登陆" opens LoginActivity and passes "type" as "zytz" plus this activity's "num" extra;
        // "无需记录" just leaves through back().
        showDialog("提示", "登录后记录本次自测结果",
                "去登陆", "无需记录", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(baseContext, LoginActivity.class);
                        intent.putExtra("type", "zytz");
                        // The "num" extra is read as a Serializable and cast to String, so it must
                        // have been stored as a String.
                        intent.putExtra("num", (String) getIntent().getSerializableExtra("num"));
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        back();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the action-bar back button.
        back();
    }
}
