package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Health information: channel tabs and the article list of each channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaChannelsTest {
    private LSeaStandIn standIn;

    static final String CHANNELS = "{\"col_default\":[{\"colNo\":\"c1\",\"colName\":\"推荐\",\"colType\":\"2\"},"
            + "{\"colNo\":\"c2\",\"colName\":\"养生\",\"colType\":\"1\"}],"
            + "\"col_recommend\":[{\"colNo\":\"c3\",\"colName\":\"母婴\",\"colType\":\"2\"}]}";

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
    public void tabsComeFromServerAndEachChannelLoadsItsList() throws Exception {
        standIn.answer("hinfo/view/usract/findAllcol", LSeaStandIn.ok(CHANNELS));
        standIn.answer("hinfo/view/infobase/list/find", LSeaStandIn.ok("{\"page\":{\"min\":1,\"max\":5},\"state\":\"changeAll\","
                + "\"list\":[{\"idHinfo\":\"11\",\"hinfoTitle\":\"多喝水\",\"infoSour\":\"健康报\",\"attAddress\":\"[]\"}]}"));
        standIn.answer("hinfo/view/infobase/find/search", LSeaStandIn.ok("[{\"idHinfo\":\"12\",\"hinfoTitle\":\"冬季养生\",\"attAddress\":\"[]\"}]"));

        final LSeaMainActivity activity = Robolectric.buildActivity(LSeaMainActivity.class).setup().get();
        final RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.rlv_title);
        LSeaStandIn.await(() -> tabs.getAdapter().getItemCount() == 2);
        assertNotNull(standIn.request("GET /hinfo/view/usract/findAllcol?idUsr=2002"));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_home);
        assertEquals(2, pager.getAdapter().getCount());

        // first channel (a fixed one) asks for its newest articles and lists them
        LSeaStandIn.await(() -> firstTitle(activity, 0) != null);
        assertEquals("多喝水", firstTitle(activity, 0));
        assertNotNull(standIn.request("GET /hinfo/view/infobase/list/find?cdType=c1&actionType=refresh&idUsr=2002"));

        // tapping the second tab searches by the channel name
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 100);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        LSeaStandIn.await(() -> pager.getCurrentItem() == 1 && firstTitle(activity, 1) != null);
        assertEquals("冬季养生", firstTitle(activity, 1));
        assertTrue(standIn.request("POST /hinfo/view/infobase/find/search").contains("\"keywords\":\"养生\""));
    }

    @Test
    public void serverErrorCodeShowsTheErrorPage() throws Exception {
        standIn.answer("hinfo/view/usract/findAllcol", LSeaStandIn.fail(500, "服务异常"));
        final LSeaMainActivity activity = Robolectric.buildActivity(LSeaMainActivity.class).setup().get();
        LSeaStandIn.await(() -> errorText(activity) != null);
        assertEquals("加载失败", errorText(activity));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rlv_title)).getAdapter().getItemCount());
    }

    private static String errorText(LSeaMainActivity activity) {
        View root = activity.getWindow().getDecorView();
        TextView tv = root.findViewById(com.prirora.gilgamesh.master.R.id.tv_load_error_msg);
        return tv == null ? null : tv.getText().toString();
    }

    /** title of the first article shown by the channel page at index, or null while it has none */
    static String firstTitle(LSeaMainActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() == null || !f.getArguments().getSerializable("vo").toString().contains(index == 0 ? "c1" : "c2")) continue;
            RecyclerView list = f.getView().findViewById(R.id.recyclerview);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return null;
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
        }
        return null;
    }
}
