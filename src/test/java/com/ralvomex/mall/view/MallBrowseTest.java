/*
 * All tests start from MallTestBase's mall page. They check the autologin caused by the service
 * tab, the home list, the banner and the link to all goods. They also cover a banner opening its
 * text page, the goods list page with its link to the detail, the share pop of two goods pages,
 * and the detail's price range, buy-now dialog and add-to-cart dialog. Pages are driven by taps,
 * and the server's received calls are read back with request().
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.activity.app.service.shop.MallActivity;
import com.ralvomex.AIJKMallMainAct;
import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.widget.tag.FlowLayout;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Browsing the mall: the goods list and the goods detail with its specifications. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest extends MallTestBase {

    @Test
    public void serviceTabMallSignsTheUserInAndLeadsToAllGoods() throws Exception {
        // The autologin was sent during the base class's set-up, before this test runs.
        String login = request("user/autologin");
        // idcardType=1 is what the stored certificate type "01" becomes.
        assertTrue(login, login.contains("extUid=" + app.getLoginUser().userId) && login.contains("gender=2")
                && login.contains("idcard=330106199001011246") && login.contains("idcardType=1") && login.contains("mobile=" + PHONE)
                && login.contains("realname=王芳"));
        MallActivity activity = mall;
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The home page asks for four goods per page, and three come back.
        assertTrue(request("app/shop/goods/list").contains("pagesize=4"));
        waitUntil(() -> request("app/banner/list") != null);

        // The more-goods label only starts the all-goods page; its intent is checked, but the page
        // is not opened.
        tapText(activity.getWindow().getDecorView(), "更多商品");
        assertEquals(AIJKMallMainAct.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerOfTheImageTextCategoryShowsItsText() throws Exception {
        MallActivity activity = mall;
        final android.support.v4.view.ViewPager banner = ((com.ralvomex.xlibs.widget.AdvertLayout)
                activity.findViewById(R.id.advertLayout)).getViewPager();
        // Banner pages are added after the banner list answer arrives, so the pager has no
        // children before then.
        waitUntil(() -> banner.getChildCount() > 0);
        // The first banner belongs to the image-text category and starts MallImageTextActivity.
        click(banner.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallImageTextActivity.class.getName(), next.getComponent().getClassName());

        MallImageTextActivity page = open(MallImageTextActivity.class, next);
        final android.webkit.WebView content = page.findViewById(R.id.wv_content);
        // The shadow records loadDataWithBaseURL, which the page calls once the banner's text
        // arrives.
        waitUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        // Exactly one field, id=1, is sent.
        assertEquals("app/banner/get id=1", request("app/banner/get"));
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("血压计、血糖仪限时优惠"));
    }

    @Test
    public void goodsListLoadsAPageAndOpensTheDetail() throws Exception {
        AIJKMallMainAct activity = open(AIJKMallMainAct.class, new Intent());
        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Filtering by pagesize=20 picks this page's request over the home page's pagesize=4
        // request made during set-up, because request returns the first match.
        String request = request("app/shop/goods/list", "pagesize=20");
        assertTrue(request, request.contains("pagenum=1"));

        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        click(row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_detail), next.getAction());
        // Key1 carries the first row's goods id, 7, the same id that the detail tests open
        // directly.
        assertEquals(7L, next.getLongExtra("Key1", 0));
    }

    @Test
    public void goodsPageShareImageOpensTheSharePop() throws Exception {
        final RecyclerView list = mall.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Runs the same checks for the first two rows of the home list.
        for (int row = 0; row < 2; row++) {
            layout(list);
            click(list.findViewHolderForAdapterPosition(row).itemView);
            // started(mall) gives the intent that the row tap started, and open turns it into the
            // page.
            XMallDetailAct page = open(XMallDetailAct.class, started(mall));
            long goods = page.getIntent().getLongExtra("Key1", 0);
            waitUntil(() -> ((TextView) page.findViewById(R.id.good_price)).getText().length() > 0);
            // the goods' picture, served by the mall server, is the share thumbnail
            ImageView picture = page.findViewById(R.id.share_icon);
            waitUntil(() -> picture.getDrawable() != null);
            // The share thumbnail is loaded from the server's goods.png.
            assertNotNull(server.last("mall/goods.png"));

            android.widget.PopupWindow pop = sharePop(page);
            assertEquals(Arrays.asList("微信好友", "朋友圈"), texts(pop.getContentView()));
            // Opening the pop also fetches a QR code URL for this goods id, with category=1.
            assertTrue(request("app/qrcode/url", "key=" + goods).contains("category=1"));
            // A tap on the pop's content outside its entries closes the pop.
            click(pop.getContentView());
            assertFalse(pop.isShowing());

            // no WeChat app on the device: WeChat refuses the share and the pop closes
            for (String share : new String[]{"微信好友", "朋友圈"}) {
                pop = sharePop(page);
                tapText(pop.getContentView(), share);
                assertFalse(pop.isShowing());
                // The mask shown while sharing has to go away before the next share.
                waitUntil(() -> !page.findViewById(R.id.mall_mask).isShown());
                assertFalse("the page's picture was recycled by the share",
                        ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
            }
            // Finished so that the next row's page is the only open detail.
            page.finish();
        }
    }

    /** Taps the goods page's share image and waits for the share pop. */
    private android.widget.PopupWindow sharePop(XMallDetailAct page) throws InterruptedException {
        click(page.findViewById(R.id.good_qr_code));
        // Once it is showing, the shadow application's latest popup is the share pop.
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void detailShowsThePriceRangeOfItsSpecifications() throws Exception {
        Intent intent = new Intent().putExtra("Key1", 7L);
        XMallDetailAct activity = open(XMallDetailAct.class, intent);
        waitUntil(() -> ((TextView) activity.findViewById(R.id.good_price)).getText().length() > 0);
        // Two specifications priced 80.00 and 120.00 give the range shown.
        assertEquals("￥80.00-120.00", ((TextView) activity.findViewById(R.id.good_price)).getText().toString());
        assertTrue(request("app/shop/goods/detail").contains("goodsCommonid=7"));
        assertTrue(activity.findViewById(R.id.buyNow).isEnabled());

        tapText(activity.getWindow().getDecorView(), "立即购买");
        Dialog dialog = ShadowDialog.getLatestDialog();
        FlowLayout tags = dialog.findViewById(R.id.tags);
        // Two tags, one per specification.
        assertEquals(2, tags.getChildCount());
        tapText(dialog.getWindow().getDecorView(), "确定");
        // Confirming with no tag chosen shows a toast and starts nothing.
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        click(tags.getChildAt(1));
        // The add button raises buyNum from 1 to 2.
        click(dialog.findViewById(R.id.add));
        tapText(dialog.getWindow().getDecorView(), "确定");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_order_confirm), next.getAction());
        ShopModel bought = (ShopModel) ((List<?>) next.getSerializableExtra("Key1")).get(0);
        assertEquals(72L, bought.specModel.goodsId);
        assertEquals(2, bought.buyNum);
        // Key2 is the total: 2 × 120.00 = 240.0, using the upper end of the shown range, which
        // belongs to the second specification.
        assertEquals(240.0, next.getDoubleExtra("Key2", 0), 0.001);
    }

    @Test
    public void detailAddsTheChosenSpecificationToTheCart() throws Exception {
        XMallDetailAct activity = open(XMallDetailAct.class, new Intent().putExtra("Key1", 7L));
        waitUntil(() -> ((TextView) activity.findViewById(R.id.good_price)).getText().length() > 0);
        tapText(activity.getWindow().getDecorView(), "加入购物车");
        Dialog dialog = ShadowDialog.getLatestDialog();
        FlowLayout tags = dialog.findViewById(R.id.tags);
        // Selecting the second tag marks it as selected.
        click(tags.getChildAt(1));
        assertTrue(tags.getChildAt(1).isSelected());
        // The same label in the dialog confirms; buyNum stays 1 because add was not tapped.
        tapText(dialog.getWindow().getDecorView(), "加入购物车");
        waitUntil(() -> request("app/shopCart/save") != null);
        String save = request("app/shopCart/save");
        // The cart save carries the items as JSON text in a form field, hence the quoted keys.
        assertTrue(save, save.contains("\"goodsId\":72") && save.contains("\"buyNum\":1"));
    }
}
