package com.bs.cloud.model.service;

import com.bs.cloud.model.BaseVo;

/**
 * 怀孕时间计算
 */
public class PregnantTimeVo extends BaseVo{
    /**
     * All four fields are kept as raw strings, so nothing here parses or checks their format.
     */
    public String num;//产检次数
    public String time;//无创DNA孕期时间(xx+x)
    public String info;//描述
    public String week;//孕周
}
