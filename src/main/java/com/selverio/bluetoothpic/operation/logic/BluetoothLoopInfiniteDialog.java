/*
 * Runs an endless round-robin over the bound blood pressure, blood glucose, SpO2 and body fat
 * scale devices stored in preferences, and shows progress, failure or success in a dialog. show()
 * loads and filters the device list, then starts a background thread that posts message 1 to
 * handlertime every 7000 ms. Each tick advances the index i and calls bluetoothCallType, but only
 * while flag is true. bluetoothCallType clears flag and starts the helper for the device's type.
 * The helper's callback parses the JSON, and judgmentStandards then either forwards the data,
 * closes the helper and sets flag so the next tick moves on, or keeps waiting on the same device;
 * dismiss() stops the ticking and destroys live helpers.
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

/*
* 读取已绑定的蓝牙设备，循环连接，无限制次数
* <p>
* 1、血压、血糖、血氧、体脂称循环检测
* 2、蓝牙未开启，提示开启
* 3、没连上的设备就跳到下一个设备连接
* 4、连接成功并获取数据后跳入下一个设备连接
*/


public class BluetoothLoopInfiniteDialog extends Dialog implements View.OnClickListener, BluetoothBG.OnBGBack,
        BluetoothBlood.OnBPBack, BluetoothMeiLenWeight.OnMeiLenWeightBack, BluetoothSpo2.OnSpo2Back {
    /**
     * Set through setContext; passed to every device helper and used for the Bluetooth LE feature
     * check.
     */
    private Context context;

    /**
     * These views stay null until onCreate runs findView, which is why showPlayAnimation
     * null-checks each one.
     */
    private FrameLayout error_frame, success_frame, warning_frame;
    private SuccessTickView msuccessView;
    private ProgressBar custom_image;
    private TextView title_text, btn_sub;
    private View mSuccessLeftMask, mSuccessRightMask;

    /**
     * Loaded in the constructor: anim1 plays on the progress bar as it hides, anim2 on the frame
     * that appears, and mSuccessBowAnim on the right mask during success.
     */
    private Animation mSuccessBowAnim, anim1, anim2;
    private AnimationSet mSuccessLayoutAnimSet;

    /**
     * Built in setContext; show() reads the stored device list JSON from it.
     */
    private Preference preference;
    private String json;

    /**
     * One helper per device type, created lazily in bluetoothCallType for the current device's
     * name and address and nulled when closed.
     */
    private BluetoothBlood bluetoothBlood;
    private BluetoothBG bluetoothBG;
    private BluetoothSpo2 bluetoothSpo2;
    private BluetoothMeiLenWeight bluetoothMeiLenWeight;

    private BluetoothData bluetoothData;

    /**
     * Bind value of the device most recently attempted; it gates type 4 handling in
     * bluetoothCallType, judgmentStandards, closeBlueTooth and dismiss, and it is null until the
     * first attempt.
     */
    private String bind;//是否绑定

    /**
     * Parsed from the device's dvtype; after filtering in show() it is 1, 2, 3 or 4.
     */
    private int bluetoothType;//设备的类型
    /**
     * Rebuilt on each show() from the filtered preference JSON; the handler indexes it with i.
     */
    private List<BluetoothInformationHttp> bluetoothInformationHttplist = new ArrayList<>();
    private String connectedDeviceName;//链接选中的设备名字
    private String connectedDeviceAddress;//链接选中的设备地址
    /**
     * Gate for the handler: true means the current device is finished and the next tick may
     * advance. bluetoothCallType clears it, and judgmentStandards sets it on success or on a
     * failure code that is not retried.
     */
    public boolean flag = true;
    private OnBluetoothLoopInfiniteBack mcallback;
    /**
     * Created once and reused while the field is non-null.
     */
    private Thread thread;
    /**
     * A Handler built without a Looper binds to the looper of the thread constructing the dialog,
     * so handleMessage and the device switch run there, not on the tick thread.
     */
    Handler handlertime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (flag) {
                    //上一个设备处理完毕时，切换到下一个设备
                    if (bluetoothInformationHttplist.size() - 1 <= i) {
                        i = 0;
                    } else {
                        i++;
                    }
                    bluetoothCallType(bluetoothInformationHttplist.get(i));
                }
            }
        }
    };


    /**
     * Index of the device last attempted; -1 makes the first advance select 0. show() does not
     * reset it, so a reopened dialog continues from the previous position.
     */
    int i = -1;
    /**
     * Tick period in milliseconds; the sleep comes before the send, so the first device is tried
     * one full period after show().
     */
    int time = 7000;
    /**
     * Loop condition of ThreadShow; show() sets it and dismiss() clears it.
     */
    private boolean ticking = true;

    /**
     * Expects the list prepared by show(); an empty list shows the "not bound" message and starts
     * no thread.
     */
    private void blueCirculateConnection() {
        if (bluetoothInformationHttplist != null && bluetoothInformationHttplist.size() > 0) {
            showPlayAnimation(1, " 正在检测你的蓝牙设备");
            if (thread == null)
                thread = new Thread(new ThreadShow());
            //用线程定时发消息，切换到下一个设备
            thread.start();
        } else {
            showPlayAnimation(2, "您未绑定蓝牙设备");
        }
    }

    //连接蓝牙
    private void bluetoothCallType(final BluetoothInformationHttp bluetooth) {
        // Cleared first so ticks arriving while this device connects do not switch away.
        flag = false;
        connectedDeviceName = bluetooth.getBtcode();
        connectedDeviceAddress = bluetooth.getDeviceaddress();
        bluetoothType = Integer.parseInt(bluetooth.getDvtype());
        bind = bluetooth.getBind();
        showPlayAnimation(1, "尝试连接" + connectedDeviceName);
        switch (bluetoothType) {
            case 1://血压
                // An existing helper is reused only when it was not closed earlier.
                if (bluetoothBlood == null) {
                    bluetoothBlood = new BluetoothBlood(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBlood.onBPCreate();
                break;
            case 2://血糖
                if (bluetoothBG == null) {
                    bluetoothBG = new BluetoothBG(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothBG.onBGCreate();
                break;
            case 3://血氧
                if (bluetoothSpo2 == null) {
                    bluetoothSpo2 = new BluetoothSpo2(context, this, connectedDeviceName, connectedDeviceAddress);
                }
                bluetoothSpo2.onSpo2Create();
                break;

            case 4://体脂称
                // show() keeps type 4 entries only when bind is "0", so entries from the filtered
                // list always take this branch.
                if (bind.equals("0")) {
                    // The scale helper is used only when the device reports the Bluetooth LE
                    // feature.
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        if (bluetoothMeiLenWeight == null) {
                            bluetoothMeiLenWeight = new BluetoothMeiLenWeight(context, this, connectedDeviceName, connectedDeviceAddress);
                        }
                        bluetoothMeiLenWeight.onMLWeightCreate();
                    } else {
                        // flag is set back here, so the next tick moves on to the next device.
                        flag = true;
                        showPlayAnimation(2, "设备不支持蓝牙4.0,正在为你跳转下一个连接...");
                    }
                }

                break;
            default:
                // Only a type outside 1 to 4 reaches here, which the filter in show() removes.
                showPlayAnimation(2, "请检查蓝牙字典是否完善");
                break;
        }
    }


    //接口回调方法

    //血压
    @Override
    public void onBlueToothBPBack(String result) {
        // The TypeToken with the concrete payload lets Gson fill the generic data as BP; a null
        // result string makes Gson return null, which judgmentStandards reports as a connection
        // error.
        bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<BP>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, result);
    }

    //血糖
    @Override
    public void onBlueToothBGBack(String result) {
        bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<BG>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, result);
    }

    //血氧
    @Override
    public void onBlueToothSpo2Back(String result) {
        bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<Spo2>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, result);
    }

    //体脂称
    @Override
    public void onBlueToothMeiLenWeightBack(String result) {
        bluetoothData = new Gson().fromJson(result, new TypeToken<BluetoothData<MeiLenWeight>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, result);
    }

    /**
     * The parameters shadow the fields of the same names. Code 0 is success; the listed codes keep
     * waiting on the device and show the helper's message as progress; every other code is a
     * failure. Example: a blood pressure callback with code -2 leaves flag false, so later ticks
     * do nothing, while code -5 sets flag, closes the helper, and the next tick moves on.
     */
    private void judgmentStandards(BluetoothData bluetoothData, int bluetoothType, String result) {
        System.out.println(result + "    i是" + i);
        if (bluetoothData != null) {
            if (bluetoothData.getCode() == 0) {
                showPlayAnimation(3, "连接" + connectedDeviceName + "成功,正在获取数据,并尝试连接下一个蓝牙设备");
                // mcallback must be non-null; it receives the raw JSON and the type before the
                // helper is closed.
                mcallback.onBluetoothLoopInfiniteDataBack(result, bluetoothType);
                closeBlueTooth(bluetoothType);
                flag = true;
            } else {
                //连接未成功：除列出的状态码外均视为失败，跳到下一个设备
                switch (bluetoothType) {
                    case 1://血压
                        // For types 1 to 3 the waiting codes are -1, -2 and -4.
                        if (bluetoothData.getCode() != -1 && bluetoothData.getCode() != -2
                                && bluetoothData.getCode() != -4) {
                            flag = true;
                            showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                            closeBlueTooth(bluetoothType);
                            break;
                        }
                        flag = false;
                        showPlayAnimation(1, bluetoothData.getMessage());
                        break;
                    case 2://血糖
                        if (bluetoothData.getCode() != -1 && bluetoothData.getCode() != -2
                                && bluetoothData.getCode() != -4) {
                            flag = true;
                            showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                            closeBlueTooth(bluetoothType);
                            break;
                        }
                        flag = false;
                        showPlayAnimation(1, bluetoothData.getMessage());
                        break;
                    case 3: //血氧
                        if (bluetoothData.getCode() != -1 && bluetoothData.getCode() != -2
                                && bluetoothData.getCode() != -4) {
                            flag = true;
                            showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                            closeBlueTooth(bluetoothType);
                            break;
                        }
                        flag = false;
                        showPlayAnimation(1, bluetoothData.getMessage());
                        break;
                    case 4: //体脂称
                        if (!bind.equals("0")) {
                            break;
                        }
                        // The scale uses a different waiting set: -1, -2, -3 and -9.
                        if (bluetoothData.getCode() != -1 && bluetoothData.getCode() != -2
                                && bluetoothData.getCode() != -3 && bluetoothData.getCode() != -9) {
                            flag = true;
                            showPlayAnimation(2, "连接" + connectedDeviceName + "失败,正在尝试为你连接下一个蓝牙设备");
                            closeBlueTooth(bluetoothType);
                            break;
                        }
                        flag = false;
                        showPlayAnimation(1, bluetoothData.getMessage());
                        break;
                    default:
                        break;
                }
            }
        } else {
            //bluetoothData为空时，应该不用提示上传成功
            showPlayAnimation(2, "连接异常");
        }

    }

    //关闭蓝牙连接
    private void closeBlueTooth(int bluetoothType) {

        // Nulling after destroy makes the next device of this type get a fresh helper built with
        // its own name and address, instead of reusing one bound to the previous device.
        switch (bluetoothType) {
            case 1://血压
                if (bluetoothBlood != null) {
                    bluetoothBlood.onBpDestroy();
                    bluetoothBlood = null;
                }
                break;
            case 2://血糖
                if (bluetoothBG != null) {
                    bluetoothBG.onBGDestroy();
                    bluetoothBG = null;
                }
                break;
            case 3://血氧
                if (bluetoothSpo2 != null) {
                    bluetoothSpo2.onSpo2Destroy();
                    bluetoothSpo2 = null;
                }
                break;
            case 4://体脂称
                // A scale helper exists only for bind "0", matching bluetoothCallType.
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
     * Sends message 1 to handlertime every time ms until ticking is false. Sending through the handler
     * moves the device switch onto the handler's thread.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            // ticking is checked once per period; an interrupt during the sleep throws before
            // sendMessage, so no final tick is posted.
            while (ticking) {
                try {
                    Thread.sleep(time);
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
     * Must run before show(), which reads preference; the constructor calls it.
     */
    public void setContext(Context context) {
        this.context = context;
        preference = new Preference(context);
    }

    public BluetoothLoopInfiniteDialog(Context context, OnBluetoothLoopInfiniteBack callback) {
        super(context, R.style.jkjc_alertDialogTheme2);
        this.mcallback = callback;
        setContext(context);
        // The success animations come from OptAnimationLoader and the fades from AnimationUtils.
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_mask_layout);
        anim1 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha1);
        anim2 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, otherwise every findViewById returns null.
        setContentView(R.layout.jkjc_connectivity_bluetooth_dialog);
        findView();
    }

    private void findView() {
        title_text = (TextView) findViewById(R.id.title_text);
        custom_image = (ProgressBar) findViewById(R.id.custom_image);
        error_frame = (FrameLayout) findViewById(R.id.error_frame);
        success_frame = (FrameLayout) findViewById(R.id.success_frame);
        warning_frame = (FrameLayout) findViewById(R.id.warning_frame);
        // The tick and both masks are looked up inside success_frame.
        msuccessView = (SuccessTickView) success_frame.findViewById(R.id.success_tick);
        mSuccessLeftMask = success_frame.findViewById(R.id.mask_left);
        mSuccessRightMask = success_frame.findViewById(R.id.mask_right);
        btn_sub = (TextView) findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
    }


    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first show, so the views exist before the
        // showPlayAnimation calls below.
        super.show();

        // Reset so a dialog shown again after dismiss() ticks and advances.
        flag = true;
        ticking = true;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, a failure is shown and the method returns before any thread starts.
        if (!mBluetoothAdapter.isEnabled()) {
            showPlayAnimation(2, "请开启蓝牙设备");
            return;
        }
        json = preference.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
        if (json == null || json.equals("")) {
            showPlayAnimation(2, "您未绑定蓝牙设备");
            return;
        }
        Gson gson = new Gson();
        List<BluetoothInformationHttp> bluetoothInformationlist = gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<BluetoothInformationHttp>>() {
        }.getType());
        // Keeps types 1 to 3 and type 4 only with bind "0". Example: entries with dvtype "1",
        // dvtype "4" bind "1", and dvtype "5" keep only the first.
        bluetoothInformationHttplist = new ArrayList<>();
        for (BluetoothInformationHttp blue : bluetoothInformationlist) {
            if (blue.getDvtype().equals("1") || blue.getDvtype().equals("2")
                    || blue.getDvtype().equals("3") ||
                    (blue.getDvtype().equals("4") && blue.getBind().equals("0"))) {
                bluetoothInformationHttplist.add(blue);
            }
        }
        // If the filter leaves nothing, blueCirculateConnection shows the "not bound" message.
        blueCirculateConnection();

    }


    /**
     * Clearing ticking stops the tick loop, and the interrupt cuts short the current sleep. The held
     * thread is dropped only if it was still alive.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ticking = false;
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
                thread = null;
            }
        }
        // Helpers of every type are destroyed whatever flag holds, and nulled so the next show()
        // builds fresh ones.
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
        // bind is still null if no device was attempted since the dialog was created.
        if (bind != null && !bind.equals("")) {
            if (bind.equals("0")) {
                if (bluetoothMeiLenWeight != null) {
                    bluetoothMeiLenWeight.onMLWeightDestroy();
                    bluetoothMeiLenWeight = null;
                }
            }
        }


    }


    //按钮点击事件
    @Override
    public void onClick(View v) {
        // btn_sub is the only view registered with this listener.
        dismiss();
    }


    /**
     * Type 1 is progress, 2 failure and 3 success. Types 1 and 2 end in restore(), which clears
     * mask animations left from an earlier success. Type 3 returns before restore() so the tick
     * and bow keep running, and any other value changes nothing.
     */
    private void showPlayAnimation(int type, String title) {
        switch (type) {
            case 1: //进行中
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
                    title_text.setText(title);
                }

                break;
            case 2: //失败
                if (custom_image != null) {
                    // Fades the progress bar out as it is hidden.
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
                    title_text.setText(title);
                }

                break;
            case 3: //成功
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
                    title_text.setText(title);
                }
                //成功动画
                playAnimation();
                return;
            default:
                return;
        }
        restore();
    }


    /**
     * Animates the tick and the bow on the right mask; the left mask is not animated here.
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
     * Stops mask animations started by a previous success display.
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
     * Implemented by the dialog's opener; it receives the raw JSON and the device type (1 to 4)
     * for each read that returned code 0.
     */
    public interface OnBluetoothLoopInfiniteBack {
        void onBluetoothLoopInfiniteDataBack(String result, int bluetoothType);
    }

}
