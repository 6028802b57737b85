/*
 * Checks the network and the Bluetooth adapter, then fetches the device model list from the server
 * on a background task, saves it and opens a binding dialog with it. The caller builds the object
 * with an OnBlueToothBindMessage listener and then calls one of the onCreate overloads.
 * BluetoothListTask shows a progress dialog while the request runs. Its onPostExecute stores the
 * content JSON under NamingRule.BLUETOOTHTYPE and builds BluetoothBindingDialog with this object
 * as the code listener. Codes from the dialog come back through onBlueToothBindCode and are passed
 * on to the caller.
 */
package com.selverio.bluetoothpic.operation.logic;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.equipment.AppProgressDialog;
import com.selverio.bluetoothpic.equipment.BluetoothBindingDialog;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.http.model.ErrorMessage;
import com.selverio.bluetoothpic.http.model.LoginUser;
import com.selverio.bluetoothpic.http.model.PageList;
import com.selverio.bluetoothpic.http.utils.SystemUtils;
import com.selverio.bluetoothpic.model.BindModel;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.NamingRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Class name : BluetoothBingding
 * description : 蓝牙绑定实现
 */
public class BluetoothBingding implements BluetoothBindingDialog.OnBlueToothBindCode {

    private BluetoothListTask bluetoothListTask;
    private List<BindModel> bindList = new ArrayList<>();
    private int errorTimes = 0;
    /**
     * Receives every code passed on from the dialog; when it is null, codes are dropped and the
     * dialog is not dismissed even on code 0.
     */
    OnBlueToothBindMessage mcallback;
    /**
     * Set only in onPostExecute after a fetch with content; onBlueToothBindCode calls dismiss on
     * it, so it expects that fetch to have finished first.
     */
    BluetoothBindingDialog dialog;
    private Context context;
    /**
     * Handed to the dialog; it stays 0 unless the two-argument onCreate sets it.
     */
    private int bluetoothType;
    private Preference preference;
    /**
     * Created lazily in onPreExecute and reset to null in onPostExecute, so each fetch gets a new
     * instance.
     */
    private AppProgressDialog progressDialog;


    public BluetoothBingding(OnBlueToothBindMessage mcallback) {
        this.mcallback = mcallback;

    }

    /**
     * Returns true when either check passes.
     */
    private boolean isNet() {
        if (SystemUtils.isNetworkAvailable(context) || SystemUtils.isWifiNetWork(context)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBlueToothBindCode(int code, String message) {
        if (mcallback != null) {
            mcallback.onBlueToothBindMessage(code, message);
            // Only code 0 closes the dialog; any other code leaves it open after the caller has
            // been told.
            if (code == 0) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 调用相关
     */
    public interface OnBlueToothBindMessage {
        /**
         * 返回code
         *
         * @param code    是否成功
         * @param message 返回信息
         */
        void onBlueToothBindMessage(int code, String message);
    }

    public void onCreate(Context activity) {
        this.context = activity;
        if (isNet()) {
            BluetoothAdapter mbluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mbluetoothAdapter.isEnabled()) {//判断蓝牙是否打开，未打开则提示
                Toast.makeText(activity, "请开启蓝牙设备", Toast.LENGTH_LONG).show();
                return;
            }
            // The preference is created only on the path that starts the task, because
            // onPostExecute writes to it.
            preference = new Preference(activity);
            bluetoothListTask = new BluetoothListTask();
            bluetoothListTask.execute();
        } else {
            Toast.makeText(activity, "请开启网络连接", Toast.LENGTH_LONG).show();
        }
    }

    public void onCreate(Context activity, int bluetoothType) {
        onCreate(activity);
        // This is set after the task has started, but bluetoothType is read only in onPostExecute.
        // When onCreate is called on the main thread, that runs after this method returns, so the
        // dialog still gets the new value.
        this.bluetoothType = bluetoothType;
    }

    /**
     * 获取设备型号列表并显示绑定对话框
     */
    class BluetoothListTask extends AsyncTask<String, Object, PageList<LoginUser>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new AppProgressDialog(context, "请稍候");
            }
            progressDialog.start();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected PageList<LoginUser> doInBackground(String... arg0) {

            // The request carries an empty LoginUser as its data; onPostExecute reads statue,
            // contentJson and errorJson from the returned PageList.
            PageList<LoginUser> arrayList = new PageList<>();
            arrayList.setData(new LoginUser());
            return HttpApi.getInstance().returnJson2(arrayList, "ecard.sem.device.model.list");
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(PageList<LoginUser> result) {
            if (progressDialog != null) {
                progressDialog.stop();
                progressDialog = null;
            }
            Toast toast;
            // Statue 1 with content opens the dialog. Statue 1 without content shows the server
            // message only when its code is "0". A null result or any other statue shows the
            // generic network error toast.
            if (result != null && result.statue == 1) {
                if (null != result.contentJson) {
                    try {
                        preference.setBluetoothInformation(NamingRule.BLUETOOTHTYPE, result.contentJson);
                        dialog = new BluetoothBindingDialog(context, BluetoothBingding.this, bluetoothType, result.contentJson);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The early return matters because toast is not assigned on this path, so the
                    // show call below must not be reached.
                    return;
                } else {
                    ErrorMessage errorMessage = new Gson().fromJson(result.errorJson,
                            new TypeToken<ErrorMessage>() {
                            }.getType());
                    if (errorMessage != null && errorMessage.getCode().equals("0")) {
                        toast = Toast.makeText(context, errorMessage.getMsg(), Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT);
                    }
                }
            } else {
                toast = Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

}
