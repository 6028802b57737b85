/*
 * Collects one device's measurement record, made of identifying fields and a list of Items, and
 * turns that list into a JSON array for upload. setItem appends items one at a time and creates
 * the list on first use, while setItems replaces it. getJSONArrayItems then walks the list in
 * order.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.healthy.AijkApiException2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Devices implements Serializable {
	
	public String deviceTitle;//设备标题
	public String deviceSn;//设备编号（手机)/LOCAL-CLOUD
	public String deviceModel;//设备型号(手机)/Test/华为
	public String measureDate;//测量时间
	public String inputer;//录入人
	public String summary;//说明
	private List<Items> itemsList;//测量内容列表
	public String items;//测量内容(json)，上传
	
	/**
	 * Builds one JSONObject per item, in list order. itemSn, itemTitle and measureValue are
	 * required: the first one that fails StringUtils.isEmpty aborts the whole call with
	 * AijkApiException2 coded "500", so no partial array is returned. Expects the list to have
	 * been set first.
	 */
	public JSONArray getJSONArrayItems() throws AijkApiException2{
		JSONArray arrays = new JSONArray();
		for (Items item : itemsList) {
			JSONObject itemJSONObject = new JSONObject();
			if(StringUtils.isEmpty(item.itemSn)) throw new AijkApiException2("500", "itemSn 不能为空");
			JSONOpUtils.addObjToJSONObject(itemJSONObject, "itemSn", item.itemSn);
			if(StringUtils.isEmpty(item.itemTitle)) throw new AijkApiException2("500", "itemTitle 不能为空");
			JSONOpUtils.addObjToJSONObject(itemJSONObject, "itemTitle", item.itemTitle);
			if(StringUtils.isEmpty(item.measureValue)) throw new AijkApiException2("500", "measureValue 不能为空");
			JSONOpUtils.addObjToJSONObject(itemJSONObject, "measureValue", item.measureValue);
			// Optional keys are added only when non-empty, so an absent key means no value rather
			// than an empty string.
			if(!StringUtils.isEmpty(item.measureUnits)) JSONOpUtils.addObjToJSONObject(itemJSONObject, "measureUnits", item.measureUnits);
			if(!StringUtils.isEmpty(item.measureResult)) JSONOpUtils.addObjToJSONObject(itemJSONObject, "measureResult", item.measureResult);
			if(!StringUtils.isEmpty(item.measureTip)) JSONOpUtils.addObjToJSONObject(itemJSONObject, "measureTip", item.measureTip);
			if(!StringUtils.isEmpty(item.upper)) JSONOpUtils.addObjToJSONObject(itemJSONObject, "upper", item.upper);
			if(!StringUtils.isEmpty(item.lower)) JSONOpUtils.addObjToJSONObject(itemJSONObject, "lower", item.lower);
			arrays.put(itemJSONObject);
		}
		return arrays;
	}
	
	public List<Items> getItems() {
		return itemsList;
	}

	public void setItem(Items item) {
		// Lazy creation lets callers append without setting a list first. A list passed earlier to
		// setItems is appended to in place.
		if(itemsList == null) itemsList = new ArrayList<Items>();
		itemsList.add(item);
	}

	public void setItems(List<Items> itemsList) {
		this.itemsList = itemsList;
	}
	
}
