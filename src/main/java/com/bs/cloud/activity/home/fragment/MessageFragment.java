package com.bs.cloud.activity.home.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.adapter.MessageAdapter;
import com.bs.cloud.activity.app.home.healthrecord.MyRecordsActivity;
import com.bs.cloud.activity.message.MsgDetailActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.message.MessageVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.CountView;
import com.dallavan.baselib.widget.TipsView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeSwitch;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    SwipeMenuRecyclerView recyclerview;
    DallavanActionBar actionBar;
    Unbinder unbinder;
    MessageAdapter adapter;
    private Dialog builder;
    View noLoginView;
    TipsView tipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        init();
        startHint();

        if (ApiUtils.isLolinpop()) {
            //如果高于5.0的版本就把颜色变成actionbar颜色
            View view = new View(baseContext);
            view.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
            //加一个view
            LinearLayout linearLayout = (LinearLayout) mainView;
            linearLayout.addView(view, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.getStateBarHeight(baseContext)));
        }
    }

    public void setTipsView(TipsView tipsView) {
        this.tipsView = tipsView;
    }

    public TipsView getTipsView() {
        return tipsView;
    }

    @Override
    public void startHint() {
        if (!isLoaded || isEmpty())
            if (isReceiver) {//如果fragment可见
                if (!AppApplication.getLoginState()) {
                    showEmptyView(noLoginView);
                    return;
                }
                taskGetData();
                isLoaded = true;
            }

    }

    @Override
    public void endHint() {

    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.message.count");//消息数量
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.message.count.clear");//清空消息
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.push.message");//push消息
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.message.home");//首页消息数量
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseContext.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public void findView() {
        actionBar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
        actionBar.setTitle("消息");
        adapter = new MessageAdapter();
        adapter.setOnItemClickListener(adapterListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(baseContext)
                .color(ContextCompat.getColor(baseContext, R.color.divider2bg))
                .sizeResId(R.dimen.dp0_6)
                .marginResId(R.dimen.dp50,R.dimen.dp0)
                .build());

        recyclerview.setAdapter(adapter);
        recyclerview.setBackgroundColor(Color.WHITE);

        initPtrFrameLayout(mainView);

        noLoginView = View.inflate(baseContext, R.layout.view_no_login, null);
        noLoginView.findViewById(R.id.tvNoLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, LoginActivity.class);
                intent.putExtra("isMainTab",true);
                startActivity(intent);
            }
        });
    }

    /**
     * 删除消息确认对话框
     */
    private void showDeleteDialog(MessageVo messageVo, int position) {
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_message_if_dele, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                AppApplication.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskDel(messageVo, position);
                builder.dismiss();
            }
        });
        //设置消息
        ((TextView) view.findViewById(R.id.tv_message_type)).setText("确定要删除所有" + messageVo.businessName + "相关消息提示吗？");
        builder.setContentView(view, layoutParams);
    }

    MultiItemTypeAdapter.OnItemClickListener<MessageVo> adapterListener = new MultiItemTypeAdapter.OnItemClickListener<MessageVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<MessageVo> datas, int position) {
            ((SwipeSwitch) holder.getView(R.id.swipe_layout)).smoothCloseMenu();
            MessageVo item = datas.get(position);
            item.count = 0;
            ((CountView) holder.getView(R.id.tvCount)).setCount(0);
            updateMainTabMessage(datas);
            if (item.businessType.equals("0103")) {
                //需要检查用户是否建档
                MyRecordsActivity.checkIsOpenDocument(baseActivity, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        switch (message.what) {
                            case 0:
                                Dialog noFiledialog = XDialog.showRadioDialog(baseContext, "抱歉", "", null);
                                TextView nofilePointView = noFiledialog.findViewById(R.id.point);
                                TextView noFiletoastView = noFiledialog.findViewById(R.id.toast);
                                if (nofilePointView != null) {
                                    nofilePointView.setCompoundDrawablePadding(DensityUtil.dip2px(10));
                                    CommonUtil.setDrawableToTextTop(baseActivity, R.drawable.img_submit_pop_fail, nofilePointView);
                                    String prefix = "由于您未建档，请到" + "社区卫生服务中心";
                                    String msg = prefix + "建档后查看档案";
                                    CommonUtil.setSpannaColor(noFiletoastView, msg, 9, prefix.length(), R.color.orange);
                                }
                                break;
                            case 1:
                                Intent detailIntent = new Intent(baseContext, MsgDetailActivity.class);
                                detailIntent.putExtra("messageVo", item);
                                startActivity(detailIntent);
                                break;
                            case 2://未核实
                                Dialog dialogHint = XDialog.showRadioDialog(baseContext, "提示", "", null);
                                TextView pointView = dialogHint.findViewById(R.id.point);
                                TextView toastView = dialogHint.findViewById(R.id.toast);
                                if (pointView != null) {
                                    pointView.setCompoundDrawablePadding(DensityUtil.dip2px(10));
                                    CommonUtil.setDrawableToTextTop(baseActivity, R.drawable.img_submit_pop_fail, pointView);
                                    String msg = "请到所属机构进行档案核实后查看";
                                    CommonUtil.setSpannaColor(toastView, msg, 15, 15, R.color.orange);
                                }
                                break;
                        }
                        return false;
                    }
                });
            } else {
                Intent intent = new Intent(baseContext, MsgDetailActivity.class);
                intent.putExtra("messageVo", item);
                startActivity(intent);
            }

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<MessageVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, MessageVo messageVo, int position, int isVip) {
            ((SwipeSwitch) holder.getView(R.id.swipe_layout)).smoothCloseMenu();
            switch (view.getId()) {
                case R.id.tvDel:
                    showDeleteDialog(messageVo, position);
                    break;
                default:
                    break;
            }
        }
    };

    private void taskDel(MessageVo item, final int position) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.messageService");
        header.put("X-Service-Method", "deleteAllNotifications");
        header.put("X-Access-Token", application.getAccessToken());

        List<String> list = new ArrayList<>();
        list.add(item.businessType);
        NetClient.post(getActivity(), "*.jsonRequest", header, list, NullModel.class,
                new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        ((BaseActivity) getActivity()).showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        if (result.isSuccess()) {
                            showToast("删除成功");
                            adapter.remove(position);
                            if (adapter.isEmpty()) {
                                showEmptyView();
                            }
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                    }
                });
    }

    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.messageService");
        header.put("X-Service-Method", "getAllNotificationCount");
        header.put("X-Access-Token", application.getAccessToken());

        List<String> list = new ArrayList<>();
        NetClient.post(getActivity(), "*.jsonRequest", header, list, MessageVo.class,
                new NetClient.Listener<ArrayList<MessageVo>>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<MessageVo>> result) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                adapter.setDatas(result.data);
                                updateMainTabMessage(result.data);
                            } else {
                                adapter.clear();
                                showEmptyView();
                            }
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    /**
     * 更新主tabber的消息数量
     */
    private void updateMainTabMessage(List<MessageVo> datas) {
        int count = 0;
        for (MessageVo messageVo : datas) {
            count += messageVo.count;
        }
        AppApplication.messageCount = count;
        //消息页面主动获取数量数量
        baseContext.sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.message.homecount"));
    }

    @Override
    public void updateData() {
        taskGetData();
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.pub.chaoyang.message.count".equals(intent.getAction())) {
                intent.getIntExtra("kinds", -1);
            } else if ("com.bs.cloud.pub.chaoyang.message.count.clear".equals(intent.getAction())) {//清空消息
            } else if ("com.bs.cloud.pub.chaoyang.push.message".equals(intent.getAction())) {
                taskGetData();
            } else if ("com.bs.cloud.pub.chaoyang.message.home".equals(intent.getAction())) {//首页消息数量
            }
        }
    };

    @Override
    public boolean isEmpty() {
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null)
            unbinder.unbind();
        if (builder != null) {
            builder.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {//消息广播
            baseContext.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }
}
