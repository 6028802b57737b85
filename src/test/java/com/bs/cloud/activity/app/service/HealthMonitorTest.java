/*
 * Exercises the health monitor: readings of each kind are saved through the add page, then the
 * page for that kind shows them on a curve and in a per-month list, and the targets page stores a
 * new step goal. add(type) picks the kind by monitorType; the fields typed show 1 to 4 as blood
 * pressure, sugar, weight and steps. The curve and list live in fragments, so page finds a
 * fragment's view by class and text reads a TextView inside it. Bad input must give a toast and
 * send no request.
 */
package com.bs.cloud.activity.app.service;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.healthmonitor.BaseInfoSettingActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonAddActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonListActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonTZActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonXTActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonXYActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonYDActivity;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.MonthListFragment;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.TZFragment;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.XTFragment;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.XYFragment;
import com.bs.cloud.activity.app.service.healthmonitor.fragment.YDFragment;
import com.bs.cloud.model.healthmonitor.MonTarget;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 健康监测: adding readings, the curves and month lists of each kind, and the targets. */
@RunWith(RobolectricTestRunner.class)
public class HealthMonitorTest extends ServiceTestBase {

    /**
     * Returns the view of the first fragment of that class held by the activity's fragment
     * manager, and fails the test rather than returning null when there is none.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MonAddActivity add(int type) {
        return open(MonAddActivity.class, new Intent().putExtra("monitorType", type));
    }

    @Test
    public void bloodPressureCurveAndMonthList() throws Exception {
        MonAddActivity add = add(1);
        type(add, R.id.et_sbp, "135");
        type(add, R.id.et_dbp, "85");
        type(add, R.id.et_bpm, "72");
        clickText(add, "保存");
        waitForCall("cas.healthMonitorService.addMonitorIndex");
        // The reading is sent as a JSON string inside the jsondata field, so it is parsed a second
        // time.
        JSONObject data = JSONObject.parseObject(server.last("cas.healthMonitorService.addMonitorIndex").obj(0).getString("jsondata"));
        assertEquals(135, data.getIntValue("sbp"));

        MonXYActivity xy = open(MonXYActivity.class);
        waitForCall("cas.healthMonitorService.staticMonitorIndexByDay");
        View curve = page(xy, XYFragment.class);
        // The curve header shows the reading saved above as 135/85.
        assertEquals("135/85", text(curve, R.id.tv_value));
        assertEquals(3, ((LineChart) curve.findViewById(R.id.chart)).getData().getDataSetCount());

        // the list tab: one month with one reading, which opens the month's readings
        ((android.support.v4.view.ViewPager) xy.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        View months = page(xy, MonthListFragment.class);
        waitForCall("cas.healthMonitorService.queryMonitorIndexByYear");
        RecyclerView rv = months.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The single reading saved above counts as one time in its month.
        assertEquals("1次", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_times));
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        // The month page opens with the intent that the list row started.
        MonListActivity month = open(MonListActivity.class, shadowOf(xy).getNextStartedActivity());
        waitForCall("cas.healthMonitorService.queryMonitorIndexByYearAndMonth");
        assertEquals(1, ((RecyclerView) month.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void sugarWithItsType() throws Exception {
        MonAddActivity add = add(2);
        click(add, R.id.lay_sugar_type);
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView rv = types.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Row 3 of the type dialog shows 午餐前 and is sent as sugartype 3, so in this dialog the row
        // position equals the type value.
        click(rv.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("午餐前", ((TextView) add.findViewById(R.id.tv_sugar_type)).getText().toString());
        type(add, R.id.et_sugar, "6.5");
        clickText(add, "保存");
        waitForCall("cas.healthMonitorService.addMonitorIndex");
        JSONObject data = JSONObject.parseObject(server.last("cas.healthMonitorService.addMonitorIndex").obj(0).getString("jsondata"));
        assertEquals(3, data.getIntValue("sugartype"));

        MonXTActivity xt = open(MonXTActivity.class);
        waitForCall("cas.healthMonitorService.staticMonitorIndexByDay");
        assertEquals("6.5", text(page(xt, XTFragment.class), R.id.tv_value));
        // the curve shows all types until one is picked in the filter, which starts at 全部
        clickText(xt, "全部");
        RecyclerView filter = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        filter.measure(0, 0);
        filter.layout(0, 0, 1080, 1920);
        // The filter list has 全部 at row 0, so 午餐前 sits one row further down than in the add page's
        // dialog, at 4.
        click(filter.findViewHolderForAdapterPosition(4).itemView);
        assertEquals("午餐前", text(page(xt, XTFragment.class), R.id.tv_sugar_type));
    }

    @Test
    public void weightAndSteps() throws Exception {
        MonAddActivity weight = add(3);
        type(weight, R.id.et_weight, "62.5");
        clickText(weight, "保存");
        waitForCall("cas.healthMonitorService.addMonitorIndex");
        MonAddActivity steps = add(4);
        type(steps, R.id.et_step, "9000");
        clickText(steps, "保存");
        // The second save is awaited as the second addMonitorIndex call, because the first call
        // already matched.
        waitForCalls("cas.healthMonitorService.addMonitorIndex", 2);

        MonTZActivity tz = open(MonTZActivity.class);
        waitForCall("cas.healthMonitorService.staticMonitorIndexByDay");
        assertEquals("62.5", text(page(tz, TZFragment.class), R.id.tv_value));
        MonYDActivity yd = open(MonYDActivity.class);
        // The steps page's day statistics are the second such call in this test, after the weight
        // page's.
        waitForCalls("cas.healthMonitorService.staticMonitorIndexByDay", 2);
        View sport = page(yd, YDFragment.class);
        assertEquals("9000", text(sport, R.id.tv_value));
        assertEquals("我的目标 8000 步", text(sport, R.id.tv_goal));
    }

    @Test
    public void targetSetting() throws Exception {
        MonTarget target = new MonTarget();
        target.sbp = 140;
        target.dbp = 90;
        target.minsbp = 90;
        target.mindbp = 60;
        target.midsugar = 7.0;
        target.maxsugar = 10.0;
        target.minsugar = 3.9;
        target.height = 170;
        target.weight = 65.0;
        target.step = 8000;
        // The page is opened with a full target, and only the step field et_bs is retyped.
        BaseInfoSettingActivity set = open(BaseInfoSettingActivity.class, new Intent().putExtra("target", target));
        type(set, R.id.et_bs, "10000");
        clickText(set, "保存");
        waitForCall("cas.healthMonitorService.saveMonitorTarget");
        // The step target goes to the server as the string 10000.
        assertEquals("10000", server.last("cas.healthMonitorService.saveMonitorTarget").obj(0).getString("step"));
        // Asking the server again for the steps statistics returns the saved goal in mytarget,
        // which shows the save persisted.
        assertEquals(10000, call("cas.healthMonitorService", "staticMonitorIndexByDay", "4")
                .getJSONObject("body").getJSONObject("mytarget").getIntValue("step"));
    }

    @Test
    public void emptyReadingIsNotSent() throws Exception {
        MonAddActivity add = add(1);
        // Only the systolic field is filled; with the other two empty, the page must refuse with
        // 输入有误 and send nothing.
        type(add, R.id.et_sbp, "135");
        clickText(add, "保存");
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("cas.healthMonitorService.addMonitorIndex"));
    }

    @Test
    public void loneDecimalPointIsNotSent() throws Exception {
        MonAddActivity add = add(3);
        // A lone decimal point is refused the same way as an empty field.
        type(add, R.id.et_weight, ".");
        clickText(add, "保存");
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("cas.healthMonitorService.addMonitorIndex"));
    }
}
