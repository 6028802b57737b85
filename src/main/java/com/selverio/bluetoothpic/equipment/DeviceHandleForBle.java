/*
 * Runs one measurement session with a Bluetooth LE health device and reports everything to a
 * listener as JSON strings. handleStart scans, and the scan callback takes the first device whose
 * name matches, picks service and characteristic UUIDs for bluetoothType, and binds to or connects
 * through BluetoothLeService. GATT broadcasts then drive the rest: service discovery leads to
 * command(), which enables notifications or writes a start command, and each data broadcast is
 * parsed per type in dealwithResult. Results carry code 0 and status events carry negative codes.
 * Scan and connect timers post back onto one Handler, and destory must be called to unbind and
 * unregister.
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.HC;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;
import com.selverio.bluetoothpic.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DeviceHandleForBle {
    /**
     * Set by the scan callback from the matched device, then used for connecting and in every
     * status message.
     */
    private String deviceName;
    private String deviceAddress;
    /**
     * Holds the result of bindService, so the service is bound at most once and later connects
     * reuse the bound service.
     */
    private boolean hasBindService;

    /**
     * Set on the GATT connected broadcast and cleared on disconnect; gates weight polling and the
     * connect timeout.
     */
    private boolean mConnected = false;
    /**
     * True while a connect timeout is pending; the connected broadcast and the timeout both clear
     * it, so only one of them acts.
     */
    private boolean mConnecting;
    /**
     * True from the start of a scan until a device is matched or the scan timer fires; this guard
     * keeps the connect and timeout paths from both running.
     */
    private boolean mScanning;
    /**
     * One-result latch for types 1, 3, 5 and 10: once a reading is delivered, later ones are
     * dropped until handleStart (or a type 10 READY) resets it.
     */
    private boolean mDataBack = false;

    private OnBleBPDataBackListener dataBackListener;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;

    /**
     * Selects the UUIDs in initUuid, the start-up step in command and the parser in
     * dealwithResult; only 1, 2, 3, 4, 5 and 10 are handled.
     */
    private int bluetoothType;
    private Context mContext;

    private List<BluetoothDevice> deviceList = new ArrayList<>();

    /**
     * Cleared when a type 2 or type 4 result is delivered, which stops the weight polling task
     * from issuing further reads.
     */
    private boolean isWaitingData = true;
    /**
     * Polling timer for type 4, created by handleMenlenDevice and cancelled when a nonzero weight
     * arrives or in destory.
     */
    private Timer mTimer;
    private Timer mConnectTimer;
    private Timer mScanTimer;

    /**
     * Times in milliseconds: the weight read runs every 1500 after a first wait of 2000, and both
     * scan and connect give up after 20000.
     */
    public final static int TIMER_INTERVAL = 1500;
    public final static int TIMER_DELAY = 2000;
    public final static int DEVICE_HANDLE_TIMEOUT = 20000;

    int mIndex;
    boolean isReadingVersion;


    /**
     * Data characteristic found in command(); it is the one notified, indicated or polled for
     * readings.
     */
    private BluetoothGattCharacteristic mCharacteristic;

    /**
     * Created without a looper argument, so it is bound to the constructing thread's looper; timer
     * tasks post here so that shared flags change on that thread only.
     */
    private Handler handler = new Handler();


    /**
     * The listener receives every data result and every status event, so it should be set before
     * handleStart.
     */
    public DeviceHandleForBle(Context context, OnBleBPDataBackListener mlistener, int BluetoothType) {
        mContext = context;
        dataBackListener = mlistener;

        // Initializes Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothType = BluetoothType;

        IntentFilter intent_filter_ble = new IntentFilter();
        // Only broadcasts whose action equals one of these literal strings reach the receiver;
        // dealwithResult reads a matching literal extra key.
        intent_filter_ble.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intent_filter_ble.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intent_filter_ble.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intent_filter_ble.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intent_filter_ble.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intent_filter_ble.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The receiver stays registered for the life of this object; destory unregisters it, and
        // Android throws if a receiver is unregistered twice.
        mContext.registerReceiver(mGattUpdateReceiver, intent_filter_ble);
    }


    /**
     * Type 10 handshake flag: set on the first READY reply and cleared after a temperature is
     * delivered, so each READY is reported only once per reading.
     */
    private boolean mReady = false;
    //BluetoothService连接
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast to LocalBinder assumes a local, same-process binding to BluetoothLeService.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // A failed initialize reports status -3 to the listener.
            if (!mBluetoothLeService.initialize()) {
                makeSignBack(3);
            }
            mBluetoothLeService.setBluetoothType(bluetoothType);
            // Emits -2 ("trying to connect") before the connect request; on the first bind, this
            // callback, not contectDevice, starts the connection.
            makeSignBack(2);
            mBluetoothLeService.connect(deviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };


    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Acts only on the first connected event of a connection, so duplicate broadcasts do
            // not repeat the -1 status.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                if (!mConnected) {
                    mConnected = true;
                    makeSignBack(1);
                    if (mConnecting) {
                        mConnectTimer.cancel();
                        mConnecting = false;
                    }
                    // Passing null clears every pending post on the handler, including a delayed
                    // -3 left from a recent disconnect and queued timer runnables.
                    handler.removeCallbacksAndMessages(null);
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (mConnected) {
                    mConnected = false;
                }
                // The -3 "not connected" status is delayed one second; a reconnect within that
                // time removes it through the call above.
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            makeSignBack(3);
                                        }
                                    }
                        , 1000);
                //发现指定的设备特征值 通知 写入指定值
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Discovery leads straight into locating characteristics and starting the device.
                command(mBluetoothLeService.getSupportedGattServices());
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                dealwithResult(intent);
            }
        }
    };

    /**
     * Starts the 20 s timeout before binding. The first call binds, and the connect happens in
     * onServiceConnected; later calls connect directly if the service is still held.
     */
    private void contectDevice() {
        startConnectTimer();
        if (!hasBindService) {
            Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
            hasBindService = mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            LogCat.e("bindService:" + hasBindService);
        } else {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.connect(deviceAddress);
            }
        }
    }

    private BluetoothGattCharacteristic mCommandCharacteristic;
    /**
     * These UUID strings are filled by initUuid. An empty targetService makes command() do
     * nothing, and an empty command UUID leaves mCommandCharacteristic unset.
     */
    String target_comm_Charact = "";
    String target_data_Charact = "";
    String targetService = "";
    /**
     * Accumulates the text form of each type 5 packet between a header packet and a terminator
     * packet.
     */
    String strCachedata = "";

    /**
     * Runs once services are discovered. It finds the target service by UUID string, stores the
     * data and command characteristics, and then starts the device in the way its type needs.
     */
    private void command(List<BluetoothGattService> supportedGattServices) {
        //读取设备数据

        if (TextUtils.isEmpty(targetService)) {
            return;
        }

        for (BluetoothGattService gattService : supportedGattServices) {
            // UUID.toString yields lowercase hex, which matches the lowercase strings written in
            // initUuid.
            if (gattService.getUuid().toString().equals(targetService)) {
                for (BluetoothGattCharacteristic mGattCharacteristic : gattService.getCharacteristics()) {
                    LogCat.e("command:" + mGattCharacteristic.getUuid() + " Properties:" + mGattCharacteristic.getProperties());
                }
                // UUID.fromString throws on a malformed string, so target_data_Charact must be set
                // whenever targetService is.
                mCharacteristic = gattService.getCharacteristic(UUID.fromString(target_data_Charact));
                if (!TextUtils.isEmpty(target_comm_Charact))
                    mCommandCharacteristic = gattService.getCharacteristic(UUID.fromString(target_comm_Charact));
                break;
            }
        }
        if (mCharacteristic == null)
            return;

        // Type 1 only enables indications. Types 3 and 5 enable notifications, and type 4 starts
        // polling. Types 2 and 10 set a command value and fall through to the write and notify
        // below, and any other type stops here.
        if (bluetoothType == 1) {
            //通知特征接收的返回
            mBluetoothLeService.enableCharacteristicIndicate(mCharacteristic);
            return;
        } else if (bluetoothType == 2) {
            int commondSend_getBattery = 1;
            // Type 2 writes the command built by Utils.getComm(1).
            mCommandCharacteristic.setValue(Utils.getComm(commondSend_getBattery));
        } else if (bluetoothType == 3 || bluetoothType == 5) {
            //通知特征接收的返回
            mBluetoothLeService.setCharacteristicNotification(mCharacteristic, true);

            if (Utils.filterkeRuiKang(deviceName)) {
                LogCat.e("科睿康血氧仪 sendCOMM");
                // The device-specific command is written 150 ms after notifications are enabled,
                // using a Handler on the thread that runs this method.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCharacteristic.setValue(Utils.getKeRuiComComm());
                        mBluetoothLeService.writeCharacteristic(mCharacteristic);
                    }
                }, 150);
            }
            return;
        } else if (bluetoothType == 4) {
            handleMenlenDevice();
            return;
        } else if (bluetoothType == 10) {
            // Type 10 writes the two bytes 0x06, 0x01 to its command characteristic.
            mCommandCharacteristic.setValue(new byte[]{0x06, 0x01});
        } else {
            return;
        }
        // For types 2 and 10 the command is written before notifications on the data
        // characteristic are enabled.
        mBluetoothLeService.writeCharacteristic(mCommandCharacteristic);
        mBluetoothLeService.setCharacteristicNotification(mCharacteristic, true);
    }

    /**
     * 处理返回的数据
     *
     * @param intent
     */
    private void dealwithResult(Intent intent) {
        //血压
        if (bluetoothType == 1) {
            // Type 1 needs at least 15 bytes and reads bytes 1, 3 and 14 as unsigned values; for
            // example, byte (byte)0x82 is -126 signed, but & 0xFF gives 130.
            byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (StringUtils.isEmpty(data) || data.length < 15) {
                //数据错误
                makeSignBack(8);
                return;
            }
            BP bp = new BP();
            bp.setSbp((data[1] & 0xFF) + "");
            bp.setDbp((data[3] & 0xFF) + "");
            bp.setPulse((data[14] & 0xFF) + "");


            if (dataBackListener == null) {
                return;
            }
            // Only the first reading after handleStart is forwarded.
            if (mDataBack) {
                return;
            }
            mDataBack = true;
            BluetoothData<BP> ret = new BluetoothData<>();
            ret.setData(bp);
            ret.setCode(0);
            ret.setMessage("success");
            dataBackListener.onBleBPDataBack(new Gson().toJson(ret));
            //尿酸
        } else if (bluetoothType == 2) {
            // Type 2 frames need at least 10 bytes. Bytes 5 and 6 pick a status frame, byte 9 is
            // the status code, and a result (0x44) needs at least 13 bytes.
            byte[] UrilcAcidData = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            BluetoothData<BG> resultBG = new BluetoothData<>();
            if (StringUtils.isEmpty(UrilcAcidData) || UrilcAcidData.length < 10) {
                makeSignBack(8);
                return;
            }

            if (UrilcAcidData[5] == (byte) 18 && UrilcAcidData[6] == (byte) 102) {
                //数据正确
                String msg = "";
                // Statuses 0x11, 0x22 and 0x33 become -10 text messages, 0x55 becomes -8, and any
                // other value is ignored.
                switch (UrilcAcidData[9]) {
                    case 0x11:
                        msg = "试纸已插入";
                        break;
                    case 0x22:
                        msg = "等待加血";
                        break;
                    case 0x44:
                        if (UrilcAcidData.length < 13) {
                            makeSignBack(8);
                            return;
                        }
                        BG bg = new BG();
                        // The value is 10 times byte 10 plus byte 11 divided by 10; for example,
                        // bytes 3 and 5 give 30 + 0.5 = 30.5. Both bytes are used as signed Java
                        // bytes.
                        double bgs = 1.0 * 10 * UrilcAcidData[10] + (1.0 * UrilcAcidData[11]) / 10;
                        bg.setBg("" + bgs);
                        LogCat.e("测试结果:" + (1.0 * UrilcAcidData[11]) / 10);
                        LogCat.e("liquid source code:" + String.format("%02x", UrilcAcidData[12]) + "\n11为血液  22为质控液");
                        resultBG.setCode(0);
                        resultBG.setMessage("success");
                        resultBG.setData(bg);
                        if (dataBackListener != null) {
                            // Type 2 results are not gated by mDataBack, so every result frame is
                            // forwarded.
                            isWaitingData = false;
                            dataBackListener.onBleBPDataBack(new Gson().toJson(resultBG));
                        }
                        return;
                    case 0x33:
                        msg = "已加血";
                        break;
                    case 0x55:
                        makeSignBack(8);
                        return;
                    default:
                        return;
                }

                // The status text goes out as code -10 through the two-argument makeSignBack.
                makeSignBack(10, msg);

            } else if (UrilcAcidData[5] == (byte) 210 && UrilcAcidData[6] == (byte) 102) {
                // 试纸已拔出
                makeSignBack(10, "试纸已拔出");
            }
            return;

        } else if (bluetoothType == 3) {
            // Type 3 data arrives as an int array: index 0 is pulse and index 1 is the oxygen
            // value.
            int[] getData = intent.getIntArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (getData == null || getData.length < 2) {
                makeSignBack(8);
                return;
            }
            int pulse = getData[0];
            int spo2 = getData[1];
            if (dataBackListener == null) {
                return;
            }
            if (mDataBack) {
                return;
            }
            mDataBack = true;
            BluetoothData<Spo2> ret = new BluetoothData<>();
            Spo2 spo2Bean = new Spo2();
            spo2Bean.setSpo2(spo2 + "");
            spo2Bean.setPulse(pulse + "");

            ret.setData(spo2Bean);
            ret.setCode(0);
            ret.setMessage("success");
            dataBackListener.onBleBPDataBack(new Gson().toJson(ret));

        } else if (bluetoothType == 4) {
            //体重
            String stringData = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
            // Type 4 data arrives as a string. An empty one reports -8, and "0.0" is ignored so
            // that polling continues.
            if (StringUtils.isEmpty(stringData)) {
                //数据错误
                makeSignBack(8);
                return;
            }
            if (stringData.equals("0.0")) {
                return;
            }
            // Any nonzero weight stops polling. Every such reading is forwarded, without mDataBack
            // gating and without a code or message set.
            if (mTimer != null) {
                mTimer.cancel();
            }
            BluetoothData<MeiLenWeight> weightBD = new BluetoothData<>();
            MeiLenWeight weight = new MeiLenWeight();
            weight.setWeight(stringData);
            weightBD.setData(weight);
            if (dataBackListener == null) {
                return;
            } else {
                isWaitingData = false;
                dataBackListener.onBleBPDataBack(new Gson().toJson(weightBD));
            }
        } else if (bluetoothType == 5) {    //华川血小板
            // A type 5 message may span several notifications: a packet starting with AA AA EE
            // begins a new message and clears the cache, and packets are appended until one ends
            // in 0x55.
            byte[] datas = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (datas == null || datas.length == 0) {
                return;
            }
            if (datas.length >= 3 && datas[0] == (byte) 0xAA && datas[1] == (byte) 0xAA && datas[2] == (byte) 0xEE) {
                isReading = true;
                strCachedata = "";
            }
            if (isReading) {
                strCachedata += Utils.byteArrayToString(datas);
                // A packet that both starts with the header and ends in 0x55 completes a message
                // on its own; for example, a header packet followed by one ending in 0x55 is
                // parsed as their joined text.
                if (datas[datas.length - 1] == (byte) 0x55) {
                    isReading = false;

                    try {
                        byte[] obc_bytes = Convert.toByteArray(strCachedata);

                        // The joined text is converted back to bytes and parsed with the
                        // "FAT:HC-301B" tag. mDataBack is set before the format check, so an
                        // output without both ',' and ':' also blocks later results until
                        // handleStart.
                        String strMsgobc = DataUtil.getResults("FAT:HC-301B", obc_bytes, obc_bytes.length);

                        if (dataBackListener == null) {
                            return;
                        }
                        if (mDataBack) {
                            return;
                        }
                        mDataBack = true;
                        if (strMsgobc.contains(",") && strMsgobc.contains(":")) {
                            BluetoothData<HC> hcdatas = new BluetoothData<>();
                            // The parsed string is read as JSON into HC.
                            HC hc = new Gson().fromJson(strMsgobc, new TypeToken<HC>() {
                            }.getType());
                            hcdatas.setData(hc);
                            hcdatas.setCode(0);
                            hcdatas.setMessage("success");
                            dataBackListener.onBleBPDataBack(new Gson().toJson(hcdatas));
                        }
                    } catch (Convert.ConvertException e) {
                        // On a conversion failure only the stack trace is printed; isReading is
                        // already false, so the next message must start with a header packet
                        // again.
                        e.printStackTrace();
                    }
                }
            }
        } else if (bluetoothType == 10) {
            // Type 10 replies are parsed with the "MEDXING-IRT" tag. A first READY re-arms
            // delivery and emits -4, and later READYs are ignored until a reading clears mReady.
            byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (data == null || data.length <= 0) {
                return;
            }

            String ret = DataUtil.getResults("MEDXING-IRT", data, data.length);

            if (ret.equals("READY") && !mReady) {
                mReady = true;
                mDataBack = false;
                makeSignBack(4);
                return;
            }

            // Only outputs containing the temperature label, a comma and a colon are used; for
            // example, "A:36.5,B:25.0" gives a thermometer value of "36.5" and an environment
            // value of "25.0".
            if (!ret.contains("体温") || !ret.contains(",") || !ret.contains(":")) {
                return;
            }


            String[] data_split = ret.split(",");
            if (data_split.length < 2) {
                return;
            }
            String[] thermometer_split = data_split[0].split(":");
            String[] environment_split = data_split[1].split(":");
            if (thermometer_split.length < 2 || environment_split.length < 2) {
                return;
            }

            AnimalHeat animalHeat = new AnimalHeat();
            animalHeat.setThermometer(thermometer_split[1]);
            // The environment value is left unset when it contains a space.
            if (!environment_split[1].contains(" ")) {
                animalHeat.setEnvironmentTemperature(environment_split[1]);
            }

            if (dataBackListener == null) {
                return;
            }
            if (mDataBack) {
                return;
            }
            mDataBack = true;
            // Clearing mReady lets the next READY from the device re-arm delivery.
            mReady = false;
            BluetoothData<AnimalHeat> ret_data = new BluetoothData<>();

            ret_data.setData(animalHeat);
            ret_data.setCode(0);
            ret_data.setMessage("success");
            dataBackListener.onBleBPDataBack(new Gson().toJson(ret_data));


        }
    }

    /**
     * True between a type 5 header packet and its terminator packet; packets arriving while it is
     * false are discarded.
     */
    boolean isReading;

    /**
     * 根据蓝牙类型，初始化UUID
     */
    private void initUuid() {
        // Must run after deviceName is set, because type 3 picks its UUIDs by device name, and
        // before services are discovered. It is called only from the scan callback.
        switch (bluetoothType) {
            case 1:        // 血压
                targetService = "00001810-0000-1000-8000-00805f9b34fb";
                target_data_Charact = "00002a35-0000-1000-8000-00805f9b34fb";
                break;
            case 2:        //尿酸仪
                targetService = "0003cdd0-0000-1000-8000-00805f9b0131";
                target_data_Charact = "0003cdd1-0000-1000-8000-00805f9b0131";
                target_comm_Charact = "0003cdd2-0000-1000-8000-00805f9b0131";
                break;
            case 3:
                // 如果为科睿康的血氧仪，服务与下面一致
                if (Utils.filterkeRuiKang(deviceName)) {
                    targetService = "0000ffb0-0000-1000-8000-00805f9b34fb";
                    target_data_Charact = "0000ffb2-0000-1000-8000-00805f9b34fb";
                    break;
                }
                targetService = "0000fff0-0000-1000-8000-00805f9b34fb";
                target_data_Charact = "0000fff6-0000-1000-8000-00805f9b34fb";
                break;
            case 5:
                targetService = "0000fff0-0000-1000-8000-00805f9b34fb";
                target_data_Charact = "0000fff6-0000-1000-8000-00805f9b34fb";
                break;
            case 4:
                targetService = "f433bd80-75b8-11e2-97d9-0002a5d5c51b";
                target_data_Charact = "1a2ea400-75b9-11e2-be05-0002a5d5c51b";
                break;
            case 10:
                targetService = "0000ffb0-0000-1000-8000-00805f9b34fb";
                target_comm_Charact = "0000ffb1-0000-1000-8000-00805f9b34fb";
                target_data_Charact = "0000ffb2-0000-1000-8000-00805f9b34fb";
                break;
            default:
                break;
        }
    }

    /**
     * 处理蓝牙返回的状态
     *
     * @param signCode
     */
    private void makeSignBack(int signCode) {
        // Status codes other than 10 ignore the message argument.
        makeSignBack(signCode, "");
    }

    /**
     * Maps internal code n to a BluetoothData with code -n and a fixed message; for example, 3
     * becomes code -3 with the device name. Only code 10 uses msg.
     */
    private void makeSignBack(int signCode, String msg) {
        BluetoothData<String> bluetoothData = new BluetoothData<>();
        switch (signCode) {
            case 5:      // -5: 蓝牙不可用
                bluetoothData.setCode(-5);
                bluetoothData.setMessage("蓝牙不可用");
                break;
            case 3:    // -3: 未连接到
                bluetoothData.setCode(-3);
                bluetoothData.setMessage("未连接到" + deviceName);
                break;
            case 2:   // -2: 尝试连接
                bluetoothData.setCode(-2);
                bluetoothData.setMessage("尝试与" + deviceName + "连接");
                break;
            case 1:      // -1: 成功连接
                bluetoothData.setCode(-1);
                bluetoothData.setMessage("成功连接到" + deviceName);
                break;

            case 4:  //num-4: 蓝牙温枪已建立连接

                bluetoothData.setCode(-4);
                bluetoothData.setMessage("与" + deviceName + "已建立连接响应");
                break;
            case 8:
                // 数据错误
                bluetoothData.setCode(-8);
                bluetoothData.setMessage("数据错误");
                break;
            case 9:
                bluetoothData.setCode(-9);
                // The -9 message names the device kind via Utils.getBluetoothName for the current
                // type.
                bluetoothData.setMessage("未搜索到附近的" + Utils.getBluetoothName(bluetoothType) + "设备");
                break;
            case 10:
                bluetoothData.setCode(-10);
                bluetoothData.setMessage(msg);
            default:
                break;

        }
        // Status events use the same listener as readings, so receivers tell them apart by a
        // negative code versus 0.
        if (dataBackListener != null) {
            dataBackListener.onBleBPDataBack(new Gson().toJson(bluetoothData));
        }
    }


    /**
     * Created once and reused, because stopLeScan must receive the same callback instance that
     * startLeScan was given.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * 蓝牙扫描
     *
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {

        if (mLeScanCallback == null) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    LogCat.i("onLeScan:" + device.getAddress() + "_" + device.getName());
                    // Advertisements without a name cannot match a filter, so they are skipped.
                    if (TextUtils.isEmpty(device.getName())) {
                        return;
                    }
                    LogCat.e("onLeScan:" + device.getName());
                    if (bluetoothType == 1
                            || bluetoothType == 2
                            || bluetoothType == 3
                            || bluetoothType == 4
                            || bluetoothType == 10
                            || bluetoothType == 5) {

                        // The first device whose name contains any listed substring is taken,
                        // whatever bluetoothType is.
                        if (device.getName().contains("Vivachek") //血压计
                                || device.getName().contains("VScale") //体重称
                                || device.getName().contains("HC-801B")
                                || device.getName().contains("HC-301B")
                                || device.getName().contains("MEDXING-IRT")  //动物温枪
                                || device.getName().contains("HC-503B")  //华川血小板
                                // 科睿康血氧仪
                                || Utils.filterkeRuiKang(device.getName())) {
                            deviceName = device.getName();
                            deviceAddress = device.getAddress();
                            LogCat.e("findDevice", "设备--" + deviceName + "\naddress-" + deviceAddress);

                            // Only the first match while scanning stops the scan, cancels the scan
                            // timer, sets the UUIDs and connects.
                            if (mScanning) {
                                mScanning = false;
                                mScanTimer.cancel();
                                scanLeDevice(false);
                                initUuid();
                                contectDevice();
                            }
                        }
                    }
                }
            };
        }

        // Starting a scan also arms the 20 s scan timer; disabling stops the scan with the cached
        // callback.
        if (enable) {
            mScanning = true;
            startScanTimer();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    /**
     * 开启连接倒计时
     */
    private void startConnectTimer() {
        // After 20 s without a connection, the service connection is dropped and -3 is reported; a
        // connected event first cancels this timer.
        mConnecting = true;
        mConnectTimer = new Timer();
        mConnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the check is posted to the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConnected && mConnecting) {
                            LogCat.e("connect timeout!");
                            mConnecting = false;
                            if (mBluetoothLeService != null) {
                                mBluetoothLeService.disconnect();
                            }
                            makeSignBack(3);
                        }
                    }
                });
            }
        }, DEVICE_HANDLE_TIMEOUT);
    }


    /**
     * 销毁
     */
    public void destory() {

        // Order matters: stop scanning and disconnect, unbind the service, cancel polling, then
        // unregister the receiver. Call it once, since a second unregister throws.
        disconnect();

        //解除服务
        if (hasBindService) {
            mContext.unbindService(mServiceConnection);
            if (mBluetoothLeService != null) {
                mBluetoothLeService = null;
            }
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
        mContext.unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Stopping a scan is always attempted, even when none is running; mConnected is cleared only
     * when a service is held.
     */
    public void disconnect() {
        // 如果还在搜索，停止搜索
        scanLeDevice(false);

        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mConnected = false;
        }
    }

    /**
     * 美伦体重仪
     * 数据读取为定时器，延迟2秒后每1.5秒执行一次
     */
    public void handleMenlenDevice() {

        // The type 4 device is polled: 2000 ms after this call, and then every 1500 ms, the data
        // characteristic is read while connected and still waiting. Each call creates a new Timer.
        isWaitingData = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnected && isWaitingData) {
                            if (mBluetoothLeService != null) {
                                mBluetoothLeService.readCharacteristic(mCharacteristic);
                            }
                        }
                    }
                });
            }
        }, TIMER_DELAY, TIMER_INTERVAL);
    }


    public void handleStart() {
        // Resetting mDataBack allows one new reading. If not connected, a scan starts; otherwise
        // -1 is reported right away, and type 4 also restarts polling.
        mDataBack = false;
        if (!mConnected) {
            scanLeDevice(true);
        } else {
            if (bluetoothType == 4) {
                makeSignBack(1);
                handleMenlenDevice();
            } else {
                makeSignBack(1);
            }
        }
    }

    /**
     * Writes the command built by Utils.getComm to the command characteristic, so services must
     * already be discovered for a type that sets one (2 or 10).
     */
    public void set(int commondType) {

        mCommandCharacteristic.setValue(Utils.getComm(commondType));
        mBluetoothLeService.writeCharacteristic(mCommandCharacteristic);
    }

    /**
     * If the scan is still running after 20 s, -9 is reported and the scan is stopped.
     */
    public void startScanTimer() {
        mScanTimer = new Timer();
        mScanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mScanning) {
                            makeSignBack(9);
                            scanLeDevice(false);
                        }
                    }
                });
            }
        }, DEVICE_HANDLE_TIMEOUT);
    }


    /**
     * Receives JSON-serialised BluetoothData for both readings (code 0) and status events
     * (negative codes).
     */
    public interface OnBleBPDataBackListener {
        void onBleBPDataBack(String result);
    }
}
