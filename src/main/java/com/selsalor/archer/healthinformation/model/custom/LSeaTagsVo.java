/*
 * Holds one tag's name, an isSelect flag that starts false, and an int tags group, with TAGS1 and
 * TAGS2 declared as constants.
 */
package com.selsalor.archer.healthinformation.model.custom;

import com.prirora.gilgamesh.master.model.FateVo;

public class LSeaTagsVo extends FateVo {
    public static final int TAGS1 = 1;
    public static final int TAGS2 = 2;
    public String name;
    public boolean isSelect = false;
    public int tags;


    public LSeaTagsVo() {
    }

    public LSeaTagsVo(String name, int tags) {
        this.name = name;
        this.tags = tags;
    }

    @Override
    public String toString() {
        // Prints only the three fields declared in this class.
        return "LSeaTagsVo{" +
                "name='" + name + '\'' +
                ", isSelect=" + isSelect +
                ", tags=" + tags +
                '}';
    }
}
