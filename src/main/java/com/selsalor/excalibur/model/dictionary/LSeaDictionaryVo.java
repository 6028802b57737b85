/*
 * An immutable code and name pair. LseaLocalDictionary builds its lists from these, and
 * LSeaDataUtils.getIDtype looks names up by key.
 */
package com.selsalor.excalibur.model.dictionary;

import java.io.Serializable;

/**
 * 字典项：代码和名称
 */
public class LSeaDictionaryVo implements Serializable {
    private String key;
    private String value;

    public LSeaDictionaryVo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
