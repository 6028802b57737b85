/*
 * Holds one category of health indicators, an ID and a name, together with its list of indicator
 * entries, each a HealthyIndicatorsDataBean.
 */
package com.bs.cloud.model.healthindicator;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class HealthyIndicatorsBean extends BaseVo {

    public String typeId;
    public String typeName;
    //单条模块
    public List<HealthyIndicatorsDataBean> itemList;

    public List<HealthyIndicatorsDataBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<HealthyIndicatorsDataBean> itemList) {
        this.itemList = itemList;
    }

}
