/*
 * Turns a body-fat scale JSON message into a MonitorDataBean of category 7. Gson reads it as
 * BluetoothData<HC>, and the fat, BMI, metabolism and body-type values from the HC payload are
 * copied onto the bean along with the current time. A Devices record then collects up to three
 * measurement Items. Each Item is added only when CacheManager finds an ItemTypeBean for it. The
 * lookup uses the Context that BaseParser.attach stored, so attach must run before parse.
 */
package com.selverio.healthy.view.index.detect.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.HC;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.index.detect.parser.base.BaseParser;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 体脂尺
 *
 */

public class BodyFatParser extends BaseParser {

    @Override
    public MonitorDataBean parse(String jsonStr) {

        LogCat.i("DetectRBodyFat=" + jsonStr);
        Gson gson = new Gson();
        Type type = new TypeToken<BluetoothData<HC>>() {
        }.getType();
        BluetoothData<HC> hcBluetoothData = gson.fromJson(jsonStr, type);

        // hc is used without a null check, so input whose data part is absent or null ends in a
        // NullPointerException at the first getter.
        HC hc = hcBluetoothData.getData();

        MonitorDataBean item = new MonitorDataBean();
        item.date = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        item.fat = hc.getFatcontnet();
        item.BMI = hc.getBMI();
        item.BMR = hc.getMetabolism();
        item.bodytype = hc.getBodytype();
        item.category = 7;

        Devices devices = new Devices();
        devices.deviceSn = "100";
        devices.deviceTitle = "";
        devices.deviceModel = "";

        Items items = new Items();
        // When this lookup returns null the fat item is left off the device, but item.fat above is
        // still filled.
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(getContext(), "");
        if (itemType != null) {
            items.itemSn = itemType.sn;
            items.itemTitle = itemType.title;
            items.measureValue = hc.getFatcontnet();
            items.measureUnits = "%";
            devices.setItem(items);
        }

        Items bmiItems = new Items();
        ItemTypeBean bmiItemType = CacheManager.getInstance().getItemTypeBeanByName(getContext(), "");
        if (bmiItemType != null) {
            bmiItems.itemSn = bmiItemType.sn;
            bmiItems.itemTitle = bmiItemType.title;
            bmiItems.measureValue = hc.getBMI();

            // Only the BMI item carries reference bounds and a status tip, both computed by
            // StandardValueUtils from the context and the measured BMI.
            bmiItems.upper = StandardValueUtils.getStandardBMIUpper(getContext());
            bmiItems.lower = StandardValueUtils.getStandardBMILower(getContext());
            bmiItems.measureTip = StandardValueUtils.getBMIStatus(getContext(), hc.getBMI());
            devices.setItem(bmiItems);
        }

        Items bmrItems = new Items();
        ItemTypeBean bmrItemType = CacheManager.getInstance().getItemTypeBeanByName(getContext(), "");
        if (bmrItemType != null) {
            bmrItems.itemSn = bmrItemType.sn;
            bmrItems.itemTitle = bmrItemType.title;
            // The metabolism item gets no unit, bounds or tip, only its title and value.
            bmrItems.measureValue = hc.getMetabolism();
            devices.setItem(bmrItems);
        }

        item.deivce = devices;

        return item;
    }

}
