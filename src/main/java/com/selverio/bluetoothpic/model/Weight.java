/*
 * Mutable holder for ten body-composition readings, each kept as a String with a plain getter and
 * setter. It extends AbsBaseVoSerializ, so it can be an element of BluetoothDataList.
 */
package com.selverio.bluetoothpic.model;

public class Weight extends AbsBaseVoSerializ {
    /**
     * bmi is stored as given, not derived from weight and height, so the three can disagree if set
     * separately.
     */
    private String bmi;
    /**
     * No units are attached to any value; the strings carry whatever text the caller supplies, and
     * an unset field reads null.
     */
    private String bodyImpedance;
    private String boneMass;
    private String fat;
    private String height;
    private String kcal;
    private String moisture;
    private String muscle;
    private String visceralFat;
    /**
     * Both Weight and HC hold weight, height and BMI values, but in differently named fields (bmi
     * vs BMI, height vs high).
     */
    private String weight;
    public String getBmi() {
        return this.bmi;
    }

    public String getBodyImpedance() {
        return this.bodyImpedance;
    }

    public String getBoneMass() {
        return this.boneMass;
    }

    public String getFat() {
        return this.fat;
    }

    public String getHeight() {
        return this.height;
    }

    public String getKcal() {
        return this.kcal;
    }

    public String getMoisture() {
        return this.moisture;
    }

    public String getMuscle() {
        return this.muscle;
    }

    public String getVisceralFat() {
        return this.visceralFat;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setBodyImpedance(String bodyImpedance) {
        this.bodyImpedance = bodyImpedance;
    }

    public void setBoneMass(String boneMass) {
        this.boneMass = boneMass;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public void setMoisture(String moisture) {
        this.moisture = moisture;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public void setVisceralFat(String visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
