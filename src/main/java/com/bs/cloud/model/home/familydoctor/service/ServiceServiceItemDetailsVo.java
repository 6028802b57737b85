/*
 * Holds a service package's detail page data: description, price, suitable object, ids, finish
 * flag, the signed service items and their discount entries. giveServiceItemsVo picks one signed
 * item by list position so the view can open the matching record.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.home.familydoctor.order.ServiceItemsVo;

import java.util.List;

/**
 * 描述：服务项目文章列表
 */

public class ServiceServiceItemDetailsVo extends BaseVo {

    /**
     * 服务说明
     */
    public String serviceDesc;
    /**
     * 签约服务项目(项目列表)
     */
    public List<ServiceItemsVo> signServiceslist;

    /**
     * 服务项目优惠信息
     */
    public List<ServiceItemDiscountsVo> baseServiceDiscount;

    /**
     * 售价(厘)
     */
    public String price;
    /**
     * 适用对象(appliy_object 字段编码)
     */
    public String suitableObject;

    /**
     * 适用对象(appliy_object 字段编码)
     * 需要转
     */
    public String suitableObjectText;
    /**
     * 服务包ID
     */
    public String spPackId;
    /**
     * 服务包名称
     */
    public String spPackName;
    /**
     * 服务项目ID
     */
    public String spServiceId;
    /**
     * 是否完成标识（页面有时出现异常时弹出 1.待完成 2 .已完成）
     */
    public String finishFlag;
    /**
     * 签约服务包序号
     */
    public String signPackId;

    /**
     * 给出服务记录的调用数据，以供不同跳转
     *
     * @param position
     * @return
     */
    public ServiceItemsVo giveServiceItemsVo(final int position) {
        // position must lie within signServiceslist; an out-of-range index throws
        // IndexOutOfBoundsException and an unset list throws NullPointerException.
        return signServiceslist.get(position);
    }
}
