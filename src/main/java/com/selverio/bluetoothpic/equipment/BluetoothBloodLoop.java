/*
 * Connects to a Bluetooth device through PicAppData's connector, retries a limited number of
 * times, and reports outcomes to an OnBPLoopBack listener as Gson JSON. bpHandler turns connector
 * status into negative codes. After a status 1 followed by status 0, it calls setupConnector again
 * while the counter no is above zero. Received bytes are decoded per device name and logged by
 * appendCommand, which sends the first parsed reading with code 0 and ends further retries.
 * onBPCreate resets the counters and must run before data is expected; onBpDestroy detaches and
 * drops the connector.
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

public class BluetoothBloodLoop {


    private Context context;


    private PicAppData picAppdata;


    private String connectedDeviceName = "";
    private String connectedDeviceAddress = "";

    /**
     * Static and shared by all instances. It is cleared on each status message, set from the
     * device name on data, and overwritten by handlertime.
     */
    private static String commandCache = "";

    private String commandsCache = "";
    //标识
    private boolean awaitingReading = true;
    /**
     * Reconnect attempts left. onBPCreate sets it to 2; a status 2 or a parsed reading sets it to
     * 0.
     */
    private int no = 3;
    /**
     * Set by status 1 and consumed by the next status 0, which chooses between a retry and the
     * final code -3.
     */
    private boolean error = false;

    private OnBPLoopBack mcallback;

    /**
     * Chooses the wording of code -2: false gives the first-attempt message and turns it true,
     * while true gives the retry message.
     */
    private boolean isConnector = false;

    /**
     * Receives every result as a JSON string: negative codes for connection events, or code 0 with
     * a reading.
     */
    public interface OnBPLoopBack {
        public void onBlueToothBPLoopBack(String response);
    }


    /**
     * Creates its own PicAppData. The name picks the decoder key, and the address is looked up
     * when connecting.
     */
    public BluetoothBloodLoop(Context mContext, OnBPLoopBack callback, String name, String address) {
        context = mContext;

        picAppdata = new PicAppData(context);


        connectedDeviceName = name;
        connectedDeviceAddress = address;

        mcallback = callback;


    }


    /**
     * Runs on the looper of the constructing thread. what 1 carries a status in arg1, what 2
     * carries arg1 bytes in obj, and what 4 reports -4; other values are ignored.
     */
    private final Handler bpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    commandCache = "";
                    switch (msg.arg1) {
                        case 0:
                            // Trace from onBPCreate with no = 2: a status 1 then 0 drops no to 1
                            // and reconnects, a second failure drops it to 0 and reconnects, and a
                            // third reports -3. So at most two reconnects follow the first
                            // attempt.
                            if (error) {
                                error = false;
                                if (no > 0) {
                                    no--;

                                    // Set before reconnecting so the next code -2 carries the
                                    // retry wording.
                                    isConnector = true;
                                    setupConnector();
                                } else {
                                    errorJsonBack(3);
                                }

                            }
                            break;
                        case 1: {

                            error = true;
                            errorJsonBack(2);
                            break;
                        }
                        case 2:

                            // Zeroing no means a later failure ends with -3 instead of
                            // reconnecting.
                            no = 0;
                            errorJsonBack(1);
                            break;
                    }
                    break;
                case 2:

                    byte[] readBuf = (byte[]) msg.obj;

                    String readMessage = "";

                    // The device name picks the decoder key. With no match, whatever commandCache
                    // already holds is used.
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
                            // If decoding throws, readMessage stays empty and only the hex dump is
                            // logged.
                            readMessage = DataUtil.getResults(commandCache, readBuf, msg.arg1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Undecoded bytes are read as text, and an exact READY reply sends
                        // DataUtil._command_tok back.
                        readMessage = new String(readBuf, 0, msg.arg1);

                        //自定义
                        if (readMessage.equals("READY")) {
                            //发送使能心跳包
                            sendCommandByte(DataUtil._command_tok);

                        }


                    }
                    // The hex suffix is added before parsing, so the pulse value below is cut at
                    // the first space.
                    readMessage = readMessage + "    ==>    [" + Convert.toHexString(readBuf, 0, msg.arg1, " ") + "]";
                    appendCommand(readMessage, 2);

                    break;
                case 4:
                    errorJsonBack(4);
                    break;
            }
        }
    };

    /**
     * Maps each internal code n from 1 to 7 to result code -n with a device-specific message.
     * Unlisted values send a bare object.
     */
    private void errorJsonBack(int code) {

        BluetoothData<BP> bluetoothData = new BluetoothData<BP>();


        switch (code) {
            case 1:
                bluetoothData.setCode(-1);
                bluetoothData.setMessage("成功连接到" + connectedDeviceName);
                break;
            case 2:
                bluetoothData.setCode(-2);
                // The first -2 after onBPCreate announces an attempt and flips isConnector; later
                // ones say the connection failed and is being retried.
                if (isConnector) {
                    bluetoothData.setMessage("连接失败,正在尝试重连");
                } else {
                    isConnector = true;
                    bluetoothData.setMessage("尝试与" + connectedDeviceName + "连接");
                }

                break;
            case 3:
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
            mcallback.onBlueToothBPLoopBack(new Gson().toJson(bluetoothData));
        }


    }


    /**
     * direction 2 logs received data with receivedMessageColor and the device name; other values,
     * such as 3 for sent commands, use sentMessageColor and ME. The line-ending check tests CR+LF
     * first.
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

        // Only a trimmed text of exactly OK or ERROR gets its own colour around the text.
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
        // When date labels are enabled, the timestamp prefixes the whole line, which is then
        // prepended to commandsCache.
        if (picAppdata.showDateTimeLabels) {
            //这里加了一个时间
            line = String.format("%s %s", dateInfo, line);
        }

        commandsCache = line + commandsCache;


        //添加回调函数bp
        if (mcallback != null) {
            // Needs the systolic-pressure label, a comma and a colon. The first three comma parts
            // must each contain a colon, or the indexing throws.
            if (text.contains("收缩压") && text.contains(",") && text.contains(":")) {

                if (awaitingReading) {
                    // A reading counts as success: retries stop and the next -2 uses first-attempt
                    // wording. Only the first reading after onBPCreate is sent.
                    isConnector = false;
                    no = 0;
                    awaitingReading = false;
                    String[] str = text.split(",");

                    BluetoothData<BP> bluetoothData = new BluetoothData<BP>();

                    BP bp = new BP();
                    bp.setSbp(str[0].split(":")[1]);
                    bp.setDbp(str[1].split(":")[1]);
                    // Example: with label:120,label:80,label:72 and the hex suffix, the third part
                    // after its colon is 72, then spaces and the dump. Splitting on a space leaves
                    // 72.
                    bp.setPulse(str[2].split(":")[1].contains(" ") == true
                            ? str[2].split(":")[1].split(" ")[0] : str[2].split(":")[1]);

                    bluetoothData.setData(bp);
                    bluetoothData.setCode(0);
                    bluetoothData.setMessage("success");

                    mcallback.onBlueToothBPLoopBack(new Gson().toJson(bluetoothData));


                }

            }

        }

    }

    /**
     * Locale date from the context plus 24-hour HH:mm:ss time.
     */
    private String getFormattedDateTime() {
        Date date = new Date();
        String dateFormatted = DateFormat.getDateFormat(context).format(date);
        String timeFormatted = DateFormat.format("HH:mm:ss", date).toString();
        return String.format("%s %s", dateFormatted, timeFormatted);
    }


    /**
     * Skips the write unless the connector is STATE_CONNECTED and the command has bytes. Written
     * commands are logged as sent.
     */
    private void sendCommandByte(byte[] command) {
        if (picAppdata.getConnectorState() == BluetoothConnector.STATE_CONNECTED && command.length > 0) {
            picAppdata.getConnector().writeByte(command);

            appendCommand(new String(command) + "    ==>    [" + Convert.toHexString(command, " ") + "]", 3);

        }
    }


    /**
     * Stops and deletes any existing connector before creating one for the stored address,
     * attaching bpHandler and connecting. Also used for each retry. A null device or any exception
     * reports -7.
     */
    private void setupConnector() {


        if (picAppdata.getConnector() != null) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();

        }

        try {

            // A malformed address makes getRemoteDevice throw IllegalArgumentException, which is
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

    public void onBPCreate() {
        isConnector = false;
        awaitingReading = true;
        // Allows two reconnects for this session, replacing the field's starting value of 3.
        no = 2;

        picAppdata.addHandler(bpHandler);

        // A connector that already exists is reused without reconnecting.
        if (picAppdata.getConnector() == null) {
            setupConnector();
        }

    }


    public void onBpDestroy() {

        // Unregisters first, then stops and deletes the connector so the next onBPCreate creates
        // one.
        picAppdata.removeHandler(bpHandler);

        if (picAppdata.getConnector() != null) {

            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();

        }


    }

    /**
     * Remaining sends for ThreadShow; at 1, one send is made.
     */
    int time = 1;

    /**
     * what 1 stores the enable-parameters key in commandCache and sends the bytes
     * DataUtil.getCommands builds from it.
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
         * Each loop sleeps 2000 ms, decrements time and posts what 1 to handlertime, stopping when
         * time reaches 0.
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
