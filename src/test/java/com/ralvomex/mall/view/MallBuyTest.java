package com.ralvomex.mall.view;

import static com.ralvomex.mall.MallStandIn.await;
import static com.ralvomex.mall.MallStandIn.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.databinding.MallItemMallCarBinding;
import com.ralvomex.mall.MallStandIn;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.MallCarModel;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Buying: the cart, the order confirm page with its receive address, and the payment choose page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallBuyTest {
    private MallStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new MallStandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** A material button clicks once its ripple has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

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

    @Test
    public void cartSumsTheSelectedGoodsAndGoesToTheOrder() throws Exception {
        standIn.answer("app/shopCart/list", ok("{\"list\":["
                + "{\"cartId\":11,\"goodsCommonid\":7,\"goodsId\":1,\"goodsName\":\"血压计\",\"goodsPrice\":\"12.5\",\"buyNum\":2,\"goodsStatus\":1,\"goodsStorage\":9},"
                + "{\"cartId\":12,\"goodsCommonid\":8,\"goodsId\":2,\"goodsName\":\"体温计\",\"goodsPrice\":\"3\",\"buyNum\":1,\"goodsStatus\":1,\"goodsStorage\":9}]}"));
        MallCarAct activity = Robolectric.buildActivity(MallCarAct.class).setup().get();
        final TextView total = activity.findViewById(R.id.total_price);
        await(() -> "￥28.00".equals(total.getText().toString()));

        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
        layout(list);
        MallItemMallCarBinding row = ((BaseHolder) list.findViewHolderForAdapterPosition(0)).getViewDataBinding();
        row.goodNumAdd.performClick();
        assertEquals("￥40.50", total.getText().toString());
        await(() -> standIn.request("app/shopCart/update") != null);
        assertTrue(standIn.request("app/shopCart/update").contains("cartId=11&buyNum=3"));

        click(activity.findViewById(R.id.buy_now));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_order_confirm), next.getAction());
        assertEquals(2, ((List<?>) next.getSerializableExtra("Key1")).size());
        assertEquals(40.5, next.getDoubleExtra("Key2", 0), 0.001);
    }

    private Intent confirmIntent() {
        ArrayList<MallCarModel> goods = new ArrayList<>();
        goods.add(item(11, "12.5", 2));
        return new Intent().putExtra("Key1", goods).putExtra("Key2", 25.0);
    }

    @Test
    public void orderConfirmTakesTheDefaultAddressAndCreatesTheOrder() throws Exception {
        standIn.answer("app/servant/delivery/address/get", ok("{\"addressList\":[{\"id\":5,\"name\":\"李四\","
                + "\"mobile\":\"13800000000\",\"area\":\"浙江 杭州 西湖区\",\"address\":\"文三路1号\",\"isDefault\":1}]}"));
        standIn.answer("app/shopOrder/save", ok("{\"orderIds\":\"31\",\"orderSns\":\"SN31\",\"totalFees\":\"25\","
                + "\"goodsNames\":\"血压计11\",\"surplusTimes\":900000}"));
        MallOrderConfirmAct activity = Robolectric.buildActivity(MallOrderConfirmAct.class, confirmIntent()).setup().get();
        final TextView name = activity.findViewById(R.id.address_user_name);
        await(() -> "收货人：李四".equals(name.getText().toString()));
        assertEquals("￥25.00", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());

        click(activity.findViewById(R.id.buy_now));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String save = standIn.request("app/shopOrder/save");
        assertTrue(save, save.contains("reciverName=李四") && save.contains("address=浙江 杭州 西湖区文三路1号")
                && save.contains("\"goodsId\":11") && save.contains("\"cartId\":11"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_payment_confirm), next.getAction());
        assertEquals("31", ((OrderCreateModel) next.getSerializableExtra("Key1")).orderIds);
    }

    @Test
    public void orderConfirmWithoutAnAddressAsksForOne() throws Exception {
        MallOrderConfirmAct activity = Robolectric.buildActivity(MallOrderConfirmAct.class, confirmIntent()).setup().get();
        await(() -> standIn.request("app/servant/delivery/address/get") != null);
        click(activity.findViewById(R.id.buy_now));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.request("app/shopOrder/save"));

        click(activity.findViewById(R.id.select_address));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.action_mall_receive_manager_address), next.getAction());
    }

    @Test
    public void paymentChooseAsksThePayServerAndStaysUnpaid() throws Exception {
        standIn.answer("app/alipay/pay", ok("{\"orderInfo\":\"partner=1&sign=x\"}"));
        OrderCreateModel order = new OrderCreateModel();
        order.orderIds = "31";
        order.orderSns = "SN31";
        order.totalFees = "25";
        order.goodsNames = "血压计";
        order.surplusTimes = 900000;
        MallPaymentChooseAct activity = Robolectric.buildActivity(MallPaymentChooseAct.class,
                new Intent().putExtra("Key1", order)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥25.00", ((TextView) activity.findViewById(R.id.order_total_price)).getText().toString());
        assertEquals("SN31", ((TextView) activity.findViewById(R.id.order_code)).getText().toString());

        click(activity.findViewById(R.id.pay_now));
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String pay = standIn.request("app/alipay/pay");
        assertTrue(pay, pay.contains("outTradeNos=31") && pay.contains("type=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unpaidOrderPaidByWeChatStaysUnpaidWithoutTheWeChatApp() throws Exception {
        standIn.answer("app/wx/pay", ok("{\"orderInfo\":\"appid=wx01&partnerid=p1&prepayid=pp1&noncestr=n1&timestamp=1&sign=s1\"}"));
        com.ralvomex.mall.model.OrderModel order = new com.ralvomex.mall.model.OrderModel();
        order.orderId = 31;
        order.orderSn = "SN31";
        order.orderAmount = "25";
        order.surplusTime = 600000;
        order.goods = new ArrayList<>();
        com.ralvomex.mall.model.OrderShopModel goods = new com.ralvomex.mall.model.OrderShopModel();
        goods.setGoodsName("血压计");
        order.goods.add(goods);
        com.ralvomex.mall.view.order.MallOrderPayAct activity = Robolectric.buildActivity(
                com.ralvomex.mall.view.order.MallOrderPayAct.class,
                new Intent().putExtra("Key1", 31L).putExtra("Key3", order)).setup().get();
        assertEquals("￥25.00", ((TextView) activity.findViewById(R.id.order_total_price)).getText().toString());
        click(activity.findViewById(R.id.mall_pay_wechat));
        click(activity.findViewById(R.id.buyNow));
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String pay = standIn.request("app/wx/pay");
        assertTrue(pay, pay.contains("outTradeNos=31"));
    }
}
