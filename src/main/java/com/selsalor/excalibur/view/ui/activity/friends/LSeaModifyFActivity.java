/*
 * Shows and edits one relative's record. logicData takes the relative's ids and relation from the
 * launching intent, and loadData then fetches the record with a GET task. The reply fills the
 * form, the edit model vo and the verification values that the rl_9 row forwards. The relation row
 * opens a dictionary picker whose answer arrives with request code 4, and the complete button
 * sends vo with a PATCH and finishes with RESULT_OK. A receiver registered in logicData reloads on
 * "com.selsalor.saber.refresh", loadData broadcasts "com.selsalor.saber.listrefresh" when the
 * status has changed, and onDestroy cancels both tasks and unregisters the receiver.
 */
package com.selsalor.excalibur.view.ui.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.model.friends.LSeaModifyInfoVo;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;
import com.selsalor.excalibur.view.ui.activity.sharing.LSeaDictionaryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LSeaModifyFActivity extends LSeaActionBarActivity {
    /**
     * Holds the PATCH task started by modifyData so onDestroy can cancel it.
     */
    private LSeaLocalDataTask task = null;

    private RelativeLayout rl_1, rl_5, rl_6, rl_8, rl_9;
    private TextView tv_1, tv_2, tv_5, tv_6, tv_8, tv_9, tv_complete;
    private EditText et_3, et_4, et_7;
    /**
     * Edit model sent by modifyData. It is created in logicData, so the click listeners and
     * onActivityResult depend on logicData having run first. Its fields come from the intent, from
     * loadData and from the relation picker.
     */
    private LSeaModifyInfoVo vo;
    /**
     * Relative id from the intent. It is forwarded to the verification screens and copied into
     * vo.idPernRl by modifyData.
     */
    private String idPern = "";
    /**
     * Id from the intent that loadData passes to getFriendInfo to pick the record.
     */
    private String idPernrl = "";
    /**
     * idCard and nmPernSect hold values that loadData decrypts from the server reply; they,
     * sdCerttp and des are only forwarded in the rl_9 bundle.
     */
    private String idCard = "";
    private String nmPernSect = "";
    private String sdCerttp = "";
    private String des = "";
    /**
     * Cleared by a request-code-3 result and never set back, so from then on no reload broadcasts
     * the list refresh.
     */
    private boolean refresh = true;
    private LSeaLocalDataTask infoTask = null;

    /**
     * oldFgIdtstatus is the status passed in by the caller (-1 when absent); the other two come
     * from the last successful loadData and are 0 before it.
     */
    private int oldFgIdtstatus,fgIdtstatus,fgIdtusr;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AI_Modify_friends"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AI_Modify_friends");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A code-3 result reloads the record without telling the list to refresh.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            refresh = false;
            loadData();
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            LSeaLogUtils.e("cd=" + data.getStringExtra("cd") + " nm=" + data.getStringExtra("nm"));
            // The picker's code and name go into vo so the next modifyData sends the new relation;
            // loadData never overwrites them.
            vo.sdPernlkrole = data.getStringExtra("cd");
            vo.nmPernlkrole = data.getStringExtra("nm");
            tv_8.setText(data.getStringExtra("nm"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("亲友信息");
        setContentView(R.layout.activity_lsea_modify_f);
    }

    @Override
    protected void findViews() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_5 = (RelativeLayout) findViewById(R.id.rl_5);
        rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
        rl_8 = (RelativeLayout) findViewById(R.id.rl_8);
        rl_9 = (RelativeLayout) findViewById(R.id.rl_9);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        tv_8 = (TextView) findViewById(R.id.tv_8);
        tv_9 = (TextView) findViewById(R.id.tv_9);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        et_7 = (EditText) findViewById(R.id.et_7);
        et_3 = (EditText) findViewById(R.id.et_3);
        et_4 = (EditText) findViewById(R.id.et_4);
    }

    @Override
    protected void addListener() {
        // Passes the current code as "key", and TYPE_RELATION tells the dictionary which list to
        // show. The reply comes back through onActivityResult with request code 4.
        rl_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", LSeaDictionaryActivity.TYPE_RELATION);
                bundle.putString("key", vo.sdPernlkrole);
                openActivityForResult(LSeaDictionaryActivity.class, 4, bundle);
            }
        });

        rl_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Values come from the last loadData; if the row is tapped before the reply
                // arrives they are 0 or empty.
                bundle.putInt("fgIdtstatus",fgIdtstatus);
                bundle.putString("sdCerttp", sdCerttp);
                bundle.putString("nmPernSect", nmPernSect);
                bundle.putString("idCard", idCard);
                bundle.putString("idPernrl", idPernrl);
                bundle.putString("idPern", idPern);
                bundle.putString("comTele", vo.comTele);
                // With fgIdtusr 0 every listed status opens LSeaAuthFActivity, except LOSE, which
                // opens LSeaFailureFActivity with des. With fgIdtusr 1 all five open
                // LSeaPermissionsFActivity. Any other flag or status does nothing.
                if (fgIdtusr == 0) {
                    if (fgIdtstatus == LSeaConstants.CONFIRM) {
                        openActivity(LSeaAuthFActivity.class, bundle);
                    } else if (LSeaConstants.PROCESS == fgIdtstatus) {
                        openActivity(LSeaAuthFActivity.class, bundle);
                    } else if (LSeaConstants.WIN == fgIdtstatus) {
                        openActivity(LSeaAuthFActivity.class, bundle);
                    } else if (LSeaConstants.LOSE == fgIdtstatus) {
                        bundle.putString("des", des);
                        openActivity(LSeaFailureFActivity.class, bundle);
                    } else if (3 == fgIdtstatus) {
                        openActivity(LSeaAuthFActivity.class, bundle);
                    }
                } else if (1 == fgIdtusr) {
                    if (fgIdtstatus == LSeaConstants.CONFIRM) {
                        openActivity(LSeaPermissionsFActivity.class, bundle);
                    } else if (LSeaConstants.PROCESS == fgIdtstatus) {
                        openActivity(LSeaPermissionsFActivity.class, bundle);
                    } else if (LSeaConstants.WIN == fgIdtstatus) {
                        openActivity(LSeaPermissionsFActivity.class, bundle);
                    } else if (LSeaConstants.LOSE == fgIdtstatus) {
                        openActivity(LSeaPermissionsFActivity.class, bundle);
                    } else if (3 == fgIdtstatus) {
                        openActivity(LSeaPermissionsFActivity.class, bundle);
                    }
                }
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyData();
            }
        });


    }

    @Override
    protected void logicData() {
        // -1 marks a missing extra and turns off the list broadcast in loadData.
        oldFgIdtstatus=getIntent().getIntExtra("fgIdtstatus",-1);//之前的认证状态
        vo = new LSeaModifyInfoVo();
        idPern = getIntent().getStringExtra("idPern");
        idPernrl = getIntent().getStringExtra("idPernrl");
        vo.sdPernlkrole = getIntent().getStringExtra("sdPernlkrole");
        vo.nmPernlkrole = getIntent().getStringExtra("nmPernlkrole");
        // The relation label comes from the intent, because loadData does not fill tv_8.
        tv_8.setText(vo.nmPernlkrole);
        loadData();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selsalor.saber.refresh");
        // On Android 13 and later the flag RECEIVER_NOT_EXPORTED is used, so broadcasts from other
        // apps are not delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        LSeaAsyncTaskUtils.cancelTask(task);
        LSeaAsyncTaskUtils.cancelTask(infoTask);
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    //广播，匹配action实现
    BroadcastReceiver broadcastReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String mAction = intent.getAction();
                    // LSeaPermissionsFActivity sends this action after a successful apply, which
                    // makes this screen reload the new status.
                    if (mAction.equals("com.selsalor.saber.refresh")) {
                        loadData();
                    }
                }
            };

    /**
     * Builds the PATCH request. The query "data" is the JSON of the current user's idPern,
     * encoded, with the SDK appKey appended. The body is {"data": ...} holding vo as fastjson
     * JSON, encrypted with the ACL secret and then encoded. Nothing is sent while the phone field
     * is blank.
     */
    private void modifyData() {
        Map map = new HashMap<String, String>();
        map.put("idPern", LseaOftenData.getInstance().getUserVo().idPern);
        String url = LSeaNetUrl.getInstance().getModifyInfo() + "&data=" + LSeaDataUtils.getEncode(LSeaDataUtils.hashMapToJson((HashMap) map)) + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
        Map bodyMap = new HashMap<String, String>();
        // vo.idPern is the signed-in user and vo.idPernRl is the relative's id from the intent.
        vo.idPern = LseaOftenData.getInstance().getUserVo().idPern;
        vo.idPernRl = idPern;
        // The reason is cleared on every send.
        vo.reason = "";
        // When the server already had a phone, loadData fills and locks et_7, so this check only
        // stops a user who left an editable field empty.
        if (et_7.getText().toString().trim().equals("")) {
            showToast("请输入手机号");
            return;
        } else {
            vo.comTele = et_7.getText().toString().trim();
        }
        LSeaLogUtils.e(vo.toString());
        bodyMap.put("data", LSeaDataUtils.getEncode(LSeaDataUtils.getEncrypt(JSON.toJSONString(vo), LseaOftenData.getInstance().getLSeaAclVo().secret)));
        String data = LSeaDataUtils.hashMapToJson((HashMap) bodyMap);


        task = new LSeaLocalDataTask("patch", new LSeaNetListener() {
            @Override
            public void onStart() {
                LSeaLogUtils.e("开始");
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                // The result Intent has no extras; RESULT_OK alone signals the change to the
                // caller.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
                dimessLoading();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                LSeaLogUtils.e("错误码：：" + "code=" + errorNo);
                dimessLoading();
                // Error code and message are joined with no separator.
                showToast(errorNo + strMsg);
            }
        });
        task.execute(url, data);
    }

    /**
     * Fetches the record for idPernrl with the ACL appKey in the query "data". Reading a missing
     * key or a non-JSON reply throws, the catch swallows it, and the fields after the failing read
     * keep their old values. The loading view is still dismissed.
     */
    private void loadData() {
        Map map = new HashMap<String, String>();
        map.put("appKey", LseaOftenData.getInstance().getLSeaAclVo().appKey);
        String url = LSeaNetUrl.getInstance().getFriendInfo(idPernrl) + "&data=" + LSeaDataUtils.getEncode(LSeaDataUtils.hashMapToJson((HashMap) map));
        infoTask = new LSeaLocalDataTask("get", new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                    // An empty country falls back to code "01" and the mainland label and leaves
                    // rl_1 enabled. A server country is shown and rl_1 is disabled.
                    if (jsonObject.getString("nmCountry").equals("")) {
                        tv_1.setText("中国大陆");
                        vo.sdCountry = "01";
                        vo.nmCountry = "中国大陆";
                    } else {
                        rl_1.setEnabled(false);
                        tv_1.setText(jsonObject.getString("nmCountry"));
                        vo.sdCountry = jsonObject.getString("sdCountry");
                        vo.nmCountry = jsonObject.getString("nmCountry");
                    }

                    tv_2.setText(jsonObject.getString("nmCerttp"));
                    et_3.setText(jsonObject.getString("idCert"));
                    et_4.setText(jsonObject.getString("nmPern"));
                    tv_5.setText(jsonObject.getString("nmSex"));
                    vo.sdSex = jsonObject.getString("sdSex");
                    vo.nmSex = jsonObject.getString("nmSex");
                    tv_6.setText(jsonObject.getString("bodformate"));
                    vo.bod = jsonObject.getString("bodformate");
                    fgIdtstatus = jsonObject.getInt("fgIdtstatus");
                    // Broadcasts only on the first load path, when the caller gave a status and it
                    // differs. Example: opened with 0 and the server returns 2, so the list is
                    // told to refresh. Opened without the extra (-1), it never is.
                    if (refresh&&fgIdtstatus!=oldFgIdtstatus&&oldFgIdtstatus!=-1) {
                        Intent intent = new Intent();  //Itent就是我们要发送的内容
                        intent.setAction("com.selsalor.saber.listrefresh");   //设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
                        sendBroadcast(intent);   //发送广播
                    }

                    if (fgIdtstatus == LSeaConstants.CONFIRM) {
                        tv_9.setText("去认证");
                    } else if (LSeaConstants.WIN == fgIdtstatus) {
                        tv_9.setText("已认证");
                    } else if (LSeaConstants.PROCESS == fgIdtstatus) {
                        tv_9.setText("认证审核中");
                    } else if (LSeaConstants.LOSE == fgIdtstatus) {
                        tv_9.setText("认证失败");
                        // des is read only for the failed status and is later passed to
                        // LSeaFailureFActivity.
                        des = jsonObject.getString("des");
                    } else if (3 == fgIdtstatus) {
                        tv_9.setText("已取消");
                    }
                    // An empty phone leaves et_7 editable. Otherwise both vo and et_7 get the
                    // decrypted comTeleSect and the field is locked.
                    if(jsonObject.getString("comTele").equals("")){
                        vo.comTele = "";
                        et_7.setEnabled(true);
                    }else{
                        et_7.setEnabled(false);
                        vo.comTele = LSeaDataUtils.getDecrypt(jsonObject.getString("comTeleSect"), LseaOftenData.getInstance().getLSeaAclVo().secret);
                        et_7.setText(LSeaDataUtils.getDecrypt(jsonObject.getString("comTeleSect"), LseaOftenData.getInstance().getLSeaAclVo().secret));
                    }

                    sdCerttp = jsonObject.getString("sdCerttp");
                    fgIdtusr = jsonObject.getInt("fgIdtusr");
                    nmPernSect = LSeaDataUtils.getDecrypt(jsonObject.getString("nmPernSect"), LseaOftenData.getInstance().getLSeaAclVo().secret);
                    idCard = LSeaDataUtils.getDecrypt(jsonObject.getString("idCertSect"), LseaOftenData.getInstance().getLSeaAclVo().secret);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so loading ends even when parsing fails partway.
                dimessLoading();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);

            }
        });
        // A GET carries no body, so null is passed.
        infoTask.execute(url, null);


    }
}
