/*
 * Shows a modal progress dialog that connects to one kind of Bluetooth measuring device, chosen by
 * bluetoothType, and hands the device's first successful JSON result back to the caller. show()
 * creates the matching device helper. For most types it also starts a background poller that,
 * every threadTime milliseconds, counts countdown down and posts a message to handlertime, which
 * asks the helper to try again on the Looper thread. Each helper reports through one of the
 * On...Back callbacks, and the JSON is parsed with Gson. judgmentStandards then keeps the spinner,
 * shows a success tick or a warning, or returns the raw string and closes. dismiss() stops the
 * poller by zeroing countdown and releases the helper.
 */
package com.selverio.bluetoothpic.operation.logic.ecard;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.selverio.bluetoothpic.equipment.BluetoothAnimalHeat;
import com.selverio.bluetoothpic.equipment.BluetoothBG;
import com.selverio.bluetoothpic.equipment.BluetoothBlood;
import com.selverio.bluetoothpic.equipment.BluetoothIDCard;
import com.selverio.bluetoothpic.equipment.BluetoothMLWeight;
import com.selverio.bluetoothpic.equipment.BluetoothMLWeight2;
import com.selverio.bluetoothpic.equipment.BluetoothMeiLenWeight;
import com.selverio.bluetoothpic.equipment.BluetoothSpo2;
import com.selverio.bluetoothpic.equipment.BluetoothWeight;
import com.selverio.bluetoothpic.equipment.SuccessTickView;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.PersonalInformation;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.model.Weight;
import com.selverio.bluetoothpic.utils.OptAnimationLoader;

/**
 * 主要连接接口
 */
