/*
 * Lists the candidate devices of one measurement type and starts a connection to the one the user
 * taps. Tapping an item opens either a BluetoothConnectProcessor or a BluetoothConnectDialog,
 * depending on needCustomisedUI. This dialog listens to both, forwards every JSON they report to
 * the caller, and closes itself when a result with code 0 arrives. setNeedCustomisedUI must
 * therefore be called before the user taps an item.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.bluetoothpic.model.BluetoothInformationHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BluetoothChooseSurveryingDialog extends Dialog implements AdapterView.OnItemClickListener,
		BluetoothConnectDialog.OnBluetoothConnectBack, BluetoothConnectProcessor.OnBluetoothConnectBack {
	private ListView listview;
	/**
	 * The constructor replaces this with the caller's list itself, and both the adapter and
	 * onItemClick index into that same list.
	 */
	private List<BluetoothInformationHttp> bluetoothInformationHttplist = new ArrayList<BluetoothInformationHttp>();
	private bluetoothInformationAdapter adapter;
	private TextView device_name;
	private OnBluetoothChooseBack mcallback;
	/**
	 * Set on every tap to the device model, or to the type name when the model is null or empty.
	 */
	private String connectedDeviceName = "";
	private String connectedDeviceAddress = "";
	private Context context;
	/**
	 * Device-type code, read by getBluetoothName: 1 to 10 or 99.
	 */
	private int type;

	/**
	 * False by default, so the plain BluetoothConnectDialog is used unless the caller opts in.
	 */
	private boolean needCustomisedUI = false;

	public BluetoothChooseSurveryingDialog(Context context, OnBluetoothChooseBack callback,
										   List<BluetoothInformationHttp> bluetoothInfomationHttp, int type) {
		super(context, R.style.jkjc_alertDialogTheme);
		this.context = context;
		mcallback = callback;
		this.bluetoothInformationHttplist = bluetoothInfomationHttp;
		this.type = type;
	}

	/**
	 * Must run after setContentView, because it looks up views in that layout; onCreate calls it
	 * in that order.
	 */
	private void findview() {
		listview = (ListView) this.findViewById(R.id.listview);
		device_name = (TextView) this.findViewById(R.id.device_name);
		adapter = new bluetoothInformationAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// For example, type 1 gives "血压", so the header reads "请选择你要连接血压设备".
		String deviceName = getBluetoothName(type);
		device_name.setText("请选择你要连接" + deviceName + "设备");

	}

	/**
	 * 设备类型对应的名称
	 * 
	 * @param type
	 * @return
	 */
	private String getBluetoothName(int type) {
		// Any code not listed returns the empty string, so the text simply has no type name.
		String typeName = "";
		switch (type) {
		case 1:
			typeName = "血压";
			break;
		case 2:
			typeName = "血糖";
			break;
		case 3:
			typeName = "血氧";
			break;
		case 4:
			typeName = "体重";
			break;
		case 5:
			typeName = "体脂";
			break;
		case 6:
			typeName = "腰围";
			break;
		case 7:
			typeName = "身高";
			break;
		case 8:
			typeName = "心电";
			break;
		case 9:
			typeName = "计步器";
			break;
		case 10:
			typeName = "体温计";
			break;
		case 99:
			typeName = "身份证";
			break;

		}

		return typeName;
	}

	public interface OnBluetoothChooseBack {
		public void onBluetoothChooseDataBack(String json);
	}

	/**
	 * 销毁请求连接框
	 */
	public void dismiss() {
		super.dismiss();
		if (null != bluetoothConnectDialog) {
			bluetoothConnectDialog.dismiss();
			bluetoothConnectDialog = null;
		}
	}

	private BluetoothConnectDialog bluetoothConnectDialog;
	private BluetoothConnectProcessor bluetoothConnectProcessor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkjc_bluetooth_register_list);
		findview();

	}

	@Override
	public void onBluetoothConnectDataBack(String json) {
		if (mcallback != null) {
			mcallback.onBluetoothChooseDataBack(json);

			// The code is read from the "code" key of the JSON built by the device classes.
			int code = JSONOpUtils.getIntData(JSONOpUtils.getJSONObject(json), "code");
			if (code == 0) {
				this.dismiss();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position comes straight from the ListView, so it always indexes
		// bluetoothInformationHttplist.
		BluetoothInformationHttp bhttp = bluetoothInformationHttplist.get(position);
		connectedDeviceName = bhttp.getModel();
		connectedDeviceAddress = bhttp.getDeviceaddress();
		if (null != connectedDeviceName && !connectedDeviceName.equals("")) {
		} else {
			connectedDeviceName = getBluetoothName(type);
		}

		bluetoothConnectDialog = new BluetoothConnectDialog(context, this, type, bhttp);

		// The flag is read at tap time, so changing it later affects only the next tap.
		if (isNeedCustomisedUI()) {
			bluetoothConnectProcessor = new BluetoothConnectProcessor(context, this, type, bhttp);
			bluetoothConnectProcessor.show();
		} else {
			bluetoothConnectDialog = new BluetoothConnectDialog(context, this, type, bhttp);
			bluetoothConnectDialog.show();
		}

	}

	public boolean isNeedCustomisedUI() {
		return needCustomisedUI;
	}

	public void setNeedCustomisedUI(boolean needCustomisedUI) {
		this.needCustomisedUI = needCustomisedUI;
	}

	/**
	 * Renders each BluetoothInformationHttp as one row from the shared list.
	 */
	class bluetoothInformationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bluetoothInformationHttplist.size();
		}

		@Override
		public Object getItem(int position) {
			return bluetoothInformationHttplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			View view = LayoutInflater.from(context).inflate(R.layout.jkjc_bluetooth_chooses_sur_item, null);
			ImageView deviceIcon = (ImageView) view.findViewById(R.id.deviceIcon);
			TextView device_name = (TextView) view.findViewById(R.id.device_name);
			TextView device_dvtype = (TextView) view.findViewById(R.id.device_dvtype);
			TextView device_bttype = (TextView) view.findViewById(R.id.device_bttype);

			BluetoothInformationHttp bluetoothInformationHttp = bluetoothInformationHttplist.get(position);
			// The name field is always blank; the Bluetooth code goes in device_bttype instead.
			device_name.setText("");
			device_bttype.setText(bluetoothInformationHttp.getBtcode());

			// The same type codes as getBluetoothName. An unlisted code leaves device_dvtype with
			// its inflated text, and a missing dvtype skips parsing.
			if (bluetoothInformationHttp.getDvtype() != null) {
				int dvtype = Integer.parseInt(bluetoothInformationHttp.getDvtype());
				String dtype = "";

				switch (dvtype) {
				case 1:
					dtype = "血压";
					device_dvtype.setText(dtype);
					break;
				case 2:
					dtype = "血糖";
					device_dvtype.setText(dtype);
					break;
				case 3:
					dtype = "血氧";
					device_dvtype.setText(dtype);
					break;
				case 4:
					dtype = "体重";
					device_dvtype.setText(dtype);
					break;
				case 5:
					dtype = "体脂";
					device_dvtype.setText(dtype);
					break;
				case 6:
					dtype = "腰围";
					device_dvtype.setText(dtype);
					break;
				case 7:
					dtype = "身高";
					device_dvtype.setText(dtype);
					break;
				case 8:
					dtype = "心电";
					device_dvtype.setText(dtype);
					break;
				case 9:
					dtype = "计步器";
					device_dvtype.setText(dtype);
					break;
				case 10:
					dtype = "体温计";
					device_dvtype.setText(dtype);
					break;
				case 99:
					dtype = "身份证";
					device_dvtype.setText(dtype);
					break;

				}
			}
			// nextInt(8) returns 0 to 7, so key is 1 to 8 and always hits a case. The icon is
			// picked again each time a row is built, so it can change as the list scrolls.
			int key = new Random().nextInt(8) + 1;
			switch (key) {
			case 1:
				deviceIcon.setImageResource(R.drawable.jkjc_icocomputer);
				break;
			case 2:
				deviceIcon.setImageResource(R.drawable.jkjc_icohealth);
				break;
			case 3:
				deviceIcon.setImageResource(R.drawable.jkjc_icolaptop);
				break;
			case 4:
				deviceIcon.setImageResource(R.drawable.jkjc_icoloudspeakerdisplay);
				break;
			case 5:
				deviceIcon.setImageResource(R.drawable.jkjc_icomisc);
				break;
			case 6:
				deviceIcon.setImageResource(R.drawable.jkjc_icoperipheral);
				break;
			case 7:
				deviceIcon.setImageResource(R.drawable.jkjc_icoportable);
				break;
			case 8:
				deviceIcon.setImageResource(R.drawable.jkjc_icosmart);
				break;

			}

			return view;
		}
	}
}
