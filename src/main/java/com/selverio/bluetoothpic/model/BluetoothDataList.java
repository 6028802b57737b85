/*
 * Generic response wrapper pairing a code and message with a list of AbsBaseVoSerializ items.
 */
package com.selverio.bluetoothpic.model;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDataList<T extends AbsBaseVoSerializ> {
	private int code; //错误码
    private List<T> data; //数据对象
    private String message; //错误描述

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<T> list) {
        // A null list is swapped for an empty ArrayList, so after setData(null) getData().size()
        // is 0; before any setData call, getData still returns null.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.data = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
