/*
 * Records one health indicator value. The spinner is filled from the indicator list, and save
 * checks the selection and the number before posting them through LSeaFormActivity.
 */
package com.selsalor.excalibur.view.ui.activity.indicators;

import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.view.ui.activity.LSeaFormActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录指标：选生命指标（getAllIndicators），填写数值后保存（getIndicators，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaRecordIActivity extends LSeaFormActivity {

    private final List<JSONObject> indicators = new ArrayList<>();

    /**
     * The no-argument constructor Android needs passes the title, layout and save button id to the
     * base form.
     */
    public LSeaRecordIActivity() {
        super("记录指标", R.layout.activity_lsea_record_i, R.id.tv_save);
    }

    @Override
    protected void logicData() {
        loadList(LSeaNetUrl.getInstance().getAllIndicators(), R.id.sp_indicator, indicators, true, new RowName() {
            @Override
            public String of(JSONObject row) {
                // Each item shows the indicator name with its unit in parentheses.
                return row.getString("nmHrcd") + "（" + row.getString("unit") + "）";
            }
        });
    }

    @Override
    protected void save() {
        JSONObject indicator = selected(R.id.sp_indicator, indicators, "请选择指标");
        if (indicator == null) {
            return;
        }
        String value = input(R.id.et_value, "请输入指标数值");
        if (value == null) {
            return;
        }
        Map<String, String> vo = new HashMap<>();
        // Sends the selected row's hrcdIdx with the trimmed input; for example, " 120 " is sent as
        // "120".
        vo.put("hrcdIdx", indicator.getString("hrcdIdx"));
        vo.put("value", value);
        post(LSeaNetUrl.getInstance().getIndicators(), vo, "保存成功");
    }
}
