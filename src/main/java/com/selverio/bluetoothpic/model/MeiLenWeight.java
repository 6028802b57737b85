/*
 * A serializable bean holding the scale's weight as a string, with a plain getter and setter.
 */
package com.selverio.bluetoothpic.model;

/**
 * 体重 (美伦体重秤): the weight in kg, as the scale gave it.
 */
public class MeiLenWeight extends AbsBaseVoSerializ {
    private String weight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
