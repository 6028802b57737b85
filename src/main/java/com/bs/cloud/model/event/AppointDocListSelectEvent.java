/*
 * Carries a selected AppointDocListDateVo and an isAll flag in two public mutable fields.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListDateVo;

public class AppointDocListSelectEvent {
    public AppointDocListDateVo vo;
    public boolean isAll;
}
