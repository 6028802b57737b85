/*
 * Unbinds and pairs Bluetooth measuring devices for one measurement type fixed at construction,
 * driven by the host through handleAction. Action 1000 reads the bound-device JSON from
 * Preference, keeps the entries whose dvtype equals the requested type, and unbinds the first one.
 * The server is asked to unregister it unless its name contains a fixed marker, and on success the
 * record is dropped from the stored JSON and the ActionKey receives 1000. Action 1001 checks
 * Bluetooth and permission before handing pairing to BluetoothBingding, whose outcome returns
 * through onBlueToothBindMessage. Action 12 speaks a prompt and opens a device picker for the
 * type.
 */
package com.selverio.healthy.view.index.detect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.bean.DeviceCategoryBean;
import com.selverio.healthy.utils.JKJCAppConstant;
import com.selverio.healthy.utils.premission.EasyPermission;
import com.selverio.healthy.utils.xfvoice.XFVoiceUtil;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.DetectBaseFragment;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.index.detect.graph.DeviceSelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds parsed device state between calls: loadDevices must run before removeDevice or
 * finishUnbind, since it creates preference and fills deviceInfos and deviceList.
 */
public class DetectFragment extends DetectBaseFragment implements BluetoothBingding.OnBlueToothBindMessage {

    private Preference preference;
    private PicAppData picAppData;
    /**
     * Converted entries of the requested type only, rebuilt on each load; unbindDevice acts on
     * index 0.
     */
    private List<DeviceData> deviceList;
    /**
     * Size of deviceList taken at the start of each unbind attempt.
     */
    int deviceCount;
    List<BindModel> bindModels;// 设备类型
    /**
     * Every stored record, of all types; removeDevice rewrites the whole list, so records of other
     * types survive an unbind.
     */
    List<BluetoothInformationHttp> deviceInfos;// 绑定设备信息服务器端
    private BluetoothBingding bluetoothBinding;
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Last JSON read from or written to the bound-device preference key.
     */
    String bluetoothJson = "";
    /**
     * Measurement type fixed at construction; it selects the picker entries and is compared
     * against dvtype strings.
     */
    int deviceType;
    XFVoiceUtil voiceUtil;

    public DetectFragment(BaseActivity2 baseActivity2, int deviceType) {
        super(baseActivity2);
        this.deviceType = deviceType;
        // The voice helper lives as long as the fragment and is released only through
        // releaseVoice.
        voiceUtil = new XFVoiceUtil(activity);
    }

