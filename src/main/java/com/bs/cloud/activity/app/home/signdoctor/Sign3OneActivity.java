/*
 * Collects a district-level and a city-level hospital choice and submits them with a sign-up
 * request. The team and a JSON-encoded parameter map come in through the launching intent. Each
 * hospital row opens Org3OneActivity for a result, and onActivityResult stores the returned
 * OrgBaseVo and shows its name. Submit checks that both hospitals are chosen, writes their ids and
 * names into paramMap and posts it. The "skip" action removes those four keys and posts the same
 * map. On success the incoming intent is redirected to SignSubmitSuccessActivity, two EventBus
 * events are posted and this screen finishes.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.SignDocSuccessEvent;
import com.bs.cloud.model.event.SignDocUpdateEvent;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class Sign3OneActivity extends BaseActivity {
    TextView tvInfo;
    TextView tvKnow;
    TextView tvCommunity;
    TextView tvDistrict;
    LinearLayout layDistrict;
    TextView tvCity;
    LinearLayout layCity;
    TextView tvSubmit;
    /**
     * Both are filled once from the intent. paramMap is shared by submit and skip and is changed
     * in place, so keys written by one attempt stay in it for the next.
     */
    protected TeamVo teamVo;
    protected ArrayMap paramMap;
    /**
     * Request codes that tell onActivityResult which row started the picker, so the result goes to
     * the matching field.
     */
    private static final int REQUEST_DISTRICT = 1;
    private static final int REQUEST_CITY = 2;
    /**
     * These stay null until the picker returns a result, and validate treats null as not yet
     * chosen.
     */
    OrgBaseVo orgDistrict;
    OrgBaseVo orgCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_3one);
        // This must run before findView, because findView reads teamVo.orgFullName to fill the
        // header texts.
        initIntentData();
        findView();
        // Listeners are attached only after findView has assigned the views they use.
        setListener();
    }

    protected void initIntentData() {
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        // The extra is a JSON string, so the values in the map keep whatever types fastjson gives
        // them while parsing.
        paramMap = JSON.parseObject(getIntent().getStringExtra("paramMap"), ArrayMap.class);
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvKnow);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, Sign3OneInfoActivity.class);
                startActivity(intent);
            }
        });

        EffectUtil.addClickEffect(layDistrict);
        layDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, Org3OneActivity.class);
                // The picker gets the team's organisation id plus a level code, "2" here and "3"
                // for the city row, to decide which hospitals to list.
                intent.putExtra("orgId", teamVo.orgId);
                intent.putExtra("regionLevel", "2");//选择区级医院
                startActivityForResult(intent, REQUEST_DISTRICT);
            }
        });
        EffectUtil.addClickEffect(layCity);
        layCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, Org3OneActivity.class);
                intent.putExtra("orgId", teamVo.orgId);
                intent.putExtra("regionLevel", "3");//选择市级医院
                startActivityForResult(intent, REQUEST_CITY);
            }
        });

        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validate fails it has already shown a toast, and paramMap is left
                // untouched.
                if (!validate()) {
                    return;
                }
                //提交
                paramMap.put("districtOrgId", orgDistrict.orgId);
                paramMap.put("districtOrgName", orgDistrict.orgFullName);
                paramMap.put("cityOrgId", orgCity.orgId);
                paramMap.put("cityOrgName", orgCity.orgFullName);
                taskSubmit(paramMap);
            }
        });
    }

    private boolean validate() {
        if (orgDistrict == null) {
            showToast("请先选择区级医院");
            return false;
        }
        if (orgCity == null) {
            showToast("请先选择市级医院");
            return false;
        }
        return true;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择签约医院");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                //跳过
                paramMap.remove("districtOrgId");
                paramMap.remove("districtOrgName");
                paramMap.remove("cityOrgId");
                paramMap.remove("cityOrgName");
                taskSubmit(paramMap);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "跳过";
            }
        });
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvKnow = (TextView) findViewById(R.id.tvKnow);
        tvCommunity = (TextView) findViewById(R.id.tvCommunity);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        layDistrict = (LinearLayout) findViewById(R.id.layDistrict);
        tvCity = (TextView) findViewById(R.id.tvCity);
        layCity = (LinearLayout) findViewById(R.id.layCity);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        tvCommunity.setText(StringUtil.notNull(teamVo.orgFullName));
        String info = StringUtil.notNull(teamVo.orgFullName) + "已开通1+1+1签约模式，请继续完善资料；如果需要咨询家庭医生，可先跳过此步骤";
        tvInfo.setText(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without changing anything, so an earlier choice and its label
        // stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_DISTRICT:
                // A new result replaces any earlier choice for the same level, and its label is
                // updated to match.
                orgDistrict = (OrgBaseVo) data.getSerializableExtra("data");
                tvDistrict.setText(StringUtil.notNull(orgDistrict.orgFullName));
                break;
            case REQUEST_CITY:
                orgCity = (OrgBaseVo) data.getSerializableExtra("data");
                tvCity.setText(StringUtil.notNull(orgCity.orgFullName));
                break;
        }
    }

    protected void taskSubmit(ArrayMap<String, Object> paramMap) {
        // 创建请求头
        final ArrayMap<String, String> headers = new ArrayMap<>();
        // The service and method are named in headers, and the body is a one-element list that
        // wraps the parameter map.
        headers.put("X-Service-Id", "cas.signService");
        headers.put("X-Service-Method", "signApplySaved");
        headers.put("X-Access-Token", application.getAccessToken());
        // 创建请求体
        ArrayList body = new ArrayList<>();
        body.add(paramMap);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    // Reusing the incoming intent carries its original extras over to the success
                    // screen, and teamVo is put in again explicitly.
                    Intent intent = getIntent();
                    intent.setClass(baseContext, SignSubmitSuccessActivity.class);
                    intent.putExtra("teamVo", teamVo);
                    startActivity(intent);
                    // Events are posted before finish so that other screens subscribed on the
                    // default bus can refresh.
                    EventBus.getDefault().post(new SignDocSuccessEvent());
                    EventBus.getDefault().post(new SignDocUpdateEvent());
                    finish();
                } else {
                    showToast(model.getToast());
                    // A server-side rejection goes through the same failure callback as a network
                    // error, after its message is shown.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable response) {
                dismissLoadingDialog();
            }
        });
    }
}
