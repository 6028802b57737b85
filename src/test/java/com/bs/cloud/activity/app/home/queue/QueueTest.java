/*
 * Drives the queue page against the test server from AppointTestBase. queue() grants the location
 * and storage permissions and turns GPS on, then opens QueueActivity by its route, because on
 * first use the page sends the user to a hospital picker that locates. Each test then chooses a
 * hospital with pickOrg and waits for the queue calls the page makes. It checks the argument sent
 * and what is drawn. The first test follows the user's own visits, then the second pager tab into
 * QueueoOtherActivity; the second test checks the empty view for a hospital with no visit.
 */
package com.bs.cloud.activity.app.home.queue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointTestBase;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayOrgChooseActivity;
import com.bs.cloud.arouter.RouterPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Queues: my visits at the hospital, and another department's queue. QueueActivity is opened by route
 * "/app/home/queue"; on first use it asks for the hospital.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest extends AppointTestBase {

    /** The queue page by its route; the hospital picker locates first: the user allows it and GPS is on. */
    private QueueActivity queue() throws InterruptedException {
        // Permissions and the GPS provider are set before the route is opened, so that the
        // hospital picker, which locates as part of first use, finds them already in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return routed(RouterPath.QUEUE_QUEUE_ACTIVITY, QueueActivity.class);
    }

    @Test
    public void myVisitsAndOtherQueue() throws Exception {
        QueueActivity page = queue();
        pickOrg(page, ClinicPayOrgChooseActivity.class, "cas.diagnosisPayTradeService.findOpenDiagnosisPayTradeOrg");
        // my visit there: queue 15, now calling 9, my number 100329-1
        waitUntil(() -> {
            RecyclerView mine = (RecyclerView) page.findViewById(R.id.recyclerview);
            // Until the page has put its list in place, findViewById returns null, so the poll
            // keeps waiting instead of failing.
            if (mine == null) {
                return false;
            }
            // A RecyclerView binds its row views only once it is laid out, so without this texts
            // would find none of the three values even after the reply came.
            layout(mine);
            return texts(mine).containsAll(Arrays.asList("15", "9", "100329-1"));
        });
        // The patient queue query sends the chosen hospital's id as its first argument, which must
        // equal ORG from the base class.
        assertEquals(ORG, server.last("cas.queueService.queryPatientQueues").args().getString(0));

        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
        // Lets the pager switch to the second tab, which starts the department list request that
        // waitForCall then waits for.
        idle();
        waitForCall("cas.queueService.queryDeptList");
        RecyclerView sub = (RecyclerView) page.findViewById(R.id.rvDeptSub);
        // Clicking the first sub-department row starts the other-queue page; next only reads that
        // started intent, so the test opens the page itself from it.
        clickRow(sub, 0);
        Intent toQueue = next(page);
        assertEquals(QueueoOtherActivity.class.getName(), toQueue.getComponent().getClassName());

        QueueoOtherActivity other = open(QueueoOtherActivity.class, toQueue);
        waitForCall("cas.queueService.queryDeptQueues");
        // The department queue reply must give exactly two rows in the other page's list.
        assertTrue(rows((RecyclerView) other.findViewById(R.id.recyclerview)) == 2);
    }

    /** No visit at the second hospital: the empty view (没有内容 with its icon) is drawn in the list's place. */
    @Test
    public void noVisitShowsTheEmptyView() throws Exception {
        QueueActivity page = queue();
        // The last argument names the hospital row to choose in the picker, here the second centre
        // rather than the one the first test uses.
        pickOrg(page, ClinicPayOrgChooseActivity.class, "cas.diagnosisPayTradeService.findOpenDiagnosisPayTradeOrg", "朝阳区第二社区卫生服务中心");
        waitForCall("cas.queueService.queryPatientQueues");
        // The id sent with the queue query identifies the second hospital, proving the chosen
        // row's id is what the page uses.
        assertEquals("110105002", server.last("cas.queueService.queryPatientQueues").args().getString(0));
        View empty = shown(page, R.id.tvLoadViewEmpty);
        assertEquals("没有内容", ((TextView) empty).getText().toString());
        // Both the text and the icon of the empty view must actually be drawn, not just present in
        // the layout.
        assertTrue(drawn(page, empty));
        assertTrue(drawn(page, page.findViewById(R.id.ivLoadViewEmpty)));
    }
}
