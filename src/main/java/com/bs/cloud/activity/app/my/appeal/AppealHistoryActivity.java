/*
 * Lists the user's past appeals from the cas.appealService queryHistoryUserAppeal call and opens a
 * detail screen when a row is tapped. onCreate runs findView, which sets up the action bar, starts
 * the first fetch and registers a receiver for appeal-cancel broadcasts. It then binds the list
 * view and its click listener. Each fetch resets and recomputes two flags that say whether account
 * and certificate appeals may be resubmitted. Each row tap passes the tapped record and both flags
 * to AppealDetailActivity, and every cancel broadcast triggers a new fetch.
 */
package com.bs.cloud.activity.app.my.appeal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.appeal.AppealHistoryAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.appeal.AppealHistoryVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申诉历史
 */
public class AppealHistoryActivity extends BaseActivity {


    private ListView lv_listView;

    private AppealHistoryAdapter appealHistoryAdapter;
    private List<AppealHistoryVo> appealHistoryVoList;
    /**
     * ifCanTouchReSub covers account appeals and ifCanTouchReSubCer covers certificate appeals;
     * both are reset to true when each fetch starts and are cleared only by blocking records in
     * its response.
     */
    private boolean ifCanTouchReSub = true, ifCanTouchReSubCer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_history);
        findView();
        initID();
        initData();
    }

    private void initID() {
        lv_listView = (ListView) findViewById(R.id.lv_listView);
    }

    private void initData() {
        lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppealHistoryActivity.this, AppealDetailActivity.class);
                // position indexes appealHistoryVoList directly, which lines up because the
                // adapter is built from that same list; the flags sent are the ones held when the
                // row is tapped.
                intent.putExtra("vo", (Serializable) appealHistoryVoList.get(position));
                intent.putExtra("boolean", ifCanTouchReSub);
                intent.putExtra("booleancer", ifCanTouchReSubCer);
                startActivity(intent);
            }
        });

    }

    /**
     * 头部的初始化
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("历史申诉");
        // 加载返回按钮
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {// 返回的图标资源
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });


        getAppealHistoryTask();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_appeal_cancel_success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Shows the loading dialog unless the activity is finishing, resets both flags, then posts the
     * history request with the access token. On success with data, the list and a new adapter
     * replace the old ones and the flags are recomputed. With no data a toast is shown, the
     * previous rows stay and the flags stay reset to true.
     */
    private void getAppealHistoryTask() {
        if (!this.isFinishing())
            showLoadingDialog();
        ifCanTouchReSub = true;
        ifCanTouchReSubCer = true;
        String url = "*.jsonRequest";
        ArrayMap<String, String> params = new ArrayMap();
        params.put("X-Service-Id", "cas.appealService");
        params.put("X-Service-Method", "queryHistoryUserAppeal");
        params.put("X-Access-Token", application.getAccessToken());
        NetClient.post(this, url, params, new ArrayList(), AppealHistoryVo.class, new NetClient.Listener<ArrayList<AppealHistoryVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppealHistoryVo>> result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.data != null && result.data.size() > 0) {
                            appealHistoryVoList = result.data;

                            appealHistoryAdapter = new AppealHistoryAdapter(AppealHistoryActivity.this, appealHistoryVoList);
                            lv_listView.setAdapter(appealHistoryAdapter);
                            // Account (01) appeals block resubmission at status 0 or 2, and
                            // certificate (02) appeals also at status 3. For records {01, "1"} and
                            // {02, "3"}, ifCanTouchReSub stays true and ifCanTouchReSubCer becomes
                            // false.
                            for (int i = 0; i < appealHistoryVoList.size(); i++) {
                                AppealHistoryVo appealHistoryVo = appealHistoryVoList.get(i);
                                if ("01".equals(appealHistoryVo.appealType) && ("0".equals(appealHistoryVo.appealStatus) || "2".equals(appealHistoryVo.appealStatus))) {//申诉账号
                                    ifCanTouchReSub = false;
                                }
                                if ("02".equals(appealHistoryVo.appealType) && ("0".equals(appealHistoryVo.appealStatus) || "2".equals(appealHistoryVo.appealStatus) || "3".equals(appealHistoryVo.appealStatus))) {//申诉证件
                                    ifCanTouchReSubCer = false;
                                }
                            }
                        } else {
                            showToast("暂无历史申诉信息");
                        }
                    } else {
                        showToast("当前网络错误，请稍后重试");
                    }
                } else {
                    showToast("当前网络错误，请稍后重试");
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // The dialog is dismissed on failure as well; the flags keep the true values set
                // when this fetch began.
                dismissLoadingDialog();
                showErrorView();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Refetches on each cancel broadcast so the listed statuses and both flags follow the
     * cancellation.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAppealHistoryTask();
        }
    };
}
