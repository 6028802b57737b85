/*
 * Parses an SpO2 JSON message into a category 1 MonitorDataBean. Gson maps it onto
 * BluetoothData<Spo2>, and the saturation value is copied to the bean. One Devices record with a
 * single percent Item is attached when CacheManager knows the item type. attach must have set the
 * context first.
 */
package com.selverio.healthy.view.index.detect.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.index.detect.parser.base.BaseParser;

import java.lang.reflect.Type;

public class Spo2Parser extends BaseParser {
    @Override
    public MonitorDataBean parse(String jsonStr) {
        LogCat.i("DetectRBodyFat=" + jsonStr);
        Gson gson = new Gson();
        Type type = new TypeToken<BluetoothData<Spo2>>() {
        }.getType();
        BluetoothData<Spo2> spo2BluetoothData = gson.fromJson(jsonStr, type);
        Spo2 spo2 = spo2BluetoothData.getData();

        MonitorDataBean monitorDataBean = new MonitorDataBean();
        // A null payload leaves value at its default, which then also flows into measureValue and
        // the status tip below.
        if (spo2 != null) {
            monitorDataBean.value = spo2.getSpo2();
        }
        monitorDataBean.category = 1;

        Devices devices = new Devices();
        devices.deviceSn = "100";
        devices.deviceTitle = "";
        devices.deviceModel = "";

        Items items = new Items();
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(getContext(), "");
        if (itemType != null) {
            items.itemSn = itemType.sn;
            // The item title is set empty here instead of taking itemType.title.
            items.itemTitle = "";
            items.measureValue = monitorDataBean.value;
            // Only a lower bound is set for saturation; upper keeps whatever Items defaults to.
            items.lower = StandardValueUtils.getStandardOxygenLower(getContext());
            items.measureTip = StandardValueUtils.getOxygenStatus(getContext(), items.measureValue);
            items.measureUnits = "%";
            devices.setItem(items);
        }
        monitorDataBean.deivce = devices;


        return monitorDataBean;
    }
}
