/*
 * Helper bound to the order confirmation layout, driven by command codes passed to Execute. Code
 * -102 builds the goods list, PAY requests payment data for an order and hands it to the
 * configured pay delegate, and INIT_RECERIVE fetches addresses and reports the default one through
 * the caller's IWorkResult. Execute always returns null; results reach the screen through that
 * callback or through the activity's dialog and toast methods.
 */
package com.ralvomex.mall.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.AIJKMallconfig;
import com.bs.cloud.databinding.MallActivityOrderConfirmBinding;
import com.bs.cloud.databinding.MallItemOrderConfirmBinding;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.WXPayModel;
import com.ralvomex.mall.net.HttpPay;
import com.ralvomex.mall.net.HttpReceiveAddress;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MallOrderConfirmWork extends IWork<MallActivityOrderConfirmBinding> {

    public static final int PAY = 951;
    /**
     * PAY_ALI and PAY_WX are the payment types expected as params[0] of a PAY command.
     */
    public static final int PAY_ALI = 1;//支付宝支付
    public static final int PAY_WX = 2;//微信支付

    /**
     * Also used as the code passed back through IWorkResult when the default address is found.
     */
    public static final int INIT_RECERIVE = 780;

    private HttpPay mHttpPay;

    public MallOrderConfirmWork(MallBaseActivity activity) {
        super(activity);
    }

    @Override
    public Object Execute(int code, IWorkResult result, Object... params) {
        switch (code) {
            case -102:  //初始化商品列表
                initUI((List<ShopModel>) params[0]);
                break;
            case PAY:
                // A PAY command expects params[0] as the int payment type and params[1] as the
                // order number string.
                final int type = (int) params[0];
                String orderNum = (String) params[1];
                getActivity().showProgressDialog("");
                mHttpPay = new HttpPay(mContext, new OnRequestCallback() {
                    @Override
                    public void onFailure(Call call, int state, String error) {
                        getActivity().dismissProgressDialog();
                        getActivity().showToast(error);
                    }

                    @Override
                    public void onSucsess(Call call, int what, int code, String msg, NetResult result) {
                        String data = result.getData();
                        getActivity().dismissProgressDialog();
                        // Payment starts only when code is 0 and data is non-empty; otherwise the
                        // server message is shown, or "支付失败" when it is empty.
                        if (code == 0 && !StringUtils.isEmpty(data)) {
                            if (type == PAY_ALI) {  //支付宝支付
                                AIJKMallconfig.getInstance().getPayDelegate().onStartAliPay((MallBaseActivity) getActivity(), data);
                            } else if (type == PAY_WX) {    //微信支付
                                WXPayModel wxpayModel = new WXPayModel();
                                // WeChat data is an "&"-separated list of key=value pairs; each
                                // piece is assigned to the first key it contains, so the order of
                                // these checks decides where an ambiguous piece goes.
                                String[] split = data.split("&");
                                for (String stringItem : split) {
                                    if (stringItem.contains("partnerid")) {
                                        wxpayModel.partnerId = getParam(stringItem);
                                    } else if (stringItem.contains("prepayid")) {
                                        wxpayModel.prepayId = getParam(stringItem);
                                    } else if (stringItem.contains("noncestr")) {
                                        wxpayModel.nonceStr = getParam(stringItem);
                                    } else if (stringItem.contains("timestamp")) {
                                        wxpayModel.timeStamp = getParam(stringItem);
                                    } else if (stringItem.contains("sign")) {
                                        wxpayModel.sign = getParam(stringItem);
                                    } else if (stringItem.contains("appid")) {
                                        wxpayModel.appId = getParam(stringItem);
                                    }
                                }
                                // The package value is fixed rather than read from the server
                                // data.
                                wxpayModel.packageValue = "Sign=WXPay";
                                AIJKMallconfig.getInstance().getPayDelegate().onStartWeChatPay((MallBaseActivity) getActivity(), wxpayModel);
                            }
                        } else {
                            msg = StringUtils.isEmpty(msg) ? "支付失败" : msg;
                            getActivity().showToast(msg);
                        }
                    }
                });
                mHttpPay.HttpPayInfo(orderNum, 1, type);
                break;
            case INIT_RECERIVE:
                setInitRecerive(result);
                break;
        }
        return null;
    }

    private void initUI(List<ShopModel> mShopModels) {
        getModel().recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider is inset 15dp on the left and 0 on the right.
        getModel().recyclerview.addItemDecoration(new RecyclerDivider().setPadding(ViewUtil.dip2px(mContext, 15), 0));
        // Nested scrolling is disabled so the list scrolls with the enclosing ScrollView instead
        // of on its own.
        getModel().recyclerview.setNestedScrollingEnabled(false);
        BaseAdapter baseAdapter = initAdapter();
        getModel().recyclerview.setAdapter(baseAdapter);
        baseAdapter.addItems(mShopModels);
    }

    private BaseAdapter initAdapter() {
        return new BaseModelAdapter<ShopModel, MallItemOrderConfirmBinding>(mContext) {
            @Override
            public MallItemOrderConfirmBinding createBindView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return MallItemOrderConfirmBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindView(MallItemOrderConfirmBinding mBinding, int position, ShopModel item) {
                mBinding.setShop(item);
                // The store header shows only where the supplier changes from the row above.
                int viewState = View.VISIBLE;
                if (position > 0) {
                    String beforeCompanyName = getItem(position - 1).getSupplierNameNoHead();
                    if (beforeCompanyName != null && beforeCompanyName.equals(item.getSupplierNameNoHead())) {
                        viewState = View.GONE;
                    }
                }
                mBinding.companyName.setVisibility(viewState);
                mBinding.companyNameDivider.setVisibility(viewState);
            }
        };
    }

    /**
     * 初始化收货地址
     */
    private void setInitRecerive(final IWorkResult result) {
        // Only the first address with isDefault 1 is reported; with no default, an empty list or a
        // failure, the callback is never called and the screen keeps its unselected state.
        new HttpReceiveAddress(mContext, new OnRequestCallback() {
            @Override
            public void onSucsess(Call call, int what, int code, String msg, NetResult netResult) {
                ArrayList<GoodsAddressModel> mList = netResult.getResultList();
                if (!Utils.isEmpty(mList)) {
                    for (GoodsAddressModel model : mList) {
                        if (model.isDefault.get() == 1) {
                            result.OnPostResult(INIT_RECERIVE, model);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, int state, String error) {

            }
        }).HttpReceiveAddress();
    }

    /**
     * Returns the text after the first "="; for "prepayid=abc" it returns "abc", for "a=b=c" it
     * returns "b", and for "a=" or a piece with no "=" the split has one element, so the exception
     * path returns "".
     */
    private String getParam(String param) {
        try {
            String[] split = param.split("=");
            return split[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
