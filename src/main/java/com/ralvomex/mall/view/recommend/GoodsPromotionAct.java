/*
 * Shows one seller's promoted goods, fetched by a list of goods common ids, as a pull-to-refresh
 * list where the user ticks sellable rows, changes quantities and sees a running total.
 * onPullDownToRefresh requests the goods through HttpMall, and the adapter's addItems fills in
 * each bean's spec, seller and quantity and preselects every row whose goodsStatus is 1. The
 * select-all checkbox, the row select buttons and the quantity buttons all change curSelected or
 * buyNum and then call refreshCar, which recomputes the total and the button states. The
 * touchAction flag is cleared around each setChecked call made from code, so the checkbox listener
 * ignores those calls. Buy now sends curSelected and the total to order confirmation, asking the
 * user to log in first if needed.
 */
package com.ralvomex.mall.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallItemGoodsPromotionBinding;
import com.ralvomex.mall.model.GoodsPromotionBean;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveViewHolder;
import com.ralvomex.xlibs.core.recycler.removeitem.OnItemClickListener;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.XDialog;
import com.ralvomex.xlibs.widget.md.MaterialBackgroundDetector;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerRemoveItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoodsPromotionAct extends MallBaseRecyclerActivity<GoodsPromotionBean> implements View.OnClickListener {

    public static final String ACTION_CAR_REFRESH = "action_car_refresh";

    /**
     * Extra keys read in initUI: the goods ids must be a serializable List<Long>, and a missing
     * seller uid reads as 0.
     */
    public static final String PARAM_GOODSIDS_KEY = "goodsIds";
    public static final String PARAM_SELLERUID_KEK = "sallerUid";
    public static final String PARAM_SELLERNAME_KEY = "sallerName";

    private List<Long> goodsCommonidList;

    private long sellerUid;
    private String sellerName;

    private String noData = "亲，你的购物车还没有任何宝贝哦~";

    private CheckBox checkBox;
    /**
     * Rows counted in the total and sent on purchase; code only ever adds rows whose goodsStatus
     * is 1.
     */
    private List<GoodsPromotionBean> curSelected;
    /**
     * Number of sellable rows at load time; the select-all box shows checked only while
     * curSelected holds exactly this many.
     */
    private int selectCache;
    /**
     * Rebuilt from zero by every refreshCar call and handed to the order screen as is.
     */
    private Double totalPrice = 0d;


    @Override
    public int getLayoutId() {
        return R.layout.mall_activity_goods_promotion;
    }


    @Override
    protected void initUI() {
        addActionBar("商品推荐");
        goodsCommonidList = (List<Long>) getIntent().getSerializableExtra(PARAM_GOODSIDS_KEY);
        sellerUid = getIntent().getLongExtra(PARAM_SELLERUID_KEK, 0);
        sellerName = getIntent().getStringExtra(PARAM_SELLERNAME_KEY);
        setDividerShow();
        ((SimpleItemAnimator) getRecyclerView().getRefreshableView().getItemAnimator()).setSupportsChangeAnimations(false);
        curSelected = new ArrayList<>();
        $(R.id.buy_now, this);
        checkBox = $(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                // A false touchAction means the change was made from code, not by the user, so
                // selections must not be rewritten.
                if (!touchAction) {
                    return;
                }
                if (Utils.isEmpty(getAdapter().getList())) {
                    return;
                }
                // Unchecking empties the whole selection, while checking adds each sellable row
                // not already present, so no row is listed twice; non-sellable rows keep their
                // flag untouched.
                if (!isCheck) {
                    curSelected.clear();
                }
                for (GoodsPromotionBean car : getAdapter().getList()) {
                    if (car.goodsStatus != 1) {
                        continue;
                    }
                    car.selected = isCheck;
                    if (isCheck) {
                        if (!curSelected.contains(car)) {
                            curSelected.add(car);
                        }
                    }
                }
                getAdapter().notifyDataSetChanged();
                refreshCar();
            }
        });
        getAdapter().setItemClick(this);
        ((PullToRefreshRecyclerRemoveItemView) getRecyclerView()).setDeleteEnabled(false);
        ((PullToRefreshRecyclerRemoveItemView) getRecyclerView()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                MallIntent mallIntent = new MallIntent() {
                    @Override
                    public String createUri(Context context) {
                        return context.getResources().getString(R.string.action_mall_detail);
                    }

                    @Override
                    public Intent createIntent() {
                        // The row is read by position only when the intent is built, not when the
                        // click happens.
                        GoodsPromotionBean shopingCarBean = getAdapter().getList().get(position);
                        return new Intent().putExtra("Key1", shopingCarBean.getGoodsCommonid()).putExtra("Key2", sellerUid).putExtra("Key3", sellerName).putExtra("activity_from", 3);
                    }
                };
                IntentHelper.openClass(mContext, mallIntent);
            }

            @Override
            public void onDeleteClick(int position) {
                XDialog.showSelectDialog(mContext, "", "确定要删除该商品吗?", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        super.confirm();
                    }
                });
            }
        });
        // Only pull-down loads data; a pull-up just shows the end-of-list text in
        // onPullUpToRefresh.
        getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Guards the checkbox listener; true means a checkbox change comes from the user.
     */
    private boolean touchAction = true;

    @Override
    protected BaseAdapter initAdapter() {
        return new BaseModelAdapter<GoodsPromotionBean, MallItemGoodsPromotionBinding>(mContext) {

            @Override
            public MallItemGoodsPromotionBinding createBindView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return MallItemGoodsPromotionBinding.inflate(inflater, parent, false);
            }

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MallItemGoodsPromotionBinding binding = createBindView(LayoutInflater.from(mContext), parent, viewType);
                return new ItemRemoveViewHolder(binding.getRoot()).setViewDataBinding(binding);
            }


            @Override
            public void addItems(List<GoodsPromotionBean> shops) {
                super.addItems(shops);
                // A new load discards the old selection before the new rows are scanned.
                selectCache = 0;
                curSelected.clear();
                for (GoodsPromotionBean shopingCarBean : shops) {
                    shopingCarBean.sellerName = sellerName;
                    shopingCarBean.sellerUid = sellerUid;
                    // With no chosen spec, the first entry of goodsList becomes the default and
                    // its price, name and id overwrite the bean's; with an empty or null list a
                    // spec is built from the bean's own fields, so specModel is never null after
                    // this branch.
                    if (shopingCarBean.specModel == null && shopingCarBean.goodsList != null && shopingCarBean.goodsList.size() > 0) {
                        ShopSpecificationModel model = shopingCarBean.goodsList.get(0);
                        shopingCarBean.specModel = model;
                        shopingCarBean.goodsPrice = model.goodsPrice;
                        shopingCarBean.goodsSpecName = model.goodsSpecName;
                        shopingCarBean.goodsId = model.goodsId;
                    } else if (shopingCarBean.specModel == null) {
                        ShopSpecificationModel model = new ShopSpecificationModel();
                        model.goodsId = shopingCarBean.goodsId;
                        model.goodsPrice = shopingCarBean.goodsPrice;
                        model.goodsSpecName = shopingCarBean.goodsSpecName;
                        shopingCarBean.specModel = model;
                    }
                    // goodsNum is the stock limit on both bean and spec; bindView compares buyNum
                    // against it.
                    shopingCarBean.setGoodsStorage(shopingCarBean.goodsNum);
                    shopingCarBean.specModel.setGoodsStorage(shopingCarBean.goodsNum);
                    // Every reloaded row starts at quantity 1, dropping any earlier count.
                    shopingCarBean.buyNum = 1;
                    if (shopingCarBean.goodsStatus == 1) {
                        curSelected.add(shopingCarBean);
                    }
                }
                selectCache = curSelected.size();
                // Checked when at least one row is sellable, with the listener muted so it does
                // not run its select loop again.
                touchAction = false;
                checkBox.setChecked(selectCache > 0);
                touchAction = true;
                refreshCar();
            }

            @Override
            public void bindView(MallItemGoodsPromotionBinding holder, int position, GoodsPromotionBean item) {
                holder.setShop(item);
                // Rows that are not sellable have their click handlers removed and their buttons
                // shown unselected and disabled.
                if (item.goodsStatus == 1) {
                    // For example buyNum 3 with storage 3 enables reduce and disables add, so the
                    // buttons keep the quantity between 1 and storage.
                    holder.goodNumReduce.setEnabled(item.buyNum > 1);
                    holder.goodNumAdd.setEnabled(item.buyNum < item.getGoodsStorage());
                    holder.amount.setText(item.buyNum + "");
                    setOnClick(holder.selectBtn, item, position);
                    setOnClick(addClickEffect(holder.goodNumReduce), item, position);
                    setOnClick(addClickEffect(holder.goodNumAdd), item, position);
                    holder.selectBtn.setSelected(item.selected);
                } else {
                    holder.selectBtn.setOnClickListener(null);
                    holder.goodNumReduce.setOnClickListener(null);
                    holder.goodNumAdd.setOnClickListener(null);
                    holder.selectBtn.setSelected(false);
                    holder.goodNumReduce.setEnabled(false);
                    holder.goodNumAdd.setEnabled(false);
                }
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object obj, int position) {
        GoodsPromotionBean car = (GoodsPromotionBean) obj;
        if (view.getId() == R.id.select_btn) {
            // Toggles the flag and keeps list membership in step; the contains checks stop a row
            // from being added twice.
            car.selected = !car.selected;
            view.setSelected(car.selected);
            if (!car.selected && curSelected.contains(car)) {
                curSelected.remove(car);
            } else if (!curSelected.contains(car)) {
                curSelected.add(car);
            }
            touchAction = false;
            // With 3 sellable rows, deselecting one leaves 2 != 3 and unchecks the box; with
            // selectCache 0 the box always stays unchecked.
            checkBox.setChecked(selectCache > 0 && selectCache == curSelected.size());
            touchAction = true;
            refreshCar();
        } else if (view.getId() == R.id.goodNumReduce) {
            this.goodNumHandle(car, 0);
        } else if (view.getId() == R.id.goodNumAdd) {
            this.goodNumHandle(car, 1);
        }
    }

    /**
     * Type 0 subtracts one and any other type adds one, with no bounds check here; the limits come
     * from the buttons enabled in bindView.
     */
    private void goodNumHandle(GoodsPromotionBean car, int type) {
        if (type == 0) {
            car.buyNum--;
        } else {
            car.buyNum++;
        }
        // Rebinding every row updates the enabled state of the plus and minus buttons after the
        // count changes.
        this.getAdapter().notifyDataSetChanged();
        refreshCar();
    }


    private void refreshCar() {
        // Only selected rows count; a total of 25.0 shows as "￥25.00", and a total of zero or
        // below shows "￥0.00".
        totalPrice = 0d;
        for (GoodsPromotionBean shopingCarBean : curSelected) {
            totalPrice += shopingCarBean.multiply(Double.valueOf(shopingCarBean.goodsPrice), shopingCarBean.buyNum);
        }
        setText(R.id.total_price, totalPrice <= 0 ? "￥0.00" : "￥" + String.format("%.2f", totalPrice));
        // Buying is possible only with at least one selected row.
        $(R.id.buy_now).setEnabled(curSelected.size() > 0);
        int carCount = getAdapter().getList().size();
        checkBox.setEnabled(carCount > 0);
        if (carCount == 0) {
            getRecyclerView().setEmptyView(this.showEmptyView(noData));
        }
    }


    @Override
    protected void onRequestFailure(Call call, int code, String msg, boolean isLoadMore) {
        // A failed load clears rows, selection and count, and shows a zero total before the base
        // class handles the error.
        getAdapter().clear();
        curSelected.clear();
        selectCache = 0;
        refreshCar();
        super.onRequestFailure(call, code, msg, isLoadMore);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        HttpMall httpMall = request(HttpMall.class, "暂无数据", false);
        // Each pull-down fetches the whole list again; the seller uid is sent as a decimal string.
        httpMall.HttpGetGoods(goodsCommonidList, sellerUid + "");
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging: the refresh is ended at once and end-of-list text is shown, posted
        // so it runs after the pull starts.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                getRecyclerView().onRefreshComplete();
                getRecyclerView().getFooterLayout().showBottomText("别拉了我们是有底线的");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_now) {
            // Once login succeeds, the click is replayed on the buy button, which brings control
            // back into this method while logged in.
            if (!AIJKMallconfig.isLogin(mContext)) {
                AIJKMallconfig.loginMall(mContext, new AIJKMallconfig.OnRequestCallbackX() {
                    @Override
                    public void onSucsessX() {
                        ((MaterialBackgroundDetector.Callback) $(R.id.buy_now)).performClickAfterAnimation();

                    }

                    @Override
                    public void onFailureX(String msg) {

                    }
                });
            } else {
                MallIntent mallIntent = new MallIntent() {
                    @Override
                    public String createUri(Context context) {
                        return context.getResources().getString(R.string.action_mall_order_confirm);
                    }

                    @Override
                    public Intent createIntent() {
                        // Sends the live selection list and the last total computed by refreshCar.
                        return new Intent().putExtra("Key1", (Serializable) curSelected).putExtra("Key2", totalPrice).putExtra("activity_from", 3);
                    }
                };
                IntentHelper.openClass(mContext, mallIntent);
            }
        }
    }

}
