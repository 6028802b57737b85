/*
 * Mutable record of one bound device entry, held as plain fields with getters and setters and no
 * logic between them. It has every field of BluetoothRegisterHttp (btcode, bttype, dvtype, fid,
 * id, mods, status and the creation fields) and adds bind, btversion and the last-modify fields.
 * It does not extend AbsBaseVoSerializ, so it cannot be the element type of BluetoothDataList.
 */
package com.selverio.bluetoothpic.model;

public class BindModel {
    private String bind;
    private String btcode;
    private String bttype;
    private String btversion;
    /**
     * Dates are plain strings; no format is checked or parsed here.
     */
    private String createdate;
    private String createuser;
    /**
     * Unlike the String dvtype in the other device classes, this one is an int; it reads 0 until
     * set, so 0 cannot be told apart from never assigned.
     */
    private int dvtype;
    private String fid;
    private String id;
    private String lastmodifydate;
    private String lastmodifyuser;
    private String mods;
    private String status;

    public String getBind() {
        return this.bind;
    }

    public String getBtcode() {
        return this.btcode;
    }

    public String getBttype() {
        return this.bttype;
    }

    public String getBtversion() {
        return this.btversion;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public String getCreateuser() {
        return this.createuser;
    }

    public int getDvtype() {
        return this.dvtype;
    }

    public String getFid() {
        return this.fid;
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

    public String getMods() {
        return this.mods;
    }

    public String getStatus() {
        return this.status;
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

    public void setBtversion(String btversion) {
        this.btversion = btversion;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    /**
     * Stores the value as given; there is no range check, so negative numbers are kept too.
     */
    public void setDvtype(int dvtype) {
        this.dvtype = dvtype;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public void setMods(String mods) {
        this.mods = mods;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
