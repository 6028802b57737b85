/*
 * Builds and submits manually entered health readings from the host activity's date and time
 * fields and wheel pickers: blood pressure with heart rate, blood oxygen, temperature, blood
 * sugar, weight, and heart rate alone. handleAction sends codes 0, 1, 2, 4 and 5 to
 * setupEntryView, which fills the date and time fields and sets the title. It sends codes 6 to 11
 * to the save methods. Each save method except saveHeartRate reads the widgets and rejects future
 * times and out-of-range values with a toast. When updateBean is set, every save method then runs
 * clearDevice and setDevice on it with a new manual-entry device and calls submitRecord, which
 * posts updateBean and finishes the activity on success.
 */
package com.selverio.healthy.view.index.detect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.ActionKey;
import com.selverio.healthy.view.base.BaseActivity2;
import com.selverio.healthy.view.base.DetectBaseFragment;
import com.selverio.healthy.view.index.detect.monitor.MonitorHeartAct;
import com.selverio.healthy.widget.loopview.LoopView;

import java.util.Calendar;
import java.util.Date;

/**
 * getBaseActivity() and detectType are inherited, since neither is declared here. detectType is
 * passed to every cache and StandardValueUtils lookup, so it selects the item types and the limits
 * used.
 */
public class ManualEntryPresenter extends DetectBaseFragment {
    /**
     * Each save method creates a new one. Within this class, only saveBloodPressure reads it back,
     * to pass its date to saveHeartRate. submitRecord does not send it.
     */
    private MonitorDataBean monitorData;
    /**
     * The request body for submitRecord. Each save call runs clearDevice and then setDevice on
     * this object before sending it.
     */
    private UpdateBean updateBean;

    /**
     * updateBean is read once from CacheManager here. The save methods skip updateBean.inputer
     * when the cached bean is null, and then return at their own null check without submitting.
     */
    public ManualEntryPresenter(BaseActivity2 baseActivity) {
        super(baseActivity);
        updateBean = CacheManager.getInstance().getUpdateBean();
    }

    /**
     * Dispatches on actionType. View-setup codes take an optional MonitorDataBean in objs[0], and
     * a non-null bean means a saved record is being shown. Save codes 6 to 10 ignore objs. Code 11
     * needs objs[0] as an Integer and objs[1] as a String, or the cast or index throws. startKey
     * is unused and the result is always null.
     */
    @Override
    public <T> T handleAction(int actionType, ActionKey startKey, Object... objs) {

        // Codes not listed here fall through with no effect.
        switch (actionType) {
            case 1: // 血氧录入
                if (objs.length > 0) {
                    setupEntryView(actionType, (MonitorDataBean) objs[0]);
                } else {
                    setupEntryView(actionType, null);
                }
                break;
            case 0: // 血压录入
                if (objs.length > 0) {
                    setupEntryView(actionType, (MonitorDataBean) objs[0]);
                } else {
                    setupEntryView(actionType, null);
                }
                break;
            case 2: // 体温录入
                if (objs.length > 0) {
                    setupEntryView(actionType, (MonitorDataBean) objs[0]);
                } else {
                    setupEntryView(actionType, null);
                }
                break;
            case 5: // 血糖录入
                if (objs.length > 0) {
                    setupEntryView(actionType, (MonitorDataBean) objs[0]);
                } else {
                    setupEntryView(actionType, null);
                }
                break;
            case 4: // 体重录入
                if (objs.length > 0) {
                    setupEntryView(actionType, (MonitorDataBean) objs[0]);
                } else {
                    setupEntryView(actionType, null);
                }
                break;
            case 8:

                saveBloodPressure();
                break;

            case 7:
                saveWeight();
                break;
            case 6:
                saveTemperature();
                break;
            case 10:
                saveBloodSugar();
                break;
            case 9:
                saveOxygen();
                break;
            case 11:
                // The Integer is unboxed into saveHeartRate's int parameter, so a null objs[0]
                // throws NullPointerException.
                saveHeartRate((Integer) objs[0], (String) objs[1]);
                break;
        }
        return null;
    }

