/*
 * Mutable holder for two temperature readings kept as plain strings; extending AbsBaseVoSerializ
 * lets it be the element type of BluetoothDataList.
 */
package com.selverio.bluetoothpic.model;

/**
 * 体温
 */
public class AnimalHeat extends AbsBaseVoSerializ {
    private String environmentTemperature; //环境温度
    private String thermometer; //体温
    public String getEnvironmentTemperature() {
        return environmentTemperature;
    }

    public String getThermometer() {
        return thermometer;
    }

    /**
     * Stored as given, so null or non-numeric text is accepted unchanged.
     */
    public void setEnvironmentTemperature(String environmentTemperature) {
        this.environmentTemperature = environmentTemperature;
    }

    public void setThermometer(String thermometer) {
        this.thermometer = thermometer;
    }

}
