/*
 * Bundles device description strings with the UserInfoVo, PropertiesVo and CardVo list tied to
 * that device, all as public fields, so one object carries device, user and card data together;
 * none has a default, so each stays null until assigned.
 */
package com.bs.cloud.model.device;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.user.PropertiesVo;
import com.bs.cloud.model.user.UserInfoVo;

import java.util.List;

/***
 * 设备
 *
 */
public class DeviceVo extends BaseVo {

    /**
     * platform : 3
     * version : 2.11.1030
     * network : 2
     * operator : 中国移动
     * model : OPPO A57_TD
     * manufacturer : OPPO
     */


    public String platform;
    public String version;
    public String imei;
    public String network;
    public String operator;
    public String model;
    public String manufacturer;
    public String uuid;
    public UserInfoVo user;
    public PropertiesVo properties;
    public List<CardVo> cards;
}
