/*
 * Marks the current choice from the "sex" extra. A tap on either row broadcasts the new value on
 * the info-setting action and closes the screen.
 */
package com.bs.cloud.activity.app.my.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;

/**
 * 选择性别：入参 sex（1 男，2 女）为当前选中项；选中后以广播
 * com.bs.cloud.pub.chaoyang.info.setting.action（index 3，value "1"/"2"）回传并关闭
 */
public class MyInfoSexActivity extends BaseActivity {
    ImageView ivMan;
    ImageView ivWoman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_sex);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("性别");
        ivMan = (ImageView) findViewById(R.id.iv_man);
        ivWoman = (ImageView) findViewById(R.id.iv_woman);
        // The default is 0 when the extra is missing, so neither check mark shows; any value other
        // than 1 or 2 also hides both.
        int sex = getIntent().getIntExtra("sex", 0);
        // INVISIBLE, unlike GONE, keeps the row layout the same whichever option is checked.
        ivMan.setVisibility(sex == 1 ? View.VISIBLE : View.INVISIBLE);
        ivWoman.setVisibility(sex == 2 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.layMan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("1");
            }
        });
        findViewById(R.id.layWoman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("2");
            }
        });
    }

    private void choose(String value) {
        Intent intent = new Intent("com.bs.cloud.pub.chaoyang.info.setting.action");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        // Index 3 tells this value apart from the others sent on the same action;
        // MyInfoSettingActivity uses 1, 2 and 5.
        intent.putExtra("index", 3);
        intent.putExtra("value", value);
        sendBroadcast(intent);
        finish();
    }
}
