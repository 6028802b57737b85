package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirora.gilgamesh.master.activity.FateActivity;
import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;
import com.selsalor.archer.healthinformation.view.LSeaInletLinearView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Health information on the app's home tab: the inlet view with the user's channels and the first channel's articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaInletTest {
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
    public void homeInletShowsChannelsAndArticles() throws Exception {
        standIn.answer("hinfo/view/usract/init", LSeaStandIn.ok("\"3003\""));
        standIn.answer("hinfo/view/usract/finddefcol", LSeaStandIn.ok(LSeaChannelsTest.CHANNELS));
        standIn.answer("hinfo/view/infobase/list/find", LSeaStandIn.ok("{\"list\":[{\"idHinfo\":\"11\",\"hinfoTitle\":\"多喝水\",\"attAddress\":\"[]\"}]}"));
        FateActivity home = Robolectric.buildActivity(FateActivity.class).setup().get();
        final LSeaInletLinearView inlet = new LSeaInletLinearView(home);
        home.setContentView(inlet);
        final RecyclerView tabs = inlet.findViewById(R.id.rv_title);
        final RecyclerView articles[] = new RecyclerView[1];
        LSeaStandIn.await(() -> (articles[0] = inlet.findViewById(R.id.rv_data)) != null && articles[0].getAdapter().getItemCount() > 0);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("3003", LSeaInletnAllocation.baseIdUser);
        String init = standIn.request("POST /hinfo/view/usract/init");
        assertTrue(init, init.contains("\"idAccount\":\"1001\"") && init.contains("\"fgTemp\":1"));
        assertTrue(standIn.request("GET /hinfo/view/infobase/list/find").contains("cdType=c1"));
        articles[0].measure(0, 0);
        articles[0].layout(0, 0, 1000, 2000);
        View row = articles[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("多喝水", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        inlet.findViewById(R.id.iv_init).performClick();
        assertEquals(LSeaMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
