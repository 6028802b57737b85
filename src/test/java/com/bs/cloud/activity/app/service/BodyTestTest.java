/*
 * Runs the body-constitution test from the sex dialog through the answers, result and history
 * pages, and checks what the server receives and returns. The pages are chained by hand: each next
 * page is opened with the intent its predecessor tried to start, after waiting for that page's own
 * service call. A second test shows that moving on without an answer is refused and sends nothing.
 */
package com.bs.cloud.activity.app.service;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.body.BodyTestActivity;
import com.bs.cloud.activity.app.service.body.BodyTestHistoryActivity;
import com.bs.cloud.activity.app.service.body.BodyTestMainActivity;
import com.bs.cloud.activity.app.service.body.BodyTestResultActivity;
import com.bs.cloud.model.bodytest.BodyTestResultVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 中医体质辨识: start (sex), answer, result, history. */
@RunWith(RobolectricTestRunner.class)
public class BodyTestTest extends ServiceTestBase {

    /** Taps option k of the question shown (a touch, then the click, as a finger does). */
    private static void answer(BodyTestActivity page, int k) {
        // Options are the children of ll_question in order, so k is a zero-based option index and
        // 4 is the fifth option.
        View option = ((LinearLayout) page.findViewById(R.id.ll_question)).getChildAt(k);
        option.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        click(option);
    }

    @Test
    public void startAnswerResultHistory() throws Exception {
        BodyTestMainActivity main = open(BodyTestMainActivity.class);
        click(main, R.id.btn_test);
        Dialog sex = ShadowDialog.getLatestDialog();
        // Choosing the male icon must start the test page with sex 1.
        click(sex.findViewById(R.id.iv_male));
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(1, start.getIntExtra("sex", 0));

        BodyTestActivity test = open(BodyTestActivity.class, start);
        waitForCall("cas.chineseMedicineService.getLocalTcmQuestions");
        // 18 questions for both sexes and 1 for men
        assertEquals("共19题", ((TextView) test.findViewById(R.id.tv_all_num)).getText().toString());
        // One tap per question, 19 in all, with no press of btn_next between them.
        for (int q = 0; q < 19; q++) {
            // "always" for the two cold (阳虚) questions, "never" for the rest
            answer(test, q < 2 ? 4 : 0);
        }
        click(test, R.id.btn_submit);
        waitForCall("cas.chineseMedicineService.getTcmResultsDoctor");
        // obj(0) is the request's first argument; it carries the signed-in mpiId and the answer
        // map num.
        JSONObject sent = server.last("cas.chineseMedicineService.getTcmResultsDoctor").obj(0);
        assertEquals(mpiId, sent.getString("mpiId"));
        // the woman's question goes along with its first option
        assertEquals(20, sent.getJSONObject("num").size());

        Intent result = shadowOf(test).getNextStartedActivity();
        ArrayList<BodyTestResultVo> list = (ArrayList<BodyTestResultVo>) result.getSerializableExtra("list");
        assertEquals(9, list.size());
        assertEquals("2", list.get(0).physiqueType);
        assertEquals(100, list.get(0).exchangeCore);
        assertEquals(1, list.get(0).identifyResult);
        // The result page takes its rows from the list extra, so its count equals the list's nine.
        BodyTestResultActivity resultPage = open(BodyTestResultActivity.class, result);
        assertEquals(9, ((RecyclerView) resultPage.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // the history keeps it
        BodyTestHistoryActivity history = open(BodyTestHistoryActivity.class);
        waitForCall("cas.chineseMedicineService.getPhysiqueHistoryListByMpiId");
        RecyclerView rv = history.findViewById(R.id.recyclerview);
        // Without the layout pass, findViewHolderForAdapterPosition finds no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("阳虚质", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the history entry opens a result page that loads its result from the server, as
        // the wait below shows.
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent old = shadowOf(history).getNextStartedActivity();
        BodyTestResultActivity oldPage = open(BodyTestResultActivity.class, old);
        waitForCall("cas.chineseMedicineService.getPhysiqueHistoryResult");
        assertEquals(9, ((RecyclerView) oldPage.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void nextNeedsAnAnswer() throws Exception {
        // Sex 2 is given as an extra, so the page opens without the sex dialog.
        BodyTestActivity test = open(BodyTestActivity.class, new Intent().putExtra("sex", 2));
        waitForCall("cas.chineseMedicineService.getLocalTcmQuestions");
        click(test, R.id.btn_next);
        assertEquals("请先选择答案", ShadowToast.getTextOfLatestToast());
        // The page must still be on the first question.
        assertEquals("第1题/", ((TextView) test.findViewById(R.id.tv_current_num)).getText().toString());
        // server.last returns null when no such call was recorded, which proves no result request
        // went out.
        assertNull(server.last("cas.chineseMedicineService.getTcmResultsDoctor"));
    }
}
