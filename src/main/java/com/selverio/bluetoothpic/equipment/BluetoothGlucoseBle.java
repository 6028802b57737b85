/*
 * Connects to one BLE device through the bound BluetoothLeService and reports everything to a
 * listener as JSON strings of BluetoothData. The constructor binds the service and registers a
 * receiver for GATT broadcasts. When the service binds, it is initialized and asked to connect to
 * the stored address. Service discovery enables indications on one characteristic, and incoming
 * payloads become a BP reading with code 0. Connection changes go through makeSignBack as negative
 * codes. destory undoes the binding and the receiver registration.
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
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;

import java.util.List;

public class BluetoothGlucoseBle {
    private Context mContext;
    private BluetoothLeService mBluetoothLeService;
    private OnBleBPDataBackListener dataBackListener;
    /**
     * Guards the connected report so code -1 is sent once per transition to connected rather than
     * on every CONNECTED broadcast.
     */
    private boolean mConnected = false;
    private String deviceName;
    private String deviceAddress;
    private boolean hasBindService;
    /**
     * Set after the first reading is delivered, and nothing in this class clears it, so each
     * instance reports at most one reading.
     */
    private boolean mDataBack = false;
    /**
     * Empty until the services-discovered broadcast fills them; command() returns at once while
     * targetService is still empty.
     */
    String targetService = "", target_comm_Charact = "", target_data_Charact = "";
    public BluetoothGlucoseBle(Context context, OnBleBPDataBackListener back, String deviceName, String deviceAdd) {
        mContext = context;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAdd;
        this.dataBackListener = back;
        // The bind result is kept so destory calls unbindService only when the bind actually
        // succeeded.
        hasBindService = mContext.bindService(new Intent(mContext, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering these
        // actions; older versions use the two-argument registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGattUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattUpdateReceiver, intentFilter);
        }
    }
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast only works for the in-process LocalBinder that BluetoothLeService returns
            // from onBind.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // A failed initialize reports Bluetooth as unavailable and skips the connect call.
            if (!mBluetoothLeService.initialize()) {
                makeSignBack(5);
                return;
            }
            // Automatically connects to the device upon successful start-up
            // initialization.
            makeSignBack(2);
            mBluetoothLeService.connect(deviceAddress);

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so disconnect() skips the service call once the service has gone away.
            mBluetoothLeService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                if (!mConnected) {
                    mConnected = true;
                    makeSignBack(1);
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (mConnected) {
                    mConnected = false;

                }
                // Code -3 is sent on every disconnect broadcast, even if mConnected was already
                // false.
                makeSignBack(3);
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Lowercase strings are used because command() compares them with UUID.toString(),
                // which produces lowercase hex.
                targetService = "00001810-0000-1000-8000-00805f9b34fb";
                target_data_Charact = "00002a35-0000-1000-8000-00805f9b34fb";
                command(mBluetoothLeService
                        .getSupportedGattServices());
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent
                        .getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                if (data == null || data.length < 15) {
                    return;
                }
                BP bp=new BP();
                // Payloads shorter than 15 bytes are ignored. The values are read as unsigned
                // bytes, so a raw byte of 0xC8 is reported as "200".
                bp.setSbp(""+(data[1] & 0xFF));
                bp.setDbp(""+(data[3] & 0xFF));
                // Index 14 is the highest byte read, which is why the length check above requires
                // at least 15 bytes.
                bp.setPulse(""+(data[14] & 0xFF));

                if (dataBackListener != null) {
                    // Later readings are dropped here, after parsing but before any callback.
                    if(mDataBack){
                        return;
                    }
                    mDataBack=true;
                        BluetoothData<BP> backData = new BluetoothData<BP>();
                        backData.setData(bp);
                        backData.setCode(0);
                        backData.setMessage("success");
                        dataBackListener.onBleBPDataBack(new Gson().toJson(backData));

                }
            }
        }
    };
    /**
     * Walks the discovered services until the first whose UUID equals targetService. On that
     * service, it enables indication on every characteristic whose UUID equals
     * target_data_Charact. The break stops the search after that service, so a duplicate service
     * UUID is ignored. An empty list does nothing.
     */
    private void command(List<BluetoothGattService> gattServices) {
        String uuid;
        if(TextUtils.isEmpty(targetService)){
            return;
        }
        for (BluetoothGattService gattService : gattServices) {
            if(!gattService.getUuid().toString().equals(targetService)){
                continue;
            }
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
                uuid = gattCharacteristic.getUuid().toString();
                if(!TextUtils.isEmpty(target_data_Charact) && uuid.equals(target_data_Charact)) {
                    mBluetoothLeService.enableCharacteristicIndicate(gattCharacteristic);
                }
            }
            break;
        }
    }
    /**
     * @return void    返回类型
     * @Title: makeSignBack
     * @Description 封装返回信息
     */
    private void makeSignBack(int type) {

        BluetoothData<BP> backData = new BluetoothData<>();
        switch (type) {
            case 1:
                backData.setCode(-1);
                backData.setMessage("成功连接到" + deviceName);
                break;
            case 2:
                backData.setCode(-2);
                backData.setMessage("尝试与" + deviceName + "连接");
                break;
            case 3:
                backData.setCode(-3);
                backData.setMessage("未连接到" + deviceName);
                break;
            case 4:
                backData.setCode(-4);
                backData.setMessage("与" + deviceName + "已建立连接响应");
                break;
            case 5:
                backData.setCode(-5);
                backData.setMessage("蓝牙不可用");
                break;
        }
        if (dataBackListener != null) {
            dataBackListener.onBleBPDataBack(new Gson().toJson(backData));
        }
    }
    /**
     * @return void    返回类型
     * @Title: destory
     * @Description 销毁操作
     */
    public void destory() {
        // Runs while mBluetoothLeService is still set, because the reference is cleared just
        // below.
        disconnect();
        if (hasBindService) {
            mContext.unbindService(mServiceConnection);
            if (mBluetoothLeService != null) {
                mBluetoothLeService = null;
            }
        }
        mContext.unregisterReceiver(mGattUpdateReceiver);

    }

    /**
     * Only drops the GATT link; the service binding and the receiver stay registered until
     * destory.
     */
    public void disconnect() {
        if (mBluetoothLeService != null)
            mBluetoothLeService.disconnect();
    }


    /**
     * Status codes and the reading both arrive through this single method, so receivers must tell
     * them apart by the code in the JSON.
     */
    public interface OnBleBPDataBackListener {
        /**
         * @return void    返回类型
         * @Title: onBleBPDataBack
         * @Description 查询结果回调函数
         */
        void onBleBPDataBack(String resultMessage);

    }

}
