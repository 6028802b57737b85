/*
 * Builds the list of Bluetooth devices bound to this phone by merging the server's bind list with
 * a list of local devices, and reports the result as BluetoothDataList JSON. The caller picks one
 * onCreate overload. The OnBlueToothListReturn overload reports through mcallback. The
 * OnBlueToothReturnCode overload reports through mcallbackcode and also loads the previously saved
 * device JSON. Both overloads check the network and the adapter, then start BluetoothAddressTask,
 * which fetches the bind list for this phone's id into httpList and starts BluetoothListReturns
 * with this object as its listener. Local devices then arrive in onBlueToothListBack, which
 * filters httpList, saves the result and calls back.
 */
package com.selverio.bluetoothpic.operation.logic;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.bluetoothpic.DeviceData;
import com.selverio.bluetoothpic.equipment.BluetoothListReturns;
import com.selverio.bluetoothpic.http.DallavanNameValuePair;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.http.model.ErrorMessage;
import com.selverio.bluetoothpic.http.model.LoginUser;
import com.selverio.bluetoothpic.http.model.PageList;
import com.selverio.bluetoothpic.http.utils.SystemUtils;
import com.selverio.bluetoothpic.model.BluetoothDataList;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.bluetoothpic.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BluetoothDictionaryLoad implements BluetoothListReturns.OnBlueToothListBack {
    /**
     * Holds the server bind list; it is replaced in onPostExecute and read in onBlueToothListBack.
     * It starts empty, so a callback before any fetch keeps no server entries.
     */
    private List<BluetoothInformationHttp> httpList = new ArrayList<>();
    private BluetoothListReturns bluetoothListReturns;
    /**
     * Holds the addresses of every device passed to onBlueToothListBack and is rebuilt on each
     * call.
     */
    private List<String> bluetoothList;
    private Context context;
    private Preference preference;
    /**
     * The phone's id, sent as devicesn in the bind-list request.
     */
    private String deviceid;
    /**
     * The saved BLUETOOTHDEVICE JSON. Only the OnBlueToothReturnCode overload sets it, so in list
     * mode it stays null unless that overload has already run on this instance, and no local
     * entries are built.
     */
    private String devicesJson;

    OnBlueToothListReturn mcallback;
    OnBlueToothReturnCode mcallbackcode;

    private boolean isNet() {
        if (SystemUtils.isNetworkAvailable(context) || SystemUtils.isWifiNetWork(context)) {
            return true;
        }
        return false;
    }

    /**
     * 调用相关填写需要显示在蓝牙字典的蓝牙列表
     */
    public interface OnBlueToothListReturn {
        /**
         * 返回蓝牙list
         *
         * @param value 返回信息
         */
        void onBlueToothListReturn(String value);
    }

    public interface OnBlueToothReturnCode {
        /**
         * 返回绑定的蓝牙list
         *
         * @param value 返回信息
         */
        void onBlueToothReturnCode(String value);
    }

    /**
     * Each local device whose name contains the fixed code and whose address appears in
     * devicesJson becomes a new bound entry, with bind and dvtype set to "1" and the current time
     * as its creation date. Every address is collected and serialised to JSON, so later address
     * matches are substring tests on that text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBlueToothListBack(List<DeviceData> value) {
        BluetoothDataList devlst = new BluetoothDataList();
        List<BluetoothInformationHttp> valueLst = new ArrayList<>();
        bluetoothList = new ArrayList<>();
        if (value.size() > 0) {
            for (DeviceData bluetoothInformation : value) {
                if (bluetoothInformation.getName().contains("RBP1702010169")) {
                    if (!TextUtils.isEmpty(devicesJson) && devicesJson.contains(bluetoothInformation.getAddress())) {
                        BluetoothInformationHttp bluetoothOne = new BluetoothInformationHttp();
                        bluetoothOne.setBind("1");
                        bluetoothOne.setDvtype("1");
                        bluetoothOne.setBtcode("RBP1702010169");
                        bluetoothOne.setCreatedate(DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        bluetoothOne.setDeviceaddress(bluetoothInformation.getAddress());
                        valueLst.add(bluetoothOne);
                    }
                }
                bluetoothList.add(bluetoothInformation.getAddress());
            }
        }
        String macaddress = "";
        if (bluetoothList.size() > 0) {
            macaddress = new Gson().toJson(bluetoothList);
        }
        List<BluetoothInformationHttp> listone = new ArrayList<>();
        for (BluetoothInformationHttp bluetoothIn : httpList) {
            // A bound server entry is kept when local devices were given and the entry has type
            // "1" with the fixed code, or its address appears in the address JSON. Otherwise it is
            // kept only if Utils.checkBleDevice accepts its remote device. Example: with bind "1",
            // address X and macaddress ["X"], the entry is kept by the substring test.
            if (bluetoothIn.getBind() != null && bluetoothIn.getBind().equals("1") && !macaddress.equals("")) {
                if ((bluetoothIn.getDvtype().equals("1") && bluetoothIn.getBtcode().contains("RBP1702010169"))
                        || macaddress.contains(bluetoothIn.getDeviceaddress())) {
                    listone.add(bluetoothIn);
                } else if (Utils.checkBleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothIn.getDeviceaddress()))) {
                    listone.add(bluetoothIn);
                }
            } else if ("0".equals(bluetoothIn.getBind())) {
                listone.add(bluetoothIn);
            } else if (Utils.checkBleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothIn.getDeviceaddress()))) {
                listone.add(bluetoothIn);
            }
        }
        // Local entries go after the server entries, so an address found in both places appears
        // twice.
        if (valueLst.size() > 0) {
            listone.addAll(valueLst);
        }
        try {
            if (listone.size() > 0) {
                // A non-empty result is saved under BLUETOOTHDEVICE, which the code-mode onCreate
                // later reads back as devicesJson. An empty result clears the saved value and
                // reports code -1.
                preference.setBluetoothInformation(NamingRule.BLUETOOTHDEVICE, new Gson().toJson(listone));
                devlst.setCode(0);
                devlst.setMessage("成功");
                devlst.setData(listone);
                if (mcallback != null) {
                    mcallback.onBlueToothListReturn(new Gson().toJson(devlst));
                }
            } else {
                preference.setBluetoothInformation(NamingRule.BLUETOOTHDEVICE, "");
                devlst.setCode(-1);
                devlst.setMessage("您未绑定蓝牙设备");
                if (mcallback != null) {
                    mcallback.onBlueToothListReturn(new Gson().toJson(devlst));
                }
            }
        } catch (Exception e) {
            // An exception here skips the mcallback report but not the mcallbackcode report below.
            e.printStackTrace();
        }

        // Code mode always reports code 0 with listone, even when listone is empty and the branch
        // above had set code -1 on the same devlst.
        if (mcallbackcode != null) {
            devlst.setData(listone);
            devlst.setCode(0);
            devlst.setMessage("绑定成功");
            mcallbackcode.onBlueToothReturnCode(new Gson().toJson(devlst));
        }

    }

    /**
     * In list mode, errors found before the request are -1 when the adapter is off and -2 when
     * there is no network. The task can later report -3, -4 or -5.
     */
    public void onCreate(Context context, OnBlueToothListReturn mcallback) {
        this.context = context;
        this.mcallback = mcallback;
        deviceid = Utils.getSysDeviceId(context);
        if (isNet()) {
            BluetoothAdapter mbluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mbluetoothAdapter.isEnabled()) {//判断蓝牙是否打开，未打开则返回错误信息
                BluetoothDataList beluetoothlist = new BluetoothDataList();
                beluetoothlist.setCode(-1);
                beluetoothlist.setMessage("您未开启蓝牙设备");
                // In code mode Bluetooth-off and no-network errors are reported through
                // mcallbackcode instead.
                if (this.mcallback != null) {
                    mcallback.onBlueToothListReturn(new Gson().toJson(beluetoothlist));
                }
                return;
            }
            // The preference is created only on the path that starts the task, because
            // onBlueToothListBack writes to it.
            preference = new Preference(context);
            BluetoothAddressTask bluetoothAddressTask = new BluetoothAddressTask();
            bluetoothAddressTask.execute();
        } else {
            BluetoothDataList beluetoothlist = new BluetoothDataList();
            beluetoothlist.setCode(-2);
            beluetoothlist.setMessage("您未开启网络连接");
            if (this.mcallback != null) {
                mcallback.onBlueToothListReturn(new Gson().toJson(beluetoothlist));
            }
        }
    }

    public void onCreate(Context context, OnBlueToothReturnCode mcallback) {
        this.context = context;
        this.mcallbackcode = mcallback;
        deviceid = Utils.getSysDeviceId(context);
        if (isNet()) {
            BluetoothAdapter mbluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mbluetoothAdapter.isEnabled()) {//判断蓝牙是否打开，未打开则返回错误信息
                BluetoothDataList beluetoothlist = new BluetoothDataList();
                beluetoothlist.setCode(-1);
                beluetoothlist.setMessage("您未开启蓝牙设备");
                if (this.mcallbackcode != null) {
                    this.mcallbackcode.onBlueToothReturnCode(new Gson().toJson(beluetoothlist));
                }
                return;
            }
            preference = new Preference(context);
            // This is read before the request, so onBlueToothListBack can match local devices
            // against the result saved on an earlier run.
            devicesJson = preference.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
            BluetoothAddressTask bluetoothAddressTask = new BluetoothAddressTask();
            bluetoothAddressTask.execute();
        } else {
            BluetoothDataList beluetoothlist = new BluetoothDataList();
            beluetoothlist.setCode(-2);
            beluetoothlist.setMessage("您未开启网络连接");
            if (this.mcallbackcode != null) {
                this.mcallbackcode.onBlueToothReturnCode(new Gson().toJson(beluetoothlist));
            }
        }
    }

    /**
     * 蓝牙列表
     */
    class BluetoothAddressTask extends AsyncTask<String, Object, PageList<LoginUser>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SuppressWarnings("unchecked")
        @Override
        protected PageList<LoginUser> doInBackground(String... arg0) {
            PageList<LoginUser> arrayList = new PageList<>();
            arrayList.setData(new LoginUser());
            // Asks for the bind list of this phone, with its id sent as devicesn.
            return HttpApi.getInstance().returnJson(arrayList, "ecard.sem.device.bind.list", new DallavanNameValuePair("devicesn", deviceid));
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(PageList<LoginUser> result) {
            BluetoothDataList beluetoothlist;
            if (result != null) {
                // Statue 1 with content parses the bind list. An empty list reports -5, and a
                // non-empty one hands control to BluetoothListReturns, which is reused on later
                // runs. Without content, server code "0" shows a toast and any other code reports
                // -3. Other statues and a null result report -4. All these reports go through
                // mcallback only.
                if (result.statue == 1) {
                    if (null != result.contentJson) {
                        try {
                            // If parsing fails, the catch below only prints the trace and no
                            // callback fires.
                            httpList = new Gson().fromJson(result.contentJson, new TypeToken<List<BluetoothInformationHttp>>() {
                            }.getType());
                            if (httpList != null && httpList.size() > 0) {
                                if (bluetoothListReturns != null) {
                                    bluetoothListReturns.onCreate();
                                } else {
                                    bluetoothListReturns = new BluetoothListReturns(context, BluetoothDictionaryLoad.this);
                                    bluetoothListReturns.onCreate();
                                }
                            } else {
                                beluetoothlist = new BluetoothDataList();
                                beluetoothlist.setCode(-5);
                                beluetoothlist.setMessage("你未绑定过蓝牙设备");
                                if (mcallback != null) {
                                    mcallback.onBlueToothListReturn(new Gson().toJson(beluetoothlist));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ErrorMessage errorMessage = new Gson().fromJson(result.errorJson,
                                new TypeToken<ErrorMessage>() {
                                }.getType());
                        if (errorMessage != null && errorMessage.getCode().equals("0")) {
                            // This branch only shows a toast, so neither callback fires.
                            Toast.makeText(context, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            beluetoothlist = new BluetoothDataList();
                            beluetoothlist.setCode(-3);
                            beluetoothlist.setMessage("该设备未在平台注册蓝牙设备,请绑定蓝牙设备");
                            if (mcallback != null) {
                                mcallback.onBlueToothListReturn(new Gson().toJson(beluetoothlist));
                            }
                        }

                    }
                } else {
                    beluetoothlist = new BluetoothDataList();
                    beluetoothlist.setCode(-4);
                    beluetoothlist.setMessage("网络请求错误");
                    if (mcallback != null) {
                        mcallback.onBlueToothListReturn(new Gson().toJson(beluetoothlist));
                    }
                }

            } else {
                beluetoothlist = new BluetoothDataList();
                beluetoothlist.setCode(-4);
                beluetoothlist.setMessage("网络请求错误");
                if (mcallback != null) {
                    mcallback.onBlueToothListReturn(new Gson().toJson(beluetoothlist));
                }
            }
        }
    }
}
