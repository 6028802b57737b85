/*
 * Shows one service execution record, fetched from the remote service by the "exeId" intent extra,
 * together with its evaluation. onCreate reads the extra, binds the views and the attachment grid,
 * then requests the record. On success the response is kept in detailsVo, initServiceData fills
 * the service fields and setView builds the evaluation section. The evaluate button opens
 * IssueEvaluateActivity for a result, and a RESULT_OK return fetches the record again. Tapping a
 * thumbnail opens a full-screen viewer with the URLs of every attachment.
 */
package com.bs.cloud.activity.app.my.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.my.service.EvalutionItemVo;
import com.bs.cloud.model.my.service.ServiceDetailsVo;
import com.bs.cloud.model.my.service.ServiceEvalutionVo;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：我的服务详情
 */
public class ServiceDetailMineActivity extends BaseFrameActivity{
    /**
     * Request code for the evaluation screen; onActivityResult matches on it to decide whether to
     * refetch.
     */
    private final int CODE = 1;
    private TextView tv_mode;
    private TextView tv_time;
    private TextView tv_object;
    private TextView tv_personname;
    private TextView tv_address;
    private TextView tv_service_name;
    private TextView tv_package;
    private TextView tv_evaluate;
    private TextView tv_instructions;
    private TextView tvPlanTime;
    private TextView tvDocRemind;
    private TextView tvAccessory;
    private LinearLineWrapLayout layApp;
    private LinearLayout ll_evaluate_title;
    private RecyclerView rlv_pic;

