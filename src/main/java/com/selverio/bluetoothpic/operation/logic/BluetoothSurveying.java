/*
 * Starts a connection to a bound Bluetooth measuring device of one type code. It checks that the
 * default adapter is on, reads a JSON device list saved in Preference, parses it with Gson and
 * keeps only the entries whose dvtype equals the requested type. Several matches open a chooser
 * dialog; one match opens either BluetoothConnectProcessor or BluetoothConnectDialog, depending on
 * needCustomisedUI; any other outcome is reported through OnBluetoothSurveyingBack. Data from the
 * chooser or the connect step comes back through the implemented callbacks and is forwarded
 * unchanged to onBluetoothSurveyingDataBack. onDestroy releases whatever was shown.
 */
package com.selverio.bluetoothpic.operation.logic;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.abandon.ConnectivityBluetoothDialog2;
import com.selverio.bluetoothpic.equipment.BluetoothChooseSurveryingDialog;
import com.selverio.bluetoothpic.equipment.BluetoothConnectDialog;
import com.selverio.bluetoothpic.equipment.BluetoothConnectProcessor;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.NamingRule;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSurveying implements BluetoothChooseSurveryingDialog.OnBluetoothChooseBack,
        BluetoothConnectDialog.OnBluetoothConnectBack,BluetoothConnectProcessor.OnBluetoothConnectBack {
    /**
     * 回调用户获取蓝牙连接的过程回调
     */
    private OnBluetoothSurveyingBack mcallback;
    private Context  context;
    private Preference preference;
    /**
     * Set only when exactly one device matches; an empty or null model is replaced by the label
     * for bluetoothType.
     */
    private String connectedDeviceName = "";//蓝牙设备名称
    private String connectedDeviceAddress = "";//蓝牙设备地址

    /**
     * Replaced by the Gson result on each interpretingData call.
     */
    private List<BluetoothInformationHttp> bluetoothInformationHttplist = new ArrayList<>();
    /**
     * The subset of the parsed list whose dvtype string equals bluetoothType, in the original
     * order.
     */
    private List<BluetoothInformationHttp> bluetoothInformationHttpEquipmentlist = new ArrayList<>();	// 对接自己设备的list

    private ConnectivityBluetoothDialog2 connectivityBluetoothDialog;
    private BluetoothChooseSurveryingDialog bluetoothChooseSurveryingDialog;
    private BluetoothConnectDialog bluetoothConnectDialog;
    private BluetoothConnectProcessor bluetoothConnectProcessor;

    /**
     * Type code given to onCreate; matched against dvtype as text, so 3 matches "3" but not "03".
     */
    private int bluetoothType;

    private boolean needCustomisedUI;

    public BluetoothSurveying(OnBluetoothSurveyingBack callback) {
        mcallback = callback;
    }

    /**
     * The flag must be set before onCreate, because interpretingData reads it when it builds the
     * chooser and the connect step.
     */
    public BluetoothSurveying(OnBluetoothSurveyingBack callback, boolean needCustomisedUI) {
        mcallback = callback;
        this.setNeedCustomisedUI(needCustomisedUI);
    }

    /**
     * Context and type are stored before the adapter check, so they are kept even when the method
     * returns early.
     */
    public void onCreate(Context context, int bluetoothTypes){
        this.context = context;
        bluetoothType = bluetoothTypes;

        //判断当前蓝牙是否可用
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (mcallback != null) {
                mcallback.onBluetoothSurveyingFailed(-2, "请开启蓝牙设备");
            }
            return;
        }

        preference = new Preference(context);
        String bluetoothDevice = preference.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
        // A missing or empty stored string is reported with code -1 and nothing is parsed.
        if(bluetoothDevice != null && !bluetoothDevice.equals("")){
            interpretingData(bluetoothDevice);
        } else {
            if (mcallback != null) {
                mcallback.onBluetoothSurveyingFailed(-1, "未在平台找到你所绑定的设备");
            }
        }


    }

    /**
     * 对保存的设备JSON进行解析
     *
     * 另外,将解析查找的蓝牙字典中是否含有要连接的蓝牙这段放到这里,如有再继续连接.
     */
    private void interpretingData(String object) {
        Gson gson = new Gson();
        // Gson returns null for empty input, which the next check treats like an empty list;
        // malformed JSON makes Gson throw, and the exception reaches the caller of onCreate.
        bluetoothInformationHttplist = gson.fromJson(object,new TypeToken<List<BluetoothInformationHttp>>(){}.getType());
        if(bluetoothInformationHttplist == null || bluetoothInformationHttplist.size() <= 0) {    // 当前用户没有设备记录
            if (mcallback != null) {
                mcallback.onBluetoothSurveyingFailed(-1, "未在蓝牙字典中找到你所绑定的蓝牙信息,请下载最新蓝牙字典");
            }
        }else {

            bluetoothInformationHttpEquipmentlist = new ArrayList<>();
            bluetoothInformationHttpEquipmentlist = booleanEquipmentMeny(bluetoothInformationHttplist);

            if(bluetoothInformationHttpEquipmentlist != null){
                // With two or more matches the user picks one in the chooser, whose result arrives
                // in onBluetoothChooseDataBack.
                if(bluetoothInformationHttpEquipmentlist.size() > 1){
                    bluetoothChooseSurveryingDialog = new BluetoothChooseSurveryingDialog(context, this,bluetoothInformationHttpEquipmentlist, bluetoothType);
                    bluetoothChooseSurveryingDialog.setNeedCustomisedUI(this.isNeedCustomisedUI());
                    bluetoothChooseSurveryingDialog.show();
                }else if(bluetoothInformationHttpEquipmentlist.size() == 1){

                    // Example: a single entry with model "" and bluetoothType 1 gets the type-1
                    // label as its name.
                    connectedDeviceAddress = bluetoothInformationHttpEquipmentlist.get(0).getDeviceaddress();
                    connectedDeviceName = bluetoothInformationHttpEquipmentlist.get(0).getModel();

                    if (connectedDeviceName == null || "".equals(connectedDeviceName))
                        connectedDeviceName = getBluetoothName(bluetoothType);

                    if (connectedDeviceAddress != null && !"".equals(connectedDeviceAddress)) {
                        // needCustomisedUI selects BluetoothConnectProcessor over
                        // BluetoothConnectDialog. Only the processor is checked by isConnected.
                        if (isNeedCustomisedUI()) {
                            bluetoothConnectProcessor = new BluetoothConnectProcessor(context,
                                    this, bluetoothType, bluetoothInformationHttpEquipmentlist.get(0));
                            bluetoothConnectProcessor.show();
                        } else {
                            bluetoothConnectDialog = new BluetoothConnectDialog(context, this,
                                    bluetoothType, bluetoothInformationHttpEquipmentlist.get(0));
                            bluetoothConnectDialog.show();
                        }
                    } else {
                        if (mcallback == null)
                            return;
                        mcallback.onBluetoothSurveyingFailed(-1, "未找到蓝牙设备型号");
                    }
                } else {
                    if (mcallback == null)
                        return;
                    mcallback.onBluetoothSurveyingFailed(-1, "您的设备未在设备平台注册");
                }
            }else {
                if (mcallback == null)
                    return;
                mcallback.onBluetoothSurveyingFailed(-1, "您的设备未在设备平台注册");
            }

        }
    }

    /**
     * Compares each entry's dvtype with String.valueOf(bluetoothType); for example, type 4 keeps
     * the entries whose dvtype is "4". It returns a new list and never returns null.
     */
    private List<BluetoothInformationHttp> booleanEquipmentMeny(List<BluetoothInformationHttp> bluetoothInformationHttplists){// 筛选出相同的设备的方法

        List<BluetoothInformationHttp> list = new ArrayList<>();
        for (BluetoothInformationHttp information : bluetoothInformationHttplists){
            if(information.getDvtype().equals(String.valueOf(bluetoothType))){
                list.add(information);
            }
        }
        return list;

    }

    /**
     * Maps codes 1 to 10 and 99 to Chinese type labels; any other code yields an empty string.
     */
    private String getBluetoothName(int blueTooth){

        String blueToothName = "";
        switch (blueTooth) {
            case 1:
                blueToothName = "血压";
                break;
            case 2:
                blueToothName = "血糖";
                break;
            case 3:
                blueToothName = "血氧";
                break;
            case 4:
                blueToothName = "体重";
                break;
            case 5:
                blueToothName = "体脂";
                break;
            case 6:
                blueToothName = "腰围";
                break;
            case 7:
                blueToothName = "身高";
                break;
            case 8:
                blueToothName = "心电";
                break;
            case 9:
                blueToothName = "计步器";
                break;
            case 10:
                blueToothName = "体温计";
                break;
            case 99:
                blueToothName = "身份证";
                break;
        }

        return blueToothName;

    }

    /**
     * All dialogs and the processor are released here. The fields
     * are nulled so that a repeated call does nothing.
     */
    public void onDestroy(){
        if(connectivityBluetoothDialog != null){
            connectivityBluetoothDialog.dismiss();
            connectivityBluetoothDialog = null;
        }

        if (bluetoothConnectProcessor != null) {
            bluetoothConnectProcessor.dismiss();
            bluetoothConnectProcessor = null;
        }

        if (bluetoothConnectDialog != null) {
            bluetoothConnectDialog.dismiss();
            bluetoothConnectDialog = null;
        }

        if (bluetoothChooseSurveryingDialog != null) {
            bluetoothChooseSurveryingDialog.dismiss();
            bluetoothChooseSurveryingDialog = null;
        }
    }

    /**
     * 当前是否已成功连接蓝牙设备
     */
    public boolean isConnected() {
        if (bluetoothConnectProcessor != null) {
            return bluetoothConnectProcessor.isConnected();
        }
        return false;
    }

    // 用户回调监听器类
    public interface OnBluetoothSurveyingBack{
        /**
         * 连接蓝牙发生异常回调显示的提示信息
         */
        void onBluetoothSurveyingFailed(int code,String message);
        /**
         * @param message
         *            校验后的数据集合
         */
        void onBluetoothSurveyingDataBack(String message);

    }

    // 用户设置监听器回调以设置连接列表框返回需要的code
    @Override
    public void onBluetoothChooseDataBack(String data) {
        // Chooser result passed through unchanged.
        if(mcallback == null)return;
        mcallback.onBluetoothSurveyingDataBack(data);
    }

    @Override
    public void onBluetoothConnectDataBack(String data) {
        // Result of the single-device connect step passed through unchanged.
        if(mcallback == null)return;
        mcallback.onBluetoothSurveyingDataBack(data);
    }

    public boolean isNeedCustomisedUI() {
        return needCustomisedUI;
    }

    public void setNeedCustomisedUI(boolean needCustomisedUI) {
        this.needCustomisedUI = needCustomisedUI;
    }

}
