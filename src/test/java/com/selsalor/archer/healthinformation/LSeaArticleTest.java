package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsalor.archer.healthinformation.activity.LSeaArticleDetailsActivity;
import com.selsalor.archer.healthinformation.activity.LSeaCollectListActivity;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Health information: article detail, like / not-like, collect and the collect list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaArticleTest {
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

    private static LSeaInformationListVo article() {
        LSeaInformationListVo vo = new LSeaInformationListVo();
        vo.idHinfo = "11";
        vo.hinfoTitle = "多喝水";
        vo.infoSour = "健康报";
        vo.attAddress = "[]";
        vo.keywords = "饮水";
        vo.content = "[{\"dtype\":\"html\",\"content\":\"<p>每天八杯水</p>\"}]";
        return vo;
    }

    @Test
    public void detailLikesCollectsAndDropsARecommendation() throws Exception {
        standIn.answer("hinfo/view/infobase/content/find", LSeaStandIn.ok("{\"liked\":\"0\",\"collected\":\"0\",\"likePeo\":4,"
                + "\"recommends\":[{\"idHinfo\":\"21\",\"hinfoTitle\":\"少喝酒\",\"infoSour\":\"卫生报\",\"keywords\":\"饮酒\",\"attAddress\":\"[]\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaArticleDetailsActivity.class).putExtra("item", article());
        final LSeaArticleDetailsActivity activity = Robolectric.buildActivity(LSeaArticleDetailsActivity.class, intent).setup().get();
        assertEquals("多喝水", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final TextView likes = (TextView) activity.findViewById(R.id.tv_praiseNum);
        LSeaStandIn.await(() -> "4".equals(likes.getText().toString()));
        assertNotNull(standIn.request("POST /hinfo/view/dyn/read/add"));

        activity.findViewById(R.id.ll_praise).performClick();
        assertEquals("5", likes.getText().toString());
        LSeaStandIn.await(() -> standIn.request("/hinfo/view/dyn/like/add") != null);
        assertTrue(standIn.request("/hinfo/view/dyn/like/add").contains("\"idHinfo\":\"11\""));

        activity.findViewById(R.id.ll_collect).performClick();
        LSeaStandIn.await(() -> standIn.request("/hinfo/view/dyn/collect/add") != null);
        assertTrue(standIn.request("/hinfo/view/dyn/collect/add").contains("\"idUsr\":\"2002\""));

        // not-like: the recommendation's close button opens the tag dialog; pick a tag and confirm
        RecyclerView recommends = (RecyclerView) activity.findViewById(R.id.rv_articles);
        recommends.measure(0, 0);
        recommends.layout(0, 0, 1000, 1000);
        recommends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_closeItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup tags = dialog.findViewById(R.id.layNeglect);
        assertEquals(5, tags.getChildCount()); // three fixed reasons, the source, one keyword
        tags.getChildAt(4).findViewById(R.id.tv_neglect).performClick(); // "不想看：饮酒"
        dialog.findViewById(R.id.tvNeglect).performClick();
        assertEquals(0, recommends.getAdapter().getItemCount());
        LSeaStandIn.await(() -> standIn.request("/hinfo/view/usract/update/notLike") != null);
        String notLike = standIn.request("/hinfo/view/usract/update/notLike");
        assertTrue(notLike, notLike.contains("\"idHinfo\":21") && notLike.contains("\"keywords\":[\"饮酒\"]") && notLike.contains("\"idUsr\":2002"));
    }

    @Test
    public void collectListShowsSavedArticlesAndOpensOne() throws Exception {
        standIn.answer("hinfo/view/dyn/collect/find/page", LSeaStandIn.ok("[{\"idHinfo\":\"11\",\"hinfoTitle\":\"多喝水\",\"attAddress\":\"[]\"}]"));
        final LSeaCollectListActivity activity = Robolectric.buildActivity(LSeaCollectListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        LSeaStandIn.await(() -> list.getAdapter().getItemCount() > 0);
        assertNotNull(standIn.request("GET /hinfo/view/dyn/collect/find/page?idUsr=2002&pageNumber=1&pageSize=20"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("多喝水", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", ((LSeaInformationListVo) next.getSerializableExtra("item")).idHinfo);
    }

    @Test
    public void emptyCollectListShowsItsNotice() throws Exception {
        standIn.answer("hinfo/view/dyn/collect/find/page", LSeaStandIn.ok("[]"));
        final LSeaCollectListActivity activity = Robolectric.buildActivity(LSeaCollectListActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        LSeaStandIn.await(() -> root.findViewById(com.prirora.gilgamesh.master.R.id.tv_load_empty_msg) != null);
        assertEquals("暂无收藏文章", ((TextView) root.findViewById(com.prirora.gilgamesh.master.R.id.tv_load_empty_msg)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
