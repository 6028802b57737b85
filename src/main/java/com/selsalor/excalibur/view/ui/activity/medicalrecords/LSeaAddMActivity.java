/*
 * Builds the add-medical-record form. When its data loads, two spinner lists are filled from the
 * hospital and department endpoints. On save, the chosen entries and typed fields are checked in
 * screen order and sent as one map through the base class post call.
 */
package com.selsalor.excalibur.view.ui.activity.medicalrecords;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.view.ui.activity.LSeaFormActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增病历：选医院（gethospital）和科别（getDepartment），填写就诊日期和诊断后保存
 * （getAddRecord，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaAddMActivity extends LSeaFormActivity {

    /**
     * These lists are filled by loadList and read back by selected, which is given the same
     * spinner id and list each time.
     */
    private final List<JSONObject> hospitals = new ArrayList<>();
    private final List<JSONObject> departments = new ArrayList<>();

    public LSeaAddMActivity() {
        super("新增病历", R.layout.activity_lsea_add_m, R.id.tv_save);
    }

    @Override
    protected void logicData() {
        loadList(LSeaNetUrl.getInstance().gethospital(), R.id.sp_hospital, hospitals, false, "nmHospital");
        loadList(LSeaNetUrl.getInstance().getDepartment(), R.id.sp_department, departments, false, "nmTrtmtroom");
    }

    @Override
    protected void save() {
        // A null from selected or input ends the save, so the first missing field stops it and
        // nothing is posted. Hospital and department pass the same message.
        JSONObject hospital = selected(R.id.sp_hospital, hospitals, "请选择医院和科别");
        if (hospital == null) {
            return;
        }
        JSONObject department = selected(R.id.sp_department, departments, "请选择医院和科别");
        if (department == null) {
            return;
        }
        String date = input(R.id.et_date, "请输入就诊日期");
        if (date == null) {
            return;
        }
        String diagnosis = input(R.id.et_diagnosis, "请输入诊断结果");
        if (diagnosis == null) {
            return;
        }
        // Both the id and the name of the hospital and department are copied from the chosen rows,
        // so the server gets the names as shown as well as the ids.
        Map<String, String> vo = new HashMap<>();
        vo.put("idHospital", hospital.getString("idHospital"));
        vo.put("nmHospital", hospital.getString("nmHospital"));
        vo.put("idTrtmtroom", department.getString("idTrtmtroom"));
        vo.put("nmTrtmtroom", department.getString("nmTrtmtroom"));
        vo.put("dtTrtmt", date);
        vo.put("diagnosis", diagnosis);
        post(LSeaNetUrl.getInstance().getAddRecord(), vo, "保存成功");
    }
}
