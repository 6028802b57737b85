/*
 * Lists the doctors of one department of one hospital and opens a doctor's appointment detail on
 * tap. onCreate binds views, sets the back action, then initData reads the department, hospital
 * and mFromSearch extras, builds the adapter and loads. getDoctor posts one JSON request whose
 * service and method depend on mFromSearch. Its callbacks toggle the title spinner and switch
 * between loading, content, empty and error views. Pull-to-refresh reruns the same request through
 * onRefresh.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.home.finddoctor.HotDoctorVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.finddoctor.OrgDeptVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class DeptDoctorActivity extends BaseFrameActivity {
    RecyclerView recyclerview;

    private ItemAdapter adapter;
    private OrgDeptVo orgDeptVo;
    private HotHospitalVo hotHospitalVo;
    private List<HotDoctorVo> list = new ArrayList<>();
    public boolean mFromSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finddoctor_commom_list);
        // Binding must precede initData, which attaches the adapter to recyclerview.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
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
    }

    private void initData() {
        // Both extras are required: a missing orgDeptVo fails at setTitle, and a missing
        // hotHospitalVo fails in getDoctor.
        orgDeptVo = (OrgDeptVo) getIntent().getSerializableExtra("orgDeptVo");
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("hotHospitalVo");
        // Defaults to true, so a caller that omits the extra gets the registration-service query,
        // not the department query.
        mFromSearch = getIntent().getBooleanExtra("mFromSearch", true);
        actionBar.setTitle(orgDeptVo.deptName);
        initPtrFrameLayout();

        adapter = new ItemAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
        getDoctor();
    }

    /**
     * Only the plain item tap does anything; item-view taps are ignored and long taps are not
     * consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<HotDoctorVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, HotDoctorVo hotDoctorVo, int position, int viewId) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<HotDoctorVo> datas, int position) {
            Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);

            // The list item is converted with toAppointDocVo, since the detail screen reads an
            // appointment-doctor object under "item".
            intent.putExtra("item", datas.get(position).toAppointDocVo());

            // userInfo is added only when the base screen has index info loaded; otherwise the
            // detail screen gets no person.
            if (indexInfo != null) {
                intent.putExtra("userInfo", indexInfo.person);
            }

            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HotDoctorVo> datas, int position) {
            return false;
        }
    };

    private void getDoctor() {
        // The service id and method travel as request headers alongside the access token; the
        // endpoint path is a wildcard.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("X-Service-Id", "cas.doctorService");
        arrayMap.put("X-Service-Method", "getAllDoctorsByDeptId");
        // ArrayMap.put replaces existing keys, so from a search both headers are overwritten
        // rather than duplicated.
        if (mFromSearch) {
            arrayMap.put("X-Service-Id", "cas.registrationService");
            arrayMap.put("X-Service-Method", "queryDoctorPlanList");
        }
        arrayMap.put("X-Access-Token", application.getAccessToken());

        // Arguments are positional: hospital orgId, department deptId, then the fixed integers 1
        // and 50.
        List<Object> params = new ArrayList<>();
        params.add(hotHospitalVo.orgId);
        params.add(orgDeptVo.deptId);
        params.add(1);
        params.add(50);

        NetClient.post(baseActivity, "*.jsonRequest", arrayMap, params, HotDoctorVo.class, new NetClient.Listener<ArrayList<HotDoctorVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HotDoctorVo>> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A successful reply with data restores the list; a successful but empty reply
                // shows the empty view.
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        adapter.setDatas(resultModel.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A business failure shows the server's toast, then reuses onFaile with no
                    // throwable so the error view and spinner cleanup run once.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(final Throwable ex) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        getDoctor();
    }

    @Override
    public boolean isEmpty() {
        // Treats both a null and an empty adapter list as empty, since the adapter starts with
        // null data.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class ItemAdapter extends CommonAdapter<HotDoctorVo> {
        public ItemAdapter() {
            // Starts with no data; rows appear only after setDatas in a successful load.
            super(R.layout.item_hot_doctor, null);
        }

        @Override
        protected void convert(ViewHolder holder, HotDoctorVo hotDoctorVo, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(hotDoctorVo.doctorName);

            TextView tv_level = holder.getView(R.id.tv_level);
            tv_level.setText(hotDoctorVo.doctorLevelText);

            TextView tv_dept = holder.getView(R.id.tv_dept);
            tv_dept.setText(getText(hotDoctorVo));

            // A zero or negative average falls back to a full five-star rating.
            if (hotDoctorVo.avglevel > 0) {
                holder.getView(R.id.ratingBar).setVisibility(View.VISIBLE);
                ((CustomRatingBar) holder.getView(R.id.ratingBar)).ratingBarSrc.setRating(hotDoctorVo.avglevel);
            } else {
                ((CustomRatingBar) holder.getView(R.id.ratingBar)).ratingBarSrc.setRating(5);
            }

            // A null or empty specialty leaves just the label "擅长:" rather than appending "null".
            if (hotDoctorVo.diseaseName == null || hotDoctorVo.diseaseName.equals("")) {
                ((TextView) holder.getView(R.id.tv_expert)).setText("擅长:");
            } else {
                ((TextView)
                        holder.getView(R.id.tv_expert)).setText("擅长:" + hotDoctorVo.diseaseName);
            }
            // Applied on every bind, including recycled rows.
            EffectUtil.addClickEffect(holder.getConvertView());

        }
    }

    /**
     * Builds the hospital name, four spaces, then the department. The department text comes from
     * the screen's orgDeptVo, appended only when the doctor's own deptName is non-empty. With org
     * "A" and dept "B" the result is "A    B"; with no org it is "B"; with neither it is "".
     */
    String getText(HotDoctorVo hotDoctorVo) {
        StringBuffer sb = new StringBuffer();
        if (!StringUtil.isEmpty(hotDoctorVo.orgFullName)) {
            sb.append(hotDoctorVo.orgFullName);
            sb.append("    ");
        }
        if (!StringUtil.isEmpty(hotDoctorVo.deptName)) {
            sb.append(orgDeptVo.deptName);
        }
        return sb.toString();
    }
}
