/*
 * Home-page data: the user, their team, unread count, sign id, and the signBigState string read by
 * three status checks.
 */
package com.bs.cloud.model.home;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.user.UserInfoVo;

public class IndexVo extends BaseVo {

    public UserInfoVo person;
    public TeamVo team;
    public String signBigState;
    public int unReadCount;//未读信息数量
    public int signId;

    public boolean isSigned() {
        return TextUtils.equals("2", signBigState);
    }

    public boolean isSigning() {
        return TextUtils.equals("1", signBigState);
    }

    /**
     * Null or empty also counts as unsigned; a value outside "0" to "2" makes all three checks
     * false.
     */
    public boolean isUnsigned() {
        return TextUtils.isEmpty(signBigState)||TextUtils.equals("0", signBigState);
    }

}
