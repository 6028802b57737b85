/*
 * Wraps a consultation's detail page: its state, end time, who finished it, and the list of
 * ConsultDetailSubVo messages in it.
 */
package com.bs.cloud.model.home.familydoctor.consult;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/**
 * 咨询详情页vo
 */
public class ConsultDetailVo extends BaseVo {
    public String consultState;
    public Long endTime;
    public String finisherUser;
    public ArrayList<ConsultDetailSubVo> list;
}
