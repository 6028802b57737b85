/*
 * Checks how three service pages handle links in their WebViews, through Robolectric's WebView
 * shadow. The cloud doctor page loads its given URL. There, a tel link opens a dialog listing the
 * number, a feedback address loads, and a back address finishes the page. The symptom page handles
 * its own department links without leaving its index page. The vaccine page lists its schedule and
 * opens a one-page PDF.
 */
package com.bs.cloud.activity.app.service;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.clouddoc.CloudDocActivity;
import com.bs.cloud.activity.app.service.symptom.SymptomActivity;
import com.bs.cloud.activity.app.service.vaccine.VaccineAct;
import com.bs.cloud.activity.app.service.vaccine.VaccinePdfAct;
import com.dallavan.baselib.widget.DallavanActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 云保医, 症状自查 (web pages with their own links) and 疫苗接种 (the schedule and its PDF). */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest extends ServiceTestBase {

    @Test
    public void cloudDocOffersTheHotline() {
        CloudDocActivity page = open(CloudDocActivity.class, new Intent()
                .putExtra("url", server.url() + "yby").putExtra("title", "云保医"));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(server.url() + "yby", shadowOf(web).getLastLoadedUrl());
        // a tel: link offers the number instead of loading it
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:01065000000"));
        // Lets the main looper run so the hotline dialog is shown before it is looked up.
        idle();
        Dialog hotline = ShadowDialog.getLatestDialog();
        LinearLayout numbers = hotline.findViewById(R.id.dialogLayout);
        // The dialog's first row shows the number without its tel: prefix.
        assertEquals("01065000000", ((TextView) numbers.getChildAt(0)).getText().toString());
        // a page whose address only holds the letters back (feedback) loads
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "feedback");
        assertEquals(server.url() + "feedback", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // a "back" link closes the page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "back");
        // The back link finishes the page instead of loading anything.
        assertTrue(page.isFinishing());
    }

    @Test
    public void symptomCheckKeepsDeptLinks() {
        SymptomActivity page = open(SymptomActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The custom-scheme department link is consumed rather than loaded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bsmedical://getDeptInfo?dept_name=内科"));
        // The last loaded URL is still the index page, so the department link did not replace it.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/intelligenceserver/view/index"));
    }

    @Test
    public void vaccineScheduleAndPdf() {
        VaccineAct list = open(VaccineAct.class);
        RecyclerView rv = list.findViewById(R.id.vl_recycler);
        // The schedule holds 14 entries.
        assertEquals(14, rv.getAdapter().getItemCount());
        click(list, R.id.vl_pdf);
        // The PDF page is opened with the intent the PDF button started.
        VaccinePdfAct pdf = open(VaccinePdfAct.class, shadowOf(list).getNextStartedActivity());
        DallavanActionBar bar = pdf.findViewById(R.id.actionbar);
        // A one-page PDF shows "1/1" as its page indicator in the action bar.
        assertTrue(findText(bar, "1/1") != null);
    }
}
