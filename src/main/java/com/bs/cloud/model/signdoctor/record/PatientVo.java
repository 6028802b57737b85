/*
 * Holds one patient's signing record: region codes and names, sign state, team and timing fields,
 * with helpers that turn them into display values. State queries pass the raw signState code to
 * SignDocStateUtil. giveSignText and buildState map particular codes to fixed labels themselves.
 * buildState fills arrays the caller owns rather than returning values.
 */
package com.bs.cloud.model.signdoctor.record;

import android.text.TextUtils;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.SignDocStateUtil;

public class PatientVo extends BaseVo {

    // 行政区域代码
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String address = "";
    // 行政区域名称
    public String provinceText = "";
    public String cityText = "";
    public String districtText = "";
    public String streetText = "";


    public int signId; //签约id
    public String signState; //签约状态

    public String signStateText; //签约状态 说明文字

    public String docTypeText; //签约类型

    public String orgName; //机构
    public String teamName; //团队名
    public String teamLeaderName; //团队长


    public String personName; //患者姓名
    public int personHeader; //患者头像
    public String sex; //性别
    public int age; //患者年龄
    public String createAt;// 创建时间

    public String operateTime; //操作时间


    public CharSequence getCreateTimeStr() {

        // A null createAt gives an empty string; otherwise the raw value and the minute pattern go
        // to DateUtil.getStringTime.
        return createAt == null ? "" : DateUtil.getStringTime("yyyy-MM-dd HH:mm", createAt);
    }

    public CharSequence getOperateTimeStr() {
        return operateTime == null ? "" : DateUtil.getStringTime("yyyy-MM-dd HH:mm", operateTime);
    }


    /**
     * Each state check hands signState to SignDocStateUtil unchanged and adds no logic of its own.
     */
    public boolean isSignApply() {
        return SignDocStateUtil.isSignApply(signState);
    }


    /*签约待审核*/
    public boolean isSignWait() {
        return SignDocStateUtil.isSignWait(signState);
    }

    /*签约已确认*/
    public boolean isSignConfirmed() {
        return SignDocStateUtil.isSignConfirmed(signState);
    }



    /*是否是改签*/
    public boolean isChangeApply() {
        return SignDocStateUtil.isChangeApply(signState);
    }


    /*改签待审核*/
    public boolean isChangeWait() {
        return SignDocStateUtil.isChangeWait(signState);
    }

    /*改签通过*/
    public boolean isChangeConfirmed() {
        return SignDocStateUtil.isChangeConfirmed(signState);
    }


    /*是否解约*/
    public boolean isUnsignApply() {
        return SignDocStateUtil.isUnsignApply(signState);
    }


    /*解约待审核*/
    public boolean isUnsignWait() {
        return SignDocStateUtil.isUnsignWait(signState);
    }




    /**
     * An empty or null state gives an empty string, and code 13 always gives a fixed label. Any
     * other code returns the stored signStateText, which may be null.
     */
    public String giveSignText() {
        if (TextUtils.isEmpty(signState)) {
            return "";
        }

        if ("13".equals(signState))
            return "\u5df2\u7b7e\u7ea6";

        return signStateText;
    }

    /**
     * textAry needs at least two slots and colorArray at least one. Slot 1 gets an action label,
     * slot 0 a status label, and colorArray[0] a color resource id.
     */
    public void buildState(int[] colorArray, String[] textAry) {
        // Returning early also keeps the string switch below from running on null, which would
        // throw NullPointerException.
        if (TextUtils.isEmpty(signState)) {
            return;
        }
        // Only the first matching check writes textAry[1]; if none matches, that slot keeps the
        // caller's value.
        if (isSignApply()) {
            textAry[1] = "\u7b7e\u7ea6";
        } else if (isUnsignApply()) {
            textAry[1] = "\u89e3\u7ea6";
        } else if (isChangeApply()) {
            textAry[1] = "\u6539\u7b7e";
        }
        // 未知状态只设置颜色，不改动文字
        switch (signState) {
            // Codes that share a label fall through together, so 11 and 21 set the same text.
            case "11":
            case "21":
                textAry[0] = "\u5f85\u786e\u8ba4";
                break;
            case "31":
                textAry[0] = "\u89e3\u7ea6\u4e2d";
                break;
            case "12":
                textAry[0] = "\u5df2\u53d6\u6d88";
                break;
            case "13":
                textAry[0] = "\u5df2\u7b7e\u7ea6";
                break;
            case "14":
                textAry[0] = "\u672a\u901a\u8fc7";
                break;
            case "22":
            case "32":
                textAry[0] = "\u89e3\u7ea6\u5df2\u53d6\u6d88";
                break;
            case "23":
            case "34":
                textAry[0] = "\u89e3\u7ea6\u672a\u901a\u8fc7";
                break;
            case "33":
                textAry[0] = "\u5df2\u89e3\u7ea6";
                break;
            case "90":
                textAry[0] = "\u5df2\u8fc7\u671f";
                break;
            default:
                break;
        }
        // Every non-empty state reaches this line, so all states get the same color.
        colorArray[0] = R.color.orange;

    }

    /**
     * Only the exact string 1 picks the first label; null, empty or any other value picks the
     * second.
     */
    public String getGenderStr() {
        return TextUtils.equals("1", sex) ? "\u7537" : "\u5973";
    }

}
