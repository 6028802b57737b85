/*
 * Lists nearby Bluetooth devices whose names appear in a locally stored bind list, and registers
 * the chosen one with a server. onCreate parses the stored JSON, wires the views, then checks
 * network and adapter state before loading settings and searching; paired devices are added first
 * and a broadcast receiver adds discovered ones, each pass rebuilding the visible list. Tapping a
 * row either sends the register request at once or bonds and connects, and mHandler sends it when
 * the connector reports back. A returned list opens BluetoothRegisterDialog, whose callback
 * dismisses this dialog and starts BluetoothDictionaryLoad, whose code is passed on to mcallback.
 * dismiss undoes discovery, the receiver, the connector handler and the timer thread.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.DeviceData;
import com.selverio.bluetoothpic.DevicesRowAdapter;
import com.selverio.bluetoothpic.PicAppData;
import com.selverio.bluetoothpic.http.DallavanNameValuePair;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.http.model.ErrorMessage;
import com.selverio.bluetoothpic.http.model.LoginUser;
import com.selverio.bluetoothpic.http.model.PageList;
import com.selverio.bluetoothpic.http.utils.SystemUtils;
import com.selverio.bluetoothpic.model.BindModel;
import com.selverio.bluetoothpic.model.BluetoothRegisterHttp;
import com.selverio.bluetoothpic.operation.logic.BluetoothDictionaryLoad;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.ClsUtils;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.bluetoothpic.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 绑定搜索界面
 */
public class BluetoothBindingDialog2 extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener,BluetoothRegisterDialog.OnBluetoothRegisterBack, BluetoothDictionaryLoad.OnBlueToothReturnCode {

    private Context context;
    private Preference preferences;
    private ListView listview;
    private TextView isbooms;
    private TextView textview1; //搜索
    private TextView textview2; //关闭
    private TextView content;
    private PicAppData picAppdata;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Stays empty in this class, so the name filter in fillDevicesView passes every device.
     */
    private String searchFilter = "";
    private String connectedDeviceName = "";
    /**
     * Sent as btaddr by bluetoothBindingTask; null is sent as an empty string.
     */
    private String connectedDeviceAddress = null;
    DevicesRowAdapter adapter;
    /**
     * Rebuilt by every fillDevicesView call and handed to the list adapter in the same order, so
     * onItemClick can index it by row position.
     */
    private ArrayList<DeviceData> filtered;
    View xian;
    LinearLayout layout1;
    RelativeLayout layout2;

    private  List<String> blueloadlist=new ArrayList<>();

    BluetoothDictionaryLoad load;
    private String deviceid;

    List<BindModel> bindlist=new ArrayList<>();
    /**
     * Raw stored JSON; device names are matched by substring search on this string, not against
     * the parsed bindlist.
     */
    String json="";
    /**
     * isScan is true while a scan started from the search button runs, isContent marks a finished
     * discovery for one refresh, and isFirst marks that the user has searched at least once;
     * together they pick the empty-list message.
     */
    boolean isScan=false;
    boolean isContent=false;
    boolean isFirst=false;

    OnBlueToothBindCode mcallback;

    public BluetoothBindingDialog2(Context context, OnBlueToothBindCode mcallback) {
        super(context, R.style.jkjc_alertDialogTheme2);
        this.context = context;
        // Read once here and sent as devicesn with every register request.
        deviceid= Utils.getSysDeviceId(context);
        this.mcallback=mcallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_bluetooth_binding_list);

