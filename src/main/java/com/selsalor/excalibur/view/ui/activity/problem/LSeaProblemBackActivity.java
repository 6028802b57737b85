package com.selsalor.excalibur.view.ui.activity.problem;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：填写反馈内容提交（getFeedBack，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaProblemBackActivity extends LSeaActionBarActivity {

    private EditText et_content;
    private TextView tv_submit;
    private LSeaLocalDataTask task;

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("意见反馈");
        setContentView(R.layout.activity_lsea_problem_back);
    }

    @Override
    protected void findViews() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void logicData() {
    }

    @Override
    protected void addListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        if (content.equals("")) {
            showToast("请输入反馈内容");
            return;
        }
        Map<String, String> vo = new HashMap<>();
        vo.put("content", content);
        Map<String, String> map = new HashMap<>();
        map.put("data", LSeaDataUtils.getEncrypt(JSON.toJSONString(vo), LseaOftenData.getInstance().getLSeaAclVo().secret));
        LSeaAsyncTaskUtils.cancelTask(task);
        task = new LSeaLocalDataTask(LSeaConstants.POST, new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                dimessLoading();
                showToast("提交成功，感谢您的反馈");
                finish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);
            }
        });
        task.execute(LSeaNetUrl.getInstance().getFeedBack() + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey,
                LSeaDataUtils.hashMapToJson((HashMap) map));
    }

    @Override
    protected void onDestroy() {
        LSeaAsyncTaskUtils.cancelTask(task);
        super.onDestroy();
    }
}
