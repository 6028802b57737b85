/*
 * Covers a patient's family-doctor sign records, using the signing fixture and the access token in
 * `me` from FamilyDocTestBase. signing.apply creates an application and returns its id as a
 * string. The first test finds that application on the record list, opens its detail through a
 * PatientVo carrying the id, and cancels it through the confirmation dialog. The second test fills
 * one full page of withdrawn applications, stops the server, and scrolls to the footer so that
 * loading page 2 fails.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.signdoctor.record.RecordListActivity;
import com.bs.cloud.activity.app.home.signdoctor.record.SignDetailActivity;
import com.bs.cloud.model.signdoctor.record.PatientVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Sign records: the list of one's applications, the detail, and cancelling a waiting application.
 */
@RunWith(RobolectricTestRunner.class)
public class SignRecordTest extends FamilyDocTestBase {

    @Test
    public void recordListShowsTheApplicationAndItsDetailCancelsIt() throws Exception {
        // The id comes back as a string and is parsed because PatientVo.signId below holds an int.
        int signId = Integer.parseInt(signing.apply(me.getString("accessToken"), 301, mpiId(), 501));

        // route RECORD_RECORD_LIST_ACTIVITY
        RecordListActivity list = open(RecordListActivity.class, new Intent());
        waitForCall("cas.signService.signHostory");
        RecyclerView rv = shown(list, R.id.recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 1);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("建外家医一队", ((TextView) rv.getChildAt(0).findViewById(R.id.tvTeam)).getText().toString().trim());

        // route RECORD_SIGN_DETAIL_ACTIVITY (what a tap on the record opens)
        PatientVo item = new PatientVo();
        item.signId = signId;
        Intent intent = new Intent();
        intent.putExtra("item", item);
        SignDetailActivity detail = open(SignDetailActivity.class, intent);
        waitForCall("cas.signService.signDetail");
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());

        click(detail.findViewById(R.id.tvCancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitForCall("cas.signService.signCancel");
        // signCancel's first argument is the sign id, sent as a string.
        assertEquals(String.valueOf(signId), server.last("cas.signService.signCancel").str(0));
        // After cancelling, the fixture holds no sign for this patient.
        assertNull(signing.signOf(mpiId()));
    }

    @Test
    public void aNextPageThatFailsKeepsTheRecordsAndOffersARetry() throws Exception {
        // a full first page: 20 applications, each withdrawn
        for (int i = 0; i < 20; i++) {
            String signId = signing.apply(me.getString("accessToken"), 301, mpiId(), 501);
            // The cancel call passes the id as an int, as the service is called here.
            callService("cas.signService", "signCancel", me.getString("accessToken"), Integer.parseInt(signId));
        }
        RecordListActivity list = open(RecordListActivity.class, new Intent());
        waitForCall("cas.signService.signHostory");
        RecyclerView rv = shown(list, R.id.recyclerview);
        // 21 rows are the 20 records plus the footer.
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        // the connection drops before the user scrolls down to the footer, which asks for page 2
        server.stop();
        rv.scrollToPosition(20);
        waitUntil(() -> {
            // Lays the list out again on each poll, so the footer's view exists when findText
            // searches for the retry text.
            laidOut(rv);
            return findText(rv, "加载失败，点击重试") != null;
        });
        // The failed page leaves the 20 records and the footer in place.
        assertEquals(21, rv.getAdapter().getItemCount());
    }
}
