/*
 * Holds one patient id in static storage shared by the report screens, until clear nulls it.
 */
package com.bs.cloud.activity.app.home.report;

/**
 * 报告模块临时数据
 */
public class ReportParamData {

    private static String mpiId;

    public static String getMpiId() {
        return mpiId;
    }

    public static void setMpiId(String mpiId) {
        ReportParamData.mpiId = mpiId;
    }

    public static void clear() {
        mpiId = null;
    }

}
