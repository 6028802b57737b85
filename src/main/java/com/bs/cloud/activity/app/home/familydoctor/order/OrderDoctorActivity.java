/*
 * Shows the signed service packages for one signing record and lets the user start a booking for
 * one service inside a package. The record comes in through the intent. taskServiceBagList loads
 * the packages on create and on every refresh, then hands them to OrderDoctorAdapter. The adapter
 * builds one tappable row per service in each package. Each tap reports the package and the
 * service index to adapterListener, which asks the server whether that service can be booked. If
 * it can, OrderDoctorSubmitActivity opens with the package and service fields as extras.
 */
package com.bs.cloud.activity.app.home.familydoctor.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.order.OrderServicePackageListVo;
import com.bs.cloud.model.home.familydoctor.order.OrderVerifyVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Function: 预约家医
 */

public class OrderDoctorActivity extends BaseFrameActivity {


    private RecyclerView recyclerview;
    private OrderDoctorAdapter adapter;
    /**
     * Signing record read from the intent key "querySignListVo". Its signId keys the package
     * request and its mpiId goes to the record screen, so it must be set before the first load or
     * any action-bar tap.
     */
    private QuerySignListVo querySignListVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must run before taskServiceBagList, which dereferences querySignListVo.signId.
        getIntentData();
        findView();
        initPtrFrameLayout();
        taskServiceBagList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntentData read the new record; the displayed list
        // only changes on the next refresh.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约家医");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {

            @Override
            public void performAction(View view) {
                // Opens the booking-record screen for the same resident, identified by the
                // record's mpiId.
                hideKeyboard();
                Intent intent = new Intent(baseContext, OrderRecoedActivity.class);
                intent.putExtra("mpiId", querySignListVo.mpiId);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "预约记录";
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_10);
        adapter = new OrderDoctorAdapter();
        // Set before any row exists; every service row built in createAppView forwards its click
        // to this listener through mOnItemClickListener.
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    private void getIntentData() {
        querySignListVo = (QuerySignListVo) getIntent().getSerializableExtra("querySignListVo");
    }

    @Override
    public void onRefresh() {
        taskServiceBagList();
    }