    /**
     * Last successful response, null until the first fetch succeeds; the evaluate button's click
     * handler reads it and passes it on.
     */
    private ServiceDetailsVo detailsVo;
    private PicAdapter adapter;
    /**
     * Record id taken from the launching intent and sent as the only request parameter.
     */
    private String exeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail_mine);
        getIntentData();
        findView();
        taskRecordData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so getIntentData reads its exeId; the record on
        // screen is not reloaded until the next refresh or evaluation return.
        setIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        exeId=getIntent().getStringExtra("exeId");
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("记录");
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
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

        rlv_pic = findViewById(R.id.rlv_pic);
        layApp = findViewById(R.id.layApp);
        ll_evaluate_title = findViewById(R.id.ll_evaluate_title);
        tv_service_name = findViewById(R.id.tv_service_name);
        tv_package = findViewById(R.id.tv_package);
        tv_object = findViewById(R.id.tv_object);
        tv_personname = findViewById(R.id.tv_personname);
        tv_address = findViewById(R.id.tv_address);
        tv_time = findViewById(R.id.tv_time);
        tv_mode = findViewById(R.id.tv_mode);
        tv_evaluate = findViewById(R.id.tv_evaluate);
        tv_instructions = findViewById(R.id.tv_instructions);
        tvPlanTime = findViewById(R.id.tvPlanTime);
        tvDocRemind = findViewById(R.id.tvDocRemind);
        tvAccessory = findViewById(R.id.tvAccessory);

        // Lays the attachment thumbnails out as a grid with 4 per row.
        RecyclerViewUtil.initGrid(baseContext,rlv_pic,4,R.color.transparent,R.dimen.dip_10);
        adapter = new PicAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        rlv_pic.setAdapter(adapter);

        EffectUtil.addClickEffect(tv_evaluate);
        tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, IssueEvaluateActivity.class);
                intent.putExtra("ServiceDetailsVo", detailsVo);
                // The "type" extra of 0 is added only when no evaluation exists yet; when one
                // exists the extra is left out entirely.
                if (detailsVo.evalutionRecord == null) {//未评价
                    intent.putExtra("type", 0);
                }
                startActivityForResult(intent, CODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored, so only an evaluation that finished with
        // RESULT_OK reloads the screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE:
                taskRecordData();
                break;
            default:
        }
    }

    /**
     * 获取评论布局 第一级评论/追加评论
     */
    private View createEvaluateView(String contentStr, String userName, String time, List<EvalutionItemVo> list) {
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_service_details, null);
        LinearLineWrapLayout.LayoutParams params=new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        LinearLayout ll_star = (LinearLayout) view.findViewById(R.id.ll_star);
        LinearLineWrapLayout layApp = (LinearLineWrapLayout) view.findViewById(R.id.layApp);
        // Empty or null content shows "无" instead of a blank line.
        tv_content.setText(StringUtil.isEmpty(contentStr) ? "无" : contentStr);
        tv_name.setText(userName);
        tv_time.setText(time);
        // With no rating items the star row is hidden; otherwise one name-and-stars row per item
        // goes into this block's own layApp, a local view that shadows the field.
        if (list == null || list.isEmpty()) {
            ll_star.setVisibility(View.GONE);
        } else {
            for (EvalutionItemVo itemVo : list) {
                layApp.addView(createEvaluateStarView(itemVo));
            }
        }
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 获取评论布局 第二级评论星星
     */
    private View createEvaluateStarView(EvalutionItemVo vo) {
        LinearLayout viewStart = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_evaluate, null);
        LinearLineWrapLayout.LayoutParams params=new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        viewStart.setLayoutParams(params);
        TextView tv_evaluate_name = (TextView) viewStart.findViewById(R.id.tv_evaluate_name);
        CustomRatingBar crb_star = (CustomRatingBar) viewStart.findViewById(R.id.crb_star);
        tv_evaluate_name.setText(StringUtil.notNull(vo.content));
        // level must be numeric text: "4" gives a rating of 4.0, while null or non-numeric text
        // makes Float.parseFloat throw.
        crb_star.setRating(Float.parseFloat(vo.level));
        viewStart.setLayoutParams(params);
        return viewStart;
    }

    /**
     * Any thumbnail click sends the full list of attachment URLs, built the same way as in
     * PicAdapter, and the clicked position is not passed on.
     */
    MultiItemTypeAdapter.OnItemClickListener<String> onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            Intent intent = new Intent(baseContext, ImgForFrescoActivity.class);
            List<String> imgList = new ArrayList<>();
            for (String pic : datas) {
                imgList.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, pic));
            }
            // The cast holds because imgList was created as an ArrayList, which is the type
            // putExtra needs for a string list.
            intent.putExtra("imgList", (ArrayList<String>) imgList);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String data, int childItemType, int parentPos) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }
    };

    /**
     * Each data string is an attachment path that becomes one thumbnail.
     */
    static class PicAdapter extends CommonAdapter<String> {

        public PicAdapter() {
            super(R.layout.item_pic_service_detail);
        }

        @Override
        protected void convert(ViewHolder holder, String picPath, int position) {
            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_pic);
            // The full URL is Constants.HttpImgUrl joined with the path, then sized by
            // ImageSizeUtil using the image view's layout width.
            ImageUtil.showNetWorkImage(imageView,
                    ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, picPath), imageView.getLayoutParams().width),
                    R.drawable.avatar_none);
        }

    }

    private void initServiceData(ServiceRecordVo serviceRecord) {
        // A null record leaves every service field as it was.
        if (serviceRecord == null) {
            return;
        }
        tv_service_name.setText(StringUtil.notNull(serviceRecord.serviceName));
        tv_package.setText(StringUtil.notNull(serviceRecord.spPackName));
        tv_personname.setText(StringUtil.notNull(serviceRecord.exeUserName));
        tv_object.setText(StringUtil.notNull(serviceRecord.personName));
        tv_address.setText(StringUtil.notNull(serviceRecord.exeAddr));
        tv_time.setText(serviceRecord.giveExeDt());
        tv_mode.setText(StringUtil.notNull(serviceRecord.exeWayText));

        tvPlanTime.setText(serviceRecord.giveExecPlan());
        // An empty doctor message falls back to the common_empty string resource.
        tvDocRemind.setText(StringUtil.notNull(serviceRecord.doctorMessage, getString(R.string.common_empty)));
        // A null attachment list shows the tvAccessory text and hides the grid; any non-null list,
        // even an empty one, shows the grid.
        if (serviceRecord.giveAttaIds() == null) {
            tvAccessory.setVisibility(View.VISIBLE);
            rlv_pic.setVisibility(View.GONE);
        } else {
            tvAccessory.setVisibility(View.GONE);
            rlv_pic.setVisibility(View.VISIBLE);
            adapter.setDatas(serviceRecord.giveAttaIds());
        }
        tv_instructions.setText(StringUtil.isEmpty(serviceRecord.exeDesc) ? "无" : serviceRecord.exeDesc);
    }

    /**
     * Posts to "*.jsonRequest"; the service id and method travel in headers with the access token,
     * and the body is a one-element list holding exeId.
     */
    private void taskRecordData() {
        ArrayMap<String, String> headParams = new ArrayMap<>();
        headParams.put("X-Service-Id", "cas.serviceExecService");
        headParams.put("X-Service-Method", "getServiceExecInfo");
        headParams.put("X-Access-Token", application.getAccessToken());
        List<String> params = new ArrayList<>();
        params.add(exeId);

        NetClient.post(baseActivity, "*.jsonRequest", headParams, params, ServiceDetailsVo.class,
                new NetClient.Listener<ServiceDetailsVo>() {

                    @Override
                    public void onPrepare() {
                        showEmptyView();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<ServiceDetailsVo> session) {
                        dismissLoadingDialog();
                        // An unsuccessful or empty response shows the server's toast and then goes
                        // through onFaile(null), which closes the dialog and shows the error view.
                        if (session.isSuccess()) {
                            if (!session.isEmpty()) {
                                // Stored before the views are filled; a null serviceExec is
                                // tolerated because initServiceData returns early.
                                detailsVo = session.data;
                                initServiceData(detailsVo.serviceExec);
                                setView(detailsVo);
                            } else {
                                showToast(session.getToast());
                                onFaile(null);
                            }
                        } else {
                            showToast(session.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        dismissLoadingDialog();
                        showErrorView();
                    }
                });

    }


    /**
     * 第一次评论
     * 第一次评论与追加评论
     *
     */
    private void setView(ServiceDetailsVo list) {
        if (list == null) {
            return;
        }
        ServiceEvalutionVo evalutionVo = list.evalutionRecord;
        // No evaluation yet: the evaluation section is hidden and the button is shown so the first
        // evaluation can be made.
        if (evalutionVo == null) {//未评论
            ll_evaluate_title.setVisibility(View.GONE);
            tv_evaluate.setVisibility(View.VISIBLE);

        } else {
            //可以评论的逻辑（只针对1次评论）
            if (list.serviceExec != null && list.serviceExec.fristEvaluation()
                    && evalutionVo.isCanEvaluate()) {
                // The button appears only when serviceExec is present, its fristEvaluation() is
                // true and the record's isCanEvaluate() is true; any other combination hides it.
                tv_evaluate.setVisibility(View.VISIBLE);
            } else {
                tv_evaluate.setVisibility(View.GONE);
            }

            ll_evaluate_title.setVisibility(View.VISIBLE);
            // Cleared first, so a refetch after evaluating replaces the blocks instead of stacking
            // duplicates.
            layApp.removeAllViews();

            //第一次评论与追加评论
            if (evalutionVo.isSecondEvaluate()) {
                // With an appended evaluation two blocks are shown under the same userName: the
                // original content with its add time and first items, then appendContent with its
                // append time and second items.
                layApp.addView(createEvaluateView(evalutionVo.content, evalutionVo.userName, evalutionVo.giveAddTime(), evalutionVo.giveFirstRecord()));
                layApp.addView(createEvaluateView(evalutionVo.appendContent, evalutionVo.userName, evalutionVo.giveAppendTime(), evalutionVo.giveSecondRecord()));
            } else {//第一次评论

                layApp.addView(createEvaluateView(evalutionVo.content, evalutionVo.userName, evalutionVo.giveAddTime(), evalutionVo.giveFirstRecord()));
            }
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same exeId.
        taskRecordData();
    }

    @Override
    public boolean isEmpty() {
        // Always reports true to the base frame, whatever has been loaded.
        return true;
    }

}
