/*
 * Stores per-user lists, an object and a flag in TPreferences as JSON strings through fastjson.
 * Every read and write passes its base key through key(), which appends the identifier set by
 * init. So init must be called before data is read or written for the current user; until then the
 * suffix is "" and is shared by everyone. Lists come back as new ArrayLists, and null means
 * nothing stored or unreadable data, never an empty list.
 */
package com.bs.cloud.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.smartlead.SmartAppointVo;
import com.dallavan.baselib.base.TPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 按用户保存在本机的数据：搜索历史、常用机构、预约规则提示等。
 * 键带上当前用户标识（init 设置），切换账号后互不相干。
 */
public class LocalDataUtil {

    private static final String KEY_COMMON_SEARCH = "local_common_search";
    private static final String KEY_SIGN_SEARCH = "local_sign_search";
    private static final String KEY_CONSULT_SEARCH = "local_consult_search";
    private static final String KEY_CLINIC_PAY_ORG = "local_clinic_pay_org";
    private static final String KEY_REPORT_ORG = "local_report_org";
    private static final String KEY_SIGN_TAKE_NUMBER_ORG = "local_sign_take_number_org";
    private static final String KEY_APPOINT_RULE = "local_appoint_rule";
    private static final String KEY_SMART_LEAD_APPOINT = "local_smart_lead_appoint";

    /**
     * Created lazily by getInstance; init also goes through getInstance, so calling init first is
     * enough to create it.
     */
    private static LocalDataUtil instance;

    /**
     * Suffix for every key; it starts empty and is never null because init maps null to "".
     */
    private String userIdentification = "";

    private LocalDataUtil() {
    }

    public static synchronized LocalDataUtil getInstance() {
        if (instance == null) {
            instance = new LocalDataUtil();
        }
        return instance;
    }

    /**
     * 设置当前用户标识
     */
    public static void init(String userIdentification) {
        getInstance().userIdentification = userIdentification == null ? "" : userIdentification;
    }

    private String key(String key) {
        // Plain concatenation with no separator: "local_sign_search" with user "42" becomes
        // "local_sign_search42".
        return key + userIdentification;
    }

    private void saveJson(String key, Object value) {
        // A null value is passed to TPreferences as null instead of being serialized.
        TPreferences.getInstance().setStringData(key(key), value == null ? null : JSON.toJSONString(value));
    }

    private <T> ArrayList<T> getList(String key, Class<T> clz) {
        String json = TPreferences.getInstance().getStringData(key(key), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Copies into a new ArrayList so the getters can return that concrete type; any parse
            // error, such as data stored with another element type, gives null.
            return new ArrayList<>(JSON.parseArray(json, clz));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives null, not an empty list, when nothing has been saved, so callers must check before
     * iterating.
     */
    public ArrayList<String> getCommonSearchList() {
        return getList(KEY_COMMON_SEARCH, String.class);
    }

    public void saveCommonSearchList(List<String> list) {
        saveJson(KEY_COMMON_SEARCH, list);
    }

    public ArrayList<String> getSignSearchList() {
        return getList(KEY_SIGN_SEARCH, String.class);
    }

    public void saveSignSearchList(List<String> list) {
        saveJson(KEY_SIGN_SEARCH, list);
    }

    public ArrayList<String> getConsultSearchList() {
        return getList(KEY_CONSULT_SEARCH, String.class);
    }

    public void setConsultSearchList(List<String> list) {
        saveJson(KEY_CONSULT_SEARCH, list);
    }

    public ArrayList<OrgBaseVo> getClinicPayOrgList() {
        return getList(KEY_CLINIC_PAY_ORG, OrgBaseVo.class);
    }

    public void saveClinicPayOrgList(List<OrgBaseVo> list) {
        saveJson(KEY_CLINIC_PAY_ORG, list);
    }

    public ArrayList<OrgBaseVo> getRepotOrgList() {
        return getList(KEY_REPORT_ORG, OrgBaseVo.class);
    }

    public void saveReportOrgList(List<OrgBaseVo> list) {
        saveJson(KEY_REPORT_ORG, list);
    }

    public ArrayList<OrgBaseVo> getSignTakeNumberOrgList() {
        return getList(KEY_SIGN_TAKE_NUMBER_ORG, OrgBaseVo.class);
    }

    public void saveSignTakeNumberOrgList(List<OrgBaseVo> list) {
        saveJson(KEY_SIGN_TAKE_NUMBER_ORG, list);
    }

    /**
     * 预约规则是否还未看过（首次为 true，显示红点）
     */
    public boolean getAppointRule() {
        // Defaults to true when nothing has been saved under this user's key, so each new user
        // starts with the flag set.
        return TPreferences.getInstance().getBooleanData(key(KEY_APPOINT_RULE), true);
    }

    public void saveAppointRule(boolean show) {
        TPreferences.getInstance().setBooleanData(key(KEY_APPOINT_RULE), show);
    }

    public SmartAppointVo getSmartLeadAppoint() {
        // Same read pattern as getList but for a single object; unreadable JSON gives null.
        String json = TPreferences.getInstance().getStringData(key(KEY_SMART_LEAD_APPOINT), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, SmartAppointVo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveSmartLeadAppoint(SmartAppointVo vo) {
        saveJson(KEY_SMART_LEAD_APPOINT, vo);
    }
}
