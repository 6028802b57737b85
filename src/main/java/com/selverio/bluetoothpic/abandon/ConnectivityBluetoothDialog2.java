/*
 * Shows a dialog that connects to a Bluetooth measuring device, tracks the connection with a
 * spinner, a warning frame or an animated success tick, and turns the first usable reading into
 * the callback's data before it dismisses itself. When bluetoothType is 1, a BluetoothChatService
 * reports to mBloodService, which decodes blood-pressure frames. Other types use the PicAppData
 * connector, which reports to spo2Handler; its replies go through appendCommand, which picks out
 * SpO2 or glucose text. On the connected state either handler sets the shared time counter and
 * starts ThreadShow. After a delay ThreadShow posts to handlertime, which sends the start command
 * for the device type. The required order is constructor (registers the handler), then onCreate
 * (binds views), then onStart (starts connecting); dismiss tears the connection down.
 */
package com.selverio.bluetoothpic.abandon;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.selverio.bluetoothpic.BluetoothChatService;
import com.selverio.bluetoothpic.BluetoothConnector;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.colorpicker.ColorPickerPreference;
import com.selverio.bluetoothpic.equipment.SuccessTickView;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;
import com.selverio.bluetoothpic.utils.OptAnimationLoader;

import java.util.Date;

public class ConnectivityBluetoothDialog2 extends Dialog {
    /**
     * Static, so every instance of this dialog shares it. It holds the name of the last command
     * sent through handlertime, and while it is non-empty spo2Handler decodes incoming bytes
     * through DataUtil.getResults with that name. Each connector state change clears it.
     */
    private static String commandCache = "";

    /**
     * Both handlers compare msg.what against these codes. Any code outside them, other than the
     * literal 6 in spo2Handler, is ignored.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    /**
     * HTML log of sent and received lines, newest first, built up by appendCommand.
     */
    private String commandsCache = "";
    private Context context;
    private PicAppData picAppdata;
    /**
     * Type 1 takes the chat-service path. Types 2 and 3 take the connector path and differ in the
     * command handlertime sends. onStart sets up a connector only for type 3.
     */
    private int bluetoothType = 0;

    private String connectedDeviceName;
    private String connectedDeviceAddress;
    private OnBlueToothBack mcallback;

    private AnimationSet mSuccessLayoutAnimSet;
    private Animation mSuccessBowAnim;
    private Animation anim1;
    private Animation anim2;

    private ProgressBar custom_image;
    private FrameLayout error_frame;
    private FrameLayout success_frame;
    private FrameLayout warning_frame;
    private SuccessTickView msuccessView;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private BluetoothChatService mChatService = null;
    private BluetoothAdapter mBluetoothAdapter = null;

    private TextView title_text;

    /**
     * onDataSet receives Gson JSON of a Spo2 or BP object, or the raw message text for glucose
     * readings. The dialog dismisses itself around each call.
     */
    public interface OnBlueToothBack {
        void onDataSet(ConnectivityBluetoothDialog2 view, String data);
    }

    public ConnectivityBluetoothDialog2(Context context, OnBlueToothBack callback) {
        super(context);
    }

    /**
     * Stores the device name, address, type and callback, and builds the PicAppData used by every
     * later step. findView runs last so the handler is registered before onStart can begin
     * connecting.
     */
    public ConnectivityBluetoothDialog2(int theme, Context context, int bluettoothType, OnBlueToothBack callback, String name, String address) {
        super(context, theme);
        this.bluetoothType = bluettoothType;
        this.context = context;
        picAppdata = new PicAppData(context);
        this.connectedDeviceName = name;
        this.connectedDeviceAddress = address;
        this.mcallback = callback;

        // The animations are loaded here, before any view exists; playAnimation and the frame
        // transitions use them later.
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_mask_layout);

