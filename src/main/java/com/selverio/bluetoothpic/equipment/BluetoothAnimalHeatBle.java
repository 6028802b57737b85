/*
 * Runs a BLE thermometer session: the constructor binds BluetoothLeService and registers a
 * receiver for its GATT broadcasts. Once the service is bound and initialized, it connects to the
 * stored address. Service discovery triggers a command write to one characteristic and enables
 * notifications on another. Each notified value is decoded with the same DataUtil key the classic
 * thermometer uses and handed to makeDataBack, which reports a READY handshake or a parsed
 * temperature as JSON. makeSignBack reports connection status. destory() disconnects, unbinds and
 * unregisters.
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
import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.utils.DataUtil;

import java.util.List;

public class BluetoothAnimalHeatBle{
	private Context mContext;
	private String deviceName;
	private String deviceAddress;
	private BluetoothLeService mBluetoothLeService;
	/**
	 * Makes repeated connected broadcasts report code -1 only once, until a disconnect clears it.
	 */
	private boolean mConnected = false;
	/**
	 * mReady and mDataBack alternate: READY sets mReady and clears mDataBack, and a reported
	 * reading does the reverse. After the first reported reading, later readings are dropped until
	 * a new READY arrives.
	 */
	private boolean mReady = false;
	private boolean mDataBack = false;
	/**
	 * Records whether bindService succeeded, so destory() only unbinds a bound service.
	 */
	private boolean hasBindService;
	
	private OnHeatDataBackListener dataBackListener;
	
	/**
	 * Empty until services are discovered; command() returns at once while targetService is empty.
	 */
	String targetService = "";
	String target_comm_Charact = "";
	String target_data_Charact = "";

	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			// If initialize fails, it reports Bluetooth as unavailable and does not connect.
			if (!mBluetoothLeService.initialize()) {
				makeSignBack(5);
				return;
			}
			// Automatically connects to the device upon successful start-up
			// initialization.
			makeSignBack(2);
			mBluetoothLeService.connect(BluetoothAnimalHeatBle.this.deviceAddress);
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
				if (mConnected)return;
				mConnected = true;
				makeSignBack(1);
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				// A disconnect always reports -3, even if no connection had been reported before.
				if (mConnected){
					mConnected = false;
				}
				makeSignBack(3);
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				// The UUIDs are assigned only here, so command() can match them only after
				// discovery.
				targetService = "0000ffb0-0000-1000-8000-00805f9b34fb";
				target_comm_Charact = "0000ffb1-0000-1000-8000-00805f9b34fb";
				target_data_Charact = "0000ffb2-0000-1000-8000-00805f9b34fb";
				command(mBluetoothLeService.getSupportedGattServices());
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				String resultMessage = "";
				// A null or empty value is ignored.
				byte[] readBuffer = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
				if(readBuffer != null && readBuffer.length>0) {
					resultMessage = DataUtil.getResults("MEDXING-IRT", readBuffer, readBuffer.length);
					makeDataBack(resultMessage);
				}
			}
		}
	};

	public BluetoothAnimalHeatBle(Context context, OnHeatDataBackListener dataBackListener, String deviceName, String deviceAddress ) {
		mContext = context;
		this.deviceName = deviceName;
		this.deviceAddress = deviceAddress;
		this.dataBackListener = dataBackListener;
		Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
		hasBindService = mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(mGattUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mGattUpdateReceiver, intentFilter);
		}
	}
	
 /**
  * Compares UUID strings with equals, and UUID.toString gives lowercase, so the targets must be
  * lowercase. For the matching service it writes the two command bytes to the command
  * characteristic and enables notification on the data characteristic.
  */
 private void command(List<BluetoothGattService> gattServices) {
     if (TextUtils.isEmpty(targetService)) {
         return;
     }
     for (BluetoothGattService gattService : gattServices) {
         if (!gattService.getUuid().toString().equals(targetService)) {
             continue;
         }
         List<BluetoothGattCharacteristic> gattCharacteristics =
                 gattService.getCharacteristics();
         for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
             //发送指令
             if (!TextUtils.isEmpty(target_comm_Charact)) {
                 String conmmandUUID = gattCharacteristic.getUuid().toString();
                 if (conmmandUUID.equals(target_comm_Charact)) {
                     byte[] command = {0x06, 0x01};
                     gattCharacteristic.setValue(command);
                     mBluetoothLeService.writeCharacteristic(gattCharacteristic);
                 }
             }
             //接受返回指令
             if (!TextUtils.isEmpty(target_data_Charact)) {
                 String dataUUID = gattCharacteristic.getUuid().toString();
                 if (dataUUID.equals(target_data_Charact)) {
                     mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);

                 }
             }
         }
         // Only the first matching service is processed.
         break;
     }
 }
	
	/**
	 * Text such as 体温:36.5,环境:25.1 X gives thermometer 36.5 and environment 25.1. The reading is
	 * parsed even when no listener is set, but it is only reported to one.
	 */
	private void makeDataBack(String resultMessage){
		LogCat.e("resultMessage", "--resultMessage:"+resultMessage);
		if(resultMessage.equals("READY") && (!mReady)){
			mReady = true;
			mDataBack = false;
			makeSignBack(4);
		}else{
			if(resultMessage.contains("体温") && resultMessage.contains(",") && resultMessage.contains(":")){
				String[] fs = resultMessage.split(","); //对测量数据进行切割
				AnimalHeat animalHeat = new AnimalHeat();
				animalHeat.setThermometer(fs[0].split(":")[1]);
				animalHeat.setEnvironmentTemperature(fs[1].split(":")[1].contains(" ")?fs[1].split(":")[1].split(" ")[0]:fs[1].split(":")[1]); //环境温度后可能带有空格分隔的内容，只取第一段
				if(dataBackListener!=null){
					if(mDataBack)return ;
					mDataBack = true;
					mReady = false;
					BluetoothData bluetoothData = new BluetoothData();
					bluetoothData.setData(animalHeat);
					bluetoothData.setCode(0);
					bluetoothData.setMessage("success");
		         Gson gson = new Gson();
		         dataBackListener.onHeatDataBack(gson.toJson(bluetoothData));
				}
			}
	   }
	}

	/**
	 * Codes 1 to 5 map to -1 to -5. Any other code sends an object with neither code nor message
	 * set.
	 */
	private void makeSignBack(int code){
		BluetoothData beat = new BluetoothData<>();
		String message;
		switch (code) {
			case 1:
				beat.setCode(-1);
				message = "成功连接到" + deviceName;
				beat.setMessage(message);
				break;
			case 2:
				beat.setCode(-2);
				message = "尝试与" + deviceName + "连接";
				beat.setMessage(message);
				break;
			case 3:
				beat.setCode(-3);
				message = "未连接到" + deviceName;
				beat.setMessage(message);
				break;
			case 4:
				beat.setCode(-4);
				message = "与" + deviceName + "已建立连接响应";
				beat.setMessage(message);
				break;
			case 5:
				beat.setCode(-5);
				message = "蓝牙不可用";
				beat.setMessage(message);
				break;
		}
		// Status is dropped when there is no listener.
		if (dataBackListener != null) {
	        Gson gson = new Gson();
	        dataBackListener.onHeatDataBack(gson.toJson(beat));
		}
	}
	
	/**
	 * Does nothing until the service has bound.
	 */
	public void disconnect(){
		if(mBluetoothLeService != null){
			mBluetoothLeService.disconnect();
		}
	}
	
	/**
	 * Always unregisters the receiver registered in the constructor, so call it once per instance.
	 */
	public void destory(){
		disconnect();
		if(hasBindService){
			mContext.unbindService(mServiceConnection);
			if(mBluetoothLeService != null){
				mBluetoothLeService = null;
			}
		}
		mContext.unregisterReceiver(mGattUpdateReceiver);
	}

	/**
	 * Receives every status and reading as BluetoothData JSON: negative codes for status, and code
	 * 0 with an AnimalHeat for a reading.
	 */
	public interface OnHeatDataBackListener{
		void onHeatDataBack(String orderData);
	}
}
