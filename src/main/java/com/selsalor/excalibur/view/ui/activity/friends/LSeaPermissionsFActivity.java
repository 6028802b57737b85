/*
 * Shows the state of a relative-access application and lets the user apply. loadViewLayout reads
 * the status from the intent, findViews creates the four status fragments, and logicData builds
 * LSeaApplyVo from the intent extras. logicData then puts the fragment that matches the status
 * into fl_add. Fragment buttons report back through onFragmentItemClick, which calls apply. apply
 * POSTs the encrypted vo and, on success, broadcasts "com.selsalor.saber.refresh" so
 * LSeaModifyFActivity reloads, then finishes.
 */
package com.selsalor.excalibur.view.ui.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.model.friends.LSeaApplyVo;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;
import com.selsalor.excalibur.view.ui.fragment.friends.LSeaApplyFFragment;
import com.selsalor.excalibur.view.ui.fragment.friends.LSeaApplyFailureFFragment;
import com.selsalor.excalibur.view.ui.fragment.friends.LSeaApplySuccessfulFFragment;
import com.selsalor.excalibur.view.ui.fragment.friends.LSeaApplyingFFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 亲友申请页面
 */
public class LSeaPermissionsFActivity extends LSeaActionBarActivity implements BasisFragment.FragmentItemOnClickListener {

    /**
     * Holds the POST task from apply so onDestroy can cancel it.
     */
    private LSeaLocalDataTask task = null;

    private LSeaApplyingFFragment applyingFFragment;
    private LSeaApplyFFragment applyFFragment;
    private LSeaApplySuccessfulFFragment applySuccessfulFFragment;
    private LSeaApplyFailureFFragment applyFailureFFragment;
    /**
     * Built in logicData from the intent's idPernrl, idPern and comTele; apply adds the requester
     * before sending.
     */
    private LSeaApplyVo vo;

    private int fgIdtstatus;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AI_Add_friends"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AI_Add_friends");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        LSeaAsyncTaskUtils.cancelTask(task);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("亲友申请");
        setContentView(R.layout.activity_lsea_permissions_f);
        // Read here so the value is set before logicData calls showStatusFragment. -1 or any code
        // outside 0, 1, 2, 3 and 9 shows no fragment.
        fgIdtstatus = getIntent().getIntExtra("fgIdtstatus", -1);
        LSeaLogUtils.e("fgIdtstatus" + fgIdtstatus);

    }

    @Override
    protected void findViews() {
        applyFFragment = new LSeaApplyFFragment();
        applyingFFragment = new LSeaApplyingFFragment();
        applySuccessfulFFragment = new LSeaApplySuccessfulFFragment();
        applyFailureFFragment = new LSeaApplyFailureFFragment();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void logicData() {
        vo = new LSeaApplyVo();
        vo.idPernrl = getIntent().getStringExtra("idPernrl");
        vo.idPern = getIntent().getStringExtra("idPern");
        vo.comTele = getIntent().getStringExtra("comTele");
        showStatusFragment();
    }

    private void showStatusFragment() {
        // CONFIRM and the cancelled status 3 both show the application form, so a cancelled
        // request can be sent again.
        switch (fgIdtstatus) {
            case LSeaConstants.PROCESS://审核中
                smartFragmentReplace(R.id.fl_add, applyingFFragment);
                break;
            case LSeaConstants.CONFIRM://去申请
                smartFragmentReplace(R.id.fl_add, applyFFragment);
                break;
            case LSeaConstants.WIN://已成功
                smartFragmentReplace(R.id.fl_add, applySuccessfulFFragment);
                break;
            case LSeaConstants.LOSE://已失败
                smartFragmentReplace(R.id.fl_add, applyFailureFFragment);
                break;
            case 3://已取消
                smartFragmentReplace(R.id.fl_add, applyFFragment);
                break;

        }

    }

    @Override
    public void onFragmentItemClick(String tag, View v, Object obj) {
        // Both button ids send the same request; clicks on any other view are ignored.
        if (v.getId() == R.id.tv_apply) {
            apply();
        } else if (v.getId() == R.id.tv_apply_failure) {
            apply();
        }
    }

    private void apply() {
        // The requester is set at send time from the signed-in user.
        vo.idPernReq = LseaOftenData.getInstance().getUserVo().idPern;
        task = new LSeaLocalDataTask("post", new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                showToast("您的申请已发送");
                // Sent before finish so the detail screen reloads and shows the new status when it
                // returns.
                Intent intent = new Intent();  //Itent就是我们要发送的内容
                intent.setAction("com.selsalor.saber.refresh");   //设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
                sendBroadcast(intent);   //发送广播
                finish();
                dimessLoading();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                showToast(strMsg);
                dimessLoading();
            }
        });
        // Unlike modifyData, the encrypted JSON goes into the body without getEncode, and the SDK
        // appKey goes only in the URL.
        String encryptedVo = LSeaDataUtils.getEncrypt(JSON.toJSONString(vo), LseaOftenData.getInstance().getLSeaAclVo().secret);
        String appKey = LseaOftenData.getInstance().getlSeaSdkVo().appKey;

        Map map = new HashMap<String, String>();
        map.put("data", encryptedVo);
        String data = LSeaDataUtils.hashMapToJson((HashMap) map);
        // The URL is the apply endpoint plus "&appKey=", and the body is {"data": encrypted vo}.
        task.execute(LSeaNetUrl.getInstance().getApplyFriends() + "&appKey=" + appKey, data);

    }
}
