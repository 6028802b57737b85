/*
 * Connects to one Bluetooth LE device by address and reports its status and a single reading to a
 * listener as JSON. The constructor binds BluetoothLeService and registers a receiver for its GATT
 * broadcasts. Once the service is bound, it is initialised and asked to connect. Connection
 * broadcasts become negative status codes through makeSignBack, service discovery leads command to
 * enable indications on the data characteristic, and the first data broadcast of at least 15 bytes
 * is parsed into a BP sent with code 0. Call destory to release the binding and the receiver.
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

/**
 * BLT 血压计
 * 
 *
 */
public class BluetoothBloodLoopBle {

	private Context mContext;

	private OnBleBPDataBackListener dataBackListener;

	public static interface OnBleBPDataBackListener {
		public void onBleBPDataBack(String json);
	}

	private BluetoothLeService mBluetoothLeService;

	private String deviceName;
	private String deviceAddress;

	private boolean mConnected = false;

	/**
	 * Set after the first reading is delivered and never cleared, so each instance reports at most
	 * one reading.
	 */
	private boolean mDataBack = false;

	/**
	 * Stays empty until services are discovered, and command does nothing while it is empty.
	 */
	String targetService = "";

	String target_comm_Charact = "";
	String target_data_Charact = "";

	private boolean hasBindService = false;

    public BluetoothBloodLoopBle(Context context, OnBleBPDataBackListener listener, String deviceName, String deviceAddress) {
		this.mContext = context;
		this.deviceName = deviceName;
		this.deviceAddress = deviceAddress;
		this.dataBackListener = listener;

		// Records whether binding succeeded, so destory only unbinds a service that was actually
		// bound.
		hasBindService = mContext.bindService(new Intent(mContext,
				BluetoothLeService.class), mServiceConnection,
				Context.BIND_AUTO_CREATE);

		IntentFilter intentFilter = new IntentFilter();

		// The receiver compares these action strings with equals, so they must match the service's
		// broadcasts exactly.
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

		// From API 33 a dynamically registered receiver needs an export flag, and not exported
		// keeps these broadcasts inside the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mGattUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mGattUpdateReceiver, intentFilter);
		}
	}

    /**
     * Configuration request
     *
     * @param gattServices
     */
    private void command(List<BluetoothGattService> gattServices) {
        // The targets are only set once services are discovered, so an earlier call enables
        // nothing.
        if (TextUtils.isEmpty(targetService)) {
            return;
        }
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().toString().equals(targetService)) {// 功能服务
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String uuid = gattCharacteristic.getUuid().toString();

                    // Only the data characteristic gets indications enabled, and every other
                    // characteristic of the target service is skipped.
                    if (!TextUtils.isEmpty(target_data_Charact) && uuid.equals(target_data_Charact)) {// 数据特征
                        mBluetoothLeService
                                .enableCharacteristicIndicate(gattCharacteristic);
                    }

                }
                // Stops after the first service whose UUID matches.
                break;
            }
        }
    }

	/**
	 * Maps status numbers 1 to 5 onto codes -1 to -5, which keeps them apart from code 0 used for
	 * readings. Any other number sends a BluetoothData with its default fields.
	 */
	private void makeSignBack(int sign) {
		BluetoothData mData = new BluetoothData();
		switch (sign) {
		case 1:
			mData.setCode(-1);
			mData.setMessage("成功连接到"+deviceName);
			break;
		case 2:
			mData.setCode(-2);
			mData.setMessage("尝试与"+deviceName+"连接");
			break;
		case 3:
			mData.setCode(-3);
			mData.setMessage("未连接到"+deviceName);
			break;
		case 4:
			mData.setCode(-4);
			mData.setMessage("与"+deviceName+"已建立连接响应");
			break;
		case 5:
			mData.setCode(-5);
			mData.setMessage("蓝牙不可用");
			break;
		}
		if (dataBackListener != null) {
			dataBackListener.onBleBPDataBack(new Gson().toJson(mData));
		}
	}

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// The cast works only when the service runs in this process and returns its
			// LocalBinder.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			// If initialisation fails, code -5 is reported and no connection is attempted.
			if (!mBluetoothLeService.initialize()) {
				makeSignBack(5);
				return;
			}
			// Connects to the device once the service is bound.
			makeSignBack(2);
			mBluetoothLeService.connect(deviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	// Handles various events fired by the Service.
	// ACTION_GATT_CONNECTED: connected to a GATT server.
	// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	// ACTION_DATA_AVAILABLE: received data from the device. This can be a
	// result of read
	// or notification operations.
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				// Repeated connected broadcasts produce only one code -1 until a disconnect resets
				// the flag.
				if (!mConnected) {
					mConnected = true;
					makeSignBack(1);
				}

			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				if (mConnected) {
					mConnected = false;
				}
				// Code -3 is sent on every disconnect broadcast, even if no connection was ever
				// made.
				makeSignBack(3);
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				// 配置该设备的数据与Service UUID
				targetService = "00001810-0000-1000-8000-00805f9b34fb";
				target_data_Charact = "00002a35-0000-1000-8000-00805f9b34fb";
				// The targets are assigned before the call so that command's empty-service check
				// passes.
				command(mBluetoothLeService.getSupportedGattServices());

			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

				byte[] data = intent
						.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
				// Byte 14 is the highest index read, so shorter payloads are ignored instead of
				// failing with an index error.
				if (data == null || data.length < 15) {
					return;
				}

				BP mBP = new BP();
				// Masking with 0xFF reads each byte as unsigned, so a raw byte of -126 becomes
				// 130.
				mBP.setSbp((data[1] & 0xFF) + "");
				mBP.setDbp((data[3] & 0xFF) + "");
				mBP.setPulse((data[14] & 0xFF) + "");

				if (dataBackListener != null) {
					// Only the first reading reaches the listener, and later readings return here.
					if (mDataBack) {
						return;
					} else {
						mDataBack = true;
					}
					BluetoothData<BP> send = new BluetoothData<BP>();
					send.setData(mBP);
					send.setCode(0);
					send.setMessage("success");
					dataBackListener.onBleBPDataBack(new Gson().toJson(send));
				}
			}
		}
	};

    public void disconnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * Disconnects first, while the service reference is still held, then unbinds and clears that
     * reference.
     */
    public void destory() {
        disconnect();
        {
            if (hasBindService) {
                mContext.unbindService(mServiceConnection);
                if (mBluetoothLeService != null) {
                    mBluetoothLeService = null;
                }
            }
        }

        // Call destory once per instance, because unregistering a receiver that is already removed
        // makes Context throw IllegalArgumentException.
        mContext.unregisterReceiver(mGattUpdateReceiver);
    }
}
