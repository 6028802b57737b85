/*
 * Mutable record describing one device binding, with every field, including dates and the type
 * ids, held as a String. It has no logic: setters store what they are given, nulls included, and
 * getters return it unchanged. Compared with BluetoothInformationHttp it lacks facturer, fid and
 * model but adds devicesn; it does not extend AbsBaseVoSerializ, so BluetoothDataList cannot carry
 * it.
 */
package com.selverio.bluetoothpic.model;

/**
 * 绑定设备
 */
public class BluetoothDeviceInformation {
    private String bind;        //绑定状态
    private String btcode;      //蓝牙码
    private String bttype;      //蓝牙类型
    /**
     * createdate and lastmodifydate are free-form strings with no format enforced, so comparisons
     * on them are textual unless the caller parses them.
     */
    private String createdate;  //创建时间。
    private String createuser;  //创建者。
    /**
     * Any text is accepted; the address format is not checked.
     */
    private String deviceaddress;   //设备蓝牙地址
    private String devicesn;        //设备 SN
    /**
     * Held as a String here, while BindModel keeps dvtype as an int, so moving the value between
     * them needs an explicit conversion.
     */
    private String dvtype;          //设备型号id
    private String id;              //ID
    private String lastmodifydate;  //最后修改时间。
    private String lastmodifyuser;  //最后修改者。
    private String mid;             //设备模板 ID
    private String status;          //状态
    private String type;            //设备类型

    public String getBind() {
        return this.bind;
    }

    public String getBtcode() {
        return this.btcode;
    }

    public String getBttype() {
        return this.bttype;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public String getCreateuser() {
        return this.createuser;
    }

    public String getDeviceaddress() {
        return this.deviceaddress;
    }

    public String getDevicesn() {
        return this.devicesn;
    }

    public String getDvtype() {
        return this.dvtype;
    }

    public String getId() {
        return this.id;
    }

    public String getLastmodifydate() {
        return this.lastmodifydate;
    }

    public String getLastmodifyuser() {
        return this.lastmodifyuser;
    }

    public String getMid() {
        return this.mid;
    }

    public String getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public void setBtcode(String btcode) {
        this.btcode = btcode;
    }

    public void setBttype(String bttype) {
        this.bttype = bttype;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public void setDeviceaddress(String deviceaddress) {
        this.deviceaddress = deviceaddress;
    }

    public void setDevicesn(String devicesn) {
        this.devicesn = devicesn;
    }

    public void setDvtype(String dvtype) {
        this.dvtype = dvtype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastmodifydate(String lastmodifydate) {
        this.lastmodifydate = lastmodifydate;
    }

    public void setLastmodifyuser(String lastmodifyuser) {
        this.lastmodifyuser = lastmodifyuser;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Status and bind are free strings; no set of allowed values is enforced.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
