/*
 * Adds display helpers to a schedule entry whose fields come from DocBaseVo. It reports whether
 * the entry is a doctor or a department plan, maps its status to a label with a background
 * drawable, and copies its doctor, organisation and department fields into a RegDeptBaseVo.
 */
package com.bs.cloud.model.appoint;

import android.text.TextUtils;
import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.DocBaseVo;
import com.bs.cloud.model.RegDeptBaseVo;

public class AppointDocVo extends DocBaseVo {
    public boolean isDoc() {
        return TextUtils.equals("2", planType);
    }

    public boolean isDept() {
        return TextUtils.equals("1", planType);
    }

    /**
     * A null or empty status returns null, so callers must handle a missing pair. Only "1" gets
     * the orange background, and codes outside 1 to 3 show 未知 in gray.
     */
    public Pair<String, Integer> getState() {
        if (TextUtils.isEmpty(status)) {
            return null;
        } else {
            String text;
            int bgRes;
            switch (status) {
                case "1":
                    text = "有号";
                    bgRes = R.drawable.orange_big_round_rect;
                    break;
                case "2":
                    text = "约满";
                    bgRes = R.drawable.gray_big_round_rect;
                    break;
                case "3":
                    text = "停诊";
                    bgRes = R.drawable.gray_big_round_rect;
                    break;
                default:
                    text = "未知";
                    bgRes = R.drawable.gray_big_round_rect;
                    break;
            }
            return new Pair<>(text, bgRes);
        }
    }

    public boolean hasNum() {
        return TextUtils.equals("1", status);
    }

    /**
     * Builds a new object on each call; only these six fields are copied and the rest keep their
     * defaults.
     */
    public RegDeptBaseVo getRegDept() {
        RegDeptBaseVo regDeptBaseVo = new RegDeptBaseVo();
        regDeptBaseVo.doctorId = doctorId;
        regDeptBaseVo.doctorName = doctorName;
        regDeptBaseVo.orgId = orgId;
        regDeptBaseVo.orgFullName = orgFullName;
        regDeptBaseVo.regDeptId = regDeptId;
        regDeptBaseVo.regDeptName = regDeptName;
        return regDeptBaseVo;
    }
}