    /**
     * Copies code and address only when non-empty, so blank fields keep DeviceData's defaults. The
     * type becomes 1 when checkBleDevice rejects the remote device for the stored address;
     * otherwise it keeps DeviceData's default, and finishUnbind branches on that value. dvtype is
     * parsed only when it is all digits, so "3" gives 3 while "3a" or an empty string leaves it
     * unset.
     */
    private DeviceData toDeviceData(BluetoothInformationHttp oldData) {
        // 格式转换
        DeviceData deviceData = new DeviceData();
        if (!TextUtils.isEmpty(oldData.getBtcode())) {
            deviceData.setName(oldData.getBtcode());
        }
        if (!TextUtils.isEmpty(oldData.getDeviceaddress())) {
            deviceData.setAddress(oldData.getDeviceaddress());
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
        String str_dvtype = oldData.getDvtype();
        if (!TextUtils.isEmpty(str_dvtype) && str_dvtype.matches("[0-9]*")) {
            deviceData.setDvtype(Integer.parseInt(str_dvtype));
        }
        return deviceData;
    }

    /**
     * Drops every record whose address equals the device's, not just the first: records at A, B, A
     * leave [B] after removing A. The filtered list is copied back into the same deviceInfos
     * object, serialised and stored; a failed write is only printed, so memory and storage can
     * then differ.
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

    /**
     * Unbinds only the first device of the loaded type and does nothing when none is loaded. The
     * unregister call runs on a background thread and its result is judged on the main thread.
     */
    private void unbindDevice(ActionKey actionKey) {
        deviceCount = deviceList.size();
        final DeviceData deviceData = deviceList.isEmpty() ? null : deviceList.get(0);
        if (deviceData == null) {
            return;
        }
        // A device whose name contains this marker is removed locally without asking the server.
        if (deviceData.getName().contains("RBP1702010169")) {
            finishUnbind(actionKey, deviceData);
            return;
        }
        final String address = deviceData.getAddress();

        // The request sends the Bluetooth address together with this phone's device id.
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
                // Success needs all three: statue 1, no contentJson, and an errorJson whose code
                // is the string "0"; a null result, another statue or another code falls through
                // to the failure toast.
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
                            getBaseActivity().hideProgress();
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
     * Preference and PicAppData are created on first use and kept. deviceInfos is replaced only
     * when the stored JSON is non-empty, then defaulted to an empty list, so an empty store keeps
     * whatever an earlier load parsed.
     */
    private void loadDevices(ActionKey actionKey, int deviceType) {
        // 判断缓存是否有值
        if (picAppData == null) {
            picAppData = new PicAppData(activity);
        }
        if (preference == null) {
            preference = new Preference(activity);
        }
        bluetoothJson = preference
                .getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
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
        deviceList = new ArrayList<>();
        for (BluetoothInformationHttp info : deviceInfos) {
            // The match is on the string form, so type 0 matches "0" but not "00".
            if (info.getDvtype().equals(deviceType + ""))
                deviceList.add(toDeviceData(info));
        }
        // 解绑该类型的第一个设备
        unbindDevice(actionKey);
    }

    /**
     * Shows the success toast before local removal. For classic (type 1) devices the record is
     * removed whatever removeBond returns, and an exception still removes it, so an unreachable
     * bond does not block the unbind. The progress is hidden on every path.
     */
    private void finishUnbind(ActionKey actionKey, DeviceData deviceData) {
        getBaseActivity().showToastResource(R.string.jkjc_unbind_success);
        // Type 0 and any type other than 1 take the same local removal; only type 1 tries to
        // remove the system bond first.
        if (deviceData.getType() == 0) {
            removeDevice(deviceData);
            // 1000 tells the caller the unbind finished; no list is passed here.
            actionKey.onAction(1000);
        } else if (deviceData.getType() == 1) {
            try {
                ClsUtils.removeBond(
                        deviceData.getbDevice().getClass(),
                        deviceData.getbDevice());
                removeDevice(deviceData);
                actionKey.onAction(1000);
            } catch (Exception e) {
                removeDevice(deviceData);
                actionKey.onAction(1000);
            }
        } else {
            removeDevice(deviceData);
            actionKey.onAction(1000);
        }
        getBaseActivity().hideProgress();
    }

    /**
     * The entries depend on deviceType: 0, 1, 2, 4, 5 and 7 add entries, any other value opens the
     * picker with an empty list. The prompt is spoken only when the voice engine flag is set.
     */
    private void showDeviceSelector() {
        if (AijkApi2.XF_LOAD) {
            voiceUtil.speekText("请打开您的设备进行测量");
        }
        List<DeviceCategoryBean> typeList = new ArrayList<>();
        switch (deviceType) {
            case 0: /* 血压 */
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_blood2, "脉搏波\u00a0BP-88B"));
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_blood, "脉搏波 RBP-9804"));
                break;
            case 1: /* 血氧 */
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_oxy, "益体康\u00a0HC-801"));
                break;
            case 2: /* 体温 */
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_temp, "棒米"));
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_temp2, "美心\u00a0IRT101B"));
                break;
            case 4: /* 体重 */
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_weight, "美乐ML617"));
                break;
            case 5: /* 血糖 */
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_sugar, "微策\u00a0VGM04"));
                break;
            case 7: /* 体脂 */
                typeList.add(new DeviceCategoryBean(R.drawable.jkjc_device_fat, "益体康\u00a0HC-301"));
                break;
        }
        Bundle bundle = new Bundle();
        // The ArrayList goes in through the Serializable cast under key1, with the type under
        // key2, for DeviceSelectDialog to read.
        bundle.putSerializable("key1", (Serializable) typeList);
        bundle.putInt("key2", deviceType);
        DeviceSelectDialog.showWithArgs(new DeviceSelectDialog(), getBaseActivity(), bundle);
    }

    /**
     * Checks in order: an off adapter starts the system enable request, then a missing location
     * permission starts a permission request; either way false is returned and pairing waits for
     * the caller to try again after the user answers.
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
            case 1000:
                loadDevices(actionKey, (int) objects[0]);
                break;
            case 1001:
                bindDevice((int) objects[0]);
                break;
            case 12:
                showDeviceSelector();
                break;
        }
        return null;
    }

    public void releaseVoice() {
        voiceUtil.close();
    }

    /*自定义蓝牙设备配对*/
    public void bindDevice(int type) {
        // The binder is created once and reused; each call restarts it with the given type.
        if (checkBluetooth()) {
            if (bluetoothBinding == null) {
                bluetoothBinding = new BluetoothBingding(this);
            }
            bluetoothBinding.onCreate(activity, type);
        }
    }


    public void requestPermission() {
        permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // Uses the same request code 16061 as MyDevicesFragment.
        EasyPermission.with(getBaseActivity()).addRequestCode(16061).permissions(permissions).request();
    }

    // 蓝牙配对结果回调
    @Override
    public void onBlueToothBindMessage(int type, String msg) {
        // 0 reports success and, inside DetectingActivity, connects to the device; 1 shows msg or
        // a default failure text when msg is empty; -1 shows msg and reports the link failure to
        // DetectingActivity; other codes are ignored.
        switch (type) {
            case 0:
                getBaseActivity().showToast("绑定成功");
                if(getBaseActivity() instanceof DetectingActivity){
                    ((DetectingActivity) getBaseActivity()).connectDevice();
                }
                break;
            case 1:
                if (TextUtils.isEmpty(msg))
                    msg = "绑定失败";
                getBaseActivity().showToast(msg);
                break;
            case -1:
                getBaseActivity().showToast(msg);
                if(getBaseActivity() instanceof DetectingActivity){
                    ((DetectingActivity) getBaseActivity()).onLinkFailed();
                }
                break;
        }
    }
}
