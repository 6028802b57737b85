/*
 * Builds a rating screen with one entry for each goods item of the order passed in the intent, and
 * posts all entries in one request. initData copies the order's and each goods item's fields into
 * OrderPraiseModel objects and hands them to the adapter. The submit button checks that every
 * entry has a nonzero evaluationLevel before submit runs. The button stays disabled from the tap
 * until validation fails or the request returns, and a reply with code 0 closes the screen with
 * RESULT_OK.
 */
package com.ralvomex.mall.view.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallItemPraiseBinding;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.OrderPraiseModel;
import com.ralvomex.mall.model.OrderShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.model.NetResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MallOrderAppraiseV2 extends MallBaseActivity {

    /**
     * submit posts the objects held here through getList, so whatever the bound rows write to them
     * is what gets sent.
     */
    BaseAdapter<OrderPraiseModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_order_appraise2);
        initData();
    }

    private void initData() {
        addActionBar("商品评价");

        // A missing extra leaves the list empty; the screen still opens and the validation loop
        // finds nothing unrated.
        OrderModel ordermodel = (OrderModel) getIntent().getSerializableExtra("Key1");
        RecyclerView recyclerView = $(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = initAdapter();
        recyclerView.setAdapter(adapter);
        List<OrderPraiseModel> list = new ArrayList<>();
        if (ordermodel != null) {
            // Each goods line becomes its own entry, all sharing the order's orderId, so an order
            // with three goods yields three rows to rate.
            for (OrderShopModel shopModel : ordermodel.goods) {
                OrderPraiseModel praiseModel = new OrderPraiseModel();
                praiseModel.orderId = ordermodel.orderId;
                praiseModel.goodsId = shopModel.goodsId;
                praiseModel.goodsName = shopModel.getGoodsName();
                praiseModel.goodsSpecName = shopModel.goodsSpecName;
                praiseModel.goodsImage = shopModel.getGoodsImage();
                praiseModel.sellerName = shopModel.sellerName;
                list.add(praiseModel);
            }
        }
        adapter.addItems(list);
        $(R.id.submit_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first keeps a second tap from sending twice; the failed-validation
                // branch and both request callbacks enable it again.
                v.setEnabled(false);
                boolean isAll = true;
                for (OrderPraiseModel praiseModel : adapter.getList()) {
                    // Zero means not yet rated. The first such entry shows a toast and stops the
                    // loop, so ratings 4, 0, 5 stop at the second entry and nothing is sent.
                    if (praiseModel.evaluationLevel == 0) {
                        showToast("亲，您还有未评分的商品哦");
                        isAll = false;
                        break;
                    }
                }
                if (isAll) {
                    submit();
                } else {
                    v.setEnabled(true);
                }
            }
        });
        $(R.id.mainView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hiddenKeybord();
                // Returning false leaves the touch unconsumed, so child views still receive it
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    protected BaseAdapter<OrderPraiseModel> initAdapter() {
        return new BaseModelAdapter<OrderPraiseModel, MallItemPraiseBinding>(mContext) {

            @Override
            public MallItemPraiseBinding createBindView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return MallItemPraiseBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindView(final MallItemPraiseBinding binding, int position, final OrderPraiseModel data) {
                // Binds the row to the model instance itself, the same object that submit later
                // posts.
                binding.setOrder(data);
                binding.ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    }
                });
                binding.edit.addTextChangedListener(new TextWatcherCompat() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Shows the typed length against 200, so 37 characters read "37/200"; the
                        // watcher only updates this label.
                        binding.tip.setText(binding.edit.getText().toString().length() + "/200");
                    }
                });

            }
        };
    }

    private void submit() {
        showProgressDialog("");
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onSucsess(Call call, int requestCode, int code, String msg, NetResult result) {
                // Re-enabled before the code check, so after a nonzero code the server message is
                // shown and the user can submit again.
                $(R.id.submit_btn).setEnabled(true);
                dismissProgressDialog();
                if (code == 0) {
                    showToast("评价成功~");
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(Call call, int requestCode, String msg) {
                dismissProgressDialog();
                showToast(msg);
                $(R.id.submit_btn).setEnabled(true);
            }
        }).HttpMallOrderCommentV2(adapter.getList());
    }
}
