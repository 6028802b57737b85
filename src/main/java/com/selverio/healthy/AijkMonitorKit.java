/*
 * Runs one device measurement at a time for a chosen type and reports progress to an
 * OnMonitorListener. The public start caches the user in CacheManager, gives the type to the
 * MeasureReporter and hands off to the private start. For blood pressure that uses
 * BluetoothManager callbacks; for blood oxygen, temperature, weight and blood sugar it uses a
 * DeviceHandleForBle, whose JSON strings handleBleData decodes. Results go to the listener and,
 * except for weight, to the reporter. When built with an Activity, the kit releases its devices
 * once that activity is destroyed.
 */
package com.selverio.healthy;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.equipment.DeviceHandleForBle;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.healthy.bean.MeasureDataBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.core.OnMonitorListener;
import com.selverio.healthy.core.SimpleActivityLifecycleCallbacks;
import com.selverio.healthy.core.MeasureReporter;
import com.selverio.healthy.view.index.detect.DetectingActivity;

import java.util.List;

import org.json.JSONObject;

public class AijkMonitorKit {

	private Context mContext;

	/**
	 * Set by the first blood-pressure result and reset when a blood-pressure session starts, so
	 * repeated onMeasureResult calls are reported only once.
	 */
	private boolean isGetData = false;

	/**
	 * 血压
	 */
	public final static int MONITOR_TYPE_XUEYA = 0;

	/**
	 * 血氧
	 */
	public final static int MONITOR_TYPE_XUEYANG = 1;

	/**
	 * 体温
	 */
	public final static int MONITOR_TYPE_TIWEN = 2;

	/**
	 * 体重
	 */
	public final static int MONITOR_TYPE_TIZHONG = 4;

	/**
	 * 血糖
	 */
	public final static int MONITOR_TYPE_XUETANG = 5;

	/**
	 * 体脂
	 */
	public final static int MONITOR_TYPE_TIZHI = 7;

	/**
	 * 设备未找到
	 */
	public final static int CODE_NOT_FOUND = -1;

	/**
	 * 测量错误
	 */
	public final static int CODE_MEASURE_ERROR = -3;

	/**
	 * 断开连接
	 */
	public final static int CODE_DISCONNECTED = -4;

	/**
	 * 设备连接成功
	 */
	public final static int STATE_CODE_CONNECTED = 1;

	/**
	 * 设备端返回的消息
	 */
	public final static int STATE_CODE_MSG = -2;

	/**
	 * Created on demand by the public start for blood pressure and set back to null by stop and
	 * destory, so the next session initializes the SDK again.
	 */
	private BluetoothManager mBluetoothManager;

	private MeasureReporter mZeus;

	private SimpleActivityLifecycleCallbacks mSimpleActivityLifecycleCallbacks;

