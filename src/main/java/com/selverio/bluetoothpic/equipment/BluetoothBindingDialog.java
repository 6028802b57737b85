/*
 * Shows a dialog that lists nearby Bluetooth devices, lets the user pick one, pairs it when
 * needed, and records the binding either locally or through a server registration call. onCreate
 * loads the stored type list (json) and the bound-device list (devicesJson) via setData, builds
 * the views, then findBluethoot checks network and adapter state before searchDevices lists known
 * devices and registers a receiver for discovery and bond events. Found devices are merged by
 * addBluetoothDevice into the shared PicAppData settings list, and fillDevicesView filters that
 * list into the adapter. A tap or a BOND_BONDED event either saves the device locally through
 * saveMaiboboDevice or starts bluetoothBindingTask, whose reply may open BluetoothRegisterDialog
 * or BluetoothDictionaryLoad. dismiss unregisters the receiver, stops discovery and ends the
 * rescan thread.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.LogCat;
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
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.model.BluetoothRegisterHttp;
import com.selverio.bluetoothpic.operation.logic.BluetoothBingding;
import com.selverio.bluetoothpic.operation.logic.BluetoothDictionaryLoad;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.ClsUtils;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.bluetoothpic.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 搜索并连接蓝牙设备
 */
public class BluetoothBindingDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, BluetoothRegisterDialog.OnBluetoothRegisterBack, BluetoothDictionaryLoad.OnBlueToothReturnCode {
	/**
	 * Created in the constructor; the bond-state receiver reads the stored type list through it,
	 * while the rest of the class uses preferences.
	 */
	private Preference preference;
    private TextView textview1, textview2,content;
	private BroadcastReceiver broadcastReceiver;
	DevicesRowAdapter adapter;
	private Context context;
	private ListView listview;
	private IntentFilter actionFoundFilter;
	/**
	 * Created in onCreate, so setData, getBindCount and saveMaiboboDevice must not run before
	 * onCreate.
	 */
	private Preference preferences;
	// 设备类型，0 表示全部蓝牙设备
	private int bluetoothType;
	private TextView isbooms;
	LinearLayout layout1;
	RelativeLayout layout2;
	View xian;
	private PicAppData picAppdata;
	/**
	 * Rows last handed to the adapter; onItemClick indexes it by list position, so it has to match
	 * what the list shows.
	 */
	private ArrayList<DeviceData> filtered;
	private String searchFilter = "";
	private boolean isReceiverRegistered = false;
	private String connectedDeviceName = "";
	/**
	 * Stays null until a device is chosen; bluetoothBindingTask sends an empty string in that
	 * case.
	 */
	private String connectedDeviceAddress = null;
	/**
	 * Rebuilt on each fill with the address of every device that passes needAddToFiltered, whether
	 * or not it ends up shown.
	 */
	private List<String> blueloadlist = new ArrayList<String>();
	BluetoothDictionaryLoad load;
	List<BindModel> bindlist = new ArrayList<BindModel>();
	OnBlueToothBindCode mcallback;
	/**
	 * JSON text of the BindModel type list; device names are matched against it with plain
	 * substring checks, so a name found anywhere in the text counts as a match.
	 */
	String json = "";
	private String deviceid;
	/**
	 * Stored JSON of bound devices; an address found in this text by substring is treated as
	 * already bound.
	 */
	String devicesJson = "";
	/**
	 * isScan is true while a user-started scan runs; isContent is set when discovery finishes so
	 * the next empty list reports nothing found, then cleared; isFirst is set by the first scan
	 * press so an empty list reports that a search is running.
	 */
	boolean isScan = false, isContent = false, isFirst = false;
	private boolean isOpen = false;
	BluetoothDevice connectedDevice;

	public BluetoothBindingDialog(Context context, OnBlueToothBindCode callback) {
		super(context, R.style.jkjc_alertDialogTheme2);
		this.context = context;
		deviceid = Utils.getSysDeviceId(context);
		this.mcallback = callback;
		preference = new Preference(context);
	}

