/*
 * Drives CalculateActivity once for each calculator, chosen by its "type" extra. Each test fills
 * the fields, presses calculate, and checks either the result text on the page or the intent it
 * starts and the result activity opened with it. Result pages are opened with the captured intent,
 * so its extras reach them as the calculator set them. Dates are picked relative to today, so the
 * expected date strings are built with the same Calendar arithmetic and do not depend on the day
 * the tests run.
 */
package com.bs.cloud.activity.app.service;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.healthtools.CalculateActivity;
import com.bs.cloud.activity.app.service.healthtools.ChildBodyActivity;
import com.bs.cloud.activity.app.service.healthtools.InsResultActivity;
import com.bs.cloud.activity.app.service.healthtools.PregnantActivity;
import com.bs.cloud.activity.app.service.healthtools.WaistResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 健康工具: the calculators and the result pages they open. */
@RunWith(RobolectricTestRunner.class)
public class HealthToolsTest extends ServiceTestBase {

    /**
     * Type codes as the tests use them: 1 insulin, 2 pregnancy, 3 BMI, 4 waist-hip ratio, 5 child
     * body.
     */
    private CalculateActivity calculator(int type) {
        return open(CalculateActivity.class, new Intent().putExtra("type", type));
    }

    private static String text(android.app.Activity a, int id) {
        // The cast fails with a ClassCastException if the id names something other than a
        // TextView, and with a NullPointerException if the page has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the date daysAgo before today in the page's date picker. */
    private static void pickDate(CalculateActivity page, int daysAgo) {
        // Clicking the date field opens the picker, which is then the latest dialog; pressing the
        // positive button is what hands the date to the page.
        click(page, R.id.tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the month and year as needed, so for example 100 days back from early
        // in a month lands several months earlier.
        c.add(Calendar.DATE, -daysAgo);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void bmiOnThePage() {
        CalculateActivity page = calculator(3);
        type(page, R.id.et_height, "170");
        type(page, R.id.et_weight, "72");
        click(page, R.id.btn_calculate);
        // 72 / (1.70 × 1.70) = 72 / 2.89 ≈ 24.91, which is shown with one decimal as 24.9 and
        // labelled overweight.
        assertEquals("BMI：24.9（超重）", text(page, R.id.tv_result));
    }

    @Test
    public void waistHipRatio() {
        CalculateActivity page = calculator(4);
        // The sex is chosen by its text anywhere in the window; choosing 男 gives sex 1 in the next
        // intent.
        clickText(page.getWindow().getDecorView(), "男");
        type(page, R.id.et_waist, "80");
        type(page, R.id.et_hip, "94");
        click(page, R.id.btn_calculate);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(1, next.getIntExtra(WaistResultActivity.EXTRA_SEX, 0));
        WaistResultActivity result = open(WaistResultActivity.class, next);
        // 80 / 94 ≈ 0.851, which is shown with two decimals as 0.85 and counted as normal for a
        // man.
        assertEquals("0.85", text(result, R.id.tv_scale));
        assertEquals("正常", text(result, R.id.tv_body_type));
    }

    @Test
    public void insulin() {
        CalculateActivity page = calculator(1);
        type(page, R.id.et_weight, "60");
        type(page, R.id.et_sugar, "12.0");
        click(page, R.id.btn_calculate);
        InsResultActivity result = open(InsResultActivity.class, shadowOf(page).getNextStartedActivity());
        // (12.0 - 5.6) * 60 * 0.6 / 11.1 = 20.8
        assertEquals("20.8", text(result, R.id.tv_value));
    }

    @Test
    public void pregnancyWithItsCheckList() {
        CalculateActivity page = calculator(2);
        pickDate(page, 100);
        click(page, R.id.btn_calculate);
        Intent next = shadowOf(page).getNextStartedActivity();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -100);
        // Calendar months are zero-based, so adding 1 gives the month as written in the yyyy-MM-dd
        // extra.
        assertEquals(String.format("%04d-%02d-%02d", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH)), next.getStringExtra(PregnantActivity.EXTRA_TIME));
        PregnantActivity result = open(PregnantActivity.class, next);
        // 100 days is week 14: the checks from week 16 on remain (12 of them), below the header
        ListView checks = result.findViewById(R.id.lv_time);
        assertEquals(12 + 1, checks.getAdapter().getCount());
        // Only the unit suffix is checked, because the number of days left changes with the date
        // of the run.
        assertTrue(text(result, R.id.tv_birth_day).endsWith("天"));
    }

    @Test
    public void childBody() {
        CalculateActivity page = calculator(5);
        pickDate(page, 200);
        click(page, R.id.btn_calculate);
        Intent next = shadowOf(page).getNextStartedActivity();
        ChildBodyActivity result = open(ChildBodyActivity.class, next);
        // 200 days old: from the 8-month check on, 9 checks remain
        assertEquals(9, ((ListView) result.findViewById(R.id.lv_time)).getAdapter().getCount());
        // The label is the fixed prefix, two spaces, then the date extra exactly as the calculator
        // passed it.
        assertEquals("出生日期  " + next.getStringExtra(ChildBodyActivity.EXTRA_TIME), text(result, R.id.tv_born_day));
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        CalculateActivity bmi = calculator(3);
        type(bmi, R.id.et_weight, "72");
        click(bmi, R.id.btn_calculate);
        // Weight is filled but height is not, so the height prompt is the one expected.
        assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
        CalculateActivity pregnant = calculator(2);
        click(pregnant, R.id.btn_calculate);
        assertEquals("请选择末次月经日期", ShadowToast.getTextOfLatestToast());
        // With no date picked, no result page may be started at all.
        assertNull(shadowOf(pregnant).getNextStartedActivity());
    }
}
