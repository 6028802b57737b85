/*
 * Holds one titled section of discharge information as a title and content pair.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

/**
 * 住院出院带小标题的信息
 */
public class HosOutInfoVo extends BaseVo {

    public String title,content;

}
