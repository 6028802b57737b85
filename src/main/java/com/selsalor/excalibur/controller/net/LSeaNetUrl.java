/*
 * Builds the endpoint URLs of the health service by joining the base address with a path and, for
 * most calls, the current user id and acl. These values are read from the shared LseaOftenData at
 * the moment of the call. Because nothing is cached, each getter reflects whatever login and SDK
 * data are stored when it runs. A later change of BASE_CLIENT through setHealthUrl affects every
 * URL built afterwards. The instance has no state of its own; getInstance only gives access to the
 * instance methods.
 */
package com.selsalor.excalibur.controller.net;

import com.selsalor.excalibur.LseaOftenData;

public class LSeaNetUrl {

    /**
     * Mutable at run time. Paths are appended with no separator, so any replacement value must end
     * with a slash.
     */
    public static String BASE_CLIENT = "http://health-api.example:8100/myh/";
    /**
     * Its random suffix is fixed once when the class is loaded, unlike getUpfile, which draws a
     * new one on every call.
     */
    public static final String UPFILE_NEW = "file/pub/myh/usr/upload?random=" + Math.random();
    private static LSeaNetUrl instance;

    private LSeaNetUrl() {

    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static LSeaNetUrl getInstance() {
        if (instance == null) {
            instance = new LSeaNetUrl();
        }
        return instance;
    }

    public static String getAgreement() {
        // Static, unlike the other getters, so it can be called without getInstance.
        return BASE_CLIENT + "v1/protocal/protocolInfo?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 上传图片
     */
    public String getUpfile() {
        // Math.random() changes the query string on every call, so no two upload URLs are alike.
        return BASE_CLIENT + "v1/usr/upload?random=" + Math.random() + "&acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 注册短信验证
     */
    public String getSms() {
        // The user id here comes from getLSeaAclVo().idUser, not from getUserVo().idUsr used by
        // the record and contact URLs. appKey comes from the SDK parameters stored by
        // setParameter, and both objects must already be set or this throws a
        // NullPointerException.
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getLSeaAclVo().idUser + "/sms?acl=" + LseaOftenData.getInstance().getAcl() + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
    }

    /**
     * 短信验证身份证号
     */
    public String getIdt() {
        // Same user id, acl and appKey sources as getSms, ending in the idt path instead.
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getLSeaAclVo().idUser + "/idt?acl=" + LseaOftenData.getInstance().getAcl() + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
    }

    /**
     * 获取医院信息
     */
    public String gethospital() {
        return BASE_CLIENT + "v1/medical/hosptal?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 注册
     */
    public String getRegister() {
        // Registration, the time calls and the token call carry no acl, so they can be built
        // before any acl is stored.
        return BASE_CLIENT + "v1/usr/user/reg";
    }


    /**
     * 获取时间
     */
    public String getTime() {
        return BASE_CLIENT + "v1/usrmne/currenttime/info";
    }

    /**
     * 获取时间版本
     */
    public String getTimeAndVersion() {
        // Ends with an empty appkey parameter, so the caller appends the value.
        return BASE_CLIENT + "v1/usrmne/vernotime/info?appkey=";
    }

    /**
     * 获取token
     */
    public String getToken(String idUsr) {
        // idUsr is passed in rather than read from stored data, and the URL ends with data= for
        // the caller to complete.
        return BASE_CLIENT + "v1/usr/" + idUsr + "/token?data=";
    }

    /**
     * 获取身份认证失败信息
     */
    public String getFailureInfo(String idUsr) {
        return BASE_CLIENT + "v1/usr/" + idUsr + "/idtinfo/photo?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取身份校验状态
     */
    public String getAuthoIn() {
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getLSeaAclVo().idUser + "/auth/status?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 新增病例
     */
    public String getAddRecord() {
        // Same URL as getSeeRecords; which action runs depends on the HTTP method the caller sends
        // with it.
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getUserVo().idUsr + "/note/trtmtrcd?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 删除病例记录
     */
    public String getDelRecord(String idTrtmtrcd) {
        // idTrtmtrcd is inserted as given, with no encoding, so it must already be a valid path
        // segment.
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getUserVo().idUsr + "/note/trtmtrcd/" + idTrtmtrcd + "?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取检查记录
     */
    public String getMedicalRecord() {
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getUserVo().idUsr + "/note/mdc?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 医疗档案，指标记录
     */
    public String getIndicators() {
        // Identical to getAllIndicators.
        return BASE_CLIENT + "v1/eharchiv/" + LseaOftenData.getInstance().getUserVo().idUsr + "/hrcd?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 记录症状
     */
    public String getSymptoms() {
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getUserVo().idUsr + "/note/smp?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取身体部分
     */
    public String getBodyPartss() {
        return BASE_CLIENT + "v1/medical/bodypart?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取所有生命指标
     */
    public String getAllIndicators() {
        return BASE_CLIENT + "v1/eharchiv/" + LseaOftenData.getInstance().getUserVo().idUsr + "/hrcd?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 查看就诊记录
     */
    public String getSeeRecords() {
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getUserVo().idUsr + "/note/trtmtrcd?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 查看症状记录
     */
    public String getSymptomRecords() {
        return BASE_CLIENT + "v1/eharchiv/" + LseaOftenData.getInstance().getUserVo().idUsr + "/hthd?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取症状记录的详情或者删除此记录
     */
    public String getSymptomDetails(String idHthd) {
        // One URL serves both reading and deleting a record; the HTTP method chosen by the caller
        // decides which.
        return BASE_CLIENT + "v1/eharchiv/" + LseaOftenData.getInstance().getUserVo().idUsr + "/hthd/" + idHthd + "?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取新增指标记录
     */
    public String getIndexRecord(String hrcdIdx) {
        // hrcdIdx is inserted as given, like the other id parameters.
        return BASE_CLIENT + "v1/eharchiv/" + LseaOftenData.getInstance().getUserVo().idUsr + "/hrcd/" + hrcdIdx + "?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取科别信息
     */
    public String getDepartment() {
        return BASE_CLIENT + "v1/medical/trtmtroom?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 添加亲密联系人
     */
    public String getAddFriends() {
        // Same as getFriendList; adding and listing differ only by request method.
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/relfre?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 查看验证消息
     */
    public String getApplyFriends() {
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/addRelfreApply?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取亲密联系人
     */
    public String getFriendList() {
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/relfre?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 删除亲密联系人
     */
    public String getDelFriend(String idRelfre) {
        // Same as getFriendInfo, again told apart by request method.
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/relfre/" + idRelfre + "?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取亲密联系人信息
     */
    public String getFriendInfo(String idRelfre) {
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/relfre/" + idRelfre + "?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 修改亲密联系人信息
     */
    public String getModifyInfo() {
        // Has a slash before the query, unlike getDelFriend and getFriendInfo, and carries no
        // contact id.
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/relfre/?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 添加亲密联系人图片
     */
    public String getFriendPic() {
        // Identical to getModifyPic.
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/relfrePic/?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 修改亲密联系人图片
     */
    public String getModifyPic() {
        return BASE_CLIENT + "v1/usrmne/" + LseaOftenData.getInstance().getUserVo().idUsr + "/relfrePic/?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 意见反馈
     */
    public String getFeedBack() {
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getUserVo().idUsr + "/feedback?acl=" + LseaOftenData.getInstance().getAcl();
    }

    /**
     * 获取用户信息
     */
    public String getFriendsInfo() {
        // Uses the same user id source as the record and contact URLs, not the one used by getSms
        // and getIdt.
        return BASE_CLIENT + "v1/usr/" + LseaOftenData.getInstance().getUserVo().idUsr + "/codeinfo?acl=" + LseaOftenData.getInstance().getAcl();
    }

}
