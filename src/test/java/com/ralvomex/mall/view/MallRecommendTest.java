package com.ralvomex.mall.view;

import static com.ralvomex.mall.MallStandIn.await;
import static com.ralvomex.mall.MallStandIn.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.ralvomex.mall.MallStandIn;
import com.ralvomex.mall.R;
import com.ralvomex.mall.view.recommend.GoodsPromotionAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The recommend list (hot goods and one tab per category) and a seller's promotion list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallRecommendTest {
    private MallStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new MallStandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void recommendShowsHotGoodsAndATabPerCategory() throws Exception {
        standIn.answer("app/shop/goods/company/class", ok("[{\"gcId\":3,\"gcName\":\"血压\"}]"));
        standIn.answer("app/shop/goods/common/hot", ok("{\"list\":[{\"goodsCommonid\":7,\"goodsName\":\"血压计\",\"goodsPrice\":\"99\"}]}"));
        RecommendGoodsAct activity = Robolectric.buildActivity(RecommendGoodsAct.class,
                new Intent().putExtra("Key1", 55L)).setup().get();
        final TabLayout tab = activity.findViewById(R.id.tab);
        await(() -> tab.getTabCount() == 2);
        assertEquals("热门商品", tab.getTabAt(0).getText().toString());
        final RecommendGoodsFragment hot = (RecommendGoodsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);
        assertTrue(standIn.request("app/shop/goods/common/hot").contains("openUid=55"));
    }

    @Test
    public void promotionListsTheSellersGoods() throws Exception {
        standIn.answer("app/servant/shop/follow/search", ok("{\"list\":[{\"goodsCommonid\":7,\"goodsId\":1,"
                + "\"goodsName\":\"血压计\",\"goodsPrice\":\"99\",\"goodsNum\":3,\"goodsStatus\":1}]}"));
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(7L);
        GoodsPromotionAct activity = Robolectric.buildActivity(GoodsPromotionAct.class, new Intent()
                .putExtra(GoodsPromotionAct.PARAM_GOODSIDS_KEY, ids).putExtra(GoodsPromotionAct.PARAM_SELLERUID_KEK, 9L))
                .setup().get();
        await(() -> activity.getAdapter().getItemCount() == 1);
        String request = standIn.request("app/servant/shop/follow/search");
        assertTrue(request, request.contains("goodsCommonidList=[7]") && request.contains("openUid=9"));
    }
}