	/**
	 * Passes mingding as the bind callback; a non-empty json here makes setData skip loading the
	 * type list from preferences.
	 */
	public BluetoothBindingDialog(Context context, BluetoothBingding mingding, int bluetoothType, String json) {
		this(context, mingding);
		this.bluetoothType = bluetoothType;
		this.json = json;
	}

	/**
	 * 添加蓝牙设备
	 */
	private void addBluetoothDevice(BluetoothDevice bt, int rssi) {
		// Merges one device into the shared settings list: a known address is refreshed through
		// updateData and the method returns without saving, while a new device is added only on a
		// name match.
		String address = null;
		try {
			address = bt.getAddress();
		} catch (Exception ex) {
			// address stays null here, so the check below returns after the toast.
			Toast.makeText(this.context, String.format(this.context.getResources().getString(R.string.jkjc_error_adding_device), ex.getMessage()), Toast.LENGTH_SHORT).show();
		}

		if (address == null || address.isEmpty()) {
			return;
		}

		String noname = this.context.getResources().getString(R.string.jkjc_empty_device_name);

		// 设备已存在
		for (DeviceData dev : this.picAppdata.getSettings().getDevices()) {
			// The "" prefix turns a null stored address into the text "null", so equals never runs
			// on null.
			if (("" + dev.getAddress()).equals(address)) {
				dev.updateData(bt, rssi, noname, this.bindlist);
				return;
			}
		}

		// 添加设备
		if (bt.getName() != null && json.contains(bt.getName())) {
			DeviceData dev = new DeviceData(bt, rssi, noname, this.bindlist);
			this.picAppdata.getSettings().getDevices().add(dev);
		} else if (noname != null && json.contains(noname)) {
			DeviceData dev = new DeviceData(bt, rssi, noname, this.bindlist);
			this.picAppdata.getSettings().getDevices().add(dev);
		} else if (!TextUtils.isEmpty(bt.getName()) && bt.getName().contains("RBP1702010169")) {
			DeviceData dev = new DeviceData(bt, rssi, noname, this.bindlist);
			this.picAppdata.getSettings().getDevices().add(dev);
		}
		// 按设置保存设备列表
		if (this.picAppdata.collectDevicesStat) {
			this.picAppdata.serializeDevices();
		}

	}

	private void bingdingCallback(BluetoothDevice bt) {
		// Opens a connector for the address and subscribes mHandler before connecting, so
		// connector messages reach handleMessage.
		this.picAppdata.createConnector(bt.getAddress());
		this.picAppdata.getConnector().getHandlers().add(this.mHandler);
		this.picAppdata.getConnector().connect();
	}

