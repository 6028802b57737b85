/*
 * Holds one recorded user action. It says who acted (the tenement, user and role fields), on which
 * device and app (the phone, screen, network and product fields), and what happened (page and
 * operator codes, operator time, business parameter, statistical index code, start and end time,
 * duration and lastId). UploadActionRequest.format copies every field except id one to one into an
 * upload request. The full constructor takes the values in field order, so argument positions must
 * follow any column change.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

/**
 * 描述：用户行为记录实体，表 USER_ACTION（UserActionDao 读写），字段顺序即列顺序。
 */
public class UserAction {
    /**
     * Local key, null until set; UploadActionRequest has no field for it, so format never carries
     * it into a request.
     */
    private Long id;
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
    /**
     * Primitive ints, so unlike the other fields these two default to 0 rather than null when the
     * no-argument constructor is used.
     */
    private int screenWidth;
    /**
     * The field is spelled ScreenHeight while its accessors are getScreenHeight and
     * setScreenHeight, so code that refers to the field directly must use this spelling.
     */
    private int ScreenHeight;
    private String phoneOperator;
    /**
     * Unlike the other device fields, netType has no column in INSTALL_INFO.
     */
    private String netType;
    private String productCode;
    private String productVersion;
    private String pageCode;
    private String operatorCode;
    /**
     * Times are kept as plain strings; nothing here parses or checks them, so their format is
     * whatever the caller supplies.
     */
    private String operatorTime;
    private String businessParam;
    private String statisticalIndexCode;
    private String startTime;
    private String endTime;
    /**
     * Boxed Long, so unlike the screen sizes it can stay null when never set.
     */
    private Long duration;
    /**
     * Nullable Long, copied unchanged into the upload request by format.
     */
    private Long lastId;

    /**
     * Parameters follow the field order. With 26 positional arguments, swapping two of the same
     * type (for example startTime and endTime) still compiles, so callers must pass them in
     * exactly this order.
     */
    public UserAction(Long id, String tenementId, String userId, String userName, String roleId, String roleType, String phoneCompany, String phoneModel, String phonePlatform, String phoneVersion, String imei, int screenWidth, int ScreenHeight, String phoneOperator, String netType, String productCode, String productVersion, String pageCode, String operatorCode, String operatorTime, String businessParam, String statisticalIndexCode, String startTime, String endTime, Long duration, Long lastId) {
        this.id = id;
        this.tenementId = tenementId;
        this.userId = userId;
        this.userName = userName;
        this.roleId = roleId;
        this.roleType = roleType;
        this.phoneCompany = phoneCompany;
        this.phoneModel = phoneModel;
        this.phonePlatform = phonePlatform;
        this.phoneVersion = phoneVersion;
        this.imei = imei;
        this.screenWidth = screenWidth;
        this.ScreenHeight = ScreenHeight;
        this.phoneOperator = phoneOperator;
        this.netType = netType;
        this.productCode = productCode;
        this.productVersion = productVersion;
        this.pageCode = pageCode;
        this.operatorCode = operatorCode;
        this.operatorTime = operatorTime;
        this.businessParam = businessParam;
        this.statisticalIndexCode = statisticalIndexCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.lastId = lastId;
    }

    /**
     * Leaves every object field null and both screen sizes at 0; callers then fill the fields
     * through the setters.
     */
    public UserAction() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTenementId() {
        return this.tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Reads the capitalised ScreenHeight field.
     */
    public int getScreenHeight() {
        return this.ScreenHeight;
    }

    public void setScreenHeight(int ScreenHeight) {
        this.ScreenHeight = ScreenHeight;
    }

    public String getPhoneOperator() {
        return this.phoneOperator;
    }

    public void setPhoneOperator(String phoneOperator) {
        this.phoneOperator = phoneOperator;
    }

    public String getNetType() {
        return this.netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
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

    public String getPageCode() {
        return this.pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getOperatorCode() {
        return this.operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorTime() {
        return this.operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public String getBusinessParam() {
        return this.businessParam;
    }

    public void setBusinessParam(String businessParam) {
        this.businessParam = businessParam;
    }

    public String getStatisticalIndexCode() {
        return this.statisticalIndexCode;
    }

    public void setStatisticalIndexCode(String statisticalIndexCode) {
        this.statisticalIndexCode = statisticalIndexCode;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getDuration() {
        return this.duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getLastId() {
        return this.lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }
}
