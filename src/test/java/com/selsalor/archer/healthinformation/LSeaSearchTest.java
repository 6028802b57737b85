/*
 * Walks the search page from its hot words through a typed search, then builds the results page
 * from the intent that the search started. setUp only gets a reader id so that the pages' requests
 * have one. History is read after the search because the search is what records the word. The
 * results list must come from find/search with the typed word as keywords.
 */
package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.AppTestBase;
import com.selsalor.LSeaTestBase;
import com.selsalor.archer.healthinformation.activity.search.LSeaDataDisplayActivity;
import com.selsalor.archer.healthinformation.activity.search.LSeaInputtingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Health information: search page (hot words, typing) and the results page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaSearchTest extends LSeaTestBase {

    @Before
    public void setUp() throws Exception {
        reader(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hotWordsTypingAndResults() throws Exception {
        LSeaInputtingActivity input = Robolectric.buildActivity(LSeaInputtingActivity.class).setup().get();
        final ViewGroup hot = (ViewGroup) input.findViewById(R.id.ltlv_Hotlable);
        // Three hot words come from the server's answer, and 高血压 is the first.
        await(() -> hot.getChildCount() == 3);
        assertEquals("高血压", ((TextView) hot.getChildAt(0)).getText().toString());

        // an empty field only asks for input
        EditText field = (EditText) input.findViewById(R.id.et_search);
        // IME_ACTION_SEARCH is what the keyboard's search key sends, so no button is involved.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想要寻找的内容", ShadowToast.getTextOfLatestToast());
        // Nothing started means the empty field stopped the search before any navigation.
        assertNull(shadowOf(input).getNextStartedActivity());

        field.setText("高血压");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(input).getNextStartedActivity();
        assertEquals(LSeaDataDisplayActivity.class.getName(), results.getComponent().getClassName());
        // The search extra carries the typed text to the results page.
        assertEquals("高血压", results.getStringExtra("search"));
        ViewGroup history = (ViewGroup) input.findViewById(R.id.ltlv_Hislable);
        // The word just searched is the first entry of the history row.
        assertEquals("高血压", ((TextView) history.getChildAt(0)).getText().toString());

        // Building the results page from the recorded intent gives it the same search extra that
        // the input page sent.
        LSeaDataDisplayActivity display = Robolectric.buildActivity(LSeaDataDisplayActivity.class, results).setup().get();
        final RecyclerView list = AppTestBase.shown(display, R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("高血压", request("hinfo/view/infobase/find/search").object().getString("keywords"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The first result's title comes from the server's search answer for 高血压.
        assertEquals("控制血压的饮食", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
