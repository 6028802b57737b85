package com.selsalor.excalibur.view.ui.activity.indicators;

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
 * 记录指标：选生命指标（getAllIndicators），填写数值后保存（getIndicators，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaRecordIActivity extends LSeaActionBarActivity {

    private Spinner sp_indicator;
    private EditText et_value;
    private TextView tv_save;
    private final List<JSONObject> indicators = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LSeaLocalDataTask task, saveTask;

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("记录指标");
        setContentView(R.layout.activity_lsea_record_i);
    }

    @Override
    protected void findViews() {
        sp_indicator = (Spinner) findViewById(R.id.sp_indicator);
        et_value = (EditText) findViewById(R.id.et_value);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void logicData() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        sp_indicator.setAdapter(adapter);
        task = new LSeaLocalDataTask(LSeaConstants.GET, new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                dimessLoading();
                JSONArray list = JSON.parseObject(json).getJSONArray("data");
                for (int i = 0; list != null && i < list.size(); i++) {
                    indicators.add(list.getJSONObject(i));
                    adapter.add(list.getJSONObject(i).getString("nmHrcd") + "（" + list.getJSONObject(i).getString("unit") + "）");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);
            }
        });
        task.execute(LSeaNetUrl.getInstance().getAllIndicators(), null);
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

    private void save() {
        int position = sp_indicator.getSelectedItemPosition();
        if (position < 0 || position >= indicators.size()) {
            showToast("请选择指标");
            return;
        }
        String value = et_value.getText().toString().trim();
        if (value.equals("")) {
            showToast("请输入指标数值");
            return;
        }
        Map<String, String> vo = new HashMap<>();
        vo.put("hrcdIdx", indicators.get(position).getString("hrcdIdx"));
        vo.put("value", value);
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
        saveTask.execute(LSeaNetUrl.getInstance().getIndicators() + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey,
                LSeaDataUtils.hashMapToJson((HashMap) map));
    }

    @Override
    protected void onDestroy() {
        LSeaAsyncTaskUtils.cancelTask(task);
        LSeaAsyncTaskUtils.cancelTask(saveTask);
        super.onDestroy();
    }
}
