/*
 * Shows the name and formatted ID number of the selected family member, or of the logged-in user,
 * in read-only fields, and lets the user cancel their real-name verification. onCreate sets the
 * layout, binds the view fields through ButterKnife, wires the action bar and button in findView,
 * and then fills the fields in initData. Tapping tv_next runs cancel. cancel posts a
 * deleteVerifyInfo request to hcn.realNameVerifyService. On a successful, non-empty reply it shows
 * a toast, sends a broadcast and goes back.
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.my.AuthenticationQueryVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class TemplatIngActivity extends BaseActivity {
    TextView tv_next;

    EditText et_name;
    EditText et_idcard;
    private AuthenticationQueryVo vo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templating);
        // Binding must come before findView and initData, because both use tv_next, et_name and
        // et_idcard and would throw a NullPointerException if those were still unset.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("实名认证");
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
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Disabling the fields makes them display-only, so the user cannot edit the identity that
        // is shown.
        et_name.setEnabled(false);
        et_idcard.setEnabled(false);
    }

    private void initData() {
        // vo is null if the starting intent carried no "vo" extra.
        vo= (AuthenticationQueryVo) getIntent().getSerializableExtra("vo");
        // A selected family member takes precedence over the logged-in user's own data.
        if (AppApplication.selectFamilyVo!=null){
            et_idcard.setText(CommonUtil.getCardStr(AppApplication.selectFamilyVo.certificate.certificateNo));
            et_name.setText(AppApplication.selectFamilyVo.personName);
        }else {
            et_idcard.setText(CommonUtil.getCardStr(application.getUserInfo().certificate.certificateNo));
            et_name.setText(application.getUserInfo().personName);
        }

    }

    private void cancel() {

        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "hcn.realNameVerifyService");
        header.put("X-Service-Method", "deleteVerifyInfo");
        header.put("X-Access-Token", application.getAccessToken());
        // The request body is a positional list with one element: the logged-in user's mpiId,
        // which is sent even when a family member is displayed.
        ArrayList<String> params=new ArrayList<>();
        params.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<NullModel> model) {
                if (model.isSuccess()) {
                    // A successful but empty reply does nothing: there is no toast, no broadcast
                    // and no navigation.
                    if (!model.isEmpty()) {
                        showToast("取消成功");
                        Intent intent= new Intent();
                        // Receivers registered for this action are told that the verification
                        // state changed, so they can refresh.
                        intent.setAction("com.bs.cloud.pub.chaoyang.my.auth");
                        sendBroadcast(intent);
                        back();
                    }
                } else {
                    // On a server-side failure, the message text comes from the reply itself.
                    showToast(model.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }
}
