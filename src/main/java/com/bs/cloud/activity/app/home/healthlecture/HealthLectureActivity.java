/*
 * Hosts the health lecture screen. onCreate sets the layout and then calls findView, which sets up
 * the action bar with a title, a back button and a search icon that opens
 * HealthLectureSearchActivity. HealthLectureFragment checks whether its host is this activity to
 * decide whether to load data as soon as it starts.
 */
package com.bs.cloud.activity.app.home.healthlecture;

import android.os.Bundle;
import android.view.View;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

public class HealthLectureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_lecture);

        findView();
    }

    @Override
    public void findView() {
        // actionBar is used right after this call, so findActionBar has to run before any title or
        // action is set.
        findActionBar();
        actionBar.setTitle("健康讲座");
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
        // The search action starts the search screen with no extras, so that screen starts with an
        // empty query.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                IntentHelper.openClass(baseContext, HealthLectureSearchActivity.class);
            }

            @Override
            public int getDrawable() {
                return R.drawable.cyclopedia_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }
}
