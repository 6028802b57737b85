/*
 * Shows the devices this handset is bound to and lets the user unbind one. On create, the
 * bound-device JSON kept in preferences is parsed into bindlist and infolist. If network and
 * Bluetooth are both on, saved settings are loaded, and every address in infolist plus every
 * bonded device is merged into PicAppData's device list. That list is then filtered to addresses
 * that appear in the stored JSON and shown. Tapping a row either unbinds at once or first sends an
 * unregister request on an AsyncTask; after success the bond is removed, the entry is dropped from
 * the stored JSON and the list is rebuilt.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;
import com.selverio.bluetoothpic.preference.Preference;
import com.selverio.bluetoothpic.utils.ClsUtils;
import com.selverio.bluetoothpic.utils.NamingRule;
import com.selverio.bluetoothpic.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 已绑定设备显示列表与解绑功能逻辑
 *
 */
public class BluetoothRemoreBindingDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	LinearLayout layout1;
	RelativeLayout layout2;
	private Preference preferences;
	private String deviceid;
	View xian;
	private TextView isbooms, content;
	private ListView listview;
	
	
	private PicAppData picAppdata;
	
	DevicesRowAdapter adapter;
	
	/**
	 * Set on each row tap and read by BluetoothRemoveTask as the btaddr request value.
	 */
	private String connectedDeviceAddress = null;
	/**
	 * Raw bound-device JSON from preferences; fillDevicesView also uses it as text to search, so a
	 * device is listed only if its address string occurs anywhere in it.
	 */
	String json = "";
	/**
	 * Handed to every DeviceData built or updated in addBluetoothDevice; replaced by the Gson
	 * result in setData.
	 */
	List<BindModel> bindlist = new ArrayList<BindModel>();
	List<BluetoothInformationHttp> infolist = new ArrayList<BluetoothInformationHttp>();

	/**
	 * Rebuilt by each fillDevicesView call with the address of every known device, whether or not
	 * it passed the filter.
	 */
	private List<String> blueloadlist = new ArrayList<String>();
	
	/**
	 * 
	 * 回调接口 
	 *
	 */
	public interface onBluetoothRemoreBindingBack{
		public void onReturn();
	}

	/**
	 * Called from dismiss only after a remote unbind task has started.
	 */
	onBluetoothRemoreBindingBack mcallback;

	/**
	 * While empty, every device passes the address filter in fillDevicesView.
	 */
	private String searchFilter = "";

	/**
	 * Set true in BluetoothRemoveTask.onPreExecute and cleared by show and dismiss, so the
	 * callback fires at most once per started unbind.
	 */
	private boolean unbindStarted = false;

	public BluetoothRemoreBindingDialog(Context context,
			onBluetoothRemoreBindingBack mcallback) {
		super(context, R.style.jkjc_alertDialogTheme2);
		this.context = context;
		
		// Sent as devicesn in the unregister request.
		deviceid = Utils.getSysDeviceId(context);
		this.mcallback = mcallback;
	}



	/**
	 * Rows currently shown; onItemClick reads it by list position, relying on the adapter holding
	 * the same entries in the same order.
	 */
	private ArrayList<DeviceData> filtered;
	
	/**
	 * 
	 * 判断MAC地址，原数据中已有则刷新其数据，否则添加到设备列表
	 * @param device
	 * @param rssi
	 */
	private void addBluetoothDevice(BluetoothDevice device, int rssi) {
		String deviceAddress = null;
		// If getAddress throws, a toast is shown, deviceAddress stays null and nothing else
		// happens.
		try {
			deviceAddress = device.getAddress();
		} catch (Exception e) {
			Toast.makeText(context, String.format(context.getResources().getString(R.string.jkjc_error_adding_device), e.getMessage()), Toast.LENGTH_SHORT).show();
		}
		
		if (deviceAddress != null && !deviceAddress.isEmpty()) {
			boolean isKnown = false;
			String resString = context.getResources().getString(R.string.jkjc_empty_device_name);	
            List<DeviceData> devices = picAppdata.getSettings().getDevices();
            
            // 修改已知设备数据
            for (DeviceData el : devices) {
            	// Prefixing with "" turns a null stored address into the text "null", so equals
            	// cannot throw.
            	if(("" + el.getAddress()).equals(deviceAddress)) {
            		// device is already known, update its data
            		isKnown = true;
            		el.updateData(device, rssi, resString, bindlist);
            		return;
            	}
            }
            
            // 插入未知设备数据并存储
            if (!isKnown) {
            	DeviceData deviceData = new DeviceData(device, rssi, resString, bindlist);
            	picAppdata.getSettings().getDevices().add(deviceData);
            	// The new device is written to storage only when device statistics collection is
            	// on.
            	if(picAppdata.collectDevicesStat) {
                	picAppdata.serializeDevices();
                }
            }
		}
	}
	
    /**
     * Scans all of infolist and keeps the last entry whose bind is "0"; e.g. for bind values
     * "1","0","0" the third entry is used, so at most one synthetic row is appended.
     */
    private void addData() {
		BluetoothInformationHttp lastMatch = new BluetoothInformationHttp();
		boolean isbindrole = false;
		for (BluetoothInformationHttp bluetoothInformationHttp : infolist) {
			if (bluetoothInformationHttp.getBind().equals("0")) {
				lastMatch = bluetoothInformationHttp;
				isbindrole = true;
			}
		}
		if (isbindrole) {
			DeviceData deviceData = new DeviceData();
			if (lastMatch.getBtcode() != null) {
				deviceData.setName(lastMatch.getBtcode());
			}
			if (lastMatch.getDeviceaddress() != null) {
				deviceData.setAddress(lastMatch.getDeviceaddress());
			}
			filtered.add(deviceData);
		}
	}
    
    /**
     * 
     * 刷新界面
     */
	private void fillDevicesView() {
		// Both lists are rebuilt on each refresh, so rows from an earlier refresh never linger.
		filtered = new ArrayList<DeviceData>();
		blueloadlist = new ArrayList<String>();

		List<DeviceData> devices = picAppdata.getSettings().getDevices();
		for (DeviceData el : devices) {
			String deviceName = "" + el.getAddress();
			// apply filter
			if (searchFilter == null || searchFilter.isEmpty()
					|| deviceName.toLowerCase().contains(searchFilter.toLowerCase())) {
				if (picAppdata.showNoServicesDevices) {
					// When showNoServicesDevices is off, a device must also report at least one
					// UUID to be listed.
					if (json.contains(deviceName)) {
						filtered.add(el);
					}
				} else {
					if (el.getUuids().size() > 0 && json.contains(deviceName)) {
						filtered.add(el);
					}
				}
			}
			blueloadlist.add(el.getAddress());
		}
		addData();
		
		// The check follows addData, so a single row from addData is enough to hide the empty
		// message.
		if (filtered.size() == 0) {
			content.setText("你的设备未绑定蓝牙..");
			content.setVisibility(View.VISIBLE);
		} else {
			content.setVisibility(View.GONE);
		}
		
		adapter.addData(filtered);
		// Persists the device list as merged by getPairedDevices.
		picAppdata.saveSettings();
	}
	
	
	/**
	 * Network is checked before the adapter state; the list is loaded only when both pass,
	 * otherwise the matching tip replaces the list. removeData also calls this to refresh.
	 */
	private void findBluethoot() {
		String tips;
		// 判断网络状态
		if (isNet()) {
			if (picAppdata.getAdapter().isEnabled()) {
				layout1.setVisibility(View.VISIBLE);
				xian.setVisibility(View.VISIBLE);
				// Settings are loaded first so the merge in getPairedDevices updates persisted
				// devices instead of adding duplicates.
				loadSettings();
				getPairedDevices();
				return;
			} else {
				tips = "您的设备未开启蓝牙...";
			}
		} else {
			tips = "您的设备未开启网络...";
		}
		isbooms.setText(tips);
		isbooms.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
		xian.setVisibility(View.GONE);
	}

	private void findView() {
		listview = (ListView) findViewById(R.id.listview);
		isbooms = (TextView) findViewById(R.id.isbooms);
		content = (TextView) findViewById(R.id.content);
		xian = findViewById(R.id.xian);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		layout1.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		// Needs picAppdata, which is why onCreate builds it before calling findView.
		adapter = new DevicesRowAdapter(context, picAppdata);
		listview.setAdapter(adapter);
	}

	private void getPairedDevices() {
		Set<BluetoothDevice> pairedDevices = picAppdata.getBondedDevices();
		// Server-known addresses are merged through getRemoteDevice, so they appear even when not
		// bonded to this handset; -1 is passed as the rssi.
		if (infolist.size() > 0) {
			Log.e("infolist", infolist.size() + "infolist");
			Log.e("infolist", json + "333");
			for (BluetoothInformationHttp bluetoothDeviceHttp : infolist) {
				BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
						.getRemoteDevice(bluetoothDeviceHttp.getDeviceaddress());
				addBluetoothDevice(device, -1);
			}
		}
		
		for(BluetoothDevice el : pairedDevices) {
			addBluetoothDevice(el, -1);
		}
		//刷新视图以过滤后再写入控件
		fillDevicesView();
	}

	/**
	 * 判断网络情况
	 * 
	 * @return
	 */
	private boolean isNet() {
		// Either network check is enough to count as online.
		if (SystemUtils.isNetworkAvailable(context) || SystemUtils.isWifiNetWork(context)){
			return true;
		}
		return false;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		
		// Discovery and the connection are stopped on every dismiss.
		picAppdata.cancelDiscovery();
		picAppdata.disconnect();
		
		if (unbindStarted) {
			unbindStarted = false;
			if (mcallback != null) {
				mcallback.onReturn();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// layout1 closes the dialog; layout2 restores the list view.
		if (v.getId() == R.id.layout1) {
			dismiss();
		} else if (v.getId() == R.id.layout2) {
			removeShow();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkjc_bluetooth_remove_binding_list);
		// PicAppData and Preference must exist before setData, findView and findBluethoot, which
		// all use them.
		picAppdata = new PicAppData(context);
		preferences = new Preference(context);
		
		setData();
		findView();
		findBluethoot();
	}
	
	/**
	 * 加载设置信息.
	 */
	private void loadSettings() {
		picAppdata.loadSettings();
	}

	@Override
	public void show() {
		super.show();
		unbindStarted = false;
	}
	
	/**
	 * 
	 * 从本地获取已绑定设备信息数据
	 */
	private void setData() {
		// Device details come from the BLUETOOTHDEVICE key, and bind types from the BLUETOOTHTYPE
		// key below.
		json = preferences.getBluetoothInformation(NamingRule.BLUETOOTHDEVICE);

		// When nothing is stored, bindlist and infolist keep their current contents (empty on
		// first use).
		if (null != json && !json.equals("")) {
			bindlist = new Gson().fromJson(
					preferences.getBluetoothInformation(NamingRule.BLUETOOTHTYPE),
					new TypeToken<List<BindModel>>() {}.getType());
			infolist = new Gson().fromJson(json,
					new TypeToken<List<BluetoothInformationHttp>>() {}.getType());
		} else {
			Toast.makeText(context, "未在平台找到你所绑定的设备", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 显示layout1，隐藏layout2
	 */
	private void removeShow() {
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
	}

	DeviceData device;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Swaps the two layouts for the duration of the unbind; onPostExecute swaps them back with
		// removeShow.
		removeDismis();
		// 开始解绑
		device = filtered.get(position);
		connectedDeviceAddress = device.getAddress();
		String names = device.getName();
		
		// Names containing this literal skip the server request, so unbindStarted stays false and
		// dismiss won't call the callback.
		if (names.contains("RBP1702010169")) {
			removeBluetooth();
			return;
		}
		// A new task is built on each tap, since one AsyncTask instance can execute only once.
		removeTask = new BluetoothRemoveTask();
		removeTask.execute();
	}

	BluetoothRemoveTask removeTask;
	/**
	 * 远程解绑
	 *
	 */
	class BluetoothRemoveTask extends AsyncTask<String, Object, PageList<LoginUser>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			unbindStarted = true;
		}

		@Override
		protected PageList<LoginUser> doInBackground(String... params) {
			PageList<LoginUser> list = new PageList<LoginUser>();
			list.setData(new LoginUser());
			PageList<LoginUser> result = HttpApi.getInstance().returnJson(
					list,
					"ecard.sem.device.unregister",
						new DallavanNameValuePair("btaddr", connectedDeviceAddress),
						new DallavanNameValuePair("devicesn", deviceid));
			return result;
		}

		@Override
		protected void onPostExecute(PageList<LoginUser> result) {
			String errorStr = "";
			removeShow();
			// statue 1 with no contentJson and an errorJson code of "0" leads to removeBluetooth;
			// statue 1 with contentJson set ends silently; a null result or other statue shows the
			// network error toast.
			if (result != null && result.statue == 1) {
				if (null == result.contentJson) {
					ErrorMessage errorMessage = new Gson().fromJson(result.errorJson,
							new TypeToken<ErrorMessage>() {}.getType());
					if (errorMessage != null && errorMessage.getCode().equals("0")) {
						removeBluetooth();
						return;
					}
				} else {
					return;
				}
			} else {
				errorStr = "网络请求错误";
			}
			Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解除被解绑设备的配对并移除本地数据
	 */
	private void removeBluetooth() {
		// Devices of type 0 have no bond to remove, so only the local data is dropped.
		if (device.getType() == 0) {
			removeData();
			return;
		}
		try {
			// Local data is dropped only when removeBond reports success; a false result or an
			// exception leaves infolist and preferences as they were.
			boolean isunbind = ClsUtils.removeBond(device.getbDevice().getClass(),
					device.getbDevice());
			if (isunbind) {
				Toast.makeText(context, "解除成功", Toast.LENGTH_LONG).show();
				removeData();
			} else {
				Toast.makeText(context, "解除失败", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "解除失败", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * 
	 * 删除已绑定本地列表中被解绑设备的数据并刷新
	 */
	private void removeData() {
		// Filtered into a new list first, then copied back into the same infolist object.
		List<BluetoothInformationHttp> newinfolist = new ArrayList<BluetoothInformationHttp>();
		for (BluetoothInformationHttp bluetoothInformationHttp : infolist) {
			if (bluetoothInformationHttp.getDeviceaddress().equals(device.getAddress())) {
				continue;
			}
			newinfolist.add(bluetoothInformationHttp);
		}
		infolist.clear();
		infolist.addAll(newinfolist);
		// Both the stored JSON and the in-memory json are replaced, so the removed address no
		// longer matches in fillDevicesView.
		json = new Gson().toJson(infolist);
		try {
			preferences.setBluetoothInformation(NamingRule.BLUETOOTHDEVICE, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Re-runs the whole load, merge and filter so the list reflects the removal.
		findBluethoot();
	}

	private void removeDismis() {
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
	}

}
