/*
 * Request body for sending one stored user action to the server. format fills every field except
 * tenantId from a UserAction and overwrites earlier values, so one object can be refilled for each
 * action. tenantId is set only through its setter and is independent of tenementId, which always
 * comes from the stored record.
 */
package com.dallavan.userActionRecorder.net.beans;

import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.net.base.BaseRequest;

/**
 * 描述：上传的一条用户行为，由本地记录 format 而来（本地主键不上传）；tenantId 只在功能点事件上传时填写
 */
public class UploadActionRequest extends BaseRequest {
    /**
     * Filled by format from the record's tenementId; it is a separate field from tenantId below.
     */
    private String tenementId;
    private String userId;
    private String userName;
    private String roleId;
    private String roleType;
    private String phoneCompany;
    private String phoneModel;
    private String phonePlatform;
    private String phoneVersion;
    private String imei;
    private int screenWidth;
    /**
     * Capitalised like the matching field in UserAction; its accessors are still getScreenHeight
     * and setScreenHeight.
     */
    private int ScreenHeight;
    private String phoneOperator;
    private String netType;
    private String productCode;
    private String productVersion;
    private String pageCode;
    private String operatorCode;
    /**
     * Times pass through as the same strings stored in UserAction; nothing here converts or
     * validates them.
     */
    private String operatorTime;
    private String businessParam;
    private String statisticalIndexCode;
    private String startTime;
    private String endTime;
    private Long duration;
    private Long lastId;
    /**
     * The only field with no UserAction source, so it stays null unless setTenantId is called.
     */
    private String tenantId;

    /**
     * Copies field by field and calls the source's getters directly, so userAction must not be
     * null. A null on the source becomes null here; for example, a UserAction with no netType
     * leaves netType null.
     */
    public void format(UserAction userAction) {
        tenementId = userAction.getTenementId();
        userId = userAction.getUserId();
        userName = userAction.getUserName();
        roleId = userAction.getRoleId();
        roleType = userAction.getRoleType();
        phoneCompany = userAction.getPhoneCompany();
        phoneModel = userAction.getPhoneModel();
        phonePlatform = userAction.getPhonePlatform();
        phoneVersion = userAction.getPhoneVersion();
        imei = userAction.getImei();
        // Primitive copy: a screen width of 0 on the source stays 0 here, never null.
        screenWidth = userAction.getScreenWidth();
        ScreenHeight = userAction.getScreenHeight();
        phoneOperator = userAction.getPhoneOperator();
        netType = userAction.getNetType();
        productCode = userAction.getProductCode();
        productVersion = userAction.getProductVersion();
        pageCode = userAction.getPageCode();
        operatorCode = userAction.getOperatorCode();
        operatorTime = userAction.getOperatorTime();
        businessParam = userAction.getBusinessParam();
        statisticalIndexCode = userAction.getStatisticalIndexCode();
        startTime = userAction.getStartTime();
        endTime = userAction.getEndTime();
        // duration and lastId are copied as Long references, so a null on the source stays null
        // here.
        duration = userAction.getDuration();
        lastId = userAction.getLastId();
    }

    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getPhoneCompany() {
        return phoneCompany;
    }

    public void setPhoneCompany(String phoneCompany) {
        this.phoneCompany = phoneCompany;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhonePlatform() {
        return phonePlatform;
    }

    public void setPhonePlatform(String phonePlatform) {
        this.phonePlatform = phonePlatform;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return ScreenHeight;
    }

    public void setScreenHeight(int ScreenHeight) {
        this.ScreenHeight = ScreenHeight;
    }

    public String getPhoneOperator() {
        return phoneOperator;
    }

    public void setPhoneOperator(String phoneOperator) {
        this.phoneOperator = phoneOperator;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public String getBusinessParam() {
        return businessParam;
    }

    public void setBusinessParam(String businessParam) {
        this.businessParam = businessParam;
    }

    public String getStatisticalIndexCode() {
        return statisticalIndexCode;
    }

    public void setStatisticalIndexCode(String statisticalIndexCode) {
        this.statisticalIndexCode = statisticalIndexCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Call this after format if a value is needed. format does not reset tenantId, so a value set
     * for one action remains when the same object is refilled for the next.
     */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
