/*
 * Health-record screen with four tabs: a personal-record tab and three HealthRecordFragment tabs
 * told apart by a "type" argument. At start it looks up the user's resident record through
 * checkIsOpenDocument, only to learn empiId, which the "修改" action passes to HealthDocModifyAct.
 * checkIsOpenDocument is static and needs only a BaseActivity and a callback. It reports its
 * result as one of the DOC_* codes in msg.what.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.fragment.HealthRecordFragment;
import com.bs.cloud.activity.app.home.healthrecord.fragment.UserHealthydocFragment;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.model.HealthDocVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的健康档案：个人档案、门诊记录、住院记录、体检记录四个标签页，右上角"修改"进入档案修改。
 */
public class MyRecordsActivity extends IndicatorFragmentActivity {
    /**
     * checkIsOpenDocument 的结果：0 未建档，1 已建档，2 档案待核实
     */
    public static final int DOC_NONE = 0;
    public static final int DOC_OPENED = 1;
    public static final int DOC_UNVERIFIED = 2;

    /**
     * Null until the lookup answers with a record that has baseinfo; tapping 修改 before then passes
     * null.
     */
    String empiId;

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        // Only msg.obj is read here. msg.what is ignored, and the callback's return value is
        // unused.
        checkIsOpenDocument(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof HealthDocVo && ((HealthDocVo) msg.obj).baseinfo != null) {
                    empiId = ((HealthDocVo) msg.obj).baseinfo.empiId;
                }
                return false;
            }
        });
    }

    @Override
    public void findView() {
        findActionBarWithBack("健康档案");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, HealthDocModifyAct.class);
                intent.putExtra("empiId", empiId);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "修改";
            }
        });
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, "个人档案", UserHealthydocFragment.class));
        // The three record tabs differ only in their "type" argument: 0, 1 and 2 go with the
        // outpatient, inpatient and physical-exam titles.
        tabs.add(new TabInfo(1, "门诊记录", HealthRecordFragment.class, typeArgs(0)));
        tabs.add(new TabInfo(2, "住院记录", HealthRecordFragment.class, typeArgs(1)));
        tabs.add(new TabInfo(3, "体检记录", HealthRecordFragment.class, typeArgs(2)));
        return 0;
    }

    private static Bundle typeArgs(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        return args;
    }

    /**
     * 建档核实：查询当前用户的居民健康档案，回调 msg.what 为 0 未建档、1 已建档、2 待核实（档案核实状态 "0"），
     * msg.obj 为查到的档案。网络失败时不回调。
     */
    public static void checkIsOpenDocument(final BaseActivity activity, final Handler.Callback callback) {
        // The token and the user come from the application object. With no logged-in user, the
        // request body is an empty list.
        AppApplication app = (AppApplication) activity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.phrResidentsService");
        header.put("X-Service-Method", "getPhrResidents");
        header.put("X-Access-Token", app.getAccessToken());
        List<String> bodys = new ArrayList<>();
        UserInfoVo userInfo = app.getUserInfo();
        if (userInfo != null) {
            bodys.add(userInfo.mpiId);
        }
        NetClient.post(activity, "*.jsonRequest", header, bodys, HealthDocVo.class, new NetClient.Listener<HealthDocVo>() {
            @Override
            public void onPrepare() {
                activity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<HealthDocVo> model) {
                activity.dismissLoadingDialog();
                // On a server failure the message is shown and the callback never runs, just as
                // after a network failure.
                if (!model.isSuccess()) {
                    activity.showToast(model.getToast());
                    return;
                }
                // The message is handed straight to the callback rather than sent through a
                // Handler.
                Message msg = Message.obtain();
                msg.obj = model.data;
                // A missing record is checked first, so reading hide never meets a null
                // healthrecord.
                if (model.data == null || model.data.healthrecord == null) {
                    msg.what = DOC_NONE;
                } else if ("0".equals(model.data.healthrecord.hide)) {
                    msg.what = DOC_UNVERIFIED;
                } else {
                    msg.what = DOC_OPENED;
                }
                callback.handleMessage(msg);
            }

            @Override
            public void onFaile(Throwable throwable) {
                activity.dismissLoadingDialog();
            }
        });
    }
}
