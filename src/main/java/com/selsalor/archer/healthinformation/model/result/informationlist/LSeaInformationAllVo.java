/*
 * Bundles a page of article list entries with the min and max bounds in page and a state string.
 */
package com.selsalor.archer.healthinformation.model.result.informationlist;

import com.prirora.gilgamesh.master.model.FateVo;

import java.util.List;

public class LSeaInformationAllVo extends FateVo {


    public LSeaPageVo page;
    public List<LSeaInformationListVo> list;
    public String state;

}
