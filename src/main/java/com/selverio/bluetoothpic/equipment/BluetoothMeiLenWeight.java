/*
 * Connects to a Bluetooth LE body fat scale at a given address through BluetoothLeService, and
 * reports progress and readings to a callback as Gson JSON of BluetoothData. onMLWeightCreate
 * starts and binds the service, registers a receiver for GATT broadcasts, and starts a 13 second
 * reconnect worker. onMLWeightDestroy disconnects, unregisters, unbinds and interrupts the
 * workers. When services are discovered, the weight measurement characteristic of one fixed
 * service is picked, and a 1.8 second worker posts messages that read it and toggle its
 * notifications. The first reading that is not "0.0" is sent back as the weight and ends that
 * polling loop.
 */
package com.selverio.bluetoothpic.equipment;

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
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.utils.SampleGattAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * 美伦体脂秤
 */
public class BluetoothMeiLenWeight {
    /**
     * Context used to start, bind and unbind the service and to register the receiver; it must
     * stay valid from onMLWeightCreate until onMLWeightDestroy.
     */
    private Context activity;

    private String connectedDeviceName = "";
    private String mDeviceAddress = "";
    private BluetoothLeService mBluetoothLeService;
    /**
     * Filled by displayGattServices with exactly one list holding the one weight measurement
     * characteristic, which the polling handler reads as get(0).get(0).
     */
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<>();
    private boolean mConnected = false;
    /**
     * Characteristic whose notifications were last enabled by the polling handler; each tick turns
     * them off before reading and back on afterwards.
     */
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private Thread thread, thread2;
    /**
     * Gate for delivering readings: 1 means none has been sent yet, and it becomes 2 after the
     * first non-zero value, so later values are ignored until onMLWeightCreate resets it.
     */
    private int count = 1;
    private int inte = 1;
    Intent gattServiceIntent;
    private OnMeiLenWeightBack mcallback;

    public interface OnMeiLenWeightBack {
        void onBlueToothMeiLenWeightBack(String gson);
    }

