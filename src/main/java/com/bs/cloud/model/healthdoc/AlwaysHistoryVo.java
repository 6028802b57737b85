package com.bs.cloud.model.healthdoc;

/**
 * Each entry is one set of past-history texts; any field may be null.
 */
public class AlwaysHistoryVo {
    public  String disease;//疾病史
    public  String bloodTransfusion;//输血史
    public  String surgery;//手术史
    public  String trauma;//外伤史
}
