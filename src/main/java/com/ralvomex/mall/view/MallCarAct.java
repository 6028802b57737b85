/*
 * Shows the shopping cart as a pull-to-refresh list with swipe-to-delete rows, keeps a running
 * total of the selected rows and hands that selection to order confirmation. The adapter's
 * addItems preselects every row with goodsStatus 1 and counts those rows in selectCache, while
 * curSelected holds the rows that make up the total. Each selection, quantity, delete or reset
 * path updates this state and then calls refreshCar, which recomputes the price and which buttons
 * are enabled. Code that sets the select-all checkbox itself wraps the call in touchAction = false
 * / true, so the checkbox listener does not treat it as a user tap. A broadcast of
 * ACTION_CAR_REFRESH reloads the list through onPullDownToRefresh; the receiver registered in
 * initUI is unregistered in onDestroy.
 */
package com.ralvomex.mall.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallItemMallCarBinding;
import com.ralvomex.mall.model.MallCarModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveRecyclerView;
import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveViewHolder;
import com.ralvomex.xlibs.core.recycler.removeitem.OnItemClickListener;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.TitleBar;
import com.ralvomex.xlibs.widget.XDialog;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshRecyclerRemoveItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MallCarAct extends MallBaseRecyclerActivity<MallCarModel> implements View.OnClickListener {
    /**
     * Select-all box; its listener applies the checked state to every row with goodsStatus 1 and
     * leaves other rows untouched.
     */
    private CheckBox checkBox;
    /**
     * Rows counted in the total and sent to order confirmation; it is created as an ArrayList,
     * which is what lets onClick pass it as a Serializable extra.
     */
    private List<MallCarModel> curSelected;
    /**
     * Text shown by the empty view when the cart has no rows.
     */
    private String noData = "亲，你的购物车还没有任何宝贝哦~";
    /**
     * Sum recomputed by refreshCar from curSelected on each change; also sent as Key2 with the
     * order.
     */
    private Double totalPrice = 0d;
    /**
     * False while code sets the select-all box itself, so the listener returns at once instead of
     * rewriting every row's selection.
     */
    private boolean touchAction = true;
    /**
     * Action string of the broadcast that makes an open cart reload its list; the receiver filter
     * in initUI uses it.
     */
    public static final String ACTION_CAR_REFRESH = "action_car_refresh";
    /**
     * Number of selectable rows (goodsStatus 1): set in addItems, lowered on delete, reset to 0 on
     * clear, empty result and failure. Select-all shows checked only when this is above 0 and
     * equals curSelected.size(), e.g. 3 selectable rows with all 3 selected.
     */
    private int selectCache;
    /**
     * Registered in initUI and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver mReceiver;
    /**
     * activity_from extra as received; getFrom replaces 0 with a default before passing it on.
     */
    private int from;
    /**
     * Holds the "清空" button, whose enabled state refreshCar ties to the row count.
     */
    private TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_mall_car;
    }

    @Override
    protected void initUI() {
        setDividerShow();
        // Read once here; getFrom forwards it to the detail and order screens.
        from = getIntent().getIntExtra("activity_from", 0);
        ((SimpleItemAnimator) getRecyclerView().getRefreshableView().getItemAnimator())
                .setSupportsChangeAnimations(false);
        // With change animations off and a change duration of 0, notifyItemChanged after a
        // quantity tap redraws the row in place without a fade.
        getRecyclerView().getRefreshableView().getItemAnimator().setChangeDuration(0);
        // Created before the adapter fills it, because addItems and refreshCar both read it.
        curSelected = new ArrayList<>();
        titleBar = addActionBar(getString(R.string.mall_car));
        // Clearing asks for confirmation, then calls the delete endpoint with true and 0 instead
        // of a single cart id; rows and selection state are dropped only after the server reports
        // success.
        titleBar.getRight("清空").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XDialog.showSelectDialog(mContext, "", "确定要清空购物车吗?",
                        new DialogClickListenerCompat() {
                            @Override
                            public void confirm() {
                                super.confirm();
                                new HttpMall(mContext, new OnRequestCallback() {
                                    @Override
                                    public void onFailure(Call call, int code, String errorMsg) {
                                        // On failure the list stays as shown; an empty error text
                                        // falls back to a fixed message.
                                        errorMsg = StringUtils.isEmpty(errorMsg) ? "删除商品失败~" : errorMsg;
                                        showToast(errorMsg);
                                    }

                                    @Override
                                    public void onSucsess(Call call, int code, int module, String ok, NetResult
                                            result) {
                                        getAdapter().clear();
                                        selectCache = 0;
                                        curSelected.clear();
                                        checkBox.setChecked(false);
                                        // With the list now empty, refreshCar disables the
                                        // checkbox and the clear button and shows the empty view.
                                        refreshCar();
                                    }
                                }).HttpShopingCarDelete(true, 0);
                            }
                        });
            }
        });
        // Disabled until refreshCar finds at least one row.
        titleBar.getRightView().setEnabled(false);
        // Registers this activity as the click listener of buy_now; onClick handles it.
        $(R.id.buy_now, this);
        checkBox = (CheckBox) $(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made by code (touchAction false), so syncing the box never
                // overwrites individual row selections.
                if (!touchAction) {
                    return;
                }
                if (Utils.isEmpty(getAdapter().getList())) {
                    return;
                }
                // Unchecking clears the whole selection; checking adds each selectable row not
                // already present, so no row is counted twice in the total.
                if (!isChecked) {
                    curSelected.clear();
                }
                for (MallCarModel model : getAdapter().getList()) {
                    // Rows with any other goodsStatus are never selected or added, matching
                    // bindView, which disables them.
                    if (model.goodsStatus == 1) {
                        model.selected = isChecked;
                        if (isChecked && !curSelected.contains(model)) {
                            curSelected.add(model);
                        }
                    }
                }
                // A full rebind is used because many rows' selection changed at once.
                getAdapter().notifyDataSetChanged();
                refreshCar();
            }
        });
        // Part clicks from rows (the select button and quantity buttons wired in bindView) go to
        // onListItemPartClick.
        getAdapter().setItemClick(this);
        ((PullToRefreshRecyclerRemoveItemView) getRecyclerView()).setOnItemClickListener(new
                                                                                                 OnItemClickListener
                                                                                                 () {
                                                                                                     @Override
                                                                                                     public void onItemClick(View v, final int position) {
                                                                                                         // Tapping a row opens the detail screen; the intent
                                                                                                         // reads the row at the clicked position. Key2 and
                                                                                                         // Key3 carry the seller id and name, which
                                                                                                         // MallDetailAct copies onto the product it loads.
                                                                                                         MallIntent
                                                                                                                 detailIntent = new MallIntent() {
                                                                                                             @Override
                                                                                                             public String createUri(Context context) {
                                                                                                                 return context.getResources().getString(R.string.action_mall_detail);
                                                                                                             }

                                                                                                             @Override
                                                                                                             public Intent createIntent() {
                                                                                                                 ShopModel model =
                                                                                                                         getAdapter()
                                                                                                                                 .getList()
                                                                                                                                 .get(position);
                                                                                                                 return new Intent().putExtra("Key1",
                                                                                                                         model.getGoodsCommonid()).putExtra("Key2", model.sellerUid).putExtra
                                                                                                                 ("Key3",
                                                                                                                 model.sellerName)
                                                                                                                         .putExtra("activity_from", getFrom());
                                                                                                             }
                                                                                                         };
                                                                                                         IntentHelper.openClass(mContext, detailIntent);
                                                                                                     }

                                                                                                     @Override
                                                                                                     public void onDeleteClick(final int position) {
                                                                                                         // Deleting a row asks for confirmation, shows a
                                                                                                         // progress dialog and deletes by the row's cartId,
                                                                                                         // with false marking a single item; the progress
                                                                                                         // dialog is dismissed on both success and failure.
                                                                                                         XDialog.showSelectDialog(mContext, "", "确定要删除该商品吗?",
                                                                                                                 new DialogClickListenerCompat() {
                                                                                                                     @Override
                                                                                                                     public void confirm() {
                                                                                                                         super.confirm();
                                                                                                                         showProgressDialog("");
                                                                                                                         new
                                                                                                                                 HttpMall(mContext, new OnRequestCallback() {
                                                                                                                                     @Override
                                                                                                                                     public void onFailure(Call call, int
                                                                                                                                             code, String errorMsg) {
                                                                                                                                         errorMsg = StringUtils.isEmpty
                                                                                                                                                 (errorMsg) ? "删除商品失败~" : errorMsg;
                                                                                                                                         showToast(errorMsg);
                                                                                                                                         dismissProgressDialog();
                                                                                                                                     }

                                                                                                                                     @Override
                                                                                                                                     public void onSucsess(Call call, int
                                                                                                                                             code, int module, String ok, NetResult
                                                                                                                                                                           result) {
                                                                                                                                         // reset() returns the swiped row to its closed state
                                                                                                                                         // before the list shrinks.
                                                                                                                                         dismissProgressDialog();
                                                                                                                                         ((ItemRemoveRecyclerView)
                                                                                                                                                 getRecyclerView()
                                                                                                                                                 .getRefreshableView
                                                                                                                                                         ())
                                                                                                                                                 .reset();
                                                                                                                                         // The row is looked up again by position after the
                                                                                                                                         // request returns.
                                                                                                                                         MallCarModel model =
                                                                                                                                                 getAdapter()
                                                                                                                                                         .getList()
                                                                                                                                                         .get(position);
                                                                                                                                         getAdapter()
                                                                                                                                                 .removeItem(model);
                                                                                                                                         // Only selectable rows were counted in selectCache,
                                                                                                                                         // so only they lower it; e.g. deleting one of 3
                                                                                                                                         // selectable rows leaves 2.
                                                                                                                                         if (model.goodsStatus == 1) {
                                                                                                                                             selectCache--;
                                                                                                                                         }
                                                                                                                                         if (curSelected
                                                                                                                                                 .contains(model)) {
                                                                                                                                             curSelected
                                                                                                                                                     .remove(model);
                                                                                                                                         }
                                                                                                                                         // Recomputes select-all for the shorter list without
                                                                                                                                         // firing its listener; e.g. selectCache 2 with both
                                                                                                                                         // remaining rows selected shows it checked.
                                                                                                                                         touchAction = false;
                                                                                                                                         checkBox.setChecked(selectCache > 0

                                                                                                                                                 &&
                                                                                                                                                 selectCache ==
                                                                                                                                                         curSelected
                                                                                                                                                                 .size());
                                                                                                                                         touchAction = true;
                                                                                                                                         // The deleted row is no longer in curSelected, so
                                                                                                                                         // its amount leaves the total; if it was the last
                                                                                                                                         // row, the empty view appears.
                                                                                                                                         refreshCar();
                                                                                                                                     }
                                                                                                                                 })
                                                                                                                                 .HttpShopingCarDelete(false, getAdapter
                                                                                                                                         ().getList().get(position)
                                                                                                                                         .cartId);
                                                                                                                     }
                                                                                                                 });

                                                                                                     }
                                                                                                 });
        // Only pull-down refresh is enabled; the cart loads as a single list.
        getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Any ACTION_CAR_REFRESH broadcast reloads the cart as if the user had pulled down.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPullDownToRefresh(getRecyclerView());
            }
        };
        // From API 33 a receiver registration must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps it from receiving other apps' broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, new IntentFilter(ACTION_CAR_REFRESH), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, new IntentFilter(ACTION_CAR_REFRESH));
        }
    }

    /**
     * 0 means the extra was missing, so 2 is sent on; any other value, including a negative one,
     * passes through unchanged.
     */
    private int getFrom() {
        return from == 0 ? 2 : from;
    }

    @Override
    protected BaseAdapter initAdapter() {
        // Rows use ItemRemoveViewHolder so the recycler can swipe them open for delete.
        return new BaseModelAdapter<MallCarModel, MallItemMallCarBinding>(mContext) {
            @Override
            public MallItemMallCarBinding createBindView(LayoutInflater inflater, ViewGroup parent, int
                    viewType) {
                return MallItemMallCarBinding.inflate(inflater, parent, false);
            }

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MallItemMallCarBinding view = createBindView(LayoutInflater.from(mContext), parent, viewType);
                return new ItemRemoveViewHolder(view.getRoot()).setViewDataBinding(view);
            }

            // Runs on each load: after the base class adds the rows, selection is rebuilt from
            // this list alone, starting with every goodsStatus 1 row selected.
            @Override
            public void addItems(List<MallCarModel> list) {
                super.addItems(list);
                selectCache = 0;
                curSelected.clear();
                for (MallCarModel model : list) {
                    // Each row gets a spec model built from its own goodsId, goodsPrice and
                    // goodsSpecName, so code reading model.specModel finds the row's own spec, as
                    // MallDetailAct sets after its buy dialog.
                    ShopSpecificationModel specModel = new ShopSpecificationModel();
                    specModel.goodsId = model.goodsId;
                    specModel.goodsPrice = model.goodsPrice;
                    specModel.goodsSpecName = model.goodsSpecName;
                    model.specModel = specModel;
                    if (model.goodsStatus == 1) {
                        curSelected.add(model);
                    }
                }
                // E.g. 5 rows, 3 of them with goodsStatus 1, give selectCache 3 and three rows in
                // curSelected.
                selectCache = curSelected.size();
                // Syncs select-all without its listener; it is checked whenever any row is
                // selectable, since all such rows were just selected.
                touchAction = false;
                checkBox.setChecked(selectCache > 0);
                checkBox.setChecked(selectCache > 0);
                touchAction = true;
                refreshCar();
            }

            @Override
            public void bindView(MallItemMallCarBinding binding, int position, MallCarModel model) {
                binding.setShop(model);
                // Rows that are not selectable have their click handlers removed, their selection
                // cleared and their quantity controls disabled, since rows are recycled.
                if (model.goodsStatus == 1) {
                    // Reduce is enabled only above 1 and add only below stock; e.g. buyNum 1 with
                    // storage 5 disables reduce and enables add.
                    binding.goodNumReduce.setEnabled(model.buyNum > 1);
                    binding.goodNumAdd.setEnabled(model.buyNum < model.getGoodsStorage());
                    binding.amount.setText(model.buyNum + "");
                    // Listeners are set on each bind because they carry this row's model and
                    // position.
                    setOnClick(binding.selectBtn, model, position);
                    setOnClick(addClickEffect(binding.goodNumReduce), model, position);
                    setOnClick(addClickEffect(binding.goodNumAdd), model, position);
                    binding.selectBtn.setSelected(model.selected);
                } else {
                    binding.selectBtn.setOnClickListener(null);
                    binding.goodNumReduce.setOnClickListener(null);
                    binding.goodNumAdd.setOnClickListener(null);
                    binding.goodNumReduce.setEnabled(false);
                    binding.goodNumAdd.setEnabled(false);
                    binding.amount.setText(model.buyNum + "");
                    binding.selectBtn.setSelected(false);
                }
            }
        };
    }

    /**
     * Handles the select button and the two quantity buttons wired in bindView.
     */
    @Override
    public void onListItemPartClick(View v, Object data, int position) {
        MallCarModel model = (MallCarModel) data;
        if (v.getId() == R.id.select_btn) {
            // Toggles the row and keeps curSelected in step, then recomputes select-all without
            // triggering its listener.
            model.selected = !model.selected;
            v.setSelected(model.selected);
            if (!model.selected && curSelected.contains(model)) {
                curSelected.remove(model);
            } else if (!curSelected.contains(model)) {
                curSelected.add(model);
            }
            touchAction = false;
            checkBox.setChecked(selectCache > 0 && selectCache == curSelected.size());
            touchAction = true;
            refreshCar();
        } else if (v.getId() == R.id.goodNumReduce) {
            // The limits come from bindView's enabled state. The row is redrawn, the server is
            // sent the new count and the total is recomputed; each of these reads model.buyNum, so
            // their order here does not change the result.
            model.buyNum -= 1;
            getAdapter().notifyItemChanged(position);
            goodNumHandle(model.cartId, model.buyNum);
            refreshCar();
        } else if (v.getId() == R.id.goodNumAdd) {
            model.buyNum += 1;
            refreshCar();
            goodNumHandle(model.cartId, model.buyNum);
            getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * Sends the new quantity for one cart id; both callbacks are empty, so the local count stays
     * as changed whatever the server answers, and no message is shown.
     */
    private void goodNumHandle(long cartId, int buyNum) {
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int code, String errorMsg) {

            }

            @Override
            public void onSucsess(Call call, int code, int module, String ok, NetResult result) {

            }
        }).HttpGetShopingCarCountHandle(cartId, buyNum);
    }

    @Override
    public View showEmptyView(String emptyText, int drawableId) {
        // Always shows mall_error, whatever drawableId the caller passes.
        return super.showEmptyView(emptyText, R.drawable.mall_error);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the cart; noData is the text shown when the result is empty.
        request(HttpMall.class, noData).HttpGetShopingCar();
    }

    /**
     * Rebuilds each derived display value from curSelected and the adapter list; it is called
     * after every change to either.
     */
    private void refreshCar() {
        totalPrice = 0d;
        for (MallCarModel model : curSelected) {
            // Rows whose goodsPrice does not parse are left out of the total, because
            // Double.valueOf throws and the catch skips them.
            try {
                totalPrice = totalPrice + model.multiply(Double.valueOf(model.goodsPrice), model.buyNum);
            } catch (Exception e) {
            }
        }
        // Shows two decimals, e.g. a total of 28 becomes "￥28.00"; zero or less shows "￥0.00".
        setText(R.id.total_price,
                totalPrice <= 0d ? "￥0.00" : "￥".concat(String.format("%.2f", totalPrice)));
        // Buying needs at least one selected row.
        $(R.id.buy_now).setEnabled(curSelected.size() > 0);
        // Select-all and clear depend on the row count, not the selection, so they stay enabled
        // even when nothing is selected.
        int size = getAdapter().getList().size();
        checkBox.setEnabled(size > 0);
        titleBar.getRightView().setEnabled(size > 0);
        // An empty list gets the empty view with noData.
        if (size == 0) {
            getRecyclerView().setEmptyView(showEmptyView(noData));
        }
    }

    @Override
    protected void onRequestEmpty(boolean isLoadMore, String msg) {
        super.onRequestEmpty(isLoadMore, msg);
        // An empty result leaves nothing selectable, so selection state and select-all are reset
        // and the total goes to 0.
        curSelected.clear();
        selectCache = 0;
        checkBox.setChecked(false);
        refreshCar();
    }

    @Override
    protected void onRequestFailure(Call call, int errCode, String errorMsg, boolean isLoadMore) {
        //重置所有
        getAdapter().clear();
        // Together with the clear above, no rows remain that disagree with the zeroed selection
        // before the base class handles the error.
        curSelected.clear();
        selectCache = 0;
        checkBox.setChecked(false);
        refreshCar();
        super.onRequestFailure(call, errCode, errorMsg, isLoadMore);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no next page: the pull-up is ended and a bottom text is shown, posted to the
        // view so it runs from its message queue after this call returns.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                getRecyclerView().onRefreshComplete();
                getRecyclerView().getFooterLayout().showBottomText("别拉了我们是有底线的");
            }
        });
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in initUI; without it the receiver would stay registered
        // after this activity is gone.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Hands on the curSelected and totalPrice that refreshCar last computed; buy_now is
        // enabled only while curSelected is non-empty.
        if (v.getId() == R.id.buy_now) {
            MallIntent orderIntent = new MallIntent() {
                @Override
                public String createUri(Context context) {
                    return context.getResources().getString(R.string.action_mall_order_confirm);
                }

                @Override
                public Intent createIntent() {
                    // Key1 holds the row list and Key2 the total as a Double; MallDetailAct sends
                    // the same keys for a single item.
                    return new Intent().putExtra("Key1", (Serializable) curSelected).putExtra("Key2", totalPrice).putExtra(
                            "activity_from", getFrom());
                }
            };
            IntentHelper.openClass(mContext, orderIntent);
        }
    }
}
