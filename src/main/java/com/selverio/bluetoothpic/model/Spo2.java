/*
 * A serializable bean of two string fields, saturation and pulse. Each is set on its own through a
 * plain setter and stays null until that setter is called.
 */
package com.selverio.bluetoothpic.model;

/**
 * 血氧: oxygen saturation (%) and pulse rate (bpm), as the device gave them.
 */
public class Spo2 extends AbsBaseVoSerializ {
    private String spo2;
    private String pulse;

    public String getSpo2() {
        return spo2;
    }

    public void setSpo2(String spo2) {
        this.spo2 = spo2;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }
}
