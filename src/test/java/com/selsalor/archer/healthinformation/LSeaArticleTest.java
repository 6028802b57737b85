/*
 * Drives the article detail page and the collect list under Robolectric against the base class's
 * test server, checking both what the screens show and which requests reached the server. A list
 * row built by article() is passed as the "item" extra to open the detail page. The test then
 * waits for the read request and the recommendations before it likes the article, and uses a
 * recommendation's close button to send a not-like. The collect tests first post one saved
 * article, or none, and then check the list, its paging field and the intent that opens a row.
 */
package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.selsalor.LSeaTestBase;
import com.selsalor.archer.healthinformation.activity.LSeaArticleDetailsActivity;
import com.selsalor.archer.healthinformation.activity.LSeaCollectListActivity;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Health information: article detail, like / not-like, and the collect list (collecting: LSeaInletTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSeaArticleTest extends LSeaTestBase {
    /**
     * Reader id that setUp gets from the base class's reader(); the not-like request must carry it
     * as idUsr.
     */
    private String reader;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test already has a reader id when its first activity is
        // built.
        reader = reader(RuntimeEnvironment.getApplication());
    }

    /** article 11 of data.json as a list row gives it to the detail page */
    private static LSeaInformationListVo article() {
        // Filled by hand to match the server's article 11, so the title shown and the id sent in
        // requests agree with what the server answers for it.
        LSeaInformationListVo vo = new LSeaInformationListVo();
        vo.idHinfo = "11";
        vo.hinfoTitle = "多喝水的好处";
        vo.infoSour = "健康资讯";
        vo.attAddress = "[]";
        vo.keywords = "饮水,养生";
        // content is a JSON array of typed blocks, here a single block whose dtype is html.
        vo.content = "[{\"dtype\":\"html\",\"content\":\"<p>每天喝够八杯水，有助于新陈代谢。</p>\"}]";
        return vo;
    }

    @Test
    public void detailLikesAndDropsARecommendation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSeaArticleDetailsActivity.class).putExtra("item", article());
        // setup() takes the activity through create, start and resume, so the page has already
        // sent its requests when the checks begin.
        final LSeaArticleDetailsActivity activity = Robolectric.buildActivity(LSeaArticleDetailsActivity.class, intent).setup().get();
        assertEquals("多喝水的好处", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final TextView likes = AppTestBase.shown(activity, R.id.tv_praiseNum);
        // The count of 4 can only come from the server's answer, because the row built by
        // article() sets no count.
        await(() -> "4".equals(likes.getText().toString()));
        // liking acts once the article's recommend answer, shown as its recommendations, has come
        await(() -> ((RecyclerView) activity.findViewById(R.id.rv_articles)).getAdapter().getItemCount() > 0);
        // The read record is sent when the page opens, and it carries the id from the item extra.
        assertEquals("11", request("hinfo/view/dyn/read/add").object().getString("idHinfo"));
        // the device's part: the page shows its content once its WebView reports progress (Robolectric's reports none)
        WebView web = (WebView) activity.findViewById(R.id.wb_article);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);

        // Liking raises the count on screen at once, from 4 to 5, so the count is checked without
        // waiting; only the request is waited for.
        click(activity.findViewById(R.id.ll_praise));
        assertEquals("5", likes.getText().toString());
        await(() -> server.last("hinfo/view/dyn/like/add") != null);
        assertEquals("11", request("hinfo/view/dyn/like/add").object().getString("idHinfo"));

        // not-like: the recommendation's close button opens the tag dialog; pick a tag and confirm
        RecyclerView recommends = (RecyclerView) activity.findViewById(R.id.rv_articles);
        // A RecyclerView creates no view holders until it is measured and laid out, and
        // Robolectric lays nothing out by itself, so without these steps the holder lookup returns
        // null.
        recommends.measure(0, 0);
        recommends.layout(0, 0, 1000, 1000);
        click(recommends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_closeItem));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup tags = dialog.findViewById(R.id.layNeglect);
        assertEquals(6, tags.getChildCount()); // article 12: three fixed reasons, the source, two keywords
        assertEquals("不想看：冬季", ((TextView) tags.getChildAt(5).findViewById(R.id.tv_neglect)).getText().toString());
        // The keyword tag is picked first and 不感兴趣 confirms. The row is removed locally, so the
        // count falls at once, while the request is waited for.
        clickText(dialog, "不想看：冬季");
        clickText(dialog, "不感兴趣");
        assertEquals(1, recommends.getAdapter().getItemCount());
        await(() -> server.last("hinfo/view/usract/update/notLike") != null);
        JSONObject notLike = request("hinfo/view/usract/update/notLike").object();
        assertEquals("12", notLike.getString("idHinfo"));
        // keywords is sent as a JSON array string that holds only the tag that was picked.
        assertEquals("[\"冬季\"]", notLike.getString("keywords"));
        assertEquals(reader, notLike.getString("idUsr"));
    }

    @Test
    public void collectListShowsSavedArticlesAndOpensOne() throws Exception {
        // Posting straight to the collect endpoint puts one saved article on the server before the
        // list page asks for it.
        post("hinfo/view/dyn/collect/add", "{\"idUsr\":\"" + reader + "\",\"idHinfo\":\"11\"}"); // saved on the detail page
        final LSeaCollectListActivity activity = Robolectric.buildActivity(LSeaCollectListActivity.class).setup().get();
        final RecyclerView list = AppTestBase.shown(activity, R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The first load asks for page 1, which is sent as a form field and not in a JSON body.
        assertEquals("1", request("hinfo/view/dyn/collect/find/page").form.get("pageNumber"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("多喝水的好处", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the row's title starts the detail page with the row's object under the same
        // "item" key that article() uses.
        clickText(activity, "多喝水的好处");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LSeaArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", ((LSeaInformationListVo) next.getSerializableExtra("item")).idHinfo);
    }

    @Test
    public void emptyCollectListShowsItsNotice() throws Exception {
        final LSeaCollectListActivity activity = Robolectric.buildActivity(LSeaCollectListActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The empty notice is a view from another module's resources and exists only after the
        // empty answer arrives, so the test waits for the view before reading its text.
        await(() -> root.findViewById(com.prirora.gilgamesh.master.R.id.tv_load_empty_msg) != null);
        assertEquals("暂无收藏文章", ((TextView) root.findViewById(com.prirora.gilgamesh.master.R.id.tv_load_empty_msg)).getText().toString());
        // With no rows there is nothing to tap, so no activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
