/*
 * Holds the two channel lists from the column title request; LSeaInletLinearView reads only
 * col_default.
 */
package com.selsalor.archer.healthinformation.model.result.title;

import com.prirora.gilgamesh.master.model.FateVo;

import java.util.List;

public class LSeaTitleVo extends FateVo {

    public List<LSeaChannelItemVo> col_default;
    public List<LSeaChannelItemVo> col_recommend;
}
