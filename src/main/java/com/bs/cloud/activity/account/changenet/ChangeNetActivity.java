/*
 * Lists the environments from NetEnvironmentUtil as radio buttons and saves the chosen one.
 * findView builds one NetRadio per environment, checks the current one and copies the manual
 * environment's address into the edit box. save finds the checked button, stores a typed address
 * when the manual environment is chosen, and records the environment. When initConstans reports
 * success, it pushes the new Constants addresses into the other network clients before finishing.
 */
package com.bs.cloud.activity.account.changenet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NetAddressVo;
import com.bs.cloud.util.NetEnvironmentUtil;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.userActionRecorder.init.RecorderInit;
import com.selsalor.excalibur.controller.sdk.LSeaRequestClient;
import com.selverio.android.common.network.NetworkRequester;

import java.util.ArrayList;

/**
 * 功    能：切换接口环境（调试模式），所选环境与手动填写的地址存入偏好设置，并立即用于之后的请求
 */
public class ChangeNetActivity extends BaseActivity {
    DallavanActionBar actionBar;
    RadioGroup changeItems;
    EditText edit;

    /**
     * Pairs each radio button with its NetAddressVo; save finds the selection through this list,
     * not through the RadioGroup.
     */
    ArrayList<NetRadio> netRadios = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_net);
        ButterKnife.bind(this);
        findView();
    }

    @Override
    public void findView() {
        actionBar.setTitle("切换环境");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                save();
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }
        });

        NetAddressVo cur = NetEnvironmentUtil.getCurEnvironment(baseContext);
        ArrayList<NetAddressVo> list = NetEnvironmentUtil.getNetEnvironments(baseContext);
        if (list != null) {
            for (NetAddressVo vo : list) {
                NetRadio netRadio = new NetRadio();
                netRadio.addressVo = vo;
                netRadio.radioButton = new RadioButton(baseContext);
                // Buttons made in code have no id; a generated one lets the RadioGroup keep a
                // single selection among them.
                netRadio.radioButton.setId(View.generateViewId());
                netRadio.radioButton.setText(vo.getEnvironmentName() + "\n" + vo.getHttpApiUrl());
                changeItems.addView(netRadio.radioButton);
                // When no entry matches the current environment, none is checked, and save refuses
                // until one is picked.
                if (cur != null && TextUtils.equals(cur.getEnvironment(), vo.getEnvironment())) {
                    netRadio.radioButton.setChecked(true);
                }
                if (NetEnvironmentUtil.isManual(vo.getEnvironment())) {
                    // The box shows the manual environment's saved address whether or not that
                    // entry is selected.
                    edit.setText(vo.getHttpApiUrl());
                }
                netRadios.add(netRadio);
            }
        }
    }

    private void save() {
        NetRadio selected = null;
        // The loop keeps the last checked button it finds; the group normally has only one.
        for (NetRadio netRadio : netRadios) {
            if (netRadio.radioButton.isChecked()) {
                selected = netRadio;
            }
        }
        if (selected == null) {
            showToast("请选择环境");
            return;
        }
        String environment = selected.addressVo.getEnvironment();
        if (NetEnvironmentUtil.isManual(environment)) {
            String url = edit.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                edit.requestFocus();
                showToast("请输入接口地址");
                return;
            }
            // Adds a trailing slash so paths can be appended directly: "host:8080" becomes
            // "host:8080/".
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            // Stored before setEnvironment and initConstans so that initConstans can read the new
            // address.
            NetEnvironmentUtil.setManualHttpUrl(baseContext, url);
        }
        NetEnvironmentUtil.setEnvironment(baseContext, environment);
        // The toast and finish below run whether or not initConstans succeeds.
        if (NetEnvironmentUtil.initConstans(baseContext)) {
            // Each client gets its base address reset from the newly written Constants.
            // LSeaRequestClient takes HttpSelsaLorUrl; the others take HttpApiUrl.
            AppContext.setHttpUrl(Constants.HttpApiUrl);
            RecorderInit.getInstance().setNetUrl(Constants.HttpApiUrl);
            LSeaRequestClient.setHealthUrl(Constants.HttpSelsaLorUrl);
            NetworkRequester.setBaseUrl(Constants.HttpApiUrl);
        }
        showToast("已切换至" + selected.addressVo.getEnvironmentName());
        finish();
    }
}
