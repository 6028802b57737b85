/*
 * Shows the notifications of one business type as a paged list that is loaded from the message
 * service. The user can copy a message, delete one, or select several and delete them together.
 * onCreate binds the views, reads the MessageVo extra and calls findView to build the action bar,
 * list, adapter and load-more wrapper, then runs the first fetch. taskGetData fills dataList,
 * which MyAdapter renders, and row clicks come back through adapterListener. A long press opens
 * showPop: its "more" item enters selection mode, and its delete item, like tvDel, goes to
 * showDelDialog, then taskDelete, then on success delSuccess, which drops the rows and leaves
 * selection mode.
 */
package com.bs.cloud.activity.message;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.message.MessageVo;
import com.bs.cloud.model.message.MsgDetailVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.MsgUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MsgDetailActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    TextView tvDel;
    /**
     * Delete confirmation dialog, rebuilt on every showDelDialog call.
     */
    private Dialog builder;
    private View viewDialog;
    MyAdapter adapter;
    LoadMoreView loadView;
    LoadMoreWrapper mLoadMoreWrapper;
    MessageVo messageVo;
    /**
     * Loaded rows: replaced by the first page's list and appended to for later pages.
     */
    ArrayList<MsgDetailVo> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // Must run before findView, which uses recyclerview and tvDel.
        ButterKnife.bind(this);
        // The intent must carry a MessageVo under "messageVo", because findView and taskGetData
        // read its businessName and businessType without null checks.
        messageVo = (MessageVo) getIntent().getSerializableExtra("messageVo");
        findView();
        setListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(StringUtil.notNull(messageVo.businessName));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                onBackPressed();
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
        // The second action, labelled cancel, leaves selection mode: it hides the delete button
        // and the checkboxes, then hides itself again.
        actionBar.addAction(new DallavanActionBar.Action() {

            @Override
            public void performAction(View view) {
                tvDel.setVisibility(View.GONE);
                adapter.setShow(false);
                mLoadMoreWrapper.notifyDataSetChanged();
                actionBar.changeAction(View.GONE);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "取消";
            }
        });
        // Starts hidden; only the popup's "more" item shows it.
        actionBar.changeAction(View.GONE);
        initPtrFrameLayout();

        loadView = new LoadMoreView(this);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retries with the current pageNo, so a page that failed after load-more advanced
                // pageNo is requested again.
                taskGetData();
            }
        });
        adapter = new MyAdapter(dataList);
        adapter.setMessageVo(messageVo);
        adapter.setOnItemClickListener(adapterListener);
        LinearLayoutManager manager = new LinearLayoutManager(baseContext);
        manager.setOrientation(OrientationHelper.VERTICAL);//设置垂直方向
        recyclerview.setLayoutManager(manager);
        // A transparent 0.6dp divider only adds spacing between rows.
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(baseContext, R.color.transparent))
                .sizeResId(R.dimen.dp0_6)
                .marginResId(R.dimen.dp0, R.dimen.dp0)
                .build());
        // The RecyclerView holds this wrapper, not the adapter itself, so whole-list refreshes go
        // through mLoadMoreWrapper.notifyDataSetChanged.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo advances, and the next page is fetched, only when loadView reports it can
                // load.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }
    private void setListener() {
        EffectUtil.addClickEffect(tvDel);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MsgDetailVo> selected = adapter.getSelected();
                // Nothing checked gives a hint instead of the confirmation dialog.
                if (selected == null || selected.isEmpty()) {
                    showToast("请先选择要删除的条目");
                } else {
                    showDelDialog(selected);
                }
            }
        });
    }

    /**
     * Fetches page pageNo for messageVo.businessType. The body is the positional list
     * [businessType, pageNo, pageSize], and the X-Service-Method header picks the service call.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.messageService");
        header.put("X-Service-Method", "getAllNotifications");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> data = new ArrayList<>();
        data.add(messageVo.businessType);
        data.add(pageNo);
        data.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", header, data, MsgDetailVo.class, new NetClient.Listener<ArrayList<MsgDetailVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<MsgDetailVo>> result) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                // A non-success result is routed to onFaile, so both kinds of failure end in the
                // error view.
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        loadView.setState(3);
                        showEmptyView();
                    } else {
                        viewHelper.restore();
                        // A full page sets state 1 and a short page sets state 3; for example, if
                        // pageSize were 10, a page of 10 items gives 1 and a page of 7 gives 3.
                        loadView.setState(result.data.size() >= pageSize ? 1 : 3);
                        // Page 1 (first load or pull-to-refresh) replaces the list by taking over
                        // the returned list object; later pages are appended into it.
                        if (pageNo == 1) {
                            dataList = result.data;
                        } else {
                            dataList.addAll(result.data);
                        }
                        adapter.setDatas(dataList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                showErrorView();
                // pageNo is left unchanged, so the retry from loadView's error listener asks for
                // the same page.
                loadView.setState(2);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes onSuccess replace dataList rather than append to it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // True when the adapter holds no list or an empty one.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<MsgDetailVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<MsgDetailVo> datas, int pos) {
            MsgDetailVo item = datas.get(pos);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, MsgDetailVo item, int pos, int i1) {
            switch (view.getId()) {
                case R.id.ivSelect://选框框
                    // Flips the row's checked flag; getSelected later collects rows by this flag.
                    item.isSelected = !item.isSelected;
                    adapter.notifyItemChanged(pos);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    break;
                case R.id.layContent://界面
                    // MsgUtil picks the target screen from notificationCode and extras; a null
                    // intent means the message opens nothing.
                    Intent intent = MsgUtil.getIntent(holder.getContext(), item.notificationCode, item.extras);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<MsgDetailVo> datas, int pos) {
            MsgDetailVo messageVo = datas.get(pos);
            // No popup while selection mode is on. The adapter ignores this return value, because
            // its own long-click handler always returns true.
            if(adapter.isShow()){
                return false;
            }
            showPop(holder,messageVo,pos);
            return false;
        }
    };
    private View viewLong;
    private void showPop(final ViewHolder holder, final MsgDetailVo item, final int pos) {
        // The row stays highlighted while the popup is open, and the dismiss listener restores its
        // colours.
        final View finalVIew = holder.getView(R.id.layContent);
        final TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        finalVIew.setBackgroundResource(R.drawable.select_message);
        tvContent.setTextColor(ContextCompat.getColor(baseContext,R.color.gray_text));
        viewLong = LayoutInflater.from(baseContext).inflate(R.layout.item_long_click, null);
        // The popup is half the screen wide and 5.8% of the screen tall.
        final PopupWindow popupWindow = new PopupWindow(viewLong, (int) (getResources().getDisplayMetrics().widthPixels * 0.50d), (int) (getResources().getDisplayMetrics().heightPixels * 0.058d));
        // A background drawable is set together with outside-touchable so that taps outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        int location[] = new int[2] ;
        finalVIew.getLocationOnScreen(location);
        // Traced on a 1080 px wide screen with the row at x 0 and width 1080: 0 + 540 - 465/2 =
        // 308. On a 1920 px tall screen the popup is 111 px high and sits 88 px above the row's
        // top.
        int i = location[0] + finalVIew.getWidth() / 2 - (int)  (getResources().getDisplayMetrics().widthPixels * 0.431)/2;
        popupWindow.showAtLocation(finalVIew, Gravity.NO_GRAVITY, i, location[1] - popupWindow.getHeight() * 4 / 5);
        //更多
        viewLong.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//多选
                // Enters selection mode: the cancel action and delete button appear, and every row
                // is rebound with its checkbox visible.
                actionBar.changeAction(View.VISIBLE);
                adapter.setShow(true);
                mLoadMoreWrapper.notifyDataSetChanged();
                tvDel.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        //删除
        viewLong.findViewById(R.id.btn_dele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes only the long-pressed row, through the same confirmation dialog.
                ArrayList<MsgDetailVo> msgDetailVos = new ArrayList<>();
                msgDetailVos.add(item);
                showDelDialog(msgDetailVos);
                popupWindow.dismiss();
            }
        });
        //复制
        viewLong.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//复制内容
                // Copies the message text through the platform clipboard service.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(item.content);
                showToast("复制成功");
                popupWindow.dismiss();
            }
        });
        //回复背景颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finalVIew.setBackgroundResource(R.drawable.default_message);
                tvContent.setTextColor(ContextCompat.getColor(baseContext,R.color.black_text));
            }
        });
    }

    /**
     * Returns at once for a null or empty selection. Otherwise it reuses the dialog_photo layout:
     * the title button gets a prompt for one row or for several, the camera button is hidden, and
     * btn_photo becomes the confirm button.
     */
    private void showDelDialog(final ArrayList<MsgDetailVo> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        viewDialog = LayoutInflater.from(baseContext).inflate(R.layout.dialog_photo, null);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, layoutParams);
        String title = selected.size() == 1 ? "是否删除该条信息" : "是否删除选中信息";
        Button titleView = (Button) viewDialog.findViewById(R.id.tv_title);
        titleView.setText(title);
        viewDialog.findViewById(R.id.btn_camera).setVisibility(View.GONE);
        Button btn_photo = (Button) viewDialog.findViewById(R.id.btn_photo);
        btn_photo.setTextColor(getResources().getColor(R.color.green20));
        btn_photo.setText("确定");
        btn_photo.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request starts, without waiting for its
                // result.
                taskDelete(selected);
                builder.dismiss();
            }
        });
        viewDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Sends one argument, the list of notificationIds, to deleteNotification. Only a success
     * result calls delSuccess; any failure just closes the loading dialog and leaves the rows and
     * selection mode as they were.
     */
    private void taskDelete(final ArrayList<MsgDetailVo> selected) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.messageService");
        header.put("X-Service-Method", "deleteNotification");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> data = new ArrayList<>();
        data.add(getParams(selected));
        NetClient.post(baseActivity, "*.jsonRequest", header, data, NullModel.class,
                new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            delSuccess(selected);
                        } else {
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
     * Maps rows to their notificationIds in order, so rows with ids 5 and 9 give [5, 9]; returns
     * null for a null or empty list.
     */
    private ArrayList<Integer> getParams(ArrayList<MsgDetailVo> selected) {
        if (selected == null || selected.isEmpty()) {
            return null;
        }
        ArrayList<Integer> params = new ArrayList<>();
        for (MsgDetailVo item : selected) {
            params.add(item.notificationId);
        }
        return params;
    }

    /**
     * Removes the deleted rows from the adapter's list (matched through equals), leaves selection
     * mode, and shows the empty view when no rows remain.
     */
    private void delSuccess(ArrayList<MsgDetailVo> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        showToast("删除成功");
        List<MsgDetailVo> data = adapter.getDatas();
        data.removeAll(selected);
        adapter.setDatas(data);
        mLoadMoreWrapper.notifyDataSetChanged();
        tvDel.setVisibility(View.GONE);
        adapter.setShow(false);
        actionBar.changeAction(View.GONE);
        if (adapter.isEmpty()) {
            showEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row adapter for item_msg_detail. isShow is the selection-mode flag and decides checkbox
     * visibility on each bind.
     */
    static class MyAdapter extends CommonAdapter<MsgDetailVo> {
        private boolean isShow;
        private MessageVo messageVo;

        public MyAdapter(int layoutId, List<MsgDetailVo> datas) {
            super(layoutId, datas);
        }

        public MyAdapter(List<MsgDetailVo> datas) {
            super(R.layout.item_msg_detail, datas);
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setMessageVo(MessageVo messageVo) {
            this.messageVo = messageVo;
        }

        @Override
        protected void convert(final ViewHolder holder, final MsgDetailVo item, final int position) {
            SimpleDraweeView dvImg = (SimpleDraweeView) holder.getView(R.id.dvHeader);
            TextView tvTime = (TextView) holder.getView(R.id.tvTime);
            TextView tvContent = (TextView) holder.getView(R.id.tvContent);
            View layClick = holder.getView(R.id.layClick);
            View layContent = holder.getView(R.id.layContent);
            final ImageView ivSelect = (ImageView) holder.getView(R.id.ivSelect);
            ImageUtil.showNetWorkImage(dvImg, null, MsgUtil.getIcon(item.businessType));
            tvContent.setText(StringUtil.notNull(item.content));
            tvTime.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm", item.sendTime));
            ivSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ivSelect.setImageResource(item.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            // The click hint is shown only for notification codes that MsgUtil.isInClick accepts.
            layClick.setVisibility(MsgUtil.isInClick(item.notificationCode) ? View.VISIBLE : View.GONE);
            EffectUtil.addClickEffect(layContent);
            layContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            layContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Returning true consumes the long press, so the row's plain click does
                        // not also fire.
                        mOnItemClickListener.onItemLongClick(null, holder.getConvertView(), holder, getDatas(), position);
                    }
                    return true;
                }
            });
        }

        /**
         * Scans every loaded row and returns a new list of the checked ones, which is empty when
         * none are checked.
         */
        public ArrayList<MsgDetailVo> getSelected() {
            ArrayList<MsgDetailVo> params = new ArrayList<>();
            for (MsgDetailVo item : getDatas()) {
                if (item.isSelected) {
                    params.add(item);
                }
            }
            return params;
        }
    }
}
