/*
 * An activity that wires buttons to Bluetooth helper dialogs and loaders and shows their text
 * results in one text view. When a device list comes back, the devices' addresses are turned into
 * a JSON array and sent by a background task to a device-fetch call. The reply's content JSON or
 * error JSON is then written into the same view. Connect, loop and surveying callbacks replace the
 * view's text with their message, and surveying failures appear as a toast. A second background
 * task sends a device-register call and turns its reply into toasts.
 */
package com.selverio.bluetoothpic.abandon;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.bluetoothpic.DeviceData;
import com.selverio.bluetoothpic.equipment.BluetoothBindingDialog;
import com.selverio.bluetoothpic.equipment.BluetoothConnectDialog;
import com.selverio.bluetoothpic.equipment.BluetoothListReturns;
import com.selverio.bluetoothpic.http.DallavanNameValuePair;
import com.selverio.bluetoothpic.http.HttpApi;
import com.selverio.bluetoothpic.http.model.ErrorMessage;
import com.selverio.bluetoothpic.http.model.LoginUser;
import com.selverio.bluetoothpic.http.model.PageList;
import com.selverio.bluetoothpic.model.BluetoothRegisterHttp;
import com.selverio.bluetoothpic.operation.logic.BluetoothDictionaryLoad;
import com.selverio.bluetoothpic.operation.logic.BluetoothLoopDialog;
import com.selverio.bluetoothpic.operation.logic.BluetoothSurveying;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity implements BluetoothConnectDialog.OnBluetoothConnectBack,
		BluetoothListReturns.OnBlueToothListBack, BluetoothLoopDialog.OnBluetoothLoopBack,
		BluetoothSurveying.OnBluetoothSurveyingBack {
	

	private TextView text1;
	private Button btn1, btn2, btn3;
	String names = "", add = "";
	boolean flag = true;
	BluetoothSurveying su;
	BluetoothDictionaryLoad load;
	BluetoothBindingDialog bluetoothBindingDialog;
	private HashMap<String, Object> serviceMap;
	/**
	 * Entries in serviceMap take priority over platform services; when the map is null or lacks
	 * the name, the platform's getSystemService result is returned instead.
	 */
	public Object getSystemServiceActivity(String name) {
		if (null != serviceMap && serviceMap.containsKey(name)) {
			return serviceMap.get(name);
		} else {
			return super.getSystemService(name);
		}
	}

	@Override
	public void onBlueToothListBack(List<DeviceData> data) {
		List<String> addresses = new ArrayList<>();

		// Only each device's address is kept, in list order; for example, two devices give a
		// two-element JSON array of address strings, and an empty list gives an empty array.
		for (DeviceData d : data) {
			addresses.add(d.getAddress());
		}
 		// The whole JSON array travels as the task's single string argument and is read back as
 		// arg0[0].
 		new LoginTask().execute(new Gson().toJson(addresses));
	}

	@Override
	public void onBluetoothConnectDataBack(String msg) {

		text1.setText(msg);
	}

	@Override
	public void onBluetoothLoopDataBack(String msg, int code) {

		text1.setText(msg);
	}

	@Override
	public void onBluetoothSurveyingDataBack(String msg) {
		text1.setText(msg);

	}

	@Override
	public void onBluetoothSurveyingFailed(int code, String msg) {
		// The toast joins the message and code, e.g. msg "timeout" with code 5 shows
		// "timeout,code=5".
		Toast.makeText(this, msg + ",code=" + code, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkjc_goodluck);
		text1 = (TextView) findViewById(R.id.text1);
		btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				new BluetoothDictionaryLoad();//蓝牙配置下载
			}
		});
		btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// The activity is passed twice, as context and as the loop listener, so the
				// dialog's results arrive in onBluetoothLoopDataBack.
				new BluetoothLoopDialog(MainActivity.this, MainActivity.this)
						.show();
			}
		});
		btn3 = (Button) findViewById(R.id.btn3);
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
			}
		});

		su = new BluetoothSurveying(MainActivity.this);

		load = new BluetoothDictionaryLoad();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Registers a device with fixed btname and btaddr values and reports the outcome only through
	 * toasts, because the success paths return silently.
	 */
	class bluetoothBindingTask extends AsyncTask<Void, Object, PageList<LoginUser>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PageList<LoginUser> doInBackground(Void... arg0) {

			HttpApi api = HttpApi.getInstance();
			PageList<LoginUser> pagelist = new PageList<LoginUser>();
			LoginUser user = new LoginUser();
			pagelist.setData(user);

			// Runs on the background thread; a null result reaches onPostExecute and is shown as a
			// network-request error.
			PageList<LoginUser> result = api.returnJson(pagelist,
					"ecard.sem.device.register",
					new DallavanNameValuePair("btname", "ken"),
					new DallavanNameValuePair("btaddr", "kvn"));
			return result;
		}

		@Override
		protected void onPostExecute(PageList<LoginUser> result) {

			if (result != null && result.statue == 1) {

				if (result.contentJson != null) {


					List<BluetoothRegisterHttp> list = new Gson().fromJson(result.contentJson,
							new TypeToken<List<BluetoothRegisterHttp>>() {
							}.getType());

					if (list != null) {
						// A parsed list with one entry or several returns silently, while an empty
						// list falls past both checks and shows nothing.
						if (list.size() == 1) {
							return;
						} else if (list.size() > 1) {
							return;
						}
					} else {
						Toast.makeText(MainActivity.this, "未知设备", Toast.LENGTH_SHORT).show();
					}
				} else {

					// With no content JSON, the error JSON decides the message: code "0" is
					// silent, any code containing "403" shows the not-registered hint, and
					// anything else shows the server's own msg.
					ErrorMessage errorMessage = new Gson().fromJson(
							result.errorJson,
							new TypeToken<ErrorMessage>() {
							}.getType());

					if (errorMessage != null) {

						if (errorMessage.getCode().equals("0")) {
							return;
						} else if (errorMessage.getCode().contains("403")) {
							//未注册
							Toast.makeText(MainActivity.this, "该设备未在平台注册,请先前往平台注册后再次绑定", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MainActivity.this, errorMessage.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(MainActivity.this, "网络请求错误",
								Toast.LENGTH_SHORT).show();

					}
				}
			} else {
				Toast.makeText(MainActivity.this, "网络请求错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Sends the address JSON to the device-fetch call and writes the server reply straight into
	 * text1.
	 */
	class LoginTask extends AsyncTask<String, Object, PageList<LoginUser>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PageList<LoginUser> doInBackground(String... arg0) {

			HttpApi api = HttpApi.getInstance();
			PageList<LoginUser> pagelist = new PageList<LoginUser>();
			LoginUser user = new LoginUser();
			pagelist.setData(user);

			PageList<LoginUser> result = api.returnJson(pagelist,
					"ecard.sem.device.fetch", new DallavanNameValuePair("addrjson", arg0[0]));
			return result;
		}



		@Override
		protected void onPostExecute(PageList<LoginUser> result) {

			if (result != null) {
				// Content is shown only when statue is 1 and content exists; in every other case
				// errorJson is shown, even when it is null.
				if( result.statue==1 && result.contentJson != null)
				 text1.setText(result.contentJson);
				else
					text1.setText(result.errorJson);
			} else {
				Toast.makeText(MainActivity.this, "无数据",
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
