/*
 * Shows the appeal explanation screen and decides whether the account and certificate appeal
 * buttons may be pressed, based on the records that the cas.appealService checkAppealInfo call
 * returns. onCreate first runs findView, which builds the action bar and registers a broadcast
 * receiver. It then runs initID, which binds the views, gives both buttons the grey background and
 * starts the first fetch. Each successful response replaces appealExplainVoList, recomputes the
 * two appeal flags and calls setView, which colours the buttons and shows either the in-progress
 * label or a certificate tip. The fetch is repeated on a new intent and on each appeal success or
 * cancel broadcast.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.appeal.AppealExplainVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class AppealExplainActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_certificate;
    private Button btn_account;
    private RelativeLayout rl_servant;
    private TextView tvAppealing;
    /**
     * These flags start true and are set back to true on every successful check before the
     * returned records are examined.
     */
    private boolean canAccountAppeal = true;
    /**
     * Assigned only together with canAccountAppeal, so in the shown code the two flags always hold
     * the same value.
     */
    private boolean canCertificateAppeal = true;
    private TextView tv_top_certificate, tv_top_account;
    /**
     * Null until the first successful response; a null or empty list means there are no appeal
     * records, and setView then enables both buttons.
     */
    private List<AppealExplainVo> appealExplainVoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appealexplain);
        findView();
        initID();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getAppealExplain();
    }

    private void initID() {
        rl_servant = (RelativeLayout) findViewById(R.id.rl_servant);
        btn_account = (Button) findViewById(R.id.btn_account);
        btn_certificate = (Button) findViewById(R.id.btn_certificate);
        tvAppealing = (TextView) findViewById(R.id.tv_appealing);
        tv_top_account = (TextView) findViewById(R.id.tv_top_account);
        tv_top_certificate = (TextView) findViewById(R.id.tv_top_certificate);
        rl_servant.setOnClickListener(this);
        btn_account.setOnClickListener(this);
        // Both buttons get the grey background until the first successful check calls setView and
        // recolours them.
        btn_certificate.setBackgroundResource(R.drawable.gray_oval);
        btn_certificate.setClickable(false);
        btn_account.setBackgroundResource(R.drawable.gray_oval);
        btn_account.setClickable(false);
        btn_certificate.setOnClickListener(this);
        getAppealExplain();
    }

    /**
     * 头部的初始化
     */
    @Override
    public void findView() {
        findActionBar();
        // 加载标题
        actionBar.setTitle("申诉说明");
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

        // 加载历史申诉菜单
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(AppealExplainActivity.this, AppealHistoryActivity.class);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "历史申诉";
            }
        });


        // Either action triggers a refetch. On Android 13 and later the receiver is registered as
        // not exported, so only broadcasts from this app reach it; older versions use the
        // two-argument form.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_appeal_success");
        intentFilter.addAction("action_appeal_cancel_success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onClick(View view) {
        // The "type" extra is "account" or "certificate" depending on the button; a click on any
        // other view, such as rl_servant, leaves intent null and nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_account:    //账号申诉
                intent = new Intent(this, AppealAccountCertificateActivity.class);
                intent.putExtra("type", "account");
                break;
            case R.id.btn_certificate:     //证件信息
                intent = new Intent(this, AppealAccountCertificateActivity.class);
                intent.putExtra("type", "certificate");
                break;
        }
        if (intent != null) {
            this.startActivity(intent);
        }

    }

    /**
     * Runs only after a successful response. A null or empty list, or a non-empty list with both
     * flags true, enables both yellow buttons and hides the in-progress label; a non-empty list
     * with a flag false greys both and shows the label. For example, records {01, "2"} and {02,
     * "3"} clear the flags and grey both buttons, and the second loop then also shows the
     * certificate tip.
     */
    private void setView() {
        if (appealExplainVoList != null && appealExplainVoList.size() != 0) {
            if (canAccountAppeal && canCertificateAppeal) {
                tvAppealing.setVisibility(View.GONE);
                btn_certificate.setClickable(true);
                btn_account.setClickable(true);
                btn_account.setBackgroundResource(R.drawable.btn_yellow8);
                btn_certificate.setBackgroundResource(R.drawable.btn_yellow8);
            } else {
                tvAppealing.setVisibility(View.VISIBLE);
                btn_certificate.setClickable(false);
                btn_account.setClickable(false);
                btn_account.setBackgroundResource(R.drawable.gray_oval);
                btn_certificate.setBackgroundResource(R.drawable.gray_oval);
            }
        } else {
            tvAppealing.setVisibility(View.GONE);
            btn_certificate.setClickable(true);
            btn_account.setClickable(true);
            btn_account.setBackgroundResource(R.drawable.btn_yellow8);
            btn_certificate.setBackgroundResource(R.drawable.btn_yellow8);
        }

        // A certificate appeal (type "02") with status "3" blocks further certificate appeals and
        // shows the server's tip, even when the account button stays enabled; a tip from an earlier
        // check is hidden first.
        tv_top_certificate.setVisibility(View.GONE);
        if (appealExplainVoList != null && appealExplainVoList.size() != 0) {
            // Every matching record is applied, so with several matches the last one's tip is
            // shown. With a single record {02, "3"} the flags stay true, the account button stays
            // yellow and only the certificate button is greyed.
            for (int i = 0; i < appealExplainVoList.size(); i++) {
                AppealExplainVo vo = appealExplainVoList.get(i);
                if ("02".equals(vo.appealType) && "3".equals(vo.appealStatus)) {
                    tv_top_certificate.setText(vo.tip);
                    tv_top_certificate.setVisibility(View.VISIBLE);
                    btn_certificate.setBackgroundResource(R.drawable.gray_oval);
                    btn_certificate.setClickable(false);
                }
            }
        }
    }


    /**
     * Posts the checkAppealInfo request with the user's access token in the params and parses the
     * response into AppealExplainVo records. A failure shows the error view and leaves the buttons
     * as they were; a null response, or one whose statue is not 1, only shows a network-error
     * toast.
     */
    private void getAppealExplain() {
        String url = "*.jsonRequest";

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.appealService");
        params.put("X-Service-Method", "checkAppealInfo");
        params.put("X-Access-Token", application.getAccessToken());
        NetClient.post(this, url, params,
                new ArrayList(), AppealExplainVo.class, new NetClient.Listener<ArrayList<AppealExplainVo>>() {

                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<AppealExplainVo>> result) {
                        if (result != null) {
                            if (result.statue == 1) {//success

                                // The list field is replaced on every result, so setView never
                                // uses records from an earlier check.
                                if (result.data == null || result.data.size() == 0) {
                                    appealExplainVoList = result.data;
                                    canAccountAppeal = true;
                                    canCertificateAppeal = true;
                                } else {
                                    appealExplainVoList = result.data;
                                    canAccountAppeal = true;
                                    canCertificateAppeal = true;
                                    // A record with status "0" or "2" disables both appeals,
                                    // whatever its type, and the loop stops at the first such
                                    // record because more matches cannot change the result. Status
                                    // "3" is not checked here; setView handles it for certificates
                                    // only.
                                    for (AppealExplainVo vo : appealExplainVoList) {
                                        if ("0".equals(vo.appealStatus) || "2".equals(vo.appealStatus)) {
                                            canAccountAppeal = false;
                                            canCertificateAppeal = false;
                                            break;
                                        }
                                    }
                                }

                                setView();

                            } else {
                                showToast("当前网络错误，请稍后重试");
                            }

                        } else {
                            showToast("当前网络错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        showErrorView();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findView; each created instance registers once and
        // unregisters here.
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAppealExplain();
        }
    };
}
