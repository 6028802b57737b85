/*
 * Lets the user view and change message notification preferences held on a server. onCreate looks
 * up the views and then fetches the stored preferences. On success the record is kept in
 * settingMsgVo, the checkboxes replace the text labels and are set from it, and only then are
 * change listeners attached. Each toggle writes "1" or "0" into the matching field of that shared
 * record. Pressing back sends the whole record to be saved and closes the screen once the server
 * accepts it; if nothing was ever loaded, back simply closes the screen.
 */
package com.bs.cloud.activity.app.my;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.my.SettingMsgVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/** 消息通知设置*/
public class SettingMsgActivity extends BaseActivity {
    /**
     * One checkbox per preference; cb_news is the master switch that gates the other six.
     */
    CheckBox cb_news,cb_system,cb_medical,cb_service,cb_sound,cb_vibrate,cb_doctor;
    /**
     * Text labels in the same rows; a successful load hides them, and setError writes the failure
     * text into them.
     */
    TextView tv_news,tv_medical,tv_system,tv_service,tv_sound,tv_vibrate,tv_doctor;

    /**
     * Shared by all seven checkboxes and told apart by view id. It only writes into settingMsgVo,
     * and it is attached only after the load callback has set that record, so the record is never
     * null here.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.cb_news:
                    // Turning the master off disables and unchecks every child box, and turning it
                    // on re-enables and checks them all, so earlier per-item choices are not
                    // restored. Each child's setChecked fires this same listener when its state
                    // changes, so the child fields follow. For example, unchecking the master
                    // leaves globalSwitch and all six child switches at "0".
                    settingMsgVo.globalSwitch = isChecked?"1":"0";
                    cb_system.setEnabled(isChecked);
                    cb_medical.setEnabled(isChecked);
                    cb_service.setEnabled(isChecked);
                    cb_sound.setEnabled(isChecked);
                    cb_vibrate.setEnabled(isChecked);
                    cb_doctor.setEnabled(isChecked);

                    cb_system.setChecked(isChecked);
                    cb_medical.setChecked(isChecked);
                    cb_service.setChecked(isChecked);
                    cb_sound.setChecked(isChecked);
                    cb_vibrate.setChecked(isChecked);
                    cb_doctor.setChecked(isChecked);
                    break;
                case R.id.cb_system:
                    // Each child case records only its own flag and leaves the other boxes alone.
                    settingMsgVo.systemSwitch = isChecked?"1":"0";
                    break;
                case R.id.cb_medical:
                    settingMsgVo.medicalSwitch = isChecked?"1":"0";
                    break;
                case R.id.cb_service:
                    settingMsgVo.servicePatientSwitch = isChecked?"1":"0";
                    break;
                case R.id.cb_sound:
                    settingMsgVo.soundSwitch = isChecked?"1":"0";
                    break;
                case R.id.cb_vibrate:
                    settingMsgVo.vibrateSwitch = isChecked?"1":"0";
                    break;
                case R.id.cb_doctor:
                    settingMsgVo.familyDoctorSwitch = isChecked?"1":"0";
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingmsg);
        // Views must be looked up before getData, whose callbacks write into them.
        findView();
        getData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("消息通知");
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
                // settingMsgVo stays null until a load succeeds, so pressing back during or after
                // a failed load skips the save and just closes. Otherwise the screen stays open
                // until the save callback finishes it.
                if (settingMsgVo!=null){
                    saveCall();
                }else {
                    SettingMsgActivity.this.finish();
                }
            }
        });

        cb_news = findViewById(R.id.cb_news);
        cb_system = findViewById(R.id.cb_system);
        cb_medical = findViewById(R.id.cb_medical);
        cb_service = findViewById(R.id.cb_service);
        cb_sound = findViewById(R.id.cb_sound);
        cb_vibrate = findViewById(R.id.cb_vibrate);
        cb_doctor = findViewById(R.id.cb_doctor);

        tv_news = findViewById(R.id.tv_news);
        tv_medical = findViewById(R.id.tv_medical);
        tv_system = findViewById(R.id.tv_system);
        tv_service = findViewById(R.id.tv_service);
        tv_sound = findViewById(R.id.tv_sound);
        tv_vibrate = findViewById(R.id.tv_vibrate);
        tv_doctor = findViewById(R.id.tv_doctor);
    }

    /**
     * Copies the loaded record into the checkboxes before attaching the listener. Setting the
     * initial states therefore neither writes back nor applies the master switch's all-on or
     * all-off rule over the stored child values. Any field other than exactly "1", null included,
     * shows as unchecked, and the child boxes are enabled only when globalSwitch is "1".
     */
    void setClick(){
        boolean globalSwitchOn = "1".equals(settingMsgVo.globalSwitch);
        cb_news.setChecked(globalSwitchOn);
        cb_system.setEnabled(globalSwitchOn);
        cb_medical.setEnabled(globalSwitchOn);
        cb_service.setEnabled(globalSwitchOn);
        cb_sound.setEnabled(globalSwitchOn);
        cb_vibrate.setEnabled(globalSwitchOn);
        cb_doctor.setEnabled(globalSwitchOn);
        cb_system.setChecked("1".equals(settingMsgVo.systemSwitch));
        cb_medical.setChecked("1".equals(settingMsgVo.medicalSwitch));
        cb_service.setChecked("1".equals(settingMsgVo.servicePatientSwitch));
        cb_sound.setChecked("1".equals(settingMsgVo.soundSwitch));
        cb_vibrate.setChecked("1".equals(settingMsgVo.vibrateSwitch));
        cb_doctor.setChecked("1".equals(settingMsgVo.familyDoctorSwitch));

        cb_news.setOnCheckedChangeListener(listener);
        cb_system.setOnCheckedChangeListener(listener);
        cb_medical.setOnCheckedChangeListener(listener);
        cb_service.setOnCheckedChangeListener(listener);
        cb_sound.setOnCheckedChangeListener(listener);
        cb_vibrate.setOnCheckedChangeListener(listener);
        cb_doctor.setOnCheckedChangeListener(listener);
    }

