/*
 * Covers choosing unpaid bill items, paying them, and the checks that block paying. The paying
 * path runs through the bill list, pre-calculation, and a confirm page with payment types. It then
 * creates the order and queries the trade status, and ends on the fail page with the trade still
 * being handled. The other test makes sure that paying with nothing chosen, or with items of two
 * visits, only shows a toast, starting no page and never calling preCalculate.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointTestBase;
import com.bs.cloud.model.pay.TradeStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clinic bills: unpaid list, choosing items, pre-settlement, confirm and pay. The payment service is not
 * rebuilt: the order stays unpaid and the fail page says so. ClinicPayActivity is opened by route
 * "/app/home/clinicPay".
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicPayTest extends AppointTestBase {

    private ClinicPayActivity openBills() throws Exception {
        Intent i = new Intent();
        i.putExtra("item", org());
        i.putExtra("userInfo", user());
        ClinicPayActivity page = open(ClinicPayActivity.class, i);
        waitForCall("cas.diagnosisPayTradeService.getUnpayedRecords");
        return page;
    }

    /**
     * rows(rv) is called and its count discarded before layout. A row that is not laid out gives a
     * null holder and a NullPointerException.
     */
    private static void choose(ClinicPayActivity page, int row) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerview);
        rows(rv);
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivSelect));
    }

    @Test
    public void payChosenBillsEndsUnpaid() throws Exception {
        ClinicPayActivity page = openBills();
        // The organisation has three unpaid bill rows.
        assertEquals(3, rows((RecyclerView) page.findViewById(R.id.recyclerview)));
        choose(page, 0);
        click(page, R.id.tvPay);
        waitForCall("cas.diagnosisPayTradeService.preCalculate");
        Intent toConfirm = next(page);
        assertEquals(ClinicPayConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());

        ClinicPayConfirmActivity confirm = open(ClinicPayConfirmActivity.class, toConfirm);
        waitForCall("cas.payService.getPayTypes");
        // Picks the first payment type that the page added to layPayType after getPayTypes; tvOk
        // needs that choice.
        click(((LinearLayout) confirm.findViewById(R.id.layPayType)).getChildAt(0));
        click(confirm, R.id.tvOk);
        waitForCall("cas.payService.queryTradeStatus");
        Intent result = next(confirm);
        assertEquals(ClinicPayFailActivity.class.getName(), result.getComponent().getClassName());
        // The fail page receives the TradeStatus as the "tradeStatus" extra, and it reports the
        // trade as still being handled.
        assertTrue(((TradeStatus) result.getSerializableExtra("tradeStatus")).isHandling());
        // The created order's totalFee must be 41.5. The 0.001 tolerance is needed because a
        // double is compared.
        assertEquals(41.5, server.last("cas.diagnosisPayTradeService.createPaymentOrder").object().getDoubleValue("totalFee"), 0.001);
        // A request to the payment gateway was recorded.
        assertTrue(server.last("hpay/gateway") != null);
    }

    @Test
    public void payNeedsChoiceOfOneVisit() throws Exception {
        ClinicPayActivity page = openBills();
        click(page, R.id.tvPay);
        assertEquals("请选择需要缴费的项目", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 2 belong to different visits, so the second tvPay gives the same-visit toast.
        choose(page, 1);
        choose(page, 2);
        click(page, R.id.tvPay);
        assertEquals("请选择同一次就诊的费用", ShadowToast.getTextOfLatestToast());
        // Null shows that neither rejected click started a page.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(server.last("cas.diagnosisPayTradeService.preCalculate"));
    }
}
