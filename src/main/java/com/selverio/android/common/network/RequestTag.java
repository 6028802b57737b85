/*
 * Carries one request's type code, the url and body that request() writes into it before sending,
 * and a free extra slot. The listener gets the same object back, which lets it tell apart the
 * answers to different requests.
 */
package com.selverio.android.common.network;

/**
 * Names one request of a {@link NetworkRequester}: its type code (the request code that the pages
 * pass when they create the requester, e.g. 1543 for a list) and what was sent.
 */
public class RequestTag {

    private int typeCode;
    private String url;
    private String body;
    private Object extra;

    public RequestTag(int typeCode) {
        this.typeCode = typeCode;
    }

    public RequestTag(int typeCode, String url) {
        this.typeCode = typeCode;
        this.url = url;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        // The requester never reads extra, so a caller may use it to carry its own context through
        // to the listener.
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "RequestTag{" + typeCode + ", " + url + "}";
    }
}
