/*
 * Exercises the take-number page, its scan path and the ticket payment page. openList reaches the
 * page by its route and answers its hospital chooser. scan grants the camera permission, taps the
 * first registration's take button and returns a scan result as if the capture page had answered,
 * so the two scan tests differ only in the code fed back. payIntent builds the extras the pay page
 * reads, including a precalculated fee fetched from the backend. This lets the pay test open the
 * page directly, once for a paid fee number and once for a free one.
 */
package com.bs.cloud.activity.app.home.signtakenumber;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointTestBase;
import com.bs.cloud.activity.app.home.signtakenumber.pay.SignNoPaySuccessActivity;
import com.bs.cloud.activity.app.home.signtakenumber.pay.SignNumberPayActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.arouter.RouterPath;
import com.bs.cloud.model.clinicpay.PreCalculateResultVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.pay.TradeStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign take-number: the hospital's registrations, taking one by scanning the hospital's code (which opens its
 * booking form), and paying
 * the fee of a registration (unpaid with the payment service not rebuilt; a free one succeeds).
 */
@RunWith(RobolectricTestRunner.class)
public class SignTakeNumberTest extends AppointTestBase {

    /** The page by its route; on first use it asks for the hospital, and the user picks the first one. */
    private SignTakeNumberActivity openList() throws Exception {
        // The page is reached through the router rather than built directly, so the route's
        // registration is exercised as well.
        SignTakeNumberActivity page = routed(RouterPath.SIGNTAKE_SIGNTAKE_NUMBER_ACTIVITY, SignTakeNumberActivity.class);
        // On first use the page asks for a hospital; pickOrg answers that chooser with its first
        // hospital. The registrations load only after that, which is why regRecordList is awaited
        // after the pick.
        pickOrg(page, ChooseHospitalActivity.class, "cas.taketicketService.findOpenTakeTicketOrg");
        waitForCall("cas.taketicketService.regRecordList");
        return page;
    }

    private void scan(SignTakeNumberActivity page, String code) throws Exception {
        // The take button leads to the camera-based capture page; granting the permission first
        // keeps the page from stopping at a permission request, so next(page) finds the capture
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerview);
        // Rows exist as view holders only after layout, so findViewHolderForAdapterPosition(0)
        // would return null without it.
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_take_or_register));
        Intent capture = next(page);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The code is returned as RESULT_OK under the "result" extra, the shape the page reads
        // back from the capture page; the page then checks the code through validateQrCode.
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", code));
        waitForCall("cas.taketicketService.validateQrCode");
    }

    @Test
    public void scanHospitalCodeTakesNumberAndOpensBookingForm() throws Exception {
        SignTakeNumberActivity page = openList();
        assertEquals(2, rows((RecyclerView) page.findViewById(R.id.recyclerview)));
        scan(page, "TAKE-110105001");
        Intent toForm = next(page);
        assertEquals(BookingFormActivity.class.getName(), toForm.getComponent().getClassName());
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerview);
        // The row's state text changes only after the list reloads, so layout is redone on every
        // poll. The count must still be 2, so taking a number updates the existing row instead of
        // adding one.
        waitUntil(() -> {
            layout(rv);
            return rows(rv) == 2 && "已取号".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_take_or_not)).getText().toString());
        });
        BookingFormActivity form = open(BookingFormActivity.class, toForm);
        // the registration: department, doctor, queue number 8, clinic number 12
        waitUntil(() -> texts(form.getWindow().getDecorView()).containsAll(Arrays.asList("挂号单", "全科门诊", "王明", "8", "12")));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        SignTakeNumberActivity page = openList();
        scan(page, "XYZ");
        // A refused code only shows a toast, so the test waits for any toast and then checks just
        // its prefix; text after the prefix does not matter.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("二维码无效"));
    }

    private Intent payIntent(String feeNo, String regRecordId) throws Exception {
        JSONObject fee = new JSONObject();
        fee.put("orgId", ORG);
        fee.put("patientId", user().mpiId);
        fee.put("feeTypeCode", "11");
        fee.put("feeNo", feeNo);
        // The fee comes from the same backend call the app makes, so the pay page shows the amount
        // the backend holds for this fee number.
        PreCalculateResultVo pre = body(PreCalculateResultVo.class, "cas.taketicketService", "getTicketPrecalculatedFee", fee);
        HotHospitalVo vo = new HotHospitalVo();
        vo.orgId = ORG;
        vo.regRecordId = regRecordId;
        // orgId and regRecordId are given both inside vo and as separate extras, and the fee
        // fields as separate extras, so the page finds each one under either key.
        Intent i = new Intent();
        i.putExtra("preResult", pre);
        i.putExtra("vo", vo);
        i.putExtra("orgId", ORG);
        i.putExtra("patientId", user().mpiId);
        i.putExtra("regRecordId", regRecordId);
        i.putExtra("feeTypeCode", "11");
        i.putExtra("feeNo", feeNo);
        return i;
    }

    @Test
    public void payTicketEndsUnpaidAndFreeOneSucceeds() throws Exception {
        SignNumberPayActivity pay = open(SignNumberPayActivity.class, payIntent("TF2001", "REG2001"));
        waitForCall("cas.payService.getPayTypes");
        // Pressing pay before a pay type is chosen only shows a toast and starts no request.
        click(pay, R.id.tvOk);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        // With the pay type at index 1 of the layout's children chosen, the next press goes on to
        // queryTradeStatus.
        click(((android.widget.LinearLayout) pay.findViewById(R.id.layPayType)).getChildAt(1));
        click(pay, R.id.tvOk);
        waitForCall("cas.payService.queryTradeStatus");
        Intent unpaid = next(pay);
        assertEquals(SignNoPaySuccessActivity.class.getName(), unpaid.getComponent().getClassName());
        // The status travels as a serializable TradeStatus extra; for TF2001 it is still in
        // progress, yet the page moves on to the no-pay result page.
        assertEquals(TradeStatus.TRADE_ING, ((TradeStatus) unpaid.getSerializableExtra("TradeStatus")).status);

        SignNumberPayActivity free = open(SignNumberPayActivity.class, payIntent("TF2002", "REG2002"));
        // For the free fee no pay type is chosen, and the first press already reaches
        // queryTradeStatus, unlike the paid fee above.
        click(free, R.id.tvOk);
        waitForCall("cas.payService.queryTradeStatus");
        Intent done = next(free);
        assertTrue(((TradeStatus) done.getSerializableExtra("TradeStatus")).isSuccess());
        // Opening the result page with that intent checks that it can show a successful status.
        open(SignNoPaySuccessActivity.class, done);
    }
}
