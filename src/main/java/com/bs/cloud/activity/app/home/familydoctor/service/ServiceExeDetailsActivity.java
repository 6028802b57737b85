/*
 * Shows one service execution record, looked up by the exeId extra. It displays the project data,
 * the doctor who served, the time, mode and place, a grid of attached pictures, and any
 * evaluations. onCreate reads the id, binds the views, then calls taskWait; a successful response
 * is stored in executionVo, and initViewData fills the views and attaches the click handlers.
 * executionVo is shared by the "更多" popup, the click handlers and the evaluation launch, so none
 * of them act before the first successful load. A refresh or a MyServiceAppraiseEvent reruns the
 * same request and repaints the page.
 */
package com.bs.cloud.activity.app.home.familydoctor.service;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.ConsultRecordActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderRecoedActivity;
import com.bs.cloud.activity.app.my.service.IssueEvaluateActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.event.MyServiceAppraiseEvent;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
import com.bs.cloud.model.home.familydoctor.service.ServiceExecutionVo;
import com.bs.cloud.model.my.service.EvalutionItemVo;
import com.bs.cloud.model.my.service.ServiceDetailsVo;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceExeDetailsActivity extends BaseFrameActivity {
    /**
     * Id of the execution record and the only request parameter; it is -1 when the intent carries
     * no "exeId" extra.
     */
    private int exeId;
    private RecyclerView rlv_pic;
    private TextView tv_service_name;
    private TextView tv_package;
    private TextView tv_object;
    private TextView tv_plan_time;
    private TextView tv_docRemind;
    private TextView tv_exeName;
    private TextView tv_service_time;
    private TextView tv_service_mode;
    private TextView tv_service_address;
    private LinearLineWrapLayout layApp;
    private LinearLayout ll_evaluate_title;
    private TextView tv_evaluate;
    private TextView tv_detail;
    /**
     * Built lazily on the first tap after data has loaded. Its entry colours and handlers are
     * decided at that moment from executionVo, and later reloads reuse the same instance without
     * rebuilding it.
     */
    private PopupWindow popMore;
    private PicAdapter adapter;
    /**
     * Stays null until the first successful, non-empty response, and is replaced on each later
     * one. Every handler that reads it runs only after initViewData has been called with it set.
     */
    private ServiceExecutionVo executionVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. getIntentData must run before taskWait because the request
        // sends exeId. findView must also run before the request, because onSuccess writes into
        // the bound views and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_exe_details);
        getIntentData();
        findView();
        taskWait();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only exeId is refreshed here and no request is sent. The page keeps showing the old
        // record until a refresh or an appraise event calls taskWait again.
        setIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("记录");
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back_p;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        // Text-only action labelled "更多". Tapping it opens the drop-down menu anchored to the
        // whole action bar.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public void postImageView(ImageView mImageView) {

            }

            @Override
            public void postTextView(TextView mTextView) {
                mTextView.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
            }

            @Override
            public void performAction(View view) {
                showPopMore(actionBar);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "更多";
            }
        });
        initPtrFrameLayout();
        setEnable(false);
        rlv_pic = (RecyclerView) findViewById(R.id.rlv_pic);
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        tv_package = (TextView) findViewById(R.id.tv_package);
        tv_object = (TextView) findViewById(R.id.tv_object);
        tv_plan_time = (TextView) findViewById(R.id.tv_plan_time);
        tv_docRemind = (TextView) findViewById(R.id.tv_docRemind);
        tv_exeName = (TextView) findViewById(R.id.tv_exeName);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_service_mode = (TextView) findViewById(R.id.tv_service_mode);
        tv_service_address = (TextView) findViewById(R.id.tv_service_address);
        layApp = (LinearLineWrapLayout) findViewById(R.id.layApp);
        ll_evaluate_title = (LinearLayout) findViewById(R.id.ll_evaluate_title);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        // Hidden here and never made visible in this class, although initViewData still gives it a
        // click listener.
        tv_detail.setVisibility(View.GONE);

        // The pictures are laid out as a 4-column grid.
        RecyclerViewUtil.initGrid(baseContext, rlv_pic, 4, R.color.transparent, R.dimen.dip_10);
        adapter = new PicAdapter();
        // onItemClickListener is a field initializer, so it is already assigned by the time
        // onCreate reaches this line.
        adapter.setOnItemClickListener(onItemClickListener);
        rlv_pic.setAdapter(adapter);

    }

    private void getIntentData() {
        // Defaults to -1 when the extra is missing, and that -1 is then sent to the server as the
        // id.
        exeId = getIntent().getIntExtra("exeId", -1);
    }

    private void showPopMore(View view) {
        //数据未加载完成时无法构建菜单
        if (executionVo == null) {
            return;
        }
        if (popMore == null) {
            View dropView = getLayoutInflater().inflate(R.layout.view_pop_plan_service, null);
            dropView.findViewById(R.id.mainView).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popMore.dismiss();
                }
            });

            // Popup width is 40% of the screen width; for example, 1080 px gives 1080 * 40 / 100 =
            // 432 px. The last argument makes it focusable.
            popMore = new PopupWindow(dropView, AppApplication.getWidthPixels() * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            TextView tv_order = (TextView) dropView.findViewById(R.id.tv_order);
            TextView tv_service = (TextView) dropView.findViewById(R.id.tv_service);
            // The appointment entry is active only when projectMsg.isOrder() is true, and then it
            // opens the appointment list for the record's mpiId. Otherwise it is grayed out and
            // only shows a toast.
            if (executionVo.projectMsg.isOrder()) {
                tv_order.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
                tv_order.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        Intent intent = new Intent(baseContext, OrderRecoedActivity.class);
                        intent.putExtra("mpiId", executionVo.projectMsg.mpiId);
                        startActivity(intent);
                    }
                });
            } else {
                tv_order.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text2));
                tv_order.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        showToast("本记录无预约信息");
                    }
                });
            }

            // The service-content entry is active only for associated executions. Note that
            // bussinessRecordId is passed under the key "consultMpiId", which the consult page
            // reads.
            if (executionVo.serviceExecMsg.isAssociated()) {
                tv_service.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
                tv_service.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        Intent intent = new Intent(baseContext, ConsultRecordActivity.class);
                        intent.putExtra("consultMpiId", executionVo.serviceExecMsg.bussinessRecordId);
                        startActivity(intent);
                    }
                });
            } else {
                tv_service.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text2));
                tv_service.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        showToast("本记录无具体服务内容");
                    }
                });
            }

            //设置可以获得焦点
            popMore.setAnimationStyle(android.R.style.Animation_Dialog);
            popMore.setOutsideTouchable(true);
            popMore.setFocusable(true);
            //此处必须设一个颜色
            ColorDrawable colorDrawable = new ColorDrawable(0);
            popMore.setBackgroundDrawable(colorDrawable);
            popMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
        }

        // The horizontal offset is also derived from screen width: 55% of it, for example 1080 *
        // 55 / 100 = 594 px.
        PopupWindowCompats.showAsDropDown3(popMore, view, AppApplication.getWidthPixels() * 55 / 100);
    }

    /**
     * Fills every section from executionVo. It dereferences projectMsg and serviceExecMsg
     * directly, so both must be present in the response. It can run again on each reload.
     */
    private void initViewData() {
        tv_service_name.setText(StringUtil.notNull(executionVo.projectMsg.serviceName));//服务项目
        tv_package.setText(StringUtil.notNull(executionVo.projectMsg.spPackName));//服务包
        tv_object.setText(StringUtil.notNull(executionVo.projectMsg.personName));//服务对象
        tv_plan_time.setText(executionVo.projectMsg.giveDate());//开具时间
        tv_docRemind.setText(StringUtil.notNull(executionVo.projectMsg.mpiMessage));//医嘱

        tv_exeName.setText(StringUtil.notNull(executionVo.serviceExecMsg.exeUserName));//提供服务医生
        tv_service_time.setText(executionVo.serviceExecMsg.giveDate());//服务时间
        tv_service_mode.setText(StringUtil.notNull(executionVo.serviceExecMsg.exeWayText));//服务方式
        tv_service_address.setText(StringUtil.notNull(executionVo.serviceExecMsg.exeAddr));//服务地点
        // When giveAttaIds() returns null the adapter is left untouched, so pictures from an
        // earlier load stay on screen.
        if (executionVo.serviceExecMsg.giveAttaIds() != null)//服务记录图片
            adapter.setDatas(executionVo.serviceExecMsg.giveAttaIds());
        //服务评价
        if (executionVo.evalutionRecordlist == null) {
            tv_evaluate.setVisibility(View.VISIBLE);
            ll_evaluate_title.setVisibility(View.GONE);
        } else {
            ll_evaluate_title.setVisibility(View.VISIBLE);
            // The old cards are removed first so that repeated loads do not stack duplicates.
            layApp.removeAllViews();
            // When isFirst() is true only the first evaluation exists: one card is shown, and the
            // append button appears only when the server's flag allows it. Otherwise two cards are
            // shown, the original followed by the appended one, with no button.
            if (executionVo.serviceExecMsg.isFirst()) {
                ll_evaluate_title.setVisibility(View.VISIBLE);
                if (executionVo.evalutionRecordlist.isAddEvaluationFlag()) {//是否显示追加按钮
                    tv_evaluate.setVisibility(View.VISIBLE);
                } else {
                    tv_evaluate.setVisibility(View.GONE);
                }
                layApp.addView(createEvaluateView(executionVo.evalutionRecordlist.content, executionVo.evalutionRecordlist.userName, executionVo.evalutionRecordlist.giveAddTime(), executionVo.evalutionRecordlist.giveFirstRecord()));
            } else {
                tv_evaluate.setVisibility(View.GONE);
                layApp.addView(createEvaluateView(executionVo.evalutionRecordlist.content, executionVo.evalutionRecordlist.userName, executionVo.evalutionRecordlist.giveAddTime(), executionVo.evalutionRecordlist.giveFirstRecord()));
                layApp.addView(createEvaluateView(executionVo.evalutionRecordlist.appendContent, executionVo.evalutionRecordlist.userName, executionVo.evalutionRecordlist.giveAppendTime(), executionVo.evalutionRecordlist.giveSecondRecord()));
            }
        }


        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, OrderDetailsActivity.class);
                OrderRecoedVo orderRecoedVo = new OrderRecoedVo();
                // Concatenating with "" turns these values into strings; a null value becomes the
                // text "null".
                orderRecoedVo.apptId = executionVo.projectMsg.apptId + "";
                orderRecoedVo.mpiId = executionVo.projectMsg.mpiId + "";
                orderRecoedVo.personName = executionVo.projectMsg.personName + "";
                orderRecoedVo.apptStatus = "";
                intent.putExtra("OrderRecoedVo", orderRecoedVo);
                startActivity(intent);
            }
        });
        // Opens the evaluation page with the execution id, service and executor copied from the
        // current executionVo.
        tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailsVo vo = new ServiceDetailsVo();
                ServiceRecordVo serviceRecordVo = new ServiceRecordVo();
                serviceRecordVo.exeId = String.valueOf(executionVo.serviceExecMsg.exeId);//执行记录ID
                serviceRecordVo.serviceName = executionVo.projectMsg.serviceName;//服务内容
                serviceRecordVo.serviceId = executionVo.serviceExecMsg.serviceId;//服务ID
                serviceRecordVo.exeUserId = executionVo.serviceExecMsg.exeUserId;//指导员ID
                serviceRecordVo.exeUserName = executionVo.serviceExecMsg.exeUserName;//指导员名字

                vo.serviceExec = serviceRecordVo;
                Intent intent = new Intent(baseContext, IssueEvaluateActivity.class);
                // "type" is set to 0 only when no evaluation exists yet; in the append case the
                // extra is left out entirely.
                if (executionVo.evalutionRecordlist == null)
                    intent.putExtra("type", 0);
                intent.putExtra("ServiceDetailsVo", vo);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one evaluation card with content, author, time, and one star row per rated item.
     * evalutionList must not be null, since size() is called on it; an empty list hides the star
     * section.
     */
    private View createEvaluateView(String content, String name, String time, List<EvalutionItemVo> evalutionList) {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_service_details, null);
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_content = (TextView) linearLayout.findViewById(R.id.tv_content);
        TextView tv_name = (TextView) linearLayout.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) linearLayout.findViewById(R.id.tv_time);
        LinearLayout ll_star = (LinearLayout) linearLayout.findViewById(R.id.ll_star);
        LinearLineWrapLayout layApp = (LinearLineWrapLayout) linearLayout.findViewById(R.id.layApp);

        // Empty or missing content is shown as "无" rather than a blank line.
        tv_content.setText(StringUtil.isEmpty(content) ? "无" : content);
        tv_name.setText(name);
        tv_time.setText(time);
        if (evalutionList.size() == 0) {
            ll_star.setVisibility(View.GONE);
        } else {
            for (EvalutionItemVo vo : evalutionList) {
                layApp.addView(createEvaluateStarView(vo));
            }
        }
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private View createEvaluateStarView(EvalutionItemVo vo) {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_evaluate, null);
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(layoutParams);
        TextView tv_evaluate_name = (TextView) linearLayout.findViewById(R.id.tv_evaluate_name);
        CustomRatingBar crb_star = (CustomRatingBar) linearLayout.findViewById(R.id.crb_star);

        tv_evaluate_name.setText(vo.content);
        // level arrives as a string and is parsed here. A non-numeric level throws
        // NumberFormatException and a null level throws NullPointerException, either of which
        // stops the page from being filled.
        crb_star.setRating(Float.parseFloat(vo.level));

        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Sends one request to queryServiceExecedInfo of cas.signOrderService. The service, method and
     * access token go in the header map, and the body is a one-element list holding exeId. Every
     * load path (create, refresh, appraise event) goes through here.
     */
    private void taskWait() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("X-Service-Id", "cas.signOrderService");
        arrayMap.put("X-Service-Method", "queryServiceExecedInfo");
        arrayMap.put("X-Access-Token", application.getAccessToken());
        List<Object> objectList = new ArrayList<>();
        objectList.add(exeId);
        NetClient.post(baseActivity, "*.jsonRequest", arrayMap, objectList, ServiceExecutionVo.class, new NetClient.Listener<ServiceExecutionVo>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ServiceExecutionVo> model) {
                // There are three outcomes. Success with data restores the content view and
                // repaints. Success without data shows the empty view. A server-side failure shows
                // the server's message and then the error view.
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        executionVo = model.data;
                        initViewData();
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(model.getToast());
                    // The failure handler is reused with a null throwable so that server errors
                    // and network failures end in the same error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                showErrorView();
            }
        });
    }

    /**
     * Refreshing simply reruns the full request.
     */
    @Override
    public void onRefresh() {
        taskWait();
    }

    /**
     * Runs on the main thread when an appraisal event is posted. Reloading the record lets newly
     * submitted evaluations appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecord(MyServiceAppraiseEvent event) {
        taskWait();
    }

    /**
     * Static nested adapter, so it holds no reference to the activity. Each item is a relative
     * picture path that is resolved against Constants.HttpImgUrl.
     */
    static class PicAdapter extends CommonAdapter<String> {

        public PicAdapter() {
            super(R.layout.item_pic_service_detail);
        }

        @Override
        protected void convert(ViewHolder holder, String item, int position) {
            SimpleDraweeView iv_head = (SimpleDraweeView) holder.getView(R.id.iv_pic);
            // The image URL is sized to the view's layout-param width before loading. If loading
            // fails, avatar_none is shown in its place.
            String url = ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item), iv_head.getLayoutParams().width);
            ImageUtil.showNetWorkImage(iv_head, url, R.drawable.avatar_none);
        }
    }

    /**
     * Tapping any picture opens the full-screen viewer with the whole list resolved to absolute
     * URLs. The tapped position is not sent along.
     */
    MultiItemTypeAdapter.OnItemClickListener<String> onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> stringList, int position) {
            Intent intent = new Intent(baseContext, ImgForFrescoActivity.class);
            ArrayList<String> arrayList = new ArrayList<>();
            for (String item : stringList) {
                arrayList.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item));
            }
            intent.putExtra("imgList", arrayList);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> stringList, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String item, int position, int viewId) {

        }
    };

}
