/*
 * Runs the order actions of an order screen, chosen by a type code passed to Execute, and reports
 * the outcome back through an IWorkResult. Cancel, delete and confirm-receipt first ask the user
 * in a dialog, then send an HttpMall request; the reply comes back to onFailure or onSucsess,
 * which turn the request code into an OnPostResult call. Pay and appraise open other screens, the
 * call action gets the hotline number once and keeps it, and the goods-list action fills the bound
 * recycler view. The order id and result receiver are kept in fields between the request and its
 * reply.
 */
package com.ralvomex.mall.view.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallActOrderDetailBinding;
import com.bs.cloud.databinding.MallItemOrderDetailBinding;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.OrderShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.MallBaseFragment;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.XDialog;

import java.util.List;

import okhttp3.Call;

public class MallOrderWork extends IWork<MallActOrderDetailBinding> implements OnRequestCallback {

    /**
     * Type codes for Execute. After a successful request, the delete, cancel and confirm-receipt
     * codes are also passed back as the first argument of OnPostResult.
     */
    public static final int ORDER_ACTION_AUTO = 415;

    public static final int ORDER_ACTION_CANCEL = 416;

    public static final int ORDER_ACTION_PAY = 417;

    public static final int ORDER_ACTION_DELETE = 418;

    public static final int ORDER_ACTION_CALL = 419;

    public static final int ORDER_ACTION_CONFIRM_GET = 420;

    public static final int ORDER_ACTION_COMMENT = 421;

    public static final int ORDER_GOODS_LIST = 422;

    /**
     * Created on the first Execute call with this object as callback, so every reply from it lands
     * in onFailure or onSucsess.
     */
    private HttpMall mHttpMall;

    /**
     * Id of the order the user last acted on. The confirm callbacks send it and onSucsess reports
     * it, so a second action before the first reply replaces it.
     */
    private long mOrderId;

    /**
     * Hotline number kept by call(); once it is set, ORDER_ACTION_CALL no longer sends a request.
     */
    private String mCallTel;

    private IWorkResult mIWorkResult;

    public MallOrderWork(MallBaseActivity activity) {
        super(activity);
    }

