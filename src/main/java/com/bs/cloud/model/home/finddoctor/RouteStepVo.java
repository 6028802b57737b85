/*
 * A route result: a list of step texts that starts empty, plus time, distance and end text
 * strings.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class RouteStepVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    public ArrayList<String> steps = new ArrayList<>();
    public String time;
    public String distance;
    public String endtext;

}
