/*
 * Shows one product's detail page and starts buying, adding to the cart, sharing and cart
 * navigation from it. The product is loaded by MallDetailWork through Execute(-100, this), which
 * returns the ShopModel to OnPostResult; this runs in onCreate after initUI, and again in onResume
 * once initUI has set ViewCreated. The same helper shows the buy, cart and share dialogs, and its
 * pop field lets dispatchKeyEvent close an open popup on back. Buying builds a one-item list with
 * the same Key1, Key2 and activity_from extras the cart sends to order confirmation.
 */
package com.ralvomex.mall.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallActShopDetailBinding;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.AdvertLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallDetailAct<T extends MallActShopDetailBinding> extends MallBaseModelAct<MallActShopDetailBinding> implements
        View.OnClickListener,
        IWorkResult {
    /**
     * Set at the end of initUI; onResume reloads only once the views are wired.
     */
    private boolean ViewCreated;
    protected ShopModel mShopModel;
    protected MallDetailWork mIWork;
    private int from;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_shop_detail;
    }


    /**
     * 沉浸式状态栏
     */
    @Override
    protected void initStatusBarColor() {
        ApiUtils.setStatusBarColorData(this, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and above the title is moved down by the status bar height and mallSupportBar
        // is shown.
        if (ApiUtils.isKitKat()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) $(R.id.titleLayout).getLayoutParams();
            lp.setMargins(0, ViewUtil.getStateBarHeight(mContext), 0, 0);
            VISIBLE(getModel().mallSupportBar);
        }
        from = getIntent().getIntExtra("activity_from", 0);
        mIWork = new MallDetailWork(this);
        initUI();
        // -100 is the load request whose result comes back to OnPostResult below.
        mIWork.Execute(-100, this);
    }

    @Override
    public void OnPostResult(int resultCode, Object... args) {
        if (resultCode == -100) {
            // args[0] is the loaded product. Stock decides the buy button's text and whether
            // add-to-car is shown and enabled; e.g. storage 0 shows mall_unavailable and hides
            // add-to-car.
            mShopModel = (ShopModel) args[0];
            TextView buyNow = (TextView) $(R.id.buyNow);
            setText(R.id.good_price, mShopModel.getPriceRange());
            setText(R.id.mall_detail_origin_price, mShopModel.getMarketPriceRange());
            boolean inStock = mShopModel.getGoodsStorage() > 0;
            buyNow.setEnabled(inStock);
            buyNow.setText(inStock ? R.string.mall_buy_now : R.string.mall_unavailable);
            // Seller id and name come from the opening intent (Key2, Key3), as the cart list sends
            // them, not from the loaded model.
            mShopModel.sellerUid = getIntent().getLongExtra("Key2", 0);
            mShopModel.sellerName = getIntent().getStringExtra("Key3");
            if (!inStock) {
                GONE($(R.id.addToCar));
            } else {
                VISIBLE($(R.id.addToCar));
            }
            $(R.id.addToCar).setEnabled(inStock);
        }
    }

    public void initUI() {
        getModel().addToCar.setOnClickListener(this);
        getModel().buyNow.setOnClickListener(this);
        addClickEffect(getModel().shopCar).setOnClickListener(this);
        addClickEffect(getModel().shopBack).setOnClickListener(this);
        addClickEffect(getModel().goodQrCode).setOnClickListener(this);
        AdvertLayout advertLayout = getModel().advertLayout;
        ViewGroup.LayoutParams layoutParams = advertLayout.getLayoutParams();
        // The carousel height is three quarters of the screen width, e.g. 1080 px wide gives 810
        // px high.
        layoutParams.height = (int) (getScreenWidth(mContext) * 0.75);
        advertLayout.setLoop(true); //支持循环滚动
        TextView mallDetailOriginPrice = getModel().mallDetailOriginPrice;
        mallDetailOriginPrice.getPaint().setAntiAlias(true);  //抗锯齿
        mallDetailOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ViewCreated = true;
    }

    @Override
    protected void onDestroy() {
        getModel().advertLayout.stop();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyNow) {
            // An optional listener registered on the mall config is told first; the buy dialog
            // opens either way.
            if (AIJKMallconfig.getInstance().getOnBuyBtnClickListener() != null) {
                AIJKMallconfig.getInstance().getOnBuyBtnClickListener().onBuybtnClick(this);
            }
            // The buy dialog returns the chosen quantity and spec. The total is the spec price times
            // the quantity, for example 9.9 × 3.
            mIWork.Execute(MallDetailWork.SHOW_BUY_DIALOG, new IWorkResult() {
                @Override
                public void OnPostResult(int resultCode, Object... args) {
                    int buyNum = (int) args[0];
                    ShopSpecificationModel specModel = (ShopSpecificationModel) args[1];
                    mShopModel.buyNum = buyNum;
                    mShopModel.specModel = specModel;
                    final List<ShopModel> modelList = new ArrayList<>();
                    modelList.add(mShopModel);
                    final Double totalPrice = mShopModel.multiply(Double.valueOf(mShopModel.specModel.goodsPrice), mShopModel.buyNum);
                    MallIntent orderIntent = new MallIntent() {
                        @Override
                        public String createUri(Context context) {
                            return context.getResources().getString(R.string.action_mall_order_confirm);
                        }

                        @Override
                        public Intent createIntent() {
                            return new Intent().putExtra("Key1", (Serializable) modelList).putExtra("Key2", totalPrice)
                                    .putExtra("activity_from", getFrom());
                        }
                    };
                    IntentHelper.openClass(mContext, orderIntent);
                }
            }, mShopModel, 0);

        } else if (v.getId() == R.id.shop_back) {
            finish();

        } else if (v.getId() == R.id.good_qr_code) {
            mIWork.Execute(MallDetailWork.SHOW_SHARE_POP, null, mShopModel);

        } else if (v.getId() == R.id.addToCar) {
            mIWork.Execute(MallDetailWork.SHOW_CAR_DIALOG, null, mShopModel, 1);

        } else if (v.getId() == R.id.shop_car) {
            // If the screen below this one is already the cart, finishing returns to it instead of
            // opening a second cart.
            if (ActivityManager.getInstance().findPreActivity(this) instanceof MallCarAct) {
                finish();
            } else {
                MallIntent shopCarIntent = new MallIntent() {
                    @Override
                    public String createUri(Context context) {
                        return context.getResources().getString(R.string.action_mall_shopping_car);
                    }

                    @Override
                    public Intent createIntent() {
                        return new Intent().putExtra("activity_from", getFrom());
                    }
                };
                IntentHelper.openClass(mContext, shopCarIntent);
            }
        }
    }

    /**
     * A missing or non-positive activity_from becomes 1, where the cart uses 2 as its default.
     */
    private int getFrom() {
        return from > 0 ? from : 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initUI has already run by the first onResume, so the product is also loaded here right
        // after the load in onCreate; later resumes refresh price and stock.
        if (ViewCreated) {
            mIWork.Execute(-100, this);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //监听到返回键 且pop已经显示的时候，不关闭activity
            if (mIWork != null) {
                // Back closes an open popup through BACK_PRESSED rather than leaving the screen.
                if (mIWork.pop != null && mIWork.pop.isShowing()) {
                    mIWork.Execute(MallDetailWork.BACK_PRESSED, null);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
