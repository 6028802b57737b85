/*
 * Holds one plan entry with its child lines and ids, and offers a trimmed date and a waiting
 * check.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

public class RVisitParent extends BaseModel {
    public int type;
    public List<RVisitChild> childs;
    public int id;
    public String mpiId;
    public String empiId;
    public String phrId;
    public String followDate;        //随访日期
    public String doctorId;          //随访医生
    public String title;
    public String followType;        //随访方式
    public String visitType;         //随访分类
    public String visitId;           //随访id
    public String planStatus;

    /**
     * Keeps only the first 10 characters when the value is longer, so a 19-character value comes
     * back as its first 10 characters. A null value, or one of 10 characters or fewer, is returned
     * unchanged.
     */
    public String getFollowDate() {
        if(!TextUtils.isEmpty(followDate) && followDate.length() > 10){
            return followDate.substring(0, 10);
        }

        return followDate;
    }

    /**
     * True only when planStatus is exactly "0".
     */
    public boolean isWaitVisit(){
        return TextUtils.equals(planStatus, "0");
    }
}
