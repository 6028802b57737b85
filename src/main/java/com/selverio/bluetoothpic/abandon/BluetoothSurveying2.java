/*
 * Finds the phone's bound Bluetooth devices, asks the server which of them are registered devices
 * of the requested measurement type, and opens a connect dialog or a choice dialog. onCreate
 * checks that the adapter is enabled and starts BluetoothListReturns, whose callback
 * onBlueToothListBack collects the device addresses. The first time, these go as a JSON array to
 * "ecard.sem.device.fetch" in BluetoothAddressTask, and the reply is cached in contentJson so
 * later callbacks parse it without a network call. interpretingData keeps the entries whose dvtype
 * equals bluetoothType. Results from both dialogs are passed on unchanged to
 * OnBluetoothSurveyingBack.
 */
package com.selverio.bluetoothpic.abandon;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.DeviceData;
import com.selverio.bluetoothpic.equipment.AppProgressDialog;
import com.selverio.bluetoothpic.equipment.BluetoothChooseSurveryingDialog;
import com.selverio.bluetoothpic.equipment.BluetoothConnectDialog;
import com.selverio.bluetoothpic.equipment.BluetoothListReturns;
import com.selverio.bluetoothpic.http.DallavanNameValuePair;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.http.model.ErrorMessage;
import com.selverio.bluetoothpic.http.model.LoginUser;
import com.selverio.bluetoothpic.http.model.PageList;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSurveying2 implements BluetoothChooseSurveryingDialog.OnBluetoothChooseBack,
        BluetoothConnectDialog.OnBluetoothConnectBack, BluetoothListReturns.OnBlueToothListBack {
    private Context context;
    private OnBluetoothSurveyingBack mcallback;
    private BluetoothListReturns bluetoothListReturns;
    private List<String> bluetoothList;
    private BluetoothConnectDialog bluetoothConnectDialog;//连接主界面
    private BluetoothChooseSurveryingDialog bluetoothChooseSurveryingDialog;
    private ConnectivityBluetoothDialog2 connectivityBluetoothDialog;
    /**
     * Numeric device type, used both for the fallback label in getBluetoothName and, as a string,
     * to match the server's dvtype.
     */
    private int bluetoothType;
    private String connectedDeviceName = "";
    private String connectedDeviceAddress = "";
    private AppProgressDialog progressDialog;
    private List<DeviceData> deviceDatalist = new ArrayList<DeviceData>();
    private List<BluetoothInformationHttp> bluetoothInformationHttplist = new ArrayList<BluetoothInformationHttp>();
    private List<BluetoothInformationHttp> bluetoothInformationHttpEquipmentlist = new ArrayList<BluetoothInformationHttp>();
    /**
     * Server reply cached after the first successful fetch. Empty means the next device list
     * triggers a new request.
     */
    private String contentJson = "";
    int i = 0;

    public BluetoothSurveying2(Context context,
                               OnBluetoothSurveyingBack mcallback, int bluetoothType) {
        this.bluetoothType = bluetoothType;
        this.context = context;
        this.mcallback = mcallback;
        bluetoothListReturns = new BluetoothListReturns(context, this);
        contentJson = "";
    }

    /**
     * Maps types 1 to 10 to Chinese labels, e.g. 4 gives the body-weight label. Any other value
     * yields "".
     */
    private String getBluetoothName(int bluetoothType) {
        String name = "";
        switch (bluetoothType) {
            case 1:
                name = "血压";
                break;
            case 2:
                name = "血糖";
                break;
            case 3:
                name = "血氧";
                break;
            case 4:
                name = "体重";
                break;
            case 5:
                name = "体脂";
                break;
            case 6:
                name = "腰围";
                break;
            case 7:
                name = "身高";
                break;
            case 8:
                name = "心电";
                break;
            case 9:
                name = "计步器";
                break;
            case 10:
                name = "身份证";
                break;
        }

        return name;
    }

    /**
     * A null or empty parse result gives a toast. After filtering, more than one match opens the
     * choice dialog, exactly one opens the connect dialog if it has an address, and none gives a
     * toast. For a single match with no model, the type label from getBluetoothName is used as the
     * device name.
     */
    private void interpretingData(String contentjson) {
        bluetoothInformationHttplist = new Gson().fromJson(contentjson, new TypeToken<List<BluetoothInformationHttp>>() {
        }.getType());
        if (bluetoothInformationHttplist != null && bluetoothInformationHttplist.size() > 0) {
            bluetoothInformationHttpEquipmentlist = new ArrayList<BluetoothInformationHttp>();
            bluetoothInformationHttpEquipmentlist = booleanEquipmentMeny(bluetoothInformationHttplist);
            if (bluetoothInformationHttpEquipmentlist != null) {
                if (bluetoothInformationHttpEquipmentlist.size() > 1) {
                    bluetoothChooseSurveryingDialog = new BluetoothChooseSurveryingDialog(context, this,
                            bluetoothInformationHttpEquipmentlist, bluetoothType);
                    bluetoothChooseSurveryingDialog.show();
                } else if (bluetoothInformationHttpEquipmentlist.size() == 1) {
                    connectedDeviceAddress = bluetoothInformationHttpEquipmentlist.get(0).getDeviceaddress();
                    connectedDeviceName = bluetoothInformationHttpEquipmentlist.get(0).getModel();

                    if (connectedDeviceName == null || "".equals(connectedDeviceName)) {
                        connectedDeviceName = getBluetoothName(bluetoothType);
                    }

                    if (connectedDeviceAddress != null && !"".equals(connectedDeviceAddress)) {
                        bluetoothConnectDialog = new BluetoothConnectDialog(context, this,
                                bluetoothType, bluetoothInformationHttpEquipmentlist.get(0));
                        bluetoothConnectDialog.show();
                    } else {
                        Toast.makeText(context, "未找到蓝牙设备型号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "您的设备未在设备平台注册", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "您的设备未在设备平台注册", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "未在蓝牙字典中找到你所绑定的蓝牙信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选选填测量工具
     */
    private List<BluetoothInformationHttp> booleanEquipmentMeny(List<BluetoothInformationHttp> bluetoothInformationHttpslist) {
        List<BluetoothInformationHttp> bluetoothInformationHttps = new ArrayList<BluetoothInformationHttp>();
        for (BluetoothInformationHttp bluetoothInformationHttp : bluetoothInformationHttpslist) {
            // Matching is by string, so bluetoothType 4 keeps only entries whose dvtype is exactly
            // "4".
            if (bluetoothInformationHttp.getDvtype().equals(String.valueOf(bluetoothType))) {
                bluetoothInformationHttps.add(bluetoothInformationHttp);
            }
        }
        return bluetoothInformationHttps;
    }

    /**
     * 蓝牙列表回调回来
     */
    @Override
    public void onBlueToothListBack(List<DeviceData> deviceDatalist) {
        // Only the addresses are sent, in the order BluetoothListReturns supplies them, and
        // duplicates are kept.
        bluetoothList = new ArrayList<String>();
        for (DeviceData deviceData : deviceDatalist) {
            bluetoothList.add(deviceData.getAddress());
        }

        if (bluetoothList.size() > 0) {
            // With a cached reply the device list is not sent again, so devices bound after the
            // first fetch do not change the result until the cache is cleared.
            if (contentJson == null || contentJson.equals("")) {
                new BluetoothAddressTask().execute(new Gson().toJson(bluetoothList));
            } else {
                interpretingData(contentJson);
            }
        } else {
            Toast.makeText(context, "您未绑定蓝牙设备", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 测量连接后回调回来
     */
    @Override
    public void onBluetoothConnectDataBack(String error) {
        if (mcallback != null) {
            mcallback.onBluetoothSurveyingDataBack(error);
        }
    }

    /**
     * 如果测量选择的时候
     */
    @Override
    public void onBluetoothChooseDataBack(String error) {
        // The choice dialog is dismissed only when a callback is set.
        if (mcallback != null) {
            mcallback.onBluetoothSurveyingDataBack(error);
            if (bluetoothChooseSurveryingDialog != null)
                bluetoothChooseSurveryingDialog.dismiss();
        }
    }

    /**
     * 获取蓝牙设备地址
     *
     */
    class BluetoothAddressTask extends AsyncTask<String, Object, PageList<LoginUser>> {
        @Override
        protected PageList<LoginUser> doInBackground(String... params) {
            PageList<LoginUser> pageList = new PageList<LoginUser>();
            pageList.setData(new LoginUser());
            // params[0] is the JSON array of addresses built in onBlueToothListBack, and the
            // PageList passed in tells returnJson what result type to fill.
            return HttpApi.getInstance().returnJson(pageList, "ecard.sem.device.fetch",
                    new DallavanNameValuePair("addrjson", params[0]));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses a dialog left over from an earlier task instead of creating a second one.
            if (progressDialog == null)
                progressDialog = new AppProgressDialog(context,
                        "请稍候...");
            progressDialog.start();
        }

        @Override
        protected void onPostExecute(PageList<LoginUser> pageList) {
            // The dialog is stopped and dropped so the next task builds a fresh one.
            if (progressDialog != null) {
                progressDialog.stop();
                progressDialog = null;
            }


            // A reply counts as success only when statue is 1, and only then is contentJson
            // cached. An error body produces a toast only when its code is "0", so other error
            // codes pass silently.
            if (pageList != null && pageList.statue == 1) {
                if (pageList.contentJson != null) {
                    contentJson = pageList.contentJson;
                    interpretingData(pageList.contentJson);
                } else {
                    ErrorMessage errorMessage = new Gson().fromJson(pageList.errorJson, new TypeToken<ErrorMessage>() {
                    }.getType());
                    if (errorMessage != null && errorMessage.getCode().equals("0")) {
                        Toast.makeText(context, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 回调数据回去
     */
    public interface OnBluetoothSurveyingBack {
        void onBluetoothSurveyingDataBack(String error);
    }

    public void onCreate() {
        // When Bluetooth is off, only the toast is shown and no device list is requested.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(context, "请开启蓝牙设备", Toast.LENGTH_LONG).show();
            return;
        }

        // After onDestroy has released the helper, a new one is built and the cache is cleared so
        // the server is queried again.
        if (bluetoothListReturns == null) {
            contentJson = "";
            bluetoothListReturns = new BluetoothListReturns(context, this);
        }
        bluetoothListReturns.onCreate();
    }

    public void onDestroy() {
        if (connectivityBluetoothDialog != null) {
            connectivityBluetoothDialog.dismiss();
            connectivityBluetoothDialog = null;
        }
        // Stops the device-list helper and releases it, so the next onCreate creates a new one and
        // clears the cached reply.
        if (bluetoothListReturns != null) {
            bluetoothListReturns.onDestroy();
            bluetoothListReturns = null;
        }
    }
}
