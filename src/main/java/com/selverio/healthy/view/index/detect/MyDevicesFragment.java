/*
 * Lists every bound Bluetooth device from stored JSON and lets the user unbind a chosen one or
 * pair a new one, with results reported through an ActionKey. Action -100 loads the stored
 * records, converts each to DeviceData and reports the list with -100, or an empty list when
 * nothing is stored. Action 1000 unbinds the given device at the given list position, through the
 * server unless its name contains a fixed marker, then removes it from both the display list and
 * the stored JSON and reports 1000 with the remaining list. Action 1001 pairs after Bluetooth and
 * permission checks, and success asks MyDevicesActivity to refresh.
 */
package com.selverio.healthy.view.index.detect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.DeviceData;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.http.DallavanNameValuePair;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.http.model.ErrorMessage;
import com.selverio.bluetoothpic.http.model.LoginUser;
import com.selverio.bluetoothpic.http.model.PageList;
import com.selverio.bluetoothpic.model.BindModel;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.operation.logic.BluetoothBingding;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.ClsUtils;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.bluetoothpic.utils.Utils;
import com.selverio.healthy.utils.JKJCAppConstant;
import com.selverio.healthy.utils.premission.EasyPermission;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.DetectBaseFragment;
import com.selverio.healthy.view.base.ActionKey;

import java.util.ArrayList;
import java.util.List;

public class MyDevicesFragment extends DetectBaseFragment implements BluetoothBingding.OnBlueToothBindMessage {

    private Preference preference;
    private PicAppData picAppData;
    /**
     * Display list in the same order as deviceInfos at build time, so a position from the caller
     * indexes it; entries leave by position during an unbind.
     */
    private List<DeviceData> deviceList;
    List<BindModel> bindModels;// 设备类型
    /**
     * All stored records; entries leave by address in removeDevice.
     */
    List<BluetoothInformationHttp> deviceInfos;// 绑定设备信息服务器端
    private BluetoothBingding bluetoothBinding;
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    String bluetoothJson = "";

    public MyDevicesFragment(BaseActivity2 baseActivity2) {
        super(baseActivity2);
    }

