/*
 * Shows the message thread of one online consultation and lets the user close it. onCreate reads
 * the ConsultRecordVo from the intent, binds the views and loads page one through taskGetData.
 * Each fetched page is reversed and merged into dataList, and loads without smooth scrolling also
 * copy the consult state from the response into updateConsultState, which switches between the
 * open and closed panels and adds or removes the input fragment. Closing calls closeConsult, which
 * on success posts a ConsultInputEvent marked closed. consultInputSuccess takes that event type,
 * resets pageNo to 1 and reloads. pageNo, dataList and consultState are shared by all of these
 * paths.
 */
package com.bs.cloud.activity.app.home.familydoctor.consult.detail;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.finddoctor.consultdetail.ConsultDetailAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.ConsultInputEvent;
import com.bs.cloud.model.home.familydoctor.consult.ConsultDetailSubVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultDetailVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 在线咨询消息界面
 */
public class ConsultDetailActivity extends BaseFrameActivity {
    /** 服务详情数据传递Key */
    public static final String CONSULTRECORD = "consultRecord";

    /** 咨询消息未阅读 */
    public static final String CONSULT_MSG_NOT_READ = "01";

    /** 医生已阅读 */
    public static final String CONSULT_MSG_READ = "02";

    /** 咨询消息关闭 */
    public static final String CONSULT_MSG_CLOSE = "08";

    /**
     * Page one replaces this list. Later pages are inserted at index 0, so the order always
     * matches what the adapter shows.
     */
    private ArrayList<ConsultDetailSubVo> dataList = new ArrayList<>();

    RecyclerView recyclerview;

    private ConsultDetailAdapter infoRecordAdapter;

    private ConsultRecordVo consultRecordVo;
    private RelativeLayout remindContinue;
    private RelativeLayout remindClose;
    private FrameLayout inputAreaContinue;

    private FrameLayout inputAreaClose;

    private ConsultInputFragment consultInputFragment;
    private TextView closeName;
    private TextView closeTime;

    private String consultCloseName;

    private Long consultCloseTime;

    /**
     * Until a load without smooth scrolling replaces it, this default makes the title-bar close
     * action only show the already-closed toast.
     */
    private String consultState = CONSULT_MSG_CLOSE;

    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        // 拿到传递过来的信息
        consultRecordVo = (ConsultRecordVo) getIntent().getSerializableExtra(CONSULTRECORD);

