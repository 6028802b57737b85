/*
 * Mutable record for one device entry that extends AbsBaseVoSerializ, so unlike
 * BluetoothDeviceInformation it can be the element type of BluetoothDataList. It holds every field
 * of that class except devicesn, and adds facturer, fid and model. All sixteen fields are Strings
 * with plain getters and setters; nothing is validated, defaulted or derived, so an unset field
 * reads null.
 */
package com.selverio.bluetoothpic.model;

/**
 * 上传蓝牙设备
 */
public class BluetoothInformationHttp extends AbsBaseVoSerializ {
    private String bind;        //绑定状态
    private String btcode;      //蓝牙设备id
    private String bttype;      //蓝牙类型
    /**
     * Creation and last-modify dates are plain strings; no format or ordering between them is
     * checked.
     */
    private String createdate;  //创建时间
    private String createuser;  //创建者
    /**
     * The address is kept as given; case and separators are not normalized.
     */
    private String deviceaddress;   //蓝牙设备 MAC 地址
    /**
     * dvtype and model sit side by side with no link kept between them; setting one leaves the
     * other untouched.
     */
    private String dvtype;      //设备型号
    private String facturer;    //生产商
    /**
     * fid is also present on BindModel and BluetoothRegisterHttp but not on
     * BluetoothDeviceInformation, so it is lost when data moves into that class.
     */
    private String fid;         //用户id
    private String id;          //主键 ID
    private String lastmodifydate;  //最后修改时间
    private String lastmodifyuser;  //最后修改者
    private String mid;         //设备模板主键 ID
    private String model;       //设备型号
    private String status;      //状态
    private String type;        //类型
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

    public String getDvtype() {
        return this.dvtype;
    }

    public String getFacturer() {
        return this.facturer;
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

    public String getMid() {
        return this.mid;
    }

    public String getModel() {
        return this.model;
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

    public void setDvtype(String dvtype) {
        this.dvtype = dvtype;
    }

    public void setFacturer(String facturer) {
        this.facturer = facturer;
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

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Stores status verbatim; no allowed set of values is enforced.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
