/*
 * Maps push-message codes to a list icon, to a "tappable" flag and to the Intent that opens the
 * matching screen. Four-character group codes key the icon table, while eight-character codes
 * select a screen in getIntent, and any code starting with "05" is handled as a notification
 * record by handleSp. getIntent parses the message's JSON param into the model each screen needs,
 * and returns null when the code is unknown or the param lacks required data. isInClick is true
 * for every code that getIntent has its own case for, and for "05" codes. Both lookup tables are
 * filled once in static blocks and only read afterwards.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.service.healthnews.HealthNewsAdapter;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.app.home.familydoctor.MedicalServiceActivity;
import com.bs.cloud.activity.app.home.familydoctor.consult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.app.home.familydoctor.info.InfoRecordDetailActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity;
import com.bs.cloud.activity.app.home.familydoctor.termination.TerminationDetailsActivity;
import com.bs.cloud.activity.app.home.healthrecord.MyRecordsActivity;
import com.bs.cloud.activity.app.home.queue.QueueActivity;
import com.bs.cloud.activity.app.home.report.ReportActivity;
import com.bs.cloud.activity.app.home.report.ReportAdvanceActivity;
import com.bs.cloud.activity.app.home.signdoctor.record.SignDetailActivity;
import com.bs.cloud.activity.app.my.feedback.MyFeedbacksActivity;
import com.bs.cloud.activity.app.my.service.ServiceDetailMineActivity;
import com.bs.cloud.activity.app.service.body.BodyTestResultActivity;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.healthnew.HealthyNewsVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultRecordVo;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;

import java.util.ArrayList;

/**
 * 消息新闻类型工具类
 *
 * 说明：用msgCode表示推送消接收到的消息内容，是在消息创建系统时为了唯一代表消息内容的编码
 */
public class MsgUtil {

    /**
     * Four-character group codes; most of them are keys of iconMap, which getIcon matches exactly.
     */
    public static final String SYS_COMPLETE_INFO = "0101";//系统消息
    public static final String SYS_FAMILY_MANAGER = "0102";//家庭成员管理消息
    public static final String SYS_PERSON = "0103";//个人消息
    public static final String SEE_DOC_APPOINT = "0201";//预约消息
    public static final String SEE_DOC_QUEUE = "0202";//排队
    public static final String SEE_DOC_REPORT_HIS = "0203";//报告
    public static final String SEE_DOC_EVALUATE = "0204";//评价提醒

    /**
     * Eight-character codes from here on are the values getIntent switches on; clickList below
     * lists the ones that open a screen.
     */
    public static final String PUB_SYS_FEEDBACK_01010102 = "01010102";//留言回复
    public static final String PUB_SYS_FEEDBACK_01010103 = "01010103";//系统消息
    public static final String PUB_PERSON_SIGN_DOC_01010301 = "01010301";//个人提醒

    /**
     * All five appointment codes take the same path in getIntent: the param becomes an
     * AppointHisVo shown in AppointDetailActivity.
     */
    public static final String PUB_SEE_DOC_APPOINT_02020101 = "02020101";
    public static final String PUB_SEE_DOC_APPOINT_02020102 = "02020102";
    public static final String PUB_SEE_DOC_APPOINT_02020103 = "02020103";
    public static final String PUB_SEE_DOC_APPOINT_02020104 = "02020104";
    public static final String PUB_SEE_DOC_APPOINT_02020105 = "02020105";

    public static final String PUB_SEE_DOC_QUEUE_02020201 = "02020201";//确认取号(第几位，最小可取号号码)
    public static final String PUB_SSEE_DOC_REPORT_HIS_02020301 = "02020301";//号源释放提醒
    public static final String PUB_SSEE_DOC_REPORT_HIS_02020302 = "02020302";//加号申请跟踪提醒
    public static final String PUB_SEE_DOC_REPORT_REMIND_02020303 = "02020303";//就诊提醒
    /**
     * 就诊评价提醒
     */
    public static final String PUB_SSEE_DOC_EVALUATE_02020401 = "02020401";//预约评价提醒
    public static final String PUB_SEE_DOC_EVALUATE_02020402 = "02020402";//出院评价提醒

    /**
     * Neither immunity code has a case in getIntent or an entry in clickList, so both fall to
     * handleSp and get null.
     */
    public static final String PUB_SEE_DOC_PLANNED_IMMUNITY_02020601 = "02020601";//免疫计划开始通知
    public static final String PUB_SEE_DOC_PLANNED_IMMUNITY_02020602 = "02020602";//免疫计划预约通知

