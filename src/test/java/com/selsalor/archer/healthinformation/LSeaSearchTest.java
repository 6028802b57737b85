package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selsalor.archer.healthinformation.activity.search.LSeaDataDisplayActivity;
import com.selsalor.archer.healthinformation.activity.search.LSeaInputtingActivity;

import org.junit.After;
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
public class LSeaSearchTest {
    private LSeaStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new LSeaStandIn();
        standIn.allocate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void hotWordsTypingAndResults() throws Exception {
        standIn.answer("hinfo/view/usract/findHotWord", LSeaStandIn.ok("[{\"name\":\"感冒\",\"sort\":\"1\"},{\"name\":\"高血压\",\"sort\":\"2\"}]"));
        standIn.answer("hinfo/view/infobase/find/search", LSeaStandIn.ok("[{\"idHinfo\":\"31\",\"hinfoTitle\":\"感冒了怎么办\",\"attAddress\":\"[]\"}]"));
        standIn.answer("hinfo/view/usract/findsubscribe", LSeaStandIn.ok("0"));
        LSeaInputtingActivity input = Robolectric.buildActivity(LSeaInputtingActivity.class).setup().get();
        final ViewGroup hot = (ViewGroup) input.findViewById(R.id.ltlv_Hotlable);
        LSeaStandIn.await(() -> hot.getChildCount() == 2);
        assertEquals("感冒", ((TextView) hot.getChildAt(0)).getText().toString());

        // an empty field only asks for input
        EditText field = (EditText) input.findViewById(R.id.et_search);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想要寻找的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());

        field.setText("感冒");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(input).getNextStartedActivity();
        assertEquals(LSeaDataDisplayActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("感冒", results.getStringExtra("search"));
        ViewGroup history = (ViewGroup) input.findViewById(R.id.ltlv_Hislable);
        assertEquals("感冒", ((TextView) history.getChildAt(0)).getText().toString());

        LSeaDataDisplayActivity display = Robolectric.buildActivity(LSeaDataDisplayActivity.class, results).setup().get();
        final RecyclerView list = (RecyclerView) display.findViewById(R.id.recyclerview);
        LSeaStandIn.await(() -> list.getAdapter().getItemCount() > 0);
        String request = standIn.request("POST /hinfo/view/infobase/find/search");
        assertTrue(request, request.contains("感冒"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("感冒了怎么办", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(standIn.request("/hinfo/view/usract/findHotWord"));
    }
}
