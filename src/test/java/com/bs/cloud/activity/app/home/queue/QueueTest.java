package com.bs.cloud.activity.app.home.queue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Queues: my visits at the hospital, and another department's queue. QueueActivity is opened by route
 * "/app/home/queue" (and from the home page).
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest extends AppointTestBase {

    @Test
    public void myVisitsAndOtherQueue() throws Exception {
        Intent i = new Intent();
        i.putExtra("item", org());
        QueueActivity page = open(QueueActivity.class, i);
        waitForCall("cas.queueService.queryPatientQueues");
        assertEquals(ORG, server.last("cas.queueService.queryPatientQueues").args().getString(0));

        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        waitForCall("cas.queueService.queryDeptList");
        RecyclerView sub = (RecyclerView) page.findViewById(R.id.rvDeptSub);
        clickRow(sub, 0);
        Intent toQueue = next(page);
        assertEquals(QueueoOtherActivity.class.getName(), toQueue.getComponent().getClassName());

        QueueoOtherActivity other = open(QueueoOtherActivity.class, toQueue);
        waitForCall("cas.queueService.queryDeptQueues");
        assertTrue(rows((RecyclerView) other.findViewById(R.id.recyclerview)) == 2);
    }
}
