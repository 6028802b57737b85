/*
 * Holds one hot search word with its name and sort value as strings.
 */
package com.selsalor.archer.healthinformation.model.result.search;

import com.prirora.gilgamesh.master.model.FateVo;

public class LSeaHotWordsVo extends FateVo {

    public String name;
    public String sort;
}
