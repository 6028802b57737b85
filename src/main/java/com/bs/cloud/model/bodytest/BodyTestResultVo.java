/*
 * Result of one body-type assessment, linked to its record by recordId, with physique type and
 * score fields.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * 体态辨识的结果对象
 */

public class BodyTestResultVo extends BaseVo {

    public String resultId;
    public String recordId;
    public String physiqueType;
    public int exchangeCore;
    public int identifyResult;

}
