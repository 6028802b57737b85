/*
 * Connects to a Bluetooth device by address through a PicAppData connector and turns its handler
 * messages into JSON callbacks. Connection events become BluetoothData with negative codes, and
 * the first received line holding a reading after onBGCreate becomes code 0 with a BG value. Every
 * sent or received line is also formatted as HTML and added to the front of an in-memory log.
 * Callers construct it, call onBGCreate to register bpHandler and connect, and call onBGDestroy to
 * unregister and stop the connector.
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
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;

import java.util.Date;

public class BluetoothBG {
    private Context context;
    private PicAppData picAppdata;
    private OnBGBack mcallback;
    /**
     * Static, so its value is shared by every instance; it is the key DataUtil uses to parse
     * received bytes, and it is cleared on each state-change message.
     */
    private static String commandCache = "";
    /**
     * HTML log of all traffic; entries are prepended, so the newest line comes first.
     */
    private String commandsCache="";
    private String connectedDeviceName="";
    private String connectedDeviceAddress="";

    /**
     * Receives Gson JSON of a BluetoothData: code 0 with a BG reading, or a negative code for a
     * connection event.
     */
    public interface OnBGBack {
        void onBlueToothBGBack(String jsonresult);
    }

    /**
     * Only stores state; no connection is made until onBGCreate runs.
     */
    public BluetoothBG(Context context, OnBGBack mcallback, String connectedDeviceName, String connectedDeviceAddress) {

        index=0;
        this.context = context;
        picAppdata = new PicAppData(context);
        this.connectedDeviceName=connectedDeviceName;
        this.connectedDeviceAddress=connectedDeviceAddress;

        this.mcallback=mcallback;
    }

    int index=0;

    /**
     * A type of 2 marks a received line; any other value, such as the 3 passed by sendCommandByte,
     * is logged as sent by "ME".
     */
    private void appendCommand(String command, int type) {

        int commandTerminator=0;
        // "\r\n" must be tested first: such a string also ends with "\n" and would otherwise be
        // labelled LF instead of CR+LF.
        if (command.endsWith("\r\n")) {
            commandTerminator = 3;
        } else if (command.endsWith("\r")) {
            commandTerminator = 1;
        } else if (command.endsWith("\n")) {
            commandTerminator = 2;
        }

        String commandTerminatorName = "";
        switch (commandTerminator) {
            case 1:
                commandTerminatorName = " CR";
                break;
            case 2:
                commandTerminatorName = " LF";
                break;
            case 3:
                commandTerminatorName = " CR+LF";
                break;
        }

        // Trimming lets replies such as "OK\r\n" match the plain "OK" and "ERROR" checks that pick
        // green or red text.
        String text = command.trim();
        int resultColor = 0;
        if (text.equals("OK"))
            resultColor = 0xFF009900;
        if (text.equals("ERROR"))
            resultColor = 0xFF990000;
        String customTags = "";
        if (resultColor != 0)
            customTags = ColorPickerPreference.convertToRGB(resultColor);


        int newMessageType = type;
        int messageToAppendColor = 0;
        if (newMessageType == 2)
            messageToAppendColor = picAppdata.receivedMessageColor;
        else
            messageToAppendColor = picAppdata.sentMessageColor;
        String colorTag = ColorPickerPreference.convertToRGB(messageToAppendColor);
        String terminatorTag = ColorPickerPreference.convertToRGB(Color.BLUE);
        String fromDevice = (type == 2) ? connectedDeviceName : "ME";
        String dateTimeStamp = getFormattedDateTime();
        String customTagsInCommand = command;
        if (!customTags.equals(""))
            customTagsInCommand = String.format("<font color='%s'>%s</font>", customTags, command);
        // For a sent "AT\r" this builds the sender label and "&gt; " in the sent colour, then the
        // command, then " CR" in blue, ending with a line break.
        String content = String.format("<font color='%s'>%s&gt; </font>" + "%s" + "<font color='%s'>%s</font><br/>", colorTag, fromDevice, customTagsInCommand, terminatorTag, commandTerminatorName);
        if (picAppdata.showDateTimeLabels)
            content = String.format("%s %s", dateTimeStamp, content);

        commandsCache=content+commandsCache;

        System.out.println(command+":"+commandsCache);

        // Only the first matching reading is reported after onBGCreate, which resets
        // awaitingReading. The value is the text between the first and second colon, cut at the
        // first space. For example, "血糖:5.6 mmol/L" yields "5.6".
        if(mcallback!=null&&command.contains("血糖")&&command.contains(":")&&awaitingReading){

            awaitingReading=false;

            BluetoothData<BG> bluetoothData=new BluetoothData<>();

            BG bg=new BG();
            bg.setBg(command.split(":")[1].contains(" ")?command.split(":")[1].split(" ")[0]:command.split(":")[1]);
            bluetoothData.setData(bg);
            // Code 0 separates a reading from the negative codes that errorJsonBack sends.
            bluetoothData.setCode(0);
            bluetoothData.setMessage("success");

            mcallback.onBlueToothBGBack(new Gson().toJson(bluetoothData));

        }

    }

    int time=1;
    /**
     * Any existing connector is stopped and deleted first, so only the new one carries bpHandler;
     * a null device or any exception from the adapter lookup is reported as code -7.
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
                picAppdata.getConnector().getHandlers().add(bpHandler);
                picAppdata.getConnector().connect();
            } else {
                errorJsonBack(7);
            }
        }catch (Exception e){
            errorJsonBack(7);
        }
    }

    /**
     * Maps each type n from 1 to 7 to code -n, including the successful-connection event for type
     * 1; other values send the object with code and message unset.
     */
    private void errorJsonBack(int jsonType){
        BluetoothData bluetoothData=new BluetoothData<>();
        switch (jsonType){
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
                bluetoothData.setMessage("无法连接到"+connectedDeviceName);
                break;
            case 6:
                bluetoothData.setCode(-6);
                bluetoothData.setMessage("连接到"+connectedDeviceName+"失败");
                break;
            case 7:
                bluetoothData.setCode(-7);
                bluetoothData.setMessage("未找到该设备配对的蓝牙");
                break;
        }

        if(mcallback!=null){
            mcallback.onBlueToothBGBack(new Gson().toJson(bluetoothData));
        }

    }

    /**
     * Writes only while the connector reports STATE_CONNECTED and the array is non-empty, then
     * logs the text together with its hex form as a sent line.
     */
    private void sendCommandByte(final byte[] commandBytes) {
        if (picAppdata.getConnectorState() == BluetoothConnector.STATE_CONNECTED) {
            if (commandBytes.length > 0) {
                picAppdata.getConnector().writeByte(commandBytes);
                String command = new String(commandBytes);
                String strValues = Convert.toHexString(commandBytes, " ");
                String commandValues = String.format("%s    ==>    [%s]", command, strValues);
                appendCommand(commandValues, 3);
            }
        }
    }

    /**
     * what 1 is a state change whose arg1 of 2, 1 or 0 maps to types 1, 2 or 3; what 2 carries
     * received bytes in obj with their count in arg1; what 4, 5 and 6 map straight to the same
     * types.
     */
    private final Handler bpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing the key on every state change makes the next data message choose
                    // its parser again.
                    commandCache = "";
                    switch (msg.arg1) {
                        case 2:
                            errorJsonBack(1);
                            break;
                        case 1:
                            errorJsonBack(2);
                            break;
                        case 0:
                            errorJsonBack(3);
                            break;
                    }
                    break;
                case 2:
                    byte[] readBuf = (byte[]) msg.obj;
                    System.out.println("connectedDeviceName");
                    // A known device name picks the parser key; for any other name the key keeps
                    // whatever value it last had, which may be empty.
                    if (connectedDeviceName.equals("SPO2:HC-801B")){
                        commandCache = "SPO2";
                    }
                    if (connectedDeviceName.equals("MEDXING-IRT")){
                        commandCache = "MEDXING-IRT";
                    }
                    if (connectedDeviceName.equals("BP:HC-503B")){
                        commandCache = "BP:HC-503B";
                    }
                    if (connectedDeviceName.equals("BG:HC-601B")){
                        commandCache = "BG:HC-601B";
                    }
                    String result = "";
                    if (commandCache.length() > 0) {
                        // If parsing throws, result stays empty, but the hex dump is still
                        // appended and logged below.
                        try {
                            result = DataUtil.getResults(commandCache, readBuf, msg.arg1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a parser key only the first arg1 bytes are decoded as text; a
                        // "READY" reply causes DataUtil._command_tok to be sent.
                        String readMessage = new String(readBuf, 0, msg.arg1);
                        result = readMessage;
                        if (result.equals("READY")) {
                            sendCommandByte(DataUtil._command_tok);
                        }
                    }
                    // Only arg1 bytes are dumped, so leftover buffer bytes beyond the read count
                    // are excluded.
                    result += "    ==>    [" + Convert.toHexString(readBuf, 0, msg.arg1, " ") + "]";
                    appendCommand(result, 2);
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
     * Joins the context's locale date format with a 24-hour time, for example a locale date
     * followed by "14:05:09".
     */
    private String getFormattedDateTime() {
        Date now = new Date();
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        String timeFormatString = "HH:mm:ss";
        String date = dateFormat.format(now);
        CharSequence time = android.text.format.DateFormat.format(timeFormatString, now);
        return String.format("%s %s", date, time);
    }

    /**
     * On what 1, it stores the command key in the shared commandCache and sends the bytes
     * DataUtil.getCommands returns for it; the key then stays in force for parsing until a state
     * change or a device-name match replaces it.
     */
    Handler handlertime=new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                        commandCache = "使能发参数";
                        sendCommandByte(DataUtil.getCommands(commandCache.trim()));

                    break;
            }

        }
    };

    // Every two seconds, while time remains, asks handlertime to send the command
    class ThreadShow implements Runnable{

        @Override
        public void run() {
            // time starts at 1, so one pass sleeps two seconds, decrements it to 0 and posts a
            // single message.
            while (time>0){
                try {
                    Thread.sleep(2000);
                    // If sleep throws, the decrement is skipped and the loop tries again.
                    time--;
                    Message message = new Message();
                    message.what = 1;
                    handlertime.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Lets exactly one reading through per onBGCreate; appendCommand clears it once a reading is
     * reported.
     */
    private boolean awaitingReading=true;

    /**
     * The awaitingReading and index values are reset so a new reading can be reported. The
     * handler is registered before connecting, and a connector is created only if none exists
     * yet.
     */
    public void onBGCreate() {
        awaitingReading=true;
        index=0;

        picAppdata.addHandler(bpHandler);
        // An existing connector is reused as is, with no reconnect, so only the registered handler
        // changes.
        if(picAppdata.getConnector()==null){
            setupConnector();
        }
    }

    /**
     * Resets index, removes bpHandler from picAppdata, then stops and deletes the connector if
     * there is one, so a later onBGCreate builds a new connector.
     */
    public void onBGDestroy() {
        index=0;
        picAppdata.removeHandler(bpHandler);
        if (picAppdata.getConnector() != null) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();
        }
    }
}
