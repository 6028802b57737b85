/*
 * Holds one street option as a key and a display text.
 */
package com.bs.cloud.model.region;

import com.bs.cloud.model.BaseVo;

public class StreetVo extends BaseVo {
    /**街道ID*/
    public String key;
    /**街道名称*/
    public String text;

}
