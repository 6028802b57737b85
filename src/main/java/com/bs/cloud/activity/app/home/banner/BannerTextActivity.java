/*
 * Shows a titled text page built from intent extras, rendering the content as HTML, and can send
 * the user to the main tab screen when it closes. The three extras are read in onCreate before
 * findView uses them. The toolbar back action and the hardware back key both close the screen, but
 * they decide on the home jump differently. The toolbar checks for any non-empty advertising
 * value, while the key checks for the exact value "advertising".
 */
package com.bs.cloud.activity.app.home.banner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.HtmlCompat;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class BannerTextActivity extends BaseActivity {
    protected String advertising;
    String title;
    String content;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_text);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        advertising = getIntent().getStringExtra("advertising");
        findView();
    }


    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(StringUtil.notNull(title));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {

                // 从广告进入时返回主页
                if (!TextUtils.isEmpty(advertising)) {
                    // MainTabActivity is started before back() closes this screen, so the user
                    // lands on the main tabs.
                    Intent intent = new Intent(BannerTextActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    back();
                } else {
                    back();
                }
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
        tvContent = findViewById(R.id.tvContent);
        // The content is parsed as HTML, and "无" is shown in place of missing content.
        tvContent.setText(HtmlCompat.fromHtml(StringUtil.notNull(content, "无")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("advertising".equals(advertising)) {
                startActivity(new Intent(this, MainTabActivity.class));
                finish();
            } else finish();
            // Both branches finish the screen, and returning true keeps the back key from being
            // handled again.
            return true;
        }
        // Keys other than back return false and are not handled here.
        return false;
    }
}