        anim1 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha1);
        anim2 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha2);

        findView();
    }

    /**
     * For every non-chat type, spo2Handler is registered with PicAppData so connector messages
     * reach it. dismiss removes it again.
     */
    private void findView() {
        if (this.bluetoothType != 1) {
            picAppdata.addHandler(spo2Handler);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_connectivity_bluetooth_dialog);
        // Must follow setContentView because findViewById needs the inflated layout. Until then
        // every view field is null, which is why each UI update checks for null.
        setView();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.bluetoothType == 1) {
            if (mChatService == null) {
                mChatService = new BluetoothChatService(mBloodService);
            }

            // start listening while the chat service is idle
            if (mChatService != null && mChatService.getState() == BluetoothChatService.STATE_NONE) {
                mChatService.start();
            }
        } else if (bluetoothType == 3) {
            if (picAppdata.getConnector() == null) {
                setupConnector();
            }
        }
    }

    private void setView() {
        title_text = (TextView) this.findViewById(R.id.title_text);
        custom_image = (ProgressBar) findViewById(R.id.custom_image);
        error_frame = (FrameLayout) findViewById(R.id.error_frame);
        success_frame = (FrameLayout) findViewById(R.id.success_frame);
        warning_frame = (FrameLayout) findViewById(R.id.warning_frame);
        // The tick and both masks are looked up inside success_frame, not the whole dialog.
        msuccessView = (SuccessTickView) success_frame.findViewById(R.id.success_tick);
        mSuccessLeftMask = success_frame.findViewById(R.id.mask_left);
        mSuccessRightMask = success_frame.findViewById(R.id.mask_right);
    }

    /**
     * Stops and deletes any existing connector first so only one connector talks to the device. It
     * then resolves the stored address, creates a connector for it and adds spo2Handler to its
     * handlers before connect(), so messages sent while connecting already reach the handler.
     */
    private void setupConnector() {
        if (picAppdata.getConnector() != null) {
            picAppdata.getConnector().stop();
            picAppdata.deleteConnector();
        }
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address; the catch
            // below shows the same warning state as the null-device branch.
            BluetoothDevice device = picAppdata.getAdapter().getRemoteDevice(connectedDeviceAddress);
            if (device != null) {
                picAppdata.createConnector(device.getAddress());
                picAppdata.getConnector().getHandlers().add(spo2Handler);
                picAppdata.getConnector().connect();
            } else {
                // Warning state: the spinner fades out and is hidden, the success frame is hidden,
                // and the warning frame is shown and faded in with a fixed title.
                if (custom_image != null) {
                    custom_image.startAnimation(anim1);
                    custom_image.setVisibility(View.GONE);
                }
                if (success_frame != null) {
                    success_frame.setVisibility(View.GONE);
                }
                if (warning_frame != null) {
                    warning_frame.setVisibility(View.VISIBLE);
                    warning_frame.startAnimation(anim2);
                }
                if (title_text != null) {
                    title_text.setText("未找到该设备配对的蓝牙");
                }
            }
        } catch (Exception e) {
            if (custom_image != null) {
                custom_image.startAnimation(anim1);
                custom_image.setVisibility(View.GONE);
            }
            if (success_frame != null) {
                success_frame.setVisibility(View.GONE);
            }
            if (warning_frame != null) {
                warning_frame.setVisibility(View.VISIBLE);
                warning_frame.startAnimation(anim2);
            }
            if (title_text != null) {
                title_text.setText("未找到该设备配对的蓝牙");
            }
        }
    }

    /**
     * receive msg
     */
    private final Handler spo2Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String readMessage;
            switch (msg.what) {
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // With a pending command, the bytes are decoded by DataUtil.getResults using
                    // msg.arg1 as the byte count. One command name sends _command_4r whenever
                    // decoding gives a non-empty result. With no pending command the bytes are
                    // read as text, and the exact reply "READY" answers with _command_tok.
                    if (commandCache.length() > 0) {
                        readMessage = DataUtil.getResults(commandCache, readBuf, msg.arg1);
                        if (commandCache == "倍泰血压数据") {
                            if (readMessage.length() > 0) {
                                sendCommandByte(DataUtil._command_4r);
                            }
                        }
                    } else {
                        readMessage = new String(readBuf, 0, msg.arg1);
                        if (readMessage.equals("READY")) {
                            sendCommandByte(DataUtil._command_tok);
                        }
                    }
                    // The decoded text is followed by the hex of the same msg.arg1 bytes.
                    // appendCommand then logs the line and may hand a reading to the callback and
                    // dismiss the dialog.
                    readMessage = readMessage + "    ==>    [" + Convert.toHexString(readBuf, 0, msg.arg1, " ") + "]";
                    appendCommand(readMessage, MESSAGE_READ);
                    return;
                case MESSAGE_DEVICE_NAME:
                    if (custom_image != null) {
                        custom_image.setVisibility(View.VISIBLE);
                    }
                    if (warning_frame != null) {
                        warning_frame.setVisibility(View.GONE);
                    }
                    if (success_frame != null) {
                        success_frame.setVisibility(View.GONE);
                    }
                    if (title_text != null) {
                        title_text.setText("与" + connectedDeviceName + "已建立连接响应");
                    }
                    return;
                case MESSAGE_TOAST:
                    if (custom_image != null) {
                        custom_image.startAnimation(anim1);
                        custom_image.setVisibility(View.GONE);
                    }
                    if (success_frame != null) {
                        success_frame.setVisibility(View.GONE);
                    }
                    if (warning_frame != null) {
                        warning_frame.startAnimation(anim2);
                        warning_frame.setVisibility(View.VISIBLE);
                    }
                    if (title_text != null) {
                        title_text.setText("无法连接到" + connectedDeviceName);
                    }
                    break;
                // A code with no named constant, handled like a failed connection but with its own
                // title.
                case 6:
                    if (custom_image != null) {
                        custom_image.startAnimation(anim1);
                        custom_image.setVisibility(View.GONE);
                    }
                    if (success_frame != null) {
                        success_frame.setVisibility(View.GONE);
                    }
                    if (warning_frame != null) {
                        warning_frame.startAnimation(anim2);
                        warning_frame.setVisibility(View.VISIBLE);
                    }
                    if (title_text != null) {
                        title_text.setText("连接到" + connectedDeviceName + "失败");
                    }
                    break;
                case MESSAGE_STATE_CHANGE:
                    // Cleared on every state change, so replies are read as plain text until
                    // handlertime sets a new command.
                    commandCache = "";
                    switch (msg.arg1) {
                        // The connector reports connected as arg1 2, whereas mBloodService treats
                        // 3 as connected. With time set to 1, ThreadShow runs exactly one delay
                        // before handlertime sends the start command.
                        case 2:
                            if (custom_image != null) {
                                custom_image.startAnimation(anim1);
                                custom_image.setVisibility(View.GONE);
                            }
                            if (success_frame != null) {
                                success_frame.startAnimation(anim2);
                                success_frame.setVisibility(View.VISIBLE);
                            }
                            if (warning_frame != null) {
                                warning_frame.setVisibility(View.GONE);
                            }
                            if (title_text != null) {
                                title_text.setText("成功连接到" + connectedDeviceName);
                            }
                            playAnimation();
                            time = 1;
                            new Thread(new ThreadShow()).start();
                            break;
                        // Connecting: only the spinner is shown while the title names the device.
                        case 1:
                            if (custom_image != null) {
                                custom_image.setVisibility(View.VISIBLE);
                            }
                            if (warning_frame != null) {
                                warning_frame.setVisibility(View.GONE);
                            }
                            if (success_frame != null) {
                                success_frame.setVisibility(View.GONE);
                            }
                            if (title_text != null) {
                                title_text.setText("尝试与" + connectedDeviceName + "连接");
                            }
                            break;
                        // Not connected: same warning state as a failed lookup in setupConnector.
                        case 0:
                            if (custom_image != null) {
                                custom_image.startAnimation(anim1);
                                custom_image.setVisibility(View.GONE);
                            }
                            if (success_frame != null) {
                                success_frame.setVisibility(View.GONE);
                            }
                            if (warning_frame != null) {
                                warning_frame.setVisibility(View.VISIBLE);
                                warning_frame.startAnimation(anim2);
                            }
                            if (title_text != null) {
                                title_text.setText("未连接到" + connectedDeviceName);
                            }
                            break;
                    }
                    break;
                default:
                    return;
            }
            // Reached only after TOAST, code 6 or a state change; clears any animation left on the
            // two success masks.
            restore();
        }
    };

    /**
     * Joins the locale's date format with 24-hour time, e.g. the locale date followed by
     * "14:05:09".
     */
    private String getFormattedDateTime() {
        Date currentTime = new Date();
        return String.format("%s %s",
                android.text.format.DateFormat.getDateFormat(context).format(currentTime),
                android.text.format.DateFormat.format("HH:mm:ss", currentTime));
    }

    /**
     * Formats one log line and, when a callback exists, checks the raw message for a reading. An
     * SpO2 message is parsed to JSON and a glucose message is passed as-is; both then dismiss. Any
     * other message returns, leaving the dialog open.
     */
    private void appendCommand(String message, int commandType) {
        String messageLineSeperator = "";
        // "\r\n" is tested first because a CRLF ending also ends with "\n" and would otherwise be
        // labelled LF.
        if (message.endsWith("\r\n")) {
            messageLineSeperator = " CR+LF";
        } else if (message.endsWith("\r")) {
            messageLineSeperator = " CR";
        } else if (message.endsWith("\n")) {
            messageLineSeperator = " LF";
        }
        String trimmedMessage = message.trim();
        int lineColor = 0;
        // Only exact "OK" or "ERROR" after trimming gets a highlight colour. Otherwise lineColor
        // stays 0 and tag stays empty.
        if (trimmedMessage.equals("OK")) lineColor = 0xff009900;
        if (trimmedMessage.equals("ERROR")) lineColor = 0xff990000;

        String tag = "";
        if (lineColor != 0) {
            tag = ColorPickerPreference.convertToRGB(lineColor);
        }

        String messageColor;
        if (commandType == MESSAGE_READ) {
            messageColor = ColorPickerPreference.convertToRGB(picAppdata.receivedMessageColor);
        } else {
            messageColor = ColorPickerPreference.convertToRGB(picAppdata.sentMessageColor);
        }

        String seperatorColor = ColorPickerPreference.convertToRGB(Color.BLUE);
        // Received lines are labelled with the device name and sent lines with "ME".
        String cmd_from = (commandType == MESSAGE_READ) ? connectedDeviceName : "ME";

        String formattedDateTime = getFormattedDateTime();
        // Builds, e.g., "<font color='c1'>ME&gt; </font>text<font color='c2'> CR+LF</font><br/>".
        // When a tag exists the message text is wrapped in its own coloured font element.
        String command = String.format("<font color='%s'>%s&gt; </font>%s<font color='%s'>%s</font><br/>",
                messageColor,
                cmd_from,
                (tag.equals("")) ? String.format("%s", message, "</font>") :
                        String.format("<font color='%s'>%s</font>", tag, message, "</font>"),
                seperatorColor,
                messageLineSeperator);

        // With date labels on, the timestamp is put in front of the HTML as plain text.
        if (picAppdata.showDateTimeLabels) {
            command = String.format("%s %s",
                    formattedDateTime,
                    command);
        }

        // Prepending keeps the newest line first.
        commandsCache = command + commandsCache;

        if (mcallback != null) {
            if (message.contains("血氧")) {
                String[] data = message.split(",");
                Spo2 spo2 = new Spo2();
                // Expects at least two comma-separated fields, each with a ':' and text after it;
                // otherwise indexing throws. For "a:98,b:72" the SpO2 value is "98" and the pulse
                // is "72".
                spo2.setSpo2(data[0].split(":")[1]);
                spo2.setPulse(data[1].split(":")[1]);
                mcallback.onDataSet(this, new Gson().toJson(spo2));
            } else if (message.contains("血糖")) {
                mcallback.onDataSet(this, message);
            } else {
                return;
            }
            // Dismissing after delivery ends the session after one reading and stops the
            // connection through the overridden dismiss().
            dismiss();
        }
    }

    /**
     * Writes only while the connector is CONNECTED and the command is non-empty, then logs the
     * bytes as a sent line through appendCommand.
     */
    private void sendCommandByte(byte[] command) {
        if (picAppdata.getConnectorState() == BluetoothConnector.STATE_CONNECTED) {
            if (command.length > 0) {
                picAppdata.getConnector().writeByte(command);
                String commandDesc = new String(command) +
                        "    ==>    " +
                        "[" + Convert.toHexString(command, " ") + "]";
                appendCommand(commandDesc, MESSAGE_WRITE);
            }
        }
    }

    /**
     * The Dialog is closed first, then the connection torn down. The connector path unregisters
     * spo2Handler and deletes the connector, so the next onStart finds none and builds a fresh
     * one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.bluetoothType == 1) {
            if (mChatService != null) mChatService.stop();
        } else {
            picAppdata.removeHandler(spo2Handler);
            if (picAppdata.getConnector() != null) {
                picAppdata.getConnector().stop();
                picAppdata.deleteConnector();
            }
        }
    }

    /**
     * Starts the tick drawing and the bow rotation on the right mask; both views exist only after
     * setView.
     */
    private void playAnimation() {
        if (msuccessView != null) msuccessView.startTickAnim();
        if (mSuccessRightMask != null) mSuccessRightMask.startAnimation(mSuccessBowAnim);
    }

    private void restore() {
        if (mSuccessLeftMask != null) mSuccessLeftMask.clearAnimation();
        if (mSuccessRightMask != null) mSuccessRightMask.clearAnimation();
    }

    /**
     * Countdown shared by the UI-thread handlers, which set it to 1, and the ThreadShow worker,
     * which decrements it. With 1 the worker's loop runs once.
     */
    int time = 1;
    /**
     * Runs on a worker thread: it shows a waiting title, sleeps 300 ms for type 1 or 2000 ms
     * otherwise, decrements time, and then signals handlertime.
     */
    class ThreadShow implements Runnable {
        public void run() {
            while (time > 0) {
                try {
                    if (title_text != null) {
                        // The title is changed through post() because views may only be touched on
                        // the UI thread.
                        title_text.post(new Runnable() {
                            public void run() {
                                title_text.setText("正在获取蓝牙数据");
                            }
                        });
                    }
                    if (bluetoothType == 1) {
                        Thread.sleep(300);
                    } else {
                        Thread.sleep(2000);
                    }
                    time--;
                    Message message = new Message();
                    // 1 is handlertime's own trigger code, unrelated to MESSAGE_STATE_CHANGE.
                    message.what = 1;
                    handlertime.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the thread that created the dialog and sends the start command for the device type.
     * Types 3 and 2 first set commandCache so spo2Handler decodes the replies under that command
     * name. Type 1 writes straight to the chat service, with no connection-state check.
     */
    Handler handlertime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (bluetoothType == 3) {
                    commandCache = "使能发参数";
                    sendCommandByte(DataUtil.getCommands(commandCache.trim()));
                } else if (bluetoothType == 2) {

                    // WL-1
                    commandCache = "WL-1测试";
                    sendCommandByte(DataUtil.getCommands(commandCache.trim()));
                } else if (bluetoothType == 1) {
                    for (int i = 0; i < 7; i++) {
                        // A fixed seven-byte frame, written seven times in a row.
                        byte[] send = new byte[]{71, 77, 68, 0, 0, 0, 0};
                        if (send.length > 0) {
                            mChatService.write(send);
                        }
                    }
                }
            }
        }
    };

    /**
     * Writes to the chat service only when it reports STATE_CONNECTED and the array is non-empty;
     * otherwise it does nothing.
     */
    private void sendMessage(byte[] message) {
        if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
            return;
        }
        if (message.length > 0) {
            mChatService.write(message);
        }
    }

    /**
     * receive msg
     */
    private final Handler mBloodService = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = "";
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        // Same connected sequence as in spo2Handler: success frame, tick
                        // animation, then one ThreadShow delay before the start command.
                        case 3:
                            if (custom_image != null) {
                                custom_image.startAnimation(anim1);
                                custom_image.setVisibility(View.GONE);
                            }
                            if (success_frame != null) {
                                success_frame.startAnimation(anim2);
                                success_frame.setVisibility(View.VISIBLE);
                            }
                            if (warning_frame != null) {
                                warning_frame.setVisibility(View.GONE);
                            }
                            if (title_text != null) {
                                title_text.setText("成功连接" + connectedDeviceName);
                            }
                            playAnimation();
                            time = 1;
                            new Thread(new ThreadShow()).start();
                            break;
                        case 2:
                            if (custom_image != null) {
                                custom_image.setVisibility(View.VISIBLE);
                            }
                            if (success_frame != null) {
                                success_frame.setVisibility(View.GONE);
                            }
                            if (warning_frame != null) {
                                warning_frame.setVisibility(View.GONE);
                            }
                            if (title_text != null) {
                                title_text.setText("尝试" + connectedDeviceName + "连接");
                            }
                            break;
                        case 1:
                        case 0:
                            if (custom_image != null) {
                                custom_image.startAnimation(anim1);
                                custom_image.setVisibility(View.VISIBLE);
                            }
                            if (success_frame != null) {
                                success_frame.setVisibility(View.GONE);
                            }
                            if (warning_frame != null) {
                                warning_frame.setVisibility(View.GONE);
                                warning_frame.startAnimation(anim2);
                            }
                            if (title_text != null) {
                                title_text.setText("未连接" + connectedDeviceName);
                            }
                            break;
                    }
                    break;
                case MESSAGE_TOAST:
                    if (custom_image != null) {
                        custom_image.startAnimation(anim1);
                        custom_image.setVisibility(View.VISIBLE);
                    }
                    if (success_frame != null) {
                        success_frame.setVisibility(View.GONE);
                    }
                    if (warning_frame != null) {
                        warning_frame.startAnimation(anim2);
                        warning_frame.setVisibility(View.GONE);
                    }
                    if (title_text != null) {
                        title_text.setText("连接到" + msg.getData().getString("toast") + "失败");
                    }
                    break;
                case MESSAGE_WRITE:
                    //  send msg
                    return;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    String readMessage = new String(readBuf, 0, msg.arg1);

                    // The first eight bytes are written as signed decimals, e.g.
                    // 0,0,-116,80,72,0,0,0, so later tests compare strings such as "0".
                    for (int i = 0; i < 8; i++) {
                        data += String.format("%d,", readBuf[i]);
                    }

                    String[] datas = data.split(",");
                    BP bp = new BP();
                    if (datas == null || datas.length <= 1) return;
                    // Frames are tested in order, so a frame starting 0,0 always takes this
                    // branch. Here SBP is byte 2, DBP byte 3 and pulse byte 4: 0,0,-116,80,72
                    // gives SBP 140, DBP 80 and pulse 72.
                    if ("0".equals(datas[0]) && "0".equals(datas[1])) {
                        if (Integer.parseInt(datas[2]) < 0) {
                            // A negative byte is read as its unsigned value. For example, -100 &
                            // 0xFF gives 156.
                            bp.setSbp("" + (Integer.parseInt(datas[2]) & 0xFF));
                        } else {
                            bp.setSbp(datas[2]);
                        }
                        if (Integer.parseInt(datas[3]) < 0) {
                            // A negative byte is read as its unsigned value. For example,
                            // -100 & 0xFF gives 156.
                            bp.setDbp("" + (Integer.parseInt(datas[3]) & 0xFF));
                        } else {
                            bp.setDbp(datas[3]);
                        }
                        // The pulse byte is used as formatted, with no unsigned conversion.
                        bp.setPulse(datas[4]);
                        mcallback.onDataSet(ConnectivityBluetoothDialog2.this, new Gson().toJson(bp));
                        dismiss();
                        return;
                    } else if ("24".equals(datas[0]) && "0".equals(datas[1])) {
                        if (Integer.parseInt(datas[3]) < 0) {
                            bp.setSbp("" + (Integer.parseInt(datas[3]) & 0xFF));
                        } else {
                            bp.setSbp(datas[3]);
                        }
                        if (Integer.parseInt(datas[4]) < 0) {
                            bp.setDbp("" + (Integer.parseInt(datas[4]) & 0xFF));
                        } else {
                            bp.setDbp(datas[4]);
                        }
                        bp.setPulse(datas[5]);
                        dismiss();
                        mcallback.onDataSet(ConnectivityBluetoothDialog2.this, new Gson().toJson(bp));
                        return;
                    } else if ("0".equals(datas[0]) && "0".equals(datas[4]) && "0".equals(datas[5])) {
                        if (Integer.parseInt(datas[1]) < 0) {
                            bp.setSbp("" + (Integer.parseInt(datas[1]) & 0xFF));
                        } else {
                            bp.setSbp(datas[1]);
                        }
                        if (Integer.parseInt(datas[2]) < 0) {
                            bp.setDbp("" + (Integer.parseInt(datas[2]) & 0xFF));
                        } else {
                            bp.setDbp(datas[2]);
                        }
                        bp.setPulse(datas[3]);
                        mcallback.onDataSet(ConnectivityBluetoothDialog2.this, new Gson().toJson(bp));
                        dismiss();
                        return;
                    } else if ("78".equals(datas[0]) && "79".equals(datas[1])
                            && "0".equals(datas[5]) && "0".equals(datas[6])) {
                        if (Integer.parseInt(datas[2]) < 0) {
                            bp.setSbp("" + (Integer.parseInt(datas[2]) & 0xFF));
                        } else {
                            bp.setSbp(datas[2]);
                        }
                        if (Integer.parseInt(datas[3]) < 0) {
                            bp.setDbp("" + (Integer.parseInt(datas[3]) & 0xFF));
                        } else {
                            bp.setDbp(datas[3]);
                        }
                        bp.setPulse(datas[4]);
                        mcallback.onDataSet(ConnectivityBluetoothDialog2.this, new Gson().toJson(bp));
                        dismiss();
                        return;
                    }
                    // An unmatched frame is dropped and the dialog stays open for the next one.
                    return;
                case MESSAGE_DEVICE_NAME:
                    // Knowing the device name starts the same one-shot delay and start-command
                    // sequence as a connected state.
                    time = 1;
                    new Thread(new ThreadShow()).start();
                    return;
                default:
                    return;
            }
            restore();
        }
    };
}
