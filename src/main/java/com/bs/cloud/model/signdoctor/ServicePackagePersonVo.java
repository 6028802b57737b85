/*
 * Groups the service packages offered to one kind of person, with the flags isOpen (true by
 * default), isCreateSub and isSelect.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class ServicePackagePersonVo extends BaseVo {
    public String groupCode;//服务套餐适用人群:00-家庭组，01-老人，02-本人，03-儿童，04-孕期妇女
    public String groupName;//服务套餐适用人群名称
    public String groupId;//服务提供者id
    public boolean isOpen = true;
    public boolean isCreateSub;
    public boolean isSelect;
    public int sort;//排序一， 排第一，其他排第二

    private ArrayList<ServicePackageVo> packList;

    /**
     * Creates the list on first read, so this getter never returns null.
     */
    public ArrayList<ServicePackageVo> getPackList() {
        if (packList == null) {
            packList = new ArrayList<>();
        }
        return packList;
    }

    public void setPackList(List<ServicePackageVo> packList) {
        // An ArrayList argument is kept as the same instance and any other List is copied into a
        // new ArrayList. Null clears the field until the next getPackList call.
        this.packList = packList == null || packList instanceof ArrayList ? (ArrayList<ServicePackageVo>) packList : new ArrayList<>(packList);
    }
}
