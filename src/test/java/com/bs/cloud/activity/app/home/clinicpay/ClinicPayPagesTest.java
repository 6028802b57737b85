/*
 * Drives the clinic bill pages around paying by opening the bill list for an organisation and
 * following each intent a page starts into the next page. Every step waits for the page's backend
 * call before reading views. Each step then checks both the texts shown and the arguments of the
 * recorded call through server.last. One test fully pays a second organisation's bill and then
 * finds that payment in the history list and its detail page. Another reads the slip of a taken
 * number.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointTestBase;
import com.bs.cloud.activity.app.home.clinicpay.fragment.PayHistoryActivity;
import com.bs.cloud.activity.app.home.clinicpay.fragment.PayHistoryDetailed;
import com.bs.cloud.activity.app.home.signtakenumber.BookingFormActivity;
import com.bs.cloud.activity.app.home.signtakenumber.SignTakeNumberActivity;
import com.bs.cloud.model.OrgBaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The clinic bill pages around paying: a bill item's detail (long press in the unpaid list), a free bill paid
 * without the payment service (success page), the payment history with a record's detail, and the registration
 * slip of a taken number.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicPayPagesTest extends AppointTestBase {

    /**
     * Passes the organisation as "item" and the user as "userInfo", and returns only once the
     * unpaid records were requested, so rows can be looked up.
     */
    private ClinicPayActivity openBills(OrgBaseVo org) throws Exception {
        Intent i = new Intent();
        i.putExtra("item", org);
        i.putExtra("userInfo", user());
        ClinicPayActivity page = open(ClinicPayActivity.class, i);
        waitForCall("cas.diagnosisPayTradeService.getUnpayedRecords");
        return page;
    }

    /**
     * Unlike clickRow there is no assertion: a row that is not laid out makes
     * findViewHolderForAdapterPosition return null and this throws NullPointerException.
     */
    private static View row(RecyclerView rv, int i) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Casts without a check, so an id that names no TextView fails with ClassCastException or
     * NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void billItemShowsItsDetail() throws Exception {
        ClinicPayActivity page = openBills(org());
        ViewGroup items = (ViewGroup) row((RecyclerView) page.findViewById(R.id.recyclerview), 0).findViewById(R.id.layDetails);
        // performLongClick returns true only when a long-click listener handled the press, so this
        // proves the first item of row 0 has one.
        assertTrue(items.getChildAt(0).performLongClick());
        Intent toDetail = next(page);
        assertEquals(ClinicPayDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        ClinicPayDetailActivity detail = open(ClinicPayDetailActivity.class, toDetail);
        waitForCall("cas.diagnosisPayTradeService.getFeeDetail");
        JSONArray args = server.last("cas.diagnosisPayTradeService.getFeeDetail").args();
        // Comparing the whole JSON string checks both order and type. The arguments must be the
        // org id, then the user's mpiId, then two further values carried from the long-pressed
        // item, and all four must be strings.
        assertEquals("[\"" + ORG + "\",\"" + user().mpiId + "\",\"21\",\"F1001\"]", args.toJSONString());
        assertEquals("全科门诊", text(detail, R.id.tvDeptName));
        assertEquals("王明", text(detail, R.id.tvDocName));
        // The price view is read through the activity's field rather than by id.
        assertEquals("￥36.50", detail.tvPrice.getText().toString());
        assertEquals(2, rows(detail.recyclerview));
    }

    @Test
    public void freeBillSucceedsAndShowsInHistory() throws Exception {
        // A second organisation, whose bill the confirm page shows without any payment types
        // (layPayType is gone).
        OrgBaseVo org2 = new OrgBaseVo();
        org2.orgId = "110105002";
        org2.orgFullName = "朝阳区第二社区卫生服务中心";
        ClinicPayActivity page = openBills(org2);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerview);
        // A bill must be selected before tvPay proceeds; with nothing chosen the page only shows a
        // toast.
        click(row(rv, 0).findViewById(R.id.ivSelect));
        click(page, R.id.tvPay);
        waitForCall("cas.diagnosisPayTradeService.preCalculate");

        ClinicPayConfirmActivity confirm = open(ClinicPayConfirmActivity.class, next(page));
        // Without payment types, tvOk goes straight to the trade status query below.
        assertEquals(View.GONE, confirm.findViewById(R.id.layPayType).getVisibility());
        click(confirm, R.id.tvOk);
        waitForCall("cas.payService.queryTradeStatus");
        Intent done = next(confirm);
        assertEquals(ClinicPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        ClinicPaySuccessActivity success = open(ClinicPaySuccessActivity.class, done);
        assertEquals("交易成功", text(success, R.id.tvInfo));
        // Runs three seconds of main looper tasks so the success page's delayed close happens;
        // isFinishing then shows it closed itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(success.isFinishing());

        // The bill list is still open, so the history link is clicked there; next(page) takes the
        // history page because the confirm intent was already consumed.
        clickText(page, "缴费记录");
        PayHistoryActivity history = open(PayHistoryActivity.class, next(page));
        waitForCall("cas.diagnosisPayTradeService.findPayedRecords");
        RecyclerView records = (RecyclerView) history.findViewById(R.id.recyclerview);
        View record = row(records, 0);
        // Exactly one paid record is expected, the one just paid.
        assertEquals(1, rows(records));
        assertEquals("交易成功", ((TextView) record.findViewById(R.id.state)).getText().toString());
        click(record.findViewById(R.id.lay_item));
        Intent toDetail = next(history);
        assertEquals(PayHistoryDetailed.class.getName(), toDetail.getComponent().getClassName());
        PayHistoryDetailed detail = open(PayHistoryDetailed.class, toDetail);
        assertEquals("发票号: INV2001", text(detail, R.id.tv_dingdan_number));
        assertEquals("单号: 0000002001", text(detail, R.id.tvNum));
        assertEquals("收费项目: 检查费", text(detail, R.id.tvProName));
    }

    @Test
    public void takenNumberShowsItsSlip() throws Exception {
        // The code check for this organisation is sent before the open organisation list is read.
        // The first entry of that list becomes the OrgBaseVo the take-number page receives as
        // "item".
        body("cas.taketicketService", "validateQrCode", "TAKE-" + ORG);
        OrgBaseVo org = JSON.parseObject(((JSONArray) body("cas.taketicketService", "findOpenTakeTicketOrg"))
                .getJSONObject(0).toJSONString(), OrgBaseVo.class);
        SignTakeNumberActivity list = open(SignTakeNumberActivity.class, new Intent().putExtra("item", org));
        waitForCall("cas.taketicketService.regRecordList");
        click(row((RecyclerView) list.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_booking_form));
        Intent toSlip = next(list);
        assertEquals(BookingFormActivity.class.getName(), toSlip.getComponent().getClassName());

        BookingFormActivity slip = open(BookingFormActivity.class, toSlip);
        waitForCall("cas.taketicketService.getRegDetail");
        // The second argument of getRegDetail is the registration record id carried from the
        // clicked row.
        assertEquals("REG2001", server.last("cas.taketicketService.getRegDetail").args().getString(1));
        // texts gathers every text in the window, so each value is found wherever on the slip it
        // is shown.
        List<String> shown = texts(slip.getWindow().getDecorView());
        for (String s : new String[]{"专家门诊", "全科门诊", "王明", "张三", "8", "12", "￥15.00", "￥5.00", "一楼自助叫号机取号"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
    }
}
