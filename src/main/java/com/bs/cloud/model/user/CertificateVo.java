/*
 * Identity document data, with each code field paired with its display text.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

/**
 * 证件信息：国籍（source）、证件类型与证件号
 */
public class CertificateVo extends BaseVo {
    public String certificateType;//证件类型 01-居民身份证
    public String certificateTypeText;
    public String certificateNo;//证件号
    public String source;//国籍 01-中国
    public String sourceText;
}
