/*
 * Describes one person's report: identity fields, report text and a list of Devices, each carrying
 * its own measured items. toJson nests everything under a "data" key with devices as a JSON array.
 * toMap checks the required identity fields and embeds devices as a JSON string. Both paths
 * iterate devicesList, so the list must be set through setDevices or setDevice before either is
 * called. Equality and hashing use only cardType, cardNo and dataId.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.AijkApiException2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [报表对象] <BR>
 *
 */
public class UpdateBean implements Serializable, Cloneable {

	public String name;// 姓名
	/**
	 * Kept apart from the public devices string, which only holds the last JSON text produced by
	 * devicesToString.
	 */
	private List<Devices> devicesList;
	/**
	 * 测量日期
	 */
	public String measureDate;
	public String cardType;// 证件类型
	public String cardNo;// 证件号码
	public String dataId; // 数据Id
	public String inputer;
	public String summary;
	public String suggest;
	public String sex;// 性别
	public String mobile;// 手机号
	public String birthday;// 生日
	public String age;// 年龄
	public String merchantSn;
	public String devices;

	/**
	 * Empties the list in place. Because clone shares this list, clearing it also empties the list
	 * seen by any clone.
	 */
	public void clearDevice() {
		if (devicesList != null) {
			devicesList.clear();
		}
	}

	/**
	 * Copies only identity fields plus inputer and dataId; measureDate, summary, suggest,
	 * merchantSn and the device list stay unset. Since cardType, cardNo and dataId are all copied,
	 * the new report equals the source.
	 */
	public static UpdateBean instanceHeart(UpdateBean updateBean) {
		UpdateBean newUpdateBean = new UpdateBean();
		newUpdateBean.cardNo = updateBean.cardNo;// 证件号码
		newUpdateBean.cardType = updateBean.cardType;
		newUpdateBean.name = updateBean.name;// 姓名
		newUpdateBean.mobile = updateBean.mobile;// 手机号
		newUpdateBean.birthday = updateBean.birthday;// 生日
		newUpdateBean.age = updateBean.age;// 年龄
		newUpdateBean.sex = updateBean.sex;// 性别
		newUpdateBean.inputer = updateBean.inputer;
		newUpdateBean.dataId = updateBean.dataId;
		return newUpdateBean;
	}

