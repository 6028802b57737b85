/*
 * Reports a finished measurement to the server through DetectApi. setMeasureType must be called
 * before sendMeasure, because the stored type decides how the UpdateBean is filled. sendMeasure
 * stamps the MonitorDataBean, asks DeviceFactory for the device record, replaces the bean's
 * devices with it and uploads. loadItemTypesIfEmpty requests the item type list only while the
 * cache is empty, and dataLoadDone stores the reply in CacheManager, where DeviceFactory looks up
 * item serial numbers.
 */
package com.selverio.healthy.core;

import android.content.Context;

import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * Description: 测量结果的接口（向后台发送测量结果）
 */
public class MeasureReporter implements NetworkRequester.DataLoadListener {

    private Context context;
    /**
     * 向后台请求项目类别并上传测量数据
     */
    DetectApi itemLoader;
    /**
     * 是否可以直接上传测量结果
     */
    private boolean ready;
    /**
     * 挂起的需要执行的结果通知
     */
    private UpdateBean pendingUpdate;

    /**
     * Holds the heart-rate bean when case 0 cannot upload at once, just as pendingUpdate holds the
     * blood pressure bean.
     */
    private UpdateBean pendingHeartUpdate;

    /**
     * Stays 0, the blood pressure case, until setMeasureType is called.
     */
    private int measureType;


    public MeasureReporter(Context context) {
        this.context = context;
        itemLoader = new DetectApi(context, this);
        // Starts ready, so sendMeasure uploads straight away.
        ready = true;
    }

    public void loadItemTypesIfEmpty() {
        // Skips the request when the cached item type text is non-empty.
        if (!StringUtils.isEmpty(CacheManager.getInstance().getItemType())) {
            return;
        }
        itemLoader.loadItemTypeList();
    }


    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    /**
     * 将测量到的数据按照规则上传到服务器
     *
     * @param data 数据
     * @param bean 上传的数据
     */
    public void sendMeasure(MonitorDataBean data, UpdateBean bean) {
        // 在上传之前要做一次判断
        if (bean == null) {return;}
        // Source, meter type and date are written on every call with a non-null bean, whatever the
        // type.
        data.source = 2;
        data.meter_type = 10;
        String now = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

        data.date = now;
        DateFormatUtils.formatDate(System.currentTimeMillis());

        Devices device;
        switch (measureType) {
            case 0:
                data.category = 0;
                // 先生成设备值，然后清空旧的数据，更新新的数据
                device = DeviceFactory.createDevices(context, measureType, data, bean);
                // Clearing before setDevice leaves the bean holding only this measurement's
                // device.
                bean.clearDevice();
                bean.setDevice(device);

                // 在上传之前先检测一下上传状态
                if (ready) { itemLoader.updateMeasurement(bean);} else {pendingUpdate = bean;}

                // 上传心率
                bean = UpdateBean.instanceHeart(bean);
                device = DeviceFactory.createPulseDevices(context, measureType, data, bean);
                bean.clearDevice();
                bean.setDevice(device);

                if (ready) {itemLoader.updateMeasurement(bean);} else {pendingHeartUpdate = bean;}
                break;

            case 1:
                data.category = 1;
                device = DeviceFactory.createDevices(context, measureType, data, bean);
                bean.clearDevice();
                bean.setDevice(device);
                // Unlike case 0, this case and the next two keep nothing pending when not ready.
                if (ready) { itemLoader.updateMeasurement(bean);}
                break;
            case 2:
                data.category = 2;
                device = DeviceFactory.createDevices(context, measureType, data, bean);
                bean.clearDevice();
                bean.setDevice(device);
                if (ready) { itemLoader.updateMeasurement(bean);}
                break;
            case 5:
                data.category = 5;
                device = DeviceFactory.createDevices(context, measureType, data, bean);
                bean.clearDevice();
                bean.setDevice(device);
                if (ready) { itemLoader.updateMeasurement(bean);}
                break;

            // Any other type builds no device and sends nothing, though data has already been
            // stamped.
            default:
                // nothing
                break;
        }

    }


    @Override
    public boolean dataStartLoad(NetworkRequester networkRequester, RequestTag requestTag) {
        return false;
    }

    @Override
    public void dataLoadDone(NetworkRequester networkRequester, RequestTag requestTag, String key, ResponseData responseData) {
        // Only type code 1544, the item type list, is handled; any other type code is ignored.
        int typeCode = requestTag.getTypeCode();
        switch (typeCode) {
            // 项目类别列表
            case 1544:
                try {
                    // The response data is cast to ArrayList and cached; any exception is printed
                    // and not rethrown.
                    CacheManager.getInstance().setItemType((ArrayList) responseData.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void requestNeedLogin(NetworkRequester networkRequester, RequestTag requestTag, String key) {

    }

}
