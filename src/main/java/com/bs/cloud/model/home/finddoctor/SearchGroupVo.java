/*
 * Search result groups with a hit count, where removeExtraDept drops every group whose type is
 * "02".
 */
package com.bs.cloud.model.home.finddoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class SearchGroupVo extends BaseVo {

    public ArrayList<SearchListVo> groups;
    public long numFound = 0;

    /**
     * Matches are collected first and removed afterwards, because removing inside the for-each
     * loop would throw ConcurrentModificationException. Null or empty groups return at once.
     */
    public void removeExtraDept() {
        if (groups==null || groups.isEmpty()) {
            return;
        }
        ArrayList<SearchListVo> removeList = new ArrayList<>();
        for (SearchListVo vo : groups) {
            if (TextUtils.equals(vo.type, "02")) {
                removeList.add(vo);
            }
        }
        if (!removeList.isEmpty()) {
            groups.removeAll(removeList);
        }
    }
}
