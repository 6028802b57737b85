/*
 * Mutable record of nine String fields with plain accessors and no logic. Its field names are a
 * subset of BindModel's, which also adds bind, btversion and last-modify fields and keeps dvtype
 * as an int rather than a String. It does not extend AbsBaseVoSerializ, so BluetoothDataList
 * cannot hold it.
 */
package com.selverio.bluetoothpic.model;

/**
 * 注册蓝牙设备
 */
public class BluetoothRegisterHttp {
    private String btcode;      //蓝牙MAC 标识
    private String bttype;      //蓝牙类型
    private String createdate; //创建时间。
    private String createuser; //创建者。
    private String dvtype; //设备型号。
    private String fid; //用户 ID
    private String id; //主键 ID
    /**
     * mods has no handling here; whatever string is set is returned unchanged.
     */
    private String mods;
    private String status; //状态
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

    public String getDvtype() {
        return this.dvtype;
    }

    public String getFid() {
        return this.fid;
    }

    public String getId() {
        return this.id;
    }

    public String getMods() {
        return this.mods;
    }

    public String getStatus() {
        return this.status;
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

    /**
     * Takes dvtype as a String, whereas BindModel's setDvtype takes an int.
     */
    public void setDvtype(String dvtype) {
        this.dvtype = dvtype;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMods(String mods) {
        this.mods = mods;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
