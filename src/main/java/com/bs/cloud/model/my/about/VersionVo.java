/*
 * Describes one released app version: id, version text, platform, creation time as a long,
 * content, update type, and product and tenant fields.
 */
package com.bs.cloud.model.my.about;

import com.bs.cloud.model.BaseVo;

public class VersionVo extends BaseVo {

    public int id;
    public String version;
    public String platform;
    public long createDt;
    public String content;
    public String updateType;
    public String cloudId;

    public int productId;
    public int tenantPId;
    public String tenantPName;
    public String tenantPCode;
}