	/**
	 * 填充显示表格
	 */
	private void fillDevicesView() {
		// Rebuilds filtered from every settings device. A device must pass needAddToFiltered and
		// the case-insensitive search filter. With showNoServicesDevices on, a name found in json
		// needs a dvtype match when bluetoothType is above 0, or otherwise an address not yet
		// bound; a name not in json is kept only if it contains RBP1702010169, is not bound, and
		// bluetoothType is 0 or 1. With it off, the device needs at least one UUID and a name in
		// json or an already bound address. Example: bluetoothType 2 hides an unbound
		// RBP1702010169 device that type 1 would show.
		this.filtered = new ArrayList<DeviceData>();
		this.blueloadlist = new ArrayList<String>();
		for (DeviceData dev : this.picAppdata.getSettings().getDevices()) {

			if (!this.needAddToFiltered(dev)) {
				continue;
			}
			// The "" prefix turns a null name into "null", so toLowerCase and contains below
			// cannot fail on it.
			String name = "" + dev.getName();
			if (this.searchFilter == null || this.searchFilter.isEmpty()
					|| name.toLowerCase().contains(this.searchFilter.toLowerCase())) {
				if (this.picAppdata.showNoServicesDevices) {
					if (json.contains(name)) {
						if (bluetoothType > 0) {
							if (bluetoothType == dev.getDvtype()) {
								filtered.add(dev);
							}
						} else {
							if (!devicesJson.contains(dev.getAddress())) {
								filtered.add(dev);
							}
						}
					} else {
						if (dev.getName().contains("RBP1702010169")) {
							if (!devicesJson.contains(dev.getAddress())) {
								if (bluetoothType == 0) {
									filtered.add(dev);
								} else {
									if (bluetoothType > 0) {
										if (bluetoothType == 1) {
											filtered.add(dev);
										}
									}
								}
							}
						}
					}
				} else if (dev.getUuids().size() > 0) {
					if (json.contains(name) || devicesJson.contains(dev.getAddress())) {
						filtered.add(dev);
					}
				}
			}
			blueloadlist.add(dev.getAddress());
		}
		this.adapter.addData(filtered);

		// For an empty list the message is chosen in order: discovery finished (isContent, used
		// once), then a search in progress (isFirst), then the bound count. Example: two stored
		// devices of this type give the "already bound 2" text.
		if (filtered.size() == 0) {
			content.setVisibility(View.VISIBLE);
			if (isContent) {
				isContent = false;
				content.setText("未找到附近开启的蓝牙设备...");
			} else if (isFirst) {
				content.setText("正在搜索附近的蓝牙设备...");
			} else {
				if (getBindCount() > 0) {
					content.setText("您已绑定" + getBindCount() + "个" + Utils.getBluetoothName(bluetoothType) + "设备,可以搜索绑定更多设备哦");
				} else {
					content.setText("您还未绑定" + Utils.getBluetoothName(bluetoothType) + "设备哦,请搜索绑定设备...");
				}

			}

		} else {
			content.setVisibility(View.GONE);
		}

		// Settings are saved on every refresh, including each ACTION_FOUND broadcast.
		this.picAppdata.saveSettings();
	}

