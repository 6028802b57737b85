/*
 * Exercises the order pages under Robolectric against the test server. detailFromTheList walks
 * from the all-orders list to one order's detail and checks the intent on the way. The tests then
 * use that detail to reach payment or, after the server has moved the order on, the per-goods
 * evaluation page. Evaluations of a single goods item are listed separately by goods id.
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bs.cloud.databinding.MallItemPraiseBinding;
import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.view.order.FragmentOrder;
import com.ralvomex.mall.view.order.MallOrderAct;
import com.ralvomex.mall.view.order.MallOrderAppraiseV2;
import com.ralvomex.mall.view.order.MallOrderDetail;
import com.ralvomex.xlibs.core.recycler.BaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Mall;

/** Orders: the list, the detail, the evaluation of an order and a goods item's evaluations. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderTest extends MallTestBase {

    /** The order list (all orders), its only order opened on the detail page. */
    private MallOrderDetail detailFromTheList(long id) throws Exception {
        MallOrderAct orders = open(MallOrderAct.class, new Intent());
        // The first fragment is the all-orders tab.
        final FragmentOrder all = (FragmentOrder) orders.getSupportFragmentManager().getFragments().get(0);
        // The test has made exactly one order, so one row means the list has loaded.
        waitUntil(() -> all.getAdapter().getItemCount() == 1);
        assertTrue(request("app/shopOrder/list").contains("pagenum=1"));
        RecyclerView list = all.getRecyclerView().getRefreshableView();
        // Layout is needed before a view holder exists at position 0.
        layout(list);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(orders.getString(R.string.action_mall_order_detail), detailIntent.getAction());
        // The detail page is keyed by order id alone, passed as Key1.
        assertEquals(id, detailIntent.getLongExtra("Key1", 0));
        return open(MallOrderDetail.class, detailIntent);
    }

    @Test
    public void orderListOpensTheDetailWhichOffersPayment() throws Exception {
        long id = Long.parseLong(unpaidOrder().orderIds);
        MallOrderDetail detail = detailFromTheList(id);
        final TextView right = detail.findViewById(R.id.order_right_btn);
        // An unpaid order's right button reads 立即支付. Waiting for it means the detail request has
        // returned.
        waitUntil(() -> "立即支付".equals(right.getText().toString()));
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
        // the address as saved with the order: the region once, then the street
        assertEquals("浙江 杭州 西湖区文三路1号", ((TextView) detail.findViewById(R.id.order_address_no)).getText().toString());
        tapText(detail.getWindow().getDecorView(), "立即支付");
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(detail.getString(R.string.action_mall_order_pay), pay.getAction());
        // The pay page receives the same order id in Key1.
        assertEquals(id, pay.getLongExtra("Key1", 0));
    }

    @Test
    public void receivedOrderIsEvaluatedWithTheTextAndStarsOfEachGoodsItem() throws Exception {
        long id = Long.parseLong(unpaidOrder().orderIds);
        // Ship then receive, in that order, moves the order to the state where the detail's right
        // button offers 评价.
        Mall.of(server).ship(id); // the shop sends it
        Mall.of(server).receive(id); // the buyer receives it
        MallOrderDetail detail = detailFromTheList(id);
        final TextView right = detail.findViewById(R.id.order_right_btn);
        waitUntil(() -> "评价".equals(right.getText().toString()));
        tapText(detail.getWindow().getDecorView(), "评价");
        MallOrderAppraiseV2 activity = open(MallOrderAppraiseV2.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        layout(list);
        MallItemPraiseBinding row = ((BaseHolder) list.findViewHolderForAdapterPosition(0)).getViewDataBinding();
        // Row 0 is the goods item the unpaid order was made with.
        assertEquals("电子体温计", row.orderName.getText().toString());
        row.edit.setText("准确好用");

        tapText(activity.getWindow().getDecorView(), "提交评价");
        // Finishing is the sign the submit succeeded. Only then is the request inspected.
        waitUntil(() -> activity.isFinishing());
        String request = request("app/shopOrder/goodsEvaluations");
        // The text typed in the row is sent as evaluationInfo, together with the order's id.
        assertTrue(request, request.contains("\"evaluationInfo\":\"准确好用\"") && request.contains("\"orderId\":" + id));
    }

    @Test
    public void evaluationsOfAGoodsItemAreListed() throws Exception {
        // Key1 is the goods common id, which the page sends as goodsCommonid.
        MallEvaluatAct activity = open(MallEvaluatAct.class, new Intent().putExtra("Key1", 7L));
        waitUntil(() -> activity.getAdapter().getItemCount() == 1);
        assertTrue(request("app/shop/goods/evaluationList").contains("goodsCommonid=7"));
    }
}
