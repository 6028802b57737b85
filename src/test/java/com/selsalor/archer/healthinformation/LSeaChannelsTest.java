/*
 * Checks that the news home page builds its channel tabs and pager pages from the channel list the
 * server holds for the reader, and that each page asks for its own articles. The first test saves
 * two channels through updatecol, so findAllcol answers with two tabs. It then reads each page's
 * first title through firstTitle and checks which endpoint and fields each channel used. The
 * second test sets the shared reader id to "0" and expects the error page with no tabs.
 */
package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.LSeaTestBase;
import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Health information: channel tabs and the article list of each channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaChannelsTest extends LSeaTestBase {

    @Test
    public void tabsComeFromServerAndEachChannelLoadsItsList() throws Exception {
        String reader = reader(RuntimeEnvironment.getApplication());
        // the reader added the recommended channel 母婴 on the edit page before
        JSONObject saved = new JSONObject();
        saved.put("idUsr", reader);
        // userHinfoType is a string of JSON written with single quotes. col_default holds the
        // reader's channels, c1 with colType 2 and c3 with colType 1, and col_recommend is left
        // empty.
        saved.put("userHinfoType", "{'col_default':[{'colNo':'c1','colName':'推荐','colType':'2'},"
                + "{'colNo':'c3','colName':'母婴','colType':'1'}],'col_recommend':[]}");
        post("hinfo/view/usract/updatecol", saved.toJSONString());

        final LSeaMainActivity activity = Robolectric.buildActivity(LSeaMainActivity.class).setup().get();
        final RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.rlv_title);
        await(() -> tabs.getAdapter().getItemCount() == 2);
        // findAllcol is asked with the reader id as a form field, not in a JSON body.
        assertEquals(reader, request("hinfo/view/usract/findAllcol").form.get("idUsr"));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_home);
        // The pager has one page per tab, so its count must also be two.
        assertEquals(2, pager.getAdapter().getCount());

        // first channel (a fixed one) asks for its newest articles and lists them
        await(() -> firstTitle(activity, "c1") != null);
        assertEquals("多喝水的好处", firstTitle(activity, "c1"));
        // The fixed channel asks list/find with its colNo as cdType and actionType refresh; every
        // received call is scanned for one that matches all three.
        assertTrue(server.received().stream().anyMatch(c -> c.path.equals("hinfo/view/infobase/list/find")
                && "c1".equals(c.form.get("cdType")) && "refresh".equals(c.form.get("actionType"))));

        // tapping the second tab (a recommended channel) searches by the channel name
        tabs.measure(0, 0);
        // Laying out the tab list gives its rows views, so that clickText can find the 母婴 tab.
        tabs.layout(0, 0, 1000, 100);
        clickText(activity, "母婴");
        await(() -> pager.getCurrentItem() == 1 && firstTitle(activity, "c3") != null);
        assertEquals("新生儿护理常识", firstTitle(activity, "c3"));
        // A recommended channel is fetched through the search endpoint with its name as keywords,
        // not through list/find with its number.
        assertEquals("母婴", request("hinfo/view/infobase/find/search").object().getString("keywords"));
    }

    @Test
    public void unknownReaderGetsTheErrorPage() throws Exception {
        allocate(RuntimeEnvironment.getApplication());
        // Set after allocate, so the page starts with this id and not with one from the server.
        LSeaInletnAllocation.baseIdUser = "0"; // no reader id from the server
        final LSeaMainActivity activity = Robolectric.buildActivity(LSeaMainActivity.class).setup().get();
        await(() -> errorText(activity) != null);
        assertEquals("加载失败", errorText(activity));
        // With the error page shown, no tab was ever added.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rlv_title)).getAdapter().getItemCount());
    }

    private static String errorText(LSeaMainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The error view comes from another module's resources and is null until the error page is
        // inflated, so null here means the page is not shown yet.
        TextView tv = root.findViewById(com.prirora.gilgamesh.master.R.id.tv_load_error_msg);
        return tv == null ? null : tv.getText().toString();
    }

    /** title of the first article shown by the channel's page, or null while it has none */
    static String firstTitle(LSeaMainActivity activity, String colNo) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by whether the toString of their vo argument contains colNo. A
            // fragment whose view is not yet created is skipped.
            if (f.getView() == null || !f.getArguments().getSerializable("vo").toString().contains(colNo)) continue;
            RecyclerView list = f.getView().findViewById(R.id.recyclerview);
            // Returning null on the first matching page that has no rows keeps the caller's await
            // waiting instead of moving on to another page.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return null;
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            // A holder can still be missing after layout; null again means the caller should try
            // later.
            return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
        }
        return null;
    }
}
