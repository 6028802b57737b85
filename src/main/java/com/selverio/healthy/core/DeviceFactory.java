/*
 * Builds a Devices record for one measurement by filling its device fields, recorder and
 * timestamp, then attaching one Items per measured quantity. Each item's serial number comes from
 * the item-type entry that CacheManager returns for the item's title. An item is attached only
 * when that lookup is non-null, so the item-type cache must be filled first for any item to
 * appear. Reference bounds and status tips come from StandardValueUtils using the Context.
 * createDevices also writes back into the MonitorDataBean, and createPulseDevices builds the
 * separate heart-rate record sent alongside a blood pressure reading.
 */
package com.selverio.healthy.core;

import android.content.Context;

import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.StandardValueUtils;

public class DeviceFactory {
    /**
     * The branch is chosen by measureType, and only 0, 1, 2, 5 and 10 have one; any other value
     * returns a new Devices with no fields set and no items. nowTime is formatted once, so every
     * field stamped in a branch carries the same time. bean supplies only inputer, while data is
     * both read from and updated.
     */
    public static Devices createDevices(Context context, int measureType, MonitorDataBean data, UpdateBean bean) {

        String nowTime = DateFormatUtils.formatDate(System.currentTimeMillis());
        Devices device = new Devices();

        switch (measureType) {
            case 0:
                // Marks the data as category 0, the same value sendMeasure sets for this type.
                data.category = 0;
                device.deviceSn = "100";
                device.deviceTitle = "脉搏波血压计";
                device.deviceModel = "BP-88B";

                device.inputer = bean.inputer;
                device.measureDate = nowTime;

                Items item = new Items();
                // Both lookups in this branch pass a null Context, while the other branches pass
                // the given one.
                ItemTypeBean itemTypeBean = CacheManager.getInstance().getItemTypeBeanByName(null, "收缩压");
                if (itemTypeBean != null) {
                    item.itemSn = itemTypeBean.sn;
                    item.itemTitle = "收缩压";
                    item.measureValue = data.systolic;
                    item.upper = StandardValueUtils.getStandardSystolicUpper(context);
                    item.lower = StandardValueUtils.getStandardSystolicLower(context);
                    item.measureTip = StandardValueUtils.getSystolicStatus(context, item.measureValue);
                    item.measureUnits = "mmHg";
                    // Items are added one at a time through setItem, so the systolic item comes
                    // before the diastolic one when both types are cached.
                    device.setItem(item);
                }

                item = new Items();
                itemTypeBean = CacheManager.getInstance().getItemTypeBeanByName(null, "舒张压");
                // Without a cached diastolic type the device is returned holding at most the
                // systolic item.
                if (itemTypeBean == null) {
                    return device;
                }
                item.itemSn = itemTypeBean.sn;
                item.itemTitle = "舒张压";
                item.measureValue = data.diastolic;
                item.upper = StandardValueUtils.getStandardDiastolicUpper(context);
                item.lower = StandardValueUtils.getStandardDiastolicLower(context);
                item.measureTip = StandardValueUtils.getDiastolicStatus(context, item.measureValue);
                item.measureUnits = "mmHg";
                device.setItem(item);

                break;
            case 1:
                // This branch leaves title and model empty, and its item gets a lower bound but no
                // upper bound.
                device.deviceSn = "100";
                device.deviceTitle = "";
                device.deviceModel = "";

                Items item2 = new Items();
                ItemTypeBean itemTypeBean2 = CacheManager.getInstance().getItemTypeBeanByName(context, "血氧饱和度");
                if (itemTypeBean2 != null) {
                    item2.itemSn = itemTypeBean2.sn;
                    item2.itemTitle = "血氧饱和度";
                    item2.measureValue = data.value;
                    item2.lower = StandardValueUtils.getStandardOxygenLower(context);
                    item2.measureTip = StandardValueUtils.getOxygenStatus(context,item2.measureValue);
                    item2.measureUnits = "%";
                    device.setItem(item2);
                }
                // data.deivce refers to the same object as device, so inputer and measureDate set
                // through it also land on the returned device; they can only be set after this
                // assignment.
                data.deivce = device;
                data.deivce.inputer = bean.inputer;
                data.deivce.measureDate = nowTime;

                break;
            case 5:
                device.deviceSn = "100";
                device.deviceTitle = "微测一诺血糖仪";
                device.deviceModel = "VGS01";

                device.inputer = bean.inputer;
                device.measureDate = nowTime;

                Items item5 = new Items();
                // The sugar item's title is not fixed: it is read from StandardValueUtils, and
                // that same text is the name looked up in the cache.
                String title = StandardValueUtils.getSugarType(context);
                ItemTypeBean itemTypeBean5 = CacheManager.getInstance().getItemTypeBeanByName(context, title);
                if (itemTypeBean5 != null) {
                    item5.itemSn = itemTypeBean5.sn;
                    item5.itemTitle = title;
                    item5.measureValue = data.value;
                    item5.measureUnits = "mmol/L";
                    device.setItem(item5);

                    // isBeforeEat returns a Boolean that may be null, and both null and false take
                    // the after-meal branch; for example, a title for which it returns null gets
                    // postprandial bounds and sets data.postprandialXT, leaving fastingXT
                    // untouched.
                    Boolean isBeforeEat = StandardValueUtils.isBeforeEat(title);
                    if (isBeforeEat != null && isBeforeEat) {
                        // 饭前的上下限
                        item5.upper = StandardValueUtils.getStandardFastingBloodUpper(context);
                        item5.lower = StandardValueUtils.getStandardFastingBloodLower(context);
                        item5.measureTip = StandardValueUtils.getFastingBloodStatus(context,item5.measureValue);
                        data.fastingXT = data.value;

                    } else {
                        // 饭后的上下限
                        item5.upper = StandardValueUtils.getStandardPostprandialBloodUpper(context);
                        item5.lower = StandardValueUtils.getStandardPostprandialBloodLower(context);
                        item5.measureTip = StandardValueUtils.getPostprandialBloodStatus(context,item5.measureValue);
                        data.postprandialXT = data.value;

                    }

                    // data.title is only written when the sugar item type was found.
                    data.title = title;
                }
                break;

            case 2:
                device.deviceSn = "100";
                device.deviceTitle = "棒米体温计";
                device.deviceModel = "BT-A41";


                device.inputer = bean.inputer;
                device.measureDate = nowTime;

                Items item4 = new Items();
                ItemTypeBean itemTypeBean4 = CacheManager.getInstance().getItemTypeBeanByName(context, "体温");
                // Without a cached temperature type the device is returned with its header fields
                // but no items.
                if (itemTypeBean4 == null) {
                    return device;
                }
                item4.itemSn = itemTypeBean4.sn;
                item4.itemTitle = "体温";
                item4.measureValue = data.value;
                item4.upper = StandardValueUtils.getStandardTemperatureUpper(context);
                item4.lower = StandardValueUtils.getStandardTemperatureLower(context);
                item4.measureTip = StandardValueUtils.getTemperatureStatus(context,item4.measureValue);
                item4.measureUnits = "℃";
                device.setItem(item4);

                break;

            // Up to five items are built from the fetal fields of data, each independent, so a
            // missing type skips only that item. Only the heart rate item gets bounds, and none of
            // them gets a status tip.
            case 10:
                device.deviceSn = "100";
                device.deviceTitle = "莱康宁";
                device.deviceModel = "eFM-20";

                Items items2 = new Items();
                ItemTypeBean itemTypeBean2_2 = CacheManager.getInstance().getItemTypeBeanByName(context, "预产周");
                if (itemTypeBean2_2 != null) {
                    items2.itemSn = itemTypeBean2_2.sn;
                    items2.itemTitle = "预产周";
                    items2.measureValue = data.babyExpectedDate;
                    device.setItem(items2);
                }

                Items items3 = new Items();
                ItemTypeBean itemTypeBean3 = CacheManager.getInstance().getItemTypeBeanByName(context, "时间");
                if (itemTypeBean3 != null) {
                    items3.itemSn = itemTypeBean3.sn;
                    items3.itemTitle = "时间";
                    items3.measureValue = data.babyTime;
                    items3.measureUnits = "ms";
                    device.setItem(items3);
                }

                Items items4 = new Items();
                ItemTypeBean itemTypeBean4_2 = CacheManager.getInstance().getItemTypeBeanByName(context, "胎心率");
                if (itemTypeBean4_2 != null) {
                    items4.itemSn = itemTypeBean4_2.sn;
                    items4.itemTitle = "胎心率";
                    items4.measureValue = data.value;
                    items4.measureUnits = "bpm";
                    items4.upper = StandardValueUtils.getBabyHeartUpper(context);
                    items4.lower = StandardValueUtils.getBabyHeartLower(context);
                    device.setItem(items4);
                }

                Items items5 = new Items();
                ItemTypeBean itemTypeBean5_2 = CacheManager.getInstance().getItemTypeBeanByName(context, "胎动波形");
                if (itemTypeBean5_2 != null) {
                    items5.itemSn = itemTypeBean5_2.sn;
                    items5.itemTitle = "胎动波形";
                    items5.measureValue = data.babyAfm;
                    device.setItem(items5);
                }

                Items items6 = new Items();
                ItemTypeBean itemTypeBean6 = CacheManager.getInstance().getItemTypeBeanByName(context, "宫缩曲线");
                if (itemTypeBean6 != null) {
                    items6.itemSn = itemTypeBean6.sn;
                    items6.itemTitle = "宫缩曲线";
                    items6.measureValue = data.babyToco;
                    device.setItem(items6);
                }

                // As in case 1, inputer and measureDate reach the returned device through the
                // data.deivce reference.
                data.deivce = device;
                data.deivce.inputer = bean.inputer;
                data.deivce.measureDate = nowTime;
                break;

        }

        return device;
    }

