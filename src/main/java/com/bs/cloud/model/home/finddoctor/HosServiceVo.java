/*
 * A service entry with code, name and description; serviceCode defaults to an empty string rather
 * than null.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

/**
 * 功能描述：多功能实体类
 */
public class HosServiceVo extends BaseVo {

    public String serviceCode = "";//功能编码
    public String serviceName;//功能名称
    public String serviceDesc;

}
