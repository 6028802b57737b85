/*
 * Drives the mall's buying pages in Robolectric against the server from MallTestBase. Goods go
 * into the cart through HttpMall, then the cart, order confirm and payment pages are opened from
 * the intents the previous page started. The requests each page sent are read back with request().
 * item and confirmIntent build the cart lines the confirm page receives under Key1, with their
 * total under Key2, while cartItem builds the goods that the add-to-cart call takes. The pages
 * load asynchronously, so the tests wait with waitUntil for server answers before reading views or
 * requests.
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.MainTabActivity;
import com.bs.cloud.activity.app.my.SettingActivity;
import com.bs.cloud.activity.app.service.shop.MallActivity;
import com.bs.cloud.databinding.MallItemMallCarBinding;
import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.MallCarModel;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.mall.net.HttpReceiveAddress;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Mall;

/** Buying: the cart, the order confirm page with its receive address, and the payment choose page. */
@RunWith(RobolectricTestRunner.class)
public class MallBuyTest extends MallTestBase {

    /**
     * A cart line as the confirm page receives it. The cart id doubles as the goods id, the status
     * is 1, and the spec model carries the same goods id and price, so one number identifies the
     * line in the saved order; the order test checks that goodsId and cartId are both 91.
     */
    private static MallCarModel item(long cartId, String price, int num) {
        MallCarModel model = new MallCarModel();
        model.cartId = cartId;
        model.goodsId = cartId;
        model.goodsPrice = price;
        model.buyNum = num;
        model.goodsStatus = 1;
        model.setGoodsName("血压计" + cartId);
        model.specModel = new com.ralvomex.mall.model.ShopSpecificationModel();
        model.specModel.goodsId = cartId;
        model.specModel.goodsPrice = price;
        return model;
    }

    /**
     * Goods for the add-to-cart call, with only the goods common id, goods id and quantity set.
     */
    private static ShopModel cartItem(long goodsCommonid, long goodsId, int num) {
        ShopModel model = new ShopModel();
        model.setGoodsCommonid(goodsCommonid);
        model.goodsId = goodsId;
        model.buyNum = num;
        return model;
    }

