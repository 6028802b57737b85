/*
 * Connects to a BLE weight scale through a bound BluetoothLeService and reports progress codes and
 * weight readings to an OnMeiLenWeightBack callback as Gson JSON of BluetoothData.
 * onMLWeightCreate starts and binds the service and registers the GATT broadcast receiver, and
 * onMLWeightDestroy undoes this. Once bound, the service connects to mDeviceAddress and
 * ThreadShow2 starts a 13-second watchdog that reports code -7 through handlertime2 if mConnected
 * is still false. When services are discovered, displayGattServices picks the weight
 * characteristic and starts ThreadShow, which has handlertime re-read it every 1.8 s until the
 * first nonzero reading clears flag. The flags are written on the main thread and read by the
 * worker threads, while count and inte make the weight report and the -7 report one-shot until
 * onMLWeightCreate resets them.
 */
package com.selverio.bluetoothpic.abandon;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.selverio.bluetoothpic.equipment.BluetoothLeService;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.utils.SampleGattAttributes;

import java.util.ArrayList;
import java.util.List;

public class BluetoothMeiLenWeight {
    private Context activity;
    private OnMeiLenWeightBack mcallback;
    private String connectedDeviceName = "";
    private String mDeviceAddress = "";
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private Thread thread;
    private Thread thread2;
    Intent gattServiceIntent;

    private BluetoothLeService mBluetoothLeService;
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
    private boolean mConnected = false;