    /**
     * These codes, and the DOC_ codes further down, have no case in getIntent and don't start with
     * "05", so getIntent returns null for them and isInClick is false.
     */
    public static final String DOC_SEE_DOC_APPOINT_V_DOC_02020701 = "02020701";
    public static final String DOC_SEE_DOC_APPOINT_V_DOC_02020703 = "02020703";


    public static final String SERVICE_FAMILY_DOC = "0402";
    public static final String SERVICE_CONSULT = "0403";
    public static final String SERVICE_FAMILY_DOC_NOTIFICATION = "0404";
    /**
     * Equal to the literal prefix "05" that handleSp and isInClick test with startsWith; it is not
     * a key of iconMap.
     */
    public static final String SERVICE_FAMILY_DOC_NOTIFICATION_BIG = "05";
    public static final String SERVICE_MED_REMIND = "0301";
    public static final String SERVICE_NEWS = "0305";
    public static final String SERVICE_SIGN_DOC = "0401";
    public static final String SERVICE_VISIT = "0304";
    public static final String SERVICE_DYNAMIC = "0407";//招募记录

    public static final String PUB_SERVICE_SIGN_DOC_04040106 = "04040106";//责任医生变更申请通知
    public static final String PUB_SERVICE_SIGN_DOC_04040110 = "04040110";//医生接收患者
    public static final String PUB_SERVICE_SIGN_DOC_04040114 = "04040114";//患者请求服务关系终止
    public static final String PUB_SERVICE_SIGN_DOC_04040116 = "04040116";//患者请求服务关系终止被拒绝
    public static final String PUB_SERVICE_SIGN_DOC_04040108 = "04040108";//关闭签约申请通知
    public static final String PUB_SERVICE_FAMILY_DOC_04040220 = "04040220";//健康体检数据回传
    public static final String PUB_SERVICE_FAMILY_DOC_04040215 = "04040215";//签约日期到了之后申请报告发起一个服务
    public static final String PUB_SERVICE_FAMILY_DOC_04040210 = "04040210";//医嘱/处方转诊
    public static final String PUB_SERVICE_FAMILY_DOC_04040208 = "04040208";//转上级医院
    public static final String PUB_SERVICE_FAMILY_DOC_04040206 = "04040206";//慢病随访登记
    public static final String PUB_SERVICE_FAMILY_DOC_04040204 = "04040204";//慢病随访签约

    public static final String DOC_SERVICE_SIGN_DOC_03030201 = "03030201";
    public static final String DOC_SERVICE_SIGN_DOC_03030202 = "03030202";
    public static final String DOC_SERVICE_SIGN_DOC_03030204 = "03030204";
    public static final String DOC_SERVICE_SIGN_DOC_03030205 = "03030205";
    public static final String DOC_SERVICE_SIGN_DOC_03030207 = "03030207";
    public static final String DOC_SERVICE_SIGN_DOC_03030209 = "03030209";

    public static final String PUB_SERVICE_FAMILY_DOC_03030310 = "03030310";//非计划化验发起随访
    public static final String DOC_SERVICE_FAMILY_DOC_03030309 = "03030309";//慢病医嘱发起检查
    public static final String DOC_SERVICE_FAMILY_DOC_03030301 = "03030301";//慢病医嘱发起上级医院
    public static final String DOC_SERVICE_FAMILY_DOC_03030303 = "03030303";//护理服务
    public static final String DOC_SERVICE_FAMILY_DOC_03030305 = "03030305";//慢病医嘱发起护理服务
    public static final String DOC_SERVICE_FAMILY_DOC_03030307 = "03030307";//非计划化验通知
    public static final String DOC_SERVICE_FAMILY_DOC_03030302 = "03030302";//慢病医嘱


    public static final String PUB_SERVICE_CONSULT_04040303 = "04040303";//咨询服务

    public static final String PUB_SERVICE_NEWS_03030501 = "03030501";//点击浏览次数增加
    public static final String DOC_SYS_SCHEDULE_01010501 = "01010501";//预约变更
    public static final String DOC_SERVICE_CONSULT_03030401 = "03030401";
    public static final String DOC_SERVICE_CONSULT_03030402 = "03030402";//视频会诊申请

    /**
     * Group code to drawable id, written only by the static block below. SYS_PERSON, SERVICE_NEWS
     * and "05" are not keys, so getIcon gives them the system icon.
     */
    private static ArrayMap<String, Integer> iconMap = new ArrayMap<>();

