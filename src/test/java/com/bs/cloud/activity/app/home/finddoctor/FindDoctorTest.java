/*
 * Drives the find-a-doctor screens end to end under Robolectric. Each test opens an activity with
 * an intent, waits for that page's request to the test server by method name, and then checks
 * three things: the laid-out views, the arguments recorded for that request, and which activity
 * the page started next. The helpers come from FindDocTestBase (open, waitForCall, click,
 * clickText, server, app). withHospital builds the same hospital intent each time, so the hospital
 * id asserted in outgoing requests always matches one fixture. Flows that cross pages take the
 * intent the first page started from its shadow and pass it to open, so the second page sees
 * exactly what the first one sent.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivityV2;
import com.bs.cloud.activity.app.home.appoint.history.fragment.AppointHisAllFragment;
import com.bs.cloud.activity.app.home.appoint.history.fragment.AppointHisFragment;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.finddoctor.RouteStepVo;
import com.ralvomex.xlibs.core.cache.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a doctor or hospital: the home, search, a hospital's home, departments and doctors, its
 * evaluation, a visited doctor's evaluation from the booking record, common diseases, and the route to it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest extends FindDocTestBase {

    /**
     * Parses one fixed hospital with fastjson so every test uses the same id and coordinates. The
     * id reappears as objectId in the evaluation and collection assertions, and the latitude is
     * the targetLatitude expected in the map test.
     */
    private HotHospitalVo firstHospital() {
        return JSON.parseObject("{\"orgId\":\"110105001\",\"orgFullName\":\"朝阳区第一社区卫生服务中心\",\"orgLevelText\":\"一级\","
                + "\"orgAddress\":\"朝阳区建国路1号\",\"longitude\":\"116.47\",\"latitude\":\"39.91\"}", HotHospitalVo.class);
    }

    private Intent withHospital() {
        // Hospital pages read their hospital from the "vo" extra. A new Intent is built on each
        // call, so tests never share or change each other's extras.
        return new Intent().putExtra("vo", firstHospital());
    }

    private static String next(android.app.Activity page) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call for the
        // same click returns null. Returning null instead of throwing lets a test assert that
        // nothing was started.
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeListsHospitalsAndOpensOne() throws Exception {
        // route FINDDOCTOR_FIND_DOCTOR_ACTIVITY
        FindDoctorActivity home = open(FindDoctorActivity.class, new Intent());
        // The hospital rows are only added once the home-page request answers, so counting
        // children before this wait would see an empty layout.
        waitForCall("cas.seekService.getHomePageData");
        ViewGroup orgs = (ViewGroup) home.findViewById(R.id.orgLay);
        assertEquals(2, orgs.getChildCount());
        assertEquals("朝阳区第一社区卫生服务中心", ((TextView) orgs.getChildAt(0).findViewById(R.id.tv_hospital_name)).getText().toString());
        // Clicking the first hospital row must start HospitalActivity, which next reads back as
        // the started intent's class name.
        click(orgs.getChildAt(0));
        assertEquals(HospitalActivity.class.getName(), next(home));
    }

    @Test
    public void searchGroupsResultsAndOpensADoctor() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        // the search box has the focus, as when the user types in it
        search.et_search.requestFocus();
        // The shadow's current focus is set as well as the view's focus, so code asking the
        // activity for its focused view finds the search box when the editor action arrives.
        shadowOf(search).setCurrentFocus(search.et_search);
        // a blank search sends nothing
        search.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // last returns the most recent recorded call of that method, so null here proves an empty
        // box sent no search.
        assertNull(server.last("cas.searchService.searchByGroup"));

        search.et_search.setText("王明");
        search.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCall("cas.searchService.searchByGroup");
        // str(0) is the first argument of the recorded search, which must be the typed keyword.
        assertEquals("王明", server.last("cas.searchService.searchByGroup").str(0));
        // The first group built by the adapter must carry type "01" before a row in the result
        // list is clicked.
        assertEquals("01", search.adapter.getGroup(0).type);
        // the doctor's row as the result list shows it
        clickText(search.floatinggroup, "王明");
        assertEquals(AppointDocDetailActivity.class.getName(), next(search));
    }

    @Test
    public void hospitalDepartmentsListTheirDoctors() throws Exception {
        HospitalDepartmentActivity depts = open(HospitalDepartmentActivity.class, withHospital());
        waitForCall("cas.deptService.getDeptList");
        assertEquals(2, depts.grid_dept.getAdapter().getCount());
        // performItemClick with a null view and position 0 fires the grid's item listener
        // directly, with no layout or touch needed.
        depts.grid_dept.performItemClick(null, 0, 0);
        // The intent is kept, not just its class name, so the doctor list opens with the extras
        // the department grid put on it.
        Intent intent = shadowOf(depts).getNextStartedActivity();
        assertEquals(DeptDoctorActivity.class.getName(), intent.getComponent().getClassName());

        DeptDoctorActivity doctors = open(DeptDoctorActivity.class, intent);
        waitForCall("cas.doctorService.getAllDoctorsByDeptId");
        // firstRow lays the recycler out and returns its first child; before the wait above, the
        // adapter would have nothing to show.
        View row = firstRow(doctors.recyclerview);
        assertEquals("王明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void hospitalEvaluationNeedsEveryItemRated() throws Exception {
        HospitalEvaluateActivity evaluate = open(HospitalEvaluateActivity.class, withHospital());
        waitForCall("cas.evaluationService.getItemList");
        ViewGroup items = evaluate.ll_evaluate;
        // One child per evaluation item from the item list, each holding its own RatingBar.
        assertEquals(3, items.getChildCount());

        RatingBar first = items.getChildAt(0).findViewById(R.id.ratingBar);
        reachable(first);
        first.setRating(5);
        // With only the first of three items rated, submitting must show the unrated-item toast
        // and send no addEvaluation call.
        click(evaluate.btn_submit);
        assertEquals("您有未评分的项目", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("cas.evaluationService.addEvaluation"));

        // Starts at 1 because row 0 was already rated 5; after this loop every item has a rating.
        for (int i = 1; i < items.getChildCount(); i++) {
            RatingBar bar = items.getChildAt(i).findViewById(R.id.ratingBar);
            reachable(bar);
            bar.setRating(4);
        }
        click(evaluate.btn_submit);
        waitForCall("cas.evaluationService.addEvaluation");
        // obj(0) reads the first argument as a JSON object; its objectId must be the fixture
        // hospital's id.
        assertEquals("110105001", server.last("cas.evaluationService.addEvaluation").obj(0).getString("objectId"));
        // The second argument is an array with one entry per rated item, so its size matches the
        // three rows.
        assertEquals(3, server.last("cas.evaluationService.addEvaluation").args().getJSONArray(1).size());
    }

    @Test
    public void commonDiseaseOpensItsDoctors() throws Exception {
        CommonDiseaseActivity diseases = open(CommonDiseaseActivity.class, new Intent());
        waitForCall("cas.seekService.queryCrowdCommonDisease");
        ListView sub = (ListView) diseases.findViewById(R.id.list_subdept);
        // Clicking the first sub-department row must start the hot-doctor list for that disease,
        // carried in the intent kept below.
        sub.performItemClick(null, 0, 0);
        Intent intent = shadowOf(diseases).getNextStartedActivity();
        assertEquals(HotDoctorActivity.class.getName(), intent.getComponent().getClassName());

        HotDoctorActivity doctors = open(HotDoctorActivity.class, intent);
        waitForCall("cas.seekService.searchDiseaseName");
        // The disease name the intent carried is sent as the first argument of the disease search.
        assertEquals("高血压", server.last("cas.seekService.searchDiseaseName").str(0));
        assertEquals("王明", ((TextView) firstRow(doctors.recyclerview).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void routeShowsTheDistanceAndItsSteps() {
        // as HospitalMapActivity's "go there" starts it with the user's fix
        Intent intent = new Intent().putExtra("city", "北京市").putExtra("latitude", 39.90).putExtra("longitude", 116.46)
                .putExtra("targetLatitude", 39.91).putExtra("targetLongitude", 116.47);
        // No waitForCall follows: the distance text is read right after the page opens from the
        // two points in the intent.
        RouteActivity route = open(RouteActivity.class, intent);
        String distance = ((TextView) route.findViewById(R.id.tv_distance)).getText().toString();
        // The pattern accepts either 1.3 or 1.4 km for the distance between the two points.
        // Passing the text as the message shows the actual value if the match fails.
        assertTrue(distance, distance.matches("1\\.[34]公里"));
        assertEquals(2, route.bmapsView.getMap().getOverlays().size());

        click(route.findViewById(R.id.ll_route));
        Intent detail = shadowOf(route).getNextStartedActivity();
        // The step data is read from the detail intent before the detail page opens, so the row
        // count can be compared with it.
        RouteStepVo vo = (RouteStepVo) detail.getSerializableExtra("vo");
        RouteDetailActivity steps = open(RouteDetailActivity.class, detail);
        // The detail list must show exactly one row per step of the route the intent carried.
        assertEquals(vo.steps.size(), ((ListView) steps.findViewById(R.id.lv_detail)).getAdapter().getCount());
    }

    @Test
    public void hospitalHomeCollectsTheHospital() throws Exception {
        // The login state is set before the page opens, so the collect action runs as a signed-in
        // user.
        app.setLoginState(true);
        HospitalActivity hospital = open(HospitalActivity.class, withHospital());
        waitForCall("cas.orgService.getOrgHome");
        ViewGroup actions = (ViewGroup) hospital.findViewById(R.id.actionbar).findViewById(R.id.actionLay);
        // The first child of the action bar's action layout is the collect action; its request
        // must name the fixture hospital.
        click(actions.getChildAt(0));
        waitForCall("cas.collectioninfoService.addCollectioninfo");
        assertEquals("110105001", server.last("cas.collectioninfoService.addCollectioninfo").obj(0).getString("objectId"));

        // the introduction shows the hospital as the server's home page gave it
        click(hospital.findViewById(R.id.ll_hospital_intro));
        // The introduction page is opened with the intent the hospital page started, so it shows
        // what that page passed on.
        HospitalIntroduceActivity intro = open(HospitalIntroduceActivity.class, shadowOf(hospital).getNextStartedActivity());
        assertTrue(((TextView) intro.findViewById(R.id.tv_hospital_introduce)).getText().toString().contains("公益性基层医疗机构"));
    }

    /** The 待评价 tab's list of the booking history (预约挂号's page of 预约记录). */
    private static RecyclerView toEvaluate(AppointHistroyActivityV2 his) {
        // Walks two fragment levels: the activity's AppointHisAllFragment, then its child
        // fragments, returning the list of the tab whose "type" argument equals TYPE_EVALUATE.
        for (Fragment all : his.getSupportFragmentManager().getFragments()) {
            if (all instanceof AppointHisAllFragment) {
                for (Fragment tab : all.getChildFragmentManager().getFragments()) {
                    if (tab.getArguments().getInt("type") == AppointHistroyActivity.TYPE_EVALUATE) {
                        return ((AppointHisFragment) tab).recyclerview;
                    }
                }
            }
        }
        // Reached when no such tab is attached yet.
        return null;
    }

    /**
     * 我的 → 预约记录 → 预约挂号 → 待评价 lists 李四's past visit to 王明 (the stand-in's data); its record offers 评价, which
     * rates the doctor; the record then offers 查看评价.
     */
    @Test
    public void visitedBookingRatesItsDoctorFromItsRecord() throws Exception {
        // Stored in the session data before MainTabActivity opens, so the pages read this value
        // from the start.
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        clickText(main.findViewById(R.id.lay5), "我的");
        // Earlier started activities are cleared so that the peek below only sees the one started
        // by the records entry.
        shadowOf(app).clearNextStartedActivities();
        clickText(main, "预约记录");
        // The records page is started through the application, so the test polls the application
        // shadow until an intent appears.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppointHistroyActivityV2 his = open(AppointHistroyActivityV2.class, shadowOf(app).getNextStartedActivity());
        clickText(his, "预约挂号");
        clickText(his, "待评价");
        // Waits until the evaluate tab's adapter holds more than one item, meaning the history
        // list has loaded.
        waitUntil(() -> toEvaluate(his).getAdapter().getItemCount() > 1);
        // Looked up again after the wait and laid out, so its first child exists before its state
        // text is read.
        RecyclerView visits = toEvaluate(his);
        layout(visits);
        assertEquals("已就诊", ((TextView) visits.getChildAt(0).findViewById(R.id.tvState)).getText().toString());
        // Cleared again so the next peek only sees the activity started by clicking the visit's
        // row.
        shadowOf(app).clearNextStartedActivities();
        clickText(visits, "王明");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppointDetailActivity record = open(AppointDetailActivity.class, shadowOf(app).getNextStartedActivity());
        waitForCall("cas.registrationService.getRegistrationDetail");
        assertEquals("预约状态：已就诊", ((TextView) record.findViewById(R.id.tvState)).getText().toString());

        clickText(record, "评价");
        // The evaluation page opens with the intent the record page started, carrying the doctor
        // and the business type.
        DoctorEvaluateActivity evaluate = open(DoctorEvaluateActivity.class, shadowOf(record).getNextStartedActivity());
        waitForCall("cas.evaluationService.getItemList");
        // The item list request's first argument "001" is the same value later sent as
        // businessType.
        assertEquals("001", server.last("cas.evaluationService.getItemList").str(0));
        assertEquals("王明", evaluate.tv_doctorName.getText().toString());
        // Two rating rows this time; the loop below rates every one, so submitting passes the
        // unrated check.
        assertEquals(2, evaluate.ll_evaluate.getChildCount());
        for (int i = 0; i < evaluate.ll_evaluate.getChildCount(); i++) {
            RatingBar bar = evaluate.ll_evaluate.getChildAt(i).findViewById(R.id.ratingBar);
            reachable(bar);
            bar.setRating(5);
        }
        evaluate.et_content.setText("医生很耐心");
        click(evaluate.btn_submit);
        waitForCall("cas.evaluationService.addEvaluation");
        // The submitted evaluation object carries the typed content, the doctor's objectId and the
        // businessType.
        JSONObject sent = server.last("cas.evaluationService.addEvaluation").obj(0);
        assertEquals("医生很耐心", sent.getString("content"));
        assertEquals("DOC001", sent.getString("objectId"));
        assertEquals("001", sent.getString("businessType"));
        assertEquals(2, server.last("cas.evaluationService.addEvaluation").args().getJSONArray(1).size());
        // The evaluation page finishes after a successful submit. Only then does the record page
        // update, so both waits poll instead of asserting at once.
        waitUntil(evaluate::isFinishing);
        TextView again = record.findViewById(R.id.tvEvaluate);
        waitUntil(() -> "查看评价".equals(again.getText().toString()));
        assertEquals("预约状态：已评价", ((TextView) record.findViewById(R.id.tvState)).getText().toString());
        // orange words on white, with an orange line
        assertEquals(ContextCompat.getColor(app, R.color.orange), again.getCurrentTextColor());
        // The cast assumes the button background is a GradientDrawable; its fill color must be
        // white.
        assertEquals(ContextCompat.getColor(app, R.color.white), ((GradientDrawable) again.getBackground()).getColor().getDefaultColor());
        reachable(again);
    }

    @Test
    public void hotHospitalsAndTheNavigationPictures() throws Exception {
        HotHospitalActivity hot = open(HotHospitalActivity.class, new Intent());
        waitForCall("cas.seekService.getHotHospitals");
        // Clicking the first hot hospital row must start HospitalActivity.
        click(firstRow(hot.recyclerview));
        assertEquals(HospitalActivity.class.getName(), next(hot));

        HospitalNavigationActivity navigation = open(HospitalNavigationActivity.class, withHospital());
        waitForCall("cas.orgService.listOrgLayout");
        assertEquals(2, navigation.grid_dept.getAdapter().getCount());
        // Position 1 is the second layout picture; the viewer intent must carry the whole list of
        // two and start at index 1.
        navigation.grid_dept.performItemClick(null, 1, 1);
        Intent pictures = shadowOf(navigation).getNextStartedActivity();
        assertEquals(com.bs.cloud.activity.common.ImgForFrescoActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(2, pictures.getStringArrayListExtra("imgList").size());
        // The default of -1 makes a missing index extra fail rather than match.
        assertEquals(1, pictures.getIntExtra("index", -1));
    }

    @Test
    public void mapMarksTheHospitalAndGoesThereFromTheUsersFix() throws Exception {
        // the user allows locating and has a GPS fix near the hospital
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known fix, so the map page can locate the
        // user without a real device.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90);
        fix.setLongitude(116.46);
        // A new Location has time 0, so its time is set to now.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        HospitalMapActivity map = open(HospitalMapActivity.class, withHospital());
        // A single overlay is expected: the hospital's marker.
        assertEquals(1, map.bmapsView.getMap().getOverlays().size());
        assertEquals("朝阳区建国路1号", map.tv_address.getText().toString());
        // The go button is clicked only after baiduLocation is set, so the route intent is built
        // from a received fix.
        waitUntil(() -> map.baiduLocation != null);
        click(map.ll_go);
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        // The target latitude must be the fixture hospital's 39.91, compared with a 1e-9 tolerance
        // for doubles.
        assertEquals(39.91, route.getDoubleExtra("targetLatitude", 0), 1e-9);
    }
}
