/*
 * Opens the channel editor from the home page's add button and checks that adding a channel there
 * reaches both the tabs and the server. Robolectric only records the intent that the button
 * starts, so the editor is built directly. After the editor finishes, the home page, which is
 * still alive, must show three tabs and must have sent updatecol. A findAllcol query then confirms
 * that the server kept the new channel.
 */
package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.LSeaTestBase;
import com.selsalor.archer.healthinformation.activity.LSeaEditChannelActivity;
import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;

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
public class LSeaEditChannelTest extends LSeaTestBase {

    @Test
    public void addingAChannelUpdatesTabsAndServer() throws Exception {
        String reader = reader(RuntimeEnvironment.getApplication());
        LSeaMainActivity main = Robolectric.buildActivity(LSeaMainActivity.class).setup().get();
        final RecyclerView tabs = (RecyclerView) main.findViewById(R.id.rlv_title);
        // The reader starts with the server's two default channels.
        await(() -> tabs.getAdapter().getItemCount() == 2);

        click(main.findViewById(R.id.iv_add));
        assertEquals(LSeaEditChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The editor is built with no extras, exactly as the home page's intent is not passed to
        // it.
        LSeaEditChannelActivity edit = Robolectric.buildActivity(LSeaEditChannelActivity.class).setup().get();
        GridView mine = (GridView) edit.findViewById(R.id.gv_myChannel);
        GridView more = (GridView) edit.findViewById(R.id.gv_otherChannel);
        assertEquals(2, mine.getAdapter().getCount());
        // Clicking position 0 of the other channels moves it into my channels: mine goes from 2 to
        // 3 and more goes from 2 to 1.
        more.performItemClick(null, 0, 0); // "母婴" joins my channels
        assertEquals(3, mine.getAdapter().getCount());
        assertEquals(1, more.getAdapter().getCount());
        edit.finish();

        // The home page's tabs and the updatecol request are checked only after the editor has
        // finished, and both are waited for together.
        await(() -> tabs.getAdapter().getItemCount() == 3 && server.last("hinfo/view/usract/updatecol") != null);
        assertEquals(reader, request("hinfo/view/usract/updatecol").object().getString("idUsr"));
        // kept: the reader's channels now hold 母婴
        JSONObject kept = post("hinfo/view/usract/findAllcol?idUsr=" + reader, "{}").getJSONObject("data");
        assertTrue(kept.getJSONArray("col_default").toJSONString().contains("母婴"));
    }
}
