/*
 * Filled by HttpApi.returnJson, which sets statue, contentJson and errorJson. data is a typed slot
 * that HttpApi never sets, so callers fill it themselves.
 */
package com.selverio.bluetoothpic.http.model;

/**
 * A request's result: statue 1 when the server answered; then contentJson holds the content (or
 * null) and errorJson the error part ({@link ErrorMessage}) as JSON texts.
 */
public class PageList<T> {
    /**
     * Stays 0 unless HttpApi parsed an answer.
     */
    public int statue;
    public String contentJson;
    public String errorJson;
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
