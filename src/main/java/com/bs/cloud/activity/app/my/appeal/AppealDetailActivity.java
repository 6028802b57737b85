/*
 * Shows the details of one submitted appeal. It reads an appeal summary and two resubmit flags
 * from the launching Intent, hides every step and action view, then asks the server for the full
 * detail. When a reply with data arrives, setView fills the personal fields and reveals the
 * progress steps, feedback text and cancel-or-resubmit button that match the appeal status. The
 * appeal type from the summary sets the title and whether the account block is shown, and that
 * block's visibility is later reused to tell account appeals from certificate appeals. Cancelling
 * posts a second request and, on success, broadcasts an action and goes back.
 */
package com.bs.cloud.activity.app.my.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.appeal.AppealDetailVo;
import com.bs.cloud.model.my.appeal.AppealExplainVo;
import com.bs.cloud.model.my.appeal.AppealHistoryVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class AppealDetailActivity extends BaseActivity {

    /**
     * 申诉信息区域，用来计算进度条高度
     */
    private LinearLayout ll_message;

    /**
     * 隐藏的账号信息
     */
    private LinearLayout ll_account;

    /**
     * 进度条整体
     */
    private RelativeLayout rl_step;

    /**
     * 第一步进度
     */
    private RelativeLayout rl_step1;

    /**
     * 第二步进度
     */
    private RelativeLayout rl_step2;

    /**
     * 第三步进度
     */
    private RelativeLayout rl_step3;

    /**
     * 联系方式
     */
    private RelativeLayout rl_contact;

    /**
     * 姓名
     */
    private TextView tv_name;

    /**
     * 性别
     */
    private TextView tv_sex;

    /**
     * 证件类型
     */
    private TextView tv_id_type;

    /**
     * 证件号码
     */
    private TextView tv_id_num;

    /**
     * 手机号码
     */
    private TextView tv_phone_num;

    /**
     * 提交时间
     */
    private TextView tv_submit_time;

    /**
     * 提交申诉的文本
     */
    private TextView tv_submit;

    /**
     * 申诉受理时间
     */
    private TextView tv_appeal_accept;

    /**
     * 提交说明文本
     */
    private TextView tv_submit_describe;

    /**
     * 申诉受理文本
     */
    private TextView tv_accept;

    /**
     * 审核时间
     */
    private TextView tv_verifytime;

    /**
     * 拒绝或者已取消
     */
    private TextView tv_deny;

    /**
     * 原来旧的账号
     */
    private TextView tv_phone_num_origin;

    /**
     * 现在的手机号码
     */
    private TextView tv_phone_num_new;

    /**
     * 联系客服
     */
    private Button btn_servant;

    /**
     * 受理的说明文字
     */
    private TextView tv_accept_explain;

    /**
     * 取消或者再次提交申诉
     */
    private Button btn_cancel_or_recommit;

    /**
     * 申诉状态信息
     */
    private AppealHistoryVo appealHistoryVo;

    /**
     * 申诉状态详细信息
     */
    private AppealDetailVo appealDetailVo;

    /**
     * 账号申诉是否可以再次提交
     */
    private boolean ifCanTouchReSub = true;

    /**
     * 证件申诉是否可以再次提交
     */
    private boolean ifCanTouchReSubCer = true;

    /**
     * 申诉说明列表
     */
    private List<AppealExplainVo> appealExplainVoList;

    /**
     * 第一步的圆点
     */
    private ImageView iv_step1;

    /**
     * 第二步的点
     */
    private ImageView iv_step2;

    /**
     * 第三步的点
     */
    private ImageView iv_step3;

    /**
     * 反馈的文字
     */
    private TextView tv_feedback;

    /**
     * 用来计算进度条的
     */
    private int[] messageLocation;

    /**
     * Order matters here: findView must run before initData because initData calls
     * actionBar.setTitle, and initID must run before initData because initData and the later
     * request callback write to the looked-up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_detail);
        findView();
        initID();
        initData();
    }

    /**
     * Binds every view field to its layout id; each cast must match the view class declared in
     * activity_appeal_detail, or a ClassCastException is thrown here.
     */
    private void initID() {
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);

        rl_step = (RelativeLayout) findViewById(R.id.rl_step);
        rl_step1 = (RelativeLayout) findViewById(R.id.rl_step1);
        rl_step2 = (RelativeLayout) findViewById(R.id.rl_step2);
        rl_step3 = (RelativeLayout) findViewById(R.id.rl_step3);
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_id_type = (TextView) findViewById(R.id.tv_id_type);
        tv_id_num = (TextView) findViewById(R.id.tv_id_num);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_appeal_accept = (TextView) findViewById(R.id.tv_appeal_accept);
        tv_submit_describe = (TextView) findViewById(R.id.tv_submit_describe);
        tv_accept = (TextView) findViewById(R.id.tv_accept);
        tv_verifytime = (TextView) findViewById(R.id.tv_verifytime);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_deny = (TextView) findViewById(R.id.tv_deny);
        tv_phone_num_origin = (TextView) findViewById(R.id.tv_phone_num_origin);
        tv_phone_num_new = (TextView) findViewById(R.id.tv_phone_num_new);
        btn_servant = (Button) findViewById(R.id.btn_servant);
        tv_accept_explain = (TextView) findViewById(R.id.tv_accept_explain);
        btn_cancel_or_recommit = (Button) findViewById(R.id.btn_cancel_or_recommit);

        iv_step1 = (ImageView) findViewById(R.id.iv_step1);
        iv_step2 = (ImageView) findViewById(R.id.iv_step2);
        iv_step3 = (ImageView) findViewById(R.id.iv_step3);

    }

    /**
     * Reads the launch extras, starts the detail request, sets the title and account block from
     * the appeal type, and resets every status-specific view to hidden so that only setView
     * reveals them.
     */
    private void initData() {
        // 传递过来的跟申诉相关的参数
        appealHistoryVo = (AppealHistoryVo) getIntent().getSerializableExtra("vo");
        // A missing extra defaults to true, so a caller that omits it allows resubmission;
        // "boolean" governs account appeals and "booleancer" certificate appeals, chosen in
        // setView by whether ll_account is visible.
        ifCanTouchReSub = getIntent().getBooleanExtra("boolean", true);
        ifCanTouchReSubCer = getIntent().getBooleanExtra("booleancer", true);
        // 显示的是申诉详情信息，查看申诉传递过来的申诉id
        getAppealDetailTask(appealHistoryVo.appealId);

        // Two slots because getLocationInWindow in the runnable writes x into index 0 and y into
        // index 1.
        messageLocation = new int[2];

        //判断此次申诉的类型，相应的控件显示和隐藏
        if ("01".equals(appealHistoryVo.appealType)) {
            // Any type other than "01", including null, takes the certificate branch; rl_contact
            // is hidden in both branches.
            actionBar.setTitle("账号申诉");
            // This visibility is the only marker setView and the resubmit listeners use to tell an
            // account appeal from a certificate appeal, so changing it elsewhere changes which
            // resubmit flag and which "type" extra apply.
            ll_account.setVisibility(View.VISIBLE);
            rl_contact.setVisibility(View.GONE);
        } else {
            actionBar.setTitle("证件申诉");
            ll_account.setVisibility(View.GONE);
            rl_contact.setVisibility(View.GONE);
        }
        // Everything tied to a status starts hidden; if no detail ever arrives, the page stays in
        // this state.
        btn_servant.setVisibility(View.GONE);
        btn_cancel_or_recommit.setVisibility(View.GONE);
        tv_submit_describe.setVisibility(View.GONE);
        rl_step1.setVisibility(View.GONE);
        rl_step2.setVisibility(View.GONE);
        rl_step3.setVisibility(View.GONE);
        tv_accept_explain.setVisibility(View.GONE);
        tv_feedback.setVisibility(View.GONE);


    }

    /**
     * Runs only from the detail request's success path with non-null data, so appealDetailVo is
     * set by then. Plain fields are copied first, then one status branch chooses the steps, dots,
     * texts and button.
     */
    private void setView() {

        //控件的简单赋值
        tv_phone_num_origin.setText(appealDetailVo.oldAccountNo);
        tv_phone_num_new.setText(appealDetailVo.newAccountNo);
        tv_name.setText(appealDetailVo.personName);
        // Sex values other than "1" or "2", and certificate types other than "01", leave whatever
        // text the layout already holds.
        if ("1".equals(appealDetailVo.sex)) {
            tv_sex.setText("男");
        } else if ("2".equals(appealDetailVo.sex)) {
            tv_sex.setText("女");
        }
        if ("01".equals(appealDetailVo.certificateType)) {
            tv_id_type.setText("居民身份证");
        }
        tv_id_num.setText(appealDetailVo.certificateNo);
        tv_phone_num.setText(appealDetailVo.contactNo);

        //申诉状态：0-已提交，1-取消申诉，2-申诉受理待审核，3-审核通过
        // 4-审核不通过，可再次提交
        if ("0".equals(appealDetailVo.appealStatus)) {
            //已提交，待受理
            rl_step1.setVisibility(View.VISIBLE);
            // Status "0" shows only step one, highlights its label and offers a red cancel button.
            rl_step2.setVisibility(View.GONE);
            rl_step3.setVisibility(View.GONE);
            tv_submit_time.setText(appealDetailVo.appealTime);
            // The label of the current step is highlighted with money_color: the submit label
            // here, the accept label for status "2".
            tv_submit.setTextColor(getResources().getColor(R.color.money_color));//金额颜色
            tv_submit_describe.setVisibility(View.VISIBLE);
            btn_cancel_or_recommit.setBackgroundResource(R.drawable.red_select_bg);
            btn_cancel_or_recommit.setText("取消");
            btn_cancel_or_recommit.setVisibility(View.VISIBLE);
            // setOnClickListener replaces any earlier listener; cancelTask sends
            // appealDetailVo.appealId.
            btn_cancel_or_recommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelTask();
                }
            });
        } else if ("2".equals(appealDetailVo.appealStatus)) {
            //审核受理
            rl_step1.setVisibility(View.VISIBLE);
            // Status "2" shows steps one and two and turns the step one dot green to mark it done;
            // the step two dot keeps its layout drawable.
            rl_step2.setVisibility(View.VISIBLE);
            rl_step3.setVisibility(View.GONE);
            tv_accept_explain.setVisibility(View.VISIBLE);
            tv_submit_time.setText(appealDetailVo.appealTime);
            tv_appeal_accept.setText(appealDetailVo.acceptTime);
            tv_accept.setTextColor(getResources().getColor(R.color.money_color));//金额颜色
            iv_step1.setImageResource(R.drawable.green_oval_colorprimary); //绿色
            btn_cancel_or_recommit.setBackgroundResource(R.drawable.red_select_bg);
            btn_cancel_or_recommit.setText("取消");
            btn_cancel_or_recommit.setVisibility(View.VISIBLE);
            btn_cancel_or_recommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelTask();
                }
            });
        } else if ("1".equals(appealDetailVo.appealStatus)) {
            //取消申诉，可再次申诉
            rl_step1.setVisibility(View.VISIBLE);
            // For status "1" step three carries the cancellation notice; step two appears only
            // when acceptTime is non-empty (checked below), so an appeal cancelled before
            // acceptance goes straight from step one to step three.
            rl_step2.setVisibility(View.GONE);
            rl_step3.setVisibility(View.VISIBLE);
            tv_submit_time.setText(appealDetailVo.appealTime);
            tv_appeal_accept.setText(appealDetailVo.acceptTime);

            //取消申诉时不显示审核时间
            tv_verifytime.setVisibility(View.GONE);
            tv_feedback.setText("您已取消申诉, 如有需要, 请重新提交");
            tv_feedback.setVisibility(View.VISIBLE);

            iv_step1.setImageResource(R.drawable.green_oval_colorprimary); //绿色
            iv_step3.setImageResource(R.drawable.orange_solid_oval); //橙色
            tv_deny.setText("已取消");
            if (!TextUtils.isEmpty(appealDetailVo.acceptTime)) {
                tv_appeal_accept.setText(appealDetailVo.acceptTime);
                rl_step2.setVisibility(View.VISIBLE);
                iv_step2.setImageResource(R.drawable.green_oval_colorprimary);
            }

            // Picks the flag by appeal kind: an account appeal with ifCanTouchReSub false fails
            // the first test and, because ll_account is visible, also the second, so the button is
            // hidden; a certificate appeal with ifCanTouchReSubCer true passes the second test and
            // shows it.
            if (ll_account.getVisibility() == View.VISIBLE && ifCanTouchReSub) {
                //表示可以再次提交申诉
                btn_cancel_or_recommit.setVisibility(View.VISIBLE);
            } else if (ll_account.getVisibility() != View.VISIBLE && ifCanTouchReSubCer) {
                btn_cancel_or_recommit.setVisibility(View.VISIBLE);

            } else {
                btn_cancel_or_recommit.setVisibility(View.GONE);
            }

            //点击事件
            btn_cancel_or_recommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the resubmit screen with the whole detail under "appealdetail" and
                    // "type" set to "account" or "certificate" from the same ll_account test.
                    Intent intent = new Intent(AppealDetailActivity.this, AppealAccountCertificateActivity.class);
                    intent.putExtra("appealdetail", appealDetailVo);
                    if (ll_account.getVisibility() == View.VISIBLE) {
                        intent.putExtra("type", "account");
                    } else {
                        intent.putExtra("type", "certificate");
                    }
                    startActivity(intent);
                }
            });

        } else if ("4".equals(appealDetailVo.appealStatus)) {
            //审核不通过
            rl_step1.setVisibility(View.VISIBLE);
            // Status "4" (rejected) shows all three steps: the first two dots green as completed,
            // the third orange for the rejected outcome.
            rl_step2.setVisibility(View.VISIBLE);
            rl_step3.setVisibility(View.VISIBLE);
            iv_step1.setImageResource(R.drawable.green_oval_colorprimary); //绿色
            iv_step2.setImageResource(R.drawable.green_oval_colorprimary); //绿色
            iv_step3.setImageResource(R.drawable.orange_solid_oval); //橙色

            tv_submit_time.setText(appealDetailVo.appealTime);
            tv_appeal_accept.setText(appealDetailVo.acceptTime);
            tv_verifytime.setText(appealDetailVo.verifyTime);

            // A null or empty verifyDesc falls back to "其他", so the three-line message below
            // always names a reason.
            String reason = TextUtils.isEmpty(appealDetailVo.verifyDesc) ? "其他" : appealDetailVo.verifyDesc;

            tv_feedback.setText("您的申诉审核不通过。" + "\n" + "原因：" + reason + "\n" +
                    "请重新提交审核");
            tv_feedback.setVisibility(View.VISIBLE);
            btn_servant.setVisibility(View.GONE);


            iv_step1.setImageResource(R.drawable.green_oval_colorprimary); //绿色
            iv_step2.setImageResource(R.drawable.green_oval_colorprimary); // 绿色

            //判断再次是否可以提交
            if (ll_account.getVisibility() == View.VISIBLE && ifCanTouchReSub) {
                //表示可以再次提交申诉
                btn_cancel_or_recommit.setVisibility(View.VISIBLE);
            } else if (ll_account.getVisibility() != View.VISIBLE && ifCanTouchReSubCer) {
                // Same flag choice as the cancelled case: certificate appeals depend on
                // ifCanTouchReSubCer, account appeals on ifCanTouchReSub.
                btn_cancel_or_recommit.setVisibility(View.VISIBLE);
            } else {
                btn_cancel_or_recommit.setVisibility(View.GONE);
            }

            // Resubmitting a rejected appeal launches the same screen with the same extras as
            // resubmitting a cancelled one.
            btn_cancel_or_recommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppealDetailActivity.this, AppealAccountCertificateActivity.class);
                    intent.putExtra("appealdetail",appealDetailVo);
                    if (ll_account.getVisibility() == View.VISIBLE) {
                        intent.putExtra("type", "account");
                    } else {
                        intent.putExtra("type", "certificate");
                    }
                    startActivity(intent);
                }
            });
        } else if ("3".equals(appealDetailVo.appealStatus)) {
            // Status "3" (approved) shows all three steps with their times and sets no button
            // listener, so the button stays hidden from initData.
            rl_step1.setVisibility(View.VISIBLE);
            rl_step2.setVisibility(View.VISIBLE);
            rl_step3.setVisibility(View.VISIBLE);
            tv_submit_time.setText(appealDetailVo.appealTime);
            tv_appeal_accept.setText(appealDetailVo.acceptTime);
            tv_verifytime.setText(appealDetailVo.verifyTime);
            tv_deny.setText("审核已通过");
            // The wording is chosen by the appeal type from the launching Intent's summary, not by
            // a field of the detail reply.
            if ("01".equals(appealHistoryVo.appealType)) {
                tv_feedback.setText("您的申诉已经审核通过，请使用新登录账号登录");
            } else {
                tv_feedback.setText("您的申诉已经审核通过，已更改为新证件号码");
            }
            tv_feedback.setVisibility(View.VISIBLE);

            iv_step1.setImageResource(R.drawable.green_oval_colorprimary); //绿色
            iv_step2.setImageResource(R.drawable.green_oval_colorprimary); // 绿色
            iv_step3.setImageResource(R.drawable.orange_solid_oval); //橙色

        } else {
            // Any other status, including null, hides the whole progress area while the personal
            // fields above stay filled.
            rl_step.setVisibility(View.GONE);
        }


    }

    /**
     * 初始化标题栏的返回按钮
     */
    @Override
    public void findView() {
        // findActionBar must run first so actionBar is set before setBackAction here and setTitle
        // in initData. The back action shows the btn_back drawable and calls back() when tapped.
        findActionBar();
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
     * 申诉详情
     *
     * @param appealId 申诉信息id
     */
    private void getAppealDetailTask(String appealId) {
        // The loading dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            showLoadingDialog();
        }

        // The headers select the service and method behind the shared "*.jsonRequest" endpoint and
        // carry the access token; the body is a list whose only element is the appeal id.
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.appealService");
        headerMap.put("X-Service-Method", "getUserAppealDetail");
        headerMap.put("X-Access-Token", application.getAccessToken());

        List<String> vs = new ArrayList<>();
        vs.add(appealId);

        // The reply is parsed as AppealDetailVo and handed to the listener below.
        NetClient.post(this, "*.jsonRequest", headerMap, vs, AppealDetailVo.class, new NetClient.Listener<AppealDetailVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<AppealDetailVo> result) {
                dismissLoadingDialog();
                // Three outcomes: a null or unsuccessful result gives the network toast; success
                // without data gives the no-information toast and leaves every status view hidden;
                // success with data stores it and calls setView.
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.data != null) {
                            appealDetailVo = result.data;
                            setView();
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
            public void onFaile(Throwable throwable) {
                // On a transport failure the dialog is dismissed and the error view shown; setView
                // is not called, so the status views stay hidden.
                dismissLoadingDialog();
                showErrorView();
            }
        });
    }

    /**
     * 取消申诉请求
     */
    private void cancelTask() {
        // Same service as the detail request but method deleteAppealInfo. It reads
        // appealDetailVo.appealId, which is set by the time this runs because only setView
        // attaches the cancel listener.
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.appealService");
        headerMap.put("X-Service-Method", "deleteAppealInfo");
        headerMap.put("X-Access-Token", application.getAccessToken());

        List<String> vs = new ArrayList<>();
        vs.add(appealDetailVo.appealId);

        NetClient.post(this, "*.jsonRequest", headerMap, vs, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        showToast("取消申诉成功");
                        // Sends a broadcast with action "action_appeal_cancel_success" so any
                        // receiver registered for it can react, then leaves this screen with
                        // back().
                        Intent intent = new Intent("action_appeal_cancel_success");
                        sendBroadcast(intent);
                        back();
                    } else {
                        showToast("取消申诉失败");
                    }
                } else {
                    showToast("当前网络错误，请稍后重试");
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // A failed cancel only shows the error view; the appeal state shown on the page is
                // not changed.
                showErrorView();
            }
        });
    }

    /**
     * 根据信息区域的位置计算进度条高度，当前未使用
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Sizes rl_step to fill the screen below the message area: height = screen height −
            // ll_message height − ll_message top y. For example, a 1920-pixel screen with
            // ll_message at y 300 and 600 pixels tall gives rl_step 1020 pixels. getHeight is 0
            // before layout, so this must run after the views are laid out.
            ll_message.getLocationInWindow(messageLocation);
            int height = ll_message.getHeight();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            // The cast requires rl_step's parent to be a LinearLayout; any other parent layout
            // would throw a ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_step.getLayoutParams();
            layoutParams.height = screenHeight - height - messageLocation[1];
            rl_step.setLayoutParams(layoutParams);
        }
    };
}