    /**
     * Submits a blood oxygen reading read from the center wheel as a whole number.
     */
    private void saveOxygen() {
        String data;
        TextView tvDate = (TextView) getBaseActivity().getCachedView(R.id.bpenter_date);
        String date = tvDate.getText().toString();

        TextView tvTime = (TextView) getBaseActivity().getCachedView(R.id.bpenter_time);
        String time = tvTime.getText().toString();

        // Builds a timestamp with seconds. For example, time text 08:30 becomes the date text
        // followed by 08:30:00, which matches the yyyy-MM-dd HH:mm:ss pattern that isNotFutureTime
        // parses.
        String cdate = date + " " + time + ":00";
        if (!isNotFutureTime(cdate)) {
            data = "不能选择未来时间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        LoopView viewCenter = (LoopView) getBaseActivity().getCachedView(R.id.enter_center);
        int piexCenter = viewCenter.getSelectedItem();
        // getSelectedItem is used as an index into the wheel's default list, so the label text of
        // the picked entry is what gets parsed. Integer.parseInt throws on any label that is not
        // an integer.
        String tag_center = viewCenter.getDefaultList().get(piexCenter);
        int avgnum = Integer.parseInt(tag_center);

        // Both bounds are inclusive: 75 and 100 pass, while 74 and 101 show the toast and stop
        // before anything is built.
        if (avgnum < 75 || avgnum > 100) {
            data = "血氧要在75-100之间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        monitorData = new MonitorDataBean();
        monitorData.meter_type = 10;
        monitorData.source = 1;
        monitorData.date = cdate;
        monitorData.category = 1;//血氧；
        monitorData.value = "" + avgnum;
        Devices devices = new Devices();
        devices.deviceSn = "00";
        devices.measureDate = cdate;
        if (updateBean != null) devices.inputer = updateBean.inputer;
        devices.deviceModel = "手动输入";
        devices.deviceTitle = "手动输入";
        Items itm = new Items();
        // The item SN comes from the cached item types for detectType. If no type with this name
        // is found, no item is added, but the device is still submitted.
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "血氧饱和度");
        if (itemType != null) {
            itm.itemSn = itemType.sn;
            itm.itemTitle = "血氧饱和度";
            itm.measureValue = "" + avgnum;
            // Only a lower limit is set for oxygen; upper is left untouched.
            itm.lower = StandardValueUtils.getStandardOxygenLower(detectType);
            itm.measureTip = StandardValueUtils.getOxygenStatus(detectType, avgnum);
            itm.measureUnits = "%";
            devices.setItem(itm);
        }
        // This check comes after the device is built, so with no cached bean the entry is dropped
        // with no toast.
        if (updateBean == null)
            return;
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        submitRecord();
    }

    /**
     * Reads a temperature split across the center and right wheels and joins their labels as text
     * before parsing.
     */
    private void saveTemperature() {

        String data;
        TextView tvDate = (TextView) getBaseActivity().getCachedView(R.id.bpenter_date);
        String date = tvDate.getText().toString();

        TextView tvTime = (TextView) getBaseActivity().getCachedView(R.id.bpenter_time);
        String time = tvTime.getText().toString();

        String cdate = date + " " + time + ":00";
        if (!isNotFutureTime(cdate)) {
            data = "不能选择未来时间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        LoopView viewCenter = (LoopView) getBaseActivity().getCachedView(R.id.enter_center);
        int piexCenter = viewCenter.getSelectedItem();
        String tag_center = viewCenter.getDefaultList().get(piexCenter);

        LoopView viewRight = (LoopView) getBaseActivity().getCachedView(R.id.enter_right);
        int piexRight = viewRight.getSelectedItem();
        String tag_pitch = viewRight.getDefaultList().get(piexRight);

        // The labels are concatenated, not added. If the center shows 36 and the right shows .5,
        // the string is 36.5 and parses to 36.5f.
        String tag_temperature = tag_center + tag_pitch;
        float avgnum = Float.parseFloat(tag_temperature);

        // The range 34 to 41 is inclusive and compared as float, so 41.0 passes and 41.5 does not.
        if (avgnum < 34 || avgnum > 41) {
            data = "体温要在34-41之间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        monitorData = new MonitorDataBean();
        monitorData.meter_type = 10;
        monitorData.source = 1;
        monitorData.date = cdate;
        monitorData.category = 2;//体温；
        // The value is written from the float. Labels that join to 37 are therefore sent as 37.0.
        monitorData.value = "" + avgnum;
        Devices devices = new Devices();
        devices.deviceSn = "00";
        devices.measureDate = cdate;
        if (updateBean != null) devices.inputer = updateBean.inputer;
        devices.deviceModel = "手动输入";
        devices.deviceTitle = "手动输入";
        Items itm = new Items();
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "体温");
        if (itemType != null) {
            itm.itemSn = itemType.sn;
            itm.itemTitle = "体温";
            itm.measureValue = "" + avgnum;
            itm.upper = StandardValueUtils.getStandardTemperatureUpper(detectType);
            itm.lower = StandardValueUtils.getStandardTemperatureLower(detectType);
            itm.measureTip = StandardValueUtils.getTemperatureStatus(detectType, avgnum);
            itm.measureUnits = "℃";
            devices.setItem(itm);
        }
        if (updateBean == null)
            return;
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        submitRecord();
    }

    /**
     * Reads a glucose value from the center and right wheels and a meal-timing label from the left
     * wheel. The left label picks both the item type and which limits are applied.
     */
    private void saveBloodSugar() {

        String data;
        TextView tvDate = (TextView) getBaseActivity().getCachedView(R.id.bpenter_date);
        String date = tvDate.getText().toString();

        TextView tvTime = (TextView) getBaseActivity().getCachedView(R.id.bpenter_time);
        String time = tvTime.getText().toString();

        String cdate = date + " " + time + ":00";
        if (!isNotFutureTime(cdate)) {
            data = "不能选择未来时间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        LoopView viewCenter = (LoopView) getBaseActivity().getCachedView(R.id.enter_center);
        int piexCenter = viewCenter.getSelectedItem();
        String tag_center = viewCenter.getDefaultList().get(piexCenter);

        LoopView viewLeft = (LoopView) getBaseActivity().getCachedView(R.id.enter_left);
        // Only the index is taken here. The left label is looked up after validation, when the
        // item name is built.
        int piexLift = viewLeft.getSelectedItem();

        LoopView viewRight = (LoopView) getBaseActivity().getCachedView(R.id.enter_right);
        int piexRight = viewRight.getSelectedItem();
        String tag_Right = viewRight.getDefaultList().get(piexRight);

        String tag_glu = tag_center + tag_Right;
        // avgnum is a boxed Double that is unboxed for the comparison. The range 2 to 30 is
        // inclusive.
        Double avgnum = Double.parseDouble(tag_glu);

        if (avgnum < 2 || avgnum > 30) {
            data = "血糖要在2-30之间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        monitorData = new MonitorDataBean();
        monitorData.meter_type = 10;
        monitorData.source = 1;
        monitorData.date = cdate;
        monitorData.category = 5;//血糖；
        // Unlike temperature and weight, the joined label text is stored as is. If the center
        // shows 5 and the right shows .6, the value is 5.6, with no float formatting.
        monitorData.value = "" + tag_glu;
        Devices devices = new Devices();
        devices.deviceSn = "00";
        devices.measureDate = cdate;
        if (updateBean != null) devices.inputer = updateBean.inputer;
        devices.deviceModel = "手动输入";
        devices.deviceTitle = "手动输入";
        Items itm = new Items();
        String tag_type = viewLeft.getDefaultList().get(piexLift);
        // The item name is the left label followed by 血糖. Nothing is added unless that name
        // matches a cached item type.
        tag_type += "血糖";
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, tag_type);
        if (itemType != null) {
            itm.itemSn = itemType.sn;
            itm.itemTitle = tag_type;
            itm.measureValue = tag_glu;

            Boolean isBeforEat = StandardValueUtils.isBeforeEat(tag_type);//空腹血糖；
            // A null result and false both take the postprandial branch, so a label that
            // isBeforeEat does not confirm is scored with postprandial limits.
            if (isBeforEat != null && isBeforEat) {
                 itm.upper = StandardValueUtils.getStandardFastingBloodUpper(detectType);
                 itm.lower = StandardValueUtils.getStandardFastingBloodLower(detectType);
                 itm.measureTip = StandardValueUtils.getFastingBloodStatus(detectType,itm.measureValue);
                 // Each entry sets only one of fastingXT and postprandialXT.
                 monitorData.fastingXT = tag_glu;
            } else {//餐后血糖；
                 itm.upper = StandardValueUtils.getStandardPostprandialBloodUpper(detectType);
                 itm.lower = StandardValueUtils.getStandardPostprandialBloodLower(detectType);
                 itm.measureTip = StandardValueUtils.getPostprandialBloodStatus(detectType,itm.measureValue);
                monitorData.postprandialXT = tag_glu;
            }
            // title is set only when the item type was found.
            monitorData.title = tag_type;
            itm.measureUnits = "mmol/L";
            devices.setItem(itm);
        }
        if (updateBean == null)
            return;
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        submitRecord();
    }

    /**
     * Submits a weight reading. When a nonzero height is known for detectType, height and BMI
     * items go on the same device.
     */
    private void saveWeight() {

        String data;
        TextView tvDate = (TextView) getBaseActivity().getCachedView(R.id.bpenter_date);
        String date = tvDate.getText().toString();

        TextView tvTime = (TextView) getBaseActivity().getCachedView(R.id.bpenter_time);
        String time = tvTime.getText().toString();

        String cdate = date + " " + time + ":00";
        if (!isNotFutureTime(cdate)) {
            data = "不能选择未来时间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        LoopView viewCenter = (LoopView) getBaseActivity().getCachedView(R.id.enter_center);
        int piexCenter = viewCenter.getSelectedItem();
        String tag_center = viewCenter.getDefaultList().get(piexCenter);

        LoopView viewRight = (LoopView) getBaseActivity().getCachedView(R.id.enter_right);
        int piexRight = viewRight.getSelectedItem();
        String tag_Right = viewRight.getDefaultList().get(piexRight);

        String tag_weight = tag_center + tag_Right;
        float avgnum = Float.parseFloat(tag_weight);

        // The range 0 to 120 is inclusive and compared as float, so a reading of 0 passes.
        if (avgnum < 0 || avgnum > 120) {
            data = "体重要在0-120之间哦～";
            getBaseActivity().showToast(data);
            return;
        }

        monitorData = new MonitorDataBean();
        monitorData.meter_type = 10;
        monitorData.source = 1;
        monitorData.date = cdate;
        monitorData.category = 4;//体重；
        monitorData.value = "" + avgnum;
        Devices devices = new Devices();
        devices.deviceSn = "00";
        devices.measureDate = cdate;
        if (updateBean != null) devices.inputer = updateBean.inputer;
        devices.deviceModel = "手动输入";
        devices.deviceTitle = "手动输入";
        Items itm = new Items();
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "体重");
        if (itemType != null) {
            itm.itemSn = itemType.sn;
            itm.itemTitle = "体重";
            itm.measureValue = "" + avgnum;
            itm.upper = StandardValueUtils.getStandardWeightUpper(detectType);
            itm.lower = StandardValueUtils.getStandardWeightLower(detectType);
            itm.measureTip = StandardValueUtils.getWeightStatus(detectType,avgnum);
            itm.measureUnits = "kg";
            devices.setItem(itm);
        }

        // Height comes from StandardValueUtils, not from the pickers. A height of 0 skips both the
        // height item and the BMI item, so BMI is never computed with a zero height.
        itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "身高");
        Items itm1 = new Items();
        if (itemType != null &&  StandardValueUtils.getHeight(detectType) != 0) {
            itm1.itemSn = itemType.sn;
            itm1.itemTitle = "身高";
            itm1.measureValue = "" + StandardValueUtils.getHeight(detectType);
            itm1.measureUnits = "cm";
            devices.setItem(itm1);
        }
        itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "BMI");
        Items itm2 = new Items();
        if (itemType != null &&  StandardValueUtils.getHeight(detectType) != 0) {
            itm2.itemSn = itemType.sn;
            itm2.itemTitle = "BMI";
            // BMI is computed from that stored height and the weight parsed above.
            itm2.measureValue = "" + StandardValueUtils.getBMI(StandardValueUtils.getHeight(detectType),avgnum);
            itm2.upper = StandardValueUtils.getStandardBMIUpper(detectType);
            itm2.lower = StandardValueUtils.getStandardBMILower(detectType);
            itm2.measureTip = StandardValueUtils.getBMIStatus(detectType,avgnum);

            devices.setItem(itm2);
        }
        if (updateBean == null)
            return;
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        submitRecord();
    }

    /**
     * Takes the rate and date from the caller instead of from the widgets, and makes no
     * future-time or range check. It is reached through code 11 and from the end of
     * saveBloodPressure.
     */
    private void saveHeartRate(int heartRate, String date) {
        monitorData = new MonitorDataBean();
        monitorData.meter_type = 10;
        monitorData.source = 1;
        monitorData.date = date;
        monitorData.category = 8;//心率；
        monitorData.value = "" + heartRate;
        Devices devices = new Devices();

        // The serial is mobile when the host activity is a MonitorHeartAct and 00 otherwise.
        devices.deviceSn = (getBaseActivity() instanceof MonitorHeartAct)?"mobile":"00";
        devices.measureDate = date;
        if (updateBean != null) devices.inputer = updateBean.inputer;
        devices.deviceModel = "手动输入";
        devices.deviceTitle = "手动输入";
        Items itm = new Items();
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "心率");
        if (itemType != null) {
            itm.itemSn = itemType.sn;
            itm.itemTitle = "心率";
            itm.measureValue = "" + heartRate;
            itm.upper = StandardValueUtils.getStandardRateUpper(detectType);
            itm.lower = StandardValueUtils.getStandardRateLower(detectType);
            itm.measureTip = StandardValueUtils.getRateStatus(detectType,heartRate);
            itm.measureUnits = "bpm";
            devices.setItem(itm);
        }
        if (updateBean == null)
            return;
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        submitRecord();
    }

