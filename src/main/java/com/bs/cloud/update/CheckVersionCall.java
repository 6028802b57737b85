/*
 * Asks the version service for the newest release of the patient app, compares it with the
 * installed version name, and shows UpdataDialog when an update applies. The activity is held
 * weakly, and the result callbacks return early once it is gone. Every non-empty result is also
 * saved on the application object.
 */
package com.bs.cloud.update;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.bs.cloud.AppApplication;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.widget.dialog.AlertDialogWithButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CheckVersionCall {

    /**
     * A weak reference, so a pending request does not keep a finished activity alive.
     */
    private WeakReference<BaseActivity> baseActivity;
    String storeDir;

    public CheckVersionCall(Context context, String storeDir) {
        // The context must be a BaseActivity; any other Context type throws ClassCastException
        // here.
        this.baseActivity = new WeakReference<>((BaseActivity) context);
        this.storeDir = storeDir;
    }

    AlertDialogWithButton dialogWithButton;

    public void enqueue(final boolean showPro, final boolean isForce) {
        if (baseActivity.get() == null)
            return;
        // The headers pick the remote service and method; the body is a one-element list holding
        // the app's identifier.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.versionService");
        headers.put("X-Service-Method", "getLatestVersion");
        ArrayList<String> list = new ArrayList<>();
        list.add("hcn.chaoyang.patient_android");
        NetClient.post(baseActivity.get(), "*.jsonRequest", headers, list, UpdateInfo.class, new NetClient.Listener<UpdateInfo>() {
            @Override
            public void onPrepare() {
                // The loading dialog appears only for checks that ask for progress, typically
                // user-started ones.
                if (showPro) {
                    baseActivity.get().showLoadingDialog("版本检测中...");
                }
            }

            @Override
            public void onSuccess(ResultModel<UpdateInfo> result) {
                if (baseActivity.get() == null)
                    return;
                // Dismissed on every response, even if showPro was false and no dialog was shown.
                baseActivity.get().dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // With isForce false any newer version shows the dialog; with isForce true
                        // only a server-marked forced update does. For example, installed 1.2.0
                        // against server 1.10 compares 10 with 2 and needs an update.
                        if (result.data.ifNeedUpdate(AppUtil.getVersionName(baseActivity.get()))) {
                            if (!isForce) {
                                showDialog(result.data);
                            } else if (result.data.isForceUpdate()) {
                                showDialog(result.data);
                            }
                        } else {
                            // The up-to-date toast appears only when progress was shown.
                            if (showPro && baseActivity.get() != null) {
                                baseActivity.get().showToast("已是最新版,无需更新!");
                            }
                        }
                        // The latest info is stored even when no update is needed, so other
                        // screens can read it.
                        AppApplication app = (AppApplication) baseActivity.get().getApplication();
                        app.setNewVersion(result.data);
                    }
                } else {
                    // An unsuccessful result reuses the failure path, which just closes the
                    // loading dialog.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                if (baseActivity.get() == null)
                    return;
                baseActivity.get().dismissLoadingDialog();
            }
        });
    }

    public void showDialog(UpdateInfo versionInfo) {
        if (baseActivity.get() == null)
            return;
        Bundle bundle = new Bundle();
        // "Key1" must match the key UpdataDialog.initView reads the info back from.
        bundle.putSerializable("Key1", versionInfo);
        UpdataDialog.instance(new UpdataDialog(), baseActivity.get(), bundle);
    }


    private void downFile(UpdateInfo versionInfo, String storeDir) {
        if (baseActivity.get() == null)
            return;
        new UpdateTask(baseActivity.get(), storeDir, versionInfo).start();
    }

}
