/*
 * Describes one family member for doctor signing, adding identity, contact, signing, organisation
 * and team fields to FamilyVo. State checks read the string signState, mostly through
 * SignDocStateUtil, and getState maps the result to a drawable resource and a label. Members match
 * by mpiId, and iftime and surplusTime compare signApplyTime with the date 30 days before today.
 */
package com.bs.cloud.model.signdoctor;

import android.text.TextUtils;
import android.util.Pair;

import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.bs.cloud.R;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.util.ObjectUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class FamilyMemberVo extends FamilyVo implements Comparable<FamilyMemberVo>{
    public Long signApplyTime;//申请时间
    public String idCardType; //证件类型
    public String idCardTypeText; //证件类型文字
    public String idCard;
    public String tel;
    public boolean signFlag;//是否签约

    public int age;
    public String ageStr;

    /**
     * Returns ageStr when it is non-empty, otherwise the integer age with "岁" appended, so age 5
     * with no ageStr gives "5岁".
     */
    public String giveAge() {
        if (!StringUtil.isEmpty(ageStr))
            return ageStr;
        return age + "岁";
    }

    public void setIntAge(int age) {
        this.age = age;
    }

    public String signState;
    public String orgId;
    public String orgFullName;
    public int signId;
    public String signBigState; //签约大状态：12家签已签约，14机构指派已签约，13双签已签约，90已解约，其他流程中的
    public boolean isSelf;//是否是当前登录用户
    public String relation;//与户主关系
    public String personHeader;
    public int teamId;
    public boolean isLeader;
    public boolean isSelected;//是否被选中
    public boolean isAdd; //添加,虚拟数据不往后台传


    @Override
    public boolean isSelf() {
        return isSelf;
    }

    /**
     * True when signState is null or empty or is exactly one of "12", "14", "33" or "90"; any
     * other code returns false.
     */
    public boolean isCanSign() {//取消 未签约  已解约 签约拒绝 解约拒绝  申请拒绝 可重新发起签约
        return TextUtils.isEmpty(signState) ||
                TextUtils.equals("12", signState) ||
                TextUtils.equals("14", signState) ||
                TextUtils.equals("33", signState) ||
                TextUtils.equals("90", signState);
    }

    public boolean isSigned() {
        return SignDocStateUtil.isSignConfirmed(signState);
    }

    public boolean isSigning() {
        return SignDocStateUtil.isSignWait(signState);
    }

    public boolean isUnsignApply() {
        return SignDocStateUtil.isUnsignWait(signState);
    }

    public boolean isUnsignConfirmed() {
        return SignDocStateUtil.isUnsignConfirmed(signState);
    }

    public boolean isUnsignNotPass() {
        return SignDocStateUtil.isUnsignNotPass(signState);
    }

    /**
     * The first matching check wins. Signing in progress gives the orange drawable with "签约中".
     * Signed, unsign-pending, unsign-confirmed and unsign-not-passed all give the green drawable
     * with "已签约". Any other state returns null, so callers must handle a missing pair.
     */
    public Pair<Integer, String> getState() {
        if (isSigning()) {
            return new Pair<>(R.drawable.orange_big_round_rect, "签约中");
        } else if (isSigned()) {
            return new Pair<>(R.drawable.green_big_round_rect, "已签约");
        } else if (isUnsignApply()) {
            return new Pair<>(R.drawable.green_big_round_rect, "已签约");
        } else if (isUnsignConfirmed()) {
            return new Pair<>(R.drawable.green_big_round_rect, "已签约");
        } else if (isUnsignNotPass()) {
            return new Pair<>(R.drawable.green_big_round_rect, "已签约");
        } else {
            return null;
        }
    }

    public FamilyMemberVo() {
    }

    public FamilyMemberVo(UserInfoVo userInfoVo) {
        // Fills this member from a UserInfoVo by passing both objects to ObjectUtil.mergeObject.
        ObjectUtil.mergeObject(this, userInfoVo);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on mpiId through TextUtils.equals, so two members whose mpiId is
        // null are equal.
        FamilyMemberVo other = (FamilyMemberVo) obj;
        return TextUtils.equals(other.mpiId, mpiId);
    }

    @Override
    public int compareTo(FamilyMemberVo o) {
        // Ignores the other member: the result is -1 when this member is the leader and 1
        // otherwise, never 0.
        return isLeader ? -1 : 1;
    }

    public boolean iftime() {
        if (signApplyTime == null)
            return false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Moves today back 30 days. Both dates are then formatted as yyyy-MM-dd, so the time of
        // day plays no part.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        String time1 = DateFormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        String time2 = DateFormatUtils.formatDate(signApplyTime, "yyyy-MM-dd");
        // A null signApplyTime gives false. Otherwise the result is true when getDaySub of the
        // apply day and the 30-days-back day is positive.
        if (DateFormatUtils.getDaySub(time2, time1) > 0) {
            return true;
        }
        return false;
    }

    public long surplusTime() {
        if (signApplyTime == null)
            return 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        String time1 = DateFormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        String time2 = DateFormatUtils.formatDate(signApplyTime, "yyyy-MM-dd");
        // Uses the same two day strings as iftime but passes them to getDaySub in the opposite
        // order; a null signApplyTime gives 0.
        return DateFormatUtils.getDaySub(time1, time2);
    }
}
