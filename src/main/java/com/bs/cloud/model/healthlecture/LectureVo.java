/*
 * Plain value holder for a health lecture: name, address, planned date, title, date, description,
 * type and state, all as strings.
 */
package com.bs.cloud.model.healthlecture;

import com.bs.cloud.model.BaseVo;

public class LectureVo extends BaseVo {

    public String name;
    public String address;
    public String planDate;
    public String title;
    public String date;
    public String desc;
    public String type;
    public String state;
}
