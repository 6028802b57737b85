/*
 * Shows a lab report: header texts plus two lists, one for plant results and one for bio results,
 * each with its own adapter. onCreate builds the views and adapters first. initData then either
 * renders a ReportVo passed as "vo", or requests one through getLabReport using the "listVo"
 * item's odsId, localOrgId and sourceId plus an mpiId. A successful, non-empty reply replaces
 * reportVo and calls setView, which looks up the header views by ID each time it runs.
 */
package com.bs.cloud.activity.app.home.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.report.BioAdapter;
import com.bs.cloud.activity.adapter.home.report.PlantAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.report.ReportListVo;
import com.bs.cloud.model.home.report.ReportVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 检验检测
 */
public class LisMicroReportActivity extends BaseActivity {
    private RecyclerView lv_plant;
    private RecyclerView lv_bio;

    public PlantAdapter plantAdapter;
    public BioAdapter bioAdapter;
    /**
     * Report being shown; null until it comes from the intent or the request.
     */
    private ReportVo reportVo;
    public ReportListVo listVo;//传递过来的参数，报告列表的item实例
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lis_micro_report);
        // findView must come before initData, since setView fills the adapters created there.
        findView();
        initData();
    }
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getString(R.string.lismicro_report_title));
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

        lv_plant=(RecyclerView) findViewById(R.id.lv_plant);
        lv_bio=(RecyclerView)findViewById(R.id.lv_bio);
        // The lists get different dividers: bio items are separated by a transparent dp5 gap,
        // plant items by a thin divider2bg line inset dp15.
        RecyclerViewUtil.initLinearV(baseContext,lv_bio, R.color.transparent,R.dimen.dp5, R.dimen.dp0, R.dimen.dp0);
        RecyclerViewUtil.initLinearV(baseContext,lv_plant, R.color.divider2bg,R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

        plantAdapter=new PlantAdapter();
        lv_plant.setAdapter(plantAdapter);
        bioAdapter=new BioAdapter();//生物菌类
        lv_bio.setAdapter(bioAdapter);
    }

    public void initData() {
        // listVo is only needed when no "vo" was passed, because getData builds its query from it.
        listVo=(ReportListVo)getIntent().getSerializableExtra("listVo");//传递过来的参数
        reportVo=(ReportVo)getIntent().getSerializableExtra("vo");
        if (reportVo!=null){
            setView();
        }else{
            getData();
        }
    }

    /**
     * A longer timestamp keeps its first 10 characters, so a 19-character "yyyy-MM-dd HH:mm:ss"
     * value becomes "yyyy-MM-dd". Null or empty shows common_empty.
     */
    public String getTime(String time){
        if(StringUtil.isEmpty(time)){
            return getString(R.string.common_empty);
        }
        return time.length()>10?time.substring(0,10):time;

    }

    /**
     * Blank values and the text "null" in any letter case show common_empty. The value is not
     * trimmed here, so " null" is shown as written.
     */
    public String getValue(String value){
        if((StringUtil.isEmpty(value))|| "null".equals(value.toLowerCase())){
            return getString(R.string.common_empty);
        }
        return value;
    }

    //加载界面上的值
    public void setView(){
        ((TextView)findViewById(R.id.tv_labName)).setText(getValue(reportVo.labName));
        ((TextView)findViewById(R.id.tv_orgName)).setText(getValue(reportVo.orgName));
        ((TextView)findViewById(R.id.tv_rpOrgName)).setText(getValue(reportVo.rpOrgName));
        ((TextView)findViewById(R.id.tv_createDt)).setText(getTime(reportVo.createDt));
        ((TextView)findViewById(R.id.tv_reportDt)).setText(getTime(reportVo.reportDt));
        ((TextView)findViewById(R.id.name)).setText(StringUtil.notNull(reportVo.name,getString(R.string.common_empty)));
        ((TextView)findViewById(R.id.odd_number)).setText(StringUtil.notNull(reportVo.reportId,getString(R.string.common_empty)));
        ((TextView)findViewById(R.id.tv_comment)).setText(StringUtil.notNull(reportVo.comment,getString(R.string.common_empty)));

        // Null or empty plant results hide the whole ll_subject_title block. Null or empty bio
        // results leave bioAdapter holding whatever it had before.
        LinearLayout ll_subject_title = (LinearLayout) findViewById(R.id.ll_subject_title);
        if (reportVo.plantResults==null || reportVo.plantResults.isEmpty()){
            ll_subject_title.setVisibility(View.GONE);
        }else {
            ll_subject_title.setVisibility(View.VISIBLE);
            plantAdapter.setDatas(reportVo.plantResults);

        }
        if (reportVo.bioResults!=null && !reportVo.bioResults.isEmpty())
            bioAdapter.setDatas(reportVo.bioResults);
    }

    /**
     * Uses ReportParamData's mpiId unless it is empty and user info exists, in which case the
     * logged-in user's mpiId is sent.
     */
    private String gainMpiId() {
        String mpiId= ReportParamData.getMpiId();
        UserInfoVo userInfoVo=application.getUserInfo();
        return (TextUtils.isEmpty(mpiId) && userInfoVo!=null)?userInfoVo.mpiId:mpiId;
    }

    /**
     * The query argument is a single map of odsId, localOrgId, sourceId and mpiId; the access
     * token travels in the headers.
     */
    private void getData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.reportService");
        header.put("X-Service-Method", "getLabReport");
        header.put("X-Access-Token", application.getAccessToken());

        final List<Object> objects = new ArrayList<>();
        ArrayMap<String, String> map=new ArrayMap<>();
        map.put("odsId",listVo.odsId);
        map.put("localOrgId",listVo.localOrgId);
        map.put("sourceId",listVo.sourceId);
        map.put("mpiId", gainMpiId());
        objects.add(map);
        NetClient.post(baseActivity, "*.jsonRequest", header, objects, ReportVo.class, new NetClient.Listener<ReportVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
            }
            @Override
            public void onSuccess(ResultModel<ReportVo> result) {
                // Only the title spinner is stopped here. A failed result shows the server's
                // message and an empty one shows common_data_null; in both cases the view keeps
                // its previous content.
                actionBar.endTitleRefresh();
                if (result.isSuccess()){
                    if(!result.isEmpty()){
                        reportVo =result.data;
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
                // A transport failure only stops the title spinner and shows no message.
                actionBar.endTitleRefresh();

            }

        });
    }



}