        picAppdata = new PicAppData(context);
        preferences=new Preference(context);
        // findView must run before findBluethoot because findBluethoot changes the visibility of
        // the views it looks up.
        setData();
        findView();
        findBluethoot();
    }

    /**
     *寻找蓝牙
     */
    private void findBluethoot(){
        // Network comes first: without it the adapter is not checked and no search starts, since a
        // found device could not be registered anyway.
        if(isNet()){
            if(picAppdata.getAdapter().isEnabled()){
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                xian.setVisibility(View.VISIBLE);
                // Settings must be loaded before searching because addBluetoothDevice reads and
                // extends picAppdata's saved device list.
                loadSettings();//获取蓝牙信息
                searchDevices();
            }else{
                isbooms.setText("您的设备未开启蓝牙...");
                isbooms.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                xian.setVisibility(View.GONE);
            }
        }else{
            isbooms.setText("您的设备未开启网络...");
            isbooms.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            xian.setVisibility(View.GONE);
        }
    }

    /**
     * When nothing is stored, bindlist stays empty and json stays empty, so no device name can
     * match and the list stays empty.
     */
    private void setData() {
        json=preferences.getBluetoothInformation(NamingRule.BLUETOOTHTYPE);
        if(json!=null && !json.equals("")){
            bindlist = new Gson().fromJson(json, new TypeToken<List<BindModel>>() {}.getType());
        }else{
            Toast.makeText(context,"未在平台找到你所绑定的设备", Toast.LENGTH_LONG).show();
        }
    }

    private void findView() {
        listview = (ListView) findViewById(R.id.listview);
        isbooms = (TextView) findViewById(R.id.isbooms);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        content = (TextView) findViewById(R.id.content);
        xian=findViewById(R.id.xian);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);

        layout2.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview1.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        adapter = new DevicesRowAdapter(context,picAppdata);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // layout2 is shown only while scanning and acts as the stop button; textview1 toggles a
        // scan through scanForDevices.
        if(v.getId()==R.id.layout2){
            stopScan();
        }else if (v.getId()==R.id.textview2){
            dismiss();
        }else if (v.getId()==R.id.textview1){
            isScan=true;
            // Makes an empty list read as "searching" rather than "no bound device" until
            // discovery finishes.
            isFirst=true;
            scanForDevices();
        }
    }

    @Override
    public void onBlueToothReturnCode(String code) {
        if (mcallback!=null){
            mcallback.onBlueToothBindCode(code);
        }
    }

    public interface OnBlueToothBindCode {
        void onBlueToothBindCode(String code);
    }

    @Override
    public void onBluetoothRegisterDataBack(String code) {
        if (code!=null){
            dismiss();
            load=new BluetoothDictionaryLoad();
            load.onCreate(context,this);
        }
    }

    /*判断网络是否可用*/
    private boolean isNet(){
        // Either check alone counts as connected.
        return SystemUtils.isNetworkAvailable(context) || SystemUtils.isWifiNetWork(context);
    }

    /*获取蓝牙信息*/
    private void loadSettings() {
        picAppdata.loadSettings();
    }

    /**
     * Paired devices are shown first, then a fresh receiver collects discovery results. The
     * previous receiver is unregistered first because handlertime ticks call this method again and
     * each call would otherwise add another receiver.
     */
    private void searchDevices() {
        getPairedDevices();
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Short.MIN_VALUE is stored when the broadcast carries no signal strength.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (device == null) return;
                    addBluetoothDevice(device, rssi);
                    fillDevicesView();
                } else if (BluetoothDevice.ACTION_UUID.equals(action)) {
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Discovery ending restores the search button; isContent is set before the
                    // refresh so an empty list reads "not found", and fillDevicesView clears it
                    // again.
                    stopScan();
                    isContent=true;
                    fillDevicesView();
                }
            }
        };

        actionFoundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        context.registerReceiver(broadcastReceiver, actionFoundFilter);

        actionDiscoveryStartedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        context.registerReceiver(broadcastReceiver, actionDiscoveryStartedFilter);

        actionDiscoveryFinishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(broadcastReceiver, actionDiscoveryFinishedFilter);

        actionServicesFoundFilter = new IntentFilter(BluetoothDevice.ACTION_UUID);
        context.registerReceiver(broadcastReceiver, actionServicesFoundFilter);

        isReceiverRegistered = true;
    }

    private IntentFilter actionFoundFilter;
    private IntentFilter actionDiscoveryStartedFilter;
    private IntentFilter actionDiscoveryFinishedFilter;
    private IntentFilter actionServicesFoundFilter;
    private boolean isReceiverRegistered = false;

    private void unregisterBroadcastReceiver() {
    }
    private Thread thread;
    /**
     * Loop condition for ThreadShow; each handlertime tick clears it and dismiss clears it too.
     */
    public boolean flag = true;//开始线程.
    /**
     * The no-argument Handler runs ticks on the looper of the thread that builds the dialog, so
     * searchDevices touches views on that thread. Because each tick clears flag, the ThreadShow
     * loop ends after its first six-second sleep unless searchList sets flag again during that
     * sleep.
     */
    Handler handlertime = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                flag = false;
                // A tick that arrives after dismiss starts no search: dismiss has unregistered
                // the receiver, and one registered now would never be.
                if (!isShowing()) return;
                searchDevices();//搜索
            }
        }
    };

    /**
     * 6秒扫描一次
     */
    public void searchList() {
        // A new thread is started only while the field is null; dismiss resets it to null only
        // when the thread is still alive.
        flag = true;
        if (thread == null) {
            thread = new Thread(new ThreadShow());
            thread.start();
        }
    }

    class ThreadShow implements Runnable {
        public void run() {
            while (flag) {
                try {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1;
                    handlertime.sendMessage(msg);
                    // The message is sent before sleeping, so the first re-search happens at once.
                    // An interrupt from dismiss lands in the catch below, after which the loop
                    // sees the flag dismiss cleared.
                    Thread.sleep(6000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getPairedDevices() {
        // Bonded devices are added with rssi -1, since no scan reported a signal for them.
        Set<BluetoothDevice> pairedDevices = picAppdata.getBondedDevices();

        for (BluetoothDevice adapter : pairedDevices)
            addBluetoothDevice(adapter, -1);

        fillDevicesView();
    }

    /**
     * Keeps one saved entry per address: a known address only has its data refreshed. A new device
     * is stored only when its name, or the placeholder empty name, occurs somewhere in json; for
     * example, a device named "BP01" is added if json contains "BP01" anywhere in its text.
     */
    private void addBluetoothDevice(BluetoothDevice device, int rssi) {
        String address = null;

        try {
            address = device.getAddress();
        } catch (Exception e) {
            Toast.makeText(context, String.format(context.getResources().getString(R.string.jkjc_error_adding_device), e.getMessage()), Toast.LENGTH_SHORT).show();
        }
        if (address == null ||  address.isEmpty()) return;

        String emptyName = context.getResources().getString(R.string.jkjc_empty_device_name);

        for (DeviceData adapter : picAppdata.getSettings().getDevices()) {
            // Prefixing "" turns a null stored address into the text "null", so the comparison
            // cannot throw.
            if (("" + adapter.getAddress()).equals(address)) {
                adapter.updateData(device, rssi, emptyName,bindlist);
                return;
            }
        }
        DeviceData adapter;

        if(device.getName()!=null && json.contains(device.getName())){
            adapter = new DeviceData(device, rssi, emptyName,bindlist);
            picAppdata.getSettings().getDevices().add(adapter);//添加到集合.
        }else if(emptyName!=null && json.contains(emptyName)){
            adapter = new DeviceData(device, rssi, emptyName,bindlist);
            picAppdata.getSettings().getDevices().add(adapter);//添加到集合
        }
        // Saves the device list only when statistics collection is switched on in the settings.
        if (picAppdata.collectDevicesStat) picAppdata.serializeDevices();
    }

    // 按蓝牙主设备类别过滤
    private boolean needAddToFiltered(DeviceData device) {
        // The constants match Android's BluetoothClass.Device.Major values, each gated by its show
        // flag; showOther alone admits every device whatever its class.
        return (device.getMajorDeviceClass() == 1024 && picAppdata.showAudioVideo)   ||
                (device.getMajorDeviceClass() == 256  && picAppdata.showComputer)     ||
                (device.getMajorDeviceClass() == 2304 && picAppdata.showHealth)       ||
                (device.getMajorDeviceClass() == 1536 && picAppdata.showImaging)      ||
                (device.getMajorDeviceClass() == 0    && picAppdata.showMisc)         ||
                (device.getMajorDeviceClass() == 768  && picAppdata.showNetworking)   ||
                (device.getMajorDeviceClass() == 1280 && picAppdata.showPeripheral)   ||
                (device.getMajorDeviceClass() == 512  && picAppdata.showPhone)        ||
                (device.getMajorDeviceClass() == 2048 && picAppdata.showToy)          ||
                (device.getMajorDeviceClass() == 7936 && picAppdata.showUncategorized)||
                (                                        picAppdata.showOther);
    }

    private void fillDevicesView() {
        // Rebuilds from the whole saved list each time. A device is listed when its class passes,
        // its name passes searchFilter and occurs in json, and, unless showNoServicesDevices is
        // set, it reports at least one UUID.
        filtered = new ArrayList<>();
        blueloadlist=new ArrayList<>();
        for (DeviceData adapter : picAppdata.getSettings().getDevices()) {
            if (needAddToFiltered(adapter)){
                // A null name becomes the text "null" here, so a device without a name only
                // matches a json that contains "null".
                String deviceName = "" + adapter.getName();
                boolean filterMatched = (searchFilter == null || searchFilter.isEmpty() || deviceName.toLowerCase().contains(searchFilter.toLowerCase()));

                if (filterMatched){
                    if(picAppdata.showNoServicesDevices){
                        if(json.contains(deviceName)){
                            filtered.add(adapter);
                        }
                    }else{
                        if (adapter.getUuids().size() > 0 && json.contains(deviceName)) filtered.add(adapter);
                    }
                }
                // Collects the address of every device that passes the class filter, whether or
                // not its name matches.
                blueloadlist.add(adapter.getAddress());
            }
        }

        adapter.addData(filtered);
        // Message order: a finished discovery wins, then a user-started search, otherwise the user
        // is told no bound device exists.
        if (filtered.size() == 0) {
          content.setVisibility(View.VISIBLE);
          if(isContent){
              content.setText("未找到附近开启的蓝牙设备...");
              isContent=false;
          }else{
              if(isFirst){
                  content.setText("正在搜索附近的蓝牙设备...");
              }else{
                  content.setText("你的设备未绑定蓝牙,请绑定..");
              }
          }
        }else{
            content.setVisibility(View.GONE);
        }
        // Persists the settings after every refresh, including each ACTION_FOUND broadcast.
        picAppdata.saveSettings();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any running scan is stopped first so discovery does not compete with bonding or the
        // request.
        DeviceData device = filtered.get(position);
        connectedDeviceName = device.getName();
        if(isScan){
            stopScan();
        }

        // A device that reports UUIDs is refused as already bound. An unknown-type device with no
        // UUIDs is registered directly unless its address already occurs in the stored
        // bound-device text; any other device is bonded and connected, and the request waits for
        // mHandler.
        if (device.getUuids().size() == 0) {
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                if(!preferences.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE).contains(device.getAddress())){
                    connectedDeviceAddress = device.getAddress();
                    new bluetoothBindingTask().execute();
                }else{
                    Toast.makeText(context,  device.getName()+"该设备已经绑定过无法再次绑定...", Toast.LENGTH_LONG).show();
                }
                return;
            }
            else {
                try {
                    // A bonding failure is only logged; the connection attempt below still runs.
                    ClsUtils.createBond(device.getbDevice().getClass(), device.getbDevice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BluetoothDevice btDevice = picAppdata.getAdapter().getRemoteDevice(device.getAddress());
                picAppdata.createConnector(btDevice.getAddress());
                // mHandler receives the connector's state messages; dismiss removes it again.
                picAppdata.getConnector().getHandlers().add(mHandler);
                picAppdata.getConnector().connect();
            }
        } else {
            connectedDeviceAddress = null;
            Toast.makeText(context,  device.getName()+"该设备已经绑定过无法再次绑定...", Toast.LENGTH_LONG).show();
            return;
        }

        // Set after connect so the request that mHandler later starts sends this device's address.
        connectedDeviceAddress = device.getAddress();
    }

    /**
     * Reacts only to what == 1 messages from the connector: arg1 2 starts the timer thread and the
     * register request, 1 shows that binding is in progress, and 0 asks the user to tap the device
     * again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                switch (msg.arg1) {
                    case 2:
                        searchList();
                        new bluetoothBindingTask().execute();//后台请求
                        break;
                    case 1:
                        Toast.makeText(context,"正在尝试与" + connectedDeviceName + "进行绑定", Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        Toast.makeText(context, "请再次点击" + connectedDeviceName + "进行绑定!", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleanup runs after super.dismiss, so this also happens when the register flow closes the
        // dialog.
        picAppdata.cancelDiscovery();
        unregisterBroadcastReceiver();

        if (broadcastReceiver != null) {
            // The field is nulled so a later searchDevices or a second dismiss does not unregister
            // the same receiver again, which Android rejects with an IllegalArgumentException.
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        picAppdata.removeHandler(mHandler);
        picAppdata.disconnect();

        // flag is cleared before the interrupt so the woken loop exits instead of sending another
        // tick.
        flag = false;
        if(thread!=null && thread.isAlive()){
            thread.interrupt();
            thread=null;
        }
    }

    private void scanForDevices() {
        // Acts as a toggle: a running discovery is cancelled, otherwise one starts and the stop
        // button replaces the search row.
        if (picAppdata.getAdapter().isDiscovering()) {
            picAppdata.getAdapter().cancelDiscovery();
            stopScan();
        } else {
            picAppdata.getAdapter().startDiscovery();
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the stop button, the end of discovery and a row tap; it resets the buttons and
     * cancels discovery even when none is running.
     */
    void stopScan(){
        isScan=false;
        layout2.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        picAppdata.cancelDiscovery();
    }

    /**
     * 绑定设备结果上报
     */
    class bluetoothBindingTask extends AsyncTask<Void, Object, PageList<LoginUser>> {
        @Override
        protected void onPreExecute() {//开始请求之前执行此方法.
        }

        @Override
        protected PageList<LoginUser> doInBackground(Void... voids) {//调用异步方法
            PageList<LoginUser> pageList = new PageList<>();
            pageList.setData(new LoginUser());
            // Runs on a background thread but reads connectedDeviceName and connectedDeviceAddress
            // as they are at that moment, so these must be set before execute.
            return HttpApi.getInstance().returnJson(pageList, "ecard.sem.device.register",
                    new DallavanNameValuePair("devicesn", deviceid),
                    new DallavanNameValuePair("btname",connectedDeviceName),
                    new DallavanNameValuePair("btaddr",connectedDeviceAddress==null?"":connectedDeviceAddress)
            );
        }

        @Override
        protected void onPostExecute(PageList<LoginUser> pageList) {
            // Any null result or a statue other than 1 is shown as a network error.
            if (pageList != null && pageList.statue == 1) {
                if (pageList.contentJson != null) {
                    List<BluetoothRegisterHttp>  bluelist = new Gson().fromJson(pageList.contentJson, new TypeToken<List<BluetoothRegisterHttp>>() {}.getType());//获取蓝牙返回数据
                    if(bluelist!=null){
                        // The register dialog opens when the server returns at least one entry.
                        // An empty list shows nothing.
                        if(bluelist.size()>0){
                            new BluetoothRegisterDialog(context,bluelist,connectedDeviceName,connectedDeviceAddress,BluetoothBindingDialog2.this).show();
                        }
                    }else{
                        Toast.makeText(context, "未知设备", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    /*上报失败数据*/
                    ErrorMessage errorMessage=new Gson().fromJson(pageList.errorJson, new TypeToken<ErrorMessage>() {}.getType());
                    if(errorMessage!=null){
                        // Code "0" closes this dialog and starts the same dictionary load as a
                        // successful registration; a code containing "403" means the device is not
                        // registered on the platform, and any other code shows the server's
                        // message.
                        if(errorMessage.getCode().equals("0")){
                               dismiss();
                               load=new BluetoothDictionaryLoad();
                                load.onCreate(context,BluetoothBindingDialog2.this);
                        }else{
                            if(errorMessage.getCode().contains("403")){
                                Toast.makeText(context,"该设备未在平台注册,请先前往平台注册后再次绑定", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
