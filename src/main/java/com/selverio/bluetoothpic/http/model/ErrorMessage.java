/*
 * Holds the code and msg that HttpApi writes into errorJson: code is text, "0" when the back end
 * answered 200 and otherwise the back end's own code.
 */
package com.selverio.bluetoothpic.http.model;

/**
 * The error part of an answer: "0" is a success without data.
 */
public class ErrorMessage {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