    /**
     * Stays 1 until the first nonzero weight is reported; later readings are ignored until
     * onMLWeightCreate sets it back to 1.
     */
    private int count = 1;
    /**
     * One-shot guard for the -7 timeout report, reset by onMLWeightCreate.
     */
    private int inte = 1;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // Runs on the main thread after bindService; the service comes from the binder.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.initialize();
            // Connect to the device; if that fails, disconnect and try once more.
            if (!mBluetoothLeService.connect(mDeviceAddress)) {
                mBluetoothLeService.disconnect();
                mBluetoothLeService.connect(mDeviceAddress);
            }
            // The watchdog starts only after the first connection attempt, so its 13-second wait
            // is counted from here.
            thread2 = new Thread(new ThreadShow2());
            thread2.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The handlers check for null before each service call, so ticks that arrive after
            // this point do nothing.
            mBluetoothLeService = null;
        }
    };
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // These action strings must match the ones in makeGattUpdateIntentFilter, or the
            // receiver never gets the broadcast.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // nothing to do until the services are discovered
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                mConnected = true;

                // The watchdog loop exits after the sleep in progress, which still posts one final
                // message to handlertime2.
                flag2 = false;
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                flag2 = false;
                displayGattServices(mBluetoothLeService
                        .getSupportedGattServices());
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // A reading of "0.0" is reported as code -9 and leaves count at 1, so polling
                // continues and a later nonzero reading is still delivered.
                if (intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")
                        .equals("0.0")) {
                    errorJsonBack(9);
                } else if (count == 1) {
                    // Stops ThreadShow after its current 1.8 s sleep, so no further reads are
                    // issued once a weight has been reported.
                    flag = false;
                    count++;
                    // The raw extra string goes unchanged into MeiLenWeight, e.g. "62.5" is sent
                    // as the weight field inside the BluetoothData JSON.
                    BluetoothData bluetoothBP = new BluetoothData();
                    MeiLenWeight result = new MeiLenWeight();
                    result.setWeight(intent
                            .getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
                    bluetoothBP.setData(result);
                    if (mcallback != null) {

                        mcallback.onBlueToothMeiLenWeightBack(new Gson().toJson(bluetoothBP));
                    }
                }
            }
        }
    };

    class ThreadShow implements Runnable {

        @Override
        public void run() {
            // flag is cleared on the main thread. An interrupt from onMLWeightDestroy ends the
            // sleep with an exception that is printed, and the loop then exits because flag is
            // already false.
            while (flag) {
                try {
                    Thread.sleep(1800);
                    Message message = new Message();
                    message.what = 1;
                    handlertime.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    boolean flag = true;
    /**
     * Built without an explicit looper, so messages run on the looper of the thread that
     * constructs this object.
     */
    Handler handlertime = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    // Uses only the first entry, and displayGattServices puts at most one
                    // characteristic in at most one list.
                    if (mGattCharacteristics != null && mGattCharacteristics.size() > 0) {
                        BluetoothGattCharacteristic characteristic = mGattCharacteristics
                                .get(0).get(0);
                        final int charaProp = characteristic.getProperties();
                        try {
                            // On each tick, the notification enabled on the previous tick is
                            // turned off, a read is requested, and notification is then turned on
                            // again for the same characteristic.
                            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                                // If there is an active notification on a
                                // characteristic, clear it first.
                                if (mNotifyCharacteristic != null) {
                                    if (mBluetoothLeService != null)
                                        mBluetoothLeService
                                                .setCharacteristicNotification(
                                                        mNotifyCharacteristic,
                                                        false);
                                    mNotifyCharacteristic = null;
                                }
                                if (mBluetoothLeService != null)
                                    mBluetoothLeService
                                            .readCharacteristic(characteristic);
                            }
                            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                mNotifyCharacteristic = characteristic;
                                if (mBluetoothLeService != null)
                                    mBluetoothLeService.setCharacteristicNotification(
                                            characteristic, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public boolean flag2 = true;
    /**
     * On its first message it clears flag2, so the watchdog normally runs a single 13-second cycle
     * and reports -7 at most once.
     */
    Handler handlertime2 = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    flag2 = false;
                    if (!mConnected && inte == 1) {
                        inte++;
                        errorJsonBack(7);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    class ThreadShow2 implements Runnable {

        @Override
        public void run() {
            while (flag2) {
                try {
                    Thread.sleep(1000 * 13);
                    Message message = new Message();
                    message.what = 1;
                    handlertime2.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports code -2 at once. No connection is made until onMLWeightCreate is called.
     */
    public BluetoothMeiLenWeight(Context activity,
                                 OnMeiLenWeightBack mcallback, String name, String address) {

        this.activity = activity;
        this.mcallback = mcallback;
        this.connectedDeviceName = name;
        this.mDeviceAddress = address;
        errorJsonBack(2);
    }

    /**
     * Rebuilds mGattCharacteristics on each discovery and scans only the service with the fixed
     * UUID. The labelled break leaves both loops at the first characteristic matching
     * WEIGHT_SCALE_MEASUREMENT, so each discovery starts at most one polling thread. With no match
     * the list stays empty and handlertime ignores its ticks.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;
        String uuid = null;
        mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
        // Loops through available GATT Services.
        pos:
        for (BluetoothGattService gattService : gattServices) {
            if (!(gattService.getUuid().toString().equals("f433bd80-75b8-11e2-97d9-0002a5d5c51b"))) {
                continue;
            }
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();

            ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
            // Loops through available Characteristics.
            for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid().toString();
                if (uuid.equals(SampleGattAttributes.WEIGHT_SCALE_MEASUREMENT)) {

                    charas.add(gattCharacteristic);
                    mGattCharacteristics.add(charas);
                    errorJsonBack(3);
                    thread = new Thread(new ThreadShow());
                    thread.start();
                    break pos;
                }
            }
        }
    }

    /**
     * Each handled fcode maps to code -fcode plus a message built from connectedDeviceName, e.g. 3
     * gives -3. An fcode with no case leaves code and message unset but still sends the JSON to
     * the callback.
     */
    private void errorJsonBack(int fcode) {
        String error = "";
        BluetoothData<MeiLenWeight> bluetoothBP = new BluetoothData<MeiLenWeight>();


        switch (fcode) {
            case 1:
                bluetoothBP.setCode(-1);
                error = "成功连接到" + connectedDeviceName + "正在尝试获取数据";
                bluetoothBP.setMessage(error);
                break;
            case 2:
                bluetoothBP.setCode(-2);
                error = "尝试与" + connectedDeviceName + "连接";
                bluetoothBP.setMessage(error);
                break;
            case 3:
                bluetoothBP.setCode(-3);
                error = "正在解析" + connectedDeviceName + "数据";
                bluetoothBP.setMessage(error);
                break;
            case 4:
                bluetoothBP.setCode(-4);
                error = "与" + connectedDeviceName + "已建立连接响应";
                bluetoothBP.setMessage(error);
                break;
            case 5:
                bluetoothBP.setCode(-5);
                error = "无法连接到" + connectedDeviceName;
                bluetoothBP.setMessage(error);
                break;
            case 6:
                bluetoothBP.setCode(-6);
                error = "连接到" + connectedDeviceName + "失败";
                bluetoothBP.setMessage(error);
                break;
            case 7:
                bluetoothBP.setCode(-7);
                error = "未找到该设备配对的蓝牙";
                bluetoothBP.setMessage(error);
                break;
            case 9:
                bluetoothBP.setCode(-9);
                error = "数据获取失败,正在重新请求";
                bluetoothBP.setMessage(error);
                break;
        }
        if (mcallback != null)
            mcallback.onBlueToothMeiLenWeightBack(new Gson().toJson(bluetoothBP));
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    public interface OnMeiLenWeightBack {
        void onBlueToothMeiLenWeightBack(String error);
    }

    /**
     * Resets the flags and one-shot counters so the object can be started again after
     * onMLWeightDestroy. bindService completes asynchronously, so the connect block below runs
     * only when a service reference is already held. On API 33 and later the receiver is
     * registered as not exported.
     */
    public void onMLWeightCreate() {
        count = 1;
        inte = 1;
        flag = true;
        flag2 = true;
        gattServiceIntent = new Intent(activity, BluetoothLeService.class);
        activity.startService(gattServiceIntent);
        activity.bindService(gattServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        if (mBluetoothLeService != null) {
            final boolean result = mBluetoothLeService.connect(mDeviceAddress);
            if (!result) {
                mBluetoothLeService.disconnect();
                mBluetoothLeService.connect(mDeviceAddress);
            }
        }
    }

    /**
     * Clears both flags before interrupting the threads, so a sleeping thread wakes and leaves its
     * loop. If unregisterReceiver throws because the receiver is not registered, the remaining
     * steps are skipped and the exception is swallowed.
     */
    public void onMLWeightDestroy() {
        flag = false;
        flag2 = false;
        try {
            activity.unregisterReceiver(mGattUpdateReceiver);
            activity.unbindService(mServiceConnection);
            mBluetoothLeService = null;
            if (thread != null && thread.isAlive()) {//吧线程停了,别在后台跑着
                thread.interrupt();
                thread = null;
            }
            if (thread2 != null && thread2.isAlive()) {//吧线程停了,别在后台跑着
                thread2.interrupt();
                thread2 = null;
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
