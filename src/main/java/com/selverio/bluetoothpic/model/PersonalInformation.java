/*
 * A serializable bean of six string fields, one for each item read from the card. Each field has a
 * plain getter and setter that accept any value, null included. The same six items, in the same
 * order, make up the '|'-separated text that DataUtil builds from an IDCARD answer.
 */
package com.selverio.bluetoothpic.model;

/**
 * 身份证: the holder's details read from an ID card reader.
 */
public class PersonalInformation extends AbsBaseVoSerializ {
    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String idNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