        findView();
        initListener();
        taskGetData(false);
    }

    @Override
    public void findView() {
        findActionBar();
        recyclerview = findViewById(R.id.recyclerview);
        closeName = findViewById(R.id.close_name);
        closeTime = findViewById(R.id.close_time);
        remindContinue = findViewById(R.id.remind_continue);
        remindClose = findViewById(R.id.remind_close);
        inputAreaContinue = findViewById(R.id.input_area_continue);
        inputAreaClose = findViewById(R.id.input_area_close);
        loadingDialog = new LoadingDialog();
        //[start] 初始化标题栏
        actionBar.setTitle(R.string.consult_detail_title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return getString(R.string.consult_detail_title_close);
            }

            @Override
            public void performAction(View view) {
                // The states are compared as integers, so "8" and "08" are both treated as closed.
                // A non-numeric state throws NumberFormatException here.
                boolean isClose = Integer.parseInt(consultState) == Integer.parseInt(CONSULT_MSG_CLOSE);
                if (isClose) {
                    showToast(R.string.consult_close);
                    return;
                }
                // The confirm listener runs closeConsult. The second listener takes no action.
                showDialog("", getString(R.string.consult_close_dialog),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeConsult();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        });
        //[end] 初始化标题栏

        initPtrFrameLayout();
        // The adapter is attached before the first load, so isEmpty can query it as soon as
        // findView has run.
        infoRecordAdapter = new ConsultDetailAdapter();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(infoRecordAdapter);
    }

    @Override
    public void onRefresh() {
        // A pull increments pageNo and loads the next page. Because it passes false, it also
        // reapplies the consult state and jumps without animation.
        pageNo++;
        taskGetData(false);
    }

    @Override
    public boolean isEmpty() {
        return infoRecordAdapter.isEmpty();
    }

    private void initListener() {

    }

    /**
     * Shows or hides the open and closed widgets, and creates or drops the input fragment. Only
     * one fragment instance exists at a time, because it is added only when the field is null and
     * the field is cleared after removal. The close name and time are filled in only in the closed
     * state.
     */
    private void updateConsultState () {
        boolean isClose = Integer.parseInt(consultState) == Integer.parseInt(CONSULT_MSG_CLOSE);
        remindContinue.setVisibility(isClose ? View.GONE : View.VISIBLE);
        remindClose.setVisibility(isClose ? View.VISIBLE : View.GONE);
        inputAreaContinue.setVisibility(isClose ? View.GONE : View.VISIBLE);

        if (!isClose) {
            // While open, a single input fragment is added to R.id.input_area; the closed branch
            // removes that instance.
            if (consultInputFragment == null) {
                consultInputFragment = ConsultInputFragment.newInstance(consultRecordVo);
                consultInputFragment.setConsultINputInterface(consultInputInterface);
                getSupportFragmentManager().beginTransaction().add(R.id.input_area, consultInputFragment).commit();
            }
        } else if (consultInputFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(consultInputFragment).commit();
            consultInputFragment = null;
        }

        inputAreaClose.setVisibility(isClose ? View.VISIBLE : View.GONE);

        if (isClose) {
            closeName.setText(getString(R.string.consult_close_name, consultCloseName));
            closeTime.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm", consultCloseTime));

            actionBar.changeAction(8);
        }
    }


    /**
     * isScrollSmooth is true only for reloads triggered by a non-close ConsultInputEvent. Those
     * reloads keep the current consult state and scroll with animation.
     */
    private void taskGetData(boolean isScrollSmooth) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.appConsultService");
        headers.put("X-Service-Method", "msgList");
        headers.put("X-Access-Token", application.getAccessToken());

        Map<String, String> map = new HashMap<>();
        // With no record in the intent, the request is sent without consultServiceRecordId.
        if (null != consultRecordVo) {
            map.put("consultServiceRecordId", consultRecordVo.consultServiceRecordId);
        }

        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("operaterType", "041");
        // The server call takes its arguments as a list, so the single parameter map is wrapped in
        // a one-element list.
        List<Map<String, String>> maplist = new ArrayList<>();
        maplist.add(map);
        NetClient.post(baseActivity, "*.jsonRequest", headers, maplist,
                ConsultDetailVo.class,
                new NetClient.Listener<ConsultDetailVo>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();

                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ConsultDetailVo> result) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        if (result.isSuccess()) {
                            // An empty or unusable payload changes the screen only when
                            // isFirstPage() holds. On a later page, the messages already shown
                            // stay as they are.
                            if (result.isEmpty() || !(result.data instanceof ConsultDetailVo) || result.data.list == null || result.data.list.size() <= 0) {
                                if (isFirstPage()) {
                                    infoRecordAdapter.clear();
                                    showEmptyView();
                                }
                            } else {
                                // Under this branch the list is non-null and has at least one
                                // item, so the size-based steps below stay in range.
                                restoreView();

                                if (!isScrollSmooth) {
                                    consultState = result.data.consultState;
                                    consultCloseName = result.data.finisherUser;
                                    consultCloseTime = result.data.endTime;
                                    updateConsultState();
                                }
                                // Pulling stays enabled only while pages come back full. For
                                // example, with pageSize 10 and 7 items returned, the frame is
                                // disabled because no further page is expected.
                                frame.setEnabled(result.data.list.size() >= pageSize);

                                // Each page's order is flipped before it is merged. The reversed
                                // block is then placed ahead of everything already held.
                                Collections.reverse(result.data.list);
                                if (pageNo == 1) {
                                    // Page one uses the response's own list object as dataList, so
                                    // the addAll calls on later pages grow that same list.
                                    dataList = result.data.list;
                                } else {
                                    dataList.addAll(0, result.data.list);
                                }

                                infoRecordAdapter.setDatas(dataList);

                                // The target is the last index of the block just fetched. For page
                                // 2 with 10 new items on top of 10 old ones, it scrolls to
                                // position 9, the newest of the older block, just above the
                                // earlier messages. On page 1 that index is the bottom of the
                                // list.
                                if (isScrollSmooth) {
                                    recyclerview.smoothScrollToPosition(result.data.list.size() - 1);
                                } else {
                                    recyclerview.scrollToPosition(result.data.list.size() - 1);
                                }
                            }
                        } else {
                            showToast(result.getToast());
                            // Passing null reuses the failure path, so a server-side error ends
                            // the refresh and shows the error view like a network failure.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        showErrorView();
                    }
                });

    }

    /**
     * Arguments are positional: the record id, "041", then the user's mpiId. If the record or user
     * info is absent, its entry is skipped and the later values move up one position.
     */
    private void closeConsult() {

        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.appConsultService");
        headers.put("X-Service-Method", "closeConsult");
        headers.put("X-Access-Token", application.getAccessToken());

        List<String> args = new ArrayList<>();
        if (null != consultRecordVo) {
            args.add(consultRecordVo.consultServiceRecordId);
        }

        args.add("041");
        if (application.getUserInfo() != null) {
            args.add(application.getUserInfo().mpiId);
        }

        NetClient.post(baseActivity, "*.jsonRequest", headers, args,
                NullModel.class,
                new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        // The dialog is built on this activity, and every outcome below dismisses
                        // it.
                        loadingDialog.build(ConsultDetailActivity.this).show(null);
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        loadingDialog.dismiss();
                        if (result.isSuccess()) {
                            // The event carries the closed state and a detail object holding only
                            // the record id. Receivers rely on consultState to recognise a closed
                            // consultation.
                            ConsultInputEvent consultInputEvent = new ConsultInputEvent();
                            consultInputEvent.consultState = CONSULT_MSG_CLOSE;
                            ConsultDetailSubVo detailVo = new ConsultDetailSubVo();
                            if (null != consultRecordVo) {
                                detailVo.consultServiceRecordId = consultRecordVo.consultServiceRecordId;
                            }
                            consultInputEvent.detailVo = detailVo;
                            EventBus.getDefault().post(consultInputEvent);
                        } else {
                            // On a refused close, only the server's message is shown and the
                            // panels keep their current state.
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        loadingDialog.dismiss();
                    }
                });
    }


    /**
     * Passed to the input fragment when it is created. startRecord redraws every row without
     * changing dataList.
     */
    private ConsultInputFragment.ConsultInputInterface consultInputInterface = new ConsultInputFragment.ConsultInputInterface() {
        @Override
        public void startRecord() {
            infoRecordAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Runs on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent event) {
        // Every event restarts at page one, so the response replaces dataList instead of being
        // prepended.
        pageNo = 1;

        // A close event reloads without smooth scrolling, so the reply's state, finisher and end
        // time are applied. Any other event scrolls smoothly and leaves the panels untouched.
        if ((event != null) && CONSULT_MSG_CLOSE.equals(event.consultState)) {
            taskGetData(false);
        } else {
            taskGetData(true);
        }
    }
}
