/*
 * Builds one UserAction record from whatever install and login data the database helpers return.
 * Device, platform, tenant, role and product fields come from the install info, and user id and
 * name come from the login info. Each source is copied only when its helper returns a non-null
 * record, so the result can be partly filled or have only default values.
 */
package com.dallavan.userActionRecorder.business;

import com.dallavan.userActionRecorder.dataBase.entity.InstallInfo;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfo;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.InstallInfoHelper;
import com.dallavan.userActionRecorder.dataBase.helper.LoginInfoHelper;

/**
 * providerName:业务相关Helper
 */

public class BusinessHelper {

    public static final String BUSINESS_PARAM_APP = "BUSINESS_PARAM_APP";
    public static final String BUSINESS_PARAM_EVENT = "BUSINESS_PARAM_EVENT";


        /**
         * Creates new helper instances on every call, so each record reflects the stored data at
         * that moment.
         */
        public static UserAction initUserAction(){
            //临时存放属性的记录

            UserAction userAction=new UserAction();
            //从数据库读取install数据到userAction
            InstallInfoHelper installHelper=new InstallInfoHelper();
            InstallInfo installInfo= installHelper.getInstallInfo();
            // With no install record, none of these fields are set, and neither is the business
            // parameter below.
            if(installInfo!=null){
                userAction.setPhoneCompany(installInfo.getPhoneCompany());
                userAction.setPhoneModel(installInfo.getPhoneModel());
                userAction.setPhonePlatform(installInfo.getPhonePlatform());
                userAction.setPhoneVersion(installInfo.getPhoneVersion());
                userAction.setImei(installInfo.getImei());
                userAction.setScreenWidth(installInfo.getScreenWidth());
                userAction.setScreenHeight(installInfo.getScreenHeight());
                userAction.setPhoneOperator(installInfo.getPhoneOperator());
                userAction.setTenementId(installInfo.getTenementId());
                userAction.setRoleId(installInfo.getRoleId());
                userAction.setRoleType(installInfo.getRoleType());
                userAction.setProductCode(installInfo.getProductCode());
                userAction.setProductVersion(installInfo.getProductVersion());
                // Tags the record as app-level, and this happens only on the install-info path.
                userAction.setBusinessParam(BUSINESS_PARAM_APP);

            }
            //从数据库读取登录loigin到userAction
            LoginInfoHelper  loginInfoHelper=new LoginInfoHelper();
            LoginInfo loginInfo= loginInfoHelper.getLoginInfo();
            // Login data is read separately from install data, so a record can carry user fields
            // without device fields, or the other way round.
            if(loginInfo!=null){
                userAction.setUserId(loginInfo.getUserId());
                userAction.setUserName(loginInfo.getUserName());
            }
            // Never returns null. A record is returned even when both lookups came back empty.
            return userAction;
        }


}