    public MallOrderWork(MallBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public Object Execute(int type, final IWorkResult iWorkResult, Object... args) {
        // Kept because the result is posted later from onSucsess and not from this call.
        mIWorkResult = iWorkResult;
        if (mHttpMall == null)
            mHttpMall = new HttpMall(mContext, this);
        switch (type) {
            case ORDER_ACTION_AUTO:
                // Here args[0] must be the OrderModel and args[1] the action label.
                orderActionAuto(iWorkResult, (OrderModel) args[0], (String) args[1]);
                break;
            case ORDER_ACTION_CANCEL:
                // args[0] must be a boxed Long; casting another boxed type such as Integer throws
                // ClassCastException.
                mOrderId = (long) args[0];
                XDialog.showSelectDialog(mContext, "", "确认取消订单吗，取消后可能不再享受当前的产品价格", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        // The request is sent only after the user confirms. The progress dialog is
                        // closed again in onFailure or onSucsess.
                        getActivity().showProgressDialog("");
                        mHttpMall.HttpMallOrderCancel(mOrderId);
                    }
                });
                break;
            case ORDER_ACTION_PAY:
                final OrderModel orderModel = (OrderModel) args[0];
                MallIntent intent = new MallIntent() {
                    @Override
                    public String createUri(Context ctx) {
                        return ctx.getResources().getString(R.string.action_mall_order_pay);
                    }

                    @Override
                    public Intent createIntent() {
                        // The pay screen gets the order id, the amount and the whole model under
                        // the keys Key1 to Key3.
                        return new Intent()
                                .putExtra("Key1", orderModel.orderId)
                                .putExtra("Key2", orderModel.orderAmount)
                                .putExtra("Key3", orderModel);
                    }
                };
                // Opened with MallOrderPayAct.REQUEST_PAY as its request code.
                IntentHelper.openClass(mContext, intent, MallOrderPayAct.REQUEST_PAY);
                break;
            case ORDER_ACTION_DELETE:
                mOrderId = (long) args[0];
                XDialog.showSelectDialog(mContext, "", "删除后不可恢复，确认删除订单吗？", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        getActivity().showProgressDialog("");
                        mHttpMall.HttpMallOrderDelete(mOrderId);
                    }
                });
                break;
            case ORDER_ACTION_CALL:
                // If the number is already known, the dialog is shown at once and no request is
                // sent.
                if (!TextUtils.isEmpty(mCallTel)) {
                    call(mCallTel);
                    return null;
                }
                // Once the number arrives, onSucsess passes it to call(), which shows the dialog
                // and stores it in mCallTel.
                mHttpMall.HttpMallHotLine(2);
                break;
            case ORDER_ACTION_CONFIRM_GET:
                mOrderId = (long) args[0];
                XDialog.showSelectDialogCustomButtonName(mContext, "", "请注意，只有您收到物品后并确认您所收到的物品完好无损，才可以进行\"确认收货\"操作；如果您收到的物品有问题，可以对有问题的宝贝发起退款申请。", "再等等", "确定", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        getActivity().showProgressDialog("");
                        mHttpMall.HttpMallOrderConfirmGet(mOrderId);
                    }
                });
                break;
            case ORDER_ACTION_COMMENT:
                MallIntent commentIntent = new MallIntent() {
                    @Override
                    public String createUri(Context ctx) {
                        return ctx.getResources().getString(R.string.action_mall_order_appraise);
                    }

                    @Override
                    public Intent createIntent() {
                        // args[0] is read only when createIntent runs, and it must be the
                        // OrderModel to appraise.
                        OrderModel orderModel = (OrderModel) args[0];
                        return new Intent()
                                .putExtra("Key1", orderModel);
                    }
                };
                IntentHelper.openClass(mContext, commentIntent, MallOrderAppraise.REQUEST_APPRAISE);
                break;
            case ORDER_GOODS_LIST:
                // Unchecked cast: args[0] must be a List of OrderShopModel.
                List<OrderShopModel> shops = (List<OrderShopModel>) args[0];
                initGoodsList(shops);
                break;
        }
        return null;
    }

    /**
     * Sets up the recycler view in the bound layout with a vertical list, a divider and one row
     * per shop, in the order given.
     */
    private void initGoodsList(List<OrderShopModel> shopModels) {

        getModel().recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Grey dividers with 15 dp of padding, turned into pixels for this screen's density.
        getModel().recyclerview.addItemDecoration(new RecyclerDivider().setColor(Color.parseColor("#d4d4d4")).
                setPadding(ViewUtil.dip2px(mContext, 15), 0, true));
        // Turns off the list's own nested scrolling, so it moves with its parent instead of
        // scrolling by itself.
        getModel().recyclerview.setNestedScrollingEnabled(false);
        BaseAdapter mAdapter = initAdapter();
        getModel().recyclerview.setAdapter(mAdapter);
        mAdapter.addItems(shopModels);
    }

    private BaseAdapter initAdapter() {
        // Each row inflates MallItemOrderDetailBinding and binds the shop model to it, so the row
        // shows what its layout binds from that model.
        return new BaseModelAdapter<OrderShopModel, MallItemOrderDetailBinding>(mContext) {
            @Override
            public MallItemOrderDetailBinding createBindView(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
                return MallItemOrderDetailBinding.inflate(inflater, viewGroup, false);
            }

            @Override
            public void bindView(MallItemOrderDetailBinding mallItemOrderDetailBinding, int position, OrderShopModel shopModel) {
                mallItemOrderDetailBinding.setShop(shopModel);
            }
        };
    }


    /**
     * Turns a button label into an index, then calls Execute again with the matching action code.
     * For example, "确认收货" gives index 4, which becomes ORDER_ACTION_CONFIRM_GET with
     * orderModel.orderId. A label not listed keeps -1, and then nothing happens.
     */
    private void orderActionAuto(IWorkResult iWorkResult, OrderModel orderModel, String action) {
        int type = -1;
        switch (action) {
            case "取消订单":
                type = 0;
                break;
            case "联系客服":
                type = 1;
                break;
            case "删除订单":
                type = 2;
                break;
            case "立即支付":
                type = 3;
                break;
            case "确认收货":
                type = 4;
                break;
            case "评价":
                type = 5;
                break;
        }
        switch (type) {
            case 0:
                Execute(ORDER_ACTION_CANCEL, iWorkResult, orderModel.orderId);
                break;
            case 1:
                // The call action needs no arguments, and its reply goes to call() and not to the
                // result receiver.
                Execute(ORDER_ACTION_CALL, null);
                break;
            case 2:
                Execute(ORDER_ACTION_DELETE, iWorkResult, orderModel.orderId);
                break;
            case 3:
                Execute(ORDER_ACTION_PAY, iWorkResult, orderModel);
                break;
            case 4:
                Execute(ORDER_ACTION_CONFIRM_GET, iWorkResult, orderModel.orderId);
                break;
            case 5:
                Execute(ORDER_ACTION_COMMENT, iWorkResult, orderModel);
                break;
        }
    }

    @Override
    public void onFailure(Call call, int requestCode, String errorMsg) {
        // Any failed request closes the progress dialog and shows the error text.
        getActivity().dismissProgressDialog();
        getActivity().showToast(errorMsg);
    }

    @Override
    public void onSucsess(Call call, int requestCode, int code, String msg, NetResult result) {
        getActivity().dismissProgressDialog();
        // Only code 0 counts as success. Any other code closes the progress dialog and does
        // nothing else.
        if (code == 0) {
            switch (requestCode) {
                case HttpMall.HttpMallOrderDelete://订单删除
                    mIWorkResult.OnPostResult(MallOrderWork.ORDER_ACTION_DELETE, mOrderId);
                    break;
                case HttpMall.HttpMallOrderCancel://订单取消
                    mIWorkResult.OnPostResult(MallOrderWork.ORDER_ACTION_CANCEL, mOrderId);
                    break;
                case HttpMall.HttpMallOrderConfirmGet://确认收货
                    mIWorkResult.OnPostResult(MallOrderWork.ORDER_ACTION_CONFIRM_GET, mOrderId);
                    break;
                case HttpMall.HttpMallHotLine://热线电话
                    // The hotline reply carries the phone number as its data.
                    call(result.getData());
                    break;
            }
        }
    }

    /**
     * Stores the number for later calls, then asks the user before dialling it through
     * Utils.onIntentCall.
     */
    private void call(final String mallTel) {
        mCallTel = mallTel;
        XDialog.showSelectDialog(mContext, "", "拨打:" + mallTel, new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                Utils.onIntentCall(mContext, mallTel, false);
            }
        });
    }
}
