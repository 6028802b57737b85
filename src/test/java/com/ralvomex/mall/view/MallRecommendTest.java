/*
 * Exercises the recommend pages under Robolectric. A seller's goods are loaded as a hot tab plus
 * one tab per category. A goods item is picked from the list into the signed-in user's cart
 * through a detail page started for its result, and the returned result updates the cart count on
 * the list page. The promotion page is checked by the search request it sends for a seller's goods
 * ids.
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.view.recommend.GoodsPromotionAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsDetailAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsFragment;
import com.ralvomex.xlibs.widget.tag.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The recommend list (hot goods and one tab per category) and a seller's promotion list. */
@RunWith(RobolectricTestRunner.class)
public class MallRecommendTest extends MallTestBase {

    @Test
    public void recommendShowsHotGoodsAndATabPerCategory() throws Exception {
        // Key1 is the seller's uid. It goes out as openUid=55 on the hot request.
        RecommendGoodsAct activity = open(RecommendGoodsAct.class, new Intent().putExtra("Key1", 55L));
        final TabLayout tab = activity.findViewById(R.id.tab);
        // Three tabs means the hot tab plus the server's two categories.
        waitUntil(() -> tab.getTabCount() == 3);
        assertEquals("热门商品", tab.getTabAt(0).getText().toString());
        final RecommendGoodsFragment hot = (RecommendGoodsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 2);
        assertTrue(request("app/shop/goods/common/hot").contains("openUid=55"));
    }

    @Test
    public void recommendedGoodsPickedToTheUsersCartHandBackOk() throws Exception {
        RecommendGoodsAct activity = open(RecommendGoodsAct.class, new Intent().putExtra("Key1", 55L));
        // Fragments are added after the page's first load, so get(0) is only safe once the list is
        // non-empty.
        waitUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        final RecommendGoodsFragment hot = (RecommendGoodsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 2);
        RecyclerView list = hot.getRecyclerView().getRefreshableView();
        layout(list);
        // The add button sits on the row, not on the row itself, and it starts the detail for a
        // result.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mall_item_add));
        // the detail, started for its result (the started-page queue is the whole app's: others are passed over)
        final ShadowActivity.IntentForResult[] started = {null};
        // The array holds the value across lambda calls, because a lambda cannot assign a local.
        // Each call takes one queued intent and stops at request code 900.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && started[0].requestCode == 900);
        ShadowActivity.IntentForResult open = started[0];

        RecommendGoodsDetailAct detail = open(RecommendGoodsDetailAct.class, open.intent);
        assertEquals("上臂式电子血压计", ((TextView) detail.findViewById(R.id.shop_name)).getText().toString());
        // Tag 1 picks the second spec. Raising the quantity to 2 gives ￥240.00, so that spec costs
        // 120.00.
        click(((FlowLayout) detail.findViewById(R.id.tags)).getChildAt(1));
        click(detail.findViewById(R.id.goodNumAdd));
        assertEquals("￥240.00", ((TextView) detail.findViewById(R.id.total_price)).getText().toString());
        tapText(detail.getWindow().getDecorView(), "加入购物车");
        waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        String save = request("app/shopCart/save");
        // The cart request carries the chosen spec's goodsId, the quantity and the seller uid from
        // Key1.
        assertTrue(save, save.contains("\"goodsId\":72") && save.contains("\"buyNum\":2") && save.contains("\"sellerUid\":55"));
        // The trailing & makes sure the whole openUid matched, not just a prefix of a longer one.
        assertTrue(save, save.contains("openUid=" + openUid + "&"));

        // Hands the detail's OK back to the list page, which then re-reads the cart and shows its
        // count.
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, null);
        final TextView count = activity.findViewById(R.id.shopingCar_count);
        waitUntil(() -> "2".equals(count.getText().toString()));
    }

    @Test
    public void promotionListsTheSellersGoods() throws Exception {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(7L);
        GoodsPromotionAct activity = open(GoodsPromotionAct.class, new Intent()
                .putExtra(GoodsPromotionAct.PARAM_GOODSIDS_KEY, ids).putExtra(GoodsPromotionAct.PARAM_SELLERUID_KEK, 9L));
        waitUntil(() -> activity.getAdapter().getItemCount() == 1);
        String request = request("app/servant/shop/follow/search");
        assertTrue(request, request.contains("goodsCommonidList=[7]") && request.contains("openUid=9"));
    }
}
