/*
 * Shows the content text of one VersionVo, which the version list screen passes in under the
 * "versionVo" extra. The action bar has a back action.
 */
package com.bs.cloud.activity.app.my.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.about.VersionVo;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class VersionDetailActivity extends BaseActivity {
    TextView tvContent;
    VersionVo versionVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or tvContent cannot be found.
        setContentView(R.layout.activity_func);
        ButterKnife.bind(this);
        // The extra must be read before findView, because findView puts versionVo.content into
        // tvContent. The key has to match the one UpdateDesActivity writes.
        versionVo = (VersionVo) getIntent().getSerializableExtra("versionVo");
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("版本说明");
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
        tvContent.setText(StringUtil.notNull(versionVo.content));
    }
}