	/**
	 * Object.clone is shallow, so the copy shares devicesList and every other referenced object
	 * with the original.
	 */
	@Override
	public Object clone() {
		UpdateBean temp = null;
		try {
			temp = (UpdateBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * A null devicesList makes the loop throw NullPointerException. The first device without a
	 * deviceSn aborts the whole array with a "500" AijkApiException2.
	 */
	public JSONArray devicesToJsonArray() throws AijkApiException2 {
		JSONArray jsonArray = new JSONArray();
		for (Devices devices : devicesList) {
			JSONObject jsonObject2 = new JSONObject();
			if (StringUtils.isEmpty(devices.deviceSn)) {
				throw new AijkApiException2("500", "deviceSn 不能为空");
			}// 设备编码
			JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceSn", devices.deviceSn);
			if (!StringUtils.isEmpty(devices.deviceTitle)) {
				JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceTitle", devices.deviceTitle);
			}
			if (!StringUtils.isEmpty(devices.deviceModel)) {
				JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceModel", devices.deviceModel);
			}
			if (!StringUtils.isEmpty(devices.measureDate)) {
				JSONOpUtils.addObjToJSONObject(jsonObject2, "measureDate", devices.measureDate);
			}
			if (!StringUtils.isEmpty(devices.summary)) {
				JSONOpUtils.addObjToJSONObject(jsonObject2, "summary", devices.summary);
			}

			JSONOpUtils.addObjToJSONObject(jsonObject2, "inputer", devices.inputer);
			JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceModel", devices.deviceModel);
			JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceTitle", devices.deviceTitle);
			// Each device's measured items come from Devices.getJSONArrayItems and are nested
			// under "items".
			JSONOpUtils.addObjToJSONObject(jsonObject2, "items", devices.getJSONArrayItems());
			jsonArray.put(jsonObject2);
		}
		return jsonArray;
	}

	/**
	 * Stricter than devicesToJsonArray: it also requires measureDate and does not write inputer.
	 */
	public String devicesToString() throws AijkApiException2 {
		String temp = null;
		JSONArray jsonArray = new JSONArray();
		for (Devices devices : devicesList) {
			JSONObject jsonObject2 = new JSONObject();

			if (StringUtils.isEmpty(devices.deviceSn)) {
				throw new AijkApiException2("500", "deviceSn 不能为空");
			}// 设备编码
			JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceSn", devices.deviceSn);

			if (!StringUtils.isEmpty(devices.deviceTitle)) {
				JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceTitle", devices.deviceTitle);
			}
			if (!StringUtils.isEmpty(devices.deviceModel)) {
				JSONOpUtils.addObjToJSONObject(jsonObject2, "deviceModel", devices.deviceModel);
			}
			if (StringUtils.isEmpty(devices.measureDate)) {
				throw new AijkApiException2("500", "measureDate 不能为空");
			}
			JSONOpUtils.addObjToJSONObject(jsonObject2, "measureDate", devices.measureDate);
			if (!StringUtils.isEmpty(devices.summary)) {
				JSONOpUtils.addObjToJSONObject(jsonObject2, "summary", devices.summary);
			}
			JSONOpUtils.addObjToJSONObject(jsonObject2, "items", devices.getJSONArrayItems());
			jsonArray.put(jsonObject2);
		}
		// Side effect: the produced JSON text is also stored in the public devices field.
		this.devices = temp = jsonArray.toString();
		return temp;
	}

	/**
	 * @return the devices
	 */
	public List<Devices> getDevices() {
		// Returns the live list, so changes made by the caller change this report.
		return devicesList;
	}


	/**
	 * @param devices
	 *            the devices to set
	 */
	public void setDevices(List<Devices> devices) {
		// Stores the caller's list reference without copying it; null is accepted and later makes
		// serialization fail.
		this.devicesList = devices;
	}

	/**
	 * @param object
	 *            the device to add
	 */
	public void setDevice(Devices object) {
		// Creates the list on first use; duplicates are appended without any check.
		if (devicesList == null) {
			devicesList = new ArrayList<Devices>();
		}
		devicesList.add(object);
	}


	/**
	 * Produces {"data": {...}}. Because devicesToJsonArray runs inside, any device error is thrown
	 * before a result is returned.
	 */
	public JSONObject toJson() throws AijkApiException2 {
		JSONObject jsonObject = new JSONObject();
		JSONOpUtils.addObjToJSONObject(jsonObject, "cardNo", cardNo);// 证件号码
		JSONOpUtils.addObjToJSONObject(jsonObject, "cardType", cardType);
		JSONOpUtils.addObjToJSONObject(jsonObject, "name", name);// 姓名
		JSONOpUtils.addObjToJSONObject(jsonObject, "mobile", mobile);// 手机号
		JSONOpUtils.addObjToJSONObject(jsonObject, "birthday", birthday);// 生日
		JSONOpUtils.addObjToJSONObject(jsonObject, "age", age);// 年龄
		JSONOpUtils.addObjToJSONObject(jsonObject, "sex", sex);// 性别
		JSONOpUtils.addObjToJSONObject(jsonObject, "merchantSn", merchantSn);

		JSONOpUtils.addObjToJSONObject(jsonObject, "measureDate", measureDate);
		JSONOpUtils.addObjToJSONObject(jsonObject, "summary", summary);
		JSONOpUtils.addObjToJSONObject(jsonObject, "suggest", suggest);
		JSONOpUtils.addObjToJSONObject(jsonObject, "dataId", dataId);
		JSONOpUtils.addObjToJSONObject(jsonObject, "devices", devicesToJsonArray());
		JSONObject parent = new JSONObject();
		JSONOpUtils.addObjToJSONObject(parent, "data", jsonObject);
		return parent;
	}

	public Map<String, String> toMap() throws AijkApiException2 {
		Map<String, String> hashMap = new HashMap<String, String>();
		// Required fields are checked in order: cardType, cardNo, name, age, sex. The first empty
		// one raises a "500" error, while mobile, birthday and the report text may go into the map
		// as null.
		if (StringUtil.isEmpty(cardType)) {
			throw new AijkApiException2("500", "cardType 不能为空");
		}
		if (StringUtil.isEmpty(cardNo)) {
			throw new AijkApiException2("500", "cardNo 不能为空");
		} else if (StringUtil.isEmpty(name)) {
			throw new AijkApiException2("500", "name 不能为空");
		} else if (StringUtil.isEmpty(age)) {
			throw new AijkApiException2("500", "age 不能为空");
		} else if (StringUtil.isEmpty(sex)) {
			throw new AijkApiException2("500", "sex 不能为空");
		}
		hashMap.put("cardNo", cardNo);// 证件号码
		hashMap.put("cardType", cardType);// 证件类型
		hashMap.put("name", name);// 姓名
		hashMap.put("mobile", mobile);// 手机号
		hashMap.put("birthday", birthday);// 生日
		hashMap.put("age", age);// 年龄
		hashMap.put("sex", sex);// 性别
		hashMap.put("merchantSn", merchantSn);

		hashMap.put("measureDate", measureDate);
		hashMap.put("suggest", suggest);
		hashMap.put("summary", summary);
		// Runs devicesToString, so building the map also overwrites the devices field and can fail
		// on a missing measureDate.
		hashMap.put("devices", devicesToString());
		return hashMap;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UpdateBean that = (UpdateBean) o;

		// Two reports match when all three key fields match, with null equal to null. Name, dates
		// and devices do not count.
		if (cardType != null ? !cardType.equals(that.cardType) : that.cardType != null)
			return false;
		if (cardNo != null ? !cardNo.equals(that.cardNo) : that.cardNo != null)
			return false;
		return dataId != null ? dataId.equals(that.dataId) : that.dataId == null;

	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals with the usual 31 multiplier, so equal
		// reports hash alike.
		int result = cardType != null ? cardType.hashCode() : 0;
		result = 31 * result + (cardNo != null ? cardNo.hashCode() : 0);
		result = 31 * result + (dataId != null ? dataId.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Returns only the name, which may be null.
		return name;
	}

}
