/*
 * Holds one signed service package for manual booking: sign and package ids, the package name, and
 * its list of ServiceItemsVo rows.
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 手动预约签约的服务项
 */
public class OrderServicePackageListVo extends BaseVo {
    /**
     * 签约代码
     */
    public String signId;
    public String signPackId;
    /**
     * 套餐代码
     */
    public String spPackId;
    public String spPackName;
    public List<ServiceItemsVo> signServiceslist;

    public ServiceItemsVo giveServiceItemsVo(int position) {
        // Delegates straight to List.get, so signServiceslist must be non-null and position must
        // be within 0 to size minus 1, or the call throws.
        return signServiceslist.get(position);
    }
}
