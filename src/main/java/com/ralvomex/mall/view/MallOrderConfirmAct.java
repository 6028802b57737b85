/*
 * Order confirmation screen: reads the shop list from "Key1" and the goods price from "Key2", adds
 * up freight, shows the total and offers an invoice switch when any shop supports invoices. The
 * goods list and the default address lookup go through MallOrderConfirmWork. Both the default
 * address and one picked in the address manager arrive through onActivityResult with request code
 * 900, which fills lastAddressId and mGoodsAddressModel. buy_now requires an address and, with the
 * invoice switch on, a header before createOrder runs; a successful order broadcasts a cart
 * refresh and opens payment confirmation.
 */
package com.ralvomex.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallActivityOrderConfirmBinding;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.widget.ShSwitchView;

import java.util.List;

import okhttp3.Call;

public class MallOrderConfirmAct extends MallBaseModelAct<MallActivityOrderConfirmBinding> implements View.OnClickListener {

    private List<ShopModel> mShopModels;
    private IWork mIWork;
    private Double totalPrice;
    /**
     * 0 means no address has been chosen yet; buy_now refuses to order while it stays 0.
     */
    private long lastAddressId;  //上次的地址id
    /**
     * Becomes true when at least one shop has goodsVat == 1, which makes the invoice switch
     * visible.
     */
    private boolean goodsVat = false;  //是否添加发票开关
    /**
     * The address sent with the order; it is set together with lastAddressId in onActivityResult.
     */
    private GoodsAddressModel mGoodsAddressModel;

    @Override
    public int getLayoutId() {
        return R.layout.mall_activity_order_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The work object must exist before initUI, because initUI dispatches the list and address
        // commands to it.
        mIWork = new MallOrderConfirmWork(this);
        initUI();
    }

    private void initUI() {
        addActionBar("提交订单");
        mShopModels = (List<ShopModel>) getIntent().getSerializableExtra("Key1");
        // A missing extra gives 0.
        totalPrice = getIntent().getDoubleExtra("Key2", 0);
        if (totalPrice == null) {
            totalPrice = Double.parseDouble(mShopModels.get(0).getFinalPrice());
        }
        getModel().setClick(this);
        Double goodsFreight = 0d;
        for (ShopModel shopModel : mShopModels) {
            /**
             * 如果店铺提供发票则显示发票开关
             */
            if (shopModel.goodsVat == 1) {
                goodsVat = true;
            }
            // Freight from all shops is summed into one charge.
            goodsFreight += shopModel.goodsFreight;
        }
        /**
         * 总运费 > 0 时显示运费
         */
        if (goodsFreight > 0) {
            VISIBLE(getModel().layoutFreight);
            getModel().goodsFreight.setText(String.format("%.2f", goodsFreight));
        }
        // This local total shadows the field; for example, freight 10 plus a goods price of 89.5
        // shows "￥99.50", and any non-positive sum shows "￥0.00".
        Double totalPrice = goodsFreight + this.totalPrice;
        String price = totalPrice <= 0 ? "￥0.00" : "￥" + String.format("%.2f", totalPrice);
        getModel().totalPriceBlack.setText(price);
        getModel().totalPrice.setText(price);
        getModel().setGoodsVat(goodsVat);
        getModel().mallSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOpen) {
                if (isOpen) {
                    VISIBLE(getModel().getInvoiceHeaderLayout);
                    // Scrolling is posted so it runs after the newly visible header layout is
                    // measured; otherwise the bottom would not include it.
                    getModel().scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            getModel().scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    GONE(getModel().getInvoiceHeaderLayout);
                }
            }
        });
        // Code -102 makes the work object fill the goods recycler with mShopModels.
        mIWork.Execute(-102, null, mShopModels);
        mIWork.Execute(MallOrderConfirmWork.INIT_RECERIVE, new IWorkResult() {
            @Override
            public void OnPostResult(int code, Object... params) {
                GoodsAddressModel model = (GoodsAddressModel) params[0];
                // The default address is fed through the same code 900 path as a manual pick, so
                // both update the screen the same way.
                onActivityResult(900, Activity.RESULT_OK, new Intent().putExtra("Key1", model));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_address || id == R.id.receive_address) {
            if (!isClick(view)) return;
            MallIntent mIntent = new MallIntent() {
                @Override
                public String createUri(Context mContext) {
                    return mContext.getResources().getString(R.string.action_mall_receive_manager_address);
                }

                @Override
                public Intent createIntent() {
                    // The address manager receives true as "Key1" and the current address id as
                    // "Key2"; its result returns through onActivityResult with code 900.
                    return new Intent().putExtra("Key1", true).putExtra("Key2", lastAddressId);
                }
            };
            IntentHelper.openClass(mContext, mIntent, 900);

        } else if (id == R.id.buy_now) {
            if (!isClick(view)) return;
            if (lastAddressId == 0) {
                showToast("请选择收货地址");return;
            }
            // With the invoice switch on, an empty header blocks the order.
            if (getModel().mallSwitch.isOn() && TextUtils.isEmpty(getModel().invoiceHeaderName.getText().toString())) {
                showToast("请填写发票抬头");return;
            }
            createOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            GoodsAddressModel item = (GoodsAddressModel) data.getSerializableExtra("Key1");
            this.lastAddressId = item.id;
            GONE(getModel().selectAddress);
            VISIBLE(getModel().receiveAddress);
            getModel().addressUserName.setText("收货人：" + item.name.get());
            getModel().addressMobile.setText(item.mobile.get());
            getModel().addressDetail.setText("收货地址：" + item.getDetail());
            // The invoice header is filled with the receiver name only when empty, so text the
            // user typed is kept when the address changes.
            if (TextUtils.isEmpty(getModel().invoiceHeaderName.getText().toString())) {
                getModel().invoiceHeaderName.setText(item.name.get());
            }
            mGoodsAddressModel = item;
        }
    }

    private void createOrder() {
        showProgressDialog("");
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int state, String error) {
                dismissProgressDialog();
                showToast(error);
            }

            @Override
            public void onSucsess(Call call, int what, int code, String msg, NetResult result) {
                dismissProgressDialog();
                // code 0 means the order was created; any other value shows the server's error
                // text.
                if (code == 0) {
                    // The origin code is forwarded to payment confirmation so later screens can
                    // decide where to return.
                    int from = getIntent().getIntExtra("activity_from", 0);
                    // Tells any listening cart screen to reload, since ordered items may have left
                    // the cart.
                    sendBroadcast(new Intent("action_car_refresh"));
                    OrderCreateModel model = (OrderCreateModel) result.getResultData();
                    if (model != null) {
                        MallIntent mIntent = new MallIntent() {
                            @Override
                            public String createUri(Context mContext) {
                                return mContext.getResources().getString(R.string.action_mall_payment_confirm);
                            }

                            @Override
                            public Intent createIntent() {
                                return new Intent().putExtra("Key1", model).putExtra("activity_from", from);
                            }
                        };
                        IntentHelper.openClass(mContext, mIntent);
                    }
                } else {
                    showToast(msg);
                }
            }
        }).HttpMallOrderCreate(mGoodsAddressModel, getModel().mallSwitch.isOn(), getModel().invoiceHeaderName.getText().toString(), getModel().buyValidity.getText().toString(),mShopModels);
    }
}
