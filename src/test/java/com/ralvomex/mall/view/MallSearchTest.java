/*
 * Checks the goods search round trip under Robolectric. The main mall list starts unfiltered, its
 * search button starts the search page, and an empty keyword is refused with a toast. A typed
 * keyword closes the page with RESULT_OK. The test hands that result back to the main page, which
 * asks the server again with the trimmed keyword and lists only the match.
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralvomex.AIJKMallMainAct;
import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching the goods list by a keyword typed on the search page. */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest extends MallTestBase {

    @Test
    public void searchSendsTheKeywordAndListsOnlyTheMatches() throws Exception {
        AIJKMallMainAct main = open(AIJKMallMainAct.class, new Intent());
        final RecyclerView list = ((PullToRefreshRecyclerView) main.findViewById(R.id.recyclerview)).getRefreshableView();
        // Three goods means the unfiltered first load has finished.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        click(main.findViewById(R.id.mall_search));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The search button starts an intent that is resolved through the manifest, so the target
        // class is checked by resolving it.
        assertEquals(MallSearchAct.class.getName(),
                main.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // A copy of the intent is used so that `open` stays the exact instance passed to
        // receiveResult below.
        MallSearchAct search = open(MallSearchAct.class, new Intent(open));
        tapText(search.getWindow().getDecorView(), "搜索");
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // With an empty keyword the page stays open.
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.keyword)).setText(" 血压 ");
        tapText(search.getWindow().getDecorView(), "搜索");
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Hands the search page's result back to the main page, as the system would.
        shadowOf(main).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The spaces around the typed keyword are gone in the request, and only one of the three
        // goods matches.
        waitUntil(() -> request("app/shop/goods/list", "keyWord=血压") != null && list.getAdapter().getItemCount() == 1);
        ShopModel hit = (ShopModel) ((BaseAdapter<?>) list.getAdapter()).getItem(0);
        assertEquals("上臂式电子血压计", hit.getGoodsName());
    }
}
