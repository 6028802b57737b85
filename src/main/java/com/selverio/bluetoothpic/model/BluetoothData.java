package com.selverio.bluetoothpic.model;

/**
 * What a device class hands on, as JSON: a code (0 a finished reading in data; negative codes the
 * connection states and errors), a message, and the reading.
 */
public class BluetoothData<T> {
    private int code; //错误码
    private T data; //数据对象
    private String message; //错误描述

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
