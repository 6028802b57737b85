package com.ralvomex.mall.view;

import static com.ralvomex.mall.MallStandIn.await;
import static com.ralvomex.mall.MallStandIn.ok;
import static com.ralvomex.mall.view.MallBuyTest.click;
import static com.ralvomex.mall.view.MallBuyTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bs.cloud.databinding.MallItemPraiseBinding;
import com.ralvomex.mall.MallStandIn;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.OrderShopModel;
import com.ralvomex.mall.view.order.FragmentOrder;
import com.ralvomex.mall.view.order.MallOrderAct;
import com.ralvomex.mall.view.order.MallOrderAppraiseV2;
import com.ralvomex.mall.view.order.MallOrderDetail;
import com.ralvomex.xlibs.core.recycler.BaseHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Orders: the list, the detail, the evaluation of an order and a goods item's evaluations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallOrderTest {
    private static final String ORDER = "{\"orderId\":31,\"orderSn\":\"SN31\",\"orderState\":10,\"orderAmount\":\"25\","
            + "\"goods\":[{\"goodsId\":1,\"goodsName\":\"血压计\",\"goodsPrice\":\"12.5\",\"goodsNum\":2,\"goodsImage\":\"\"}]}";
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
    public void orderListOpensTheDetailWhichOffersPayment() throws Exception {
        standIn.answer("app/shopOrder/list", ok("{\"orders\":[" + ORDER + "]}"));
        MallOrderAct orders = Robolectric.buildActivity(MallOrderAct.class).setup().get();
        final FragmentOrder all = (FragmentOrder) orders.getSupportFragmentManager().getFragments().get(0);
        await(() -> all.getAdapter().getItemCount() == 1);
        assertTrue(standIn.request("app/shopOrder/list").contains("pagenum=1"));
        RecyclerView list = all.getRecyclerView().getRefreshableView();
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(orders.getString(R.string.action_mall_order_detail), detailIntent.getAction());
        assertEquals(31L, detailIntent.getLongExtra("Key1", 0));

        standIn.answer("app/shopOrder/detail", ok(ORDER));
        MallOrderDetail detail = Robolectric.buildActivity(MallOrderDetail.class, detailIntent).setup().get();
        final TextView right = detail.findViewById(R.id.order_right_btn);
        await(() -> "立即支付".equals(right.getText().toString()));
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
        click(right);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(detail.getString(R.string.action_mall_order_pay), pay.getAction());
        assertEquals(31L, pay.getLongExtra("Key1", 0));
    }

    @Test
    public void evaluationSendsTheTextAndStarsOfEachGoodsItem() throws Exception {
        OrderModel order = new OrderModel();
        order.orderId = 31;
        order.goods = new ArrayList<>();
        OrderShopModel goods = new OrderShopModel();
        goods.goodsId = 1;
        goods.setGoodsName("血压计");
        order.goods.add(goods);
        MallOrderAppraiseV2 activity = Robolectric.buildActivity(MallOrderAppraiseV2.class,
                new Intent().putExtra("Key1", order)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        layout(list);
        MallItemPraiseBinding row = ((BaseHolder) list.findViewHolderForAdapterPosition(0)).getViewDataBinding();
        assertEquals("血压计", row.orderName.getText().toString());
        row.edit.setText("准确好用");

        click(activity.findViewById(R.id.submit_btn));
        await(() -> activity.isFinishing());
        String request = standIn.request("app/shopOrder/goodsEvaluations");
        assertTrue(request, request.contains("\"evaluationInfo\":\"准确好用\"") && request.contains("\"orderId\":31"));
    }

    @Test
    public void evaluationsOfAGoodsItemAreListed() throws Exception {
        standIn.answer("app/shop/goods/evaluationList", ok("{\"evaluations\":[{\"buyerName\":\"张三\","
                + "\"evaluationLevel\":4,\"evaluationInfo\":\"不错\",\"evaluationTime\":\"2020-01-02\"}]}"));
        MallEvaluatAct activity = Robolectric.buildActivity(MallEvaluatAct.class,
                new Intent().putExtra("Key1", 7L)).setup().get();
        await(() -> activity.getAdapter().getItemCount() == 1);
        assertTrue(standIn.request("app/shop/goods/evaluationList").contains("goodsCommonid=7"));
    }
}
