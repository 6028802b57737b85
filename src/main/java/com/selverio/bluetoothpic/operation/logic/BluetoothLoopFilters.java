/*
 * Shows a progress dialog that reads a set of Bluetooth health devices one after another and
 * reports each successful reading to a callback. On show, setData checks the stored bound-device
 * JSON against the requested device types and builds filtereList. It then starts a thread that
 * posts a tick every 5000 ms to handlertime. On a tick, when flag is true, the handler starts the
 * driver for the next device; the driver's JSON reply comes back through one of the On...Back
 * interfaces into judgmentStandards. That method either reports success, retries once or gives up,
 * and sets flag again so a later tick can move on.
 */
package com.selverio.bluetoothpic.operation.logic;

import android.app.Dialog;
import android.content.Context;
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
import com.selverio.bluetoothpic.equipment.BluetoothAnimalHeat;
import com.selverio.bluetoothpic.equipment.BluetoothBG;
import com.selverio.bluetoothpic.equipment.BluetoothBlood;
import com.selverio.bluetoothpic.equipment.BluetoothMeiLenWeight;
import com.selverio.bluetoothpic.equipment.BluetoothSpo2;
import com.selverio.bluetoothpic.equipment.SuccessTickView;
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

public class BluetoothLoopFilters extends Dialog implements View.OnClickListener, BluetoothAnimalHeat.OnAnimalHeatHandlerBack, BluetoothBG.OnBGBack, BluetoothBlood.OnBPBack,
        BluetoothMeiLenWeight.OnMeiLenWeightBack, BluetoothSpo2.OnSpo2Back {
    private Context context;
    /**
     * Gate for the polling loop: true means the previous device is finished and the next tick may
     * start another one; false while a device is being read or after dismiss.
     */
    private boolean flag = true;

    private Preference preference ;

    private OnBluetoothLoopFilters mcallback;
    List<BluetoothInformationHttp> filtereList;
    String json;
    /**
     * Filled from the stored BLUETOOTHTYPE JSON in setData; only a non-empty stored value lets a
     * run begin.
     */
    List<BindModel> bindlist = new ArrayList<BindModel>();// 同步数据的列表
    /**
     * Shrinks as readings succeed, because deleteString removes each type that reported code 0; an
     * empty array on a handler pass ends the run with success.
     */
    private String[]deviceTypes;
    private String searchFilter = "";
    private boolean isFirst = false;
    /**
     * Describe the device currently being read; set in bluetoothCallType and used by openConnect
     * for reconnects, while bind decides whether a type-4 device is handled at all.
     */
    private String DeviceName ,connectedDeviceName ,connectedDeviceAddress,bind;
    /**
     * Type of the device currently in progress; all five result callbacks pass it to
     * judgmentStandards, whichever driver called back.
     */
    private int bluetoothType;
    private BluetoothData bluetoothData;
    /**
     * With recodeNo = 1 and no reset to 0 per device, each device gets at most one reconnect
     * before judgmentStandards gives up on it.
     */
    private int recodeNo = 1;// 最大重试次数
    private int no = 0;// 第几次

    Timer timer;
    TimerTask task;
    private BluetoothBG bluetoothBG;
    private BluetoothBlood bluetoothBlood;
    private BluetoothSpo2 bluetoothSpo2;
    private BluetoothMeiLenWeight bluetoothMeiLenWeight;
    private BluetoothAnimalHeat bluetoothAnimalHeat;

    private FrameLayout error_frame;
    private FrameLayout success_frame;
    private FrameLayout warning_frame;
    private SuccessTickView msuccessView;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private Animation mSuccessBowAnim;//背景动画
    private AnimationSet mSuccessLayoutAnimSet;
    private Animation anim1, anim2;//动画
    private TextView title_text;
    private ProgressBar custom_image;
    Timer timer3;
    TimerTask task3;
    Timer timer2;
    TimerTask task2;
    TextView btn_sub;
    /**
     * Polling thread started once by setData; dismiss interrupts it and clears the reference only
     * if it is still alive.
     */
    private Thread thread;
    /**
     * deviceTypes lists the device type codes to read in this run. Entries are compared as
     * strings with dvtype values, for example "1" for blood pressure.
     */
    public BluetoothLoopFilters(Context context, OnBluetoothLoopFilters onBluetoothLoopFilters,
                                String[] deviceTypes) {
        // The context is also kept through setContext, which builds the Preference that setData
        // and ismatch read, so it must be set before show.
        super(context, R.style.jkjc_alertDialogTheme2);
        this.mcallback = onBluetoothLoopFilters;
        this.setContext(context);
        this.deviceTypes = deviceTypes;

        //初始化加载动画
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_mask_layout);

        anim1 = AnimationUtils.loadAnimation(context,
                R.anim.jkjc_alpha1);
        anim2 = AnimationUtils.loadAnimation(context,
                R.anim.jkjc_alpha2);
    }

    /**
     * Starts reading one device from filtereList: copies its name, address and bind type into the
     * fields the callbacks and reconnects depend on, and resets the retry counter.
     */
    private void bluetoothCallType(BluetoothInformationHttp mBluetoothInformationHttp) {

        DeviceName = setName(mBluetoothInformationHttp.getDvtype());
        connectedDeviceName = mBluetoothInformationHttp.getBtcode();
        connectedDeviceAddress = mBluetoothInformationHttp.getDeviceaddress();
        // dvtype must be a numeric string here; a non-numeric value throws NumberFormatException
        // before any driver starts.
        bluetoothType = Integer.parseInt(mBluetoothInformationHttp.getDvtype());
        bind = mBluetoothInformationHttp.getType()+"";
        showPlayAnimation(1, "尝试连接" + DeviceName);
        no = 0;
        // Each driver is built on first use with the current name and address, then reused for
        // later devices of the same type until dismiss clears it.
        switch (bluetoothType) {
            case 1://血压
                if (bluetoothBlood == null) {
                    bluetoothBlood = new BluetoothBlood(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBlood.onBPCreate();
                break;
            case 2:// 血糖
                if (bluetoothBG == null) {
                    bluetoothBG = new BluetoothBG(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBG.onBGCreate();
                break;
            case 3://血氧
                if (bluetoothSpo2 == null) {
                    bluetoothSpo2 = new BluetoothSpo2(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothSpo2.onSpo2Create();
                break;
            case 4://体重
                // For type 4 only bind "0" opens a connection. Any other bind value starts nothing
                // and sets flag so the loop skips ahead.
                if (bind.equals("0")) {// 美伦体重
                    // Only devices that report the Bluetooth LE feature start the weight driver;
                    // otherwise flag is set so the next tick skips to the following device.
                    if (!context.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_BLUETOOTH_LE)) {
                        // 不是低功耗蓝牙
                        showPlayAnimation(2, "设备不支持蓝牙4.0,正在为你跳转下一个连接...");
                        flag = true;
                    } else {// 低功耗蓝牙
                        if (bluetoothMeiLenWeight == null) {
                            bluetoothMeiLenWeight = new BluetoothMeiLenWeight(
                                    context, this, connectedDeviceName,
                                    connectedDeviceAddress);
                        }
                        bluetoothMeiLenWeight.onMLWeightCreate();
                    }
                } else {
                    flag = true;
                    showPlayAnimation(1, "连接错误,正在为你搜索下一个设备");
                }
                break;
            case 10://体温
                if(bluetoothAnimalHeat==null){
                    bluetoothAnimalHeat = new BluetoothAnimalHeat(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothAnimalHeat.onAnimalHeatCreate();
                break;
            default:
                // An unknown type starts nothing, so flag is set at once to let the loop move on.
                flag = true;
                showPlayAnimation(1, "连接错误,正在为你搜索下一个设备");
                break;
        }
    }

    /**
     * Stops the driver for one type without clearing its field, so a later openConnect or
     * bluetoothCallType reuses the same object.
     */
    private void closeConnect(int type) {// 关闭当前的连接
        switch (type) {
            case 1:// 血压
                if (bluetoothBlood != null) {
                    bluetoothBlood.onBpDestroy();
                }
                break;
            case 2:// 血糖
                if (bluetoothBG != null) {
                    bluetoothBG.onBGDestroy();
                }
                break;
            case 3:// 血氧
                if (bluetoothSpo2 != null) {
                    bluetoothSpo2.onSpo2Destroy();
                }
                break;
            case 4:// 体重
                if (bluetoothMeiLenWeight != null) {
                    bluetoothMeiLenWeight.onMLWeightDestroy();
                }
                break;
            case 10:// 体温
                if (bluetoothAnimalHeat != null) {
                    bluetoothAnimalHeat.onAnimalHeatDestroy();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds deviceTypes without the given type and trims every kept entry; for example, {"1","
     * 2","3"} with type 2 becomes {"1","3"}, and removing the only entry leaves an empty array.
     */
    private void deleteString(int type) {
        String[] oldDeviceTypes = deviceTypes;
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < oldDeviceTypes.length; i++) {
            if (!oldDeviceTypes[i].trim().equals(String.valueOf(type))) {//type是设备类型
                strings.add(oldDeviceTypes[i].trim());
            }
        }

        deviceTypes = new String[strings.size()];
        if (strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                deviceTypes[i] = strings.get(i);
            }

        }
    }

    /**
     * Runs from onCreate, so the view fields stay null until the dialog is first shown; that is
     * why showPlayAnimation checks each one.
     */
    private void findView() {
        title_text = (TextView) findViewById(R.id.title_text);
        custom_image = (ProgressBar) findViewById(R.id.custom_image);
        error_frame = (FrameLayout) findViewById(R.id.error_frame);
        success_frame = (FrameLayout) findViewById(R.id.success_frame);
        warning_frame = (FrameLayout) findViewById(R.id.warning_frame);

        // 成功
        msuccessView = (SuccessTickView) success_frame
                .findViewById(R.id.success_tick);
        mSuccessLeftMask = success_frame.findViewById(R.id.mask_left);
        mSuccessRightMask = success_frame.findViewById(R.id.mask_right);

        btn_sub = (TextView) findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
    }

    /**
     * Rebuilds filtereList with the first bound device whose dvtype equals each requested type,
     * and returns true only if every type found one. For example, types {"1","2"} with only a
     * type-2 device bound gives filtereList = [that device] and returns false.
     */
    private boolean ismatch() {// 判断绑定成功的设备与列表的设备是否匹配
        filtereList = new ArrayList<BluetoothInformationHttp>();
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < deviceTypes.length; i++) {
            strings.add(deviceTypes[i]);
        }

        // A missing value makes Gson return null, so with any requested types left the method
        // returns false.
        String json = preference.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);// 扫描出来绑定的设备
        List<BluetoothInformationHttp> bunlist = new Gson().fromJson(json,
                new TypeToken<List<BluetoothInformationHttp>>() {
                }.getType());
        if (bunlist != null && bunlist.size() > 0) {
            for (int i = 0; i < deviceTypes.length; i++) {
                for (int j = 0; j < bunlist.size(); j++) {
                    if (deviceTypes[i].equals(bunlist.get(j).getDvtype())) {
                        // Removes the first equal entry, so duplicate types in deviceTypes each
                        // need a successful pass to be removed from the pending list.
                        strings.remove(deviceTypes[i]);
                        filtereList.add(bunlist.get(j));
                        break;
                    }
                }
            }

        }

        // An empty deviceTypes leaves the list empty and returns true with an empty filtereList.
        if (strings.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decides what happens after a device replies, based on its result code: 0 reports success and
     * moves on, retry codes reconnect once, and other failure codes show a message or return with
     * flag still false.
     */
    private void judgmentStandards(BluetoothData<?> result,
                                   int type, String string) {// 根据返回码处理连接结果
        System.out.println(type+":"+(result != null ? result.getCode() : null));
        if (result!=null) {
            // Success closes the link, drops the type from deviceTypes so later ismatch passes
            // skip it, passes the raw JSON and the type to the callback, and then reaches flag =
            // true below.
            if (result.getCode() == 0) {// 通信成功
                closeConnect(type);// 关闭已经连接的蓝牙
                deleteString(type);
                mcallback.onBluetoothLoopFiltersBack(string, type);
            } else {
                switch (type) {
                    case 1:// 血压
                        if(result.getCode() == -1){
                            showPlayAnimation(1, result.getMessage());
                            return;
                        }else if (result.getCode() == -3
                                || result.getCode() == -5
                                || result.getCode() == -6
                                || result.getCode() == -7) {// 重试连接
                            // Trace with recodeNo = 1: the first retry code finds no = 0, sets no
                            // = 1 and reconnects; the second finds no = 1, closes the link, and
                            // falls through to flag = true so the next device can start.
                            if (no == this.recodeNo) {
                                showPlayAnimation(1, "正在搜索下一个设备");
                                closeConnect(type);
                            } else {
                                no++;
                                // Kept false during the reconnect so a tick cannot start another
                                // device over the one being retried.
                                this.flag = false;
                                closeConnect(type);
                                openConnect(type);
                                return;
                            }
                        } else {
                            // Codes not listed leave flag unchanged, so this reply by itself does
                            // not let the handler advance.
                            return;
                        }
                        break;
                    case 2:// 血糖
                        if(result.getCode() == -1){
                            showPlayAnimation(1,
                                    result.getMessage());
                            return;
                        }else if (result.getCode() == -3
                                || result.getCode() == -5
                                || result.getCode() == -6
                                || result.getCode() == -7) {
                            if (no == this.recodeNo) {
                                showPlayAnimation(1, "正在搜索下一个设备");
                                closeConnect(type);
                            } else {
                                no++;
                                this.flag = false;
                                closeConnect(type);
                                openConnect(type);
                                return;
                            }
                        } else {
                            return;
                        }
                        break;
                    case 3:// 血氧
                        if(result.getCode() == -1){
                            showPlayAnimation(1, result
                                    .getMessage());
                            return;
                        }else if (result.getCode() == -3
                                || result.getCode() == -5
                                || result.getCode() == -6
                                || result.getCode() == -7) {
                            if (no == this.recodeNo) {
                                showPlayAnimation(1, "正在搜索下一个设备");
                                closeConnect(type);
                            } else {
                                no++;
                                this.flag = false;
                                closeConnect(type);
                                openConnect(type);
                                return;
                            }
                        } else {
                            return;
                        }
                        break;
                    case 4:// 体重
                        // Weight devices treat -1, -2 and -3 as failures to report, and only -7 as
                        // retryable, unlike the other types.
                        if (result.getCode() == -1
                                || result.getCode() == -2
                                || result.getCode() == -3) {// 连接失败
                            showPlayAnimation(1,
                                    result.getMessage());
                            return;
                        } else if (result.getCode() == -7) {// 重试
                            if (no == this.recodeNo) {// 重试次数
                                showPlayAnimation(1, "正在搜索下一个设备");
                                closeConnect(type);
                            } else {
                                no++;
                                this.flag = false;
                                closeConnect(type);
                                openConnect(type);
                                return;
                            }
                        } else {
                            return;
                        }
                        break;
                    case 10:// 体温
                        if (result.getCode() == -1) {// 连接失败
                            showPlayAnimation(1, result
                                    .getMessage());
                            return;
                        } else if (result.getCode() == -3
                                || result.getCode() == -5
                                || result.getCode() == -6
                                || result.getCode() == -7) {
                            if (no == this.recodeNo) {// 重试次数
                                showPlayAnimation(1, "正在搜索下一个设备");
                                closeConnect(type);
                            } else {
                                no++;
                                this.flag = false;
                                closeConnect(type);
                                openConnect(type);
                                return;
                            }
                        } else {
                            return;
                        }
                        break;
                    default:
                        // Types outside the switch return without touching flag.
                        return;
                }

            }

            // Reached only after success or after the retry limit; reopens the gate for the next
            // tick.
            flag = true;
        } else {
            // A reply that Gson parsed to null is treated as finished, so the loop moves on with a
            // warning.
            flag = true;
            showPlayAnimation(2, "连接异常,正在连接下一个设备");
        }

    }

    /**
     * Reconnects the current device for a retry, using the fields set by bluetoothCallType; unlike
     * that method, it leaves no unchanged so the retry count holds.
     */
    private void openConnect(int type) {// 开启蓝牙的连接
        showPlayAnimation(1, "连接失败,正在重新连接...");
        switch (type) {
            case 1:// 血压
                if (bluetoothBlood == null) {
                    bluetoothBlood = new BluetoothBlood(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBlood.onBPCreate();
                break;
            case 2:// 血糖
                if (bluetoothBG == null) {
                    bluetoothBG = new BluetoothBG(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBG.onBGCreate();
                break;
            case 3:// 血氧
                if (bluetoothSpo2 == null) {
                    bluetoothSpo2 = new BluetoothSpo2(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothSpo2.onSpo2Create();
                break;
            case 4:// 体重
                // Type-4 devices whose bind is not "0" are not reopened here.
                if (bind.equals("0")) {// 美伦体重
                    if (!context.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_BLUETOOTH_LE)) {
                        // 不是低功耗蓝牙
                        showPlayAnimation(2, "设备不支持蓝牙4.0,正在为你跳转下一个连接...");
                        flag = true;
                    } else {// 低功耗蓝牙
                        if (bluetoothMeiLenWeight == null) {
                            bluetoothMeiLenWeight = new BluetoothMeiLenWeight(
                                    context, this, connectedDeviceName,
                                    connectedDeviceAddress);
                        }
                        bluetoothMeiLenWeight.onMLWeightCreate();
                    }
                }
                break;
            case 10:// 体温
                if(bluetoothAnimalHeat==null){
                    bluetoothAnimalHeat = new BluetoothAnimalHeat(context, this,
                            connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothAnimalHeat.onAnimalHeatCreate();
                break;
            default:
                flag = true;
                showPlayAnimation(1, "连接错误,正在为你连接下一个设备");
                break;
        }
    }

    // 设置成功动画效果
    private void playAnimation() {
        // Starts the tick drawing and the bow animation on the right mask; only used for the
        // success state.
        if (msuccessView != null) {
            msuccessView.startTickAnim();
        }
        if (this.mSuccessRightMask != null) {
            this.mSuccessRightMask.startAnimation(mSuccessBowAnim);
        }
    }

    /**
     * 还原设置
     */
    private void restore() {
        // Clears any success mask animations so the next success starts from the beginning.
        if (mSuccessLeftMask!=null){
            mSuccessLeftMask.clearAnimation();
        }
        if (mSuccessRightMask!=null){
            mSuccessRightMask.clearAnimation();
        }
    }
    /**
     * Entry point of a run, called from show: checks stored bindings, then either starts polling
     * or shows a warning that stays until the user closes the dialog.
     */
    private void setData() {// 读取绑定的设备类型
        json = preference.getBluetoothInformation(NamingRule.BLUETOOTHTYPE);
        if (json != null && !json.equals("")) {
            Gson gson = new Gson();
            bindlist = gson.fromJson(json, new TypeToken<List<BindModel>>() {
            }.getType());
            // ismatch also fills filtereList, which the handler walks from index i.
            if (ismatch()) {
                showPlayAnimation(1, "正在搜索设备");
                flag = true;
                // The thread is created only while the field is null, so showing again while it is
                // alive does not start a second poller.
                if(thread==null){
                    thread = new Thread(new ThreadShow());
                    thread.start();
                }
            } else {// 获取设备信息跟绑定设备不同步
                showPlayAnimation(2, "所要监测的设备与绑定设备不匹配,请绑定或同步数据");
            }
        } else {
            showPlayAnimation(2, "未在平台找到你所绑定的设备");
        }

    }

    /**
     * Maps a dvtype string to a display label for the status text; any other value gets the
     * generic default label.
     */
    private String setName(String status) {
        String name = "设备";
        if ("1".equals(status)) {
            name = "血压";
        } else if ("2".equals(status)) {
            name = "血糖";
        } else if ("3".equals(status)) {
            name = "血氧 ";
        } else if ("4".equals(status)) {
            name = "体重";
        } else if ("10".equals(status)) {
            name = "体温计";
        }
        return name;
    }

    /**
     * @param state   状态
     * @param message 显示的信息
     */
    private void showPlayAnimation(int state, String message) {
        // State 1 shows the spinner, state 2 the warning frame and state 3 the success frame with
        // its tick animation; other values change nothing.
        switch (state) {
            case 1:// 搜索中..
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
                    title_text.setText(message);
                }
                break;
            case 2:// 警告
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
                    title_text.setText(message);
                }
                break;
            case 3:// 成功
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
                    title_text.setText(message);
                }
                // Success returns before restore, so the tick and mask animations just started
                // keep running.
                playAnimation();
                return;
            default:
                return;
        }
        // Reached only for states 1 and 2, resetting the success masks after that frame is hidden.
        restore();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared right after closing so a pending tick cannot start a device while the drivers
        // are being torn down.
        flag = false;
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
        // The weight driver is destroyed only when the last bind value was "0", the only case in
        // which it is created.
        if (bind != null && !bind.equals("") && bind.equals("0")) {
            if (bluetoothMeiLenWeight != null) {
                bluetoothMeiLenWeight.onMLWeightDestroy();
                bluetoothMeiLenWeight = null;
            }
        }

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

        // Interrupting wakes ThreadShow from sleep, and its InterruptedException handler ends the
        // loop.
        if (thread!=null&&thread.isAlive()) {
            thread.interrupt();
            thread=null;
        }
    }

    @Override
    public void onBlueToothAnimalHeatHandlerBack(String string) {
        // Each result callback parses the reply with its own payload type, then judges it using
        // bluetoothType, the type of the device in progress.
        bluetoothData = new Gson().fromJson(string,
                new TypeToken<BluetoothData<AnimalHeat>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, string);
    }

    @Override
    public void onBlueToothBGBack(String string) {
        bluetoothData = new Gson().fromJson(string,
                new TypeToken<BluetoothData<BG>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, string);
    }

    @Override
    public void onBlueToothBPBack(String string) {
        bluetoothData = new Gson().fromJson(string,
                new TypeToken<BluetoothData<BP>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, string);
    }

    @Override
    public void onBlueToothMeiLenWeightBack(String string) {
        bluetoothData = new Gson().fromJson(string,
                new TypeToken<BluetoothData<MeiLenWeight>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, string);
    }

    @Override
    public void onBlueToothSpo2Back(String string) {
        bluetoothData = new Gson().fromJson(string,
                new TypeToken<BluetoothData<Spo2>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, string);
    }

    @Override
    public void onClick(View v) {
        // Closing by the button reports empty content with state 0, which differs from the device
        // types 1, 2, 3, 4 and 10 sent on success.
        mcallback.onBluetoothLoopFiltersBack("",0);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this point; show calls super.show before setData, so the views
        // are found before the first status update.
        setContentView(R.layout.jkjc_connectivity_bluetooth_dialog);
        findView();


    }

    public void setContext(Context context) {
        this.context = context;
        preference = new Preference(context);
    }

    @Override
    public void show() {
        // Resets the loop state so a dialog shown again starts from the first device with a fresh
        // retry count.
        super.show();
        flag = true;
        i = 0;
        scan = 0;
        no = 0;
        setData();
    }


    public interface OnBluetoothLoopFilters {
        /**
         * content is the raw JSON of a successful reading and state is its device type, or "" and
         * 0 when the user closes the dialog.
         */
        void onBluetoothLoopFiltersBack(String content, int state);
    }

    /**
     * Index in filtereList of the next device to start; reset to 0 by show and when a new pass
     * begins.
     */
    int i = 0;
    int scan = 0;
    /**
     * Built with the no-argument Handler, so ticks run on the looper of the thread that created
     * the dialog, and device drivers and views are used there rather than on the polling thread.
     */
    Handler handlertime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (flag) {
                        flag = false;
                        // Example: with two devices, ticks at i = 0 and i = 1 start them in turn
                        // once each has freed flag; at i = 2 the pass is over and the branch below
                        // decides what comes next.
                        if (filtereList.size() != i) {
                            bluetoothCallType(filtereList.get(i));
                            i++;
                        } else {
                            // Every requested type succeeded: show success and close the dialog
                            // after 1500 ms.
                            if (deviceTypes.length == 0) {
                                showPlayAnimation(3,"已经监测完毕");
                                timer2 = new Timer();
                                task2 = new TimerTask() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                    }
                                };
                                timer2.schedule(task2, 1500);
                            } else {
                                // Some types failed in this pass; ismatch rebuilds filtereList
                                // from the remaining types and, if all are still bound, the next
                                // tick starts another pass from i = 0.
                                if (ismatch()) {
                                    no = 0;
                                    i = 0;
                                    flag = true;
                                } else {
                                    // Remaining types no longer all match a bound device, so the
                                    // run ends as complete without them.
                                    showPlayAnimation(3,"已经监测完毕");
                                    timer2 = new Timer();
                                    task2 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    };
                                    timer2.schedule(task2, 1500);
                                }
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
     * Poll interval in milliseconds, so a new device can start at most once every 5000 ms.
     */
    int time = 5000;

    // 定时发送轮询消息
    class ThreadShow implements Runnable {

        @Override
        public void run() {
            // Loops until interrupted; any other exception is printed and the loop continues.
            while (true) {
                try {
                    Thread.sleep(time);
                    Message msg = new Message();
                    msg.what = 1;
                    handlertime.sendMessage(msg);
                } catch (InterruptedException e) {
                    // The only exit from the loop, triggered by dismiss through
                    // thread.interrupt().
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
