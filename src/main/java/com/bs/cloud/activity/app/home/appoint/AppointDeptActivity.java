/*
 * Lets the user pick a registration department of one organisation in two linked lists. The left
 * list holds the top-level departments returned by queryRegDeptList, and the right list holds the
 * deptRegVoList of whichever left item is selected. Selection lives in each DeptBaseVo's
 * isSelected flag, which both the load step and the left-click listener keep to exactly one item.
 * Tapping a right item opens the doctor list only when it has booking sources, and the search
 * action hands every registration department to a search screen. Both onward screens receive the
 * same userInfoVo.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.OrgBaseVo;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号-选择科室：左侧一级科室，右侧该科室下可预约的挂号科室
 */
public class AppointDeptActivity extends BaseFrameActivity {
    RecyclerView rvDept;
    RecyclerView rvDeptSub;

    DeptAdapter deptAdapter;
    DeptSubAdapter deptSubAdapter;

    /**
     * Organisation passed in under the "item" extra; without it nothing is requested and the empty
     * view is shown.
     */
    OrgBaseVo orgVo;
    /**
     * Patient to book for: the "userInfo" extra when present, otherwise the application's current
     * user.
     */
    UserInfoVo userInfoVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_dept);
        orgVo = (OrgBaseVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        if (userInfoVo == null) {
            userInfoVo = application.getUserInfo();
        }
        // findView must run before taskGetDept because the request callbacks use actionBar and
        // both adapters.
        findView();
        taskGetDept();
    }

    @Override
    public void findView() {
        // The title is the organisation's full name passed through StringUtil.notNull with the
        // fixed text as fallback, or the fixed text when orgVo is null.
        findActionBarWithWhiteBack(orgVo == null ? "选择科室" : StringUtil.notNull(orgVo.orgFullName, "选择科室"));
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public void postImageView(ImageView imageView) {
                imageView.setBackgroundResource(R.drawable.ripple_gray);
            }

            @Override
            public void postTextView(TextView textView) {
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_searchbar_search;
            }

            @Override
            public String getText() {
                return null;
            }

            // The search screen receives a snapshot taken at tap time, so tapping before the
            // departments have loaded sends an empty list.
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, AppointDeptSearchActivity.class);
                intent.putExtra("data_list", getAllSubDept());
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }
        });
        rvDept = (RecyclerView) findViewById(R.id.rvDept);
        rvDeptSub = (RecyclerView) findViewById(R.id.rvDeptSub);

        initPtrFrameLayout();

        deptAdapter = new DeptAdapter();
        deptAdapter.setOnItemClickListener(deptAdapterListener);
        deptSubAdapter = new DeptSubAdapter();
        deptSubAdapter.setOnItemClickListener(deptSubAdapterListener);

        RecyclerViewUtil.initLinearV(baseContext, rvDept, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
        RecyclerViewUtil.initLinearV(baseContext, rvDeptSub, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp10, R.dimen.dp0);
        rvDept.setAdapter(deptAdapter);
        rvDeptSub.setAdapter(deptSubAdapter);
    }

    /**
     * 所有一级科室下的挂号科室，供本地搜索
     */
    private ArrayList<DeptSubBaseVo> getAllSubDept() {
        // Flattens the deptRegVoList of every loaded department in list order and skips null
        // lists. Departments holding 3, null and 2 entries give 5 items, and an empty list is
        // returned when getDatas returns null.
        ArrayList<DeptSubBaseVo> list = new ArrayList<>();
        List<DeptBaseVo> depts = deptAdapter.getDatas();
        if (depts != null) {
            for (DeptBaseVo vo : depts) {
                if (vo.deptRegVoList != null) {
                    list.addAll(vo.deptRegVoList);
                }
            }
        }
        return list;
    }

    MultiItemTypeAdapter.OnItemClickListener deptAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<DeptBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> datas, int position) {
            DeptBaseVo item = datas.get(position);
            // Re-tapping the selected department does nothing, which avoids reloading the right
            // list and losing its scroll position.
            if (item.isSelected) {
                return;
            }
            // Every flag is cleared before the tapped one is set, so exactly one department is
            // highlighted. The whole left list is redrawn because the previous highlight can be on
            // any row.
            for (DeptBaseVo vo : datas) {
                vo.isSelected = false;
            }
            item.isSelected = true;
            deptAdapter.notifyDataSetChanged();
            deptSubAdapter.setDatas(item.deptRegVoList);
            // The right list now shows a different department's items, so it is scrolled back to
            // its top.
            rvDeptSub.scrollToPosition(0);
        }

        @Override
        public void onItemViewClick(View parent, ViewHolder holder, DeptBaseVo bean, int position, int viewId) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptBaseVo> datas, int position) {
            return false;
        }
    };

    MultiItemTypeAdapter.OnItemClickListener deptSubAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<DeptSubBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptSubBaseVo> datas, int position) {
            DeptSubBaseVo item = datas.get(position);
            // Items without a booking source stay in the list, drawn gray by DeptSubAdapter, but
            // only show a toast instead of opening the doctor list.
            if (!item.isHasCodeSrouce()) {
                showToast("该社区7日内没有可以挂号的医生");
                return;
            }
            Intent intent = new Intent(baseContext, AppointDocListActivity.class);
            intent.putExtra("item", item);
            intent.putExtra("userInfo", userInfoVo);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View parent, ViewHolder holder, DeptSubBaseVo bean, int position, int viewId) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptSubBaseVo> datas, int position) {
            return false;
        }
    };

    /**
     * Loads the top-level departments of orgVo. The service id, method and access token go in
     * headers, and the organisation id is the only body parameter. With no organisation it shows
     * the empty view and sends nothing.
     */
    private void taskGetDept() {
        if (orgVo == null) {
            showEmptyView();
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.registrationService");
        header.put("X-Service-Method", "queryRegDeptList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> bodyParams = new ArrayList<>();
        bodyParams.add(orgVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyParams, DeptBaseVo.class, new NetClient.Listener<ArrayList<DeptBaseVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DeptBaseVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // Selection is reset and the first department is chosen. After every load
                        // or refresh, the left list therefore highlights row 0 and the right list
                        // shows that department's registration departments, whatever was selected
                        // before.
                        for (DeptBaseVo vo : result.data) {
                            vo.isSelected = false;
                        }
                        result.data.get(0).isSelected = true;
                        deptAdapter.setDatas(result.data);
                        deptSubAdapter.setDatas(result.data.get(0).deptRegVoList);
                    } else {
                        // Both lists are cleared so that a refresh which comes back empty does not
                        // leave the earlier result on screen.
                        deptAdapter.setDatas(null);
                        deptSubAdapter.setDatas(null);
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    showErrorView();
                }
            }

            // On network failure the adapters keep whatever they held; only the title spinner and
            // refresh state are ended and the error view is shown.
            @Override
            public void onFaile(Throwable t) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetDept();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty until the adapter exists, and afterwards while it holds no departments.
        return deptAdapter == null || deptAdapter.isEmpty();
    }

    /**
     * Left-list rows: the selected department gets a visible left marker and a white background,
     * and the others get an invisible marker and a transparent background. INVISIBLE keeps the
     * marker's space, so the names stay aligned.
     */
    static class DeptAdapter extends CommonAdapter<DeptBaseVo> {
        public DeptAdapter() {
            super(R.layout.item_appoint_dept, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptBaseVo element, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            View vLeft = holder.getView(R.id.vLeft);
            vLeft.setVisibility(element.isSelected ? View.VISIBLE : View.INVISIBLE);
            holder.getConvertView().setBackgroundColor(ContextCompat.getColor(holder.getContext(), element.isSelected ? R.color.white : R.color.transparent));
            tvName.setText(StringUtil.notNull(element.deptName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Right-list rows: the name is black when isHasCodeSrouce() is true and gray otherwise,
     * matching the click check that blocks gray items.
     */
    static class DeptSubAdapter extends CommonAdapter<DeptSubBaseVo> {
        public DeptSubAdapter() {
            super(R.layout.item_appoint_dept_sub, null);
        }

        @Override
        protected void convert(ViewHolder holder, DeptSubBaseVo element, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            tvName.setText(StringUtil.notNull(element.regDeptName));
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), element.isHasCodeSrouce() ? R.color.black_text : R.color.gray_a8));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
