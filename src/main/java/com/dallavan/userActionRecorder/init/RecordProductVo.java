/*
 * Holds the product, tenant, role id and role type that RecorderInit.appStart copies into the
 * install record it stores; productCode also becomes RecordConstants.PRODUCT_NAME there.
 */
package com.dallavan.userActionRecorder.init;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;

/**
 * 描述：产品Vo
 */
public class RecordProductVo extends RecordBaseVo {
    /**
     * 产品名称，采购的产品名称
     */
    private String productCode;
    /**
     * 租户id,医院id
     */
    private String tenementId;
    /**
     * 角色id，该用户在医院中的id,如该用户是个医生，医生的id，是个管理员，则管理的id
     */
    private String roleId;
    /**
     * 角色类型，10管理端，20医生端，30APP端
     * 用户角色类型字典：RoleTypeDic.
     */
    private String roleType;

    /**
     * The no-argument form leaves every field null until the setters fill it, and appStart passes
     * any such nulls to the InstallInfo setters as they are.
     */
    public RecordProductVo() {
    }

    /**
     * Stores the four values as given, with no checks; roleType is meant to hold one of the
     * RoleTypeDic codes.
     */
    public RecordProductVo(String productCode, String tenementId, String roleId, String roleType) {
        this.productCode = productCode;
        this.tenementId = tenementId;
        this.roleId = roleId;
        this.roleType = roleType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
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
}
