/*
 * One group of search hits of a single kind, with its hit count and the hits, plus a helper that
 * turns the type code into a display label.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

/**
 * 一类搜索结果：type 01 医生，02/03 科室，04 医院
 */
public class SearchListVo extends BaseVo {
    public String type;
    public long numFound;
    public ArrayList<SearchResultVo> list;

    /**
     * Codes 02 and 03 both map to the same label; a null or unknown code gives an empty string
     * rather than null, so callers can show it directly.
     */
    public String getTypeName() {
        if (type == null) {
            return "";
        }
        switch (type) {
            case "01":
                return "医生";
            case "02":
            case "03":
                return "科室";
            case "04":
                return "医院";
        }
        return "";
    }
}
