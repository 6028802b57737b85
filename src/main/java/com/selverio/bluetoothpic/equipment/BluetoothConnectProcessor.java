/*
 * Drives one Bluetooth measuring device chosen by a numeric type. The constructor takes the device
 * name, address and protocol flag from a BluetoothInformationHttp record, show() creates the
 * matching device object, and dismiss() tears it down. For several types, show() also starts a
 * one-shot ThreadShow timer; its message makes handlertime call the device object's start method
 * after threadTime milliseconds. Each device object reports back through one of the implemented
 * listener methods with a JSON string. The listener parses it into a BluetoothData, and
 * judgmentStandards decides by type and code whether to play a tone, forward the raw JSON to the
 * OnBluetoothConnectBack callback, or call dismiss().
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.PersonalInformation;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.model.Weight;
import com.selverio.bluetoothpic.utils.MusicPlayer;
import com.selverio.bluetoothpic.utils.Utils;

/**
 * All the device listeners route into judgmentStandards, which branches on bluetoothType rather
 * than on which listener was called, so one instance can serve as the callback for any device
 * object show() creates.
 */
public class BluetoothConnectProcessor
        implements BluetoothAnimalHeat.OnAnimalHeatHandlerBack, BluetoothAnimalHeatBle.OnHeatDataBackListener,
        BluetoothBG.OnBGBack, BluetoothBloodLoop.OnBPLoopBack, BluetoothBloodLoopBle.OnBleBPDataBackListener,
        BluetoothBloodLoopMaiBoBo.OnMaiBoBoBPDataBackListener, BluetoothHC.OnHCBack,
        BluetoothIDCard.OnIDCardBack, BluetoothMLWeight.OnMLWeightBack, BluetoothMLWeight2.OnMLWeightBack2,
        BluetoothMeiLenWeight.OnMeiLenWeightBack, BluetoothSpo2.OnSpo2Back, BluetoothWeight.OnWeightBack {
    private BluetoothBloodLoopBle bloodLoopBle; //蓝牙血压Ble
    private BluetoothBloodLoopMaiBoBo bloodLoopMaiBoBo; //新麦博搏内核的新版的蓝牙血压
    private BluetoothAnimalHeat bluetoothAnimalHeat; //动物体温
    private BluetoothAnimalHeatBle bluetoothAnimalHeatBle; //蓝牙动物体温Ble
    private BluetoothBG bluetoothBG;//血糖
    /**
     * Holds the last parsed report; each listener overwrites it before passing it to
     * judgmentStandards.
     */
    private BluetoothData bluetoothData;
    private BluetoothIDCard bluetoothIDCard; //蓝牙身份证
    private BluetoothListReturns bluetoothListReturns;
    private BluetoothMeiLenWeight bluetoothMeiLenWeight; //蓝牙美中称Ble
    private BluetoothSpo2 bluetoothSpo2; //血氧
    private BluetoothWeight bluetoothWeight; //身高体重称Ble
    private BluetoothBloodLoop mBluetoothBloodLoop; //蓝牙血压
    private BluetoothHC mBluetoothHC; //蓝牙身高称
    private BluetoothMLWeight meilenWeight; //美联体重称
    private BluetoothMLWeight2 meilenWeight2; //美联体重称2
    /**
     * Selects the device family in show(), dismiss(), the timer handler and judgmentStandards: 1
     * blood pressure, 2 blood glucose, 3 SpO2, 4 body fat, 5 height scale, 10 animal temperature,
     * 97 and 98 weight scales, 99 ID card; 6 to 9 have empty branches everywhere.
     */
    private int bluetoothType = 0; //判断蓝牙类型
    /**
     * Connection state for the SpO2 type only; judgmentStandards sets it from codes -1, -5, -6 and
     * -8 of type 3, and isConnected() returns it.
     */
    boolean mConnected; //是否连接
    /**
     * The delay timer started by show(); it stays non-null after the thread finishes until
     * dismiss() clears it, so show() starts at most one timer between dismiss() calls.
     */
    private Thread thread; //计时点击取消线程
    /**
     * Delay in milliseconds, read by ThreadShow when it begins sleeping; the handler raises it to
     * 9000 for type 4 and 13000 for type 99, which only affects timers started afterwards.
     */
    private int threadTime = 3333;
    /**
     * Set to false by the timer handler when it starts types 1, 2, 3, 5 and 10.
     */
    public boolean flag = true; //是否循环

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs this processor, and that thread must have a Looper; ThreadShow posts to it
     * from its background thread.
     */
    Handler handlertime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled, sent once by ThreadShow after the delay; the null checks
            // skip a device object that dismiss() already released before the message arrived.
            switch (msg.what) {
                case 1:
                    if (bluetoothType == 1) { //蓝牙血压
                        flag = false;
                        if (mBluetoothBloodLoop != null) {
                            mBluetoothBloodLoop.onBPCreate();
                        }
                    } else if (bluetoothType == 2) { //蓝牙血糖计
                        flag = false;
                        if (bluetoothBG != null) {
                            bluetoothBG.onBGCreate();
                        }
                    } else if (bluetoothType == 3) { //蓝牙血氧
                        flag = false;
                        if (bluetoothSpo2 != null) {
                            bluetoothSpo2.onSpo2Create();
                        }
                    } else if (bluetoothType == 4) { //蓝牙体脂
                        // For body fat the delay becomes 9000 ms; a name containing VScale starts
                        // the weight scale object, otherwise the BluetoothWeight object.
                        threadTime = 9000;
                        if (connectedDeviceName.contains("VScale")) {
                            meilenWeight.onMLWeightCreate();
                        } else {
                            if (bluetoothWeight != null) {
                                bluetoothWeight.bluetoothWeight();
                            }
                        }
                    } else if (bluetoothType == 5) { //蓝牙身高体重计
                        flag = false;
                        mBluetoothHC.onHCCreate();
                    } else if (bluetoothType == 6 || bluetoothType == 7 || bluetoothType == 8 || bluetoothType == 9) {
                    } else if (bluetoothType == 10) { //蓝牙动物体温
                        flag = false;
                        if (bluetoothAnimalHeat != null) {
                            bluetoothAnimalHeat.onAnimalHeatCreate();  //蓝牙动物体温
                        }
                    } else if (bluetoothType == 98) { //美联体重计
                        meilenWeight.onMLWeightCreate();
                    } else if (bluetoothType == 99) { //获取蓝牙身份证信息
                        if (bluetoothIDCard != null) {
                            // Raises the delay to 13000 ms for any later timer, then starts the
                            // card reader.
                            threadTime = 13000;
                            bluetoothIDCard.bluetoothCard();

                        }
                        return;
                    }
                    break;
            }
        }
    };
    /**
     * Taken from getBtcode() of the info record; show() and the handler match substrings of it,
     * such as VScale and RBP1702010169, to pick a device class.
     */
    private String connectedDeviceName; //蓝牙设备名称
    private String connectedDeviceAddress; //蓝牙设备地址
    private OnBluetoothConnectBack mcallback;
    private Context context;
    /**
     * Protocol flag from getBind(): "0" selects the BLE device classes and "1" the classic ones;
     * show(), dismiss() and judgmentStandards compare it with equals.
     */
    private String bind; //区分是否是ble，就是新版

    /**
     * With a null info record, name, address and bind all stay null. getRemoteDevice rejects a
     * malformed hardware address with IllegalArgumentException, so the record must carry a valid
     * one.
     */
    public BluetoothConnectProcessor(Context context, OnBluetoothConnectBack callback, int bluetoothType, BluetoothInformationHttp bluetoothInformationHttp) {
        this.bluetoothType = bluetoothType;
        this.context = context;
        if (bluetoothInformationHttp != null) {
            connectedDeviceName = bluetoothInformationHttp.getBtcode();
            connectedDeviceAddress = bluetoothInformationHttp.getDeviceaddress();
            bind = bluetoothInformationHttp.getBind();
            BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(connectedDeviceAddress);
            // A device accepted by Utils.checkBleDevice is forced onto the BLE path, overriding
            // whatever bind value the record held.
            if (Utils.checkBleDevice(bluetoothDevice)) {
                bind = "0";
            }
        }
        mcallback = callback;
    }

    private void setView() {
    }

    //根据判定标准，播放提示音并回调数据
    private void judgmentStandards(BluetoothData<?> bluetoothData, int bluetoothType, String betoothJson) {
        // Code 0 is handled the same for every type. Non-zero codes go through per-type rules, and
        // types without a branch here (6 to 9, 97, 98, 99) drop them without a callback; for
        // example, a type 99 report with code -1 never reaches mcallback.
        LogCat.e(betoothJson.toString());
        if (bluetoothData != null) {
            if (bluetoothData.getCode() == 0) { //操作成功
                // Tone 2 marks a successful reading of any type; tone 1 is used only for code -1
                // of types 1, 2, 3, 5 and 10.
                MusicPlayer.getInstance(context).play(2);
                mcallback.onBluetoothConnectDataBack(betoothJson);
            } else { //操作失败
                // Blood pressure: code -1 plays tone 1 and is forwarded, -2 and -4 are swallowed,
                // and every other code is forwarded with no tone; glucose below follows the same
                // rules.
                if (bluetoothType == 1) {
                    if (bluetoothData.getCode() == -1) { //连接成功
                        MusicPlayer.getInstance(context).play(1);
                    } else if (bluetoothData.getCode() == -2 || bluetoothData.getCode() == -4) { //没有设置正确的参数-2
                        return;
                    }
                    mcallback.onBluetoothConnectDataBack(betoothJson);
                } else if (bluetoothType == 2) {
                    if (bluetoothData.getCode() == -1) { //连接成功
                        MusicPlayer.getInstance(context).play(1);
                    } else if (bluetoothData.getCode() == -2 || bluetoothData.getCode() == -4) { //没有设置正确的参数-2
                        return;
                    }
                    mcallback.onBluetoothConnectDataBack(betoothJson);
                } else if (bluetoothType == 3) {
                    // SpO2 is the only type that tracks mConnected: -1 sets it true, and -5 and -6
                    // set it false; all three are then forwarded like any other unlisted code.
                    if (bluetoothData.getCode() == -1) {
                        mConnected = true;
                        MusicPlayer.getInstance(context).play(1);
                    } else if (bluetoothData.getCode() == -2 || bluetoothData.getCode() == -4) { //没有设置正确的参数-2
                        return;
                    } else if (bluetoothData.getCode() == -5 || bluetoothData.getCode() == -6) { //连接失败
                        mConnected = false;
                    } else if (bluetoothData.getCode() == -8) {
                        mConnected = false;
                        mcallback.onBluetoothConnectDataBack(betoothJson);
                        dismiss();
                        return;
                    }
                    mcallback.onBluetoothConnectDataBack(betoothJson);
                } else if (bluetoothType == 4) {
                    // With bind "1", every non-zero report is forwarded; index is 0 only after
                    // dismiss() has run, so a report arriving after dismissal also calls dismiss()
                    // again.
                    if (bind.equals("1")) { //1是传统的带协议的
                        if (index == 0) {
                            mcallback.onBluetoothConnectDataBack(betoothJson);
                            dismiss();
                        } else {
                            mcallback.onBluetoothConnectDataBack(betoothJson);
                        }
                    } else if (bind.equals("0")) { //0是低功耗新版
                        // With bind "0", only code -7 is forwarded, and it ends the session
                        // through dismiss(); other non-zero codes are dropped.
                        if (bluetoothData.getCode() == -7) {
                            mcallback.onBluetoothConnectDataBack(betoothJson);
                            dismiss();
                        }
                    }
                } else if (bluetoothType == 5) {
                    // Height scale: -1 is forwarded before tone 1 plays, -2 and -4 are swallowed,
                    // and any other non-zero code is forwarded and followed by dismiss(); animal
                    // temperature below uses the same rules.
                    if (bluetoothData.getCode() == -1) { //连接成功
                        mcallback.onBluetoothConnectDataBack(betoothJson);
                        MusicPlayer.getInstance(context).play(1);
                    } else if (bluetoothData.getCode() == -2 || bluetoothData.getCode() == -4) { //没有设置正确的参数-2
                        return;
                    } else {
                        mcallback.onBluetoothConnectDataBack(betoothJson);
                        dismiss();
                    }
                } else if (bluetoothType == 10) {
                    if (bluetoothData.getCode() == -1) { //连接成功
                        mcallback.onBluetoothConnectDataBack(betoothJson);
                        MusicPlayer.getInstance(context).play(1);
                    } else if (bluetoothData.getCode() == -2 || bluetoothData.getCode() == -4) { //没有设置正确的参数-2
                        return;
                    } else {
                        mcallback.onBluetoothConnectDataBack(betoothJson);
                        dismiss();
                    }
                }
            }
        }
    }

    /**
     * Session marker: 1 before show(), 9 after show(), 0 after dismiss(); only the bind "1" body
     * fat branch of judgmentStandards reads it.
     */
    int index = 1;

    /**
     * 蓝牙体脂数据回调
     */
    @Override
    public void onBlueToothWeightBack(String betoothJson) {
        // Each listener parses with a TypeToken for its own payload class, but judgmentStandards
        // reads only the code and forwards the original string. Malformed JSON makes Gson throw
        // JsonSyntaxException out of the listener.
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<Weight>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * Ble血压数据回调
     */
    @Override
    public void onBleBPDataBack(String betoothJson) {
        // The BLE, classic and MaiBoBo blood pressure listeners all parse into the same BP payload
        // type.
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<BP>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 动物体温Ble数据回调
     */
    @Override
    public void onHeatDataBack(String json) {
        bluetoothData = new Gson().fromJson(json,
                new TypeToken<BluetoothData<AnimalHeat>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, json);
    }

    /**
     * 血糖数据回调
     */
    @Override
    public void onBlueToothBGBack(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<BG>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 血压数据回调
     */
    @Override
    public void onBlueToothBPLoopBack(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<BP>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 麦博搏Ble血压数据回调
     */
    @Override
    public void onMaiBoBoBPDataBack(String json) {
        bluetoothData = new Gson().fromJson(json,
                new TypeToken<BluetoothData<BP>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, json);
    }

    /**
     * 身高体重计数据回调
     */
    @Override
    public void onBlueToothHCBack(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<MeiLenWeight>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 获取蓝牙身份证数据回调
     */
    @Override
    public void onBlueToothIDCardSet(String betoothJson) {
        // Type 99 has no non-zero branch in judgmentStandards, so only code 0 card reports reach
        // the callback, with tone 2.
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<PersonalInformation>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 美联体重计2数据回调
     */
    @Override
    public void onBlueToothMLWeightBackBack2(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<MeiLenWeight>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 美联体重计数据回调
     */
    @Override
    public void onBlueToothMLWeightBackBack(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<MeiLenWeight>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 美林体重计数据回调
     */
    @Override
    public void onBlueToothMeiLenWeightBack(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<MeiLenWeight>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 血氧数据回调
     */
    @Override
    public void onBlueToothSpo2Back(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<Spo2>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * 动物体温数据回调
     */
    @Override
    public void onBlueToothAnimalHeatHandlerBack(String betoothJson) {
        bluetoothData = new Gson().fromJson(betoothJson,
                new TypeToken<BluetoothData<AnimalHeat>>() {
                }.getType());
        judgmentStandards(bluetoothData, bluetoothType, betoothJson);
    }

    /**
     * Receives the raw JSON of each forwarded report, and from stopDetect a BluetoothData with
     * only code -3 set.
     */
    public interface OnBluetoothConnectBack {
        void onBluetoothConnectDataBack(String betoothJson);
    }

    /**
     * One-shot delay: sleeps threadTime milliseconds, then posts message 1 to handlertime.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            try {
                // If dismiss() interrupts this sleep, the InterruptedException is caught below, so
                // no message is posted and the device is not started.
                Thread.sleep(threadTime);//暂停X毫秒
                Message msg = new Message();
                msg.what = 1;
                handlertime.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks index 0, stops a pending timer so its delayed start never fires, and clears thread so
     * a later show() can start a new one; then it releases the device object for the current type.
     */
    public void dismiss() {
        index = 0;
        if (thread != null && thread.isAlive()) { //点击关闭
            thread.interrupt();
            System.out.println("关闭线程");
        }
        thread = null;

        switch (bluetoothType) {
            case 1: //蓝牙血压
                // The BLE object is released only when bind is "0" and it exists; otherwise the
                // classic object is released if present, else the MaiBoBo one, and never both in
                // one call.
                if (bind.equals("0") && bloodLoopBle != null) {
                    bloodLoopBle.destory();
                    bloodLoopBle = null;
                } else {
                    if (mBluetoothBloodLoop != null) {
                        mBluetoothBloodLoop.onBpDestroy();
                        mBluetoothBloodLoop = null;
                    } else if (bloodLoopMaiBoBo != null) {
                        bloodLoopMaiBoBo.onDestory();
                        bloodLoopMaiBoBo = null;
                    }
                    break;
                }
                break;
            case 2: //蓝牙血糖
                if (bluetoothBG != null) {
                    bluetoothBG.onBGDestroy();
                    bluetoothBG = null;
                }
                break;
            case 3: //蓝牙血氧
                if (bluetoothSpo2 != null) {
                    bluetoothSpo2.onSpo2Destroy();
                    bluetoothSpo2 = null;
                }
                break;
            case 4: //蓝牙体脂计  老称
                // Only the BLE scale is released, and only for bind "0"; the VScale and
                // BluetoothWeight objects that the timer handler may start are not touched here.
                if (bind.equals("0") && bluetoothMeiLenWeight != null) {
                    bluetoothMeiLenWeight.onMLWeightDestroy();
                    bluetoothMeiLenWeight = null;
                }
                break;
            case 5: //蓝牙身高体重称
                if (mBluetoothHC != null) {
                    // The height scale is stopped, but its field keeps the reference; types 97 and
                    // 98 below are handled the same way.
                    mBluetoothHC.onHCDestroy();
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 10: //蓝牙动物体温
                if (bind.equals("0") && bluetoothAnimalHeatBle != null) {
                    bluetoothAnimalHeatBle.destory();
                    bluetoothAnimalHeatBle = null;
                } else {
                    if (bluetoothAnimalHeat != null) {
                        bluetoothAnimalHeat.onAnimalHeatDestroy();
                        bluetoothAnimalHeat = null;
                    }
                }
                break;
            case 97:
                if (meilenWeight2 != null) {
                    meilenWeight2.onMLWeightDestroy();
                }
                break;
            case 98: //美联体重计
                if (meilenWeight != null) {
                    meilenWeight.onMLWeightDestroy();
                }
                break;
            // Type 99 releases nothing here; only the timer stop above applies to the card reader.
            case 99: //蓝牙身份证
        }
    }

    /**
     * 按蓝牙类型创建设备并开始连接
     */
    public void show() {
        // judgmentStandards compares index with 0 to tell whether dismiss() has run since this
        // call.
        index = 9;
        switch (bluetoothType) {
            case 1:
                // Bind "0" uses the BLE class and starts no timer; when the system lacks the BLE
                // feature, nothing is created.
                if (bind.equals("0")) { //如果是本项目的
                    if (!context.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_BLUETOOTH_LE)) {
                        return;
                    }
                    bloodLoopBle = new BluetoothBloodLoopBle(context, this, connectedDeviceName, connectedDeviceAddress);

                } else { //如果是麦博搏内核的
                    // On the classic path, a name containing RBP1702010169 picks the MaiBoBo class
                    // and any other name picks the classic class; both are followed by the delay
                    // timer.
                    if (connectedDeviceName.contains("RBP1702010169")) {
                        bloodLoopMaiBoBo = new BluetoothBloodLoopMaiBoBo(context, this, connectedDeviceName);
                    } else {
                        mBluetoothBloodLoop = new BluetoothBloodLoop(context, this, connectedDeviceName, connectedDeviceAddress);
                    }
                    // The timer starts only if none is held, so repeated show() calls without
                    // dismiss() create new device objects but no second timer.
                    if (thread == null) {
                        thread = new Thread(new ThreadShow());
                        thread.start();
                    }
                }
                break;
            case 2:
                bluetoothBG = new BluetoothBG(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                    thread.start();
                }
                break;
            case 3:
                bluetoothSpo2 = new BluetoothSpo2(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                    thread.start();
                }
                break;
            case 4:
                // Body fat creates a device only for bind "0" and starts it at once without a
                // timer; for bind "1", show() creates nothing.
                if (bind.equals("0")) {
                    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        return;
                    }
                    bluetoothMeiLenWeight = new BluetoothMeiLenWeight(context, this, connectedDeviceName, connectedDeviceAddress);
                    bluetoothMeiLenWeight.onMLWeightCreate();
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 5:
                mBluetoothHC = new BluetoothHC(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                    thread.start();
                }
                break;
            case 10:
                if (bind.equals("0")) {
                    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        return;
                    }
                    bluetoothAnimalHeatBle = new BluetoothAnimalHeatBle(context, this, connectedDeviceName, connectedDeviceAddress);
                } else {
                    bluetoothAnimalHeat = new BluetoothAnimalHeat(context, this, connectedDeviceName, connectedDeviceAddress);
                    if (thread == null) {
                        thread = new Thread(new ThreadShow());
                        thread.start();
                    }
                }
                break;
            case 97: //体重称2
                if (!context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH_LE)) {
                    return;
                }
                meilenWeight2 = new BluetoothMLWeight2(context, this);
                // Reassigns the value the switch matched, so dismiss() and judgmentStandards keep
                // seeing 97; the type 98 branch does the same.
                bluetoothType = 97;
                // Weight scales 97 and 98 are started right after the BLE feature check, with no
                // delay timer.
                meilenWeight2.onMLWeightCreate();
                break;
            case 98: //美联体重计
                if (!context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH_LE)) {
                    return;
                }
                meilenWeight = new BluetoothMLWeight(context, this);
                bluetoothType = 98;
                meilenWeight.onMLWeightCreate();
                break;
            case 99: //身份证
                // The card reader is started by the timer: the first show() waits 3333 ms, but the
                // handler then sets threadTime to 13000, so a show() after dismiss() waits 13000
                // ms.
                bluetoothIDCard = new BluetoothIDCard(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                    thread.start();
                }
                break;
        }
    }

    /**
     * 停止测量
     */
    private void stopDetect() {
        // Sends a synthetic report with only code -3 set, serialized by Gson, straight to the
        // callback without passing through judgmentStandards; types 5, 6 to 9, 97, 98 and 99 send
        // nothing.
        switch (bluetoothType) {
            case 1: //蓝牙血压
                BluetoothData<BP> bp = new BluetoothData<BP>();
                bp.setCode(-3);
                mcallback.onBluetoothConnectDataBack(new Gson().toJson(bp));
                break;
            case 2: //蓝牙血糖
                BluetoothData<BG> bg = new BluetoothData<BG>();
                bg.setCode(-3);
                mcallback.onBluetoothConnectDataBack(new Gson().toJson(bg));
                break;
            case 3://血氧
                BluetoothData<Spo2> ox = new BluetoothData<Spo2>();
                ox.setCode(-3);
                mcallback.onBluetoothConnectDataBack(new Gson().toJson(ox));
                break;
            case 4://体重
                BluetoothData<Weight> body = new BluetoothData<Weight>();
                body.setCode(-3);
                mcallback.onBluetoothConnectDataBack(new Gson().toJson(body));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 10://体温
                BluetoothData<AnimalHeat> heat = new BluetoothData<AnimalHeat>();
                heat.setCode(-3);
                mcallback.onBluetoothConnectDataBack(new Gson().toJson(heat));
                break;
            case 99:
                break;
        }
    }

    /**
     * Calls onSpo2Create again when an SpO2 object exists and returns mConnected as it stands at
     * return; the outcome of the new attempt shows up only when a later report passes through
     * judgmentStandards.
     */
    public boolean isConnected() { //血氧重新连接并返回连接状态
        if (bluetoothSpo2 != null) {
            bluetoothSpo2.onSpo2Create();
        }
        return mConnected;
    }
}
