/*
 * Both tests inflate generated binding classes without an activity, set a model and call
 * executePendingBindings to apply it at once, then read the views. The first test also edits
 * views, to check that two-way bindings write into the model.
 */
package com.ralvomex.mall.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.bs.cloud.databinding.MallActShopDetailBinding;
import com.bs.cloud.databinding.MallItemPraiseBinding;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.model.OrderPraiseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data binding runtime through the app's real binding classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingRuntimeTest {

    @Test
    public void praiseRowShowsTheOrderAndWritesEditsBack() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        MallItemPraiseBinding binding = MallItemPraiseBinding.inflate(inflater, null, false);
        OrderPraiseModel order = new OrderPraiseModel();
        order.goodsName = "血压计";
        // An empty seller name is expected to hide the referee view.
        order.sellerName = "";
        binding.setOrder(order);
        // Without this call the bindings would wait for the next frame, and the views would still
        // be empty.
        binding.executePendingBindings();
        assertEquals("血压计", binding.orderName.getText().toString());
        assertEquals(View.GONE, binding.referee.getVisibility());

        // Typing and rating write straight to the model fields, with no execute call in between.
        binding.edit.setText("很好用");
        binding.ratingBar1.setRating(4);
        assertEquals("很好用", order.evaluationInfo);
        assertEquals(4f, order.evaluationLevel, 0f);
    }

    @Test
    public void includedLayoutGetsItsOwnBindingAndRebindsWithTheOuter() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // mallEvaLayout is the included layout's binding; setEva on the outer binding has to reach
        // it.
        MallActShopDetailBinding binding = MallActShopDetailBinding.inflate(inflater, null, false);
        EvaluatModel eva = new EvaluatModel();
        eva.buyerName = "张三";
        eva.evaluationLevel = 5;
        binding.setEva(eva);
        binding.executePendingBindings();
        assertEquals("张三", binding.mallEvaLayout.evaName.getText().toString());
        assertEquals(5f, binding.mallEvaLayout.ratingBar1.getRating(), 0f);
        // The binding's field and the view found by id are the same object, checked by identity in
        // both directions.
        assertTrue(binding.getRoot().findViewById(com.bs.cloud.R.id.buyNow) == binding.buyNow);
        assertSame(binding.buyNow, binding.getRoot().findViewById(com.bs.cloud.R.id.buyNow));
    }
}
