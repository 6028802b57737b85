/*
 * On the upload broadcast, reads all stored user actions and splits them by business parameter
 * into app actions and event actions, turning each one into an upload request. Each group goes
 * through uploadApp to its own service and method, which are named in the request headers. The
 * stored records of a group are deleted only after that group's request succeeds. A group whose
 * request fails stays in the database and is read again on the next broadcast. The two groups
 * upload independently, so one can succeed while the other fails.
 */
package com.dallavan.userActionRecorder.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.logger.RecorderLongLog;
import com.dallavan.userActionRecorder.net.api.UserActionApiService;
import com.dallavan.userActionRecorder.net.base.BaseObserver;
import com.dallavan.userActionRecorder.net.beans.NullResponse;
import com.dallavan.userActionRecorder.net.beans.UploadActionRequest;
import com.dallavan.userActionRecorder.net.init.NetManager;
import com.dallavan.userActionRecorder.sharePref.TPreferencesBase;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (UploadAlarm.INTENT_ACTION.equals(intent.getAction())) {
            final UserActionHelper helper = new UserActionHelper();
            final List<UserAction> appUserActions = helper.getAll();

            if ((appUserActions == null || appUserActions.isEmpty())) {
                Log.d(RecorderLongLog.TAG, "UploadReceiver;userActions null");
            } else {
                ArrayList<UploadActionRequest> appUserActionList = new ArrayList<>();
                // The stored records are kept in lists parallel to the request lists, so exactly
                // the rows that were sent can be deleted after success.
                List<UserAction> appUserActionPutList = new ArrayList<>();

                List<UserAction> eventActionPutList = new ArrayList<>();
                ArrayList<UploadActionRequest> eventActionList = new ArrayList<>();

                // A record whose business parameter matches neither constant lands in no list, so
                // it is neither uploaded nor deleted by this pass.
                for (UserAction userAction : appUserActions) {
                    if (TextUtils.equals(userAction.getBusinessParam(), "BUSINESS_PARAM_APP")) {
                        appUserActionPutList.add(userAction);
                        UploadActionRequest actionRequest = new UploadActionRequest();
                        actionRequest.format(userAction);
                        appUserActionList.add(actionRequest);

                    } else if (TextUtils.equals(userAction.getBusinessParam(), "BUSINESS_PARAM_EVENT")) {
                        eventActionPutList.add(userAction);
                        UploadActionRequest actionRequest = new UploadActionRequest();
                        actionRequest.format(userAction);
                        //不需要发送的参数
                        actionRequest.setBusinessParam(null);
                        actionRequest.setScreenHeight(0);
                        // Unlike app requests, event requests also carry a fixed tenant id in
                        // place of the cleared fields.
                        actionRequest.setTenantId("hcn.chaoyang");
                        eventActionList.add(actionRequest);
                    }
                }

                uploadApp(context,
                        helper,
                        appUserActionPutList,
                        "cas.userActionService",
                        "uploadData",
                        appUserActionList);

                uploadApp(context,
                        helper,
                        eventActionPutList,
                        "cas.functionModelService",
                        "addFunctionModelDetailList",
                        eventActionList);

            }
        }
    }

    /**
     * Sends one group. It returns early when the group is empty, then builds headers naming the
     * target service and method, a product code, and the access token. It posts the requests and,
     * on success, has the helper delete putList, which must hold the stored records behind
     * uploadActionList.
     */
    void uploadApp(Context context,
                   final UserActionHelper helper,
                   final List<UserAction> putList,
                   final String service,
                   final String headMethod,
                   ArrayList<UploadActionRequest> uploadActionList) {

        if (uploadActionList.size() == 0) {
            return;
        }

        //封装头部
        final NetManager netManager = new NetManager(context);
        ArrayMap<String, String> requestHead = new ArrayMap<>();
        requestHead.put("X-Service-Id", service);
        requestHead.put("X-Service-Method", headMethod);
        requestHead.put("B-Product-Code", "hcn.chaoyang.patient_android");
        // The token is read from preferences on every upload, so a token updated between alarms is
        // used on the next one.
        requestHead.put("X-Access-Token", new TPreferencesBase(context.getApplicationContext()).getStringData("accessToken"));

        // The request body is a list with a single element, and that element holds all of this
        // group's requests.
        ArrayList<ArrayList<UploadActionRequest>> arrayLists = new ArrayList<>();
        arrayLists.add(uploadActionList);

        for (UploadActionRequest uploadActionRequest : uploadActionList) {
            Logger.e(headMethod + "用户：" + uploadActionRequest.getUserName());
        }

        // The request runs on the IO scheduler and the callbacks arrive on the main thread, so the
        // deletion in onHandleSuccess runs on the main thread.
        netManager.create(UserActionApiService.class)
                .uploadAction(requestHead, arrayLists)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NullResponse>(context) {
                    @Override
                    protected void onHandleSuccess(NullResponse responses) {
                        Logger.e("请求成功" + headMethod);

                        //上传成功后删除已上传的数据
                        helper.delete(putList);
                    }

                    // Nothing is deleted on error, so the same records are read and sent again on
                    // the next upload broadcast.
                    @Override
                    protected void onHandleError(String code, String msg) {
                    }

                    @Override
                    protected void onHandleSubscribe(Disposable d) {
                    }

                    @Override
                    protected void onHandleComplete() {
                    }
                });
    }
}