    /**
     * Reads systolic pressure, diastolic pressure and heart rate from the left, center and right
     * wheels, then validates the pressure pair. When updateBean is set, it submits twice: once for
     * pressure and once for heart rate.
     */
    private void saveBloodPressure() {
        LoopView viewLeft = (LoopView) getBaseActivity().getCachedView(R.id.enter_left);
        int piexLift = viewLeft.getSelectedItem();
        String tag_Left = viewLeft.getDefaultList().get(piexLift);

        LoopView viewCenter = (LoopView) getBaseActivity().getCachedView(R.id.enter_center);
        int piexCenter = viewCenter.getSelectedItem();
        String tag_center = viewCenter.getDefaultList().get(piexCenter);

        LoopView viewRight = (LoopView) getBaseActivity().getCachedView(R.id.enter_right);
        int piexRight = viewRight.getSelectedItem();
        String tag_Right = viewRight.getDefaultList().get(piexRight);

        // All three labels are parsed before any check, so a label that is not an integer throws
        // before the time is validated.
        int systolic = Integer.parseInt(tag_Left);//收缩压
        int diastolic = Integer.parseInt(tag_center);//舒张压；
        int healthrate = Integer.parseInt(tag_Right);//心率
        String data;

        TextView tvDate = (TextView) getBaseActivity().getCachedView(R.id.bpenter_date);
        String date = tvDate.getText().toString();

        TextView tvTime = (TextView) getBaseActivity().getCachedView(R.id.bpenter_time);
        String time = tvTime.getText().toString();

        // date is extended in place into the full timestamp. That value is written to
        // monitorData.date and passed on to saveHeartRate.
        date += " " + time + ":00";
        if (!isNotFutureTime(date)) {
            data = "不能选择未来时间哦～";
            getBaseActivity().showToast(data);
            return;
        }
        // Checks run in this order: time, systolic range, diastolic range, then the relation
        // between the two. Only the first failure is shown.
        if (systolic > 200 || systolic < 20) {
            data = "收缩压要在20-200之间哦～";
            getBaseActivity().showToast(data);
            return;
        }
        if (diastolic < 20 || diastolic > 200) {
            data = "舒张压要在20-200之间哦～";
            getBaseActivity().showToast(data);
            return;
        }
        // Diastolic must be strictly below systolic. 120 over 80 passes, and 80 over 80 is
        // rejected.
        if (diastolic >= systolic) {
            data = "舒张压不能大于等于收缩压哦～";
            getBaseActivity().showToast(data);
            return;
        }


        monitorData = new MonitorDataBean();
        monitorData.meter_type = 10;
        monitorData.source = 10;
        monitorData.date = date;
        monitorData.category = 0;//血压；
        monitorData.systolic = "" + systolic;
        monitorData.diastolic = "" + diastolic;
        Devices devices = new Devices();
        devices.deviceSn = "00";
        devices.measureDate = date;
        if (updateBean != null) devices.inputer = updateBean.inputer;
        devices.deviceModel = "手动输入";
        devices.deviceTitle = "手动输入";
        Items itm = new Items();
        // Each pressure item is added only when its cached item type exists, so the device may
        // carry both items, one, or neither.
        ItemTypeBean itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "收缩压");
        if (itemType != null) {
            itm.itemSn = itemType.sn;
            itm.itemTitle = "收缩压";//收缩压
            itm.measureValue = "" + systolic;

            itm.upper = StandardValueUtils.getStandardSystolicUpper(detectType);
            itm.lower = StandardValueUtils.getStandardSystolicLower(detectType);
            itm.measureTip = StandardValueUtils.getSystolicStatus(detectType,itm.measureValue);

            itm.measureUnits = "mmHg";
            devices.setItem(itm);
        }
        Items itm1 = new Items();
        itemType = CacheManager.getInstance().getItemTypeBeanByName(detectType, "舒张压");
        if (itemType != null) {
            itm1.itemSn = itemType.sn;
            itm1.itemTitle = "舒张压";
            itm1.measureValue = "" + diastolic;
            itm1.upper = StandardValueUtils.getStandardDiastolicUpper(detectType);
            itm1.lower = StandardValueUtils.getStandardDiastolicLower(detectType);
            itm1.measureTip = StandardValueUtils.getDiastolicStatus(detectType,itm1.measureValue);
            itm1.measureUnits = "mmHg";
            devices.setItem(itm1);
        }
        if (updateBean == null)
            return;
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        submitRecord();
        // The second submission uses the same updateBean object: saveHeartRate runs clearDevice on
        // it and sets a device with only the heart-rate item before sending again. The right-wheel
        // heart rate gets no range check.
        saveHeartRate(healthrate,monitorData.date);
    }

    /**
     * Sends updateBean as request 1542 through DetectApi. The save button is disabled while the
     * request is out and re-enabled in the callback.
     */
    private void submitRecord() {
        final View saveButton = getBaseActivity().getCachedView(R.id.bloodpressuredatasave);
        // If the view lookup yields null, the button's enabled state is left alone, both here and
        // in the callback.
        if (saveButton != null) {
            saveButton.setEnabled(false);
        }
        getBaseActivity().showProgress("");
        getBaseActivity().createRequest(new BaseActivity2.ResultCallback() {
            @Override
            public void onResult(NetworkRequester requester, RequestTag tag, String result, ResponseData response, String msg) {
                if (saveButton != null) {
                    saveButton.setEnabled(true);
                }
                // A result of 1 means success. Each successful response shows a toast, broadcasts
                // a bloodpressurelist Intent, sets RESULT_OK and finishes the activity.
                if (result.equals("1")) {//成功；
                    getBaseActivity().showToast("保存成功");
                    getBaseActivity().sendBroadcast(new Intent("bloodpressurelist"));
                    getBaseActivity().setResult(Activity.RESULT_OK);
                    getBaseActivity().finish();
                } else {
                    // For codes -400 and -100 the server message is shown unchanged, even if it is
                    // empty. For any other failure, an empty message is replaced with the generic
                    // 保存失败... text.
                    if (result.equals("-400") || result.equals("-100")) {
                    } else {
                        if (TextUtils.isEmpty(msg))
                            msg = "保存失败...";
                    }
                    getBaseActivity().showToast(msg);
                }
            }
        }, 1542, DetectApi.class).send(updateBean);
    }

    /**
     * Parses cdate with the yyyy-MM-dd HH:mm:ss pattern and returns true unless it is after the
     * current moment. A time equal to now counts as not future. Because entered times carry :00
     * seconds, picking the current minute passes.
     */
    private boolean isNotFutureTime(String cdate) {
        Calendar canlendar = Calendar.getInstance();
        Date nowTime = canlendar.getTime();
        java.util.Date currentDate = DateFormatUtils.formatStrToDate(cdate, "yyyy-MM-dd HH:mm:ss");
        boolean outDate = currentDate.after(nowTime);
        return !outDate;
    }

    /**
     * With a saved record, shows its date and time and hides the save button, so the screen only
     * displays the record. Without one, fills in the current date and time. It then sets the title
     * by action code.
     */
    private void setupEntryView(int actionType, MonitorDataBean dataBean) {

        if (dataBean != null) {

            String date = DateFormatUtils.formatStrToStr(dataBean.date, "yyyy-MM-dd");
            // The time is cut from the full yyyy-MM-dd HH:mm:ss string down to HH:mm, the form to
            // which the save methods append :00.
            String time = DateFormatUtils.formatDateStr(dataBean.date, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            getBaseActivity().setTextOf(R.id.bpenter_date, date);
            getBaseActivity().setTextOf(R.id.bpenter_time, time);
            getBaseActivity().hideView(R.id.bloodpressuredatasave);
        } else {
            java.util.Date curDate = new Date(System.currentTimeMillis());
            String date = DateFormatUtils.formatDate(curDate, "yyyy-MM-dd");
            String time = DateFormatUtils.formatDate(curDate, "HH:mm");
            getBaseActivity().setTextOf(R.id.bpenter_date, date);
            getBaseActivity().setTextOf(R.id.bpenter_time, time);
        }

        // Only codes 0, 1, 2, 4 and 5 change the title. Any other code leaves it unchanged.
        switch (actionType) {
            case 0:
                setBloodPressureTitle(dataBean);

                break;
            case 5:
                setBloodSugarTitle(dataBean);
                break;
            case 2:
                setTemperatureTitle(dataBean);
                break;
            case 4:
                setWeightTitle(dataBean);
                break;
            case 1:
                setOxygenTitle(dataBean);
                break;
        }
    }

    /**
     * Each title setter picks the details title when a record is given and the entry title when it
     * is null.
     */
    private void setBloodPressureTitle(MonitorDataBean dataBean) {
        if (dataBean != null) {
            getBaseActivity().setTitle("血压数据详情");
        } else {
            getBaseActivity().setTitle("录入血压数据");
        }
    }

    private void setBloodSugarTitle(MonitorDataBean dataBean) {
        if (dataBean != null) {
            getBaseActivity().setTitle("血糖数据详情");
        } else {
            getBaseActivity().setTitle("录入血糖数据");
        }
    }

    private void setTemperatureTitle(MonitorDataBean dataBean) {
        if (dataBean != null) {
            getBaseActivity().setTitle("体温数据详情");
        } else {
            getBaseActivity().setTitle("录入体温数据");
        }
    }

    private void setWeightTitle(MonitorDataBean dataBean) {

        if (dataBean != null) {
            getBaseActivity().setTitle("体重数据详情");
        } else {
            getBaseActivity().setTitle("录入体重数据");
        }
    }

    /**
     * Follows the same null check as the other title setters, for blood oxygen.
     */
    private void setOxygenTitle(MonitorDataBean dataBean) {
        if (dataBean != null) {
            getBaseActivity().setTitle("血氧数据详情");
        } else {

            getBaseActivity().setTitle("录入血氧数据");
        }
    }
}
