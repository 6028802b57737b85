/*
 * Books an elder check-up from the first screen to the success page, then reads the record list,
 * using AppointTestBase's server and helpers. After setting up the self info reply, the test first
 * checks that a resident must be chosen. It then picks the first family elder in the chooser and
 * hands the chooser's result back by hand. Next it picks a day two days ahead in the date dialog,
 * confirms, and expects the success page once the appoint call is seen.
 */
package com.bs.cloud.activity.app.home.medicalappoint;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Elder check-up booking: choose an elder of the family, a day, book, success; then the records.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalAppointTest extends AppointTestBase {

    @Test
    public void bookCheckUp() throws Exception {
        JSONObject me = new JSONObject();
        me.put("personName", "张三");
        me.put("dob", "1950-03-01");
        body("cas.personService", "saveSelfInfo", me);

        OldManMedicalAppointAct page = open(OldManMedicalAppointAct.class, new Intent());
        // Pressing next before a resident is chosen only shows the choose-resident toast.
        click(page, R.id.om_next);
        assertEquals("请选择居民", ShadowToast.getTextOfLatestToast());

        click(page, R.id.om_resident);
        Intent toChoose = next(page);
        OldManMedicalAppointChooseAct choose = open(OldManMedicalAppointChooseAct.class, toChoose);
        waitForCall("cas.familyListService.findOldFamilyList");
        RecyclerView rv = (RecyclerView) choose.findViewById(R.id.recyclerview);
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dvHeader));
        // Robolectric does not return results between activities on its own, so the chooser's
        // result intent is delivered to the booking page with receiveResult.
        shadowOf(page).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        click(page, R.id.om_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Two days ahead gives a future day; Calendar.add rolls the month and year over when
        // needed.
        day.add(Calendar.DATE, 2);
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it is passed
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        click(page, R.id.om_next);
        confirmDialog();
        waitForCall("cas.examinationService.examinationAppoint");
        assertEquals(OldManMedicalAppointSuccessAct.class.getName(), next(page).getComponent().getClassName());

        OldManMedicalAppointRecordAct records = open(OldManMedicalAppointRecordAct.class, new Intent());
        records.onRefresh(); // pull to refresh (the page also refreshes itself after 300 ms)
        waitForCall("cas.examinationService.examinationRecords");
        // The record list must show one row, the booking just made.
        assertEquals(1, rows((RecyclerView) records.findViewById(R.id.recyclerview)));
    }
}
