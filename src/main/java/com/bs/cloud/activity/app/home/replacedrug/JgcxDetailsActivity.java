/*
 * Shows four fields of one XmjgVo, each in the TextView of the matching id, using the item
 * JgcxActivity passes in the "result" extra.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.XmjgVo;
import com.dallavan.baselib.widget.DallavanActionBar;

public class JgcxDetailsActivity extends BaseActivity {
    TextView xmmc,ybbm,dw,jg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jgcx_details);
        findView();
    }
    @Override
    public void findView() {
        xmmc = (TextView) findViewById(R.id.xmmc);
        ybbm = (TextView) findViewById(R.id.ybbm);
        dw = (TextView) findViewById(R.id.dw);
        jg = (TextView) findViewById(R.id.jg);
        findActionBar();
        actionBar.setTitle("服务价格查询");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
            @Override
            public String getText() {
                return null;
            }
            @Override
            public void performAction(View view) {
                back();
            }
        });
        // The item must arrive as the "result" extra, which JgcxActivity sets from the tapped row
        // before starting this screen. The text views are looked up at the top of findView because
        // they are filled here.
        XmjgVo result = (XmjgVo) getIntent().getSerializableExtra("result");
        xmmc.setText(result.getXmmc());
        ybbm.setText(result.getYbbm());
        dw.setText(result.getDw());
        jg.setText(result.getJg());
    }
}