    public BluetoothMeiLenWeight(Context activity, OnMeiLenWeightBack mcallback, String connectedDeviceName, String mDeviceAddress) {
        this.activity = activity;
        this.mcallback = mcallback;
        this.connectedDeviceName = connectedDeviceName;
        this.mDeviceAddress = mDeviceAddress;
        // Reports code -2 (trying to connect) to the callback as soon as the object is built,
        // before any service is started.
        errorJsonBack(2);
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast works only because BluetoothLeService is bound in-process and returns its
            // LocalBinder.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            mBluetoothLeService.initialize();
            // Automatically connects to the device upon successful start-up
            // initialization.
            if (!mBluetoothLeService.connect(mDeviceAddress)) {
                mBluetoothLeService.disconnect();
                mBluetoothLeService.connect(mDeviceAddress);
            }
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
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                mConnected = true;
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                // Service discovery is what starts polling: displayGattServices picks the
                // characteristic and launches the 1.8 second worker.
                displayGattServices(mBluetoothLeService
                        .getSupportedGattServices());
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String str = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                // A reading of exactly "0.0" is reported as code -9 and flag stays true, so the
                // polling worker keeps requesting reads.
                if (str.equals("0.0")) {
                    errorJsonBack(9);
                } else {
                    // Only the first non-zero reading after onMLWeightCreate is forwarded;
                    // clearing flag lets the polling worker leave its loop after its current
                    // sleep.
                    if (count == 1) {
                        flag = false;
                        count++;
                        BluetoothData<MeiLenWeight> data = new BluetoothData<>();
                        MeiLenWeight meiLenWeight = new MeiLenWeight();
                        // The weight is passed on as the raw extra string, so the JSON holds text
                        // such as "65.3" rather than a number.
                        meiLenWeight.setWeight(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
                        data.setData(meiLenWeight);
                        if (mcallback != null) {
                            mcallback.onBlueToothMeiLenWeightBack(new Gson().toJson(data));
                        }
                    }
                }
            }
        }
    };

    /**
     * These action strings must match the ones the service broadcasts, or the receiver never
     * fires.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Scans for the first service with the fixed UUID that also has a weight measurement
     * characteristic. On a match it stores that one characteristic, reports code -3, stops the
     * reconnect worker by clearing reconnecting, and starts the polling worker. With no match
     * nothing is started and mGattCharacteristics stays empty.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;
        mGattCharacteristics = new ArrayList<>();
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().toString()
                    .equals("f433bd80-75b8-11e2-97d9-0002a5d5c51b")) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                        .getCharacteristics();
                ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<>();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic
                            .getUuid()
                            .toString()
                            .equals(SampleGattAttributes.WEIGHT_SCALE_MEASUREMENT)) {
                        charas.add(gattCharacteristic);
                        break;
                    }
                }
                // No weight measurement characteristic here; try the next service
                if (charas.isEmpty()) {
                    continue;
                }
                mGattCharacteristics.add(charas);
                errorJsonBack(3);
                reconnecting = false;
                thread = new Thread(new ThreadShow());
                thread.start();
                break;
            }
        }
    }

    /**
     * Turns a status number into a BluetoothData whose code is the negated status and sends its
     * JSON to the callback; for example, 7 gives code -7 with the Bluetooth failure message. A
     * status with no case, such as 8, still sends an object with code and message left unset.
     */
    private void errorJsonBack(int status) {
        BluetoothData<MeiLenWeight> data = new BluetoothData<>();
        switch (status) {
            case 1:
                data.setCode(-1);
                data.setMessage("成功连接到" + connectedDeviceName + "正在尝试获取数据");
                break;
            case 2:
                data.setCode(-2);
                data.setMessage("尝试与" + connectedDeviceName + "连接");
                break;
            case 3:
                data.setCode(-3);
                data.setMessage("正在解析" + connectedDeviceName + "数据");
                break;
            case 4:
                data.setCode(-4);
                data.setMessage("与" + connectedDeviceName + "已建立连接响应");
                break;
            case 5:
                data.setCode(-5);
                data.setMessage("无法连接到" + connectedDeviceName);
                break;
            case 6:
                data.setCode(-6);
                data.setMessage("连接到" + connectedDeviceName + "失败");
                break;
            case 7:
                data.setCode(-7);
                data.setMessage("连接到" + connectedDeviceName + "蓝牙设备失败");
                break;
            case 9:
                data.setCode(-9);
                data.setMessage("数据获取失败,正在重新请求");
                break;
        }
        if (mcallback != null)
            mcallback.onBlueToothMeiLenWeightBack(new Gson().toJson(data));
    }


    /**
     * Keeps ThreadShow looping; it is set to false when the first reading is delivered and back to
     * true by onMLWeightCreate.
     */
    boolean flag = true;
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds this
     * object, and handleMessage runs there, not on the worker. Each what=1 message triggers one
     * read of the stored characteristic.
     */
    Handler handlertime = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mGattCharacteristics != null
                        && mGattCharacteristics.size() > 0) {
                    // Indexing is safe here because displayGattServices only adds a list after
                    // putting one characteristic in it.
                    BluetoothGattCharacteristic characteristic = mGattCharacteristics
                            .get(0).get(0);
                    final int charaProp = characteristic.getProperties();
                    try {
                        if (((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0)
                                || (charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            // If there is an active notification on a
                            // characteristic, clear it first.
                            if (mNotifyCharacteristic != null) {
                                if (mBluetoothLeService != null) {
                                    mBluetoothLeService
                                            .setCharacteristicNotification(
                                                    mNotifyCharacteristic, false);
                                }
                                mNotifyCharacteristic = null;
                            }
                            if (mBluetoothLeService != null) {
                                mBluetoothLeService
                                        .readCharacteristic(characteristic);
                            }
                        }
                        // Storing the characteristic here is what lets the next tick switch its
                        // notification off before reading again.
                        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            mNotifyCharacteristic = characteristic;
                            if (mBluetoothLeService != null) {
                                mBluetoothLeService.setCharacteristicNotification(
                                        characteristic, true);
                            }
                        }
                    } catch (Exception e) {
                        // A failing read or notification call is only logged; the next tick tries
                        // again.
                        e.printStackTrace();
                    }
                }
            }
        }

        ;
    };

    /**
     * Posts one what=1 message to handlertime every 1800 ms. flag is checked before each sleep, so
     * one more message can follow if flag is cleared mid-sleep.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1800);
                    Message msg = new Message();
                    msg.what = 1;
                    handlertime.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets counters and flags so the same object can be started again, then starts and binds the
     * service, registers the GATT receiver and launches the 13 second reconnect worker. Binding
     * completes asynchronously, so on a fresh bind the connect happens in onServiceConnected.
     */
    public void onMLWeightCreate() {
        retriesLeft = 3;
        reconnecting = true;
        count = 1;
        inte = 1;
        flag = true;
        mConnected = false;
        gattServiceIntent = new Intent(activity,
                BluetoothLeService.class);
        activity.startService(gattServiceIntent);
        activity.bindService(gattServiceIntent, mServiceConnection,
                activity.BIND_AUTO_CREATE);
        // The three-argument registerReceiver overload exists from API 33; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        // Usually null here because binding has not finished yet; this branch connects only when a
        // service is still held from an earlier bind.
        if (mBluetoothLeService != null) {
            boolean result = mBluetoothLeService.connect(mDeviceAddress);
            if (!result) {
                mBluetoothLeService.disconnect();
                mBluetoothLeService.connect(mDeviceAddress);
            }
        }
        thread2 = new Thread(new ThreadShow2());
        thread2.start();
    }

    /**
     * Decremented by ThreadShow2 before each reconnect check. Starting from 3, the first tick
     * gives 2 and retries, and the second gives 1 and gives up with code -7, so there is at most
     * one timed retry over about 26 seconds.
     */
    private int retriesLeft = 3;

    class ThreadShow2 implements Runnable {
        @Override
        public void run() {
            while (reconnecting) {
                try {
                    Thread.sleep(13000);// 13秒
                    retriesLeft--;
                    Message msg = new Message();
                    msg.what = 1;
                    handlertime2.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps ThreadShow2 looping; it is cleared when a matching service is found, when mConnected
     * is true, or when retries run out.
     */
    private boolean reconnecting = true;
    Handler handlertime2 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick stops the loop unless a retry sets reconnecting back to true, so the worker
                // exits after the first tick that does not retry.
                reconnecting = false;
                // A connected state ends the retry loop without sending anything to the callback.
                if (mConnected) {
                    reconnecting = false;
                } else {
                    // retriesLeft is 2 on the first tick, so this branch reports code -2 and asks
                    // the service to connect again.
                    if (retriesLeft != 1) {
                        reconnecting = true;
                        BluetoothData<MeiLenWeight> data = new BluetoothData<>();
                        data.setCode(-2);
                        data.setMessage("连接失败,正在尝试重连");
                        if (mcallback != null) {
                            mcallback.onBlueToothMeiLenWeightBack(new Gson().toJson(data));
                        }
                        if (mBluetoothLeService != null) {
                            boolean result = mBluetoothLeService
                                    .connect(mDeviceAddress);
                            if (!result) {
                                mBluetoothLeService.disconnect();
                                mBluetoothLeService.connect(mDeviceAddress);
                            }
                        }
                    } else {
                        // Retries are used up: the loop ends, and code -7 is sent unless a
                        // connection was flagged in the meantime.
                        reconnecting = false;
                        if (!mConnected) {
                            errorJsonBack(7);
                        }
                    }
                }
            }
        }

        ;
    };

    /**
     * Disconnects first while the service is still bound, then unregisters the receiver and
     * unbinds. If unregisterReceiver throws, for example when the receiver is not registered, the
     * empty catch swallows it and the remaining steps in the try are skipped.
     */
    public void onMLWeightDestroy() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        try {
            activity.unregisterReceiver(mGattUpdateReceiver);
            activity.unbindService(mServiceConnection);
            mBluetoothLeService = null;
            // Threads are interrupted and dropped only while alive; a finished thread keeps its
            // reference until the next start replaces it.
            if (thread != null) {
                if (thread.isAlive()) {
                    thread.interrupt();
                    thread = null;
                }
            }
            if (thread2 != null) {
                if (thread2.isAlive()) {
                    thread2.interrupt();
                    thread2 = null;
                }
            }
        } catch (Exception e) {
        }
    }


}