	/**
	 * 查找蓝牙设备
	 */
	private void findBluethoot() {
		// The network is checked first; with no network, or with Bluetooth off, both button
		// layouts are hidden and only the isbooms notice shows. loadSettings runs before
		// searchDevices so the list that addBluetoothDevice merges into comes from the saved
		// settings.
		if (!isNet()) {
			this.isbooms.setText("您的设备未开启网络...");
			this.isbooms.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			xian.setVisibility(View.GONE);
		} else {
			if (picAppdata.getAdapter().isEnabled()) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				xian.setVisibility(View.VISIBLE);
				this.loadSettings();
				this.searchDevices();
			} else {
				this.isbooms.setText("您的设备未开启蓝牙...");
				this.isbooms.setVisibility(View.VISIBLE);
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				xian.setVisibility(View.GONE);
			}
		}
	}

	private void findView() {
		listview = (ListView) findViewById(R.id.listview);
		isbooms = (TextView) findViewById(R.id.isbooms);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		content = (TextView) findViewById(R.id.content);
		xian = findViewById(R.id.xian);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview1.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		// Needs picAppdata, so findView must run after onCreate creates it.
		adapter = new DevicesRowAdapter(context, picAppdata);
		listview.setAdapter(adapter);
	}

	/**
	 * Parses the stored bound list: with bluetoothType above 0 it counts entries whose dvtype text
	 * equals the type, for example type 1 matches "1" only; otherwise it returns the list size. A
	 * missing or empty store gives 0.
	 */
	private int getBindCount() {
		int count = 0;
		String data = preferences.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
		if (!TextUtils.isEmpty(data)) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<BluetoothInformationHttp>>() {
			}.getType();
			List<BluetoothInformationHttp> devices = gson.fromJson(data, listType);
			if (devices != null) {
				if (bluetoothType > 0) {
					for (BluetoothInformationHttp device : devices) {
						if (device.getDvtype().equals("" + bluetoothType)) {
							count++;
						}
					}
				} else {
					count = devices.size();
				}

			}
		}
		return count;
	}

	/**
	 * 获取配对蓝牙设备
	 */
	private void getPairedDevices() {
		// Adds the stored bound devices by address first and then the system-bonded ones, all with
		// rssi -1; a device in both lists is only refreshed the second time, so it appears once.
		// The view is filled once at the end.
		Set<BluetoothDevice> pairedDevices = this.picAppdata.getBondedDevices();
		
		if (devices.size() > 0) {
			for (BluetoothInformationHttp device : devices) {
				BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getDeviceaddress());
				this.addBluetoothDevice(bt, -1);
			}
		}
		
		for (BluetoothDevice bt : pairedDevices) {
			this.addBluetoothDevice(bt, -1);
		}
		this.fillDevicesView();
	}

	private boolean isNet() {
		// Either check being true counts as having a network.
		return SystemUtils.isNetworkAvailable(this.context) || SystemUtils.isWifiNetWork(this.context);
	}

	private void loadSettings() {
		this.picAppdata.loadSettings();
	}

	/**
	 * Stored bound-device list: replaced by setData when the store is non-empty, appended by
	 * saveMaiboboDevice, which then writes the whole list back.
	 */
	List<BluetoothInformationHttp> devices = new ArrayList<BluetoothInformationHttp>();

	// 处理事件
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Only what 1 is handled: arg1 1 shows a binding toast, arg1 2 starts the rescan
			// thread; other values are ignored.
			if (msg.what == 1) {
				if (msg.arg1 == 1) {
					Toast.makeText(BluetoothBindingDialog.this.context, "正在与" + connectedDeviceName + "进行绑定", Toast.LENGTH_LONG).show();
				} else if (msg.arg1 == 2) {
					searchList();
				}
			}
		}
	};

	/**
	 * Returns true when the device's major class matches a category whose show flag is on. A
	 * device whose category flag is off matches none of the later checks and falls through to
	 * showOther, so it still shows when showOther is set.
	 */
	private boolean needAddToFiltered(DeviceData dev) {
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) && this.picAppdata.showAudioVideo) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.COMPUTER) && this.picAppdata.showComputer) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.HEALTH) && this.picAppdata.showHealth) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) && this.picAppdata.showImaging) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.MISC) && this.picAppdata.showMisc) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.NETWORKING) && this.picAppdata.showNetworking) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) && this.picAppdata.showPeripheral) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.PHONE) && this.picAppdata.showPhone) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.TOY) && this.picAppdata.showToy) {
			return true;
		}
		if ((dev.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) && this.picAppdata.showUncategorized) {
			return true;
		}
		return this.picAppdata.showOther;
	}


	private void saveMaiboboDevice() {
		// Builds a bound record with bind "1", dvtype "1", the fixed btcode, the current time and
		// connectedDeviceAddress, appends it and stores the whole list as JSON. The success
		// callback with code 0 runs even if storing threw.
		BluetoothInformationHttp informationHttp = new BluetoothInformationHttp();
		informationHttp.setBind("1");
		informationHttp.setDvtype("1");
		informationHttp.setBtcode("RBP1702010169");
		informationHttp.setCreatedate(DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		informationHttp.setDeviceaddress(connectedDeviceAddress);
		devices.add(informationHttp);
		try {
			preferences.setBluetoothInformation(NamingRule.BLUETOOTHDEVICE, new Gson().toJson(devices));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mcallback != null) {
			mcallback.onBlueToothBindCode(0, "绑定成功...");
		}
	}

	/**
	 * Acts as a toggle: a running discovery is cancelled and the start button restored; otherwise
	 * discovery starts and layout2, whose click calls stopScan, replaces layout1.
	 */
	private void scanForDevices() {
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
	 * 查找蓝牙设备
	 */
	private void searchDevices() {
		// Lists known devices first, then drops any earlier receiver so repeated calls from
		// handlertime keep exactly one registered.
		this.getPairedDevices();
		if (this.broadcastReceiver != null) {
			this.context.unregisterReceiver(this.broadcastReceiver);
		}
		// 注册接受扫描蓝牙设备广播
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// 发现新的设备
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice bt = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Short.MIN_VALUE stands for a broadcast that carries no RSSI.
					short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
					if (bt == null) {
						return;
					}
					LogCat.e("找到设备", "device-" + bt.getName() + "-" + bt.getAddress());
					addBluetoothDevice(bt, rssi);
					fillDevicesView();
				} else if (BluetoothDevice.ACTION_UUID.equals(action)) {
					// 不处理
				} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
					// 不处理
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					// Marks discovery as finished so that an empty list then reports that nothing
					// was found.
					stopScan();
					isContent = true;
					fillDevicesView();
				} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
					// 配对请求，不处理
				} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
					// 状态改变的广播
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					int bondState = device.getBondState();
					String msg;
					switch (bondState) {
						case BluetoothDevice.BOND_NONE:
							// 取消配对
							msg = "取消配对";
							break;
						case BluetoothDevice.BOND_BONDING:
							// 配对中
							msg = "正在配对......";
							break;
						case BluetoothDevice.BOND_BONDED:
							// 完成配对
							LogCat.d("BlueToothTestActivity", "完成配对");
							// isOpen is true from onCreate until dismiss; bond events that arrive
							// after the dialog closed are ignored here.
							if (isOpen) {
								// Name and address are kept for the toast in mHandler and for
								// bluetoothBindingTask.
								connectedDeviceName = device.getName();
								connectedDeviceAddress = device.getAddress();
								String connectName = preference.getBluetoothInformation(NamingRule.BLUETOOTHTYPE);
								// A name found in the stored type list starts the rescan thread
								// and server registration; otherwise only RBP1702010169 names are
								// saved locally and other devices are ignored.
								if (connectName.contains(connectedDeviceName)) {
									searchList();
									new bluetoothBindingTask().execute();
								} else {
									if (device.getName().contains("RBP1702010169")) {
										saveMaiboboDevice();
									}
								}
							}
							// Returning here skips the log below, so only the none and bonding
							// states are logged.
							return;
						default:
							return;
					}
					LogCat.d("BlueToothTestActivity", msg);
				}
			}
		};
		actionFoundFilter = new IntentFilter();
		actionFoundFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		actionFoundFilter.addAction(BluetoothDevice.ACTION_FOUND);
		actionFoundFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		actionFoundFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		actionFoundFilter.addAction(BluetoothDevice.ACTION_UUID);
		actionFoundFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		// Highest priority so this receiver gets the broadcasts before lower-priority ones.
		actionFoundFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(broadcastReceiver, actionFoundFilter);
		this.isReceiverRegistered = true;
	}

    /**
     * json comes from preferences only when the constructor supplied none. An empty bound store
     * reports code 1 to the caller but loading continues. devices is replaced only when the store
     * is non-empty, otherwise it stays the empty list.
     */
    private void setData() {
        if(TextUtils.isEmpty(json)) {
            json = preferences.getBluetoothInformation(NamingRule.BLUETOOTHTYPE);
        }
        devicesJson = preferences.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);
        if(devicesJson == null || devicesJson.equals("")) {
            mcallback.onBlueToothBindCode(1,"请您绑定一个设备~");
        }
        Gson gson = new Gson();
        Type listType = new TypeToken<List<BindModel>>(){}.getType(); 
        bindlist = gson.fromJson(json, listType);
        if(!TextUtils.isEmpty(devicesJson)) {
        	 Type listType1 = new TypeToken<List<BluetoothInformationHttp>>(){}.getType(); 
        	 devices = gson.fromJson(devicesJson, listType1);
        }
    }
	
	/**
	 * Starts pairing; the outcome arrives later as ACTION_BOND_STATE_CHANGED and is handled in the
	 * receiver. Failures are only printed.
	 */
	public void Bingding(BluetoothDevice device) {
		try {
			ClsUtils.createBond(device.getClass(), device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		isOpen = false;
		this.picAppdata.cancelDiscovery();
		if (this.broadcastReceiver != null) {
			this.context.unregisterReceiver(this.broadcastReceiver);
			this.broadcastReceiver = null;
		}
		this.picAppdata.removeHandler(mHandler);
		this.picAppdata.disconnect();
		flag = false;
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
			thread = null;
		}
	}

	@Override
	public void onBlueToothReturnCode(String result) {
		if(mcallback != null) {
			mcallback.onBlueToothBindCode(0,result);
		}
	}

	/**
	 * 蓝牙设备的绑定和注销实现回调
	 */
	public interface OnBlueToothBindCode { 
		void onBlueToothBindCode(int code,String msg);
	}
	
	/**
	 * The one rescan thread; searchList starts one only when none is held, and dismiss drops it.
	 */
	private Thread thread;
	
	/**
	 * Registers the chosen device with the server and decides the next step from the reply.
	 */
	class bluetoothBindingTask extends AsyncTask<Void, Object, PageList<LoginUser>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PageList<LoginUser> doInBackground(Void... params) {
			PageList<LoginUser> page = new PageList<LoginUser>();
		     page.setData(new LoginUser());
		     // Sends this phone's device id with the Bluetooth name and address; a null address
		     // goes out as an empty string.
		     return HttpApi.getInstance().returnJson(page, "ecard.sem.device.register",
		     		new DallavanNameValuePair("devicesn", deviceid),
		     		new DallavanNameValuePair("btname", connectedDeviceName),
		     		new DallavanNameValuePair("btaddr", connectedDeviceAddress == null?"":connectedDeviceAddress));
		}

		@Override
		protected void onPostExecute(final PageList<LoginUser> result) {
			// statue 1 with contentJson parses a register list: a non-empty list opens
			// BluetoothRegisterDialog, a null list shows "unknown device". Without contentJson,
			// error code "0" closes this dialog and loads the dictionary, a code containing 403
			// asks for platform registration, other codes show their message, and an unreadable
			// error counts as a network error.
			if (result != null && result.statue == 1) {
				if(result.contentJson != null) {
	        		Gson gson=new Gson();
	        		Type listType = new TypeToken<List<BluetoothRegisterHttp>>(){}.getType(); 
	        		List<BluetoothRegisterHttp> list = gson.fromJson(result.contentJson, listType);
	        		if(list != null) {
	        			// The register dialog opens when at least one entry comes back; an empty
	        			// list does nothing.
	        			if(list.size() > 0) {
	        				new BluetoothRegisterDialog(context,list,connectedDeviceName,connectedDeviceAddress,BluetoothBindingDialog.this).show();
	        			}
	        		} else {
	        			Toast.makeText(context, "未知设备", Toast.LENGTH_SHORT).show();
	        		}
	        	} else {
	        		ErrorMessage error = new Gson().fromJson(result.errorJson, new TypeToken<ErrorMessage>() {}.getType());
	        		if(error != null) {
	        			if(error.getCode().equals("0")){
	        				dismiss();
							load = new BluetoothDictionaryLoad();
							load.onCreate(context, BluetoothBindingDialog.this);
	        			} else {
	        				if(error.getCode().contains("403")) {
	        					Toast.makeText(context, "该设备未在平台注册,请先前往平台注册后再次绑定", Toast.LENGTH_SHORT).show();
	        				} else {
	        					Toast.makeText(context, error.getMsg(), Toast.LENGTH_SHORT).show();
	        				}
	        			 }
	        		} else {
	        			Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
	        		}
	        	 }
			} else {
				Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBluetoothRegisterDataBack(String code) {
		// Any non-null code closes this dialog and reloads the dictionary; its value is not
		// checked.
		if(code != null) {
			dismiss();
			load = new BluetoothDictionaryLoad();
			load.onCreate(context,this);
		}
	}

	@Override
	public void onClick(View v) {
		// layout2 stops a scan, textview2 reports -1 and closes, textview1 sets the scan flags
		// before toggling discovery.
		if (v.getId() == R.id.layout2) {
			stopScan();
		} else if (v.getId() == R.id.textview2) {
			mcallback.onBlueToothBindCode(-1,"已取消");
			dismiss();
		} else if (v.getId() == R.id.textview1) {
			this.isScan = true;
			this.isFirst = true;
			this.scanForDevices();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jkjc_bluetooth_binding_list);
		// isOpen must be set before findBluethoot registers the receiver so that bond events are
		// acted on.
		isOpen = true;
		// picAppdata and preferences are created before setData, findView and findBluethoot, which
		// all use them.
		this.picAppdata = new PicAppData(this.context);
		this.preferences = new Preference(context);
		setData();
		this.findView();
		this.findBluethoot();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes filtered, the list last given to the adapter.
		DeviceData device = filtered.get(position);
		this.connectedDeviceName = device.getName();
		
		if(isScan) {
			stopScan();
		}
		
		// 进行绑定并获取设备btcode
		if (device.getName().contains("RBP1702010169")) {
			if (!devicesJson.contains(device.getAddress())) {
				connectedDevice = this.picAppdata.getAdapter().getRemoteDevice(device.getAddress());
				this.connectedDeviceAddress = connectedDevice.getAddress();
				if (device.getType() != 0) {
					if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
						LogCat.e("1", "pairng");
						Bingding(connectedDevice);
						return;
					} else {
						LogCat.e("1", "paired");
					}
				}
				saveMaiboboDevice();
			} else {
				if (mcallback != null) {
					mcallback.onBlueToothBindCode(1, "该设备已经绑定过无法再次绑定...");
				}
			}
		} else {
			// Devices without UUIDs: with a nonzero type, an unbonded one is paired and the bond
			// receiver takes over, while a bonded one goes to server registration; with type 0 it
			// is registered unless already bound.
			if (device.getUuids().size() == 0) {
				if (device.getType() != 0) {
					if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
						try {
							connectedDevice = this.picAppdata.getAdapter().getRemoteDevice(device.getAddress());
							this.connectedDeviceAddress = connectedDevice.getAddress();
							Bingding(connectedDevice);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						this.connectedDeviceAddress = device.getAddress();
						new bluetoothBindingTask().execute();
					}
				} else {
					if (!devicesJson.contains(device.getAddress())) {
						this.connectedDeviceAddress = device.getAddress();
						new bluetoothBindingTask().execute();
					} else {
						mcallback.onBlueToothBindCode(1, "该设备已经绑定过无法再次绑定...");
					}
				}
			} else {
				// Cleared first so a refused choice leaves no address from an earlier tap.
				this.connectedDeviceAddress = null;
				if (!devicesJson.contains(device.getAddress())) {
					String connectName = preferences.getBluetoothInformation(NamingRule.BLUETOOTHTYPE);
					if (connectName.contains(connectedDeviceName)) {
						this.connectedDeviceAddress = device.getAddress();
						new bluetoothBindingTask().execute();
					} else {
						mcallback.onBlueToothBindCode(1, "未知蓝牙设备，请尝试绑定其他设备...");
					}
				} else {
					mcallback.onBlueToothBindCode(1, "该设备已经绑定过无法再次绑定...");
				}
			}
		}
	}

	

	
	/**
	 * Loop condition of ThreadShow; searchList sets it, while handlertime and dismiss clear it.
	 */
	public boolean flag = true;
	
	
	/**
	 * 启动线程，每6秒发送一次重新搜索的消息
	 */
	public void searchList() {
		// Sets flag again but starts a thread only when none is held.
		flag = true;
        if(thread == null) {
            thread = new Thread(new ThreadShow());
    		thread.start();
        }
	}
	
	/**
	 * 收到消息后停止循环并重新搜索设备
	 */
	Handler handlertime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The first message clears flag, so the thread sends one message and exits after its
			// 6-second sleep unless searchList sets flag again in the meantime.
			if (msg.what == 1) {
				flag = false;
				// searchDevices replaces the registered receiver with a new one each time it runs,
				// so dismiss unregisters the current one; a tick that arrives after dismiss starts
				// no search, as a receiver registered then would never be unregistered.
				if (!isOpen) return;
				searchDevices();
			}
		}
	};
	
	/**
	 * Restores the start button and cancels discovery through picAppdata.
	 */
	void stopScan() {
		isScan = false;
		layout2.setVisibility(View.GONE);
		layout1.setVisibility(View.VISIBLE);
		picAppdata.cancelDiscovery();
	}
	
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			// Sends a message and then sleeps 6000 ms; an interrupt from dismiss is caught and the
			// loop checks flag again.
			while (flag) {
				try {
					Message msg = new Message();
					msg.what = 1;
					handlertime.sendMessage(msg);
					Thread.sleep(6000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

}