    /**
     * measureType is not read here. The header fields match the blood pressure branch of
     * createDevices, so the heart-rate record is filed under the same device.
     */
    public static Devices createPulseDevices(Context context, int measureType, MonitorDataBean data, UpdateBean bean) {
        String nowTime = DateFormatUtils.formatDate(System.currentTimeMillis());
        Devices device = new Devices();
        device.deviceSn = "100";
        device.deviceTitle = "脉搏波血压计";
        device.deviceModel = "BP-88B";

        device.inputer = bean.inputer;
        device.measureDate = nowTime;

        Items item = new Items();
        ItemTypeBean itemTypeBean = CacheManager.getInstance().getItemTypeBeanByName(null, "心率");
        if (itemTypeBean != null) {
            item.itemSn = itemTypeBean.sn;
            item.itemTitle = "心率";
            // data.pulse is turned into text by string concatenation, so 72 becomes "72", and the
            // same text is given to getRateStatus.
            item.measureValue = data.pulse + "";
            item.upper = StandardValueUtils.getStandardRateUpper(context);
            item.lower = StandardValueUtils.getStandardRateLower(context);
            item.measureTip = StandardValueUtils.getRateStatus(context, data.pulse + "");
            item.measureUnits = "bpm";
            device.setItem(item);
        }

        // When the heart-rate type is not cached the device is returned with no items.
        return device;
    }
}
