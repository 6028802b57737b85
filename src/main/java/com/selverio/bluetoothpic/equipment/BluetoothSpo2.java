/*
 * Connects to one Bluetooth device by address through PicAppData and turns its traffic into JSON
 * callbacks. onSpo2Create registers spo2Handler and calls setupConnector when no connector exists,
 * which creates one, attaches the handler and connects. The handler maps connection-state messages
 * to negative codes through errorJsonBack. Incoming bytes are decoded by DataUtil according to the
 * device name and logged by appendCommand, which parses the first spo2 reading and reports it.
 * Once connected, ThreadShow counts time down and handlertime sends an enable command on each
 * tick; onSpo2Destroy silences callbacks and tears the connector down.
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.BluetoothConnector;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.colorpicker.ColorPickerPreference;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;

import java.util.Date;

/**
 * 血氧逻辑实现
 *
 */
public class BluetoothSpo2 {

	private Context context;

	private PicAppData picAppdata;

	private String connectedDeviceAddress, connectedDeviceName;
	
	private OnSpo2Back mcallback;
	
	public interface OnSpo2Back{
		public void onBlueToothSpo2Back(String message);
	}

	public BluetoothSpo2(Context context, OnSpo2Back mcallback, String connectedDeviceName, String connectedDeviceAddress) {
		this.context = context;
		picAppdata = new PicAppData(context);
		this.connectedDeviceName = connectedDeviceName;
		this.connectedDeviceAddress = connectedDeviceAddress;
		this.mcallback =mcallback;
	}
	 /**
	  * Static, so every instance shares it; cleared on each connection-state message and set from
	  * the device name when data arrives.
	  */
	 private static String commandCache = "";
	/** 判断连接状态 最后接收结果 */
	private final Handler spo2Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgStr = "";
			switch (msg.what) {
			case 1:
				// 蓝牙连接尝试信息通知
				commandCache = "";
				// arg1 2 reports code -1 and starts three enable-command sends; arg1 1 reports
				// code -2.
				switch (msg.arg1) {
				case 2:
					errorJsonBack(1);
					time = 3;
					new Thread(new ThreadShow()).start();
					break;
				case 1:
					errorJsonBack(2);
					break;
				}
				break;
			case 2:
				// 来自连接设备的数据
				byte[] readBytes = (byte[]) msg.obj;
				// Device names outside these four keep whatever value is already in commandCache,
				// which may be the enable-command key set by handlertime.
				if (connectedDeviceName.equals("SPO2:HC-801B")) {
					commandCache = "SPO2";
				}
				if (connectedDeviceName.equals("MEDXING-IRT")) {
					commandCache = "MEDXING-IRT";
				}
				if (connectedDeviceName.equals("BP:HC-503B")) {
					commandCache = "BP:HC-503B";
				}
				if (connectedDeviceName.equals("BG:HC-601B")) {
					commandCache = "BG:HC-601B";
				}
				if (commandCache.length() > 0) {
					try {
						msgStr = DataUtil.getResults(commandCache, readBytes, msg.arg1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Raw text is used only when no decoder key is set; a "READY" reply answers
					// with the fixed command from DataUtil.
					msgStr = new String(readBytes, 0, msg.arg1);
					if (msgStr.equals("READY")) {
						byte[] writeBytes = DataUtil._command_tok;
						sendCommandByte(writeBytes);
					}
				}
				// arg1 is the count of valid bytes, used for both decoding and the hex dump.
				String msgStrNew = msgStr + "    ==>    [" + Convert.toHexString(readBytes, 0, msg.arg1, " ") + "]";
				appendCommand(msgStrNew, 2);
				break;
			// These states pass straight through, giving codes -4, -5 and -6.
			case 4:
			case 5:
			case 6:
				errorJsonBack(msg.what);
				break;
			}
		}
	};
	/**
	 * Remaining enable-command sends; set to 3 on connection.
	 */
	int time =1;

