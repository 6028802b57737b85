/*
 * Plain holder for the detail screen's two action buttons and status tip, filled by
 * AppointHisVo.getDetailState. The STATE_ constants are the values written to appointState and
 * evaluateState.
 */
package com.bs.cloud.model.appoint.his;

import com.bs.cloud.model.BaseVo;

public class AppointDetailStateVo extends BaseVo {
    public static final int STATE_APPOINT_CANCEL = 1;   // 取消预约
    public static final int STATE_APPOINT_AGAIN = 2;    // 再次预约
    public static final int STATE_EVALUATE = 3;     // 评价
    public static final int STATE_EVALUATE_AGAIN = 4;   // 查看评价

    public int appointState;
    public int appointBg;
    public String appointTxt;

    public int evaluateState;
    public int evaluateBg;
    public String evaluateTxt;
    public int evaluateTxtColor;

    public int tipColor;
    public String tipTxt;
    public boolean isShowEvaluate;
    public boolean isShowAppoint;

}
