/*
 * Shows the action bar with a back button and a sample image of an identity document.
 */
package com.bs.cloud.activity.app.my.info.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.util.BitmapUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * Description：展示模板示例
 */

public class TemplateExampleActivity extends BaseActivity {
    private ImageView iv_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templateexample);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("实名认证");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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
        // This view is looked up by hand rather than bound, so it is only set after
        // setContentView.
        iv_id=(ImageView) findViewById(R.id.iv_id);
        // Both the requested width and height are the screen width in pixels, so on a
        // 1080-pixel-wide screen the drawable is decoded for a 1080 by 1080 target.
        iv_id.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(),
                R.drawable.id, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().widthPixels));
    }
}
