package com.selsalor.excalibur.view.ui.activity.symptoms;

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
 * 记录症状：选身体部位（getBodyPartss），填写症状描述后保存（getSymptoms，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaRecordSActivity extends LSeaActionBarActivity {

    private Spinner sp_bodypart;
    private EditText et_symptom;
    private TextView tv_save;
    private final List<JSONObject> parts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LSeaLocalDataTask task, saveTask;

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("记录症状");
        setContentView(R.layout.activity_lsea_record_s);
    }

    @Override
    protected void findViews() {
        sp_bodypart = (Spinner) findViewById(R.id.sp_bodypart);
        et_symptom = (EditText) findViewById(R.id.et_symptom);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void logicData() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        sp_bodypart.setAdapter(adapter);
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
                    parts.add(list.getJSONObject(i));
                    adapter.add(list.getJSONObject(i).getString("nmBodypart"));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);
            }
        });
        task.execute(LSeaNetUrl.getInstance().getBodyPartss(), null);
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
        int position = sp_bodypart.getSelectedItemPosition();
        if (position < 0 || position >= parts.size()) {
            showToast("请选择身体部位");
            return;
        }
        String des = et_symptom.getText().toString().trim();
        if (des.equals("")) {
            showToast("请输入症状描述");
            return;
        }
        Map<String, String> vo = new HashMap<>();
        vo.put("sdBodypart", parts.get(position).getString("sdBodypart"));
        vo.put("nmBodypart", parts.get(position).getString("nmBodypart"));
        vo.put("des", des);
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
        saveTask.execute(LSeaNetUrl.getInstance().getSymptoms() + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey,
                LSeaDataUtils.hashMapToJson((HashMap) map));
    }

    @Override
    protected void onDestroy() {
        LSeaAsyncTaskUtils.cancelTask(task);
        LSeaAsyncTaskUtils.cancelTask(saveTask);
        super.onDestroy();
    }
}
