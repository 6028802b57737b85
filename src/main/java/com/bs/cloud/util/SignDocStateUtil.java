/*
 * Classifies electronic-signature state codes. These are digit strings whose first digit names the
 * action (1 sign, 2 change, 3 cancel signing) and whose full value names the stage. The *Apply
 * checks match on that leading digit, the per-state checks need an exact code, and isWait,
 * isRefuse and isConfirmed merge the three actions. getOperatePersonStr and getOperateTimeStr pick
 * the labels shown beside the operator and the time.
 */
package com.bs.cloud.util;

import android.text.TextUtils;

//电子签名状态

public class SignDocStateUtil
{

    // 未处理
    // 签章
    public static final String SIGN = "1";//待处理
    // 变更
    public static final String CHANGE = "2";//待处理
    // 取消
    public static final String UNSIGN = "3";//待处理

    // 已处理
    // 医院取消
    public static final String SIGN_CANCEL = "12";


    // 医院确认
    public static final String SIGN_CONFIRMED = "13";
    /**
     * The second digit does not mean the same stage for every action: 12 is a hospital cancel, but
     * 22 and 32 are confirmations, so always compare whole codes.
     */
    public static final String CHANGE_CONFIRMED = "22";
    public static final String UNSIGN_CONFIRMED = "32";

    // 待医院确认
    public static final String SIGN_WAIT = "11";
    public static final String CHANGE_WAIT = "21";
    public static final String UNSIGN_WAIT = "31";

    // 医院不确认（医院审核驳回）
    public static final String SIGN_REFUSE = "14";
    /**
     * Refusal is 14 for signing but 23 and 33 for the other two actions.
     */
    public static final String CHANGE_REFUSE = "23";
    public static final String UNSIGN_REFUSE = "33";

    // 审核不通过
    public static final String UNSIGN_NOTPASS = "34";


    // 已失效
    public static final String OUT_DATE = "90";


    //=========================================== 待处理 ===========================================
    public static boolean isSignApply(String state) {
        // Null or empty input becomes false here, as in every checker, so callers need no null
        // test.
        if (TextUtils.isEmpty(state)) return false;

        // Prefix match: the base code 1 and every stage from 11 to 14 count as signing, while 90
        // matches none of the three prefixes.
        return state.startsWith(SIGN);
    }

    // 是否为变更
    public static boolean isChangeApply(String state) {
        if (TextUtils.isEmpty(state)) return false;

        // Matches 2 and the stages 21 to 23.
        return state.startsWith(CHANGE);
    }

    // 是否为取消签章
    public static boolean isUnsignApply(String state) {
        if (TextUtils.isEmpty(state)) return false;

        // Matches 3 and the stages 31 to 34, including the not-pass code.
        return state.startsWith(UNSIGN);
    }


    //=========================================== 已处理 ===========================================
    // 签章
    // 待处理
    public static boolean isSignWait(String state) {
        if (TextUtils.isEmpty(state)) return false;

        // Exact match, so a code with spaces or a leading zero, such as 011, is not recognised.
        return state.equals(SIGN_WAIT);
    }

    // 取消
    public static boolean isSignCancel(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(SIGN_CANCEL);
    }

    // 被拒绝
    public static boolean isSignRefuse(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(SIGN_REFUSE);
    }

    // 医院确认
    public static boolean isSignConfirmed(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(SIGN_CONFIRMED);
    }

    // 变更

    // 待处理
    public static boolean isChangeWait(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(CHANGE_WAIT);
    }

    // 医院确认（变更结束）
    public static boolean isChangeConfirmed(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(CHANGE_CONFIRMED);
    }

    // 被拒绝
    public static boolean isChangeRefuse(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(CHANGE_REFUSE);
    }

    // 取消签章

    // 待处理
    public static boolean isUnsignWait(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(UNSIGN_WAIT);
    }

    // 已确认
    public static boolean isUnsignConfirmed(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(UNSIGN_CONFIRMED);
    }

    // 被拒绝
    public static boolean isUnsignRefuse(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(UNSIGN_REFUSE);
    }

    // 审核不通过
    public static boolean isUnsignNotPass(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(UNSIGN_NOTPASS);
    }


    //=========================================== 已失效 ===========================================
    // 已失效
    public static boolean isOutDate(String state) {
        if (TextUtils.isEmpty(state)) return false;

        return state.equals(OUT_DATE);
    }


    //=========================================== 3种状态 ===========================================
    // 待处理
    public static boolean isWait(String state) {
        // True for 11, 21 or 31.
        return isSignWait(state) || isChangeWait(state) || isUnsignWait(state);
    }

    // 取消
    public static boolean isCancel(String state) {
        // Only signing has a cancel code, so this matches 12 alone.
        return isSignCancel(state);
    }

    // 被拒绝
    public static boolean isRefuse(String state) {
        // Covers 14, 23 and 33; the not-pass code 34 is not counted as a refusal.
        return isSignRefuse(state) || isChangeRefuse(state) || isUnsignRefuse(state);
    }

    // 医院确认
    public static boolean isConfirmed(String state) {
        // Covers 13, 22 and 32.
        return isSignConfirmed(state) || isChangeConfirmed(state) || isUnsignConfirmed(state);
    }

    // 操作人
    public static String getOperatePersonStr(String signState) {
        //11,		待医院确认
        //12,		医院取消
        //13		医院确认
        //14		医院不通过
        if (isCancel(signState)) // 医院取消
        {
            // Only 12 gets the canceller label; every other branch, including unknown, null or
            // expired codes, returns the confirmer label.
            return "取消人";
        } else if (isConfirmed(signState) || isSignRefuse(signState)) // 已确认或14医院不通过
        {
            return "确认人";
        } else if (isOutDate(signState)) //		已失效
        {
            return "确认人";
        } else {
            return "确认人";
        }
    }

    // 操作时间
    public static String getOperateTimeStr(String state) {
        //11,		待医院确认
        //12,		医院取消
        //13		医院确认
        //14		医院不通过
        if (isCancel(state)) // 医院取消
        {
            // Same rule as getOperatePersonStr: only 12 gets the cancel-time label.
            return "取消时间";
        } else if (isConfirmed(state) || isSignRefuse(state)) // 已确认或14医院不通过
        {
            return "确认时间";
        } else if (isOutDate(state)) //		已失效
        {
            return "确认时间";
        } else {
            return "确认时间";
        }
    }
}
