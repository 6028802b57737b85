/*
 * One list entry that pairs a HosServiceVo with the icon, icon name and class name handed to
 * IndexListVo's constructor.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.my.IndexListVo;

/**
 * 功能描述：多功能列表对应的实体，用于多功能列表的数据组装
 */
public class HosServiceIndexListVo extends IndexListVo {

    public HosServiceVo hosServiceVo;

    public HosServiceIndexListVo(HosServiceVo hosServiceVo, int icon, String iconName, String className) {
        super(icon,iconName,className);
        this.hosServiceVo = hosServiceVo;
    }
}