@SuppressWarnings({"rawtypes", "deprecation", "unchecked", "CatchMayIgnoreException", "FieldCanBeLocal"})
public class BluetoothConnectDialogWronWay extends Dialog implements View.OnClickListener, BluetoothBlood.OnBPBack,
        BluetoothAnimalHeat.OnAnimalHeatHandlerBack, BluetoothBG.OnBGBack, BluetoothMeiLenWeight.OnMeiLenWeightBack,
        BluetoothSpo2.OnSpo2Back, BluetoothWeight.OnWeightBack,
        BluetoothIDCard.OnIDCardBack, BluetoothMLWeight.OnMLWeightBack, BluetoothMLWeight2.OnMLWeightBack2 {


    // Background poller running ThreadShow. It is created only in show() when this is null and
    // cleared by dismiss(), so one dialog runs at most one poller at a time.
    private Thread thread;
    private String connectedDeviceName;
    private String connectedDeviceAddress;
    private String bind;
    private int bluetoothType = 0;//0：默认，1：血压，2：血糖，3：血氧，4：体重，10：体温，99：身份证
    private Context context;
    private TextView title_text;
    private ProgressBar custom_image;
    private FrameLayout success_frame;
    private FrameLayout warning_frame;

    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private SuccessTickView msuccessView;
    private Animation mSuccessBowAnim;
    private AnimationSet mSuccessLayoutAnimSet;

    private BluetoothBlood bluetoothBlood;
    private BluetoothAnimalHeat bluetoothAnimalHeat;
    private BluetoothBG bluetoothBG;
    private BluetoothMeiLenWeight bluetoothMeiLenWeight;
    private BluetoothSpo2 bluetoothSpo2;
    private BluetoothIDCard bluetoothIDCard;

    // Last parsed device response, overwritten by every callback before judgmentStandards reads
    // it.
    private BluetoothData bluetoothData;

    private Context appContext;

    private Animation anim1;
    private Animation anim2;
    // Sleep between poll ticks in milliseconds. The handler raises it to 9000 for type 4 and to
    // 13000 for type 99. The poller reads it again before each sleep, so a new value applies to
    // later ticks only.
    private int threadTime = 3333;
    // The no-argument Handler binds to the Looper of the thread that constructs the dialog. Poll
    // ticks sent from the background thread therefore run the device calls on that thread rather
    // than on the poller.
    @SuppressLint("HandlerLeak")
    Handler handlertime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ThreadShow sends only what == 1. Each tick re-invokes the current type's create or
            // connect method, so a device that failed to answer gets another attempt until
            // countdown runs out.
            if (msg.what == 1) {
                if (bluetoothType == 1) {
                    flag = false;
                    bluetoothBlood.onBPCreate();//血压
                } else if (bluetoothType == 2) {
                    flag = false;
                    bluetoothBG.onBGCreate();//血糖
                } else if (bluetoothType == 3) {
                    flag = false;
                    bluetoothSpo2.onSpo2Create();//血氧
                } else if (bluetoothType == 4) {//体重的连接方式不同
                    // flag is left untouched here, unlike the other polled types.
                    threadTime = 9000;
                    bluetoothMeiLenWeight.onMLWeightCreate();
                } else if (bluetoothType == 5) {
                } else if (bluetoothType == 6) {
                } else if (bluetoothType == 7) {
                } else if (bluetoothType == 8) {
                } else if (bluetoothType == 9) {
                } else if (bluetoothType == 10) {
                    flag = false;
                    bluetoothAnimalHeat.onAnimalHeatCreate();
                } else if (bluetoothType == 99) {
                    if (bluetoothIDCard != null) {
                        // With 13000 in place, a type 99 dialog waits about 3.3 s before the first
                        // read and roughly 13 s before each later one. If all nine ticks fire,
                        // that is about 3333 + 8 × 13000 ≈ 107 s.
                        threadTime = 13000;
                        bluetoothIDCard.bluetoothCard();
                    }
                }
            }
        }
    };

    // Receives the raw JSON string on success. judgmentStandards invokes it, so it must be
    // non-null before any device reports code 0.
    private OnBluetoothConnectBackWW mcallback;

    // Device name, address and bind come from bluetoothInformationHttp only when it is non-null;
    // otherwise they stay null and show() passes them to the helpers as null. Type 4 calls
    // bind.equals in show(), dismiss() and judgmentStandards, so for that type the info object
    // must supply bind. The animations are loaded once here and reused by every showPlayAnimation
    // call.
    public BluetoothConnectDialogWronWay(Context context, Context appContext, OnBluetoothConnectBackWW callback, int bluetoothType, BluetoothInformationHttp bluetoothInformationHttp) {
        super(context, R.style.jkjc_alertDialogTheme2);
        this.bluetoothType = bluetoothType;
        this.context = context;
        this.appContext = appContext;
        if (bluetoothInformationHttp != null) {
            connectedDeviceName = bluetoothInformationHttp.getBtcode();
            connectedDeviceAddress = bluetoothInformationHttp.getDeviceaddress();
            bind = bluetoothInformationHttp.getBind();
        }
        this.mcallback = callback;

        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.jkjc_success_mask_layout);
        anim1 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha1);
        anim2 = AnimationUtils.loadAnimation(context, R.anim.jkjc_alpha2);
    }

    // Called from onCreate after setContentView, so the views exist. The success tick and its
    // masks are looked up inside success_frame. The single button just closes the dialog through
    // onClick.
    private void setView() {
        title_text = (TextView) findViewById(R.id.title_text);
        custom_image = (ProgressBar) findViewById(R.id.custom_image);
        success_frame = (FrameLayout) findViewById(R.id.success_frame);
        warning_frame = (FrameLayout) findViewById(R.id.warning_frame);

        msuccessView = (SuccessTickView) success_frame.findViewById(R.id.success_tick);
        mSuccessLeftMask = success_frame.findViewById(R.id.mask_left);
        mSuccessRightMask = success_frame.findViewById(R.id.mask_right);

        btn_sub = (TextView) findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Zeroing countdown is what ends the ThreadShow loop. Its catch block swallows the
        // interrupt, so with countdown still positive the loop would simply sleep again.
        countdown = 0;
        // The thread is interrupted only if it is still alive; the reference is always cleared so
        // a later show() for types 1, 2, 3 and 10 starts a new poller.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            System.out.println("关闭线程");
        }
        thread = null;

        // Releases the helper that show() created for the current type. Types 99 and 5 to 9 have
        // nothing released here.
        switch (bluetoothType) {
            case 1:
                if (bluetoothBlood != null) {
                    bluetoothBlood.onBpDestroy();
                }
                break;
            case 2:
                if (bluetoothBG != null) {
                    bluetoothBG.onBGDestroy();
                }
                break;
            case 3:
                if (bluetoothSpo2 != null) {
                    bluetoothSpo2.onSpo2Destroy();
                }
                break;
            case 4:
                // Only bind "0" creates a MeiLen weight helper in show(), so only that case
                // destroys one.
                if (bind.equals("0") && bluetoothMeiLenWeight != null) {
                    bluetoothMeiLenWeight.onMLWeightDestroy();
                }
                break;
            case 5:
                break;
            case 10:
                if (bluetoothAnimalHeat != null) {
                    bluetoothAnimalHeat.onAnimalHeatDestroy();
                }
                break;
            default:
                break;
        }
    }


    // num selects the dialog state. 1 shows the spinner with msg and resets the success masks. 2
    // fades the spinner out and the warning frame in. 3 fades the spinner out, shows the success
    // frame and plays the tick. The null checks let it run before the views are set, and any other
    // num does nothing.
    private void showPlayAnimation(int num, String msg) {
        switch (num) {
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
                    title_text.setText(msg);
                }
                restore();
                break;
            case 2:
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
                    title_text.setText(msg);
                }
                restore();
                break;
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
                    title_text.setText(msg);
                }
                // This case skips restore, so the mask animation that playAnimation starts is not
                // cleared straight away.
                playAnimation();
                break;
            default:
                break;
        }
    }

    // Clears leftover mask animations so that a later success state starts its bow animation from
    // the beginning.
    private void restore() {
        if (mSuccessLeftMask != null) {
            mSuccessLeftMask.clearAnimation();
        }
        if (mSuccessRightMask != null) {
            mSuccessRightMask.clearAnimation();
        }

    }

    // Maps a parsed response to a dialog state. A null response keeps the default message and ends
    // in the warning state. Code 0 from any type hands backData to the callback and closes the
    // dialog. Other codes, depending on the type, keep the spinner while waiting for the next poll
    // tick, return with no change, or fall through to the warning. For example, type 3 with code
    // -2 keeps spinning while countdown is 5, but once the ninth tick has brought countdown to 0
    // the same code shows the warning.
    private void judgmentStandards(BluetoothData bluetoothDataBack, int type, String backData) {
        String msg = "连接异常";
        if (bluetoothDataBack != null) {
            msg = bluetoothDataBack.getMessage();
            if (bluetoothDataBack.getCode() == 0) {
                // The caller receives the unparsed string, not the BluetoothData object, so it
                // parses the payload itself.
                mcallback.onBluetoothConnectDataBackWW(backData);
                dismiss();
                return;
            }
            switch (type) {
                case 1:
                    if (bluetoothDataBack.getCode() == -1 || bluetoothDataBack.getCode() == -2 || bluetoothDataBack.getCode() == -4) {
                        showPlayAnimation(1, msg);
                        return;
                    }
                    break;
                case 2:
                    if (bluetoothDataBack.getCode() == -1 || bluetoothDataBack.getCode() == -2 || bluetoothDataBack.getCode() == -4) {
                        showPlayAnimation(1, msg);
                        return;
                    }
                    break;
                case 3:
                    // For blood oxygen, code -1 plays the success tick but neither calls back nor
                    // closes, so the dialog stays open for later reports.
                    if (bluetoothDataBack.getCode() == -1) {
                        showPlayAnimation(3, msg);
                        return;
                    }
                    if (bluetoothDataBack.getCode() == -2 && countdown != 0) {
                        showPlayAnimation(1, msg);
                        return;
                    }
                    break;
                case 4:
                    // A bound scale keeps the spinner for any non-zero code while ticks remain.
                    // Once countdown is 0 it falls through to the warning.
                    if (bind.equals("1")) {
                        if (countdown != 0) {
                            showPlayAnimation(1, msg);
                            return;
                        }
                    } else if (bind.equals("0")) {
                        if (bluetoothDataBack.getCode() == -1 || bluetoothDataBack.getCode() == -2 || bluetoothDataBack.getCode() == -3) {
                            showPlayAnimation(1, msg);
                            return;
                        } else if (bluetoothDataBack.getCode() != -7) {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                case 10:
                    if (bluetoothDataBack.getCode() == -1 || bluetoothDataBack.getCode() == -2 || bluetoothDataBack.getCode() == -4) {
                        showPlayAnimation(1, msg);
                        return;
                    }
                    break;
                // show() creates no helper for types 97 and 98, but they share the ID card rule
                // here: spinner while ticks remain, warning once countdown is 0.
                case 97:
                case 98:
                case 99:
                    if (countdown != 0) {
                        showPlayAnimation(1, msg);
                        return;
                    }
                    break;
                default:
                    // Types with no rule, such as 5 to 9, ignore non-zero codes without touching
                    // the UI.
                    return;
            }
        }
        showPlayAnimation(2, msg);
    }


    /**
     * 血压状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothBPBack(String backData) {
        // Each callback parses into BluetoothData with its own payload type so that Gson builds
        // the matching data object, while judgmentStandards reads only the code and message. A
        // null string parses to null and leads to the warning. Malformed JSON throws from fromJson
        // and is not caught here.
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<BP>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 体温状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothAnimalHeatHandlerBack(String backData) {
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<AnimalHeat>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 血糖状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothBGBack(String backData) {
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<BG>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 体重状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothMeiLenWeightBack(String backData) {
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<MeiLenWeight>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 血氧状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothSpo2Back(String backData) {
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<Spo2>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 体重状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothWeightBack(String backData) {
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<Weight>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 体重状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothMLWeightBackBack(String backData) {
        // Both MeiLen scale callbacks, here and below, parse the same payload type as
        // onBlueToothMeiLenWeightBack and follow the same path.
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<MeiLenWeight>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 体重状态返回
     *
     * @param backData
     */
    @Override
    public void onBlueToothMLWeightBackBack2(String backData) {
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<MeiLenWeight>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    /**
     * 身份证信息读取
     *
     * @param backData
     */
    @Override
    public void onBlueToothIDCardSet(String backData) {
        bluetoothData = new Gson().fromJson(backData, new TypeToken<BluetoothData<PersonalInformation>>() {
        }.getType());
        judgmentStandards(bluetoothData, bluetoothType, backData);
    }

    // Set to false on each poll tick for types 1, 2, 3 and 10; show() does not set it back.
    public boolean flag = true;
    // Remaining poll ticks, written by the poller and by the UI thread. show() resets it to 9
    // before starting any poller, and dismiss() sets it to 0.
    int countdown = 3;

    // Polls until countdown reaches zero. With threadTime 3333 and countdown 9 it posts nine ticks
    // about 3.3 s apart, roughly 30 s in total, and then ends by itself.
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            while (countdown > 0) {
                try {
                    Thread.sleep(threadTime);
                    // The decrement follows the sleep, so an interrupted sleep uses up no tick and
                    // sends no message. The message is sent after the decrement, so the tick that
                    // brings countdown to 0 still triggers one last attempt, whose response
                    // judgmentStandards then judges with countdown 0.
                    countdown--;
                    Message msg = new Message();
                    msg.what = 1;
                    handlertime.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    TextView btn_sub;

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated once per dialog; the views exist only after this runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_connectivity_bluetooth_dialog);
        setView();
    }

    private void playAnimation() {
        if (msuccessView != null) {
            msuccessView.startTickAnim();
        }
        if (mSuccessRightMask != null) {
            mSuccessRightMask.startAnimation(mSuccessBowAnim);
        }
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it triggers onCreate, and title_text
        // stays null until then.
        super.show();

        // Each show() grants nine fresh ticks, even when the dialog is reopened after dismiss()
        // set countdown to 0.
        countdown = 9;
        title_text.setText("正在检测你的蓝牙设备");
        int type = bluetoothType;
        switch (type) {
            case 1://血压连接
                bluetoothBlood = new BluetoothBlood(context, this, connectedDeviceName, connectedDeviceAddress);
                // A new helper is built on every show(). If a poller already exists because show()
                // was called again without dismiss(), the method returns before starting a second
                // thread.
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                } else {
                    return;
                }
                break;
            case 2://血糖连接
                bluetoothBG = new BluetoothBG(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                } else {
                    return;
                }
                break;
            case 3:
                bluetoothSpo2 = new BluetoothSpo2(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                } else {
                    return;
                }
                break;
            case 4://体重连接
                // Scale types do not use the poller. An unbound scale ("0") checks for Bluetooth
                // Low Energy support and then connects once, right away. Any other bind leaves
                // only the spinner text.
                if (bind.equals("0")) {
                    // 确认设备支持低功耗蓝牙
                    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        showPlayAnimation(2, "设备不支持蓝牙4.0");
                        return;
                    }
                    // This helper gets appContext rather than the dialog context, unlike the other
                    // helpers.
                    bluetoothMeiLenWeight = new BluetoothMeiLenWeight(appContext, this, connectedDeviceName, connectedDeviceAddress);
                    bluetoothMeiLenWeight.onMLWeightCreate();
                }
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            case 9:
                return;
            case 10:
                bluetoothAnimalHeat = new BluetoothAnimalHeat(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                } else {
                    return;
                }
                break;
            case 99:
                // Unlike the other polled types, the ID card case starts its poller inside the
                // case and returns, then replaces the title with the ID card prompt.
                bluetoothIDCard = new BluetoothIDCard(context, this, connectedDeviceName, connectedDeviceAddress);
                if (thread == null) {
                    thread = new Thread(new ThreadShow());
                    thread.start();
                }
                title_text.setText("正在检测你的身份证信息");
                return;
            default:
                return;
        }
        // Reached only by types 1, 2, 3 and 10 with a freshly created thread; every other path has
        // returned earlier.
        thread.start();
    }

    // Implemented by the caller to receive the raw JSON string of the first response with code 0.
    public interface OnBluetoothConnectBackWW {
        void onBluetoothConnectDataBackWW(String backData);
    }
}
