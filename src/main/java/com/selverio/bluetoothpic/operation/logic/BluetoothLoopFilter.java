/*
 * Runs a dialog that scans for nearby Bluetooth health devices and connects to matching ones one
 * at a time until every device type in unfinishedDeviceTypes has reported a result. show() checks
 * the stored binding data, registers a discovery receiver and starts a scan. When discovery
 * finishes, the found devices are filtered by stored names and by unfinished type. A polling
 * thread then ticks every five seconds, and handlertime connects to the next device whenever flag
 * is true. Helper callbacks pass results to judgmentStandards, which reports each success, retries
 * on errors or skips the device, and the dialog closes once no types remain.
 */
package com.selverio.bluetoothpic.operation.logic;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.DeviceData;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.equipment.BluetoothAnimalHeat;
import com.selverio.bluetoothpic.equipment.BluetoothBG;
import com.selverio.bluetoothpic.equipment.BluetoothBlood;
import com.selverio.bluetoothpic.equipment.BluetoothMeiLenWeight;
import com.selverio.bluetoothpic.equipment.BluetoothSpo2;
import com.selverio.bluetoothpic.equipment.SuccessTickView;
import com.selverio.bluetoothpic.http.utils.SystemUtils;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BindModel;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.bluetoothpic.utils.OptAnimationLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙搜索过滤多次循环测量
 */
