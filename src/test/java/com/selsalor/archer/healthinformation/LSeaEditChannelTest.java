package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.selsalor.archer.healthinformation.activity.LSeaEditChannelActivity;
import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Health information: editing the channels from the news home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaEditChannelTest {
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
    public void addingAChannelUpdatesTabsAndServer() throws Exception {
        standIn.answer("hinfo/view/usract/findAllcol", LSeaStandIn.ok(LSeaChannelsTest.CHANNELS));
        standIn.answer("hinfo/view/infobase/list/find", LSeaStandIn.ok("{\"list\":[]}"));
        LSeaMainActivity main = Robolectric.buildActivity(LSeaMainActivity.class).setup().get();
        final RecyclerView tabs = (RecyclerView) main.findViewById(R.id.rlv_title);
        LSeaStandIn.await(() -> tabs.getAdapter().getItemCount() == 2);

        ((ImageView) main.findViewById(R.id.iv_add)).performClick();
        assertEquals(LSeaEditChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        LSeaEditChannelActivity edit = Robolectric.buildActivity(LSeaEditChannelActivity.class).setup().get();
        GridView mine = (GridView) edit.findViewById(R.id.gv_myChannel);
        GridView more = (GridView) edit.findViewById(R.id.gv_otherChannel);
        assertEquals(2, mine.getAdapter().getCount());
        more.performItemClick(null, 0, 0); // "母婴" joins my channels
        assertEquals(3, mine.getAdapter().getCount());
        assertEquals(0, more.getAdapter().getCount());
        edit.finish();

        LSeaStandIn.await(() -> tabs.getAdapter().getItemCount() == 3 && standIn.request("/hinfo/view/usract/updatecol") != null);
        String saved = standIn.request("/hinfo/view/usract/updatecol");
        assertTrue(saved, saved.contains("\"idUsr\":\"2002\"") && saved.contains("母婴"));
    }
}
