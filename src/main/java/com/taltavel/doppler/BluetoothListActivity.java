/*
 * Lists nearby Bluetooth LE devices that report a name, and opens MainActivity with the one the
 * user taps. The search button switches the adapter on, starts an LE scan and a frame animation,
 * and clears the lists from an earlier search; a second tap stops the scan. Each scan result is
 * filtered and stored, then passed through a Handler so the visible name list and its adapter
 * change on the main thread. A broadcast receiver restarts the scan once the adapter turns on, and
 * onStop clears the lists and ends the scan.
 */
package com.taltavel.doppler;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothListActivity extends Activity implements View.OnClickListener {

	/**
	 * Devices found, in the same order as isBleList and bluetoothsList, so one list position
	 * indexes all three.
	 */
	private List<BluetoothDevice> deviceBt;
	private ArrayList<String> bluetoothsList;
	private ArrayList<String> isBleList;
	private ListView listView;
	private TextView noteTv;
	private ImageButton searchBlueIb;
	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	private BluetoothsListAdapter listAdapter;
	private static final int FIND_DEVICE = 1;
	private boolean searchingFlag = false; // 是否正在搜索
	private boolean isBleSate = false;// 是否是Ble设备
	private AnimationDrawable frameAnimation = null;// 动画设置

	/**
	 * Created on the main thread, so handleMessage runs there and the adapter's backing list only
	 * changes on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == FIND_DEVICE) {
				String deviceString = ((BluetoothDevice) msg.obj).getName();
				addToList(deviceString);
			}
		}
	};

	private void initListView() {
		listAdapter = new BluetoothsListAdapter(this, bluetoothsList);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				stopScan();
				if (mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.cancelDiscovery();
				}
				// The position maps into deviceBt and isBleList because all three lists grow
				// together, one entry per accepted device; the flag is sent as the text "true" or
				// "false" under BLEMARK.
				String ble = isBleList.get(position);
				BluetoothDevice device = deviceBt.get(position);
				Intent intent = new Intent(BluetoothListActivity.this,MainActivity.class);
				intent.putExtra(BluetoothDevice.EXTRA_DEVICE,device);
				intent.putExtra(BLEMARK, ble);
				startActivity(intent);
			}
		});
	}

	private void openBT() {
		if (mBluetoothAdapter == null) { // 确定设备默认蓝牙接口是否存在。如果这里返回空，就意味着蓝牙不支持这个设备。
			Toast.makeText(
					this,
					getResources().getString(R.string.jkjc_baby_open_bluetooth),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 打开蓝牙
		if (!mBluetoothAdapter.isEnabled()) {
			// 修改系统蓝牙的设置属性。请注意，下面的代码将直接使请求系统蓝牙的设置属性。
			mBluetoothAdapter.enable();
		}
	}

	// enable() turns Bluetooth on in the background, so a scan asked for meanwhile fails on the
	// adapter that is still off; the search started then scans once the adapter reports it is on.
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The ERROR default means an intent without a state never starts a scan, and the flag
			// keeps a state change with no search pending from scanning.
			if (searchingFlag && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
				scanLeDevice(true);
			}
		}
	};

	private void scanLeDevice(boolean enable) {
		if (enable) {
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
		} else {
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			String name = device.getName();
			String address = device.getAddress();
			// Repeat results for the same device return here, so each device appears once per
			// search.
			if(deviceBt.contains(device)){
				return;
			}
			if (name != null && name.length() != 0 && address != null) {
				deviceBt.add(device);
				
				// Each byte becomes one or two lower-case hex digits with no padding, e.g. bytes
				// 0x0A, 0xFF give "aff", and the joined string is searched for a fixed pattern.
				String hex ="";
				for (int i = 0; i < scanRecord.length; i++) {  
		            String strHex = Integer.toHexString(scanRecord[i]&0xFF);  
		            hex += strHex;  
		        } 
				isBleSate = hex.contains("ffa8111021");
				isBleList.add(String.valueOf(isBleSate));
				
				Message message = Message.obtain();
				message.what = FIND_DEVICE;
				message.obj = device;
				handler.sendMessage(message);
			}
		}
	};

	public static final String BLEMARK = "android.bluetooth.device.extra.BLEMARK";

	/**
	 * Called from the handler on the main thread with the name of the device just added to
	 * deviceBt.
	 */
	protected void addToList(String name) {
		bluetoothsList.add(name);
		listAdapter.notifyDataSetChanged();// 列表更新
	}

	// 清空列表
	protected void clearBlueList() {
		// With no adapter no scan can have run, so the lists are left as they are.
		if (mBluetoothAdapter != null) {
			bluetoothsList.clear();
			isBleList.clear();
			deviceBt.clear();
			listAdapter.notifyDataSetChanged();// 列表更新
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_bluetooth_ib) {
			openBT();
			// openBT runs before either branch; starting sets the flag and then empties the lists
			// from any earlier search.
			if (searchingFlag) {
				stopScan();
			} else {
				startScan();
				searchingFlag = true;
				clearBlueList();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkjc_baby_blue_list);

		deviceBt = new ArrayList<BluetoothDevice>();
		bluetoothsList = new ArrayList<String>();
		isBleList = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.search_list);
		noteTv = (TextView) findViewById(R.id.note_tv);
		searchBlueIb = (ImageButton) findViewById(R.id.search_bluetooth_ib);
		searchBlueIb.setOnClickListener(this);
		initListView();// 初始化蓝牙列表
		// Registered here and released in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(stateReceiver);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Leaving the screen empties the lists and ends the scan, so on return the list stays
		// empty until the button is pressed again.
		super.onStop();
		clearBlueList();// 清空列表
		stopScan();
	}

	// 开始动画
	public void startAnimation() {
		// The cast below only works if this background is an animation drawable; start is posted
		// to the button's queue rather than called here.
		searchBlueIb.setBackgroundResource(R.drawable.jkjc_flag);
		frameAnimation = new AnimationDrawable();
		frameAnimation = (AnimationDrawable) searchBlueIb.getBackground();
		searchBlueIb.post(new Runnable() {
			public void run() {
				frameAnimation.start();
			}
		});
	}

	// 开始搜索
	public void startScan() {
		scanLeDevice(true);
		searchingFlag = true;
		startAnimation();
		noteTv.setText(getResources().getString(
				R.string.jkjc_baby_searching_bluetooth));
	}

	// 停止动画
	public void stopAnimation() {
		// frameAnimation is null until startAnimation has run, e.g. when onStop or a tap on a row
		// stops a search that never started; the exception is caught and ignored and the
		// background is left unchanged.
		try {
			frameAnimation.stop();
			searchBlueIb.setBackgroundResource(R.drawable.bluetooth_btn_normal);
		} catch (Exception e) {
		}
	}

	// 停止搜索
	public void stopScan() {
		scanLeDevice(false);
		searchingFlag = false;
		stopAnimation();
		noteTv.setText(getResources().getString(
				R.string.jkjc_baby_bluetooth_list_look));
	}
}
