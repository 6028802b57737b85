/*
 * Plain data holder mapped to a table through InstallInfoDao: one nullable Long key and thirteen
 * device and product fields. They are filled either by the all-fields constructor or by the
 * setters, with no checks on any value.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

/**
 * 描述：安装信息（设备与产品），RecorderInit.appStart 写入，BusinessHelper 读出填入每条行为记录。
 */
public class InstallInfo {
    /**
     * Boxed so it can be null for a row that has no key yet.
     */
    private Long id;
    private String tenementId;
    private String roleId;
    private String roleType;
    private String phoneCompany;
    private String phoneModel;
    private String phonePlatform;
    private String phoneVersion;
    private String imei;
    /**
     * The screen size fields are primitives, so an unset value reads as 0, not null.
     */
    private int screenWidth;
    private int screenHeight;
    private String phoneOperator;
    private String productCode;
    private String productVersion;

    /**
     * Parameters follow the field order exactly. With this many adjacent String parameters, a
     * swapped argument still compiles, so callers must match the order when fields are added.
     */
    public InstallInfo(Long id, String tenementId, String roleId, String roleType, String phoneCompany, String phoneModel, String phonePlatform, String phoneVersion, String imei, int screenWidth, int screenHeight, String phoneOperator, String productCode, String productVersion) {
        this.id = id;
        this.tenementId = tenementId;
        this.roleId = roleId;
        this.roleType = roleType;
        this.phoneCompany = phoneCompany;
        this.phoneModel = phoneModel;
        this.phonePlatform = phonePlatform;
        this.phoneVersion = phoneVersion;
        this.imei = imei;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.phoneOperator = phoneOperator;
        this.productCode = productCode;
        this.productVersion = productVersion;
    }

    /**
     * Leaves every String null and both sizes 0; the setters then fill in what is known.
     */
    public InstallInfo() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Setters store the value as given, null included; nothing here checks format or length.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTenementId() {
        return this.tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleType() {
        return this.roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getPhoneCompany() {
        return this.phoneCompany;
    }

    public void setPhoneCompany(String phoneCompany) {
        this.phoneCompany = phoneCompany;
    }

    public String getPhoneModel() {
        return this.phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhonePlatform() {
        return this.phonePlatform;
    }

    public void setPhonePlatform(String phonePlatform) {
        this.phonePlatform = phonePlatform;
    }

    public String getPhoneVersion() {
        return this.phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Returns the stored value with no conversion; its unit depends on whoever wrote it.
     */
    public int getScreenWidth() {
        return this.screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getPhoneOperator() {
        return this.phoneOperator;
    }

    public void setPhoneOperator(String phoneOperator) {
        this.phoneOperator = phoneOperator;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }
}
