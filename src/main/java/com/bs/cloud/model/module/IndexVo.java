/*
 * Describes one index module entry: identifiers, a name, and a nested Properties object that
 * carries its ordering and jump data.
 */
package com.bs.cloud.model.module;

import com.bs.cloud.model.BaseVo;

public class IndexVo extends BaseVo {

    public String id;
    public String phrId;
    public String empiId;
    //是否有记录
    public String isRecord;
    public String name;
    //跳转类型 h5/原生
    public String platform;
    public String orgId;

    public Properties properties;

}
