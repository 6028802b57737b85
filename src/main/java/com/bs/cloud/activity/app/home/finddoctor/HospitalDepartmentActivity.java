/*
 * Shows the departments of one hospital in a grid and opens a department's doctor list on tap. The
 * hospital arrives in the launching intent under "vo". onCreate binds views, sets up the action
 * bar, reads the hospital, draws its header and requests the department list, then attaches the
 * click handler. The service returns each department as a JSON string. Those strings are kept in
 * deptList and parsed into OrgDeptVo both by the adapter when drawing and by the click handler
 * when opening.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.finddoctor.OrgDeptVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表
 */
public class HospitalDepartmentActivity extends BaseHospitalActivity {
    GridView grid_dept;

    private List<String> deptList;
    private HotHospitalVo hotHospitalVo;
    private DeptAdapter deptAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before setListener, which uses grid_dept, and findView must
        // come before initData so the action bar is set up first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_department_doctor);
        ButterKnife.bind(this);
        findView();
        initData();
        setListener();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("科室医生");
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
        // Both showHosDetail and getHosDept read from this object, so the launching screen must
        // supply it under "vo".
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        showHosDetail();
        getHosDept();
    }

    public void setListener() {
        //科室点击事件
        grid_dept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gson gson = new Gson();
                // Positions index deptList directly, and the adapter shows that same list, so the
                // tapped position maps to the same JSON string the row was drawn from.
                OrgDeptVo vo = gson.fromJson(deptList.get(position), OrgDeptVo.class);
                Intent intent1 = new Intent(baseContext, DeptDoctorActivity.class);
                // DeptDoctorActivity receives the parsed department, the hospital and a false
                // mFromSearch flag.
                intent1.putExtra("orgDeptVo", vo);
                intent1.putExtra("hotHospitalVo", hotHospitalVo);
                intent1.putExtra("mFromSearch", false);
                startActivity(intent1);
            }
        });
    }

    public void showHosDetail() {
        initHeader(hotHospitalVo);
    }

    /**
     * 查询科室
     */
    private void getHosDept() {
        // The request names the remote service and method in headers and sends the hospital's
        // orgId as its only parameter.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.deptService");
        header.put("X-Service-Method", "getDeptList");
        header.put("X-Access-Token", application.getAccessToken());
        List<Object> params = new ArrayList<>();
        params.add(hotHospitalVo.orgId);
        // String.class asks for each element of data as raw text; the adapter and the click
        // handler turn each one into an OrgDeptVo later.
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<List<String>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<List<String>> resultModel) {
                if (resultModel.isSuccess()) {
                    // On success with null or empty data no adapter is set, so the grid stays
                    // empty; a failed call through onFaile changes nothing either.
                    if (resultModel.data != null && resultModel.data.size() > 0) {
                        deptList = resultModel.data;
                        deptAdapter = new DeptAdapter(baseContext, deptList);
                        grid_dept.setAdapter(deptAdapter);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
            }
        });
    }

    /**
     * Adapter over the raw JSON strings; item ids are simply the positions.
     */
    class DeptAdapter extends BaseAdapter {
        class ViewHolder {
            TextView tv_dept;
            TextView tv_flag;
        }

        public List<String> list;
        private Context context;

        public DeptAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The item is parsed on every call, including calls for recycled rows.
            String json = list.get(i);
            Gson gson = new Gson();
            OrgDeptVo vo = gson.fromJson(json, OrgDeptVo.class);
            ViewHolder holder;
            // New rows get a ViewHolder stored as the tag and recycled rows reuse it, so
            // findViewById runs once per row view.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.activity_hospital_department_item, null);
                holder.tv_dept = (TextView) view.findViewById(R.id.tv_dept);
                holder.tv_flag = (TextView) view.findViewById(R.id.tv_flag);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_dept.setText(vo.deptName);
            // The flag label shows only when isImportant() is true; setting GONE explicitly
            // matters because a recycled row may still be VISIBLE from its previous item.
            if (vo.isImportant()) {
                holder.tv_flag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_flag.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
