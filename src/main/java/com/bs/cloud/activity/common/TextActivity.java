/*
 * Shows a title and a block of text, both passed as intent extras, with a back button in the
 * action bar.
 */
package com.bs.cloud.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class TextActivity extends BaseActivity {
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    TextView tvContent;
    String contentStr;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        // The extras are read before findView, which puts them on screen.
        contentStr = getIntent().getStringExtra(CONTENT);
        title = getIntent().getStringExtra(TITLE);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        // A missing TITLE extra passes null to setTitle.
        actionBar.setTitle(title);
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
        tvContent = (TextView) findViewById(R.id.tvContent);
        // Null content is shown as "暂无", the fallback string passed to StringUtil.notNull.
        tvContent.setText(StringUtil.notNull(contentStr, "暂无"));
    }
}
