package com.selsalor.archer.healthinformation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bs.cloud.AppTestBase;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.selsalor.archer.healthinformation.activity.LSeaArticleDetailsActivity;
import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;
import com.selsalor.archer.healthinformation.view.LSeaInletLinearView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Health information on the app's home tab: the user's channels, the first channel's articles, one read and collected. */
@RunWith(RobolectricTestRunner.class)
public class LSeaInletTest extends AppTestBase {

    @Test
    public void homeTabShowsChannelsAndAnArticleIsReadAndCollected() throws Exception {
        signedIn("13900000301", "赵敏");
        Constants.HttpSelsaLorUrl = server.url(); // the articles' server of the environment setting
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        final LSeaInletLinearView inlet = main.findViewById(com.bs.cloud.R.id.lilv_information);
        final RecyclerView[] articles = new RecyclerView[1];
        waitUntil(() -> (articles[0] = inlet.findViewById(R.id.rv_data)) != null
                && articles[0].getAdapter() != null && articles[0].getAdapter().getItemCount() > 0);
        assertEquals(2, ((RecyclerView) inlet.findViewById(R.id.rv_title)).getAdapter().getItemCount());
        assertEquals(app.getLoginUser().userId, server.last("hinfo/view/usract/init").object().getString("idAccount"));
        // the reader id that the server gave is the one the lists ask with
        assertEquals(LSeaInletnAllocation.baseIdUser, server.last("hinfo/view/infobase/list/find").form.get("idUsr"));
        click(inlet.findViewById(R.id.iv_init));
        assertEquals(LSeaMainActivity.class.getName(), started(main).getComponent().getClassName());

        articles[0].measure(0, 0);
        articles[0].layout(0, 0, 1000, 2000);
        View row = articles[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("多喝水的好处", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        click(row);
        LSeaArticleDetailsActivity detail = open(LSeaArticleDetailsActivity.class, started(main));
        assertEquals("多喝水的好处", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        final TextView likes = shown(detail, R.id.tv_praiseNum);
        waitUntil(() -> "4".equals(likes.getText().toString())); // the article's likes
        // collecting acts once the article's recommend answer, shown as its recommendations, has come
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.rv_articles)).getAdapter().getItemCount() > 0);
        // the device's part: the page shows its content once its WebView reports progress (Robolectric's reports none)
        WebView web = (WebView) detail.findViewById(R.id.wb_article);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        click(detail, R.id.ll_collect);
        waitUntil(() -> server.last("hinfo/view/dyn/collect/add") != null);
        assertEquals(LSeaInletnAllocation.baseIdUser, server.last("hinfo/view/dyn/collect/add").object().getString("idUsr"));
        assertEquals("11", server.last("hinfo/view/dyn/collect/add").object().getString("idHinfo"));
    }

    @Test
    public void aRefusedChannelListShowsTheEmptyView() throws Exception {
        signedIn("13900000302", "周芷若");
        Constants.HttpSelsaLorUrl = server.url();
        SessionData.setObject(app, "privacy_name", false);
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        final LSeaInletLinearView inlet = main.findViewById(com.bs.cloud.R.id.lilv_information);
        final RecyclerView tabs = inlet.findViewById(R.id.rv_title);
        waitUntil(() -> inlet.isHaveData() && tabs.getAdapter().getItemCount() == 2);
        // the server no longer knows the reader that the app keeps (as after its restart): it refuses the next list
        LSeaInletnAllocation.baseIdUser = "0";
        layout(main.getWindow().getDecorView());
        clickText(tabs, "养生");
        final View channel = main.getSupportFragmentManager().findFragmentByTag("1").getView();
        waitUntil(() -> server.last("hinfo/view/infobase/list/find") != null
                && "c2".equals(server.last("hinfo/view/infobase/list/find").form.get("cdType"))
                && channel.findViewById(R.id.rlNull).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, channel.findViewById(R.id.rlLoad).getVisibility());
    }
}