public class BluetoothLoopFilter extends Dialog implements View.OnClickListener, BluetoothAnimalHeat.OnAnimalHeatHandlerBack,
        BluetoothBG.OnBGBack, BluetoothBlood.OnBPBack, BluetoothMeiLenWeight.OnMeiLenWeightBack, BluetoothSpo2.OnSpo2Back {

    /**
     * Receives each successful measurement as its raw JSON text together with the device type, and
     * receives ("", 0) when the user presses btn_sub.
     */
    private OnBluetoothLoopFilter mcallback;
    private Context context;
    /**
     * Gate read by handlertime on each tick. True means the current device is finished, skipped or
     * given up, so the next tick may connect to the next one. It is false while a scan or
     * connection is in progress.
     */
    private boolean flag = true;
    /**
     * Created in setContext. It supplies the Bluetooth adapter and the stored device list that
     * discovery results are merged into.
     */
    private PicAppData picAppdata;
    private Preference preference;
    private BluetoothData bluetoothData;
    /**
     * Parsed from the BLUETOOTHTYPE preference in setData and handed to every DeviceData built or
     * updated in addBluetoothDevice.
     */
    List<BindModel> bindlist = new ArrayList<BindModel>();
    private String connectedDeviceName;
    private String connectedDeviceAddress;
    /**
     * dvtype of the device currently being connected. Every helper callback passes this field to
     * judgmentStandards, so bluetoothCallType must set it before a helper reports.
     */
    private int bluetoothType;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter actionFoundFilter;
    private IntentFilter actionDiscoveryStartedFilter;
    private IntentFilter actionDiscoveryFinishedFilter;
    private IntentFilter actionServicesFoundFilter;
    private BluetoothAnimalHeat bluetoothAnimalHeat;
    private BluetoothBG bluetoothBG;
    private BluetoothBlood bluetoothBlood;
    private BluetoothSpo2 bluetoothSpo2;
    private BluetoothMeiLenWeight bluetoothMeiLenWeight;
    /**
     * Lets unregisterBroadcastReceiver skip the call when dismiss runs before any scan registered
     * the receiver, and stops a second unregister.
     */
    private boolean isReceiverRegistered = false;
    private TextView title_text;
    private ProgressBar custom_image;
    private FrameLayout error_frame;
    private FrameLayout success_frame;
    private FrameLayout warning_frame;
    private SuccessTickView msuccessView;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private Animation mSuccessBowAnim;
    private AnimationSet mSuccessLayoutAnimSet;
    /**
     * filtered holds devices that passed the name checks in fillDevicesView. filtereList holds the
     * subset whose type is still unfinished, and handlertime walks it by deviceIndex.
     */
    private ArrayList<DeviceData> filtered;
    private ArrayList<DeviceData> filtereList;
    /**
     * Stays empty in this class, so the first test in fillDevicesView lets every name through.
     */
    private String searchFilter = "";
    /**
     * Raw BLUETOOTHTYPE preference text. addBluetoothDevice tests device names against it as a
     * plain substring; it does not parse it.
     */
    private String json;
    /**
     * Makes the DISCOVERY_FINISHED handler run fillDevicesView only once per scan. show and the
     * rescan path in handlertime reset it to false.
     */
    private boolean isFirst = false;
    /**
     * String form of the current device's getType(). The value "0" marks an unbound scale, which
     * is the only case in which the weight helper is started or destroyed.
     */
    private String bind;
    /**
     * JSON text of unfinishedDeviceTypes, for example ["1","3"]. It is rebuilt whenever the array
     * changes.
     */
    private String recode = "";// 集合中所需要测量的设备类型
    /**
     * Number of reconnects allowed per device after an error code. With 3, a device gets its first
     * attempt plus up to three retries. The error report after the third retry makes
     * judgmentStandards give up on that device.
     */
    private int recodeNo = 3;
    /**
     * Reset to 0 in bluetoothCallType, so each device starts with the full budget.
     */
    private int retryCount = 0;
    private String[] unfinishedDeviceTypes;// 当前有设置的未完成的设备类型
    /**
     * anim1 plays on the progress bar as it hides; anim2 plays on the warning or success frame as
     * it appears.
     */
    private Animation anim1;
    private Animation anim2;

    /**
     * Only a positive recodeNo replaces the default of 3; zero or negative values keep 3. recode
     * is derived from the passed array here.
     */
    public BluetoothLoopFilter(Context context, OnBluetoothLoopFilter mcallback, String[] unfinishedDeviceTypes, int recodeNo) {
        super(context, R.style.jkjc_alertDialogTheme2);
        this.mcallback = mcallback;
        // Must run before anything else, because preference and picAppdata are created here and
        // setData, findBluethoot and dismiss use them.
        setContext(context);
        isScans = true;
        if (recodeNo != 0 && recodeNo > 0) {
            this.recodeNo = recodeNo;
        }
        this.unfinishedDeviceTypes = unfinishedDeviceTypes;
        recode = new Gson().toJson(this.unfinishedDeviceTypes);
        // The animations are loaded once and reused by every call to showPlayAnimation and
        // playAnimation.
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_mask_layout);
        anim1 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha1);
        anim2 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha2);
    }

    /**
     * 添加或更新搜索到的蓝牙设备
     */
    private void addBluetoothDevice(BluetoothDevice device, int rssi) {
        // Devices are keyed by MAC address. If reading it throws, address stays null and the
        // device is ignored.
        String address = null;
        try {
            address = device.getAddress();
        } catch (Exception ex) {
        }

        if (address == null || address.isEmpty())
            return;//如果原地址为空，跳过
        // Placeholder name taken from resources. A device whose name does not match is still kept
        // if this placeholder text appears in json.
        String empty = context.getResources().getString(R.string.jkjc_empty_device_name);
        // 判断当前设备是否已经被添加到设备列表中
        for (DeviceData data : picAppdata.getSettings().getDevices()) {
            String mac = "" + data.getAddress();
            if (mac.equals(address)) {
                // 更新设备信息
                data.updateData(device, rssi, empty, bindlist);
                // 更新后返回
                return;
            }
        }
        // The test is a substring check on the raw json text. For example, if json contains BP-1,
        // devices named BP-1 or BP both pass, while a device named SPO2 is added only through the
        // placeholder branch.
        if (device.getName() != null && json.contains(device.getName())) {
            DeviceData data = new DeviceData(device, rssi, empty, bindlist);
            picAppdata.getSettings().getDevices().add(data);
        } else if (empty != null && json.contains(empty)) {
            DeviceData data = new DeviceData(device, rssi, empty, bindlist);
            picAppdata.getSettings().getDevices().add(data);
        }

        // The device list is written out only when collectDevicesStat is set.
        if (picAppdata.collectDevicesStat) {
            picAppdata.serializeDevices();
        }
    }

    /**
     * 通过类型回调各自的类
     *
     * @param data
     */
    private void bluetoothCallType(DeviceData data) {
        // Name, address and type are kept in fields because openConnect reuses them when it
        // retries this same device.
        connectedDeviceName = data.getName();
        connectedDeviceAddress = data.getAddress();
        bluetoothType = data.getDvtype();
        bind = String.valueOf(data.getType());
        // State 1 shows the spinner while the helper connects.
        showPlayAnimation(1, "尝试连接" + connectedDeviceName);
        retryCount = 0;
        switch (bluetoothType) {
            case 1://血压

                // Each helper is constructed only while its field is null. Later devices of the
                // same type reuse that instance until dismiss sets the field back to null.
                if (bluetoothBlood == null) {
                    bluetoothBlood = new BluetoothBlood(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBlood.onBPCreate();
                break;
            case 2://血糖

                if (bluetoothBG == null) {
                    bluetoothBG = new BluetoothBG(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBG.onBGCreate();
                break;
            case 3://血氧

                if (bluetoothSpo2 == null) {
                    bluetoothSpo2 = new BluetoothSpo2(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothSpo2.onSpo2Create();
                break;
            case 4://美伦体重秤

                // Only an unbound scale (bind "0") is connected. For a bound scale, flag is set
                // true at once, so the next tick moves past it.
                if (bind.equals("0"))//判断是否是未绑定的 蓝牙秤
                {
                    // The scale path needs Bluetooth LE. Without it, the device is skipped by
                    // setting flag and returning before any helper is created.
                    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        showPlayAnimation(2, "设备不支持蓝牙4.0,正在为你跳转下一个连接...");
                        flag = true;
                        return;
                    }
                    if (bluetoothMeiLenWeight == null) {
                        bluetoothMeiLenWeight = new BluetoothMeiLenWeight(context, this, connectedDeviceName, connectedDeviceAddress);
                    }
                    bluetoothMeiLenWeight.onMLWeightCreate();
                } else {
                    flag = true;
                }

                break;
            case 10://动物体温枪

                if (bluetoothAnimalHeat == null) {
                    bluetoothAnimalHeat = new BluetoothAnimalHeat(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothAnimalHeat.onAnimalHeatCreate();
                break;
            default:
                // 如同类型不存在执行背影动画重连设备
                flag = true;
                showPlayAnimation(1, "连接错误,正在为你连接下一个设备");
                break;
        }
    }

    /**
     * 关闭连接
     */
    private void closeConnect(int bluetoothType) {
        // Types without a case here have no helper, so nothing is closed for them.
        switch (bluetoothType) {
            case 1://血压

                if (bluetoothBlood != null) {
                    bluetoothBlood.onBpDestroy();
                }
                break;
            case 2://血糖

                if (bluetoothBG != null) {
                    bluetoothBG.onBGDestroy();
                }
                break;
            case 3://血氧

                if (bluetoothSpo2 != null) {
                    bluetoothSpo2.onSpo2Destroy();
                }
                break;
            case 4://美伦体重秤

                if (bluetoothMeiLenWeight != null) {
                    bluetoothMeiLenWeight.onMLWeightDestroy();
                }
                break;
            case 10://动物体温枪

                if (bluetoothAnimalHeat != null) {
                    bluetoothAnimalHeat.onAnimalHeatDestroy();
                }
                break;
        }
    }

    /**
     * 删除当前完全测量完成的设备,以准备下次测量
     *
     * @param bluetoothType
     */
    private void deleteString(int bluetoothType) {
        // Rebuilds the array without the given type. For example, with {"1", " 3", "1"} and
        // bluetoothType 1, both "1" entries are dropped and the result is {"3"}, since kept
        // entries are stored trimmed. An empty result is a zero-length array, which handlertime
        // reads as every type being done.
        String[] arrays = unfinishedDeviceTypes;// 未完整测量的设备集合

        List<String> list = new ArrayList<>();
        for (int i = 0; i < arrays.length; i++) {
            if (!arrays[i].trim().equals(String.valueOf(bluetoothType))) {
                list.add(arrays[i].trim());
            }
        }
        unfinishedDeviceTypes = new String[list.size()];
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                unfinishedDeviceTypes[i] = list.get(i);
            }
        }
        // Keep recode in step with the shortened array.
        recode = new Gson().toJson(unfinishedDeviceTypes);
    }

    /**
     * 处理搜索出来的设备
     */
    private void disposeDate(ArrayList<DeviceData> deviceList) {
        // Keeps only devices whose type still appears in unfinishedDeviceTypes, that is, types not yet measured.
        filtereList = new ArrayList<>();
        for (DeviceData data : deviceList) {
            if (isUnfinishedType(data.getDvtype())) {
                filtereList.add(data);
            }
        }
        // With matches, the tick animation shows their count. On the first scan the polling thread
        // is started here, once. On a rescan the thread is already running, so resetting
        // deviceIndex and setting flag makes the next tick walk the new list from its start.
        if (filtereList.size() > 0) {
            showPlayAnimation(3, "附近开启设备:" + filtereList.size() + "个");
            if (isScans) {
                flag = true;
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                    thread.start();
                }
            } else {
                deviceIndex = 0;
                flag = true;
            }
        } else {
            // With no matches, flag is left as scanForDevices set it, so ticks do not start a
            // connection. On the first scan no polling thread exists yet.
            showPlayAnimation(2, isScans ? "未找到要监测的设备" : "未找到附近开启的健康监测设备.");
        }
    }

    /**
     * 判断设备类型是否仍未完成测量
     */
    private boolean isUnfinishedType(int dvtype) {
        // Null entries are skipped and entries are trimmed before comparing, so " 3" matches
        // dvtype 3.
        for (String type : unfinishedDeviceTypes) {
            if (type != null && type.trim().equals(String.valueOf(dvtype))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤搜索到的设备数
     *
     * @param isFirst
     */
    private void fillDevicesView(boolean isFirst) {
        // Works over every entry in picAppdata's device list, including any that were already
        // there before this scan began, not only the devices reported during it.
        filtered = new ArrayList<DeviceData>();
        for (DeviceData data : picAppdata.getSettings().getDevices()) {
            String name = "" + data.getName();
            if (this.searchFilter == null || this.searchFilter.isEmpty()
                    || name.toLowerCase().contains(this.searchFilter.toLowerCase())) {
                // Devices without any service UUIDs pass only when showNoServicesDevices is set.
                if (picAppdata.showNoServicesDevices || data.getUuids().size() > 0) {
                    // Reads the BLUETOOTHDEVICE preference, which differs from the BLUETOOTHTYPE
                    // text in the json field that this local shadows. The name is again matched as
                    // a substring of the raw text.
                    String json = preference.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);

                    // 判断设备名称是否在所需要测量的范围内
                    if (json.contains(name)) {
                        filtered.add(data);
                    }
                }
            }
        }
        // 判断是否是已开启的设备
        if (isFirst) {
            // The receiver passes isFirst as true, so a finished discovery always reaches
            // disposeDate.
            disposeDate(filtered);
        }
        // Settings are saved whether or not disposeDate ran.
        picAppdata.saveSettings();
    }

    /**
     * 点击搜索
     */
    private void findBluethoot(String scansStr) {
        // The checks run in order: network first, then the adapter. loadSettings comes before the
        // receiver and scan so that found devices merge into the loaded list.
        if (isNet()) {
            if (picAppdata.getAdapter().isEnabled()) {
                // 加载设备设置
                loadSettings();
                // 注册广播接收器
                searchDevices();
                scanForDevices(scansStr);
            } else {
                showPlayAnimation(2, "您的设备未开启蓝牙...");
            }
        } else {
            showPlayAnimation(2, "您的设备未开启网络...");
        }
    }

    /**
     * 初始化
     */
    private void findView() {
        // Valid only after setContentView in onCreate. Before that the view fields are null, which
        // is why showPlayAnimation checks each one.
        title_text = (TextView) findViewById(R.id.title_text);
        custom_image = (ProgressBar) findViewById(R.id.custom_image);
        error_frame = (FrameLayout) findViewById(R.id.error_frame);
        success_frame = (FrameLayout) findViewById(R.id.success_frame);
        warning_frame = (FrameLayout) findViewById(R.id.warning_frame);
        msuccessView = (SuccessTickView) success_frame.findViewById(R.id.success_tick);
        mSuccessLeftMask = success_frame.findViewById(R.id.mask_left);
        mSuccessRightMask = success_frame.findViewById(R.id.mask_right);
        btn_sub = (TextView) findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
    }

    /**
     * 判断当前是否有网络
     */
    private boolean isNet() {
        boolean isHave;
        // Either check is enough: general network availability or Wi-Fi.
        if (SystemUtils.isNetworkAvailable(context) || SystemUtils.isWifiNetWork(context)) {
            isHave = true;
        } else {
            isHave = false;
        }
        return isHave;
    }


    /**
     * 判断所要监测的设备类型是否都已绑定
     */
    private boolean ismatch() {
        // Starts with every unfinished type and crosses off each one that some stored device's
        // dvtype equals. With types {"1","3"} and stored dvtypes "1" and "2", "3" is left over and
        // the result is false. An empty types array gives true, while a null or empty stored list
        // leaves every type in place.
        List<String> list = new ArrayList<String>();
        boolean allBound = false;
        for (int i = 0; i < unfinishedDeviceTypes.length; i++) {
            list.add(unfinishedDeviceTypes[i]);
        }
        String json = preference.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
        List<BluetoothInformationHttp> listmodel = new Gson().fromJson(
                json, new TypeToken<List<BluetoothInformationHttp>>() {
                }.getType());
        if (listmodel != null && listmodel.size() > 0) {

            for (int i = 0; i < unfinishedDeviceTypes.length; i++) {
                for (int j = 0; j < listmodel.size(); j++) {
                    // Exact string match against dvtype. Unlike the test in disposeDate, no
                    // trimming is done here.
                    if (unfinishedDeviceTypes[i].equals(listmodel.get(j).getDvtype())) {
                        // remove(Object) drops the first equal entry, so a type listed twice in
                        // the array is crossed off once per occurrence.
                        list.remove(unfinishedDeviceTypes[i]);
                        break;
                    }
                }
            }
        }
        if (list.size() > 0) {
            allBound = false;
        } else {
            allBound = true;
        }
        return allBound;
    }

    /**
     * 条件判断,当前是否完全实时监测完毕
     *
     * @param bluetooth
     * @param bluetoothType
     * @param data
     */
    private void judgmentStandards(BluetoothData<?> bluetooth, int bluetoothType, String data) {
        // Code 0 means the measurement finished, -1 only updates the message, and the listed error
        // codes start the retry path. Any other code changes nothing, so flag keeps its value and
        // the tick waits for another report.
        if (bluetooth != null) {
            System.out.println(bluetoothType + ":" + bluetooth.getCode());

            switch (bluetoothType) {
                case 1://血压监测-状态条件
                    // On success the connection is closed and the type is removed before the
                    // caller is told. flag is set last, so the next tick advances only after the
                    // type is gone.
                    if (bluetooth.getCode() == 0) {
                        closeConnect(bluetoothType);
                        deleteString(bluetoothType);
                        mcallback.onBluetoothLoopFilterBack(data, bluetoothType);
                        flag = true;
                    } else if (bluetooth.getCode() == -1) {
                        showPlayAnimation(1, bluetooth.getMessage());
                    } else if (bluetooth.getCode() == -3 || bluetooth.getCode() == -5
                            || bluetooth.getCode() == -6 || bluetooth.getCode() == -7) {
                        // 如遇返回不正常值,执行背影动画并且再次重新连接
                        if (isMessage) {
                            isMessage = false;
                            // When retryCount equals recodeNo the budget is spent. Setting flag
                            // hands control to the next tick without removing the type, so the
                            // type stays unfinished and can bring on a rescan later.
                            if (retryCount == recodeNo) {
                                flag = true;
                            } else {
                                retryCount++;
                                flag = false;
                                closeConnect(bluetoothType);
                                openConnect(bluetoothType);
                            }
                        }
                    }
                    break;
                case 2://血糖监测-状态条件
                    if (bluetooth.getCode() == 0) {
                        closeConnect(bluetoothType);
                        deleteString(bluetoothType);
                        mcallback.onBluetoothLoopFilterBack(data, bluetoothType);
                        flag = true;
                    } else if (bluetooth.getCode() == -1) {
                        showPlayAnimation(1, bluetooth.getMessage());
                    } else if (bluetooth.getCode() == -3 || bluetooth.getCode() == -5
                            || bluetooth.getCode() == -6 || bluetooth.getCode() == -7) {
                        // 如遇返回不正常值,执行背影动画并且再次重新连接
                        if (isMessage) {
                            isMessage = false;
                            if (retryCount == recodeNo) {
                                flag = true;
                            } else {
                                retryCount++;
                                flag = false;
                                closeConnect(bluetoothType);
                                openConnect(bluetoothType);
                            }
                        }
                    }
                    break;
                case 3://血氧监测-状态条件
                    if (bluetooth.getCode() == 0) {
                        closeConnect(bluetoothType);
                        deleteString(bluetoothType);
                        mcallback.onBluetoothLoopFilterBack(data, bluetoothType);
                        flag = true;
                    } else if (bluetooth.getCode() == -1) {
                        showPlayAnimation(1, bluetooth.getMessage());
                    } else if (bluetooth.getCode() == -3 || bluetooth.getCode() == -5
                            || bluetooth.getCode() == -6 || bluetooth.getCode() == -7) {
                        // 如遇返回不正常值,执行背影动画并且再次重新连接
                        if (isMessage) {
                            isMessage = false;
                            if (retryCount == recodeNo) {
                                flag = true;
                            } else {
                                retryCount++;
                                flag = false;
                                closeConnect(bluetoothType);
                                openConnect(bluetoothType);
                            }
                        }
                    }
                    break;
                case 4://体重秤监测

                    // For the scale, -2 and -3 are shown as messages like -1, and only -7 starts a
                    // retry.
                    if (bluetooth.getCode() == 0) {
                        closeConnect(bluetoothType);
                        deleteString(bluetoothType);
                        mcallback.onBluetoothLoopFilterBack(data, bluetoothType);
                        flag = true;
                    } else if (bluetooth.getCode() == -1 || bluetooth.getCode() == -2
                            || bluetooth.getCode() == -3) {
                        showPlayAnimation(1, bluetooth.getMessage());
                    } else if (bluetooth.getCode() == -7) {
                        // 如遇返回不正常值,执行背影动画并且再次重新连接
                        if (isMessage) {
                            isMessage = false;
                            if (retryCount == recodeNo) {
                                flag = true;
                            } else {
                                retryCount++;
                                flag = false;
                                closeConnect(bluetoothType);
                                openConnect(bluetoothType);
                            }
                        }
                    }
                    break;
                case 10://动物体温枪监测-状态条件
                    if (bluetooth.getCode() == 0) {
                        closeConnect(bluetoothType);
                        deleteString(bluetoothType);
                        mcallback.onBluetoothLoopFilterBack(data, bluetoothType);
                        flag = true;
                    } else if (bluetooth.getCode() == -1) {
                        showPlayAnimation(1, bluetooth.getMessage());
                    } else if (bluetooth.getCode() == -3 || bluetooth.getCode() == -5
                            || bluetooth.getCode() == -6 || bluetooth.getCode() == -7) {
                        // 如遇返回不正常值,执行背影动画并且再次重新连接
                        if (isMessage) {
                            isMessage = false;
                            if (retryCount == recodeNo) {
                                flag = true;
                            } else {
                                retryCount++;
                                flag = false;
                                closeConnect(bluetoothType);
                                openConnect(bluetoothType);
                            }
                        }
                    }
                    break;
                default:
                    // Types without a specific case only act on success; every other code is
                    // ignored.
                    if (bluetooth.getCode() == 0) {
                        closeConnect(bluetoothType);
                        deleteString(bluetoothType);
                        mcallback.onBluetoothLoopFilterBack(data, bluetoothType);
                        flag = true;
                    }
                    break;
            }
        } else {
            // 执行背影动画并且连接下一个设备
            flag = true;
            showPlayAnimation(2, "连接异常,正在连接下一个设备");
        }
    }

    /**
     * 加载所有设备设置
     */
    private void loadSettings() {
        picAppdata.loadSettings();
    }

    /**
     * 如连接错误,延迟后重新连接
     */
    private void openConnect(final int bluetoothType) {
        // retryCount has already been increased by the caller, so the first retry shows 1.
        showPlayAnimation(1, "连接失败,第" + retryCount + "次重新连接中...");
        // Each retry makes a new Timer and replaces the field, so dismiss cancels only the latest
        // one.
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // Reopens the isMessage gate right before reconnecting, so the next error report
                // can start another retry.
                isMessage = true;
                switch (bluetoothType) {
                    case 1://血压
                        if (bluetoothBlood == null) {
                            bluetoothBlood = new BluetoothBlood(context, BluetoothLoopFilter.this, connectedDeviceName, connectedDeviceAddress);
                        }
                        bluetoothBlood.onBPCreate();
                        break;
                    case 2://血糖
                        if (bluetoothBG == null) {
                            bluetoothBG = new BluetoothBG(context, BluetoothLoopFilter.this, connectedDeviceName, connectedDeviceAddress);
                        }
                        bluetoothBG.onBGCreate();
                        break;
                    case 3://血氧
                        if (bluetoothSpo2 == null) {
                            bluetoothSpo2 = new BluetoothSpo2(context, BluetoothLoopFilter.this, connectedDeviceName, connectedDeviceAddress);
                        }
                        bluetoothSpo2.onSpo2Create();
                        break;
                    case 4:
                        if (bind.equals("0"))//判断是否是未绑定的 蓝牙秤
                        {
                            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                                showPlayAnimation(2, "设备不支持蓝牙4.0,正在为你跳转下一个连接...");
                                flag = true;
                                return;
                            }
                            if (bluetoothMeiLenWeight == null) {
                                bluetoothMeiLenWeight = new BluetoothMeiLenWeight(context, BluetoothLoopFilter.this, connectedDeviceName, connectedDeviceAddress);
                            }
                            bluetoothMeiLenWeight.onMLWeightCreate();
                        }
                        break;
                    case 10://动物体温枪
                        if (bluetoothAnimalHeat == null) {
                            bluetoothAnimalHeat = new BluetoothAnimalHeat(context, BluetoothLoopFilter.this, connectedDeviceName, connectedDeviceAddress);
                        }
                        bluetoothAnimalHeat.onAnimalHeatCreate();
                        break;
                    default:// 如同类型不存在执行背影动画重连设备
                        flag = true;
                        showPlayAnimation(1, "连接错误,正在为你连接下一个设备");
                        break;
                }
            }
        };
        // 3秒后重新连接
        timer.schedule(task, 3000);
    }

    /**
     * 播放动画
     */
    private void playAnimation() {
        // Plays the success tick and the rotation on the right mask; restore clears the masks
        // again.
        if (msuccessView != null) {
            msuccessView.startTickAnim();
        }
        if (mSuccessRightMask != null) {
            mSuccessRightMask.startAnimation(mSuccessBowAnim);
        }
    }

    /**
     * 还原动画
     */
    private void restore() {
        if (mSuccessLeftMask != null) {
            mSuccessLeftMask.clearAnimation();
        }
        if (mSuccessRightMask != null) {
            mSuccessRightMask.clearAnimation();
        }
    }

    /**
     * Index into filtereList of the next device to connect. It is reset in show and, on a rescan,
     * in disposeDate.
     */
    int deviceIndex = 0;//当前所测量的康健设备

    /**
     * Counts rescans only; it is reset in show.
     */
    int scanCount = 0;//重新扫描的次数

    /**
     * 搜索所有蓝牙设备
     */
    private void scanForDevices(String scansStr) {
        // isScans is true only for the first search, so only later scans are counted.
        if (!isScans) {
            scanCount++;
        }
        // Clearing flag stops ticks from starting connections while the scan is running.
        flag = false;
        // A call made while discovery is running cancels it instead of starting another.
        if (picAppdata.getAdapter().isDiscovering()) {
            picAppdata.getAdapter().cancelDiscovery();
            showPlayAnimation(2, "结束搜索");
        } else {
            picAppdata.getAdapter().startDiscovery();
            showPlayAnimation(1, scansStr);
        }
    }

    /**
     * 查找所所有可用蓝牙
     */
    private void searchDevices() {
        // Only ACTION_FOUND and ACTION_DISCOVERY_FINISHED do work. UUID and discovery-start events
        // are received but ignored.
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // 搜索到新设备
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Short.MIN_VALUE stands for the signal strength when the broadcast carries no
                    // RSSI extra.
                    int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (device != null) {
                        addBluetoothDevice(device, rssi);
                    }
                } else if (BluetoothDevice.ACTION_UUID.equals(action)) {
                    // 某个deviceService被搜索到
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // The isFirst gate makes only the first finish event per scan filter and
                    // dispatch devices. The rescan path clears it again.
                    if (!isFirst) {
                        isFirst = true;
                        fillDevicesView(isFirst);
                    }
                    picAppdata.cancelDiscovery();
                }
            }
        };
        // 发现设备广播
        actionFoundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered once for each of four filters. A single
        // unregisterReceiver call in dismiss removes all four registrations.
        context.registerReceiver(broadcastReceiver, actionFoundFilter);
        // 设备扫描开始
        actionDiscoveryStartedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        context.registerReceiver(broadcastReceiver, actionDiscoveryStartedFilter);
        // 设备扫描结束广播
        actionDiscoveryFinishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(broadcastReceiver, actionDiscoveryFinishedFilter);
        // 出现新服务
        actionServicesFoundFilter = new IntentFilter(BluetoothDevice.ACTION_UUID);
        context.registerReceiver(broadcastReceiver, actionServicesFoundFilter);
        // 标记广播已注册
        isReceiverRegistered = true;
    }

    /**
     * 加载绑定设备信息数据
     */
    private void setData() {
        // 加载过滤当前所选择的点的过滤器
        json = preference.getBluetoothInformation(NamingRule.BLUETOOTHTYPE);
        // An empty or missing binding text ends the flow with a warning, and no scan starts.
        if (json != null && !json.equals("")) {
            bindlist = new Gson().fromJson(json,
                    new TypeToken<List<BindModel>>() {
                    }.getType());
            // Scanning starts only if every unfinished type has a stored device of that dvtype.
            if (ismatch()) {
                findBluethoot("正在搜索附近设备...");
            } else {
                showPlayAnimation(2, "所要监测的设备与绑定设备不匹配,请绑定或同步数据");
            }
        } else {
            showPlayAnimation(2, "未在平台找到你所绑定的设备");
        }
    }

    /**
     * 判断播放背景动画
     */
    private void showPlayAnimation(int state, String msg) {
        // State 1 shows the spinner, state 2 the warning frame and state 3 the success frame with
        // its tick animation.
        switch (state) {
            case 1:
                if (custom_image != null) {
                    custom_image.setVisibility(View.VISIBLE);
                }
                if (warning_frame != null) {
                    warning_frame.setVisibility(View.GONE);
                }
                if (success_frame != null) {
                    success_frame.setVisibility(View.GONE);
                }
                if (title_text != null) {
                    title_text.setText(msg);
                }
                break;
            case 2:
                if (custom_image != null) {
                    custom_image.startAnimation(anim1);
                    custom_image.setVisibility(View.GONE);
                }
                if (success_frame != null) {
                    success_frame.setVisibility(View.GONE);
                }
                if (warning_frame != null) {
                    warning_frame.setVisibility(View.VISIBLE);
                    warning_frame.startAnimation(anim2);
                }
                if (title_text != null) {
                    title_text.setText(msg);
                }
                break;
            case 3:
                if (custom_image != null) {
                    custom_image.startAnimation(anim1);
                    custom_image.setVisibility(View.GONE);
                }
                if (success_frame != null) {
                    success_frame.startAnimation(anim2);
                    success_frame.setVisibility(View.VISIBLE);
                }
                if (warning_frame != null) {
                    warning_frame.setVisibility(View.GONE);
                }
                if (title_text != null) {
                    title_text.setText(msg);
                }
                // State 3 returns before restore so the tick animation keeps running. States 1 and
                // 2 fall through to restore, and an unknown state changes nothing.
                playAnimation();
                return;
            default:
                return;
        }
        restore();
    }

    /**
     * 注销广播
     */
    private void unregisterBroadcastReceiver() {
        // Both checks must hold, so a dialog that never scanned, or was already cleaned up, makes
        // no call.
        if (broadcastReceiver != null && isReceiverRegistered) {
            context.unregisterReceiver(broadcastReceiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    public void dismiss() {
        // Teardown stops discovery and the receiver first, then disconnects, then cancels the
        // pending timers and the polling thread, and finally destroys the helpers.
        super.dismiss();
        picAppdata.cancelDiscovery();
        unregisterBroadcastReceiver();
        picAppdata.disconnect();// 断开蓝牙设备连接
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer3 != null) {
            timer3.cancel();
            timer3 = null;
        }
        if (task3 != null) {
            task3.cancel();
            task3 = null;
        }

        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (task2 != null) {
            task2.cancel();
            task2 = null;
        }
        // Interrupting makes Thread.sleep in ThreadShow throw InterruptedException, which ends its
        // loop.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread = null;
        }
        if (bluetoothBlood != null) {
            bluetoothBlood.onBpDestroy();
            bluetoothBlood = null;
        }
        if (bluetoothBG != null) {
            bluetoothBG.onBGDestroy();
            bluetoothBG = null;
        }
        if (bluetoothSpo2 != null) {
            bluetoothSpo2.onSpo2Destroy();
            bluetoothSpo2 = null;
        }
        if (bluetoothAnimalHeat != null) {
            bluetoothAnimalHeat.onAnimalHeatDestroy();
            bluetoothAnimalHeat = null;
        }
        // The weight helper is destroyed only when bind is "0", the only case in which it is ever
        // started.
        if (bind != null && !bind.equals("") && bind.equals("0")) {
            if (bluetoothMeiLenWeight != null) {
                bluetoothMeiLenWeight.onMLWeightDestroy();
                bluetoothMeiLenWeight = null;
            }
        }
    }

    /**
     * Runs on the looper of the thread that built the dialog and acts only on message 1 from
     * ThreadShow. Each tick with flag true either connects the next device or decides what to do
     * once the list is used up.
     */
    Handler handlertime = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (flag) {
                        isScans = false;
                        flag = false;
                        // While deviceIndex is below the list size, the device at that index is
                        // connected and the index moves forward. With three devices, ticks use
                        // indexes 0, 1 and 2, and the fourth tick with flag true takes the else
                        // branch.
                        if (filtereList.size() != deviceIndex) {
                            bluetoothCallType(filtereList
                                    .get(deviceIndex));
                            deviceIndex++;
                        } else {
                            // With nothing left, the dialog closes after 1.5 seconds. Otherwise a
                            // rescan starts after 3 seconds; it clears isFirst so the next finish
                            // event is handled, and it reuses the receiver that is still
                            // registered.
                            if (unfinishedDeviceTypes.length == 0) {
                                showPlayAnimation(3, "已经监测完毕");
                                timer2 = new Timer();
                                task2 = new TimerTask() {

                                    @Override
                                    public void run() {
                                        dismiss();
                                    }
                                };
                                timer2.schedule(task2, 1500);
                            } else {
                                showPlayAnimation(2, "检测到你有健康设备未完成检测");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        isFirst = false;
                                        scanForDevices("重新搜索附近设备中,请稍等...");
                                    }
                                }, 3000);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Polling interval of ThreadShow in milliseconds.
     */
    int time = 5000;

    /**
     * timer and task belong to the retry in openConnect; timer2 and task2 close the dialog once
     * everything is measured.
     */
    Timer timer;
    TimerTask task;
    Timer timer2;
    TimerTask task2;
    Timer timer3;
    TimerTask task3;
    /**
     * Starts true so the first error report after a connect can start a retry.
     */
    private boolean isMessage = true;
    /**
     * True until the first tick with flag set. disposeDate uses it to start the polling thread
     * only on the first search.
     */
    private boolean isScans = true;// 是否是第一次搜索状态

    class ThreadShow implements Runnable {

        @Override
        public void run() {
            // Sends message 1 every time milliseconds until the thread is interrupted.
            while (true) {
                try {
                    Thread.sleep(time);
                    Message message = new Message();
                    message.what = 1;
                    handlertime.sendMessage(message);
                } catch (InterruptedException e) {
                    // 对话框关闭时中断线程,停止轮询
                    return;
                } catch (Exception e) {
                    // Other exceptions are printed and the loop keeps running.
                    e.printStackTrace();
                }
            }
        }

    }

    private Thread thread;

    @Override
    public void onBlueToothAnimalHeatHandlerBack(String data) {
        // Each callback parses the helper's JSON into its typed BluetoothData, keeps it in
        // bluetoothData and judges it against the current bluetoothType.
        bluetoothData = new Gson().fromJson(data,
                new TypeToken<BluetoothData<AnimalHeat>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, data);
    }

    @Override
    public void onBlueToothBGBack(String data) {
        bluetoothData = new Gson().fromJson(data,
                new TypeToken<BluetoothData<BG>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, data);
    }

    @Override
    public void onBlueToothBPBack(String data) {
        bluetoothData = new Gson().fromJson(data,
                new TypeToken<BluetoothData<BP>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, data);
    }

    @Override
    public void onBlueToothMeiLenWeightBack(String data) {
        bluetoothData = new Gson().fromJson(data,
                new TypeToken<BluetoothData<MeiLenWeight>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, data);
    }

    @Override
    public void onBlueToothSpo2Back(String data) {
        bluetoothData = new Gson().fromJson(data,
                new TypeToken<BluetoothData<Spo2>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, data);
    }

    /**
     * Implemented by the caller to receive results as described for mcallback.
     */
    public interface OnBluetoothLoopFilter {
        /**
         * 返回所有的监测值
         *
         * @param data
         * @param type
         */
        void onBluetoothLoopFilterBack(String data, int type);
    }

    public void onClick(View view) {
        // The button reports ("", 0) before closing, so the caller can tell a cancel apart from a
        // measurement.
        this.mcallback.onBluetoothLoopFilterBack("", 0);
        dismiss();
    }

    TextView btn_sub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_connectivity_bluetooth_dialog);
        findView();
    }

    /**
     * Builds the Preference and PicAppData objects that every later step uses.
     */
    public void setContext(Context context) {
        this.context = context;
        preference = new Preference(context);
        picAppdata = new PicAppData(context);
    }

    @Override
    public void show() {
        // Resets the scan state so a dialog shown again starts with a first search from index 0,
        // then starts the flow through setData.
        super.show();
        isScans = true;
        isFirst = false;
        deviceIndex = 0;
        scanCount = 0;
        setData();
    }
}