	Handler handlertime =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				commandCache = "使能发参数";
				// The same label is the DataUtil.getCommands key and remains in commandCache
				// afterwards.
				byte[] writeBytes = DataUtil.getCommands(commandCache.trim());
				sendCommandByte(writeBytes);
				break;
			}
		};
	};
	class ThreadShow implements Runnable
	{

	    public void run(){
		// Sleeps before each send, so time 3 gives sends after about 2, 4 and 6 seconds.
		while(time>0){
		try{
			// 每隔2秒发送一次使能参数指令
			Thread.sleep(2000);
			
			LogCat.e("time--"+time+"");

			time--;
			Message msg=new Message();
			msg.what=1;
		    handlertime.sendMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
		}



	    }
	    }



	}
	/**
	 * Re-armed by onSpo2Create, so at most one reading is reported per create.
	 */
	private boolean awaitingReading = true;
	
	/**
	 * 追加命令记录，收到血氧数据时回调结果
	 * @param aMessage 消息内容
	 * @param extraData 2为接收，其他为发送
	 */
	private void appendCommand(String aMessage, int extraData) {
		String message = aMessage;
		String newLine = "";
		// \r\n is checked first because such text also ends with \r or \n alone.
		if (message.endsWith("\r\n")) {
			newLine = " CR+LF";
		} else if (message.endsWith("\r")) {
			newLine = " CR";
		} else if (message.endsWith("\n")) {
			newLine = " LF";
		}
		String trimmed = message.trim();

		int mesColor = 0;
		if (trimmed.equals("OK")) {
			mesColor = -16738048;
		}
		if (trimmed.equals("ERROR")) {
			mesColor = -6750208;
		}

		String mesColRGB = "";
		if (mesColor != 0) {
			mesColRGB = ColorPickerPreference.convertToRGB(mesColor);
		}

		// extraData 2 uses the received-message colour; every other value uses the sent colour.
		String mesFontColorRGB = ColorPickerPreference.convertToRGB(extraData == 2 ? picAppdata.receivedMessageColor : picAppdata.sentMessageColor);

		String newLineFontColorRGB = ColorPickerPreference.convertToRGB(Color.BLUE);

		String commandName = (extraData == 2 ? connectedDeviceName : "ME");

		String curDatetime = getFormattedDateTime();

		String msgFormatted = String.format("<font color='%s'>%s&gt; </font>%s<font color='%s'>%s</font><br/>", mesFontColorRGB, commandName, !mesColRGB.equals("") ? String.format("<font color='%s'>%s</font>", mesColRGB, message) : message, newLineFontColorRGB, newLine);
		// insert at the beginning
		if (picAppdata.showDateTimeLabels) {
			msgFormatted = String.format("%s %s", curDatetime, msgFormatted);
		}
		// Prepended so the newest entry comes first.
		commandsCache = msgFormatted + commandsCache;
				
		// Only the first message that contains the spo2 label, a comma and a colon is sent to the
		// callback; awaitingReading then stays false, blocking later ones until onSpo2Create runs.
		if(mcallback!=null && aMessage.contains("血氧") && aMessage.contains(",") && aMessage.contains(":") && awaitingReading){
			awaitingReading = false;
			// For text "...:98,...:72    ==>    [..]" the spo2 is "98", and the pulse is cut at
			// the first space to "72".
			String[] split = aMessage.split(",");
			BluetoothData<Spo2> bluetoothData = new BluetoothData<Spo2>();
			Spo2 spo2 =new Spo2();
			spo2.setSpo2(split[0].split(":")[1]);
			String split1 = split[1].split(":")[1];
			if(split1.contains(" ")){
				spo2.setPulse(split1.split(" ")[0]);
			}else{
			spo2.setPulse(split1);
			}
			String message1 ;
			// An empty or "0" spo2 is reported with code -8 and no data.
			if(!StringUtils.isEmpty(spo2.getSpo2())&&!"0".equals(spo2.getSpo2())){
				bluetoothData.setData(spo2);
				bluetoothData.setCode(0);
				message1 = "success";
			}else{
				LogCat.e("NULL");
				bluetoothData.setCode(-8);
				message1 = "数据错误~";
			}
			bluetoothData.setMessage(message1);
			mcallback.onBlueToothSpo2Back(new Gson().toJson(bluetoothData));
		}
		
	}
	
	/**
	 * Maps codes 1 to 7 onto -1 to -7 with a message naming the device; the result is sent only
	 * while isCallback is true.
	 */
	private void errorJsonBack( int code ) {
		BluetoothData<String> bluetoothData = new BluetoothData<String>();
		switch (code) {
		case 1:
			bluetoothData.setCode(-1);
			bluetoothData.setMessage("成功连接到"+connectedDeviceName);
			break;
		case 2:
			bluetoothData.setCode(-2);
			bluetoothData.setMessage("尝试与"+connectedDeviceName+"连接");
			break;
		case 3:
			bluetoothData.setCode(-3);
			bluetoothData.setMessage("未连接到"+connectedDeviceName);
			break;
		case 4:
			bluetoothData.setCode(-4);
			bluetoothData.setMessage("与"+connectedDeviceName+"已建立连接响应");
			break;
		case 5:
			bluetoothData.setCode(-5);
			bluetoothData.setMessage( "无法连接到"+connectedDeviceName );
			break;
		case 6:
			bluetoothData.setCode(-6);
			bluetoothData.setMessage( "连接到"+connectedDeviceName+"失败" );
			break;
		case 7:
			bluetoothData.setCode(-7);
			bluetoothData.setMessage( "未找到该设备配对的蓝牙" );
			break;
		
		}
		if (isCallback && mcallback != null) {
			mcallback.onBlueToothSpo2Back(new Gson().toJson(bluetoothData));
		}
	}

	/** 获得一个具体的日期+时间 */

	private String commandsCache = "";

	private String getFormattedDateTime() {
		Date date = new Date();
		String curDate = DateFormat.getDateFormat(context).format(date);
		String curTime = DateFormat.format("HH:mm:ss", date).toString();
		return String.format("%s %s", curDate, curTime);
	}

	private void sendCommandByte(byte[] bytes) {
		// Commands are dropped while not connected, and empty arrays are skipped; sent ones are
		// logged with extraData 3, so they are labelled "ME".
		if (picAppdata.getConnectorState() != BluetoothConnector.STATE_CONNECTED) {
			return;
		}
		if (bytes.length > 0) {
			picAppdata.getConnector().writeByte(bytes);
			String aMessage = new String(bytes);
			String msgStrNew = aMessage + "    ==>    [" + Convert.toHexString(bytes, " ") + "]";
			appendCommand(msgStrNew, 3);
		}
		
	}

	private boolean isCallback = true;
	
	/**
	 * Re-arms both flags; an existing connector is reused instead of reconnecting.
	 */
	public void onSpo2Create() {
		awaitingReading = true;
		isCallback = true;
		picAppdata.addHandler(spo2Handler);
		if (picAppdata.getConnector() == null) {
			setupConnector();
		}
	}
	
	public void onSpo2Destroy() {
		// Cleared first so messages raised during teardown are not reported.
		isCallback = false;
		picAppdata.removeAll();
		if (picAppdata.getConnector() != null) {
			picAppdata.getConnector().stop();
			picAppdata.deleteConnector();
		}
	}
	

	private void setupConnector() {
		// Any earlier connector is stopped before a new one is made.
		if (picAppdata.getConnector() != null) {
			picAppdata.getConnector().stop();
			picAppdata.deleteConnector();
		}
		
		try {
			BluetoothDevice bluetoothDevice = picAppdata.getAdapter().getRemoteDevice(connectedDeviceAddress);
			if (bluetoothDevice != null) {
				picAppdata.createConnector(bluetoothDevice.getAddress());
				picAppdata.getConnector().getHandlers().add(spo2Handler);
				picAppdata.getConnector().connect();
				return;
			}
			// A null device or any exception while creating or connecting is reported as code -7.
			errorJsonBack(7);
		} catch (Exception e) {
			errorJsonBack(7);
		}
	}

}
