package com.ralvomex.mall.view;

import static com.ralvomex.mall.MallTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.view.recommend.GoodsPromotionAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The recommend list (hot goods and one tab per category) and a seller's promotion list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallRecommendTest extends MallTestBase {

    @Test
    public void recommendShowsHotGoodsAndATabPerCategory() throws Exception {
        RecommendGoodsAct activity = Robolectric.buildActivity(RecommendGoodsAct.class,
                new Intent().putExtra("Key1", 55L)).setup().get();
        final TabLayout tab = activity.findViewById(R.id.tab);
        await(() -> tab.getTabCount() == 3);
        assertEquals("热门商品", tab.getTabAt(0).getText().toString());
        final RecommendGoodsFragment hot = (RecommendGoodsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 2);
        assertTrue(request("app/shop/goods/common/hot").contains("openUid=55"));
    }

    @Test
    public void promotionListsTheSellersGoods() throws Exception {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(7L);
        GoodsPromotionAct activity = Robolectric.buildActivity(GoodsPromotionAct.class, new Intent()
                .putExtra(GoodsPromotionAct.PARAM_GOODSIDS_KEY, ids).putExtra(GoodsPromotionAct.PARAM_SELLERUID_KEK, 9L))
                .setup().get();
        await(() -> activity.getAdapter().getItemCount() == 1);
        String request = request("app/servant/shop/follow/search");
        assertTrue(request, request.contains("goodsCommonidList=[7]") && request.contains("openUid=9"));
    }
}
