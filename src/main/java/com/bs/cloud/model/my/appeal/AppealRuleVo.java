/*
 * Holds one appeal rule as an id and its text.
 */
package com.bs.cloud.model.my.appeal;

import com.bs.cloud.model.BaseVo;

public class AppealRuleVo extends BaseVo {

    public String appealRegularId;//申诉规则id
    public String appealRegularDesc;//申诉规则内容

}
