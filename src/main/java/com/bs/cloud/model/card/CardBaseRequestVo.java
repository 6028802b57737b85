/*
 * Shared request fields for medical-card calls: document type, document id and nationality.
 */
package com.bs.cloud.model.card;

import com.bs.cloud.model.BaseVo;

/**
 * 就医卡请求参数的基类对象
 */
public class CardBaseRequestVo extends BaseVo {
    public String docuType;
    public String docuId;
    public String nationality;

}
