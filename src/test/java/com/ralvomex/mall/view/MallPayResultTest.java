/*
 * Checks that the pay result page's 查看订单 opens the order list and passes the activity_from extra
 * on unchanged.
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay result page leads to the user's orders. */
@RunWith(RobolectricTestRunner.class)
public class MallPayResultTest extends MallTestBase {

    @Test
    public void paidOrderLeadsToTheOrderList() {
        // Key1 is an order id as a string. activity_from 1 must reach the order list as is.
        PayOkAct activity = open(PayOkAct.class, new Intent().putExtra("Key1", "31").putExtra("activity_from", 1));
        tapText(activity.getWindow().getDecorView(), "查看订单");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_order), next.getAction());
        assertEquals(1, next.getIntExtra("activity_from", 0));
    }
}
