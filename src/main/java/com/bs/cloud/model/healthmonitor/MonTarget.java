/*
 * Per-user monitoring limits that MonBaseDataVo.isException compares readings against, along with
 * record metadata.
 */
package com.bs.cloud.model.healthmonitor;

import com.bs.cloud.model.BaseVo;

public class MonTarget extends BaseVo {

    /**
     * id : 44
     * dbp : 80
     * sbp : 120
     * weight : 67.0
     * height : 175
     * midsugar : 8.0
     * maxsugar : 12.0
     * minsugar : 4.0
     * step : 8000
     * uid : 42825
     * createdate : 1555435498187
     * updatedate : 1555719819393
     */

    public long id;
    public int dbp;
    public int sbp;
    /**
     * minsbp and mindbp are the lower blood-pressure bounds in isException; sbp and dbp are the
     * upper ones.
     */
    public int minsbp;//设置中提供
    public int mindbp;//设置中提供
    public double weight;
    public Integer height;
    /**
     * midsugar is the upper limit for sugar types 0, 7 and odd types, maxsugar the limit for types
     * 2, 4 and 6, and minsugar the lower limit for all of them.
     */
    public double midsugar;
    public double minsugar;
    public double maxsugar;
    public int step;
    public long uid;
    public long createdate;
    public String createuser;
    public long updatedate;
    public String updateuser;


}
