/*
 * Runs the product detail screen as an IWork, with Execute routing request ids to loading the
 * detail, opening the buy or add-to-cart dialog, opening the share popup, or handling back.
 * initData fetches the product for the id carried by the launching intent, fills the carousel, the
 * share icon and the HTML body WebView, and then reports the product through the IWorkResult. The
 * share path fetches the share URL once and caches it in shareUrl, then shows a full-screen
 * PopupWindow over a fading mask, with QRshowing tracking whether the QR panel is raised. The buy
 * dialog keeps the chosen specification and quantity in specSelected and amount, which its tag,
 * plus, minus and buy handlers all share; adding to the cart posts the item, broadcasts a refresh
 * and plays a fly-to-cart animation.
 */
package com.ralvomex.mall.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.auth.core.WXBind;
import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallActShopDetailBinding;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.AppConfig;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.AnimUtil;
import com.ralvomex.xlibs.utils.FlyAnim;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.tag.FlowLayout;
import com.ralvomex.xlibs.widget.tag.TagView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The binding type gives getModel() access to the views used here: mallMask, shareIcon,
 * advertLayout, webview, bottomBar and shopCar.
 */
public class MallDetailWork extends IWork<MallActShopDetailBinding> {

    /**
     * Request ids for Execute. SHOW_BUY_DIALOG and SHOW_CAR_DIALOG run the same branch, because
     * the dialog mode comes from args[1] and not from the id. SHOW_BUY_DIALOG is also the id
     * posted back with the chosen amount and spec.
     */
    public final static int SHOW_BUY_DIALOG = 458;
    public final static int SHOW_CAR_DIALOG = 457;
    public final static int SHOW_SHARE_POP = 459;
    public final static int BACK_PRESSED = 460;
    /**
     * Holds every TagView that showBuyDialog creates, and is scanned on each check change to
     * uncheck the other tags and reset their text colours.
     */
    private List<TagView> tagViews = new ArrayList<>();
    /**
     * Quantity in the open dialog. It is set to 1 when the dialog opens and whenever a spec tag
     * changes, and the minus and add handlers keep it between 1 and the selected spec's storage.
     */
    private int amount;

    /**
     * Null means no spec is chosen, and in that state add and buy only show a toast. The dialog's
     * dismiss listener sets it back to null.
     */
    private ShopSpecificationModel specSelected;
    /**
     * Replaced by a new PopupWindow each time showSharePop runs; onBackPressed dereferences it, so
     * BACK_PRESSED needs a popup to have been built first.
     */
    public PopupWindow pop;
    /**
     * Set true by the QR button, and read by back handling and by background taps to collapse the
     * QR panel instead of dismissing the popup.
     */
    private boolean QRshowing; //二维码是否正在显示的状态

    public MallDetailWork(MallBaseActivity activity) {
        super(activity);
    }

    /**
     * Arguments are read by position: args[0] is a ShopModel, and for the dialog ids args[1] is an
     * Integer mode (1 for add to cart). Every branch returns null, and unknown ids do nothing.
     */
    @Override
    public Object Execute(int requestId, final IWorkResult iWorkResult, final Object... args) {
        switch (requestId) {
            case SHOW_BUY_DIALOG:
            case SHOW_CAR_DIALOG:

                // args[1] is unboxed to int, so a null mode throws here.
                showBuyDialog((ShopModel) args[0], iWorkResult, (Integer) args[1]);
                break;
            case SHOW_SHARE_POP:

                getShareUrl((ShopModel) args[0]);
                break;
            case BACK_PRESSED:

                onBackPressed();
                break;
            // Loads the detail; initData later posts -100 back to the same IWorkResult with the
            // loaded ShopModel.
            case -100:
                initData(iWorkResult);
                break;
        }


        return null;
    }

