/*
 * Shows the same kind of text page as BannerTextActivity, but on a plain Activity, so it finds and
 * colors its action bar itself. The content is shown as plain text that scrolls inside its
 * TextView. The extras are read in onCreate before findView uses them. The toolbar back action
 * opens MainTabActivity for any non-empty advertising value, while the hardware back key does so
 * only for the exact value "advertising". Both paths then finish the screen.
 */
package com.bs.cloud.activity.app.home.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class TextActivity extends Activity {
    public DallavanActionBar actionBar;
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


    public void findView() {
        // Without a base activity, the action bar is looked up here and given the actionbar_bg
        // color before its title and back action are set.
        actionBar = findViewById(R.id.actionbar);
        actionBar.setBackGround(getResources().getColor(R.color.actionbar_bg));
        actionBar.setTitle(StringUtil.notNull(title));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // 从广告进入时返回主页
                if (!TextUtils.isEmpty(advertising)) {
                    // MainTabActivity is started before finish(), so closing this screen leads to
                    // the main tabs.
                    Intent intent = new Intent(TextActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                   finish();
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
        // Unlike BannerTextActivity, the text is not parsed as HTML. The scrolling movement method
        // lets long text scroll inside the TextView.
        tvContent.setText(content);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("advertising".equals(advertising)) {
                startActivity(new Intent(this, MainTabActivity.class));
                finish();
            } else finish();
            // The back key is consumed in both branches; any other key returns false.
            return true;
        }
        return false;
    }
}
