/*
 * Supplies fixed local code lists for document types and for relationships. Each getter builds a
 * fresh list on every call, so a caller may modify the result without affecting later calls. The
 * instance itself holds no data.
 */
package com.selsalor.excalibur.model.dictionary;

import com.selsalor.excalibur.LSeaConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地字典
 */
public class LseaLocalDictionary {

    private static LseaLocalDictionary instance;

    /**
     * Created lazily on the first call. Because the object carries no state, every caller gets the
     * same lists.
     */
    public static LseaLocalDictionary getInstance() {
        if (instance == null) {
            instance = new LseaLocalDictionary();
        }
        return instance;
    }

    /** 证件类型 */
    public List<LSeaDictionaryVo> getDocumentTypeList() {
        List<LSeaDictionaryVo> list = new ArrayList<>();
        // Keys come from LSeaConstants. LSeaDataUtils.getIDtype walks this list in this order to
        // turn a code into its name.
        list.add(new LSeaDictionaryVo(LSeaConstants.IDCARD, "居民身份证"));
        list.add(new LSeaDictionaryVo(LSeaConstants.PASSPORT, "护照"));
        list.add(new LSeaDictionaryVo(LSeaConstants.OFFICER, "军官证"));
        list.add(new LSeaDictionaryVo(LSeaConstants.DRIVECARD, "驾驶证"));
        list.add(new LSeaDictionaryVo(LSeaConstants.HKCARD, "回乡证"));
        list.add(new LSeaDictionaryVo(LSeaConstants.TWCARD, "台湾居住证"));
        list.add(new LSeaDictionaryVo(LSeaConstants.CERTIFICATE, "其他证件"));
        return list;
    }

    /** 亲友关系 */
    public List<LSeaDictionaryVo> getRelationList() {
        List<LSeaDictionaryVo> list = new ArrayList<>();
        // Codes are two-digit strings, and 99 is the catch-all entry.
        list.add(new LSeaDictionaryVo("01", "父母"));
        list.add(new LSeaDictionaryVo("02", "配偶"));
        list.add(new LSeaDictionaryVo("03", "子女"));
        list.add(new LSeaDictionaryVo("04", "兄弟姐妹"));
        list.add(new LSeaDictionaryVo("05", "祖父母"));
        list.add(new LSeaDictionaryVo("99", "其他"));
        return list;
    }
}
