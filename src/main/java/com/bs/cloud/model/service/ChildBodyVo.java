/*
 * Plain record holding a date, a stage and an explanation text.
 */
package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

public class ChildBodyVo extends BaseVo {
    public String date;
    public String stage;
    public String explain;
}
