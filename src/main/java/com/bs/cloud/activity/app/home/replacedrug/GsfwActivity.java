/*
 * Shows a menu of five section buttons and opens GsfwItemActivity for the tapped one, passing that
 * section's label in the "type" extra. GsfwItemActivity reads the same label back to pick its
 * image and title, so the strings set here must match its switch exactly.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

public class GsfwActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsfw);
        findView();

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("改善服务");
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

        // Registers this activity as the click handler for the five section views; only these ids
        // have a label case in onClick.
        setClick(this, R.id.zcp, R.id.nrp, R.id.gfp, R.id.gsp, R.id.bzp);
    }

    @Override
    public void onClick(View view) {
        // The intent is built before the switch, so an id with no case would still start
        // GsfwItemActivity, but without a "type" extra.
        Intent intent =  new Intent(baseContext,GsfwItemActivity.class);
        switch (view.getId()) {
            case R.id.zcp:
                intent.putExtra("type","政策篇");
                break;
            case R.id.nrp:
                intent.putExtra("type","内容篇");
                break;
            case R.id.gfp:
                intent.putExtra("type","规范篇");
                break;
            case R.id.gsp:
                intent.putExtra("type","改善篇");
                break;
            case R.id.bzp:
                intent.putExtra("type","保障篇");
                break;
        }
        startActivity(intent);
    }

}