	public AijkMonitorKit(Context mContext) {
		this.mContext = mContext;
		// Item types are loaded now, before any result can arrive.
		this.mZeus = new MeasureReporter(mContext);

		mZeus.loadItemTypesIfEmpty();
		// Only an Activity context gets lifecycle tracking; with any other context the devices are
		// released only if the caller calls destory. The destroyed activity is matched to the host
		// by its toString text.
		if (mContext instanceof Activity) {
			final Activity hostActivity = (Activity) mContext;
			Application app = hostActivity.getApplication();
			mSimpleActivityLifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
				@Override
				public void onActivityDestroyed(Activity activity) {
					LogCat.d(activity + "销毁了");
					if (TextUtils.equals(activity.toString(), hostActivity.toString())) {
						destory(activity);
					}
				}
			};
			app.registerActivityLifecycleCallbacks(mSimpleActivityLifecycleCallbacks);
		}
	}

	/**
	 * BLE 设备处理
	 */
	DeviceHandleForBle handleForBle;

	private void handleBleData(final int measureType, final UpdateBean updateBean, String data,
			final OnMonitorListener listener) {
		// The BLE handler sends JSON with a code and a message. Code 0 carries a measurement, and
		// negative codes are device states that are mapped to the kit's own codes. For example,
		// device code -3 becomes onFail with CODE_DISCONNECTED (-4), and -7 becomes CODE_NOT_FOUND
		// (-1).
		JSONObject jo = JSONOpUtils.getJSONObject(data);
		int code = JSONOpUtils.getIntData(jo, "code");
		String message = JSONOpUtils.getString(jo, "message");
		LogCat.e(code + "-" + message);
		switch (code) {
			case 0:
				MeasureDataBean mDataBean;
				MonitorDataBean mMonitorDataBean;
				switch (measureType) {
					// Blood pressure and body fat do not come through this BLE path, so they
					// return without any callback.
					case MONITOR_TYPE_XUEYA:

						return;
					case MONITOR_TYPE_XUEYANG:
						Spo2 spo2 = new Gson().<BluetoothData<Spo2>> fromJson(data,
								new TypeToken<BluetoothData<Spo2>>() {
								}.getType()).getData();
						mMonitorDataBean = new MonitorDataBean();
						// When the payload has no data, the bean keeps its default value, and that
						// value is still reported.
						if (spo2 != null) {
							mMonitorDataBean.value = spo2.getSpo2();
						}
						mDataBean = new MeasureDataBean();
						mDataBean.oxygenSaturation = mMonitorDataBean.value;

						break;
					case MONITOR_TYPE_TIWEN:

						AnimalHeat at = new Gson().<BluetoothData<AnimalHeat>> fromJson(data,
								new TypeToken<BluetoothData<AnimalHeat>>() {
								}.getType()).getData();
						mMonitorDataBean = new MonitorDataBean();
						if (at != null) {
							mMonitorDataBean.value = at.getThermometer();
						}
						mDataBean = new MeasureDataBean();
						mDataBean.temperature = mMonitorDataBean.value;
						break;
					case MONITOR_TYPE_TIZHONG:
						// Unlike the other types, weight is not reported through mZeus.
						MeiLenWeight weight = new Gson().<BluetoothData<MeiLenWeight>> fromJson(data,
								new TypeToken<BluetoothData<MeiLenWeight>>() {
								}.getType()).getData();

						mDataBean = new MeasureDataBean();
						if (weight != null) {
							mDataBean.weight = weight.getWeight();
						}
						listener.onSuccess(measureType, mDataBean);
						return;
					case MONITOR_TYPE_XUETANG:
						BG bg = new Gson().<BluetoothData<BG>> fromJson(data, new TypeToken<BluetoothData<BG>>() {
						}.getType()).getData();

						mMonitorDataBean = new MonitorDataBean();
						if (bg != null) {
							mMonitorDataBean.value = bg.getBg();
						}
						mDataBean = new MeasureDataBean();
						mDataBean.fastingBlood = mMonitorDataBean.value;
						break;
					case MONITOR_TYPE_TIZHI:

						return;
					default:
						return;
				}
				// Only blood oxygen, temperature and blood sugar reach this point; the listener
				// hears of success before the result goes to the reporter.
				listener.onSuccess(measureType, mDataBean);
				// 上报测量结果
				mZeus.sendMeasure(mMonitorDataBean, updateBean);
				return;
			case -4:
			// Device codes -4 and -1 both mean the device is connected.
			case -1:// 连接上设备 无返回
				listener.onStateChange(measureType, STATE_CODE_CONNECTED, "");
				break;
			case -6:
			case -3:// 断开连接
				listener.onFail(measureType, CODE_DISCONNECTED);
				break;
			case -10: // 设备返回消息
				// A device message is passed on only when it has text.
				if (!TextUtils.isEmpty(message))
					listener.onStateChange(measureType, STATE_CODE_MSG, message);
				break;
			case -9:// 未找到设备
			case -7:// 未找到设备
			case -5:
				listener.onFail(measureType, CODE_NOT_FOUND);
				break;
			case -8:
				listener.onFail(measureType, CODE_MEASURE_ERROR);
			default:
				break;
		}

		// Only non-success codes reach these logs, because the success path has already returned.
		LogCat.e("code", code + "--code");
		LogCat.e("message", message + "--message");
	}

	private void start(final int measureType, final UpdateBean updateBean, final OnMonitorListener listener) {
		// onStart is sent before any device work, even for body fat, which then does nothing.
		listener.onStart(measureType);
		switch (measureType) {
			case MONITOR_TYPE_XUEYA:
				isGetData = false;
				// Blood pressure uses the BluetoothManager SDK directly; its callbacks map
				// straight to listener calls, with no JSON.
				mBluetoothManager.startBTAffair(new BluetoothManager.OnBTMeasureListener() {

					@Override
					public void onRunning(String arg0) {
						LogCat.e("onRunning-" + arg0);
					}

					@Override
					public void onPower(String arg0) {
						LogCat.e("onPower-" + arg0);
						// The power string is parsed as an integer: for example, 3500 triggers the
						// low-battery message and 3700 does not.
						if (Integer.parseInt(arg0) <= 3600) {
							listener.onStateChange(measureType, STATE_CODE_MSG, "血压计电量不足，请充电~");
						}
					}

					@Override
					public void onMeasureResult(MeasurementResult result) {
						if (isGetData) {
							return;
						}
						isGetData = true;
						MeasureDataBean dataBean = new MeasureDataBean();
						dataBean.systolic = result.getCheckShrink() + "";// 高压
						dataBean.diastolic = result.getCheckDiastole() + "";// 低压
						dataBean.heartRate = result.getCheckHeartRate() + "";
						listener.onSuccess(measureType, dataBean);
						MonitorDataBean mBloodDataBean = new MonitorDataBean();
						mBloodDataBean.systolic = result.getCheckShrink() + "";// 高压
						mBloodDataBean.diastolic = result.getCheckDiastole() + "";// 低压
						mBloodDataBean.pulse = result.getCheckHeartRate() + "";
						mZeus.sendMeasure(mBloodDataBean, updateBean);
					}

					@Override
					public void onMeasureError() {
						listener.onFail(measureType, CODE_MEASURE_ERROR);
					}

					@Override
					public void onFoundFinish(List<BluetoothDevice> arg0) {
						// A search that finds no device ends as CODE_NOT_FOUND; a non-empty list
						// is only logged.
						if (arg0.size() == 0) {
							listener.onFail(measureType, CODE_NOT_FOUND);
						}
						LogCat.e("onFoundFinish\n");
					}

					@Override
					public void onDisconnected(BluetoothDevice arg0) {
						LogCat.e("disconnect\n");
						listener.onFail(measureType, CODE_DISCONNECTED);
					}

					@Override
					public void onConnected(boolean status, BluetoothDevice device) {
						if (status) {
							LogCat.e("connected\n");
							listener.onStateChange(measureType, STATE_CODE_CONNECTED, "");
						}
					}
				});
				break;
			case MONITOR_TYPE_XUEYANG:
			case MONITOR_TYPE_TIWEN:
			case MONITOR_TYPE_TIZHONG:
			case MONITOR_TYPE_XUETANG:

				// Any previous BLE handler is destroyed first, so only one BLE session is active.
				if (handleForBle != null) {
					handleForBle.destory();
					handleForBle = null;
				}
				// DetectingActivity.toDeviceType turns the measure type into the handler's device
				// type, and handleStart begins the connection.
				handleForBle = new DeviceHandleForBle(mContext, new DeviceHandleForBle.OnBleBPDataBackListener() {
					@Override
					public void onBleBPDataBack(String data) {
						handleBleData(measureType, updateBean, data, listener);
					}
				}, DetectingActivity.toDeviceType(measureType));
				handleForBle.handleStart();
				break;

			case MONITOR_TYPE_TIZHI:

				break;

			default:
				break;
		}
	}

	/**
	 * Full teardown; the parameter is not used. The callbacks are unregistered through the kit's
	 * own context, which is always an Activity whenever those callbacks exist.
	 */
	public void destory(Context mContext) {
		if (mBluetoothManager != null) {
			mBluetoothManager.stopBTAffair();
			mBluetoothManager = null;
		}

		if (handleForBle != null) {
			handleForBle.destory();
		}

		if (mSimpleActivityLifecycleCallbacks != null) {
			((Activity) this.mContext).getApplication()
					.unregisterActivityLifecycleCallbacks(mSimpleActivityLifecycleCallbacks);
		}

	}

	public void start(UpdateBean updateBean, int type, OnMonitorListener listener) {
		// The constructor sets mContext, so this check fails only when the kit was built with a
		// null context.
		if (mContext == null) {
			LogCat.e("请调用initKit方法");
			return;
		}

		// As in AijkApi2, an empty or missing dataId is cached as an empty string.
		if (updateBean != null && !StringUtil.isEmpty(updateBean.dataId)) {
			CacheManager.getInstance().setDataId(updateBean.dataId);
		} else {
			CacheManager.getInstance().setDataId("");
		}
		CacheManager.getInstance().setUpdateBean(updateBean);
		// The reporter gets the type before the session starts.
		mZeus.setMeasureType(type);
		switch (type) {
			case MONITOR_TYPE_XUEYA:
				if (mBluetoothManager == null) {
					mBluetoothManager = BluetoothManager.getInstance(mContext);
					mBluetoothManager.initSDK();
				}
				start(type, updateBean, listener);
				break;
			case MONITOR_TYPE_XUEYANG:
			case MONITOR_TYPE_TIWEN:
			case MONITOR_TYPE_TIZHONG:
			case MONITOR_TYPE_XUETANG:
				start(type, updateBean, listener);
				break;
			// Body fat and unknown types return without calling the listener at all.
			case MONITOR_TYPE_TIZHI:
			default:
				break;
		}
	}

	/**
	 * Lighter than destory: blood pressure stops measuring and drops the manager, while the BLE
	 * handler only disconnects and is kept until the next BLE start or destory replaces or
	 * destroys it.
	 */
	public void stop() {
		if (mBluetoothManager != null) {
			mBluetoothManager.stopMeasure();
			mBluetoothManager = null;
		}

		if (handleForBle != null) {
			handleForBle.disconnect();
		}
	}

}
