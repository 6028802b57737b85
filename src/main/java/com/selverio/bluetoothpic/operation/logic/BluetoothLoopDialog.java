/*
 * Shows a dialog that tries the user's bound Bluetooth health devices one after another and hands
 * the first successful reading to a callback. show() reads the device list as JSON from
 * Preference, keeps the supported entries and starts ThreadShow, which posts a tick to handlertime
 * every time milliseconds. Each tick, while the field flag is true, passes the next entry to
 * bluetoothCallType, which builds the matching device helper. The helper answers through one of
 * the On...Back callbacks, and judgmentStandards then decides from the result code whether to
 * stop, move on to the next device or pause. dismiss() interrupts the thread and destroys every
 * helper still held.
 */
package com.selverio.bluetoothpic.operation.logic;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.equipment.BluetoothBG;
import com.selverio.bluetoothpic.equipment.BluetoothBlood;
import com.selverio.bluetoothpic.equipment.BluetoothMeiLenWeight;
import com.selverio.bluetoothpic.equipment.BluetoothSpo2;
import com.selverio.bluetoothpic.equipment.SuccessTickView;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.bluetoothpic.utils.OptAnimationLoader;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLoopDialog extends Dialog implements View.OnClickListener, BluetoothBG.OnBGBack
        , BluetoothBlood.OnBPBack, BluetoothMeiLenWeight.OnMeiLenWeightBack, BluetoothSpo2.OnSpo2Back {
    /**
     * Devices to try, rebuilt by show() and read by handlertime in order through index.
     */
    private List<BluetoothInformationHttp> bluetoothInformationHttplist = new ArrayList<>();
    private FrameLayout error_frame;
    private FrameLayout success_frame;
    private FrameLayout warning_frame;
    private SuccessTickView msuccessView;
    TextView btn_sub;
    private TextView title_text;
    private ProgressBar custom_image;
    private Context context;
    private int bluetoothType;
    private String bind;
    private AnimationSet mSuccessLayoutAnimSet;
    private Animation mSuccessBowAnim;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private BluetoothBG bluetoothBG;
    private OnBluetoothLoopBack mcallback;
    private BluetoothBlood bluetoothBlood;
    private BluetoothSpo2 bluetoothSpo2;
    private BluetoothMeiLenWeight bluetoothMeiLenWeight;
    private Preference preference;
    private String json;
    /**
     * Gates the loop: true lets each tick start the next device, false makes ticks do nothing
     * without stopping the thread. It is set false on success or on the codes that keep the
     * current device, and true again in show() and on failure codes.
     */
    public boolean flag = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so
     * handleMessage, and with it the view changes and helper calls, runs there rather than on
     * ThreadShow.
     */
    Handler handlertime = new Handler() {
        public void handleMessage(Message msg) {      // 处理消息
            if (msg.what == 1) {
                if (flag) {
                    // Example with two entries: tick one tries entry 0 and index becomes 1, tick
                    // two tries entry 1 and index becomes 2, and tick three shows the finished
                    // message. Later ticks show it again while flag stays true.
                    if (bluetoothInformationHttplist.size() != index) {
                        bluetoothCallType(bluetoothInformationHttplist.get(index));
                        index++;
                    } else {
                        if (bluetoothInformationHttplist.size() == index) {
                            showPlayAnimation(2, "已经监测完毕");
                        }
                    }
                }
            }
        }
    };
    int index = 0;
    /**
     * Milliseconds ThreadShow sleeps before each tick.
     */
    int time = 5000;
    private Thread thread;
    private BluetoothData bluetoothData;
    private String connectedDeviceName;
    private String connectedDeviceAddress;
    private Animation anim1;
    private Animation anim2;

    /**
     * The animations are loaded once here and reused on every state change. setContext must run
     * before show() because show() reads the Preference it creates.
     */
    public BluetoothLoopDialog(Context context, OnBluetoothLoopBack mcallback) {
        super(context, R.style.jkjc_alertDialogTheme2);
        this.mcallback = mcallback;
        setContext(context);
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_mask_layout);

        anim1 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha1);
        anim2 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha2);
    }

    /**
     * Starts the loop only for a non-empty list. A new thread is created only when none is held.
     */
    private void blueCirculateConnection() {
        if (bluetoothInformationHttplist != null && bluetoothInformationHttplist.size() > 0) {
            //开启线程循环进行连接数据.
            showPlayAnimation(1, " 正在检测你的蓝牙设备");
            if (thread == null) {
                thread = new Thread(new ThreadShow());
            }
            thread.start();
        } else {
            showPlayAnimation(2, "您未绑定蓝牙设备");
        }
    }

    /**
     * parseInt is only given "1" to "4", because show() filters the list. For types 1 to 3,
     * closeBlueTooth first destroys and nulls any helper of that type, so the null check after it
     * always builds a fresh helper with the current name and address. The outcome arrives later
     * through the matching callback.
     */
    private void bluetoothCallType(BluetoothInformationHttp bluetoothInformation) {
        connectedDeviceName = bluetoothInformation.getBtcode();
        connectedDeviceAddress = bluetoothInformation.getDeviceaddress();
        bluetoothType = Integer.parseInt(bluetoothInformation.getDvtype());
        bind = bluetoothInformation.getBind();
        showPlayAnimation(1, "尝试连接" + connectedDeviceName);
        switch (bluetoothType) {
            case 1:
                closeBlueTooth(1);
                if (bluetoothBlood == null) {
                    bluetoothBlood = new BluetoothBlood(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBlood.onBPCreate();
                break;
            case 2:
                closeBlueTooth(2);
                if (bluetoothBG == null) {
                    bluetoothBG = new BluetoothBG(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBG.onBGCreate();
                break;
            case 3:
                closeBlueTooth(3);
                if (bluetoothSpo2 == null) {
                    bluetoothSpo2 = new BluetoothSpo2(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothSpo2.onSpo2Create();
                break;
            case 4:
                // Type 4 is handled only when bind is "0". If the device lacks Bluetooth LE, a
                // failure message is shown and, since flag is unchanged, the next tick moves on.
                if (bind.equals("0")) {
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        closeBlueTooth(4);
                        if (bluetoothMeiLenWeight == null) {
                            bluetoothMeiLenWeight = new BluetoothMeiLenWeight(context, this, connectedDeviceName, connectedDeviceAddress);
                        }
                        bluetoothMeiLenWeight.onMLWeightCreate();
                    } else {
                        showPlayAnimation(2, "设备不支持蓝牙4.0,正在为你跳转下一个连接...");
                    }
                }
                break;
            default:
                showPlayAnimation(2, "请检查蓝牙字典是否完善");
                break;
        }
    }

    /**
     * Device numbers match bluetoothType. Case 4 reads bind, which bluetoothCallType sets before
     * any type-4 helper exists.
     */
    private void closeBlueTooth(int device) {
        switch (device) {
            case 1:
                if (bluetoothBlood != null) {
                    bluetoothBlood.onBpDestroy();
                    bluetoothBlood = null;
                }
                break;
            case 2:
                if (bluetoothBG != null) {
                    bluetoothBG.onBGDestroy();
                    bluetoothBG = null;
                }
                break;
            case 3:
                if (bluetoothSpo2 != null) {
                    bluetoothSpo2.onSpo2Destroy();
                    bluetoothSpo2 = null;
                }
                break;
            case 4:
                if (bind.equals("0")) {
                    if (bluetoothMeiLenWeight != null) {
                        bluetoothMeiLenWeight.onMLWeightDestroy();
                        bluetoothMeiLenWeight = null;
                    }
                }
                break;
        }
    }

    /**
     * Runs from onCreate. Until then every view field is null, which is why showPlayAnimation
     * checks each one.
     */
    private void findView() {
        title_text = findViewById(R.id.title_text);
        custom_image = findViewById(R.id.custom_image);
        error_frame = findViewById(R.id.error_frame);
        success_frame = findViewById(R.id.success_frame);
        warning_frame = findViewById(R.id.warning_frame);
        msuccessView = success_frame.findViewById(R.id.success_tick);
        mSuccessLeftMask = success_frame.findViewById(R.id.mask_left);
        mSuccessRightMask = success_frame.findViewById(R.id.mask_right);
        btn_sub = findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
    }

    private void judgmentStandards(BluetoothData<?> data, int bluetoothType, String json) {
        System.out.println(json);
        if (data != null) {
            if (data.getCode() == 0) {
                // flag is cleared before the callback so that no tick starts another device while
                // this dialog is dismissed.
                flag = false;
                showPlayAnimation(3, "连接" + connectedDeviceName + "成功");
                mcallback.onBluetoothLoopDataBack(json, bluetoothType);
                closeBlueTooth(bluetoothType);
                dismiss();
            } else {
                switch (bluetoothType) {
                    case 1:
                        // For types 1 to 3, codes -1, -2 and -4 are not treated as failures and
                        // fall through to the pause below. Any other non-zero code closes the
                        // helper and lets the next tick try the next entry. For example, code -3
                        // from a BP device moves on, while -2 pauses.
                        if (data.getCode() != -1 && data.getCode() != -2 && data.getCode() != -4) {
                            flag = true;
                            showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                            closeBlueTooth(1);
                            return;
                        }
                        break;
                    case 2:
                        if (data.getCode() != -1 && data.getCode() != -2 && data.getCode() != -4) {
                            flag = true;
                            showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                            closeBlueTooth(2);
                            return;
                        }
                        break;
                    case 3:
                        if (data.getCode() != -1 && data.getCode() != -2 && data.getCode() != -4) {
                            flag = true;
                            showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                            closeBlueTooth(3);
                            return;
                        }
                        break;
                    case 4:
                        if (bind.equals("0")) {
                            // Type 4 uses a different set of pause codes: -1, -2, -3 and -9.
                            if (data.getCode() != -1 && data.getCode() != -2 && data.getCode() != -3 && data.getCode() != -9) {
                                flag = true;
                                showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                                closeBlueTooth(4);
                                return;
                            }
                        } else {
                            // A type-4 result with bind other than "0" returns without touching
                            // flag or the display.
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // Reached only for the pause codes: the loop stops advancing, the helper stays
                // open and the device's own message is shown in the waiting state.
                flag = false;
                showPlayAnimation(1, data.getMessage());
            }

        } else {
            // Null data shows a failure but leaves flag unchanged, so a running loop carries on.
            showPlayAnimation(2, "连接异常");

        }
    }

    /**
     * Used only by the success state, to draw the tick and rotate the right mask.
     */
    private void playAnimation() {
        if (msuccessView != null) {
            msuccessView.startTickAnim();
        }
        if (mSuccessRightMask != null) {
            mSuccessRightMask.startAnimation(mSuccessBowAnim);
        }
    }

    /**
     * Stops mask animations left over from a success display when the dialog switches to waiting
     * or failure.
     */
    private void restore() {
        if (mSuccessLeftMask != null) {
            mSuccessLeftMask.clearAnimation();
        }
        if (mSuccessRightMask != null) {
            mSuccessRightMask.clearAnimation();
        }
    }

    /**
     * The parameter flag hides the field of the same name. It only selects the display, 1 for
     * waiting, 2 for failure and 3 for success, and never changes the loop gate.
     */
    private void showPlayAnimation(int flag, String message) {
        switch (flag) {
            case 1:
                //显示檫灰色   等待状态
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
                    title_text.setText(message);
                }
                break;
            case 2:
                //显失败状态
                if (custom_image != null) {
                    // anim1 plays on the progress bar as it is hidden, and anim2 on the frame
                    // being shown.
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
                    title_text.setText(message);
                }
                break;
            case 3:
                //显示成功状态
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
                    title_text.setText(message);
                }
                playAnimation();
                // Returns before restore() so the mask animation just started by playAnimation is
                // not cleared at once.
                return;
            default:
                return;
        }
        restore();
    }

    @Override
    public void dismiss() {
        // Interrupting a live thread makes its sleep throw InterruptedException, which ends
        // ThreadShow.run. Afterwards any helper still held is destroyed.
        super.dismiss();
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
                thread = null;
            }
        }
        if (bluetoothBlood != null) {
            bluetoothBlood.onBpDestroy();
            bluetoothBlood = null;
        }
        if (bluetoothBG != null) {
            bluetoothBG.onBGDestroy();
            bluetoothBG = null;
        }
        if (bluetoothSpo2 != null) {
            bluetoothSpo2.onSpo2Destroy();
            bluetoothSpo2 = null;
        }
        // bind stays null until the first attempt, so it is checked before being compared.
        if (bind != null) {
            if (!bind.equals("")) {
                if (bind.equals("0")) {
                    if (bluetoothMeiLenWeight != null) {
                        bluetoothMeiLenWeight.onMLWeightDestroy();
                        bluetoothMeiLenWeight = null;
                    }
                }
            }
        }
    }

    @Override
    public void onBlueToothBGBack(String json) {
        // The four device callbacks differ only in the payload type given to Gson. Each stores the
        // parsed result and passes along its own device type.
        bluetoothData = new Gson().fromJson(json, new TypeToken<BluetoothData<BG>>() {
        }.getType());
        judgmentStandards(bluetoothData, 2, json);
    }

    @Override
    public void onBlueToothBPBack(String json) {
        bluetoothData = new Gson().fromJson(json, new TypeToken<BluetoothData<BP>>() {
        }.getType());
        judgmentStandards(bluetoothData, 1, json);

    }

    @Override
    public void onBlueToothMeiLenWeightBack(String json) {
        bluetoothData = new Gson().fromJson(json, new TypeToken<BluetoothData<MeiLenWeight>>() {
        }.getType());
        judgmentStandards(bluetoothData, 4, json);

    }

    @Override
    public void onBlueToothSpo2Back(String json) {
        bluetoothData = new Gson().fromJson(json, new TypeToken<BluetoothData<Spo2>>() {
        }.getType());
        judgmentStandards(bluetoothData, 3, json);
    }

    @Override
    public void onClick(View v) {
        // btn_sub is the only view registered with this listener.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView looks up its views.
        setContentView(R.layout.jkjc_connectivity_bluetooth_dialog);
        findView();
    }

    /**
     * Also builds the Preference that show() reads the device list from.
     */
    public void setContext(Context context) {
        this.context = context;
        preference = new Preference(context);

    }

    @Override
    public void show() {
        // On the first show, Dialog runs onCreate here, so the views exist before any state is
        // displayed.
        super.show();
        // Resets the gate so that a dialog paused or stopped earlier advances again.
        flag = true;
        // With Bluetooth off, the failure state is shown and no loop is started.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            showPlayAnimation(2, "请开启蓝牙设备");
            return;
        }

        json = preference.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
        if (json == null || json.equals("")) {
            showPlayAnimation(2, "您未绑定蓝牙设备");
            return;
        }
        List<BluetoothInformationHttp> list = new Gson().fromJson(json, new TypeToken<List<BluetoothInformationHttp>>() {
        }.getType());
        bluetoothInformationHttplist = new ArrayList<>();
        index = 0;
        // Keeps only types the loop can handle: 1 to 3, plus type 4 when bind is "0". This means
        // parseInt in bluetoothCallType only sees 1 to 4 for entries added here. The list is
        // rebuilt on each show, so index is reset for the new list.
        for (BluetoothInformationHttp bluetoothInformationHttp : list) {
            if (bluetoothInformationHttp.getDvtype().equals("1") ||
                    bluetoothInformationHttp.getDvtype().equals("2") ||
                    bluetoothInformationHttp.getDvtype().equals("3") ||
                    (bluetoothInformationHttp.getDvtype().equals("4") && bluetoothInformationHttp.getBind().equals("0"))) {
                bluetoothInformationHttplist.add(bluetoothInformationHttp);
            }
        }
        blueCirculateConnection();
    }

    /**
     * bluetoothType is 1 for BP, 2 for BG, 3 for Spo2 and 4 for MeiLenWeight, as passed by the
     * callbacks. json is the device's raw string.
     */
    public interface OnBluetoothLoopBack {
        void onBluetoothLoopDataBack(String json, int bluetoothType);
    }

    /**
     * Each pass sleeps first and then posts what = 1, so with time at 5000 the first device is
     * tried about 5 seconds after show() and the next ones about every 5 seconds after that.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(time);
                    Message message = new Message();
                    message.what = 1;
                    handlertime.sendMessage(message);
                } catch (InterruptedException e) {
                    // dismiss() interrupts the thread to stop the loop
                    return;
                } catch (Exception e) {
                    // Any other exception is printed and the loop continues with the next sleep.
                    e.printStackTrace();
                }
            }
        }
    }
}