    static {
        iconMap.put(SYS_COMPLETE_INFO, R.drawable.icon_news_syatem);
        iconMap.put(SYS_FAMILY_MANAGER, R.drawable.icon_news_family);
        iconMap.put(SEE_DOC_APPOINT, R.drawable.icon_news_appointment);
        iconMap.put(SEE_DOC_QUEUE, R.drawable.icon_news_queue);
        iconMap.put(SEE_DOC_REPORT_HIS, R.drawable.icon_news_report);
        iconMap.put(SEE_DOC_EVALUATE, R.drawable.icon_news_comment);
        iconMap.put(SERVICE_MED_REMIND, R.drawable.icon_news_medicine);
        iconMap.put(SERVICE_SIGN_DOC, R.drawable.icon_news_contract);
        iconMap.put(SERVICE_FAMILY_DOC, R.drawable.icon_news_service);
        iconMap.put(SERVICE_CONSULT, R.drawable.icon_news_consult);
        iconMap.put(SERVICE_FAMILY_DOC_NOTIFICATION, R.drawable.icon_news_inform);
        iconMap.put(SERVICE_VISIT, R.drawable.icon_visit);
        iconMap.put(SERVICE_DYNAMIC, R.drawable.ico_dynamic);
    }

    /**
     * Exact-key lookup with a fallback: "0201" gives icon_news_appointment, while "02020101" or
     * null finds no key and gives icon_news_syatem.
     */
    public static int getIcon(String msgCode) {
        Integer ico = iconMap.get(msgCode);
        return ico == null ? R.drawable.icon_news_syatem : ico;
    }

    /**
     * Codes whose messages open a screen when tapped; each entry has its own case in getIntent.
     * contains() scans the list linearly.
     */
    private static ArrayList<String> clickList = new ArrayList<>();

    static {
        clickList.add(PUB_SERVICE_FAMILY_DOC_04040215);
        clickList.add(PUB_SERVICE_FAMILY_DOC_04040220);
        clickList.add(PUB_SEE_DOC_APPOINT_02020101);
        clickList.add(PUB_SEE_DOC_APPOINT_02020102);
        clickList.add(PUB_SEE_DOC_APPOINT_02020103);
        clickList.add(PUB_SEE_DOC_APPOINT_02020104);
        clickList.add(PUB_SEE_DOC_APPOINT_02020105);

        clickList.add(PUB_SYS_FEEDBACK_01010102);
        clickList.add(PUB_SYS_FEEDBACK_01010103);

        clickList.add(PUB_SEE_DOC_QUEUE_02020201);
        clickList.add(PUB_SSEE_DOC_REPORT_HIS_02020301);
        clickList.add(PUB_SSEE_DOC_REPORT_HIS_02020302);
        clickList.add(PUB_SEE_DOC_REPORT_REMIND_02020303);
        clickList.add(PUB_SSEE_DOC_EVALUATE_02020401);
        clickList.add(PUB_SEE_DOC_EVALUATE_02020402);
        clickList.add(PUB_SERVICE_SIGN_DOC_04040106);
        clickList.add(PUB_SERVICE_SIGN_DOC_04040110);
        clickList.add(PUB_SERVICE_SIGN_DOC_04040114);
        clickList.add(PUB_SERVICE_SIGN_DOC_04040116);
        clickList.add(PUB_SERVICE_SIGN_DOC_04040108);
        //转诊
        clickList.add(PUB_SERVICE_FAMILY_DOC_04040210);
        //慢病临时医嘱（转上级）
        clickList.add(PUB_SERVICE_FAMILY_DOC_04040208);
        //慢病临时医嘱（慢病登记）
        clickList.add(PUB_SERVICE_FAMILY_DOC_04040206);
        //慢病临时医嘱（签约）
        clickList.add(PUB_SERVICE_FAMILY_DOC_04040204);
        //非计划化验发起随访
        clickList.add(PUB_SERVICE_FAMILY_DOC_03030310);
        //咨询服务
        clickList.add(PUB_SERVICE_CONSULT_04040303);
        clickList.add(PUB_PERSON_SIGN_DOC_01010301);
        clickList.add(PUB_SERVICE_NEWS_03030501);
    }


