/*
 * Walks the medication reminder flow from start to end. The add page opens the medicine search,
 * the search page reports a name back, a time is confirmed in a dialog, and the reminder is saved.
 * Today's reminders and the records tab are then read, and switching off a record hides the
 * reminder. Server requests are awaited by key, and the saved request's first argument is read as
 * JSON. The second test checks that saving without a name only shows a toast and sends nothing.
 */
package com.bs.cloud.activity.app.service;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.medicineremind.AddMedicationReminderActivity;
import com.bs.cloud.activity.app.service.medicineremind.MedicalSearchActivity;
import com.bs.cloud.activity.app.service.medicineremind.MedicationReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 用药提醒: adding a reminder (with the medicine search), today's reminders and the records. */
@RunWith(RobolectricTestRunner.class)
public class MedicineRemindTest extends ServiceTestBase {

    private static RecyclerView laidOut(View root) {
        // The list is found under the given root, then measured and laid out at 1080x1920 so that
        // view holders exist for positional lookup.
        RecyclerView rv = root.findViewById(R.id.parentRecyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void addTodayAndRecords() throws Exception {
        AddMedicationReminderActivity add = open(AddMedicationReminderActivity.class);
        // the medicine search page hands the chosen name back
        click(add, R.id.btnDrugStorage);
        Intent search = shadowOf(add).getNextStartedActivity();
        assertEquals(MedicalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The url extra added to the captured intent points the search page at the server's
        // "medication" path.
        MedicalSearchActivity searchPage = open(MedicalSearchActivity.class, search.putExtra("url", server.url() + "medication"));
        searchPage.funMedicalName("阿莫西林胶囊");
        // funMedicalName is called directly; idle runs the queued main-thread work so the add
        // page's field holds the name before it is read.
        idle();
        assertEquals("阿莫西林胶囊", ((EditText) add.findViewById(R.id.etMedicineName)).getText().toString());

        click(add, R.id.rlEatMedicineTime);
        Dialog time = ShadowDialog.getLatestDialog();
        // The dialog is confirmed without changes, so its default time is used.
        click(time.findViewById(R.id.tv_sure));
        type(add, R.id.etEatMedicineTotal, "2");
        click(add, R.id.btnSave);
        waitForCall("cas.drugRemindService.saveDrugRemind");
        JSONObject sent = server.last("cas.drugRemindService.saveDrugRemind").obj(0);
        assertEquals(mpiId, sent.getString("mpiId"));
        // The unit "01" is sent even though no unit was chosen in the test.
        assertEquals("01", sent.getString("quantityUnitEveryTime"));

        MedicationReminderActivity reminders = open(MedicationReminderActivity.class);
        waitForCall("cas.drugRemindService.queryToDayDrugRemind");
        RecyclerView today = laidOut(reminders.getSupportFragmentManager().getFragments().get(0).getView());
        // Position 1, not 0, holds the saved medicine's name.
        assertEquals(2, today.getAdapter().getItemCount());
        assertEquals("阿莫西林胶囊", ((TextView) today.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvMedicineName)).getText().toString());

        // the records tab; hiding a reminder takes it off today's list
        click(reminders, R.id.tvMedicationRecord);
        waitForCall("cas.drugRemindService.findHistoryDrugRemindTime");
        // The fragments are taken by index: 0 is today's list and 1 the records list, in the order
        // the fragment manager returns them.
        RecyclerView records = laidOut(reminders.getSupportFragmentManager().getFragments().get(1).getView());
        click(records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbSwitch));
        waitForCall("cas.drugRemindService.hideDrugRemind");
        // The result is read from a direct service call rather than the page: after hiding,
        // today's body array is empty.
        assertEquals(0, call("cas.drugRemindService", "queryToDayDrugRemind").getJSONArray("body").size());
    }

    @Test
    public void nameIsNeeded() {
        AddMedicationReminderActivity add = open(AddMedicationReminderActivity.class);
        click(add, R.id.btnSave);
        assertEquals("请输入药品名称", ShadowToast.getTextOfLatestToast());
        // server.last yields null here because no saveDrugRemind request was received.
        assertNull(server.last("cas.drugRemindService.saveDrugRemind"));
    }
}
