/*
 * Feedback form with one text field. The base class wires the submit view, and save sends the
 * entered text under the key content.
 */
package com.selsalor.excalibur.view.ui.activity.problem;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.view.ui.activity.LSeaFormActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：填写反馈内容提交（getFeedBack，内容用 ACL secret 加密放在 data 里）
 */
public class LSeaProblemBackActivity extends LSeaFormActivity {

    public LSeaProblemBackActivity() {
        super("意见反馈", R.layout.activity_lsea_problem_back, R.id.tv_submit);
    }

    @Override
    protected void save() {
        // A null here ends the submit before any request is made.
        String content = input(R.id.et_content, "请输入反馈内容");
        if (content == null) {
            return;
        }
        Map<String, String> vo = new HashMap<>();
        vo.put("content", content);
        post(LSeaNetUrl.getInstance().getFeedBack(), vo, "提交成功，感谢您的反馈");
    }
}
