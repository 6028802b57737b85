/*
 * Shows a specification picker for the goods item passed in the launching intent and adds the
 * chosen specification and quantity to the shopping cart over HTTP. The inline listeners share
 * three pieces of state: the selected spec, the amount and the list of tag views. Checking or
 * unchecking a spec tag resets the amount to 1, updates the stock text and recomputes the total.
 * The plus and minus buttons keep the amount between 1 and that spec's stock. The cart button
 * needs a login, a selected spec and nonzero stock; after a successful request a count badge flies
 * toward the lower right, and its end sets RESULT_OK and closes the screen.
 */
package com.ralvomex.mall.view.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.FlyAnim;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.md.MaterialBackgroundDetector;
import com.ralvomex.xlibs.widget.tag.FlowLayout;
import com.ralvomex.xlibs.widget.tag.TagView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecommendGoodsDetailAct extends MallBaseActivity {

    /**
     * Goods passed as the serializable extra "Key1"; its goodsList supplies the spec tags, and
     * initUI reads it right away.
     */
    private ShopModel bean;
    /**
     * Quantity to buy. Every spec tag change resets it to 1, and the stepper buttons keep it
     * between 1 and the selected spec's stock.
     */
    private int amount;
    /**
     * Currently checked spec, or null; while null the total shows ￥0.00 and the cart button
     * refuses to add.
     */
    private ShopSpecificationModel specSelected;
    /**
     * All spec tags in goodsList order, scanned to uncheck other tags and to reset their text
     * colors.
     */
    private List<TagView> tagViews = new ArrayList<TagView>();
    public static final String ACTION_LOGIN_RECMMEDNX = "action_mall_login_recmmendx";
    /**
     * Seller uid from extra "Key2", 0 when absent; sent as sellerUid on the cart item.
     */
    private long openUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_recmmend_goods_detail);
        bean = (ShopModel) getIntent().getSerializableExtra("Key1");
        openUid = getIntent().getLongExtra("Key2", 0);
        initUI();
    }

    @Override
    protected void initStatusBarColor() {
        ApiUtils.setStatusBarColorData(this, 0);
    }

    private void initUI() {

        // Returning false leaves the touch unconsumed, but the activity is already finishing.
        $(R.id.mainView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        ((TextView) $(R.id.shop_name)).setText(bean.getGoodsName());
        final TextView priceView =  ((TextView) $(R.id.shop_price));
        priceView.setText(bean.getGoodsPrice());
        final TextView shop_count = (TextView) $(R.id.shop_count);
        final TextView total_price = (TextView) $(R.id.total_price);
        // Until a spec is picked, the goods-level stock is shown; unchecking the selected spec
        // restores it.
        shop_count.setText("剩余库存:"+bean.getGoodsStorage());

        // The price range overwrites the single price set just above, so the range is what stays
        // visible.
        priceView.setText(bean.getPriceRange());
        final TextView amountView = (TextView) $(R.id.amount);
        amount = 1;

        addClickEffect($(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ImageView minus = (ImageView) $(R.id.goodNumReduce);
        final ImageView add = (ImageView) $(R.id.goodNumAdd);
        // Both steppers start disabled; only a spec tag check can enable add, for example when the
        // stock is above 1.
        minus.setEnabled(false);
        add.setEnabled(false);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 1: the count never drops below one item.
                if(amount==1){
                    return;
                }

                amount--;
                amountView.setText(""+amount);
                if (amount==1) {
                    minus.setEnabled(false);
                }
                // Re-enables add once the amount falls below stock, e.g. stock 3 with amount going
                // from 3 to 2 enables it.
                add.setEnabled(amount >= specSelected.getGoodsStorage() ? false : true);
                setTotalPrice(total_price);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specSelected==null){
                    showToast("请选择规格");
                    return;
                }else if(specSelected.getGoodsStorage()==0){
                    showToast("商品暂无库存!");
                    return;
                }

                // Ceiling at stock: with stock 3 and amount 3 the click does nothing.
                if (amount==specSelected.getGoodsStorage())
                    return;
                // The enabled state is computed before the increment, so add stays enabled on the
                // click that reaches the stock. With stock 3 and amount 2 it stays enabled and
                // amount becomes 3; the next click returns at the check above.
                add.setEnabled(amount < specSelected.getGoodsStorage());
                minus.setEnabled(true);
                amount++;
                amountView.setText(""+amount);
                setTotalPrice(total_price);
            }
        });
        $(R.id.tv_add_to_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When not logged in, starts the login; on success it re-clicks this button so the
                // checks below run again as a logged-in user. Login failure is ignored.
                if (!AIJKMallconfig.isLogin(mContext)) {

                    AIJKMallconfig.loginMall(mContext, new AIJKMallconfig.OnRequestCallbackX() {
                        @Override
                        public void onSucsessX() {
                            ((MaterialBackgroundDetector.Callback) $(R.id.tv_add_to_car)).performClickAfterAnimation();
                        }

                        @Override
                        public void onFailureX(String msg) {

                        }
                    });

                    return ;
                }

                if (specSelected==null){
                    showToast("请选择规格");
                    return;
                }else if(specSelected.getGoodsStorage()==0){
                    showToast("商品暂无库存!");
                    return;
                }

                // Dismissed in both the failure and success callbacks.
                showProgressDialog("");
                // A fresh model carries only the common id, quantity, the spec's goodsId and the
                // seller uid, and is sent as a one-element list.
                ShopModel shopModel = new ShopModel();
                List<ShopModel> models = new ArrayList<ShopModel>();
                shopModel.setGoodsCommonid(bean.getGoodsCommonid());
                shopModel.buyNum = amount;
                shopModel.goodsId = specSelected.goodsId;
                shopModel.sellerUid = openUid;
                models.add(shopModel);
                new HttpMall(mContext, new OnRequestCallback() {
                    @Override
                    public void onFailure(Call request, int ResultID, String reason) {
                        dismissProgressDialog();
                        showToast("加入购物车失败~");
                    }

                    @Override
                    public void onSucsess(Call request, int ResultID,
                                          int ResultCode, String msg, NetResult result) {
                        dismissProgressDialog();
                        // The fly animation's end handler sets the result and finishes the
                        // activity.
                        shopcarAnim();
                    }
                }).HttpAddToShopingCar(models);
            }
        });

        FlowLayout tagFlowLayout = (FlowLayout) $(R.id.tags);
        // One tag per spec; the tag object holds the spec model, which the check listener reads
        // back.
        for (ShopSpecificationModel model :bean.goodsList) {
            TagView tagView = new TagView(mContext);
            tagView.setTextColor(ContextCompat.getColor(mContext,R.color.mall_black));
            tagView.setBackgroundResource(R.drawable.mall_shop_spec_select_btn);
            tagView.setText(model.goodsSpecName);
            int margangap = ViewUtil.dip2px(mContext,5);
            tagFlowLayout.addView(tagView);
            tagView.setTag(model);
            tagViews.add(tagView);
            // Layout params are assigned when the tag is added to the FlowLayout, so margins are
            // set after addView; the cast requires them to be margin params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
            layoutParams.setMargins(margangap,margangap,margangap,margangap);
            tagView.setOnCheckedChangeListener(new TagView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(TagView view, boolean isChecked) {
                    // Runs for both checking and unchecking, so any spec change restarts the
                    // quantity at 1.
                    amount = 1;
                    amountView.setText("" + amount);
                    if (isChecked) {

                        specSelected = (ShopSpecificationModel) view.getTag();
                        shop_count.setText("剩余库存:" + specSelected.getGoodsStorage());
                        view.setTextColor(ContextCompat.getColor(mContext, R.color.mall_shop_seleted));

                        // Keeps one spec selected by unchecking any other checked tag whose
                        // goodsId differs.
                        for (TagView tagView : tagViews) {
                            ShopSpecificationModel tagModel = (ShopSpecificationModel) tagView.getTag();
                            if (view != tagView && specSelected.goodsId != tagModel.goodsId && tagView.isChecked()) {
                                view.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                                tagView.setChecked(false);
                            }
                        }

                        // A zero-stock spec can still be selected. Only a warning is shown, and
                        // add stays disabled because 1 >= 0.
                        if (specSelected.getGoodsStorage()==0){
                            showToast("商品暂无库存!");
                        }

                        // E.g. stock 1: amount 1 >= 1 disables add; stock 5 enables it.
                        add.setEnabled(amount >= specSelected.getGoodsStorage() ? false : true);
                    } else {

                        ShopSpecificationModel tagModel = (ShopSpecificationModel) view.getTag();
                        // Unchecking clears the selection only when this tag is the selected spec
                        // (matching goodsId).
                        if (specSelected != null && specSelected.goodsId == tagModel.goodsId) {
                            view.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                            specSelected = null;
                            shop_count.setText("剩余库存:" + bean.getGoodsStorage());
                        }
                    }
                    // With no spec selected this shows ￥0.00.
                    setTotalPrice(total_price);

                    // A final pass decides colors: this tag gets the selected color if checked,
                    // and every other tag is reset to black, overriding the color changes above.
                    view.setTextColor(ContextCompat.getColor(mContext, isChecked ? R.color.mall_shop_seleted : R.color.mall_black));
                    for (TagView tagView : tagViews) {
                        if (tagView != view) {
                            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses the spec's string price with Double.valueOf and passes it with the amount to
     * calcPrice. Any non-positive result shows ￥0.00, otherwise two decimals in the default
     * locale.
     */
    private void setTotalPrice(TextView total_price) {
        double totalPrice = 0;
        if (specSelected!=null) {
            totalPrice = new ShopModel().calcPrice((Double.valueOf(specSelected.goodsPrice)), amount);
        }

        total_price.setText((totalPrice > 0 ? ("￥" + String.format("%.2f", totalPrice)) : "￥0.00"));
    }

    private void shopcarAnim() {
        // 10dp unit in pixels; the badge is a 20dp square showing the amount.
        int width = ViewUtil.dip2px(mContext,10);
        TextView text = new TextView(mContext);
        text.setText(amount+"");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.drawable.mall_circle_theme_bg);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(2*width,2*width);
        text.setLayoutParams(params);

        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        // Start point: the cart button's horizontal center at its top edge, in window coordinates.
        $(R.id.tv_add_to_car).getLocationInWindow(startLoc);
        startLoc[0]+=$(R.id.tv_add_to_car).getWidth()/2;

        int screenW =  ViewUtil.getScreenWidth(mContext);
        // End point: 75dp (7.5 units) from the right edge and 48dp (4.8 units) from the bottom of
        // the screen.
        endLoc[0] = screenW-(int)(width*7.5);
        int screenH =  ViewUtil.getScreenHeight(mContext);
        endLoc[1] = screenH-(int)(width*4.8);
        // A 500 ms flight after a 50 ms delay. Its end reports RESULT_OK to the caller that
        // started this screen for a result.
        new FlyAnim(this)
                .setAnimView(text)
                .setStartLocation(startLoc)
                .setmInterpolator(new OvershootInterpolator(0.1f))
                .setDuration(500)
                .setEndLocation(endLoc)
                .setAnimationListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        RecommendGoodsDetailAct.this.setResult(RESULT_OK);
                        RecommendGoodsDetailAct.this.finish();
                    }
                }).startDelay(50);
    }
    /**
     * Drops the exit animation whenever finish is called, including touches on mainView and the
     * end of the animation.
     */
    public void finish(){
        super.finish();
        overridePendingTransition(0,0);
    }
}
