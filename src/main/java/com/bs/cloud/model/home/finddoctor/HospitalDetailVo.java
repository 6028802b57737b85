/*
 * Adds detail fields to HotHospitalVo. Most of them reuse parent field names, which in Java hides
 * the inherited fields, so a HotHospitalVo reference reads the parent copies. avglevel defaults to
 * "0".
 */
package com.bs.cloud.model.home.finddoctor;

public class HospitalDetailVo extends HotHospitalVo {
    public String homepage;//网址
    public String description;//机构说明
    public String fax;//机构传真
    public String emergencyNo;//急救电话
    public String consultNo;//投诉电话
    public String contactNo;//联系电话
    public String regPhone;//机构挂号电话
    public String trafficDesc;//公交路线描述
    public String fileId;
    public String path;
    public String avglevel = "0";
}
