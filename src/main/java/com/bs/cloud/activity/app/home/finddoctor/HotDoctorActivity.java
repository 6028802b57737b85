/*
 * Loads and lists doctors from the cas.seekService backend, either as a hot-doctor list or as a
 * search by disease name. onCreate binds recyclerview and wires the back button. initData then
 * reads the title, type and hospital extras, sets up pull-to-refresh and the adapter, and fires
 * getDoctor. getDoctor is also the refresh path. Its listener moves the screen between loading,
 * content, empty and error views. Tapping a row converts the doctor to an appointment record and
 * opens the doctor detail screen.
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

/**
 * desc   : 推荐专家
 */
public class HotDoctorActivity extends BaseFrameActivity {

    /**
     * Shown as the action bar title, and also sent as the search term when type is 2.
     */
    private String title;
    private List<HotDoctorVo> flist = new ArrayList<>();
    RecyclerView recyclerview;
    private ItemAdapter adapter;
    /**
     * Selects the backend method in getDoctor: 1 and 2 are handled, and any other value sends no
     * method header and no parameters.
     */
    private int type = 0;
    private HotHospitalVo hotHospitalVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finddoctor_commom_list);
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
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("hotHospitalVo");
        actionBar.setTitle(title);
        // Pull-to-refresh is set up before the first request, so refreshComplete in the callbacks
        // has a frame to act on.
        initPtrFrameLayout();
        adapter = new ItemAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
        // First load; later loads come through onRefresh.
        getDoctor();
    }

    /**
     * type: 1 热门医生；2 按疾病名称(title)搜索
     */
    private void getDoctor() {
        // The service id and access token are sent on every call; only X-Service-Method and the
        // parameters depend on type.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.seekService");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> inParameters = new ArrayList<>();
        if (type == 1) {
            headers.put("X-Service-Method", "getHotDoctors");
            // Parameters are positional: page 1 and a page size of 50. For type 2 the disease name
            // comes first, e.g. [title, 1, 50].
            inParameters.add(1);
            inParameters.add(50);
        } else if (type == 2) {
            headers.put("X-Service-Method", "searchDiseaseName");
            inParameters.add(title);
            inParameters.add(1);
            inParameters.add(50);
        }
        // The response is parsed as a list of HotDoctorVo and delivered to the listener below.
        NetClient.post(baseActivity, "*.jsonRequest", headers, inParameters, HotDoctorVo.class, new NetClient.Listener<ArrayList<HotDoctorVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HotDoctorVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A successful but empty result shows the empty view. Data replaces the whole
                // adapter list; no paging is appended.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // A server-side failure shows the server's toast and then reuses the onFaile
                    // path, so refresh state and the error view match a network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same request with the same type and title.
        getDoctor();
    }

    @Override
    public boolean isEmpty() {
        // True when the adapter has never received data (null) or received an empty list.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only row taps do anything; child-view clicks are ignored and long presses are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<HotDoctorVo>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder viewHolder, List<HotDoctorVo> dataList, int position) {
            //进入医生详情界面
            Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
            // toAppointDocVo converts the row into the form the appointment detail screen reads as
            // "item". indexInfo.person is passed along as "userInfo".
            intent.putExtra("item", dataList.get(position).toAppointDocVo());
            intent.putExtra("userInfo", indexInfo.person);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, HotDoctorVo subscribe, int index, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HotDoctorVo> dataList, int position) {
            return false;
        }

    };


    class ItemAdapter extends CommonAdapter<HotDoctorVo> {

        public ItemAdapter() {
            // Starts with no data; rows appear once getDoctor succeeds.
            super(R.layout.item_hot_doctor, null);
        }

        @Override
        protected void convert(ViewHolder holder, HotDoctorVo data, int position) {
            ((TextView) holder.getView(R.id.tv_name)).setText(data.doctorName);
            ((TextView) holder.getView(R.id.tv_level)).setText(data.doctorLevelText);
            ((TextView) holder.getView(R.id.tv_dept)).setText(getText(data));
            // A positive average rating is shown as is. Otherwise the bar is filled to 5 stars and
            // its visibility is left unchanged.
            if (data.avglevel > 0) {
                holder.getView(R.id.ratingBar).setVisibility(View.VISIBLE);
                ((CustomRatingBar) holder.getView(R.id.ratingBar)).ratingBarSrc.setRating(data.avglevel);
            } else {
                ((CustomRatingBar) holder.getView(R.id.ratingBar)).ratingBarSrc.setRating(5);
            }

            // A null or empty diseaseName still shows the bare "擅长:" label, so the row layout
            // stays the same.
            if (data.diseaseName == null || (data.diseaseName != null && data.diseaseName.equals(""))) {
                ((TextView) holder.getView(R.id.tv_expert)).setText("擅长:");
            } else {
                ((TextView) holder.getView(R.id.tv_expert)).setText("擅长:" + data.diseaseName);
            }
            // Applied to every row view that convert binds.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Joins hospital and department for the department line, with four spaces between them. "A
     * Hospital" plus "Cardiology" gives "A Hospital    Cardiology"; a missing hospital gives just
     * "Cardiology"; both missing give "".
     */
    String getText(HotDoctorVo data) {
        StringBuffer sb = new StringBuffer();
        if (!StringUtil.isEmpty(data.orgFullName)) {
            sb.append(data.orgFullName);
            sb.append("    ");
        }
        if (!StringUtil.isEmpty(data.deptName)) {
            sb.append(data.deptName);
        }
        return sb.toString();
    }
}
