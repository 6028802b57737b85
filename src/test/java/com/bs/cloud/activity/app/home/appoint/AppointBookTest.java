/*
 * Robolectric tests of booking an appointment through the pages. departments() routes to the
 * hospital list and taps the base class's community hospital (org()). confirmPage() continues to
 * the first department, the first doctor and the doctor's page. There it opens the third day's
 * morning and taps a slot, returning the confirm page for that slot. The tests use these helpers
 * to book, to book the same half-day twice, and to tap a department with no sources. A separate
 * test drives the rule dialog that sits over the hospital list.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking: hospital list (route "/app/home/appoint") under its rule dialog, department, doctors by date, doctor page, a slot of the
 * doctor's page, confirm, success; and the checks on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointBookTest extends AppointTestBase {

    /** The booking's hospital list by its route; the user taps the first community's hospital. */
    private AppointDeptActivity departments() throws Exception {
        // Activities queued by earlier steps are dropped, so the starts read next belong to this
        // flow.
        shadowOf(app).clearNextStartedActivities();
        AppointOrgActivity orgs = routed(AppointModuleUtil.getStartActPath(), AppointOrgActivity.class);
        RecyclerView hospitals = loaded(orgs, R.id.recyclerview);
        // The list is laid out so its rows are bound before the text is searched for and clicked.
        layout(hospitals);
        clickText(hospitals, org().orgFullName);
        AppointDeptActivity dept = open(AppointDeptActivity.class, next(orgs));
        loaded(dept, R.id.rvDeptSub);
        return dept;
    }

    /** The page's list once its rows have come (a page shows its loading view in the list's place until then). */
    private static RecyclerView loaded(Activity page, int id) throws InterruptedException {
        RecyclerView rv = shown(page, id);
        // Polling stops once the adapter has at least one row; until then the page shows its
        // loading view.
        waitUntil(() -> rows(rv) > 0);
        return rv;
    }

    /** From the hospital to the doctor's page; a slot of its third day (the first is refused after 15:00) opens the confirm page. */
    private AppointConfirmActivity confirmPage(int slot) throws Exception {
        AppointDeptActivity dept = departments();
        clickRow(loaded(dept, R.id.rvDeptSub), 0);
        Intent toList = next(dept);
        // The department leads to the doctor list, not to the department's own schedule.
        assertEquals(AppointDocListActivity.class.getName(), toList.getComponent().getClassName());
        AppointDocListActivity list = open(AppointDocListActivity.class, toList);
        clickRow(loaded(list, R.id.recyclerview), 0);

        AppointDocDetailActivity doc = open(AppointDocDetailActivity.class, next(list));
        TextView name = (TextView) doc.findViewById(R.id.tvName);
        waitUntil(() -> "王明".equals(name.getText().toString()));
        RecyclerView plans = (RecyclerView) doc.findViewById(R.id.plan_list);
        layout(plans);
        // Adapter position 2 is the third day. Tapping its morning state asks for that half-day's
        // slots.
        click(plans.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.plan_morning_state));
        waitUntil(() -> {
            // Layout is repeated inside the poll because the nested slot list only gets bound rows
            // after the answer has arrived and the plan list is laid out again.
            layout(plans);
            return rows((RecyclerView) plans.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.plan_morning_list)) > 0;
        });
        // The queue is cleared again, so the start awaited below can only come from the slot tap.
        shadowOf(app).clearNextStartedActivities();
        // The slot index picks the slot: 0 in the plain booking, 1 for a second slot of the same
        // half-day.
        clickRow((RecyclerView) plans.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.plan_morning_list), slot);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(AppointConfirmActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * The booking rule over the hospital list: its button asks the user to read it (grey) until the rule is scrolled to
     * its end, then reads 立即预约 in green on the dialog's white, and closes the dialog.
     */
    @Test
    public void ruleDialogOpensTheBookingOnceRead() throws Exception {
        routed(AppointModuleUtil.getStartActPath(), AppointOrgActivity.class);
        Dialog rule = null;
        // Of all dialogs shown, the last one holding a webview is taken as the rule dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            rule = d.findViewById(R.id.webview) != null ? d : rule;
        }
        TextView confirm = rule.findViewById(R.id.tv_confirm);
        assertEquals("阅读后方可查看", confirm.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.gray_a8), confirm.getCurrentTextColor());
        click(confirm);
        assertEquals("请仔细阅读预约挂号规则说明", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.isShowing());

        WebView text = rule.findViewById(R.id.webview);
        // The offset is the content height times the scale, minus the view height, and never less
        // than 1. For example, 800 × 1.5 − 600 = 600. A rule that fits the view still gets a
        // scroll of 1.
        text.scrollTo(0, Math.max(1, (int) (text.getContentHeight() * text.getScale()) - text.getHeight()));
        // Idling lets the page's scroll handling run before the button's new text and colour are
        // read.
        idle();
        assertEquals("立即预约", confirm.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.actionbar_bg1), confirm.getCurrentTextColor());
        assertNull(confirm.getBackground());
        // The button has no background of its own, so the white comes from its parent's
        // ColorDrawable.
        assertEquals(ContextCompat.getColor(app, R.color.white), ((ColorDrawable) ((View) confirm.getParent()).getBackground()).getColor());
        click(confirm);
        assertFalse(rule.isShowing());
    }

    @Test
    public void bookAppointment() throws Exception {
        AppointConfirmActivity confirm = confirmPage(0);
        click(confirm, R.id.tvSubmit);
        waitForCall("cas.registrationService.doRegistrationSync");
        assertEquals(AppointSubmitSuccessActivity.class.getName(), next(confirm).getComponent().getClassName());
        // The booking is made for the signed-in user's mpiId.
        assertEquals(user().mpiId, server.last("cas.registrationService.doRegistrationSync").object().getString("mpiId"));
        assertTrue(JSON.toJSONString(body("cas.registrationService", "getHistoryRegprepare", 2, 1, 10)).contains("DOC001"));
    }

    /** A second slot of the same half-day, booked again from the hospital list, is refused with the reason. */
    @Test
    public void sameHalfDayTwiceIsRefusedWithReason() throws Exception {
        AppointConfirmActivity first = confirmPage(0);
        click(first, R.id.tvSubmit);
        waitForCall("cas.registrationService.doRegistrationSync");
        // The success page's start is taken off the queue, so the second booking's check is not
        // misled by it.
        next(first);

        AppointConfirmActivity again = confirmPage(1);
        // The count is taken before the tap; any call after it means the second submit reached the
        // server.
        int calls = server.received().size();
        click(again, R.id.tvSubmit);
        waitUntil(() -> server.received().size() > calls);
        // The loading dialog shows first; the refusal comes in its own dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()
                .contains("重复预约"));
    }

    @Test
    public void departmentWithoutSourcesIsNotOpened() throws Exception {
        AppointDeptActivity dept = departments();
        // Row 2 is a department with no bookable doctors. The tap only shows a toast and starts
        // nothing.
        clickRow(loaded(dept, R.id.rvDeptSub), 2);
        assertNull(shadowOf(dept).getNextStartedActivity());
        assertEquals("该社区7日内没有可以挂号的医生", ShadowToast.getTextOfLatestToast());
    }
}
