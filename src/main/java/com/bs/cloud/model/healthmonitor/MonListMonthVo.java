/*
 * One month entry in a monitoring list: a date string, a record count and a month number.
 */
package com.bs.cloud.model.healthmonitor;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

public class MonListMonthVo extends BaseVo {

    /**
     * monthday : 2021-05-10
     * total : 2
     * month : 5
     */

    public String monthday;
    public int total;
    public int month;

    public String yearStr(){
        // Returns the text before the first "-", for example "2021" from "2021-05-10". It returns
        // "" when monthday is empty or has no dash.
        if(StringUtil.isEmpty(monthday) || monthday.indexOf("-") < 0) return "";
        return monthday.substring(0, monthday.indexOf("-"));
    }

    public String monthStr() {
        // Pads to two digits: 5 becomes "05" and 12 stays "12".
        return month <= 9 ? "0" + month : String.valueOf(month);
    }
}
