package com.selsalor.excalibur.view.ui.activity.medicalrecords;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增病历：选医院（gethospital）和科别（getDepartment），填写就诊日期和诊断后保存
 * （getAddRecord，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaAddMActivity extends LSeaActionBarActivity {

    private Spinner sp_hospital, sp_department;
    private EditText et_date, et_diagnosis;
    private TextView tv_save;
    private final List<JSONObject> hospitals = new ArrayList<>();
    private final List<JSONObject> departments = new ArrayList<>();
    private LSeaLocalDataTask hospitalTask, departmentTask, saveTask;

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("新增病历");
        setContentView(R.layout.activity_lsea_add_m);
    }

    @Override
    protected void findViews() {
        sp_hospital = (Spinner) findViewById(R.id.sp_hospital);
        sp_department = (Spinner) findViewById(R.id.sp_department);
        et_date = (EditText) findViewById(R.id.et_date);
        et_diagnosis = (EditText) findViewById(R.id.et_diagnosis);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void logicData() {
        hospitalTask = loadList(LSeaNetUrl.getInstance().gethospital(), sp_hospital, hospitals, "nmHospital");
        departmentTask = loadList(LSeaNetUrl.getInstance().getDepartment(), sp_department, departments, "nmTrtmtroom");
    }

    @Override
    protected void addListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** 取一个字典列表，名称放进下拉框 */
    private LSeaLocalDataTask loadList(String url, Spinner spinner, final List<JSONObject> rows, final String name) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        spinner.setAdapter(adapter);
        LSeaLocalDataTask task = new LSeaLocalDataTask(LSeaConstants.GET, new LSeaNetListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url, String json) {
                JSONArray list = JSON.parseObject(json).getJSONArray("data");
                for (int i = 0; list != null && i < list.size(); i++) {
                    rows.add(list.getJSONObject(i));
                    adapter.add(list.getJSONObject(i).getString(name));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                showToast(strMsg);
            }
        });
        task.execute(url, null);
        return task;
    }

    private void save() {
        int hospital = sp_hospital.getSelectedItemPosition();
        int department = sp_department.getSelectedItemPosition();
        if (hospital < 0 || hospital >= hospitals.size() || department < 0 || department >= departments.size()) {
            showToast("请选择医院和科别");
            return;
        }
        String date = et_date.getText().toString().trim();
        String diagnosis = et_diagnosis.getText().toString().trim();
        if (date.equals("")) {
            showToast("请输入就诊日期");
            return;
        }
        if (diagnosis.equals("")) {
            showToast("请输入诊断结果");
            return;
        }
        Map<String, String> vo = new HashMap<>();
        vo.put("idHospital", hospitals.get(hospital).getString("idHospital"));
        vo.put("nmHospital", hospitals.get(hospital).getString("nmHospital"));
        vo.put("idTrtmtroom", departments.get(department).getString("idTrtmtroom"));
        vo.put("nmTrtmtroom", departments.get(department).getString("nmTrtmtroom"));
        vo.put("dtTrtmt", date);
        vo.put("diagnosis", diagnosis);
        Map<String, String> map = new HashMap<>();
        map.put("data", LSeaDataUtils.getEncrypt(JSON.toJSONString(vo), LseaOftenData.getInstance().getLSeaAclVo().secret));
        LSeaAsyncTaskUtils.cancelTask(saveTask);
        saveTask = new LSeaLocalDataTask(LSeaConstants.POST, new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                dimessLoading();
                showToast("保存成功");
                finish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);
            }
        });
        saveTask.execute(LSeaNetUrl.getInstance().getAddRecord() + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey,
                LSeaDataUtils.hashMapToJson((HashMap) map));
    }

    @Override
    protected void onDestroy() {
        LSeaAsyncTaskUtils.cancelTask(hospitalTask);
        LSeaAsyncTaskUtils.cancelTask(departmentTask);
        LSeaAsyncTaskUtils.cancelTask(saveTask);
        super.onDestroy();
    }
}
