/*
 * Signs the user in from the stored SDK parameters, then shows their identity verification status,
 * with entries into verification and the friends list. signIn exchanges the encrypted SDK vo for
 * ACL and user data, stores both in LseaOftenData, sets signedIn and shows the menu. After that,
 * loadAuthStatus runs again on each resume. Every request goes through run, which keeps one task
 * at a time, shows the loading dialog, unwraps the data object and hands it to a Done callback.
 */
package com.selsalor.excalibur.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.model.sdk.LSeaAclVo;
import com.selsalor.excalibur.model.sdk.LSeaSdkVo;
import com.selsalor.excalibur.model.user.LSeaUserVo;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;

/**
 * 健康服务首页（由 App 首页进入，进入前 LSeaRequestClient.setParameter 已放好用户参数）：
 * 用用户参数换取访问凭证（token 接口，data 为用 SDK secret 加密的参数），再查实名认证状态；
 * 未认证或认证失败时进入实名认证（失败时带上次的资料），亲友授权进入亲友列表
 */
public class LSeaHealthActivity extends LSeaActionBarActivity {

    private TextView tv_status, tv_certification, tv_friends, tv_retry;
    private LSeaLocalDataTask task;
    /**
     * Stays false until the token response succeeds. It decides whether onResume reloads the
     * status and whether a failure replaces the status text.
     */
    private boolean signedIn = false;
    /**
     * Holds -1 until the first status response is read, and then the last status received; taps on
     * the verification entry branch on it.
     */
    private int fgIdtstatus = -1;

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("健康服务");
        setContentView(R.layout.activity_lsea_health);
    }

    @Override
    protected void findViews() {
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_certification = (TextView) findViewById(R.id.tv_certification);
        tv_friends = (TextView) findViewById(R.id.tv_friends);
        tv_retry = (TextView) findViewById(R.id.tv_retry);
    }

    @Override
    protected void logicData() {
        signIn();
    }

    @Override
    protected void addListener() {
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        tv_certification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works from the status of the last loadAuthStatus; only the failed case needs
                // another request before it opens the page.
                if (fgIdtstatus == LSeaConstants.PROCESS) {
                    showToast("实名认证审核中");
                } else if (fgIdtstatus == LSeaConstants.WIN) {
                    showToast("您已通过实名认证");
                } else if (fgIdtstatus == LSeaConstants.LOSE) {
                    openFailedCertification();
                } else {
                    openActivity(LSeaCertificationActivity.class);
                }
            }
        });
        tv_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LSeaRecordFActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes right after onCreate, while sign-in may still be running, so
        // the flag skips it. Later resumes, such as coming back from verification, refresh the
        // status.
        if (signedIn) {
            loadAuthStatus();
        }
    }

    private void showMenu(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        tv_certification.setVisibility(visibility);
        tv_friends.setVisibility(visibility);
        // The retry entry is always the opposite of the menu, so the page shows either the menu or
        // a way to sign in again.
        tv_retry.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** 用 SDK 参数换取访问凭证和用户信息 */
    private void signIn() {
        LSeaSdkVo sdkVo = LseaOftenData.getInstance().getlSeaSdkVo();
        if (sdkVo == null) {
            tv_status.setText("缺少用户信息");
            showMenu(false);
            return;
        }
        // The SDK vo is encrypted with its own secret and passed through getEncode, because it is
        // appended directly after the getToken url.
        String data = LSeaDataUtils.getEncode(LSeaDataUtils.getEncrypt(JSON.toJSONString(sdkVo), sdkVo.secret));
        run("get", LSeaNetUrl.getInstance().getToken(sdkVo.userid) + data + "&appKey=" + sdkVo.appKey, null, new Done() {
            @Override
            public void ok(JSONObject data) {
                // The same data object is read twice, once as the ACL vo and once as the user vo;
                // later requests and pages read both from LseaOftenData.
                LseaOftenData.getInstance().setLSeaAclVo(data.toJavaObject(LSeaAclVo.class));
                LseaOftenData.getInstance().setUserVo(data.toJavaObject(LSeaUserVo.class));
                signedIn = true;
                showMenu(true);
                // Starting the status request here replaces the finished token task in the shared
                // task field.
                loadAuthStatus();
            }
        });
    }

    /** 查实名认证状态 */
    private void loadAuthStatus() {
        run("get", LSeaNetUrl.getInstance().getAuthoIn(), null, new Done() {
            @Override
            public void ok(JSONObject data) {
                // getIntValue gives 0 when the field is missing.
                fgIdtstatus = data.getIntValue("fgIdtstatus");
                if (fgIdtstatus == LSeaConstants.PROCESS) {
                    tv_status.setText("实名认证审核中");
                } else if (fgIdtstatus == LSeaConstants.WIN) {
                    tv_status.setText("已实名认证");
                } else if (fgIdtstatus == LSeaConstants.LOSE) {
                    tv_status.setText("实名认证未通过");
                } else {
                    tv_status.setText("未实名认证");
                }
            }
        });
    }

    /** 认证失败：取上次的资料，带着进入实名认证 */
    private void openFailedCertification() {
        // signIn sets the user vo before showMenu(true) makes this entry visible, so idUsr is
        // there once sign-in has succeeded.
        run("get", LSeaNetUrl.getInstance().getFailureInfo(LseaOftenData.getInstance().getUserVo().idUsr), null, new Done() {
            @Override
            public void ok(JSONObject data) {
                Bundle bundle = new Bundle();
                // The whole data object is passed along as a JSON string under failInfo.
                bundle.putString("failInfo", data.toJSONString());
                openActivity(LSeaCertificationActivity.class, bundle);
            }
        });
    }

    /**
     * Receives the data object of a successful response.
     */
    private interface Done {
        void ok(JSONObject data);
    }

    private void run(String mark, String url, String body, final Done done) {
        // One task field serves every request, so starting any request cancels the one before it.
        LSeaAsyncTaskUtils.cancelTask(task);
        task = new LSeaLocalDataTask(mark, new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                dimessLoading();
                JSONObject data = JSON.parseObject(json).getJSONObject("data");
                // A response without a data object only shows a toast, and done is not called.
                if (data == null) {
                    showToast("数据解析失败");
                    return;
                }
                done.ok(data);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);
                // Before sign-in, the error also goes into the status text and the retry entry
                // appears. After sign-in, a failure only shows a toast and leaves the menu as it
                // was.
                if (!signedIn) {
                    tv_status.setText(strMsg);
                    showMenu(false);
                }
            }
        });
        task.execute(url, body);
    }

    @Override
    protected void onDestroy() {
        LSeaAsyncTaskUtils.cancelTask(task);
        super.onDestroy();
    }
}
