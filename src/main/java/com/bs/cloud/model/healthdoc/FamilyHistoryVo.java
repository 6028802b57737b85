package com.bs.cloud.model.healthdoc;

/**
 * Each entry holds family history texts by relative; any field may be null.
 */
public class FamilyHistoryVo {
    public  String father;//父亲
    public  String mother;//母亲
    public  String children;//子女
    public  String brothersSisters;//兄弟姐妹
}
