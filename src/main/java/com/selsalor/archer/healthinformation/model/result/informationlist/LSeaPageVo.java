/*
 * Holds the min and max bounds of a loaded page of articles as nullable Long values.
 */
package com.selsalor.archer.healthinformation.model.result.informationlist;

import com.prirora.gilgamesh.master.model.FateVo;

public class LSeaPageVo extends FateVo {

    /**
     * max : 0
     * min : 0
     */
    public Long min;
    public Long max;

}
