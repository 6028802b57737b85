/*
 * Uploads one local file with the activity's access token as a header and hands the server's
 * numeric file id back as a string. It shows the activity's loading dialog and delegates the
 * multipart request to NetClient.uploadHead with NullModel as the data class, so the parser leaves
 * the payload unset. The id is then read straight from the raw response JSON. The dialog is
 * dismissed on both the success path and the failure path.
 */
package com.bs.cloud.net.http;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.Constants;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;

public class FastHttp {
    public interface CallBack<T> {
        void onCall(T t);

        void onFail(String message, int resultCode);
    }

    /**
     * Call on the main thread, because the dialog is shown before the request starts. Within this
     * method failures surface only as toasts or a dismissed dialog, and callBack.onFail is not
     * called.
     */
    public static void uploadFile(final BaseActivity activity, String file, final CallBack<String> callBack) {
        activity.showLoadingDialog();
        android.support.v4.util.ArrayMap<String, String> header = new android.support.v4.util.ArrayMap<>();
        header.put("X-Access-Token", activity.application.getAccessToken());
        NetClient.uploadHead(activity, Constants.HttpApiUrl + "file/upload", file, "file", header,
                NullModel.class, "body", new NetClient.Listener<NullModel>() {

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        activity.dismissLoadingDialog();
                        // result.json is the raw response text that Parser stores, so the id is
                        // taken from it rather than from result.data.
                        if (result.isSuccess()) {
                            JSONObject jo = JSON.parseObject(result.json);
                            // If "body" is missing from a successful response, callBack receives
                            // no call, although the dialog is already closed.
                            if (jo.containsKey("body")) {
                                // A body of 123 becomes "123" for the callback.
                                int fileId = jo.getIntValue("body");
                                AppLogger.d("\nfileId=" + fileId);
                                callBack.onCall(String.valueOf(fileId));
                            }
                        } else {
                            activity.showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onFaile(Throwable t) {
                        activity.dismissLoadingDialog();
                    }
                });
    }
}
