/*
 * Deprecated blood-pressure record with its reading stored as a JSON string; jsondata() decodes
 * it.
 */
package com.bs.cloud.model.healthmonitor;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.BaseVo;

@Deprecated
public class XYMonVo extends BaseVo {

    /**
     * id : 3047
     * uid : 11567
     * createdate : 1549253445204
     * adddate : 1548755664
     * createuser : 4f58093b-6f75-4a18-bfb9-19d9173a3e3a
     * jsondata : {"dbp":12,"sbp":12,"bpm":12}
     */

    public Long id;
    public Long uid;
    public Long createdate;
    public Long adddate;
    public String createuser;
    public String jsondata;
    public String idcard;

    /**
     * Decodes into MonDataVo rather than XYMonDataVo and returns an empty object when parsing
     * yields null.
     */
    public MonDataVo jsondata() {
        MonDataVo result = JSON.parseObject(jsondata, MonDataVo.class);
        return result == null ? new MonDataVo() : result;
    }
}
