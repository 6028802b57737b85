/*
 * Shows the steps of one route in a list. onCreate inflates the layout, reads the RouteStepVo
 * passed as "vo" and sets the title and back action. It finds the ListView, then setClick builds a
 * RouteDetailAdapter filled with the route's steps. The order matters: setClick needs both
 * listView from findView and vo from the Intent.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.finddoctor.RouteDetailAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.finddoctor.RouteStepVo;
import com.dallavan.baselib.widget.DallavanActionBar;

public class RouteDetailActivity extends BaseActivity {

    RouteStepVo vo;
    ListView listView;
    RouteDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        // Read before findView and setClick; a missing "vo" extra leaves it null, and setClick
        // then fails on vo.steps.
        vo = (RouteStepVo) getIntent().getSerializableExtra("vo");
        findView();
        setClick();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("路线详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // The back button simply finishes this screen.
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

        listView = (ListView) findViewById(R.id.lv_detail);
    }

    void setClick() {
        adapter = new RouteDetailAdapter(this);
        // Steps are added before the adapter is attached, so the list shows them on first layout.
        adapter.addData(vo.steps);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
