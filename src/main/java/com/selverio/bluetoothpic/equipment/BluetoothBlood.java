/*
 * Bridges a Bluetooth device, reached through PicAppData and its connector, to an OnBPBack
 * listener that receives JSON strings built with Gson. The connector posts to bpHandler. Status
 * messages become negative codes through errorJsonBack. Received bytes are decoded by DataUtil
 * according to the device name and passed to appendCommand. appendCommand prepends an HTML log
 * line and, for the first text carrying the systolic-pressure label, parses three values and sends
 * them with code 0. Callers run onBPCreate before readings are expected and onBpDestroy to detach
 * the handler and drop the connector.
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
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;

import java.util.Date;

public class BluetoothBlood {


    private Context context;


    private PicAppData picAppdata;


    private String connectedDeviceName = "";
    private String connectedDeviceAddress = "";

    /**
     * Static, so one value is shared by every instance of this class. The status branch clears it,
     * the data branch sets it from the device name, and handlertime overwrites it, so an unmatched
     * device name reuses whatever was left here.
     */
    private static String commandCache = "";

    /**
     * HTML log of every line built by appendCommand, with the newest line first.
     */
    private String commandsCache = "";
    //标识
    private boolean awaitingReading = true;
    /**
     * Set when the connector reports status 1 and cleared when code 3 is reported, so a later
     * status 0 reports failure only if status 1 came first.
     */
    private boolean error = false;

    private OnBPBack mcallback;

    /**
     * Receives each outcome as a JSON string: negative codes for connection events, or code 0 with
     * data for a reading.
     */
    public interface OnBPBack {
        public void onBlueToothBPBack(String response);
    }


    /**
     * Builds its own PicAppData from the context. The name selects the decoder in bpHandler, and
     * the address is used to look up the remote device.
     */
    public BluetoothBlood(Context mContext, OnBPBack callback, String name, String address) {
        context = mContext;

        picAppdata = new PicAppData(context);


        connectedDeviceName = name;
        connectedDeviceAddress = address;

        mcallback = callback;


    }


    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructs this object. what 1 carries a status in arg1, what 2 carries arg1 bytes of data
     * in obj, and what 4 and 5 map straight to codes -4 and -5.
     */
    private final Handler bpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    commandCache = "";
                    switch (msg.arg1) {
                        case 0:
                            // A status 0 after a status 1 reports code -3; a status 0 with no
                            // prior status 1 reports nothing.
                            if (error) {
                                errorJsonBack(3);
                            }
                            break;
                        case 1: {
                            error = true;
                            errorJsonBack(2);

                            break;
                        }
                        case 2:
                            errorJsonBack(1);
                            break;
                    }
                    break;
                case 2:

                    byte[] readBuf = (byte[]) msg.obj;

                    String readMessage = "";

                    System.out.println("connectedDeviceName");

                    // Each recognised device name selects the key handed to DataUtil.getResults. A
                    // name matching none leaves commandCache as it was.
                    if (connectedDeviceName.equals("SPO2:HC-801B")) {
                        commandCache = "SPO2";
                    }

                    if (connectedDeviceName.equals("MEDXING-IRT")) {
                        commandCache = "MEDXING-IRT";
                    }

                    //BP血压获取
                    if (connectedDeviceName.equals("BP:HC-503B")) {
                        commandCache = "BP:HC-503B";
                    }

                    //血糖
                    if (connectedDeviceName.equals("BG:HC-601B")) {
                        commandCache = "BG:HC-601B";
                    }


                    if (commandCache.length() > 0) {
                        try {
                            // An exception from the decoder is printed and readMessage stays
                            // empty, so only the hex dump is logged for that packet.
                            readMessage = DataUtil.getResults(commandCache, readBuf, msg.arg1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no key, the first arg1 bytes are read as text, and an exact READY
                        // reply triggers sending DataUtil._command_tok.
                        readMessage = new String(readBuf, 0, msg.arg1);

                        //自定义
                        if (readMessage.equals("READY")) {
                            //发送使能心跳包
                            sendCommandByte(DataUtil._command_tok);

                        }


                    }
                    // The hex dump is appended before appendCommand parses the text, which is why
                    // the pulse value below is cut at the first space.
                    readMessage = readMessage + "    ==>    [" + Convert.toHexString(readBuf, 0, msg.arg1, " ") + "]";
                    appendCommand(readMessage, 2);

                    break;
                case 5:
                    errorJsonBack(5);
                    break;
                case 4:
                    errorJsonBack(4);
                    break;
            }
        }
    };

    /**
     * Maps each internal code n from 1 to 7 to result code -n, with a message naming the device.
     * Any other value sends an object with no code or message set. Code 3 also clears error.
     */
    private void errorJsonBack(int code) {

        BluetoothData<BP> bluetoothData = new BluetoothData<BP>();

        System.out.println(code);

        switch (code) {
            case 1:
                bluetoothData.setCode(-1);
                bluetoothData.setMessage("成功连接到" + connectedDeviceName);
                break;
            case 2:
                bluetoothData.setCode(-2);
                bluetoothData.setMessage("尝试与" + connectedDeviceName + "连接");
                break;
            case 3:
                error = false;
                bluetoothData.setCode(-3);
                bluetoothData.setMessage("未连接到" + connectedDeviceName);
                break;
            case 4:
                bluetoothData.setCode(-4);
                bluetoothData.setMessage("与" + connectedDeviceName + "已建立连接响应");
                break;
            case 5:
                bluetoothData.setCode(-5);
                bluetoothData.setMessage("无法连接到" + connectedDeviceName);
                break;
            case 6:
                bluetoothData.setCode(-6);
                bluetoothData.setMessage("连接到" + connectedDeviceName + "失败");
                break;
            case 7:
                bluetoothData.setCode(-7);
                bluetoothData.setMessage("未找到该设备配对的蓝牙");
                break;
        }

        if (mcallback != null) {
            mcallback.onBlueToothBPBack(new Gson().toJson(bluetoothData));
        }


    }


    /**
     * direction 2 marks received data, shown in receivedMessageColor with the device name as
     * sender. Any other value, such as 3 from sendCommandByte, uses sentMessageColor and ME. CR+LF
     * is checked before CR and LF so it is not reported as LF alone.
     */
    private void appendCommand(String text, int direction) {
        //加了lf
        String info = "";
        if (text.endsWith("\r\n")) {
            info = " CR+LF";
        } else if (text.endsWith("\r")) {
            info = " CR";
        } else if (text.endsWith("\n")) {
            info = " LF";
        }

        String response = text.trim();

        
        int color = 0;

        // Only a trimmed text of exactly OK or ERROR gets its own colour wrapped around the text.
        if (response.equals("OK")) {
            color = 0xFF009900;
        }

        if (response.equals("ERROR")) {
            color = 0xFF990000;
        }

        String trustedColor = "";
        if (color != 0) {
            //转化成固定的格式
            trustedColor = ColorPickerPreference.convertToRGB(color);
        }


        String textColor = ColorPickerPreference.convertToRGB(picAppdata.sentMessageColor);

        if (direction == 2) {
            textColor = ColorPickerPreference.convertToRGB(picAppdata.receivedMessageColor);
        }

        String separatorColor = ColorPickerPreference.convertToRGB(Color.BLUE);

        String from = "ME";

        if (direction == 2) {
            from = this.connectedDeviceName;
        }

        String dateInfo = getFormattedDateTime();

        String line;

        if (!trustedColor.equals("")) {

            String info_html = String.format("<font color='%s'>%s</font>", trustedColor, text);


            line = String.format("<font color='%s'>%s&gt; </font>%s<font color='%s'>%s</font><br/>", textColor, from, info_html, separatorColor, info);

        } else {

            line = String.format("<font color='%s'>%s&gt; </font>%s<font color='%s'>%s</font><br/>", textColor, from, text, separatorColor, info);
        }
        if (picAppdata.showDateTimeLabels) {
            //这里加了一个时间
            line = String.format("%s %s", dateInfo, line);
        }

        commandsCache = line + commandsCache;


        //添加回调函数bp
        if (mcallback != null) {
            // A reading is recognised by the systolic-pressure label plus a comma and a colon. The
            // first three comma-separated parts must each hold a colon, or the indexing below
            // throws.
            if (text.contains("收缩压") && text.contains(",") && text.contains(":")) {

                // Only the first reading after onBPCreate reaches the listener; later readings are
                // still logged.
                if (awaitingReading) {
                    awaitingReading = false;
                    String[] str = text.split(",");

                    BluetoothData<BP> bluetoothData = new BluetoothData<BP>();

                    BP bp = new BP();
                    bp.setSbp(str[0].split(":")[1]);
                    bp.setDbp(str[1].split(":")[1]);
                    // Example: for label:120,label:80,label:72 followed by the hex suffix, the
                    // third part after its colon is 72, then spaces and the dump. Splitting on a
                    // space keeps 72, while sbp gets 120 and dbp gets 80.
                    bp.setPulse(str[2].split(":")[1].contains(" ") == true
                            ? str[2].split(":")[1].split(" ")[0] : str[2].split(":")[1]);

                    bluetoothData.setData(bp);
                    bluetoothData.setCode(0);
                    bluetoothData.setMessage("success");

                    mcallback.onBlueToothBPBack(new Gson().toJson(bluetoothData));


                }

            }

        }

    }

    /**
     * The date follows the locale format taken from the context; the time is always 24-hour
     * HH:mm:ss.
     */
    private String getFormattedDateTime() {
        Date date = new Date();
        String dateFormatted = DateFormat.getDateFormat(context).format(date);
        String timeFormatted = DateFormat.format("HH:mm:ss", date).toString();
        return String.format("%s %s", dateFormatted, timeFormatted);
    }


    /**
     * Writes only when the connector state is STATE_CONNECTED and the command is non-empty, then
     * logs the command as sent with its text and hex. Otherwise the command is dropped without
     * notice.
     */
    private void sendCommandByte(byte[] command) {
        if (picAppdata.getConnectorState() == BluetoothConnector.STATE_CONNECTED && command.length > 0) {
            picAppdata.getConnector().writeByte(command);

            appendCommand(new String(command) + "    ==>    [" + Convert.toHexString(command, " ") + "]", 3);

        }
    }


    /**
     * Stops and deletes any current connector first, then creates one for the stored address,
     * registers bpHandler on it and starts connecting. A null device or any exception along the
     * way reports code -7.
     */
    private void setupConnector() {


        if (picAppdata.getConnector() != null) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();

        }

        try {

            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // caught below.
            BluetoothDevice device = picAppdata.getAdapter().getRemoteDevice(connectedDeviceAddress);
            if (device != null) {
                picAppdata.createConnector(device.getAddress());
                picAppdata.getConnector().getHandlers().add(bpHandler);
                picAppdata.getConnector().connect();
            } else {
                errorJsonBack(7);
            }
        } catch (Exception e) {
            errorJsonBack(7);
        }

    }

    /**
     * Re-arms the single reading callback and registers bpHandler. An existing connector is kept,
     * so a connection is started only when none exists.
     */
    public void onBPCreate() {
        awaitingReading = true;

        picAppdata.addHandler(bpHandler);


        if (picAppdata.getConnector() == null) {
            setupConnector();
        }

    }


    public void onBpDestroy() {

        // Stops and deletes the connector after unregistering, so the next onBPCreate builds a
        // fresh one.
        picAppdata.removeHandler(bpHandler);

        if (picAppdata.getConnector() != null) {

            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();

        }


    }

    /**
     * Number of sends ThreadShow still has to make; starting at 1, it sends once.
     */
    int time = 1;

    /**
     * what 1 sets the shared commandCache to the enable-parameters key and sends the bytes
     * DataUtil.getCommands returns for it.
     */
    Handler handlertime = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    commandCache = "使能发参数";
                    byte[] cands = DataUtil.getCommands(commandCache.trim());
                    sendCommandByte(cands);

            }
        }
    };

    //发送使能心跳包
    class ThreadShow implements Runnable {
        /**
         * Sleeps 2000 ms and decrements time before each post of what 1 to handlertime, so the
         * send itself runs on that handler's looper. The loop ends once time reaches 0.
         */
        public void run() {
            while (time > 0) {

                try {
                    Thread.sleep(2000);//线程暂停2秒，单位毫秒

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


}
