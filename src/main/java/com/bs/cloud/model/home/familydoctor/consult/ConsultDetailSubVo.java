/*
 * Holds one message in a consultation thread, with sender, content, read flag and the person's sex
 * and age, and builds the age text shown for it.
 */
package com.bs.cloud.model.home.familydoctor.consult;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

public class ConsultDetailSubVo extends BaseVo {
    public String consultRecordId;
    public String consultServiceRecordId;
    public Long operateTime;
    public String operateUser;
    public String operateUserPicture;
    public String operateUserName;
    public String content;
    public String contentType;
    public String voiceImageFile;//语音地址
    public String pictureFileIdString;
    public String operaterType;
    public int readFlag;//是否已阅读
    public String sex;
    public String age;
    public String ageStr;

    /**
     * Prefers the ready-made ageStr whenever StringUtil.isEmpty reports it non-empty. Otherwise it
     * appends the 岁 suffix to age, so age "35" gives "35岁". It returns null when both are empty,
     * so callers must handle a null label.
     */
    public String giveAge() {
        if (!StringUtil.isEmpty(ageStr)) {
            return ageStr;
        }
        if (StringUtil.isEmpty(age)) {
            return null;
        }
        return age + "岁";
    }
}
