/*
 * Holds one string field for each short settings key listed below. The sample values shown are 0
 * or 100. The class is marked deprecated.
 */
package com.bs.cloud.model.healthmonitor;

import com.bs.cloud.model.BaseVo;

@Deprecated
public class BaseSettingVo extends BaseVo {

    /**
     * bs : 0
     * tz : 0
     * sg : 0
     * szy : 100
     * ssy : 100
     * kfxt : 100
     * xtd : 100
     * chxt : 100
     * xyd : 0
     */

    public String bs;
    public String tz;
    public String sg;
    public String szy;
    public String ssy;
    public String kfxt;
    public String xtd;
    public String chxt;
    public String xyd;
}