    /**
     * The preference record being edited; null until a load succeeds, then shared by the listener,
     * the back action and saveCall.
     */
    public SettingMsgVo settingMsgVo;
    private void getData() {
        // Service and method names travel as headers together with the user's access token; the
        // body is a one-element list holding the product code string.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.userPreferenceService");
        headers.put("X-Service-Method", "getUserPreference");
        headers.put("X-Access-Token",  application.getAccessToken());
        ArrayList<Object> bodys = new ArrayList<>();
        bodys.add("hcn.chaoyang.patient_android");

        NetClient.post(baseActivity, "*.jsonRequest",
                headers,
                bodys, SettingMsgVo.class, new NetClient.Listener<SettingMsgVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<SettingMsgVo> result) {
                        dismissLoadingDialog();
                        // Only a successful result swaps the labels for checkboxes; a failed one
                        // is routed to onFaile, so both failure paths end in setError.
                        if (result.isSuccess()) {
                            cb_news.setVisibility(View.VISIBLE);
                            cb_system.setVisibility(View.VISIBLE);
                            cb_medical.setVisibility(View.VISIBLE);
                            cb_service.setVisibility(View.VISIBLE);
                            cb_sound.setVisibility(View.VISIBLE);
                            cb_vibrate.setVisibility(View.VISIBLE);
                            cb_doctor.setVisibility(View.VISIBLE);

                            tv_news.setVisibility(View.GONE);
                            tv_medical.setVisibility(View.GONE);
                            tv_system.setVisibility(View.GONE);
                            tv_service.setVisibility(View.GONE);
                            tv_sound.setVisibility(View.GONE);
                            tv_vibrate.setVisibility(View.GONE);
                            tv_doctor.setVisibility(View.GONE);

                            // An empty payload is treated as a fresh record rather than an error,
                            // so the screen still becomes editable.
                            if (result.data==null){
                                settingMsgVo = new SettingMsgVo();
                            }else {
                                settingMsgVo = result.data;
                            }
                            setClick();
                        }else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        dismissLoadingDialog();
                        setError();
                    }
                });
    }

    /**
     * Puts the failure text into every label. settingMsgVo stays null, so back will close the
     * screen without saving.
     */
    private void setError(){
        tv_news.setText("加载失败");
        tv_system.setText("加载失败");
        tv_medical.setText("加载失败");
        tv_service.setText("加载失败");
        tv_sound.setText("加载失败");
        tv_vibrate.setText("加载失败");
        tv_doctor.setText("加载失败");
    }

    /**
     * Sends every switch from settingMsgVo, plus the product code, as one map inside the body
     * list. It needs a loaded record, which the back action checks first.
     */
    private void saveCall(){

        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.userPreferenceService");
        headers.put("X-Service-Method", "saveUserPreference");
        headers.put("X-Access-Token",  application.getAccessToken());
        ArrayList<Object> bodys = new ArrayList<>();
        ArrayMap<String, String> bodySettingMsgVo = new ArrayMap<>();

        bodySettingMsgVo.put("productCode","hcn.chaoyang.patient_android");
        bodySettingMsgVo.put("globalSwitch",""+settingMsgVo.globalSwitch);
        bodySettingMsgVo.put("systemSwitch",""+settingMsgVo.systemSwitch);
        bodySettingMsgVo.put("medicalSwitch",""+settingMsgVo.medicalSwitch);
        bodySettingMsgVo.put("servicePatientSwitch",""+settingMsgVo.servicePatientSwitch);
        bodySettingMsgVo.put("soundSwitch",""+settingMsgVo.soundSwitch);
        bodySettingMsgVo.put("vibrateSwitch",""+settingMsgVo.vibrateSwitch);
        bodySettingMsgVo.put("familyDoctorSwitch",""+settingMsgVo.familyDoctorSwitch);
        bodys.add(bodySettingMsgVo);


        NetClient.post(baseActivity, "*.jsonRequest",
                headers,
                bodys, NullModel.class, new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        dismissLoadingDialog();
                        // Only a save the server accepts closes the screen. On rejection the
                        // server's message is shown and the user stays here and can press back
                        // again to retry.
                        if (result.isSuccess()) {
                            finish();
                        }else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        // A network failure only hides the dialog, leaving the screen open with
                        // the edits unsaved.
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