    /**
     * Every path can return null (null code, unknown code, or a param missing required fields), so
     * callers must check before starting the activity. Only the news case catches exceptions
     * thrown while parsing param.
     */
    public static Intent getIntent(Context context, String msgCode, String param) {
        if (msgCode != null)
            switch (msgCode) {

                case PUB_SEE_DOC_APPOINT_02020101:
                case PUB_SEE_DOC_APPOINT_02020102:
                case PUB_SEE_DOC_APPOINT_02020103:
                case PUB_SEE_DOC_APPOINT_02020104:
                case PUB_SEE_DOC_APPOINT_02020105:
                // 04040215 shares the appointment path: the whole parsed AppointHisVo goes in the
                // extra "item".
                case PUB_SERVICE_FAMILY_DOC_04040215: {
                    AppointHisVo vo = JSON.parseObject(param, AppointHisVo.class);
                    if (vo == null)
                        return null;
                    Intent intent = new Intent(context, AppointDetailActivity.class);
                    intent.putExtra("item", vo);
                    return intent;
                }
                // Needs no data from param; the screen opens as is, like 04040110 below.
                case PUB_SERVICE_SIGN_DOC_04040106: {//责任医生变更申请通知
                    return new Intent(context, MedicalServiceActivity.class);
                }

                // A non-null "recordId" is required, otherwise null; "type" 1 is passed as is to
                // BodyTestResultActivity together with that id.
                case PUB_SERVICE_FAMILY_DOC_04040220: {//健康体检数据回传
                    JSONObject object = JSONObject.parseObject(param);
                    if (object != null && object.getString("recordId") != null) {
                        Intent intent = new Intent(context, BodyTestResultActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("recordId", object.getString("recordId"));//体检记录id
                        return intent;
                    } else {
                        return null;
                    }
                }

                // The "url" field is parsed as the numeric news id: {"url":"123"} gives vo.id 123,
                // and the Intent comes from HealthNewsAdapter.openDetail with true. A null object
                // or non-numeric id throws, is printed, and control leaves the block.
                case PUB_SERVICE_NEWS_03030501: {//点击浏览次数增加

                    try {
                        JSONObject object = JSONObject.parseObject(param);
                        String id = object.getString("url");
                        HealthyNewsVo vo = new HealthyNewsVo();
                        vo.id = Long.parseLong(id);
                        return HealthNewsAdapter.openDetail(context, vo, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Only reached after the catch above, so the method ends by returning null.
                break;
                case PUB_SERVICE_SIGN_DOC_04040110: {//医生接收患者
                    return new Intent(context, MedicalServiceActivity.class);
                }
                // Both termination codes pass the whole PatientVo to TerminationDetailsActivity
                // under "item".
                case PUB_SERVICE_SIGN_DOC_04040114://患者请求服务关系终止
                case PUB_SERVICE_SIGN_DOC_04040116: {//患者请求服务关系终止被拒绝
                    PatientVo vo = JSON.parseObject(param, PatientVo.class);
                    if (vo == null)
                        return null;
                    Intent intent = new Intent(context, TerminationDetailsActivity.class);
                    intent.putExtra("item", vo);
                    return intent;
                }
                // Same PatientVo parsing as the termination codes, but opens SignDetailActivity
                // instead.
                case PUB_SERVICE_SIGN_DOC_04040108: {//关闭签约申请通知
                    PatientVo vo = JSON.parseObject(param, PatientVo.class);
                    if (vo == null)
                        return null;
                    Intent intent = new Intent(context, SignDetailActivity.class);
                    intent.putExtra("item", vo);
                    return intent;
                }
                // Only vo.exeId is forwarded, not the whole record; 02020402 below does the same.
                case PUB_SERVICE_FAMILY_DOC_04040210://转诊跟踪
                case PUB_SERVICE_FAMILY_DOC_03030310: {//非计划化验发起随访
                    ServiceRecordVo vo = JSON.parseObject(param, ServiceRecordVo.class);
                    if (vo == null)
                        return null;
                    Intent intent = new Intent(context, ServiceDetailMineActivity.class);
                    intent.putExtra("exeId", vo.exeId);
                    return intent;
                }
                // The whole OrderRecoedVo is passed under the key "OrderRecoedVo", unlike the
                // "item" key used by the other detail screens.
                case PUB_SERVICE_FAMILY_DOC_04040208://转上级
                case PUB_SERVICE_FAMILY_DOC_04040206:
                case PUB_SERVICE_FAMILY_DOC_04040204: {
                    OrderRecoedVo vo = JSON.parseObject(param, OrderRecoedVo.class);
                    if (vo == null)
                        return null;
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("OrderRecoedVo", vo);
                    return intent;
                }

                // Both feedback codes open the feedback list and ignore param.
                case PUB_SYS_FEEDBACK_01010102://留言回复
                case PUB_SYS_FEEDBACK_01010103://系统消息（大众健康）
                    return new Intent(context, MyFeedbacksActivity.class);

                // Same handling as the appointment codes at the top of the switch.
                case PUB_SSEE_DOC_EVALUATE_02020401: {//就诊评价提醒
                    AppointHisVo vo = JSON.parseObject(param, AppointHisVo.class);
                    if (vo == null)
                        return null;
                    Intent intent = new Intent(context, AppointDetailActivity.class);
                    intent.putExtra("item", vo);
                    return intent;
                }

                case PUB_SEE_DOC_EVALUATE_02020402: {
                    ServiceRecordVo vo = JSON.parseObject(param, ServiceRecordVo.class);
                    if (vo == null)
                        return null;
                    Intent intent = new Intent(context, ServiceDetailMineActivity.class);
                    intent.putExtra("exeId", vo.exeId);
                    return intent;
                }


                // Queue and both report screens open without reading param.
                case PUB_SEE_DOC_QUEUE_02020201: {
                    return new Intent(context, QueueActivity.class);
                }

                case PUB_SSEE_DOC_REPORT_HIS_02020301: {
                    return new Intent(context, ReportActivity.class);
                }

                case PUB_SSEE_DOC_REPORT_HIS_02020302: {
                    return new Intent(context, ReportAdvanceActivity.class);
                }

                // Which screen opens is left to ReportListVo.getIntent, so it depends on the
                // parsed vo.
                case PUB_SEE_DOC_REPORT_REMIND_02020303: {
                    ReportListVo vo = JSON.parseObject(param, ReportListVo.class);
                    if (vo == null)
                        return null;
                    return vo.getIntent(context);
                }


                case PUB_PERSON_SIGN_DOC_01010301: {
                    return new Intent(context, MyRecordsActivity.class);
                }

                // The Intent is built before validation; both consultServiceRecordId and mpiId
                // must be present or null is returned. personName may stay null, and personHeader
                // is skipped when missing or the literal text "null", so {"personHeader":"null"}
                // leaves vo.personHeader unset.
                case PUB_SERVICE_CONSULT_04040303: {//咨询服务
                    Intent intent = new Intent(context, ConsultDetailActivity.class);
                    JSONObject object = JSONObject.parseObject(param);
                    if (object != null) {
                        ConsultRecordVo vo = new ConsultRecordVo();
                        if (object.getString("consultServiceRecordId") != null
                                && object.getString("mpiId") != null) {
                            vo.consultServiceRecordId = object.getString("consultServiceRecordId");
                            vo.mpiId = object.getString("mpiId");
                            vo.personName=object.getString("personName");
                            String headerUrl = object.getString("personHeader");
                            if (headerUrl!=null && !headerUrl.equals("null"))
                                vo.personHeader = headerUrl;
                            intent.putExtra("consultRecord", vo);
                        } else {
                            return null;
                        }
                    } else
                        return null;
                    return intent;
                }
                // Every code without a case ends here, including all "05"-prefixed ones.
                default:
                    return handleSp(context, msgCode, param);
            }
        // Reached for a null msgCode and after the news case's break.
        return null;

    }

    /**
     * Opens InfoRecordDetailActivity only for "05" codes whose param parses and contains
     * "content"; yet only notificationRecordId is forwarded, and it is null when that key is
     * absent. Other codes return null.
     */
    private static Intent handleSp(Context context, String msgCode, String param) {
        if (msgCode == null)
            return null;
        if (msgCode.startsWith("05")) {
            JSONObject object = JSONObject.parseObject(param);
            if (object != null && object.containsKey("content")) {
                Intent intent = new Intent(context, InfoRecordDetailActivity.class);
                intent.putExtra("notificationRecordId", object.getString("notificationRecordId"));
                return intent;
            }

        }

        return null;
    }


    /**
     * Checks the "05" prefix first, then list membership; a null code skips the prefix test and
     * contains(null) is false. True means tappable, not that getIntent will succeed, because param
     * may still be invalid.
     */
    public static boolean isInClick(String msgCode) {
        if (msgCode != null && msgCode.startsWith("05"))
            return true;
        return MsgUtil.clickList.contains(msgCode);
    }


}