    @Override
    public boolean isEmpty() {
        // A missing adapter counts as empty, so this is safe to call before findView has run.
        return adapter == null || adapter.isEmpty();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int tPos) {
            // The item is the whole package row, and tPos is the index of the tapped service
            // inside its signServiceslist, not the list position.
            OrderServicePackageListVo vo = (OrderServicePackageListVo) o;
            taskJudgeOrder(vo, tPos);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List o, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List o, int position) {
            return false;
        }
    };

    private void taskServiceBagList() {
        // Service id, method and access token travel as headers; the body is just the positional
        // argument list.
        ArrayMap<String, String> header = new ArrayMap<String, String>();// 请求头
        header.put("X-Service-Id", "cas.signedPackService");
        header.put("X-Service-Method", "getSignPackInfo");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> param = new ArrayList<>();
        // The signing id is the only argument.
        param.add(querySignListVo.signId);
        NetClient.post(baseActivity, "*.jsonRequest", header, param, OrderServicePackageListVo.class, new NetClient.Listener<ArrayList<OrderServicePackageListVo>>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrderServicePackageListVo>> resultModel) {
                // Stopping the refresh indicator first ensures it ends on every branch below.
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        List<OrderServicePackageListVo> mData = new ArrayList<>();
                        for (OrderServicePackageListVo datum : resultModel.data) {
                            // Packages with a null or empty service list are dropped, since they
                            // would render as a title with no bookable rows.
                            if (datum.signServiceslist == null || datum.signServiceslist.isEmpty())
                                continue;
                            mData.add(datum);
                        }
                        // If every package was dropped, the screen shows the empty view instead of
                        // an empty list.
                        if (mData.isEmpty()) {
                            showEmptyView();
                            return;
                        }
                        adapter.setDatas(mData);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    // Reuses the failure handler so a server-side error ends in the same error
                    // view as a network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    private void taskJudgeOrder(OrderServicePackageListVo vo, int tPos) {
        ArrayMap<String, String> header = new ArrayMap<String, String>();// 请求头
        header.put("X-Service-Id", "cas.signOrderService");
        header.put("X-Service-Method", "checkResService");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> param = new ArrayList<>();
        // The check is made for the single signServiceId of the tapped service, chosen by tPos.
        param.add(vo.signServiceslist.get(tPos).signServiceId);
        NetClient.post(baseActivity, "*.jsonRequest", header, param, OrderVerifyVo.class, new NetClient.Listener<OrderVerifyVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<OrderVerifyVo> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        // Only a passing check opens the submit screen; otherwise the server's msg
                        // is shown and the user stays here.
                        if (resultModel.data.isPass()) {
                            Intent intent = new Intent(baseContext, OrderDoctorSubmitActivity.class);
                            // The key is "QuerySignListVo" with a capital Q, matching what
                            // OrderDoctorSubmitActivity reads.
                            intent.putExtra("QuerySignListVo", querySignListVo);
                            intent.putExtra("signPackId", vo.signPackId);//标包ID
                            intent.putExtra("spPackId", vo.spPackId);//签约标包id
                            intent.putExtra("spPackName", vo.spPackName);//签约标包名称--
                            intent.putExtra("tel", vo.giveServiceItemsVo(tPos).tel);
                            intent.putExtra("signServiceId", vo.giveServiceItemsVo(tPos).signServiceId);
                            intent.putExtra("spServiceId", vo.giveServiceItemsVo(tPos).spServiceId);
                            intent.putExtra("serviceName", vo.giveServiceItemsVo(tPos).serviceName);
                            intent.putExtra("tel", vo.giveServiceItemsVo(tPos).tel);
                            startActivity(intent);
                        } else {
                            showToast(resultModel.data.msg);
                        }

                    } else {
                        showToast(resultModel.getToast());
                        onFaile(null);
                    }
                } else {
                    // A non-success result only closes the dialog, with no toast.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Renders one card per package; the services are added as child views rather than as separate
     * list items.
     */
    class OrderDoctorAdapter extends CommonAdapter<OrderServicePackageListVo> {

        public OrderDoctorAdapter() {
            super(R.layout.item_order_doctor);
        }

        @Override
        protected void convert(final ViewHolder holder, final OrderServicePackageListVo item, final int position) {
            TextView tvBag = holder.getView(R.id.tv_bag);
            LinearLineWrapLayout layApp = holder.getView(R.id.layApp);
            tvBag.setText(item.spPackName);
            // Rows are recycled, so child views from a previously bound package are removed before
            // the current package's services are added.
            layApp.removeAllViews();
            if (item.signServiceslist != null) {
                for (int i = 0; i < item.signServiceslist.size(); i++) {
                    // One child per service. Index i becomes tPos, which later picks the service
                    // again in taskJudgeOrder.
                    layApp.addView(createAppView(holder, item, position, i));
                }
            }
        }

        View createAppView(final ViewHolder holder, final OrderServicePackageListVo item, final int position, final int tPos) {
            LinearLayout layout = (LinearLayout) View.inflate(baseContext, R.layout.inflate_order_doctor, null);
            LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvService = (TextView) layout.findViewById(R.id.tv_service);
            tvService.setText(item.giveServiceItemsVo(tPos).serviceName);
            // A remaining count of 500 or more is shown as unlimited; for example, 3 gives
            // "剩余：3次".
            if (item.giveServiceItemsVo(tPos).remainTimes >= 500) {
                ((TextView) layout.findViewById(R.id.tv_number)).setText("剩余次数：不限次数");
            } else {
                ((TextView) layout.findViewById(R.id.tv_number)).setText("剩余：" + item.giveServiceItemsVo(tPos).remainTimes + "次");
            }
            TextView tvInfo = (TextView) layout.findViewById(R.id.tv_info);
            tvInfo.setText(CommonUtil.ellipsizeString(item.giveServiceItemsVo(tPos).serviceDesc,tvInfo));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until a listener is set; the click effect plays only when
                    // one is present.
                    if (mOnItemClickListener != null) {
                        EffectUtil.addClickEffect(v);
                        // Passes the package item together with both the row position and the
                        // service index, so the handler can pick the exact service.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, tPos);
                    }
                }
            });
            layout.setLayoutParams(params);
            return layout;
        }
    }
}
