/*
 * Opens find-doctor pages with built Intents and runs searches through the keyboard's search
 * action. It checks the toasts, the rows and the Intents each click starts, including the
 * Serializable vo passed to the next page. The helpers laidOut, name and search keep each step to
 * one line.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Find-doctor pages beside FindDoctorTest's: searching the hot hospitals, a search's "more" results, a hospital page's header. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorPagesTest extends FindDocTestBase {

    private static RecyclerView laidOut(RecyclerView rv) {
        layout(rv);
        return rv;
    }

    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Types the key in the page's focused search box and presses the keyboard's search key. */
    private static void search(Activity page, EditText box, String key) {
        // The box is focused and also set as the activity's current focus before the action fires,
        // so the page finds this box as its focused view.
        box.requestFocus();
        shadowOf(page).setCurrentFocus(box);
        box.setText(key);
        // Firing IME_ACTION_SEARCH runs the page's editor action handler, and idle then runs
        // queued main-looper work so results or toasts exist before the asserts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void hotHospitalSearchFindsAmongTheListedOnes() throws Exception {
        HotHospitalActivity hot = open(HotHospitalActivity.class, new Intent());
        waitForCall("cas.seekService.getHotHospitals");
        // The search entry is the first child of the action bar's actionLay.
        ViewGroup actions = (ViewGroup) hot.findViewById(R.id.actionbar).findViewById(R.id.actionLay);
        click(actions.getChildAt(0));
        Intent intent = started(hot);
        assertEquals(HotHospitalSearchActivity.class.getName(), name(intent));

        HotHospitalSearchActivity search = open(HotHospitalSearchActivity.class, intent);
        // No listed hospital matches this key, so only the toast appears; the search filters the
        // hot hospitals loaded above.
        search(search, search.etSearch, "海淀");
        assertEquals("未搜索到结果", ShadowToast.getTextOfLatestToast());
        search(search, search.etSearch, "朝阳路");
        RecyclerView rows = laidOut(search.recyclerview);
        // Only one listed hospital matches the second key.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("朝阳区第二社区卫生服务中心", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        click(rows.getChildAt(0));
        Intent hospital = started(search);
        assertEquals(HospitalActivity.class.getName(), name(hospital));
        // The clicked row's HotHospitalVo passes on to the hospital page with its orgId.
        assertEquals("110105002", ((HotHospitalVo) hospital.getSerializableExtra("vo")).orgId);
    }

    @Test
    public void moreDoctorsOfASearchAreListedAndOpenOne() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        search(search, search.et_search, "科");
        waitForCall("cas.searchService.searchByGroup");
        // The doctor group is the first group, with type "01".
        assertEquals("01", search.adapter.getGroup(0).type);
        // the group's third row, as the list shows it, offers the rest of its hits
        clickText(search, "查看更多");
        Intent more = started(search);
        assertEquals(SearchResultActivity.class.getName(), name(more));
        assertEquals("医生", more.getStringExtra("title"));

        SearchResultActivity result = open(SearchResultActivity.class, more);
        waitForCall("cas.searchService.searchDoctor");
        // The results page searches doctors with the same key typed earlier.
        assertEquals("科", server.last("cas.searchService.searchDoctor").str(0));
        RecyclerView rows = laidOut(result.recyclerview);
        // Row index 3 is the fourth doctor, and the click below passes that doctor on as the
        // Serializable item.
        assertEquals("孙丽", ((TextView) rows.getChildAt(3).findViewById(R.id.name)).getText().toString());
        click(rows.getChildAt(3));
        Intent doctor = started(result);
        assertEquals(AppointDocDetailActivity.class.getName(), name(doctor));
        assertEquals("孙丽", ((AppointDocVo) doctor.getSerializableExtra("item")).doctorName);
    }

    @Test
    public void hospitalHeaderOpensTheMapAndTheEvaluation() throws Exception {
        // The page needs only the vo parsed here; it shows the name and address straight from it.
        HotHospitalVo vo = JSON.parseObject("{\"orgId\":\"110105001\",\"orgFullName\":\"朝阳区第一社区卫生服务中心\","
                + "\"orgLevelText\":\"一级\",\"orgAddress\":\"朝阳区建国路1号\"}", HotHospitalVo.class);
        HospitalIntroduceActivity intro = open(HospitalIntroduceActivity.class, new Intent().putExtra("vo", vo));
        assertEquals("朝阳区第一社区卫生服务中心", intro.tv_hospital_name.getText().toString());
        assertEquals("朝阳区建国路1号", intro.tv_address.getText().toString());
        click(intro.ll_address);
        Intent map = started(intro);
        assertEquals(HospitalMapActivity.class.getName(), name(map));
        assertEquals("110105001", ((HotHospitalVo) map.getSerializableExtra("vo")).orgId);

        click(intro.btn_evaluate);
        // The evaluation page is started later rather than at once, so the test polls
        // peekNextStartedActivity before taking the Intent.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent evaluate = shadowOf(app).getNextStartedActivity();
        assertEquals(HospitalEvaluateActivity.class.getName(), name(evaluate));
        assertEquals("110105001", ((HotHospitalVo) evaluate.getSerializableExtra("vo")).orgId);
    }
}
