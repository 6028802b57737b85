/*
 * Symptom form with one spinner of body parts loaded from the server and a description field. save
 * checks both and posts the part's code and name with the text.
 */
package com.selsalor.excalibur.view.ui.activity.symptoms;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.view.ui.activity.LSeaFormActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录症状：选身体部位（getBodyPartss），填写症状描述后保存（getSymptoms，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaRecordSActivity extends LSeaFormActivity {

    /**
     * Rows behind the body part spinner, filled by loadList and read back by selected.
     */
    private final List<JSONObject> parts = new ArrayList<>();

    public LSeaRecordSActivity() {
        super("记录症状", R.layout.activity_lsea_record_s, R.id.tv_save);
    }

    @Override
    protected void logicData() {
        loadList(LSeaNetUrl.getInstance().getBodyPartss(), R.id.sp_bodypart, parts, true, "nmBodypart");
    }

    @Override
    protected void save() {
        // A null ends the save, so nothing is posted until both fields are filled.
        JSONObject part = selected(R.id.sp_bodypart, parts, "请选择身体部位");
        if (part == null) {
            return;
        }
        String des = input(R.id.et_symptom, "请输入症状描述");
        if (des == null) {
            return;
        }
        Map<String, String> vo = new HashMap<>();
        // The code and the display name are both copied from the chosen row.
        vo.put("sdBodypart", part.getString("sdBodypart"));
        vo.put("nmBodypart", part.getString("nmBodypart"));
        vo.put("des", des);
        post(LSeaNetUrl.getInstance().getSymptoms(), vo, "保存成功");
    }
}
