/*
 * Extra material for a sign record keyed by signId and mpiId: handheld and ID-card pictures front
 * and back, a signature and the face-sign date.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

public class SignSubmitExtraVo extends BaseVo {
    public int id;
    public int signId;
    public String mpiId;
    public String handheldPicFront;//前
    public String handheldPicCon;//后
    public String tenantId;
    public String idCardPicFront;
    public String idCardPicCon;
    public String autograph;//签名
    public String faceSignDate;//面签日期
}
