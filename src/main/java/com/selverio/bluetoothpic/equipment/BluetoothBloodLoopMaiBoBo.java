/*
 * Adapts the iknet BluetoothManager blood-pressure SDK to the same JSON callback style. The
 * constructor gets the shared manager, initializes the SDK and starts it with this object as the
 * measurement listener. Connection, error and result callbacks become either status JSON through
 * makeSignBack or one BP result JSON. onDestory stops the SDK work.
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.google.gson.Gson;
import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;

import java.util.List;

/**
 * 迈博博血压计
 */
public class BluetoothBloodLoopMaiBoBo implements BluetoothManager.OnBTMeasureListener {

	/**
	 * Obtained in the constructor and stopped and cleared in onDestory.
	 */
	private BluetoothManager maibluetoothManager;

	private Context mContext;

	private OnMaiBoBoBPDataBackListener dataBackListener;

	public static interface OnMaiBoBoBPDataBackListener {
		public void onMaiBoBoBPDataBack(String json);
	}

	private String deviceName;

	/**
	 * Set on the first delivered result and never reset, so later results are ignored.
	 */
	private boolean mDataBack = false;

	public BluetoothBloodLoopMaiBoBo(Context context, OnMaiBoBoBPDataBackListener listener, String deviceName) {
		this.mContext = context;
		this.deviceName = deviceName;
		this.dataBackListener = listener;

		maibluetoothManager = BluetoothManager.getInstance(mContext);
		// The SDK is initialized before startBTAffair registers this listener.
		maibluetoothManager.initSDK();
		maibluetoothManager.startBTAffair(this);
	}

	@Override
	public void onConnected(boolean connected, BluetoothDevice device) {
		// A successful connection maps to sign 1 and a failed one to sign 3.
		int sign = 0;
		if (connected) {
			sign = 1;
			LogCat.e("instant", "接到设备" + device.getName());

		} else {
			sign = 3;
			LogCat.e("instant", "接到设备" + device.getName());
		}

		makeSignBack(sign);
	}

	@Override
	public void onDisconnected(BluetoothDevice device) {
		makeSignBack(3);
	}

	@Override
	public void onMeasureError() {
		LogCat.e("instant", "测量错误");
		makeSignBack(6);
	}

	@Override
	public void onPower(String power) {
		LogCat.e("电量值", power + "");
	}

	@Override
	public void onRunning(String message) {
		LogCat.e("instant", message + "");
	}

	@Override
	public void onMeasureResult(MeasurementResult result) {
		// A null result is reported as a measurement error, code -8.
		if (result == null) {
			makeSignBack(6);
		} else {

			BP mBP = new BP();
			// The SDK values are turned into strings by concatenation with "".
			mBP.setSbp(result.getCheckShrink() + "");
			mBP.setDbp(result.getCheckDiastole() + "");
			mBP.setPulse(result.getCheckHeartRate() + "");

			if (dataBackListener != null) {
				if (mDataBack) {
					return;
				} else {
					mDataBack = true;
				}
				BluetoothData<BP> send = new BluetoothData<BP>();
				send.setData(mBP);
				send.setCode(0);
				send.setMessage("success");
				dataBackListener.onMaiBoBoBPDataBack(new Gson().toJson(send));
			}

		}
	}

	@Override
	public void onFoundFinish(List<BluetoothDevice> devices) {
		// An empty search reports sign 3. Otherwise the result is only logged and connecting is
		// left to the SDK.
		if (devices.size() == 0) {
			LogCat.e("instant", "没有搜索到设备");
			makeSignBack(3);
		} else {
			LogCat.e("instant", "搜索到设备");
		}
	}

	/**
	 * Signs 1 to 4 map to codes -1 to -4, and sign 6 maps to -8, not -6.
	 */
	private void makeSignBack(int sign) {
		BluetoothData mData = new BluetoothData();
		switch (sign) {
		case 1:
			mData.setCode(-1);
			mData.setMessage("成功连接到" + deviceName);
			break;
		case 2:
			mData.setCode(-2);
			mData.setMessage("尝试与" + deviceName + "连接");
			break;
		case 3:
			mData.setCode(-3);
			mData.setMessage("未连接到" + deviceName);
			break;
		case 4:
			mData.setCode(-4);
			mData.setMessage("与" + deviceName + "已建立连接响应");
			break;
		case 5:
			mData.setCode(-5);
			mData.setMessage("蓝牙不可用");
		case 6:
			mData.setCode(-8);
			mData.setMessage("测量错误");
			break;
		}
		if (dataBackListener != null) {
			dataBackListener.onMaiBoBoBPDataBack(new Gson().toJson(mData));
		}
	}

	public void onDestory() {
		maibluetoothManager.stopBTAffair();
		maibluetoothManager = null;
	}
}
