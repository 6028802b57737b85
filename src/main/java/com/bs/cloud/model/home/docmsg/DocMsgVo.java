package com.bs.cloud.model.home.docmsg;

import com.bs.cloud.model.BaseVo;

/**
 * 医生信息模型
 */
public class DocMsgVo extends BaseVo implements Comparable<DocMsgVo> {
    public int doctorMessageId;
    public Long validBeginDate;
    public String orgFullName;
    public String localOrgId;
    public String orgId;


    /**
     * Orders by comparing localOrgId as strings, so "10" comes before "9". An entry with a null
     * localOrgId sorts first; two null localOrgIds compare as equal.
     */
    @Override
    public int compareTo(DocMsgVo docMsgModel) {
        if (this.localOrgId == null) {
            return docMsgModel.localOrgId == null ? 0 : -1;
        }else if(docMsgModel.localOrgId == null) {
            return 1;
        }
        return this.localOrgId.compareTo(docMsgModel.localOrgId);
    }
}
