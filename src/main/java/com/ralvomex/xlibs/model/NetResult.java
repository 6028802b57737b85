/*
 * Plain holder for one request's outcome: whatever parses the response fills it through the
 * setters, and the page reads it back. getResultList and getResultData let the caller choose the
 * element or value type where it reads them.
 */
package com.ralvomex.xlibs.model;

import java.util.ArrayList;

/**
 * What a mall request gave: a text (data), a list (resultList), an object (resultData) and
 * whether more pages follow (hasNext).
 */
public class NetResult {
    private String data;
    private ArrayList resultList;
    private Object resultData;
    private boolean hasNext;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList resultList) {
        this.resultList = resultList;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResultData() {
        return (T) resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
