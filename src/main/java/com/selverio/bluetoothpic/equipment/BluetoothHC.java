/*
 * Drives a classic Bluetooth connection held in PicAppData and turns its handler messages into
 * JSON callbacks of BluetoothData<HC>. onHCCreate registers hcHandler and creates a connector if
 * none exists. hcHandler maps state messages to negative status codes through errorJsonBack. It
 * decodes received bytes with DataUtil according to the device name. appendCommand adds each line
 * to an HTML log and, for the first JSON-like line, parses an HC reading and reports it with code
 * 0. onHCDestroy silences status callbacks and tears the connector down.
 */
package com.selverio.bluetoothpic.equipment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.BluetoothConnector;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.colorpicker.ColorPickerPreference;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.HC;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;

import java.util.Date;

/**
 * HC 蓝牙设备连接控制
 *
 */
public class BluetoothHC {
    /**
     * Static, so it is shared by every BluetoothHC instance. It is cleared on each state change,
     * set from the device name when data arrives, and set to a command key by handlertime.
     */
    private static String commandCache = "";
    private PicAppData picAppdata;
    private String connectedDeviceName;
    private String connectedDeviceAddress;
    private OnHCBack mcallback;
    private String commandsCache = "";//收发记录缓存，最新的记录在最前面
    private Context context;
    /**
     * Allows one reading per onHCCreate; it is reset to true there and cleared once a reading
     * parses.
     */
    private boolean awaitingReading=true;
    /**
     * Checked only by errorJsonBack; the reading callback in appendCommand tests mcallback alone.
     */
    private boolean isCallback = true;


    public interface OnHCBack {
        /**
         * @return void    返回类型
         * @Title: onBlueToothHCBack
         * @Description 查询结果回调函数
         */
        void onBlueToothHCBack(String resultMessage);

    }

