/*
 * Wraps a status code, a message and an optional reading into one envelope and turns it into JSON.
 * The getters and setters are plain field access. toJson is the one place that fills an envelope,
 * so every such JSON has the keys code, data and message, named after the fields.
 */
package com.selverio.bluetoothpic.model;

import com.google.gson.Gson;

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

    /** The JSON that a device class hands on: code, message and, where there is one, the reading. */
    public static String toJson(int code, String message, Object data) {
        BluetoothData<Object> value = new BluetoothData<>();
        value.setCode(code);
        value.setMessage(message);
        value.setData(data);
        // A new Gson is made on each call. The data field is written by its runtime class, and
        // Gson leaves out null fields, so a call without a reading has no data key.
        return new Gson().toJson(value);
    }
}
