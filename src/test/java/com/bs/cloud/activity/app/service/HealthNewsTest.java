/*
 * Opens the health news page, waits for its first listNews request, and checks the pager's titles
 * and page count. It then clicks the first news row and checks the started WebActivity and its url
 * extra. Finally it taps the switch, which sends a second listNews request, and checks that the
 * news now shows in a grid. The list helper is called again after the switch instead of reusing
 * the earlier RecyclerView, so each assertion reads whichever list the page shows at that moment.
 */
package com.bs.cloud.activity.app.service;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.service.healthnew.HealthyNewsActivity;
import com.bs.cloud.activity.app.service.healthnew.HealthyNewsFragment2;
import com.bs.cloud.activity.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 健康资讯: tags as pages, the list, the grid and the detail web page. */
@RunWith(RobolectricTestRunner.class)
public class HealthNewsTest extends ServiceTestBase {

    /** The list of the "最新" page now shown. */
    private static RecyclerView list(HealthyNewsActivity page) {
        // Fragments that are not added are skipped, and the tagCode argument "0" picks the first
        // page out of several HealthyNewsFragment2 instances.
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthyNewsFragment2 && f.isAdded() && "0".equals(f.getArguments().getString("tagCode"))) {
                return ((HealthyNewsFragment2) f).recyclerview;
            }
        }
        // An AssertionError turns a missing page into a clear test failure rather than a
        // NullPointerException further on.
        throw new AssertionError("no news page");
    }

    @Test
    public void tagsListGridAndDetail() throws Exception {
        HealthyNewsActivity page = open(HealthyNewsActivity.class);
        waitForCall("cas.healthNewService.listNews");
        ViewPager pager = page.findViewById(R.id.viewpager);
        // "最新" first, then the stand-in's tags
        assertEquals("最新", pager.getAdapter().getPageTitle(0));
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView rv = list(page);
        // Items arrive asynchronously, so waiting for at least four keeps position 0 from being
        // read before the adapter is filled.
        waitUntil(() -> rv.getAdapter().getItemCount() >= 4);

        // a news item opens its detail page
        rv.measure(0, 0);
        // The list is measured and laid out by hand at 1080x1920; without this no view holders
        // exist and findViewHolderForAdapterPosition returns null.
        rv.layout(0, 0, 1080, 1920);
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        // The url is passed as the failure message, so a mismatch prints it; the check ties item
        // id 101 to the first row and the signed-in user's token.
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").contains("h5/healthnews.html?id=101&token=" + token));

        // switching shows the same news as a grid
        clickText(page, "切换");
        // The count is cumulative: the first call came from opening the page, so 2 means the
        // reload after the switch has been answered.
        waitForCalls("cas.healthNewService.listNews", 2);
        RecyclerView grid = list(page);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        waitUntil(() -> grid.getAdapter().getItemCount() >= 4);
    }
}
