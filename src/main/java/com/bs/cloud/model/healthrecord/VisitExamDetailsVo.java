/*
 * One test or exam entry of a visit; the string type decides which is-method returns true.
 */
package com.bs.cloud.model.healthrecord;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class VisitExamDetailsVo extends BaseVo {

    public String patientName;//姓名
    public String title;//标题
    public String type;//类型
    public String barCode;
    public String orgId;//卫生机构编码

    /**
     * A null or any other type value makes all three checks false.
     */
    public boolean isCheck() {//检验
        return TextUtils.equals("1", type);
    }

    public boolean isExam() {//检查
        return TextUtils.equals("2", type);
    }

    public boolean isBody() {//体征
        return TextUtils.equals("3", type);
    }

}
