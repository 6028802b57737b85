/*
 * Registers every page of the "app" route group into ARouter's path table. loadInto receives the
 * framework's atlas map and puts one RouteMeta per path. Each RouteMeta pairs the path with an
 * activity class, the group "app", no parameter-type map, priority -1 and an extras int that
 * interceptors compare against. ARouter takes a route's group from the first path segment, so
 * every path here starts with /app/ to be found through ARouter$$Root$$app. The atlas key and the
 * path passed to build are the same string in every entry and must be changed together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bs.cloud.interceptor.ConstantInter;

import java.util.Map;

/**
 * The "app" route group, in the form arouter-compiler generates from @Route(path, extras): the pages
 * carry no @Route annotation, so the table is kept here by hand. Extras: the login page is a green
 * channel (EXTRA_GREEN), pages of the "my" section only need a signed-in user (EXTRA_LOGIN), the
 * cloud doctor gets its url from CloudDocInterceptor (EXTRA_CLOUD_DOC); the others keep the
 * compiler's default (Integer.MIN_VALUE), so every interceptor checks them.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * ARouter calls this when a path of group app is first needed and fills the shared atlas from
   * it. A second put with an existing key replaces the earlier entry, so each path must appear
   * once.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The login page carries EXTRA_GREEN rather than the default. Checked like the others,
    // navigating to it while signed out could be redirected to login again.
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.account.LoginActivity.class, "/app/login", "app", null, -1, ConstantInter.EXTRA_GREEN));
    // Arguments in order are route type, destination activity, path, group, parameter-type map
    // (null, none declared), priority -1 and extras. -2147483648 is Integer.MIN_VALUE written out,
    // the value routes get when they declare no extras.
    atlas.put("/app/home/healthrecord/MyRecordsActivity", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.healthrecord.MyRecordsActivity.class, "/app/home/healthrecord/MyRecordsActivity", "app", null, -1, -2147483648));
    atlas.put("/app/home/record/SignDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.signdoctor.record.SignDetailActivity.class, "/app/home/record/SignDetailActivity", "app", null, -1, -2147483648));
    atlas.put("/app/home/smartLeader", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.smartlead.SmartLeadActivity.class, "/app/home/smartLeader", "app", null, -1, -2147483648));
    atlas.put("/app/home/history/AppointDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity.class, "/app/home/history/AppointDetailActivity", "app", null, -1, -2147483648));
    atlas.put("/app/home/order/OrderDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity.class, "/app/home/order/OrderDetailsActivity", "app", null, -1, -2147483648));
    atlas.put("/app/home/signdoc/judge", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.signdoctor.SignJudgeActivity.class, "/app/home/signdoc/judge", "app", null, -1, -2147483648));
    atlas.put("/app/home/signdoc/scan", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.signdoctor.scan.SignScanActivity.class, "/app/home/signdoc/scan", "app", null, -1, -2147483648));
    atlas.put("/app/home/familyDoc/consult/record", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.familydoctor.consult.ConsultRecordActivity.class, "/app/home/familyDoc/consult/record", "app", null, -1, -2147483648));
    atlas.put("/app/home/takeNumber", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.signtakenumber.SignTakeNumberActivity.class, "/app/home/takeNumber", "app", null, -1, -2147483648));
    atlas.put("/app/home/clinicPay", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.clinicpay.ClinicPayActivity.class, "/app/home/clinicPay", "app", null, -1, -2147483648));
    atlas.put("/app/home/report", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.report.ReportActivity.class, "/app/home/report", "app", null, -1, -2147483648));
    atlas.put("/app/home/queue", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.queue.QueueActivity.class, "/app/home/queue", "app", null, -1, -2147483648));
    atlas.put("/app/home/findDoc", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.finddoctor.FindDoctorActivity.class, "/app/home/findDoc", "app", null, -1, -2147483648));
    atlas.put("/app/home/finddoc/hospitalEvaluate", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.finddoctor.HospitalEvaluateActivity.class, "/app/home/finddoc/hospitalEvaluate", "app", null, -1, -2147483648));
    atlas.put("/app/home/oldMedical", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.medicalappoint.OldManMedicalAppointAct.class, "/app/home/oldMedical", "app", null, -1, -2147483648));
    atlas.put("/app/home/docmsg", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.docmsg.OrgListActivity.class, "/app/home/docmsg", "app", null, -1, -2147483648));
    atlas.put("/app/home/appoint", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.appoint.AppointOrgActivity.class, "/app/home/appoint", "app", null, -1, -2147483648));
    atlas.put("/app/home/appoint/AppointDeptDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.appoint.AppointDeptDetailActivity.class, "/app/home/appoint/AppointDeptDetailActivity", "app", null, -1, -2147483648));
    atlas.put("/app/home/appoint/confirm", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.appoint.AppointConfirmActivity.class, "/app/home/appoint/confirm", "app", null, -1, -2147483648));
    atlas.put("/app/service/medicineRemind", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.service.medicineremind.MedicationReminderActivity.class, "/app/service/medicineRemind", "app", null, -1, -2147483648));
    atlas.put("/app/service/symptom", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.service.symptom.SymptomActivity.class, "/app/service/symptom", "app", null, -1, -2147483648));
    // EXTRA_CLOUD_DOC is the same constant ARouter$$Interceptors$$app uses as
    // CloudDocInterceptor's priority key. Changing it in one place changes both the mark on this
    // route and that interceptor's order.
    atlas.put("/app/service/cloudDoc", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.service.clouddoc.CloudDocActivity.class, "/app/service/cloudDoc", "app", null, -1, ConstantInter.EXTRA_CLOUD_DOC));
    atlas.put("/app/service/body", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.service.body.BodyTestMainActivity.class, "/app/service/body", "app", null, -1, -2147483648));
    // Routes under /app/my/ carry EXTRA_LOGIN, the same constant that is LoginInterceptor's
    // priority key. The path section, not the package of the class, decides this:
    // /app/my/signdoc/record and /app/my/appoint/his point to classes under the home package yet
    // still need login.
    atlas.put("/app/my/healthindicator/main", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.healthindicator.HealthIndicatorActivity.class, "/app/my/healthindicator/main", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/service/record", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.service.ServiceRecordActivity.class, "/app/my/service/record", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/signdoc/record", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.signdoctor.record.RecordListActivity.class, "/app/my/signdoc/record", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/info", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.info.MyInfoActivity.class, "/app/my/info", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/collect", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.collect.CollectionManageActivity.class, "/app/my/collect", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/qrcode", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.MyQrCodeActivity.class, "/app/my/qrcode", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/evaluate/his", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.evaluate.EvaluateHistoryActivity2.class, "/app/my/evaluate/his", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/deedback", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.feedback.FeedbackActivity.class, "/app/my/deedback", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/setting", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.SettingActivity.class, "/app/my/setting", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/family", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.family.MyFamilyActivity.class, "/app/my/family", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    // The add pages for family members and cards need login like the list pages that open them, so
    // a deep link straight to them is checked too.
    atlas.put("/app/my/family/MyFamilyAddActivity", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.family.MyFamilyAddActivity.class, "/app/my/family/MyFamilyAddActivity", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/trade", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.traderecord.TradeRecordActivity.class, "/app/my/trade", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/appoint/his", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivityV2.class, "/app/my/appoint/his", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/card", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.card.MyCardsActivity.class, "/app/my/card", "app", null, -1, ConstantInter.EXTRA_LOGIN));
    atlas.put("/app/my/card/MyCardAddActivity", RouteMeta.build(RouteType.ACTIVITY, com.bs.cloud.activity.app.my.card.MyCardAddActivity.class, "/app/my/card/MyCardAddActivity", "app", null, -1, ConstantInter.EXTRA_LOGIN));
  }
}
