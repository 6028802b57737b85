/*
 * Serializable grouping of MonitorDataBean records with a title, a day count and an end date; no
 * logic.
 */
package com.selverio.healthy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class GraphListMergeBean implements Serializable {

    public String title;
    public int dayCount;
    public Date endDate;
    public ArrayList<MonitorDataBean> dataBeans;

}
