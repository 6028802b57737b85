package com.ralvomex.mall.view;

import static com.ralvomex.mall.MallTestBase.await;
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
import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.OrderShopModel;
import com.ralvomex.mall.view.order.FragmentOrder;
import com.ralvomex.mall.view.order.MallOrderAct;
import com.ralvomex.mall.view.order.MallOrderAppraiseV2;
import com.ralvomex.mall.view.order.MallOrderDetail;
import com.ralvomex.xlibs.core.recycler.BaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Orders: the list, the detail, the evaluation of an order and a goods item's evaluations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallOrderTest extends MallTestBase {

    @Test
    public void orderListOpensTheDetailWhichOffersPayment() throws Exception {
        long id = Long.parseLong(unpaidOrder().orderIds);
        MallOrderAct orders = Robolectric.buildActivity(MallOrderAct.class).setup().get();
        final FragmentOrder all = (FragmentOrder) orders.getSupportFragmentManager().getFragments().get(0);
        await(() -> all.getAdapter().getItemCount() == 1);
        assertTrue(request("app/shopOrder/list").contains("pagenum=1"));
        RecyclerView list = all.getRecyclerView().getRefreshableView();
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(orders.getString(R.string.action_mall_order_detail), detailIntent.getAction());
        assertEquals(id, detailIntent.getLongExtra("Key1", 0));

        MallOrderDetail detail = Robolectric.buildActivity(MallOrderDetail.class, detailIntent).setup().get();
        final TextView right = detail.findViewById(R.id.order_right_btn);
        await(() -> "立即支付".equals(right.getText().toString()));
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
        click(right);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(detail.getString(R.string.action_mall_order_pay), pay.getAction());
        assertEquals(id, pay.getLongExtra("Key1", 0));
    }

    @Test
    public void evaluationSendsTheTextAndStarsOfEachGoodsItem() throws Exception {
        OrderModel order = new OrderModel();
        order.orderId = Long.parseLong(unpaidOrder().orderIds);
        order.goods = new ArrayList<>();
        OrderShopModel goods = new OrderShopModel();
        goods.goodsId = 91;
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
        String request = request("app/shopOrder/goodsEvaluations");
        assertTrue(request, request.contains("\"evaluationInfo\":\"准确好用\"") && request.contains("\"orderId\":" + order.orderId));
    }

    @Test
    public void evaluationsOfAGoodsItemAreListed() throws Exception {
        MallEvaluatAct activity = Robolectric.buildActivity(MallEvaluatAct.class,
                new Intent().putExtra("Key1", 7L)).setup().get();
        await(() -> activity.getAdapter().getItemCount() == 1);
        assertTrue(request("app/shop/goods/evaluationList").contains("goodsCommonid=7"));
    }
}
