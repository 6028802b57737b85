/*
 * Runs a classic Bluetooth thermometer session over the connector held by PicAppData and reports
 * status and readings to a callback as BluetoothData JSON. onAnimalHeatCreate registers
 * AnimalHeatHandler and, if no connector exists, builds one and connects. The handler turns state
 * messages into negative status codes via errorJsonBack. It passes decoded reads to appendCommand,
 * which logs an HTML line and parses at most one temperature per session. onAnimalHeatDestroy
 * silences status callbacks and tears the connector down.
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.selverio.bluetoothpic.BluetoothConnector;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.colorpicker.ColorPickerPreference;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;

import java.util.Date;

public class BluetoothAnimalHeat{
	private Context context;
	/**
	 * Static, so the decoder key is shared by every instance; state messages clear it, and reads
	 * set it from the device name before decoding.
	 */
	private static String commandCache = "";
	private String connectedDeviceName;
	private String connectedDeviceAddress;
	private PicAppData picAppdata; 
	private OnAnimalHeatHandlerBack mcallback;
	private String commandsCache = "";
	/**
	 * appendCommand parses a reading only while this is 1 and then increments it, so each
	 * onAnimalHeatCreate cycle reports at most one measurement.
	 */
	private int count = 1;
	private boolean isCallback = true;
	
	private final Handler AnimalHeatHandler = new Handler() {
        public void handleMessage(Message msg) {
        	String resultMessage = "";
            switch (msg.what) {
            // State change: arg1 0, 1 and 2 become errorJsonBack codes 3, 2 and 1, so arg1 2 is
            // reported as code -1.
            case 1:
            	commandCache = "";
            	switch (msg.arg1) {
            	case 0:
                	errorJsonBack(3);
            		break;
            	case 1:
            		errorJsonBack(2);
            		break;
            	case 2:
            		errorJsonBack(1);
            		break;
            	}
            	break;
            case 2:
                byte[] readBuffer = (byte[]) msg.obj;
                if(connectedDeviceName.equals("SPO2:HC-801B")){ //判断是否为 血氧饱和度测量仪
					commandCache = "SPO2";
				}
				
				if(connectedDeviceName.equals("MEDXING-IRT")){ //判断是否为 额温枪
					commandCache = "MEDXING-IRT";
				}
				
				if(connectedDeviceName.equals("BP:HC-503B")){ //判断是否为 血压仪
					commandCache = "BP:HC-503B";
				}
				
				if(connectedDeviceName.equals("BG:HC-601B")){ //判断是否为 血糖仪
					commandCache = "BG:HC-601B";
				}
                // A DataUtil failure is printed and leaves resultMessage empty, so only the hex
                // dump gets logged.
                if (commandCache.length()>0) {
                    try {
						resultMessage = DataUtil.getResults(commandCache, readBuffer, msg.arg1);
					} catch (Exception e) {
						e.printStackTrace();
					}
                } else {
                    // Without a decoder key the bytes are read as text, and a READY banner is
                    // answered with the DataUtil token command.
                    resultMessage = new String(readBuffer, 0, msg.arg1);
                    if (resultMessage.equals("READY")) {
                        sendCommandByte(DataUtil._command_tok);
                    }
                }
                resultMessage += "    ==>    [" + Convert.toHexString(readBuffer, 0, msg.arg1, " ") + "]";
                appendCommand(resultMessage, 2);
                break;
            case 4:
            case 5:
            case 6:
                errorJsonBack(msg.what);
                break;
            }
        }
    };
	
	public BluetoothAnimalHeat(Context context, OnAnimalHeatHandlerBack callback, String deviceName, String bluetoothAddress) {
		this.context = context;
		picAppdata = new PicAppData(context);
		connectedDeviceName = deviceName;
		connectedDeviceAddress = bluetoothAddress;
		mcallback = callback;
	}
    
	/**
	 * Codes 1 to 7 become -1 to -7 with a message naming the device; any other code sends an
	 * object with neither field set. Nothing is sent after destroy or without a callback.
	 */
	private void errorJsonBack(int code){
		String message = "";
		BluetoothData beat = new BluetoothData();
		switch (code) {
		case 1:
			beat.setCode(-1);
			message = "成功连接到" + connectedDeviceName;
			beat.setMessage(message);
			break;
		case 2:
			beat.setCode(-2);
			message = "尝试与" + connectedDeviceName + "连接";
			beat.setMessage(message);
			break;
		case 3:
			beat.setCode(-3);
			message = "未连接到" + connectedDeviceName;
			beat.setMessage(message);
			break;
		case 4:
			beat.setCode(-4);
			message = "与" + connectedDeviceName + "已建立连接响应";
			beat.setMessage(message);
			break;
		case 5:
			beat.setCode(-5);
			message = "无法连接到" + connectedDeviceName;
			beat.setMessage(message);
			break;
		case 6:
			beat.setCode(-6);
			message = "连接到" + connectedDeviceName + "失败";
			beat.setMessage(message);
			break;
		case 7:
			beat.setCode(-7);
			message = "未找到该设备配对的蓝牙";
			beat.setMessage(message);
			break;
		}

		if (isCallback && mcallback!=null) {

			Gson gson = new Gson();

			mcallback.onBlueToothAnimalHeatHandlerBack(gson.toJson(beat));

		}
	}

	/**
	 * Empty arrays are dropped; each written command is logged as a sent line (type 3).
	 */
	private void sendCommandByte(byte[] sendData) {
		// 仅在已连接（状态 2）时发送
		if (picAppdata.getConnectorState() == BluetoothConnector.STATE_CONNECTED && sendData.length > 0) {
			picAppdata.getConnector().writeByte(sendData);
			appendCommand(new String(sendData) + "    ==>    [" + Convert.toHexString(sendData, " ") + "]", 3);
		}
	}

	/**
	 * Type 2 marks a received line and any other value a sent one. The prefix is the device name
	 * or ME in the configured color, a trailing CR, LF or CR+LF is shown as a blue label, and text
	 * that trims to OK or ERROR is tinted green or red.
	 */
	private void appendCommand(String message, int type) {
		int color = 0;
		String lineEnding = "";
		String fontColor = "";
		if (message.endsWith("\r\n")) {
			lineEnding = " CR+LF";
		} else if (message.endsWith("\r")) {
			lineEnding = " CR";
		} else if (message.endsWith("\n")) {
			lineEnding = " LF";
		}
		if (message.trim().equals("OK")) {
			color = 0xff009900;
		}
		if (message.trim().equals("ERROR")) {
			color = 0xff990000;
		}
		if (color != 0) {
			fontColor = ColorPickerPreference.convertToRGB(color);
		}
		String sent = "<font color='" + ColorPickerPreference.convertToRGB(type == 2 ? picAppdata.receivedMessageColor
				: picAppdata.sentMessageColor) + "'>" + (type == 2 ? connectedDeviceName : "ME") + "&gt; " + "</font>"
				+ (!fontColor.equals("") ? "<font color='" + fontColor + "'>" + message + "</font>" : message)
				+ "<font color='" + ColorPickerPreference.convertToRGB(Color.BLUE) + "'>" + lineEnding + "</font>" + "<br/>";
		String dateTime = getFormattedDateTime();
		if (picAppdata.showDateTimeLabels) {
			sent = String.format("%s %s", dateTime, sent);
		}
		commandsCache = sent + commandsCache;
		// For example 体温:36.5,环境:25.1 followed by the hex dump added in the handler gives
		// thermometer 36.5 and environment 25.1, since a space separates that dump from the second
		// value.
		if(mcallback!=null && count==1) {
			if(message.contains("体温")) { //判断是否接收到 体温
				if(message.contains(",")) {
					if(message.contains(":")) {
						count++; //执行一次mcallback回调
						String[] fs = message.split(","); //对测量数据进行切割
						BluetoothData aaa = new BluetoothData();
						AnimalHeat ddd = new AnimalHeat();
						ddd.setThermometer(fs[0].split(":")[1]);
						ddd.setEnvironmentTemperature(fs[1].split(":")[1].contains(" ")?fs[1].split(":")[1].split(" ")[0]:fs[1].split(":")[1]); //环境温度后可能带有空格分隔的内容，只取第一段
						aaa.setData(ddd);
						aaa.setCode(0);
						aaa.setMessage("success");
						
						Gson gson = new Gson();

						mcallback.onBlueToothAnimalHeatHandlerBack(gson.toJson(aaa));
					}
				}
			}
		}
	}

	private String getFormattedDateTime() {
		java.util.Date now = new java.util.Date();
		String dateTime = String.format("%s %s", DateFormat.getDateFormat(context).format(now),
				DateFormat.format("HH:mm:ss", now));
		return dateTime;
	}

	/**
	 * Replaces any existing connector with one for the stored address, registers AnimalHeatHandler
	 * on it and connects; a null device or any exception, such as an invalid address, reports code
	 * -7.
	 */
	private void setupConnector() {
		if (picAppdata.getConnector() != null) {
			picAppdata.getConnector().stop();
			picAppdata.deleteConnector();
		}
		try {
			BluetoothDevice device = picAppdata.getAdapter().getRemoteDevice(connectedDeviceAddress);
			if (device != null) {
				picAppdata.createConnector(device.getAddress());
				picAppdata.getConnector().getHandlers().add(AnimalHeatHandler);
				picAppdata.getConnector().connect();
			} else {
				errorJsonBack(7);
			}
		} catch (Exception e1) {
			errorJsonBack(7);
		}
	}
	
	/**
	 * Resets the one-reading gate and status callbacks; an existing connector is reused rather
	 * than rebuilt.
	 */
	public void onAnimalHeatCreate() {
		count = 1;
		isCallback = true;
		picAppdata.addHandler(AnimalHeatHandler);
		
		if(picAppdata.getConnector() == null) {
			setupConnector();
		}
	}
	
	public void onAnimalHeatDestroy() {
		isCallback = false;
		picAppdata.removeHandler(AnimalHeatHandler);

		if(picAppdata.getConnector() != null) {
			picAppdata.getConnector().stop();
			picAppdata.deleteConnector();
		}
	}

    //call back传值的接口
    public interface OnAnimalHeatHandlerBack{
        //请一定要将code和message的值放进BluetoothData实体类里 返回(json)
        void onBlueToothAnimalHeatHandlerBack(String animalheatData);
    }
    
    int time = 1;
    
    /**
     * Sleeps two seconds per tick while time is positive and decrements it, so with time at 1 it
     * posts one message to handlertime and exits.
     */
    class ThreadShow implements Runnable { //定义线程类
  		@Override
  		public void run() {
  			while (time > 0) {
  				try {
  					Thread.sleep(2000);
  					time--;
  					Message msg = new Message();
  					msg.what = 1;
  					handlertime.sendMessage(msg); //向Handler发送消息
  				} catch (Exception e) {
  					e.printStackTrace();
  				}
  			}
  		}
  	}
    
    
    /**
     * Stores the command name in the shared commandCache and sends the bytes DataUtil maps it to.
     */
    Handler handlertime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					commandCache = "使能发参数";
					sendCommandByte(DataUtil.getCommands(commandCache.trim()));
					break;
				}
			}
		}
    };
    
}