    @Test
    public void cartSumsTheSelectedGoodsAndGoesToTheOrder() throws Exception {
        final ArrayList<ShopModel> goods = new ArrayList<>();
        goods.add(cartItem(9, 91, 2));
        goods.add(cartItem(7, 71, 1));
        send(callback -> new HttpMall(app, callback).HttpAddToShopingCar(goods));
        // The server's cart list is read back so the test knows the first row's cart id, which the
        // quantity update request must carry.
        MallCarModel first = send(callback -> new HttpMall(app, callback)
                .HttpGetShopingCar()).<MallCarModel>getResultList().get(0);
        click(mall.findViewById(R.id.shopingCar));
        MallCarAct activity = open(MallCarAct.class, started(mall));
        final TextView total = activity.findViewById(R.id.total_price);
        // 105.00 is both rows summed while both are selected.
        waitUntil(() -> "￥105.00".equals(total.getText().toString()));
        // the cart is the signed-in user's: kept under the mall user made for that user
        assertNotNull(openUid);
        assertNotNull(request("app/shopCart/list", "openUid=" + openUid));

        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
        // The first row holds the two-piece line. Its unit price follows from the next step: one
        // more piece lifts the total from 105.00 to 117.50, so 12.50 each.
        assertEquals("2", firstRow(list).amount.getText().toString());
        click(firstRow(list).goodNumAdd);
        // The total is asserted right after the tap without waiting, while the row's count and the
        // update request are waited for.
        assertEquals("￥117.50", total.getText().toString());
        waitUntil(() -> "3".equals(firstRow(list).amount.getText().toString()));
        waitUntil(() -> request("app/shopCart/update") != null);
        assertTrue(request("app/shopCart/update").contains("cartId=" + first.cartId + "&buyNum=3"));

        // the row's select mark takes it out of the total
        click(firstRow(list).selectBtn);
        // Unselecting the first row drops its three pieces: 117.50 − 3 × 12.50 = 80.00, which is
        // the other row alone.
        assertEquals("￥80.00", total.getText().toString());
        assertFalse(firstRow(list).selectBtn.isSelected());

        // Settling passes only the selected rows: one line in Key1 and 80.0 in Key2, the figures
        // the confirm page reads.
        tapText(activity.getWindow().getDecorView(), "结算");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_order_confirm), next.getAction());
        assertEquals(1, ((List<?>) next.getSerializableExtra("Key1")).size());
        assertEquals(80.0, next.getDoubleExtra("Key2", 0), 0.001);
    }

    /**
     * The small-screen qualifier makes four rows overflow the list, so scrolling to the end takes
     * the first row off the screen. A row that was slid open must then come back shown closed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rowSwipedOpenShowsClosedOnceScrolledAwayAndBack() throws Exception {
        final ArrayList<ShopModel> goods = new ArrayList<>();
        goods.add(cartItem(7, 71, 1));
        goods.add(cartItem(7, 72, 1));
        goods.add(cartItem(8, 81, 1));
        goods.add(cartItem(9, 91, 1));
        send(callback -> new HttpMall(app, callback).HttpAddToShopingCar(goods));
        click(mall.findViewById(R.id.shopingCar));
        MallCarAct activity = open(MallCarAct.class, started(mall));
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
        // Waits for all four rows and at least one laid-out child before touching rows; the next
        // assertion guards the premise that the list can scroll.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        assertTrue("the cart's rows do not fill the screen", list.canScrollVertically(1));

        // a swipe to the left on the first row slides it open onto its delete button
        View first = list.getChildAt(0);
        // A left swipe from x 300 to 60 at y 100, in six 40-pixel moves 10 ms apart, lifted while
        // still moving.
        stroke(list, 300, 100, 60, 100, 6, 10, 0);
        View content = first.findViewById(R.id.itemContent);
        // Open means the content is shifted left by exactly the delete button's width; the next
        // assertion rules out that width being zero.
        assertEquals(-first.findViewById(R.id.item_delete).getWidth(), content.getTranslationX(), 0.5);
        assertNotEquals(0f, content.getTranslationX(), 0.5);

        // the list dragged to its end and back: the first row's holder goes through the recycler's pool
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            // Drags from y 400 to 40 in twelve 30-pixel moves and holds 300 ms before lifting, so
            // the release starts no fling. The loop stops at the end or after ten strokes.
            stroke(list, 180, 400, 180, 40, 12, 30, 300);
            waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        assertFalse(list.canScrollVertically(1));
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            // The same strokes upward until the list is back at its top.
            stroke(list, 180, 40, 180, 400, 12, 30, 300);
            waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        assertFalse(list.canScrollVertically(-1));
        // Every row on the screen, the first included, must show its content at rest.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals("row " + list.getChildAdapterPosition(row) + " shows slid open",
                    0f, row.findViewById(R.id.itemContent).getTranslationX(), 0.5);
        }
    }

    /**
     * A finger's stroke on the view (its own coordinates) from x0,y0 to x1,y1 in steps moves stepMillis apart, lifted
     * holdMillis after it stops (0: lifted while still moving, a fling).
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1, int steps, long stepMillis,
                               long holdMillis) {
        // All events share the down time, and event times advance by stepMillis per move, so the
        // view's velocity tracking sees the intended speed.
        long down = SystemClock.uptimeMillis();
        long t = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Move i lies i/steps of the way from start to end, so the last move lands on x1,y1. For
        // example, 300→60 in 6 steps gives 260, 220, …, 60.
        for (int i = 1; i <= steps; i++) {
            t += stepMillis;
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        // With a hold, a further move at the end point after holdMillis makes the finger's last
        // speed zero, so the lift starts no fling. With 0, the lift comes 5 ms after the last
        // move, at full speed.
        if (holdMillis > 0) {
            t += holdMillis;
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 5, MotionEvent.ACTION_UP, x1, y1, 0));
        // Idling the main looper runs the work the view posted during the stroke before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cart's first row as laid out now. */
    private static MallItemMallCarBinding firstRow(RecyclerView list) {
        // Laying out first makes the holder for position 0 exist and reflect the adapter's current
        // data; findViewHolderForAdapterPosition gives null for rows that are not laid out.
        layout(list);
        return ((BaseHolder) list.findViewHolderForAdapterPosition(0)).getViewDataBinding();
    }

    @Test
    public void nextUserAfterASignOutGetsTheirOwnMallLoginAndAnEmptyCart() throws Exception {
        final ArrayList<ShopModel> goods = new ArrayList<>();
        goods.add(cartItem(9, 91, 2));
        // The first user leaves a line in the cart, which the next user must not see.
        send(callback -> new HttpMall(app, callback).HttpAddToShopingCar(goods));
        // the first user signs out: 我的 → 设置 → 退出登录
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        click(main.findViewById(com.bs.cloud.R.id.lay5));
        click(shown(main, com.bs.cloud.R.id.iv_setting));
        SettingActivity setting = open(SettingActivity.class, started(main));
        click(setting.findViewById(com.bs.cloud.R.id.logout));
        // The latest dialog is the sign-out confirmation, and its delect button confirms it; the
        // test then waits for the logout request.
        click(ShadowDialog.getLatestDialog().findViewById(com.bs.cloud.R.id.delect));
        waitForCall("logon/logout");

        // the next user signs in on the same phone and opens 健康商城 from the service tab
        signedIn("13900000202", "李明");
        main = open(MainTabActivity.class, new Intent());
        click(main.findViewById(com.bs.cloud.R.id.lay2));
        clickText(main.getWindow().getDecorView(), "健康商城");
        MallActivity next = open(MallActivity.class, started(main));
        final String userId = app.getLoginUser().userId;
        // Opening the mall signs the new user in with their own user id as extUid. The mall uid
        // the server made for them must differ from the first user's and replace the one kept in
        // SessionData.
        waitUntil(() -> request("user/autologin", "extUid=" + userId) != null);
        final String nextUid = Mall.of(server).openUid(userId);
        assertNotEquals(openUid, nextUid);
        waitUntil(() -> nextUid.equals(SessionData.getObject(app, AIJKMallconfig.KEY_OPEN_UID, "")));

        click(next.findViewById(R.id.shopingCar));
        final MallCarAct cart = open(MallCarAct.class, started(next));
        // The empty-cart text appears once the cart list request, sent with the new user's mall
        // uid, has been answered with no rows.
        waitUntil(() -> findText(cart.getWindow().getDecorView(), "亲，你的购物车还没有任何宝贝哦~") != null);
        assertNotNull(request("app/shopCart/list", "openUid=" + nextUid));
        assertEquals(0, cart.getAdapter().getItemCount());
    }

    /**
     * One line of two pieces at 12.5 gives the 25.0 total passed alongside, which the confirm page
     * shows as ￥25.00.
     */
    private Intent confirmIntent() {
        ArrayList<MallCarModel> goods = new ArrayList<>();
        goods.add(item(91, "12.5", 2));
        return new Intent().putExtra("Key1", goods).putExtra("Key2", 25.0);
    }

    @Test
    public void orderConfirmTakesTheDefaultAddressAndCreatesTheOrder() throws Exception {
        // The address is saved before the page opens, and the page is checked through its receiver
        // name line.
        send(callback -> new HttpReceiveAddress(app, callback)
                .HttpUpdateAddress("文三路1号", "浙江 杭州 西湖区", 3301, 0, 1, "13800000000", "李四", 33));
        MallOrderConfirmAct activity = open(MallOrderConfirmAct.class, confirmIntent());
        final TextView name = activity.findViewById(R.id.address_user_name);
        waitUntil(() -> "收货人：李四".equals(name.getText().toString()));
        assertEquals("￥25.00", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());

        click(activity.findViewById(R.id.buy_now)); // by id: the page's title is 提交订单 too
        // The started payment page is waited for before the save request is read.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String save = request("app/shopOrder/save");
        // The saved address joins the region and the street with nothing between them. The goods
        // go as JSON carrying both ids from item().
        assertTrue(save, save.contains("reciverName=李四") && save.contains("address=浙江 杭州 西湖区文三路1号")
                && save.contains("\"goodsId\":91") && save.contains("\"cartId\":91"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_payment_confirm), next.getAction());
        // The newest order in the server's list is the one just made; its id must be what the
        // payment page receives as orderIds.
        long made = send(callback -> new HttpMall(app, callback)
                .HttpMallOrderList(-1, 1)).<com.ralvomex.mall.model.OrderModel>getResultList().get(0).orderId;
        assertEquals(made + "", ((OrderCreateModel) next.getSerializableExtra("Key1")).orderIds);
    }

    @Test
    public void orderConfirmWithoutAnAddressAsksForOne() throws Exception {
        MallOrderConfirmAct activity = open(MallOrderConfirmAct.class, confirmIntent());
        // Waiting for the address request makes sure the page has its answer before submit is
        // tapped.
        waitUntil(() -> request("app/servant/delivery/address/get") != null);
        click(activity.findViewById(R.id.buy_now)); // by id: the page's title is 提交订单 too
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // With no address, nothing reaches the order save path; tapping the prompt line opens the
        // address manager instead.
        assertNull(request("app/shopOrder/save"));

        tapText(activity.getWindow().getDecorView(), "请选择收货地址");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_receive_manager_address), next.getAction());
    }

    @Test
    public void paymentChooseAsksThePayServerAndStaysUnpaid() throws Exception {
        // unpaidOrder gives an order the server holds. Only its ids and order number are copied;
        // the other fields are set here for display.
        OrderCreateModel made = unpaidOrder();
        OrderCreateModel order = new OrderCreateModel();
        order.orderIds = made.orderIds;
        order.orderSns = made.orderSns;
        order.totalFees = "25";
        order.goodsNames = "血压计";
        order.surplusTimes = 900000;
        MallPaymentChooseAct activity = open(MallPaymentChooseAct.class, new Intent().putExtra("Key1", order));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥25.00", ((TextView) activity.findViewById(R.id.order_total_price)).getText().toString());
        assertEquals(made.orderSns, ((TextView) activity.findViewById(R.id.order_code)).getText().toString());

        tapText(activity.getWindow().getDecorView(), "立即支付");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String pay = request("app/alipay/pay");
        // The pay request names the order by its ids and carries type=1. After the failure toast
        // no next page has been started.
        assertTrue(pay, pay.contains("outTradeNos=" + made.orderIds) && pay.contains("type=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unpaidOrderPaidByWeChatStaysUnpaidWithoutTheWeChatApp() throws Exception {
        OrderCreateModel made = unpaidOrder();
        com.ralvomex.mall.model.OrderModel order = new com.ralvomex.mall.model.OrderModel();
        order.orderId = Long.parseLong(made.orderIds);
        order.orderSn = made.orderSns;
        order.orderAmount = "25";
        order.surplusTime = 600000;
        order.goods = new ArrayList<>();
        com.ralvomex.mall.model.OrderShopModel goods = new com.ralvomex.mall.model.OrderShopModel();
        goods.setGoodsName("血压计");
        order.goods.add(goods);
        com.ralvomex.mall.view.order.MallOrderPayAct activity = open(com.ralvomex.mall.view.order.MallOrderPayAct.class,
                new Intent().putExtra("Key1", order.orderId).putExtra("Key3", order));
        assertEquals("￥25.00", ((TextView) activity.findViewById(R.id.order_total_price)).getText().toString());
        // The pay way is chosen before paying, so the request goes to the wx pay path with the
        // same order ids.
        tapText(activity.getWindow().getDecorView(), "微信支付");
        tapText(activity.getWindow().getDecorView(), "立即支付");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String pay = request("app/wx/pay");
        assertTrue(pay, pay.contains("outTradeNos=" + made.orderIds));
    }
}
