/*
 * The tests run on MallTestBase's signed-in mall. The add-address page is checked for phone
 * validation, for the region it receives by broadcast, and for the modify request it sends on
 * save. The address list is checked for returning a tapped row as its result. The region chooser
 * is walked through province, city and district; each tap loads the next level from the server
 * with the chosen id, and the walk ends in a broadcast with no address saved.
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvomex.mall.MallTestBase;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.net.HttpReceiveAddress;
import com.ralvomex.mall.view.receive.AddAddressAct;
import com.ralvomex.mall.view.receive.ChooseProvinceAct;
import com.ralvomex.mall.view.receive.ReceiveAddressAct;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Receive addresses: adding one, and choosing its province, city and district. */
@RunWith(RobolectricTestRunner.class)
public class MallAddressTest extends MallTestBase {

    @Test
    public void newAddressIsCheckedAndSaved() throws Exception {
        AddAddressAct activity = open(AddAddressAct.class, new Intent());
        ((EditText) activity.findViewById(R.id.add_goods_address_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.add_goods_address_mobile)).setText("12345");
        // The first save has a five-digit mobile number and no area yet; the page refuses it with
        // a toast and sends nothing.
        tapText(activity.getWindow().getDecorView(), "保存");
        assertEquals("不是合法的手机号码", ShadowToast.getTextOfLatestToast());

        // Only the started intent is checked; the chooser page itself is not opened here.
        click(activity.findViewById(R.id.add_goods_address_area));
        assertEquals(ChooseProvinceAct.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        GoodsAddressModel region = new GoodsAddressModel();
        region.provinceId = 33;
        region.province.set("浙江");
        region.cityId = 3301;
        region.city.set("杭州");
        region.district.set("西湖区");
        // This is the broadcast the page listens for, with the region under Key1; the chooser
        // sends the same broadcast when a choice is done (see regionIsChosenProvinceCityDistrict).
        activity.sendBroadcast(new Intent(AddAddressAct.ADDRESS_BROADCAST).putExtra("Key1", region));
        // Idling the main looper delivers the broadcast to the page's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The area text joins province, city and district with single spaces.
        assertEquals("浙江 杭州 西湖区", ((TextView) activity.findViewById(R.id.add_goods_address_area)).getText().toString());

        ((EditText) activity.findViewById(R.id.add_goods_address_mobile)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.add_goods_address_detail)).setText("文三路1号");
        tapText(activity.getWindow().getDecorView(), "保存");
        // The page finishing marks the save as done; the wait advances the clock until that
        // happens.
        waitUntil(activity::isFinishing);
        // provinceId and cityId come from the broadcast region, and the other values from the
        // fields.
        String request = request("app/servant/delivery/address/modify");
        assertTrue(request, request.contains("address=文三路1号") && request.contains("area=浙江 杭州 西湖区")
                && request.contains("cityId=3301") && request.contains("mobile=13800000000")
                && request.contains("name=李四") && request.contains("provinceId=33"));
    }

    @Test
    public void addressListReturnsTheChosenAddress() throws Exception {
        // The address is first created on the server with the mall's client, so the list has one
        // row to load.
        send(callback -> new HttpReceiveAddress(app, callback)
                .HttpUpdateAddress("文三路1号", "浙江 杭州 西湖区", 3301, 0, 1, "13800000000", "李四", 33));
        // The list opens with these extras, and the test expects a tap on a row to finish the page
        // with that row as its result.
        ReceiveAddressAct activity = open(ReceiveAddressAct.class, new Intent().putExtra("Key1", true).putExtra("Key2", 5L));
        waitUntil(() -> activity.getAdapter().getItemCount() == 1);
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
        // Laying the list out creates the view holders that findViewHolderForAdapterPosition looks
        // up.
        layout(list);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(activity.isFinishing());
        GoodsAddressModel chosen = (GoodsAddressModel) shadowOf(activity).getResultIntent().getSerializableExtra("Key1");
        assertEquals("李四", chosen.name.get());
        // getDetail puts the area and the street address together with no space between them.
        assertEquals("浙江 杭州 西湖区文三路1号", chosen.getDetail());
    }

    /**
     * Taps the address view inside the first row, which is the view the chooser reacts to.
     */
    private static void tapFirst(ChooseProvinceAct activity) {
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.recyclerview)).getRefreshableView();
        layout(list);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address));
    }

    @Test
    public void regionIsChosenProvinceCityDistrict() throws Exception {
        ChooseProvinceAct activity = open(ChooseProvinceAct.class, new Intent());
        // Two provinces come back; the first has id 33, as the city request shows.
        waitUntil(() -> activity.getAdapter().getItemCount() == 2);
        tapFirst(activity);
        waitUntil(() -> request("app/bas/region/city") != null && activity.getAdapter().getItemCount() == 2);
        assertTrue(request("app/bas/region/city").contains("id=33"));
        tapFirst(activity);
        waitUntil(() -> request("app/bas/region/district") != null && activity.getAdapter().getItemCount() == 2);
        assertTrue(request("app/bas/region/district").contains("id=3301"));
        // The third tap, on the first district, ends the choice.
        tapFirst(activity);

        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent carries the chosen region under Key1.
        GoodsAddressModel chosen = (GoodsAddressModel) sent.get(sent.size() - 1).getSerializableExtra("Key1");
        assertEquals("浙江 杭州 西湖区", chosen.getAreaAddress());
        assertEquals(3301, chosen.cityId);
        // Choosing a region only reports it; no address is saved.
        assertNull(request("app/servant/delivery/address/modify"));
    }
}
