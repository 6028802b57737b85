/*
 * Runs several health service pages against the records test server and checks what each shows or
 * starts. The drug trial test follows a chain of intents. The menu opens the trial page, which
 * refuses a query until a drug is chosen. The choice page returns the drug name under key1, and a
 * trial page reopened with that intent shows the replacement. The other tests open the fever
 * doctor, lecture detail, banner text and baby health pages directly with the extras those pages
 * read.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.BabyHealthy.BabyHealthyActivity2;
import com.bs.cloud.activity.app.home.BabyHealthy.DecadeHeare.DecadeHeare;
import com.bs.cloud.activity.app.home.banner.BannerTextActivity;
import com.bs.cloud.activity.app.home.feverclinics.FeverDoctorActivity;
import com.bs.cloud.activity.app.home.healthlecture.HealthLectureDetailActivity;
import com.bs.cloud.activity.app.home.healthrecord.RecordsTestBase;
import com.bs.cloud.model.healthlecture.LectureVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Health services: the drug cost trial reached from the medical linkage list, a fever clinic's doctors, a
 * lecture's details, a banner's text and the baby health page.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthServicesTest extends RecordsTestBase {

    @Test
    public void drugTrialNeedsADrugThenShowsItsReplacement() throws Exception {
        YhldListActivity menu = open(YhldListActivity.class, new Intent());
        // The drug entry of the medical linkage menu starts the trial page.
        click(menu.findViewById(R.id.yhld_drug));
        Intent trialIntent = next(menu);
        assertEquals(ReplaceDrugActivity.class.getName(), trialIntent.getComponent().getClassName());

        ReplaceDrugActivity trial = open(ReplaceDrugActivity.class, trialIntent);
        click(trial.findViewById(R.id.drug_query));
        // Querying before a drug is chosen only toasts a prompt and starts nothing.
        assertEquals("请先选择药品", ShadowToast.getTextOfLatestToast());
        click(trial.findViewById(R.id.DrulNamese));
        Intent chooseIntent = next(trial);
        assertEquals(ReplaceDrugAct.class.getName(), chooseIntent.getComponent().getClassName());

        ReplaceDrugAct choose = open(ReplaceDrugAct.class, chooseIntent);
        // The first row of the drug list is the drug chosen; its name is handed back under key1.
        click(row((RecyclerView) choose.findViewById(R.id.recyclerview), 0));
        Intent chosen = next(choose);
        assertEquals("阿托伐他汀钙片（薄膜衣）", chosen.getStringExtra("key1"));
        // The trial page is reopened with the choice intent, the way the returned data reaches it,
        // and then shows the replacement drug's name.
        ReplaceDrugActivity again = open(ReplaceDrugActivity.class, chosen);
        assertEquals("阿乐", ((TextView) again.findViewById(R.id.DrulName1)).getText().toString());
    }

    @Test
    public void feverClinicListsItsDoctors() throws Exception {
        // The orgId extra names the clinic whose doctors findFeverDoct is asked for.
        FeverDoctorActivity page = open(FeverDoctorActivity.class, new Intent().putExtra("orgId", "110105001"));
        waitForCall("cas.orgService.findFeverDoct");
        View first = row((RecyclerView) page.findViewById(R.id.recyclerview), 0);
        // The first doctor row shows the first name in the doctor reply.
        assertEquals("赵敏", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void lectureBannerAndBabyPagesShowTheirContent() throws Exception {
        LectureVo lecture = new LectureVo();
        lecture.title = "高血压的家庭管理";
        HealthLectureDetailActivity detail = open(HealthLectureDetailActivity.class, new Intent().putExtra("Key1", lecture));
        // Moves the main looper 600 ms ahead so work the detail page posts with a delay has run
        // before its texts are read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The lecture is passed whole under Key1; its title must be drawn somewhere in the page.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("高血压的家庭管理"));

        BannerTextActivity banner = open(BannerTextActivity.class, new Intent().putExtra("title", "通知").putExtra("content", "<p>门诊时间调整</p>"));
        // The banner content is HTML; it is rendered to text without its tags, and trim drops the
        // line breaks the paragraph adds.
        assertEquals("门诊时间调整", ((TextView) banner.findViewById(R.id.tvContent)).getText().toString().trim());

        // The type extra selects which section of the baby health page is shown; its heart entry
        // then starts DecadeHeare.
        BabyHealthyActivity2 baby = open(BabyHealthyActivity2.class, new Intent().putExtra("type", "健康工具"));
        click(baby.findViewById(R.id.DecadeHeare));
        assertEquals(DecadeHeare.class.getName(), next(baby).getComponent().getClassName());
    }
}
