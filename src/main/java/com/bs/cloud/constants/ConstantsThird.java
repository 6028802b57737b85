package com.bs.cloud.constants;

/**
 * 描述：第三方服务
 */
public class ConstantsThird {
    /**
     * 智导诊
     */
    public static final String MODULE_SMART_LEAD = "010";
    /**
     * 云诊室
     */
    public static final String MODULE_CLOUD_DOC = "020";
}
