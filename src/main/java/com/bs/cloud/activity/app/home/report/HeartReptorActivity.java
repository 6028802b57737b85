/*
 * Shows a heart examination report: header text fields filled from a ReportVo, plus a vertical
 * list of report images. onCreate reads the intent extras, then either renders a ReportVo passed
 * in under "vo" (when "isDatail" is true) or fetches one through getDataTask. On success,
 * getDataTask stores the reply in reportDetailVo and calls setView. It builds one of two requests:
 * a health-card lookup by org, patient name and report id, or a lookup from the list item's odsId,
 * localOrgId and sourceId plus an mpiId. Tapping an image opens ImgForFrescoActivity with the full
 * URL list and the tapped index.
 */
package com.bs.cloud.activity.app.home.report;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.model.home.report.ReportVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 心脏报告
 */
public class HeartReptorActivity extends BaseFrameActivity{
    TextView tv_labName,tv_orgName,tv_rpOrgName,tv_createDt,tv_reportDt;
    RecyclerView recyclerview;
    TextView tv_nopic;

    /**
     * When true, the report arrives ready in the intent and no request is made on create.
     */
    boolean isDatail;//已经有数据
    /**
     * Selects the directQueryReport request instead of getExamReport in getDataTask; its arguments
     * come from reportId, orgId and patientName.
     */
    boolean isHealthCard =false;//是否是健康卡扫描看的报告
    ReportListVo reportListVo;
    /**
     * Holds the report being shown; setView returns early while it is null.
     */
    ReportVo reportDetailVo;
    ImageAdapter adapter;
    String reportId;
    String orgId;
    String patientName;
    TextView name;
    TextView oddNumber;
    TextView tvComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_heart);
        // Binding must come first, because findView uses recyclerview and the text views that
        // ButterKnife assigns here.
        ButterKnife.bind(this);
        reportListVo=(ReportListVo)getIntent().getSerializableExtra("listVo");
        isDatail = getIntent().getBooleanExtra("isDatail",false);
        isHealthCard = getIntent().getBooleanExtra("isHealthCard",false);
        reportId = getIntent().getStringExtra("reportId");//健康卡看报告用到
        orgId = getIntent().getStringExtra("orgId");
        patientName = getIntent().getStringExtra("theName");
        // findView runs after the extras are read, because it checks isDatail. It runs before
        // setView or getDataTask, because it creates the adapter that initGrid fills.
        findView();

        if (isDatail ){
            reportDetailVo=(ReportVo) getIntent().getSerializableExtra("vo");
            setView();
        }else{
            getDataTask();
        }

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getString(R.string.heart_report_title));
        actionBar.setBackGround(Color.WHITE);
        actionBar.setTitleColor(getResources().getColor(R.color.actionbar_bg));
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

        initPtrFrameLayout();
        if (isDatail){
            setEnable(false);
        }
        // The adapter starts with no data; initGrid supplies the picture list once a report is
        // available.
        adapter=new ImageAdapter(null);
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
        RecyclerViewUtil.initLinearV(baseContext,recyclerview, R.color.transparent,R.dimen.dp10,R.dimen.dp15,R.dimen.dp15);

    }

    void initHeader(){
        tv_labName.setText(getValue(reportDetailVo.examName));
        tv_orgName.setText(getValue(reportDetailVo.orgName));
        tv_rpOrgName.setText(getValue(reportDetailVo.rpOrgName));
        tv_createDt.setText(getTime(reportDetailVo.createDt));
        tv_reportDt.setText(getTime(reportDetailVo.reportDt));
        name.setText(StringUtil.notNull(reportDetailVo.name,getString(R.string.common_empty)));
        oddNumber.setText(StringUtil.notNull(reportDetailVo.reportId,getString(R.string.common_empty)));
        tvComment.setText(StringUtil.notNull(reportDetailVo.comment,getString(R.string.common_empty)));
    }

    /**
     * A longer timestamp keeps only its first 10 characters, so a 19-character "yyyy-MM-dd
     * HH:mm:ss" value becomes "yyyy-MM-dd". Strings of 10 or fewer characters pass through
     * unchanged, and null or empty shows the common_empty placeholder.
     */
    public String getTime(String time){
        if(StringUtil.isEmpty(time)){
            return getString(R.string.common_empty);
        }
        return time.length()>10?time.substring(0,10):time;

    }

    /**
     * Reached from onCreate with the intent's report or from a successful request; does nothing
     * while no report is held.
     */
    void setView(){
        if (reportDetailVo==null)
            return;
        initHeader();
        initGrid();
    }

    private void initGrid(){

        // With no pacs entries the "no picture" text is shown and the list is hidden. Otherwise
        // the reverse happens, and the array goes to the adapter as a fixed-size list view.
        if (reportDetailVo.pacs==null || reportDetailVo.pacs.length<=0){
            tv_nopic.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }else{
            tv_nopic.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            adapter.setDatas(Arrays.asList(reportDetailVo.pacs));

        }
    }

    /**
     * Blank input and the literal text "null" in any letter case, with or without surrounding
     * spaces (such as " NULL "), both show the common_empty placeholder.
     */
    public String getValue(String value){
        if((StringUtil.isEmpty(value))|| "null".equals(value.trim().toLowerCase())){
            return getString(R.string.common_empty);
        }
        return value;
    }
    /**
     * Pull-to-refresh reloads the report by running the same request as the initial load.
     */
    @Override
    public void onRefresh() {
        getDataTask();
    }

    /**
     * Prefers the mpiId held by ReportParamData. Only when that is empty and user info exists does
     * it fall back to the logged-in user's mpiId; otherwise the empty value is returned as is.
     */
    private String gainMpiId() {
        String mpiId= ReportParamData.getMpiId();
        UserInfoVo userInfoVo=application.getUserInfo();
        return (TextUtils.isEmpty(mpiId) && userInfoVo!=null)?userInfoVo.mpiId:mpiId;
    }

    private void  getDataTask(){
        ArrayMap<String,String> header = new ArrayMap<>();
        List<Object> objects=new ArrayList<>();
        // Health-card requests send four positional arguments in this order: orgId, "1",
        // patientName, reportId.
        if (isHealthCard){
            objects.add(orgId);
            objects.add("1");
            objects.add(patientName);
            objects.add(reportId);

            header.put("X-Service-Id", "cas.reportService");
            header.put("X-Service-Method", "directQueryReport");
        }else {
            // reportListVo must be set on this path, since its fields fill the query map.
            ArrayMap<String, String> map=new ArrayMap<>();
            map.put("odsId",reportListVo.odsId);
            map.put("localOrgId",reportListVo.localOrgId);
            map.put("sourceId",reportListVo.sourceId);
            objects.add(map);
            header.put("X-Service-Id", "cas.reportService");
            header.put("X-Service-Method", "getExamReport");
            // Added after the map is placed in objects; the list holds the same map, so the mpiId
            // still goes out with the request.
            map.put("mpiId", gainMpiId());

        }


        // Both request shapes carry the access token, post to the same "*.jsonRequest" endpoint
        // and deserialise the reply as a ReportVo.
        header.put("X-Access-Token", application.getAccessToken());
        NetClient.post(baseActivity, "*.jsonRequest", header, objects, ReportVo.class, new NetClient.Listener<ReportVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
            }

            @Override
            public void onSuccess(ResultModel<ReportVo> result) {
                // The title spinner and pull-to-refresh are stopped before the result is
                // inspected, here and in onFaile alike.
                actionBar.endTitleRefresh();
                refreshComplete();
                // A failed result shows the server's message. A successful but empty one shows
                // common_data_null and leaves the current view untouched.
                if (result.isSuccess()){
                    if(!result.isEmpty()){
                        reportDetailVo =result.data;
                        setView();
                    }else{
                        showToast(R.string.common_data_null);
                    }
                }else{
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
            }

        });
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Binds each image URL to the item_banner view, which is cast to a SimpleDraweeView.
     */
    static class ImageAdapter extends CommonAdapter<String> {

        public ImageAdapter(List<String> imgs){
            super(R.layout.item_banner,imgs);
        }

        @Override
        protected void convert(ViewHolder holder, String item, int position) {
            SimpleDraweeView img=(SimpleDraweeView) holder.getConvertView();
            img.setBackgroundColor(ContextCompat.getColor(holder.getContext(),R.color.bg));

            Resources res=holder.getContext().getResources();
            int p=(int)res.getDimension(R.dimen.dp5);
            int width= AppApplication.getWidthPixels();

            AbstractDraweeController controller= Fresco.newDraweeControllerBuilder().setUri(item).build();

            ViewGroup.LayoutParams params=img.getLayoutParams();
            // Each image spans the screen's pixel width at a 2:1 ratio, so 1080 px wide gives 540
            // px high. The dp5 padding is truncated to an int.
            params.width=width;
            params.height=params.width/2;
            img.setLayoutParams(params);
            img.setPadding(p,p,p,p);
            img.setController(controller);
            // pic_default serves as the placeholder, failure and retry image, with both
            // placeholder and actual image centred.
            GenericDraweeHierarchy hierarchy=img.getHierarchy();
            hierarchy.setFailureImage(R.drawable.pic_default);
            hierarchy.setPlaceholderImageFocusPoint(new PointF(0.5f, 0.5f));
            hierarchy.setPlaceholderImage(R.drawable.pic_default);
            hierarchy.setRetryImage(R.drawable.pic_default);
            hierarchy.setActualImageFocusPoint(new PointF(0.5f,0.5f));
            img.setHierarchy(hierarchy);

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    };
    MultiItemTypeAdapter.OnItemClickListener adapterListener=new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            // The data list is copied into an ArrayList so it can travel as a serializable intent
            // extra; the tapped position goes along as "index".
            ArrayList<String> urls=new ArrayList<>(datas);
            Intent intent=new Intent(baseContext, ImgForFrescoActivity.class);
            intent.putExtra("imgList",urls);
            intent.putExtra("index",position);
            intent.putExtra("ori",true);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String data, int position, int viewId) {

        }
    };
}
