/*
 * A serializable bean holding the sugar value as a string, with a plain getter and setter.
 */
package com.selverio.bluetoothpic.model;

/**
 * 血糖: the blood sugar reading in mmol/L, as the device gave it.
 */
public class BG extends AbsBaseVoSerializ {
    private String bg;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
