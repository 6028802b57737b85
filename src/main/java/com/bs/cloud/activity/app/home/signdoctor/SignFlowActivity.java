/*
 * Tapping OK fetches the resident list for the signed-in user's mpiId and collects that user's own
 * entries. If any are found, one of three things happens: a pending-review notice, a refusal for
 * users without an ID card number, or SignActivity opened with both the full and the selected
 * lists. allList, selectedList and familyMemberVo are filled by the response handler and read by
 * goSign.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 签约流程
 *
 */
public class SignFlowActivity extends BaseActivity {


    /**
     * Full list from the last successful non-empty response.
     */
    ArrayList<FamilyMemberVo> allList;
    /**
     * Rebuilt on each response. It holds the entries whose mpiId equals the signed-in user's.
     */
    ArrayList<FamilyMemberVo> selectedList;
    TextView tvOk;
    /**
     * The most recent matching entry found by getSelectedList.
     */
    FamilyMemberVo familyMemberVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_flow);
        findView();
        setListener();
    }

    /**
     * 获取数据
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // These two headers choose the remote service and method. The body is a one-element list
        // holding the user's mpiId.
        headers.put("X-Service-Id", "cas.signService");
        headers.put("X-Service-Method", "signedResidentList");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> entityParams = new ArrayList<>();
        entityParams.add(application.getUserInfo().mpiId);

        // The reply is parsed as a list of FamilyMemberVo.
        NetClient.post(baseActivity, "*.jsonRequest", headers, entityParams, FamilyMemberVo.class, new NetClient.Listener<ArrayList<FamilyMemberVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<FamilyMemberVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // An empty result only hides the dialog.
                    if (result.isEmpty()) {
                        // 空数据
                    } else {
                        allList = result.data;
                        getSelectedList(allList);
                        // goSign runs only when the user's own entry was found, so its get(0) has
                        // an element.
                        if (!selectedList.isEmpty()) {
                            goSign(allList);
                        }
                    }
                } else {
                    showToast(result.getToast());
                    // Calls the failure handler, which only hides the dialog.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    private void getSelectedList(ArrayList<FamilyMemberVo> list) {
        // A new list is built each time, so repeated taps do not pile up old entries.
        selectedList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Requires getUserInfo to be non-null here. Every entry with a matching mpiId is
                // kept, so duplicates appear more than once.
                if (application.getUserInfo().mpiId.equals(list.get(i).mpiId)) {
                    familyMemberVo = list.get(i);
                    if (!TextUtils.isEmpty(familyMemberVo.relation)) {//与户主关系
                        // A relation of "0" marks the householder. isLeader is only ever set to
                        // true here, never cleared.
                        if (TextUtils.equals(familyMemberVo.relation, "0")) {//当前登录的是户主
                            familyMemberVo.isLeader = true;
                        }
                    }
                    selectedList.add(familyMemberVo);
                }
            }
        }
    }

    /**
     * 签约提示
     */
    private void goSign(final ArrayList<FamilyMemberVo> list) {
        // Reads the first selected entry; this is reached only when selectedList holds the
        // signed-in user.
        if (selectedList.get(0).signBigState != null && selectedList.get(0).signBigState.equals("1")) {//正在审核状态
            // A signBigState of "1" means review is pending. Null or any other value falls through
            // to the ID check.
            showDialog("提示", "您已提交签约申请，请等待医生审核。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, false);
        } else if (!isIdcard()) {
            // The dialog's button handler does nothing.
            showDialog("该用户暂时无法签约", "目前我们仅支持证件类型为身份证的用户进行签约，如有需要请使用证件申诉功能修改证件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, false);
        } else {
            // SignActivity receives the full list under "allList" and the user's own entries under
            // "selectedList".
            Intent intent = new Intent(baseContext, SignActivity.class);
            intent.putExtra("allList", list);
            intent.putExtra("selectedList", selectedList);
            startActivity(intent);
        }
    }

    //是否是身份证用户
    private boolean isIdcard() {
        UserInfoVo userInfoVo = application.getUserInfo();
        if (userInfoVo == null) {
            // With no user info, the user counts as lacking an ID card and sees the refusal
            // dialog.
            return false;
        }
        //是身份证用户才可签约
        return !TextUtils.isEmpty(userInfoVo.getIdcardStr());
    }

    /**
     * Each tap sends a new request.
     */
    private void setListener() {
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskGetData();
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("家庭医生");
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

        // setListener uses tvOk, so findView must run first, as onCreate does.
        tvOk = (TextView) findViewById(R.id.tvOk);
    }
}