    //外部返回键
    private void onBackPressed() {
        // While the QR panel is up, back hides the QR image and close button and slides bottomBar
        // back. QRshowing is cleared only when the 300 ms animation ends, so a second back press
        // during it runs this branch again rather than dismissing.
        if (QRshowing) {//二维码正在显示，显示时因为有出场动画
            final NetImageView im_barcode = ((NetImageView) pop.getContentView().findViewById(R.id.im_barcode));
            final ImageView close = ((ImageView) pop.getContentView().findViewById(R.id.close));
            final RelativeLayout bottomBar = ((RelativeLayout) pop.getContentView().findViewById(R.id.bottomBar));
            im_barcode.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            AnimUtil.resetTranslationWithAnim(bottomBar, 300, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    QRshowing = false;
                }


            }).start();
        } else {//二维码没有显示、直接关闭popwindow
            // Dismissing fires the OnDismissListener set in showSharePop, which fades out
            // mallMask.
            pop.dismiss();
        }
    }

    /**
     * qrUrl is built from shareUrl on the first QR tap and reused while non-empty. shareUrl is
     * kept after the first successful fetch, so later shares skip the request.
     */
    String qrUrl = "";
    String shareUrl = "";

    //获取该商品的分享地址
    private void getShareUrl(final ShopModel shop) {
        // A null product gets a toast and no request.
        if (shop == null) {
            getActivity().showToast("此商品暂不支持分享");
            return;
        }
        // With a cached URL the popup opens at once, without a progress dialog.
        if (!TextUtils.isEmpty(shareUrl))
            showSharePop(shop, shareUrl);
        else {
            getActivity().showProgressDialog("");
            // Requests the share URL with a first argument of 1 and the goods common id converted
            // to a string.
            new HttpMall(mContext, new OnRequestCallback() {
                @Override
                public void onFailure(Call call, int code, String message) {
                    getActivity().dismissProgressDialog();
                    // Falls back to a fixed message when the server supplies none.
                    if (TextUtils.isEmpty(message))
                        message = "分享链接获取失败";
                    getActivity().showToast(message);
                }

                @Override
                public void onSucsess(Call call, int code, int type, String msg, NetResult netResult) {
                    getActivity().dismissProgressDialog();
                    // An empty result is stored as empty too, so the next share attempt requests
                    // again.
                    shareUrl = netResult.getData();
                    if (!TextUtils.isEmpty(shareUrl))
                        showSharePop(shop, shareUrl);
                    else {
                        if (TextUtils.isEmpty(msg))
                            msg = "分享链接获取失败";
                        getActivity().showToast(msg);
                    }
                }
            }).HttpGetQRcodeUrl(1, shop.getGoodsCommonid() + "");

        }
    }


    //显示分享栏
    private void showSharePop(final ShopModel shop, final String shareUrl) {
        // A null product leaves the screen unchanged.
        if (shop != null) {

            View popView = LayoutInflater.from(mContext).inflate(R.layout.mall_activity_produc_details_qrcode_pop, null);
            final NetImageView imageView = (NetImageView) popView.findViewById(R.id.im_barcode);
            final ImageView close = (ImageView) popView.findViewById(R.id.close);
            final RelativeLayout bottomBar = (RelativeLayout) popView.findViewById(R.id.bottomBar);
            // The popup fills the screen and is set non-focusable and not outside-touchable. It is
            // closed through popView's own click listener, the close paths, or BACK_PRESSED.
            pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(false);
            pop.setOutsideTouchable(false);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pop.setAnimationStyle(R.style.popAnim);
            // Pairs with the mask fade-in at the end of this method.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //模糊消失
                    AnimUtil.hide(getModel().mallMask).start();
                }
            });
            // The QR button appears only when AppConfig reports the service platform.
            if (!AppConfig.getInstance().isServicePlat())
                popView.findViewById(R.id.webview_share_qrcode).setVisibility(View.GONE);
            // A tap on the popup background dismisses it only while the QR panel is down. While
            // the panel is up these taps do nothing, and the close button or back must collapse it
            // first.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!QRshowing)
                        pop.dismiss();
                }
            });
            // Hides the QR image and close button and slides bottomBar back. QRshowing is cleared
            // right away and again when the animation ends.
            getActivity().addClickEffect(close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    imageView.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                    QRshowing = false;
                    AnimUtil.resetTranslationWithAnim(bottomBar, 300, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            QRshowing = false;
                        }
                    }).start();

                }
            });
            //生成二维码
            getActivity().addClickEffect(popView.findViewById(R.id.webview_share_qrcode)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves bottomBar's translation from 0 to its own height over 300 ms.
                    // resetTranslationWithAnim in the close and back paths reverses it.
                    AnimUtil.toY(bottomBar, 0, bottomBar.getHeight(), 300).start();
                    imageView.setVisibility(View.VISIBLE);
                    close.setVisibility(View.VISIBLE);
                    // The QR image URL is the configured server URL followed by "qrcode?content="
                    // and the raw shareUrl. It is computed once and then reused.
                    if (TextUtils.isEmpty(qrUrl))
                        qrUrl = AIJKMallconfig.getInstance().getServerUrl() + "qrcode" + "?content=" + shareUrl;
                    QRshowing = true;
                    imageView.load(qrUrl, R.drawable.mall_pic);
                }
            });
            //分享到朋友圈
            final String wxkey = AIJKMallconfig.getInstance().getWXKey();
            getActivity().addClickEffect(popView.findViewById(R.id.webview_share_to_wx_circle)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl_ = shareUrl;

                    // Each "||" in the URL becomes "&" before sharing, so "a||b" is sent as "a&b".
                    // The QR code is built from the unchanged shareUrl.
                    if (shareUrl.contains("||"))
                        shareUrl_ = shareUrl.replace("||", "&");
                    // The thumbnail is the bitmap shown in shareIcon, which initUI loads. The cast
                    // requires that view to hold a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable) getModel().shareIcon.getDrawable()).getBitmap();
                    // The goods name serves as both title and description. The boolean true is the
                    // only difference from the friend share below, which passes false.
                    WXBind.getInstance().init(MallDetailWork.this.mContext, wxkey).shareUrl(bitmap, R.drawable.mall_ic_launcher, shop.getGoodsName(), shop.getGoodsName(), true, MallDetailWork.this.mContext, shareUrl_);
                    pop.dismiss();
                }
            });
            //分享给好友
            getActivity().addClickEffect(popView.findViewById(R.id.webview_share_to_wx_friend)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl_ = shareUrl;

                    if (shareUrl.contains("||"))
                        shareUrl_ = shareUrl.replace("||", "&");
                    Bitmap bitmap = ((BitmapDrawable) getModel().shareIcon.getDrawable()).getBitmap();
                    WXBind.getInstance().init(MallDetailWork.this.mContext, wxkey).shareUrl(bitmap, R.drawable.mall_ic_launcher, shop.getGoodsName(), shop.getGoodsName(), false, MallDetailWork.this.mContext, shareUrl_);
                    pop.dismiss();
                }
            });
            //弹窗显示
            getModel().mallMask.setVisibility(View.VISIBLE);
            AnimUtil.show(getModel().mallMask, 350, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    getModel().mallMask.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop.showAtLocation((View) getActivity().$(R.id.layout), Gravity.CENTER, 0, 0);
                        }
                    }, 10);
                }
            }).start();
        }
    }

    //获取详情数据
    private void initData(final IWorkResult pre) {
        // The load view stays up until the result arrives. A failure or a null product replaces it
        // with the empty view and the server message.
        getActivity().showLoadView();
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int code, String message) {
                getActivity().showEmptyView(message);
            }

            @Override
            public void onSucsess(Call call, int code, int type, String msg, NetResult netResult) {
                ShopModel shop = (ShopModel) netResult.getResultData();
                if (shop != null) {
                    getActivity().hideLoadView();
                    getModel().setShop(shop);
                    initUI(shop);
                    // Posted only after the binding and UI are filled, so the caller receives a
                    // product whose views are already populated.
                    pre.OnPostResult(-100, shop);
                } else getActivity().showEmptyView(msg);
            }
        }).HttpMallDetial(getActivity().getIntent().getLongExtra("Key1", 0), AppConfig.getInstance().isServicePlat() ? 0 : 1);
    }

    //初始化详情界面
    private void initUI(ShopModel shop) {
        AdvertLayout advert = getModel().advertLayout;
        advert.setFlagPoint(AdvertLayout.FlagPoint.CENTER);
        advert.setFlagShowWithData();
        advert.setDefImgResId(R.drawable.mall_pic_big);
        advert.setAdvertData(shop.goodsImageList, "goodsImage");
        advert.getViewPager().setCurrentItem(1);
        advert.start();
        WebView webView = getModel().webview;
        webView.getSettings().setJavaScriptEnabled(true);
        getModel().shareIcon.load(shop.getGoodsImage());
        // The product's mobile body is wrapped in a full-width body tag. It is loaded with a null
        // base URL and JavaScript enabled.
        String html = "<body width=\"100%\">" + shop.getMobileBody() + "</body>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    //显示购物车对话框
    private void showBuyDialog(final ShopModel bean, final IWorkResult iWorkResult, final int type) {
        // The dialog spans the screen width and sits at the bottom using the dialogAnim window
        // animation.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_activity_produc_details_dialog, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // Without a window the method returns before any views are bound or the dialog is shown.
        if (dialogWindow == null)
            return;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getActivity().getScreenWidth(getActivity());
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        ((TextView) contentView.findViewById(R.id.shop_name)).setText(bean.getGoodsName());

        final TextView shop_price = (TextView) contentView.findViewById(R.id.shop_price);
        shop_price.setText(bean.getGoodsPrice());

        final TextView shop_count = (TextView) contentView.findViewById(R.id.shop_count);
        shop_count.setText("剩余库存:" + bean.getGoodsStorage());
        // Replaces the single price with the price range until a spec is chosen. Choosing a spec
        // shows its own price, and deselecting restores the range and the total storage.
        shop_price.setText(bean.getPriceRange());

        TextView buyNow = ViewHolder.get(contentView, R.id.buyNow);

        //type为1时为加入购物车
        if (type == 1) {
            buyNow.setText("加入购物车");
            buyNow.setBackgroundResource(R.drawable.mall_shape_orange_btn);
        }
        final TextView amountView = (TextView) contentView.findViewById(R.id.amount);
        amount = 1;
        // Clearing the selection on dismiss means the next dialog starts with no spec chosen,
        // while amount is reset to 1 when the dialog opens.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                specSelected = null;
            }
        });
        getActivity().addClickEffect(contentView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ImageView minus = (ImageView) contentView.findViewById(R.id.minus);
        final ImageView add = (ImageView) contentView.findViewById(R.id.add);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity stops at 1. The selected state serves as the enabled look: minus is
                // deselected on reaching 1, and add is reselected after any decrement.
                if (amount == 1)
                    return;
                amount--;
                amountView.setText(amount + "");
                if (amount == 1)
                    v.setSelected(false);
                add.setSelected(true);
            }
        });
        add.setSelected(true);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs a spec with nonzero storage and stops at that storage. For example,
                // with storage 3 the amount goes 1, 2, 3, add becomes deselected at 3, and further
                // taps return early.
                if (specSelected == null) {
                    getActivity().showToast("请选择规格");
                    return;
                }
                if (specSelected.getGoodsStorage() == 0) {
                    getActivity().showToast("商品库存不足");
                    return;
                }
                if (amount == specSelected.getGoodsStorage())
                    return;
                amount++;
                amountView.setText(amount + "");
                minus.setSelected(true);
                v.setSelected(!(amount == specSelected.getGoodsStorage()));
            }
        });
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specSelected == null) {
                    getActivity().showToast("请选择规格");
                    return;
                }
                if (specSelected.getGoodsStorage() == 0) {
                    getActivity().showToast("商品库存不足");
                    return;
                }
                // Buy-now reporting happens only when type is 0 and a result sink exists. It
                // dismisses the dialog, then posts amount and specSelected.
                if (type == 0 && iWorkResult != null) {
                    dialog.dismiss();
                    iWorkResult.OnPostResult(SHOW_BUY_DIALOG, amount, specSelected);
                } else {
                    getActivity().showProgressDialog("");
                    // Otherwise the cart request carries one ShopModel with the product's common
                    // id, the chosen quantity, the spec's goodsId and the seller uid.
                    ShopModel shopModel = new ShopModel();
                    List<ShopModel> shops = new ArrayList<>();
                    shopModel.setGoodsCommonid(bean.getGoodsCommonid());
                    shopModel.buyNum = amount;
                    shopModel.goodsId = specSelected.goodsId;
                    shopModel.sellerUid = bean.sellerUid;
                    shops.add(shopModel);
                    new HttpMall(mContext, new OnRequestCallback() {
                        @Override
                        public void onFailure(Call call, int code, String message) {
                            getActivity().dismissProgressDialog();
                            getActivity().showToast("加入购物车失败~");
                        }

                        @Override
                        public void onSucsess(Call call, int code, int type, String msg, NetResult netResult) {
                            getActivity().dismissProgressDialog();
                            // The refresh broadcast goes out before dismissal. shopcarAnim still
                            // reads amount, which holds the quantity just added.
                            mContext.sendBroadcast(new Intent("action_car_refresh"));
                            dialog.dismiss();
                            shopcarAnim();
                        }
                    }).HttpAddToShopingCar(shops);
                }
            }
        });
        // One TagView is created per entry of goodsList, with the spec stored as the view's tag
        // for lookup in the listener.
        FlowLayout tags = (FlowLayout) contentView.findViewById(R.id.tags);
        for (final ShopSpecificationModel spec : bean.goodsList) {
            TagView tagView = new TagView(mContext);
            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
            tagView.setBackgroundResource(R.drawable.mall_shape_gray_yellow_btn);
            tagView.setText(spec.goodsSpecName);
            // The 5 dp margins are set after addView, which gives the tag its layout params.
            int padding = ViewUtil.dip2px(mContext, 5);
            tags.addView(tagView);
            tagView.setTag(spec);
            tagViews.add(tagView);
            ((ViewGroup.MarginLayoutParams) tagView.getLayoutParams()).setMargins(padding, padding, padding, padding);
            tagView.setOnCheckedChangeListener(new TagView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(TagView tv, boolean isChecked) {
                    // Any check change resets the quantity to 1, because the stock limit depends
                    // on which spec is chosen.
                    amount = 1;
                    amountView.setText(amount + "");
                    if (isChecked) {
                        specSelected = (ShopSpecificationModel) tv.getTag();
                        shop_price.setText(specSelected.getGoodsPrice());
                        shop_count.setText("剩余库存:" + specSelected.getGoodsStorage());
                        tv.setTextColor(ContextCompat.getColor(mContext, R.color.mall_white));
                        // Checking a tag unchecks every other checked tag with a different
                        // goodsId. Each setChecked(false) re-enters this listener with isChecked
                        // false, but that branch clears specSelected only when the goodsIds match,
                        // so the new selection survives.
                        for (TagView tagView : tagViews) {//多选时只显示单选
                            ShopSpecificationModel specTag = (ShopSpecificationModel) tagView.getTag();
                            if (tv != tagView && !(specSelected.goodsId == specTag.goodsId) && tagView.isChecked()) {
                                tv.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                                tagView.setChecked(false);
                            }
                        }
                    } else {// 反选
                        // Unchecking clears the selection only if this tag is the current spec,
                        // then restores the price range and total storage.
                        ShopSpecificationModel specTag = (ShopSpecificationModel) tv.getTag();
                        if (specSelected != null && (specSelected.goodsId == specTag.goodsId)) {
                            tv.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                            specSelected = null;
                            shop_price.setText(bean.getPriceRange());
                            shop_count.setText("剩余库存:" + bean.getGoodsStorage());
                        }
                    }
                    // This final colour pass wins over the earlier colour changes: the changed tag
                    // is white when checked and black otherwise, and every other tag is black.
                    tv.setTextColor(ContextCompat.getColor(mContext, isChecked ? R.color.mall_white : R.color.mall_black));
                    for (TagView tagView : tagViews) {//多选时只显示单选
                        if (tagView != tv)
                            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                    }
                }
            });
        }
        dialog.show();
    }

    //加入购物车动画
    private void shopcarAnim() {
        // The flying badge is a 20 dp circle that shows the quantity added.
        int size = ViewUtil.dip2px(mContext, 20);
        TextView animateView = new TextView(mContext);
        animateView.setText(amount + "");
        animateView.setGravity(Gravity.CENTER);
        animateView.setTextColor(Color.WHITE);
        animateView.setBackgroundResource(R.drawable.mall_circle_theme_bg);
        animateView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        int[] startLocation = new int[2];// 一个整型数组，用来存储底栏在窗口中的X、Y坐标
        int[] endLocation = new int[2];// 一个整型数组，用来存储购物车图标的X、Y坐标

        // The start point is the top of bottomBar shifted to its horizontal centre. The end point
        // is shopCar's window position shifted by the badge size on both axes.
        getModel().bottomBar.getLocationInWindow(startLocation);
        startLocation[0] += getModel().bottomBar.getWidth() / 2;
        getModel().shopCar.getLocationInWindow(endLocation);// shopCar是购物车图标

        endLocation[0] += size;
        endLocation[1] += size;
        new FlyAnim(getActivity())
                .setAnimView(animateView)
                .setStartLocation(startLocation)
                .setEndLocation(endLocation)
                .setAnimationListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {//动画效果
                        // After the flight the cart icon pulses 1.0 to 1.3 to 1.0, first in X and
                        // then in Y. The set's 300 ms duration applies to each of the two
                        // animators with an overshoot curve.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(getModel().shopCar, "scaleX", 1.0F, 1.3F, 1.0F);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(getModel().shopCar, "scaleY", 1.0F, 1.3F, 1.0F);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(300L);
                        animatorSet.setInterpolator(new OvershootInterpolator());
                        animatorSet.playSequentially(animator1, animator2);
                        animatorSet.start();
                    }
                }).startDelay(50);
    }


}
