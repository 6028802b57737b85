package com.dallavan.userActionRecorder.init;

/**
 * 描述：常量类
 */
public class RecordConstants {
    /**
     * 上传广播 intent action
     */
    public static final String RECODER_UPLOAD_INTENT_ACTION = "com.dallavan.userActionRecorder.upload.chaoyang.pub";

    /**
     * 产品名称
     */
    public static String PRODUCT_NAME;
}
