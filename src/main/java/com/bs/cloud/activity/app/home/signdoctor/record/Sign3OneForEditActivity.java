/*
 * Reuses Sign3OneActivity's form for editing or renewing a signing, and only replaces how the form
 * is submitted. The submission goes to "signApplySaved" of "cas.signService". On success it shows
 * a toast chosen by isRenew, posts SignDocModifyEvent and closes the screen. The event is what
 * makes RecordListActivity reload its list.
 */
package com.bs.cloud.activity.app.home.signdoctor.record;

import android.support.v4.util.ArrayMap;

import com.bs.cloud.activity.app.home.signdoctor.Sign3OneActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.SignDocModifyEvent;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class Sign3OneForEditActivity extends Sign3OneActivity {


    /**
     * Read from the "isRenew" extra; when absent it defaults to false, which selects the modify
     * wording.
     */
    protected boolean isRenew;

    @Override
    protected void initIntentData() {
        // The base class reads its own intent data first, and the renew flag is added after it.
        super.initIntentData();
        isRenew = getIntent().getBooleanExtra("isRenew", false);
    }

    @Override
    protected void taskSubmit(ArrayMap<String, Object> param) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.signService");
        params.put("X-Service-Method", "signApplySaved");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList bodys = new ArrayList();
        // The form's parameter map is sent as the single body element.
        bodys.add(param);

        NetClient.post(baseActivity, "*.jsonRequest", params, bodys, Integer.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!isRenew)
                        showToast("修改签约成功");
                    else
                        showToast("续签成功");
                    // Posted before finish so that open subscribers, such as the record list,
                    // reload while this screen closes.
                    EventBus.getDefault().post(new SignDocModifyEvent());
                    finish();
                } else {
                    showToast(resultModel.getToast());
                    // A rejected save shows the server's toast and then only dismisses the dialog,
                    // so the screen stays open with the form as entered.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }
}
