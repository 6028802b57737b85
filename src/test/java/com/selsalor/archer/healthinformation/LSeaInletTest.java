package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirora.gilgamesh.master.activity.FateActivity;
import com.selsalor.LSeaTestBase;
import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;
import com.selsalor.archer.healthinformation.view.LSeaInletLinearView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Health information on the app's home tab: the inlet view with the user's channels and the first channel's articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaInletTest extends LSeaTestBase {

    @Test
    public void homeInletShowsChannelsAndArticles() throws Exception {
        allocate(RuntimeEnvironment.getApplication());
        FateActivity home = Robolectric.buildActivity(FateActivity.class).setup().get();
        final LSeaInletLinearView inlet = new LSeaInletLinearView(home);
        home.setContentView(inlet);
        final RecyclerView tabs = inlet.findViewById(R.id.rv_title);
        final RecyclerView articles[] = new RecyclerView[1];
        await(() -> (articles[0] = inlet.findViewById(R.id.rv_data)) != null && articles[0].getAdapter().getItemCount() > 0);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("1001", request("hinfo/view/usract/init").object().getString("idAccount"));
        assertEquals("1", request("hinfo/view/usract/init").object().getString("fgTemp"));
        // the reader id that the server gave is the one the lists ask with
        assertEquals(LSeaInletnAllocation.baseIdUser, request("hinfo/view/infobase/list/find").form.get("idUsr"));
        assertEquals("c1", request("hinfo/view/infobase/list/find").form.get("cdType"));
        articles[0].measure(0, 0);
        articles[0].layout(0, 0, 1000, 2000);
        View row = articles[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("多喝水的好处", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        inlet.findViewById(R.id.iv_init).performClick();
        assertEquals(LSeaMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