    public BluetoothHC(Context context, OnHCBack callback, String deviceName, String deviceAdress) {
        this.context = context;
        picAppdata = new PicAppData(context);
        connectedDeviceName = deviceName;
        connectedDeviceAddress = deviceAdress;
        this.mcallback = callback;
    }
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs this object.
     */
    private final Handler hcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String command;
            byte[] readByte;
            // what 1 carries a connection state in arg1. what 2 carries received bytes in obj with
            // their length in arg1. what 4, 5 and 6 map straight to the matching status types.
            switch (msg.what) {
                case 1:
                    // 连接状态变化
                    commandCache = "";
                    // State 0 reports type 6 (code -6), state 1 reports type 2 (code -2), and
                    // state 2 reports type 1 (code -1); other states report nothing.
                    switch (msg.arg1) {
                        case 0:
                            errorJsonBack(6);
                            break;
                        case 1:
                            errorJsonBack(2);
                            break;
                        case 2:
                            errorJsonBack(1);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // 收到设备数据
                    command = "";
                    readByte = (byte[]) msg.obj;
                    // A known device name selects the decoding key. For any other name,
                    // commandCache keeps whatever it last held, which may be empty after a state
                    // change or the handlertime key.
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
                    if (connectedDeviceName.equals("FAT:HC-301B")) {
                        commandCache = "FAT:HC-301B";
                    }
                    // If getResults throws, command stays empty and that empty string still goes
                    // to appendCommand.
                    if (commandCache.length() > 0) {
                        try {
                            command = DataUtil.getResults(commandCache, readByte, msg.arg1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a key, the first arg1 bytes are read as text. The exact text
                        // "READY" answers with DataUtil._command_tok, which sendCommandByte also
                        // logs.
                        command = new String((byte[]) msg.obj, 0, msg.arg1);
                        if (command.equals("READY")) {
                            sendCommandByte(DataUtil._command_tok);
                        }
                    }
                    if (!command.equals("数据错误")) {
                        System.out.println("====>>>>:" + Convert.toHexString((byte[]) msg.obj, 0, msg.arg1, " "));
                    }
                    // Type 2 marks the line as received, which selects the received colour and the
                    // device-name tag.
                    appendCommand(command, 2);
                    break;
                case 4:
                    errorJsonBack(4);
                    break;
                case 5:
                    errorJsonBack(5);
                    break;
                case 6:
                    errorJsonBack(6);
                    break;

            }
        }
    };
    /**
     * 错误回调 @Title: errorJsonBack  @return void    返回类型
     */
    private void errorJsonBack(int errorType ) {

        BluetoothData<HC> backData = new BluetoothData<>();
        switch (errorType) {
            case 1:
                backData.setCode(-1);
                backData.setMessage("成功连接到" + connectedDeviceName);
                break;
            case 2:
                backData.setCode(-2);
                backData.setMessage("尝试与" + connectedDeviceName + "连接");
                break;
            case 3:
                backData.setCode(-3);
                backData.setMessage("未连接到" + connectedDeviceName);
                break;
            case 4:
                backData.setCode(-4);
                backData.setMessage("与" + connectedDeviceName + "已建立连接响应");
                break;
            case 5:
                backData.setCode(-5);
                backData.setMessage("无法连接到" + connectedDeviceName);
                break;
            case 6:
                backData.setCode(-6);
                backData.setMessage("连接到" + connectedDeviceName + "失败");
                break;
            case 7:
                backData.setCode(-7);
                backData.setMessage("未找到该设备配对的蓝牙");

                break;
            case 8:
                backData.setCode(-6);
                backData.setMessage("数据传输错误");
                break;
        }
        if (isCallback&&mcallback != null) {
            mcallback.onBlueToothHCBack(new Gson().toJson(backData));
        }
    }

    /**
     * 追加命令
     *
     * @param command
     * @param type
     * @return void    返回类型
     */
    private void appendCommand(String command, int type) {
        String escape = "";
        String result = "";
        String converted = "";
        int color = 0x00000000;
        // The line ending is only labelled for display and is not removed from command. For
        // example, "OK\r\n" gets the label " CR+LF", trims to "OK" and is coloured green.
        if (command.endsWith("\r\n")) {//对返回结果进行格式化
            escape = " CR+LF";
        } else if (command.endsWith("\r")) {
            escape = " CR";
        } else if (command.endsWith("\n")) {
            escape = " LF";
        }
        String trimmedString = command.trim();
        if (trimmedString.equals("OK")) {
            color = 0xFF009900;//绿色设置
        }
        if (trimmedString.equals("ERROR")) {
            color = 0xFF990000;//红色设置
        }
        // converted stays empty unless the trimmed text is exactly OK or ERROR; only then is the
        // command wrapped in its own font tag.
        if (color != 0x00000000) {
            converted = ColorPickerPreference.convertToRGB(color);
        }
        String formattedString;
        String tag;
        // Type 2 is a received line. Every other type, such as 3 from sendCommandByte, is treated
        // as sent and tagged "ME".
        if (type == 2) {
            formattedString = ColorPickerPreference.convertToRGB(picAppdata.receivedMessageColor);
            tag = connectedDeviceName;
        } else {
            formattedString = ColorPickerPreference.convertToRGB(picAppdata.sentMessageColor);
            tag = "ME";
        }
        String formatted = "<font color='" + formattedString + "'>" + tag + "&gt; </font>";
        String systemTime = getFormattedDateTime();
        String timeColor = ColorPickerPreference.convertToRGB(0xFF0000FF);
        // Builds the tag, then the command, then the ending label in blue, for example "<font
        // …>ME&gt; </font>OK<font color='…'> CR+LF</font><br/>".
        result = String.format("%s%s<font color='%s'>%s</font><br/>", formatted, converted.equals("") ? command : String.format("<font color='%s'>%s</font>", converted, command), timeColor, escape);
        if (this.picAppdata.showDateTimeLabels) {
            result = String.format("%s %s", systemTime, result);
        }
        // Prepended, so the newest line sits first in the cache.
        commandsCache = result + commandsCache;
        // A line that contains both "," and ":" is treated as JSON for HC and delivered only once
        // while awaitingReading is true. Malformed JSON is skipped and awaitingReading stays true.
        if (mcallback != null&&command.contains(",")&&command.contains(":")) {
            if(awaitingReading) {
                HC hc;
                try {
                    hc = new Gson().fromJson(command, new TypeToken<HC>() {
                    }.getType());
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                // Cleared only after a successful parse, so a line that fails to parse leaves the
                // next JSON-like line eligible.
                awaitingReading=false;
                BluetoothData<HC> backData = new BluetoothData<>();
                backData.setData(hc);
                backData.setCode(0);
                backData.setMessage("success");
                    mcallback.onBlueToothHCBack(new Gson().toJson(backData));
            }
        }

    }

    /**
     * Formats the date with the context's locale date format and the time in 24-hour form.
     */
    private String getFormattedDateTime() {
        Date date = new Date();
        String dateString = DateFormat.getDateFormat(context).format(date);
        CharSequence timeString = DateFormat.format("HH:mm:ss", date);
        return String.format("%s %s", dateString, timeString);
    }

    /**
     * 发送命令
     *
     * @param command
     * @return void    返回类型
     */
    private void sendCommandByte(byte[] command) {
        // Commands sent while not connected, or empty ones, are dropped and are not logged.
        if (picAppdata.getConnectorState() == BluetoothConnector.STATE_CONNECTED && command.length > 0) {
            picAppdata.getConnector().writeByte(command);
            // Logged as type 3: the text, an arrow, then the bytes as space-separated hex in
            // brackets.
            appendCommand(new String(command) + "    ==>    [" + Convert.toHexString(command, " ") + "]", 3);
        }
    }
    /**
     * @return void    返回类型
     * @Title: setupConnector
     * @Description //设置连接
     */
    private void setupConnector() {
        // Any existing connector is stopped and deleted first, so PicAppData holds at most one
        // connector at a time.
        if (picAppdata.getConnector() != null) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();
        }
        try {
            // Any exception here, for example from a malformed address or a missing adapter, is
            // reported as type 7 (code -7).
            BluetoothDevice device = picAppdata.getAdapter().getRemoteDevice(this.connectedDeviceAddress);
            if (device == null) {
                errorJsonBack(7);
            } else {
                picAppdata.createConnector(device.getAddress());
                // Adding hcHandler to the connector's handlers is what routes its state and data
                // messages into this class.
                picAppdata.getConnector().getHandlers().add(hcHandler);
                picAppdata.getConnector().connect();
            }
        } catch (Exception e) {
            errorJsonBack(7);
        }

    }
    /**
     * @return void    返回类型
     * @Title: onHCCreate
     * @Description ///初始化所有
     */
    public void onHCCreate() {
        awaitingReading=true;
        isCallback = true;
        picAppdata.addHandler(hcHandler);
        if (null == picAppdata.getConnector()) {
            setupConnector();
        }
    }
    /**
     * On what 1, it sets the shared commandCache to a command key and sends the bytes
     * DataUtil.getCommands returns for it. Data then received from a device with an unknown name
     * is decoded with that same key.
     */
    Handler handlertime=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case 1:
                    commandCache = "使能发参数";
                    sendCommandByte(DataUtil.getCommands(commandCache.trim()));
                    break;
            }
        };
    };
    /**
     * Posts what 1 to handlertime every 2 seconds while time is above zero; with time starting at
     * 1, that is a single post after about 2 seconds.
     */
    class ThreadShow implements Runnable {
        public void run(){
            while(time>0){
                try {
                    Thread.sleep(2000);
                    time--;
                    Message msg = new Message();
                    msg.what = 1;
                    handlertime.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    int time=1;
    /**
     * @return void    返回类型
     * @Title: onHCDestroy
     * @Description //销毁连接
     */
    public void onHCDestroy() {
        isCallback = false;
        picAppdata.removeHandler(hcHandler);
        if (null != picAppdata.getConnector()) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();
        }
    }
}
