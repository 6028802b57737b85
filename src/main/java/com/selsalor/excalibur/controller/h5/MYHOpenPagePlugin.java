/*
 * Receives named actions from the web page through Cordova and turns each into an Android side
 * effect: opening a native screen, broadcasting a colour change or a loading-hidden signal, or
 * showing and hiding a loading dialog. The show and hide actions share one dialog field, and both
 * touch it only on the UI thread. Actions without their own return end in the error callback and a
 * false result.
 */
package com.selsalor.excalibur.controller.h5;

import android.content.Intent;

import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.view.ui.activity.friends.LSeaRecordFActivity;
import com.selsalor.excalibur.view.ui.activity.indicators.LSeaRecordIActivity;
import com.selsalor.excalibur.view.ui.activity.medicalrecords.LSeaAddMActivity;
import com.selsalor.excalibur.view.ui.activity.problem.LSeaProblemBackActivity;
import com.selsalor.excalibur.view.ui.activity.symptoms.LSeaRecordSActivity;
import com.selsalor.excalibur.view.ui.dialog.LSeaLoadingDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MYHOpenPagePlugin extends CordovaPlugin {
    /**
     * Holds the dialog from the most recent show action, so that a later hide can dismiss it; it
     * stays null until the first show runs.
     */
    private LSeaLoadingDialog dialog = null;

    @Override
    public boolean execute(String action, JSONArray rawArgs, CallbackContext callbackContext) throws JSONException {

        // Each page action builds an explicit intent for the Cordova host activity, starts it,
        // reports success and returns true so Cordova treats the action as handled.
        if ("medicalRecords".equals(action)) {
            Intent intent = new Intent(cordova.getActivity(), LSeaAddMActivity.class);
            cordova.getActivity().startActivity(intent);
            callbackContext.success("success");
            return true;
        } else if ("symptoms".equals(action)) {
            Intent intent = new Intent(cordova.getActivity(), LSeaRecordSActivity.class);
            cordova.getActivity().startActivity(intent);
            callbackContext.success("success");
            return true;
        } else if ("friends".equals(action)) {
            Intent intent = new Intent(cordova.getActivity(), LSeaRecordFActivity.class);
            cordova.getActivity().startActivity(intent);
            callbackContext.success("success");
            return true;
        } else if ("indicators".equals(action)) {
            Intent intent = new Intent(cordova.getActivity(), LSeaRecordIActivity.class);
            cordova.getActivity().startActivity(intent);
            callbackContext.success("success");
            return true;
        } else if ("feedback".equals(action)) {
            // Starts the feedback screen, but with no return here control reaches the error
            // callback at the end and the method returns false.
            Intent mIntent = new Intent(cordova.getActivity(), LSeaProblemBackActivity.class);
            cordova.getActivity().startActivity(mIntent);
        } else if ("changeColor".equals(action)) {
//            修改颜色
            LSeaLogUtils.e("h5传过来的颜色==" + rawArgs.optString(0));
            // With no argument the broadcast carries the fixed default colour; otherwise the first
            // argument is sent as given.
            if (rawArgs.length() == 0) {
                Intent intent = new Intent("com.selsalor.saber.chagecolor");
                intent.putExtra("color", "#35b46f");
                cordova.getActivity().sendBroadcast(intent);
            } else {
                Intent intent = new Intent("com.selsalor.saber.chagecolor");
                intent.putExtra("color", rawArgs.getString(0));
                cordova.getActivity().sendBroadcast(intent);
            }
            callbackContext.success("success");
            return true;

        } else if ("LodingShow".equals(action)) {
//            显示加载框
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is made on every show, replacing the reference, so a later hide
                    // dismisses only this latest one.
                    dialog = new LSeaLoadingDialog(cordova.getActivity());
                    dialog.show();
                }
            });
            callbackContext.success("success");
            return true;
        } else if ("LodingHidden".equals(action)) {
//            隐藏加载框
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A hide that arrives before any show finds null and does nothing.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            callbackContext.success("success");
            return true;
        } else if ("HomeLodingShow".equals(action)) {
            // Reports success but does not return, so it also reaches the error callback and the
            // false result below.
            callbackContext.success("success");
        } else if ("HomeLodingHidden".equals(action)) {
            LSeaLogUtils.e("首页面加载完毕显示h5页面");
            Intent intent = new Intent("com.selsalor.saber.hiddenloading");
            cordova.getActivity().sendBroadcast(intent);
            callbackContext.success("success");
        }
        // Any other action name reaches this point, and the false result tells Cordova the action
        // was not handled.
        callbackContext.error("error");
        return false;
    }

}