    /**
     * Keeps only records whose address differs, so duplicates at one address all go together. The
     * list object is refilled in place and rewritten to storage, with a write failure only
     * printed. Requires preference, which loadDevices creates.
     */
    private void removeDevice(DeviceData deviceData) {
        List<BluetoothInformationHttp> list = new ArrayList<>();
        for (BluetoothInformationHttp device : deviceInfos) {
            if (device.getDeviceaddress().equals(deviceData.getAddress())) {
            } else {
                list.add(device);
            }
        }
        deviceInfos.clear();
        deviceInfos.addAll(list);
        // 重新生成json
        Gson gson = new Gson();
        bluetoothJson = gson.toJson(deviceInfos);
        try {
            preference.setBluetoothInformation(NamingRule.BLUETOOTHDEVICE, bluetoothJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDevices(ActionKey actionKey) {
        // 判断缓存是否有值
        if (picAppData == null) {
            picAppData = new PicAppData(activity);
        }
        if (preference == null) {
            preference = new Preference(activity);
        }
        bluetoothJson = preference
                .getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
        // An empty stored string reports -100 with a fresh empty list and leaves deviceInfos and
        // deviceList as they were.
        if (TextUtils.isEmpty(bluetoothJson)) {
            actionKey.onAction(-100, new ArrayList<>());
        } else {
            //判断设备，然后设置数据
            String bluetoothType = preference.getBluetoothInformation(NamingRule.BLUETOOTHTYPE);
            Gson gson = new Gson();
            bindModels = gson.fromJson(bluetoothType,
                    new TypeToken<List<BindModel>>() {
                    }.getType());
            if (!TextUtils.isEmpty(bluetoothJson)) {
                deviceInfos = gson.fromJson(bluetoothJson,
                        new TypeToken<List<BluetoothInformationHttp>>() {
                        }.getType());
            }
            if (deviceInfos == null) {
                deviceInfos = new ArrayList<>();
            }

            buildDeviceList(actionKey);
        }
    }

    /**
     * The success toast comes first. Types other than 1 are removed from storage and report 1000
     * with deviceList, which the caller has already trimmed. For type 1 the system bond is removed
     * first; if that throws, the exception is only printed, so the record stays stored and no 1000
     * is reported, though the progress is still hidden.
     */
    private void finishUnbind(ActionKey actionKey, DeviceData deviceData) {
        getBaseActivity().showToastResource(R.string.jkjc_unbind_success);
        if (deviceData.getType() == 0) {
            removeDevice(deviceData);
            actionKey.onAction(1000, deviceList);
        } else if (deviceData.getType() == 1) {
            try {
                ClsUtils.removeBond(
                        deviceData.getbDevice().getClass(),
                        deviceData.getbDevice());
                removeDevice(deviceData);
                actionKey.onAction(1000, deviceList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            removeDevice(deviceData);
            actionKey.onAction(1000, deviceList);
        }
        getBaseActivity().hideProgress();
    }

    /* 解绑指定蓝牙设备 */
    private void unbindDevice(ActionKey actionKey, final DeviceData deviceData, final int position) {
        if (deviceData == null) {
            return;
        }
        // Names containing this marker skip the server call and finish at once.
        if (deviceData.getName().contains("RBP1702010169")) {
            deviceList.remove(position);
            finishUnbind(actionKey, deviceData);
            return;
        }
        // The progress shown here is hidden by finishUnbind or by the failure path below.
        getBaseActivity().showProgressResource(R.string.jkjc_is_unbinding);
        final String address = deviceData.getAddress();

        // Runs the unregister request off the main thread with the device address and this phone's
        // id; onPostExecute then runs on the main thread.
        new AsyncTask<String, Void, PageList<LoginUser>>() {

            @Override
            protected PageList<LoginUser> doInBackground(
                    String... params) {
                PageList<LoginUser> pageList = new PageList<LoginUser>();
                LoginUser model = new LoginUser();
                pageList.setData(model);
                PageList<LoginUser> resultList = HttpApi.getInstance()
                        .returnJson(
                                pageList,
                                "ecard.sem.device.unregister",
                                new DallavanNameValuePair("btaddr", address),
                                new DallavanNameValuePair("devicesn", Utils
                                        .getSysDeviceId(activity)));
                return resultList;
            }

            @Override
            protected void onPostExecute(PageList<LoginUser> result) {
                handleResult(result);

            }

            private void handleResult(PageList<LoginUser> result) {
                super.onPostExecute(result);
                // Success requires statue 1, no contentJson and an errorJson parsing to code "0";
                // any other result shows the failure toast.
                if (result != null && result.statue == 1) {
                    // A response carrying content ends handling here; neither toast is shown.
                    if (result.contentJson != null) {
                        // 有数据
                        return;
                    } else {
                        // 没有数据,检查错误码
                        Gson gson = new Gson();
                        ErrorMessage errorMessage = gson.fromJson(
                                result.errorJson,
                                new TypeToken<ErrorMessage>() {
                                }.getType());
                        // 服务器端的错误码为0表示解绑成功
                        if (errorMessage != null
                                && errorMessage.getCode().equals("0")) {
                            deviceList.remove(position);
                            finishUnbind(actionKey, deviceData);
                            return;
                        }
                    }
                }
                // 取消的时候不需要dialog了
                getBaseActivity().hideProgress();
                getBaseActivity().showToastResource(R.string.jkjc_unbind_failed);
            }
        }.execute();
    }

    /**
     * Converts every record regardless of dvtype, so the list covers all types. dvtype is copied
     * only when all digits, e.g. "5" becomes 5 while "5b" is skipped. The type becomes 1 when
     * checkBleDevice rejects the remote device for the stored address. The finished list is
     * reported with -100.
     */
    private void buildDeviceList(ActionKey actionKey) {
        deviceList = new ArrayList<>();
        for (BluetoothInformationHttp oldData : deviceInfos) {
            // 格式转换
            DeviceData deviceData = new DeviceData();
            if (!TextUtils.isEmpty(oldData.getBtcode())) {
                deviceData.setName(oldData.getBtcode());
            }
            if (!TextUtils.isEmpty(oldData.getDeviceaddress())) {
                deviceData.setAddress(oldData.getDeviceaddress());
            }
            String str_dvtype = oldData.getDvtype();
            if (!TextUtils.isEmpty(str_dvtype) && str_dvtype.matches("[0-9]*")) {
                deviceData.setDvtype(Integer.parseInt(str_dvtype));
            }
            BluetoothAdapter _BluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            BluetoothDevice bluetoothDevice = _BluetoothAdapter
                    .getRemoteDevice(oldData.getDeviceaddress());
            if (!com.selverio.bluetoothpic.utils.Utils
                    .checkBleDevice(bluetoothDevice)) {
                // 为典传设备
                deviceData.setType(1);
            }
            deviceList.add(deviceData);
        }
        actionKey.onAction(-100, deviceList);
    }

    /**
     * An off adapter starts the system enable request, then a missing location permission starts a
     * request; both return false so pairing does not begin until the caller tries again.
     */
    private boolean checkBluetooth() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            //未打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            getBaseActivity().startActivityForResult(intent, JKJCAppConstant.REQUEST_BLUETOOTH_ENABLE);
            return false;
        }
        if (!EasyPermission.hasPermissions(activity, permissions)) {
            requestPermission();
            return false;
        }
        return true;
    }

    @Override
    public Object handleAction(int handleType, ActionKey actionKey, Object... objects) {
        switch (handleType) {
            case -100:
                loadDevices(actionKey);
                break;
            case 1000:
                unbindDevice(actionKey, (DeviceData) objects[0], ((Integer) objects[1]).intValue());
                break;
            case 1001:
                bindDevice();
                break;
        }
        return null;
    }

    /*自定义蓝牙设备配对*/
    public void bindDevice() {
        // The binder is created once and reused; no device type is passed here.
        if (checkBluetooth()) {
            if (bluetoothBinding == null) {
                bluetoothBinding = new BluetoothBingding(this);
            }
            bluetoothBinding.onCreate(activity);
        }
    }

    public void requestPermission() {
        permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // Uses the same request code 16061 as DetectFragment.
        EasyPermission.with(getBaseActivity()).addRequestCode(16061).permissions(permissions).request();
    }

    // 蓝牙配对结果回调
    @Override
    public void onBlueToothBindMessage(int type, String msg) {
        // 0 shows success and refreshes when hosted by MyDevicesActivity; 1 shows msg or a default
        // failure text when msg is empty; other codes, including -1, are ignored.
        switch (type) {
            case 0:
                getBaseActivity().showToast("绑定成功");
                if(getBaseActivity() instanceof MyDevicesActivity){
                    ((MyDevicesActivity) getBaseActivity()).refreshDevices();
                }
                break;
            case 1:
                if (TextUtils.isEmpty(msg))
                    msg = "绑定失败";
                getBaseActivity().showToast(msg);
                break;
        }
    }
}
