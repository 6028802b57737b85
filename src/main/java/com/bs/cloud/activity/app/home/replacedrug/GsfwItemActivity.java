/*
 * Displays one section image chosen by the label in the "type" extra, and uses that label as the
 * action bar title. The label is first mapped to an index from 0 to 4, and the index is then
 * mapped to a drawable. Both switches and the labels sent by GsfwActivity must stay in step.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

public class GsfwItemActivity extends BaseActivity {
    ImageView img_fw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_gsfw);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
       // The label is read as a Serializable extra; the cast holds because GsfwActivity puts a
       // String.
       String type = (String) getIntent().getSerializableExtra("type");
        img_fw = (ImageView) findViewById(R.id.img_fw);
        // -1 marks an unrecognised label; no case of the second switch matches it, so
        // setImageResource is not called.
        int n 	= -1 ;
        switch(type) {
            case "政策篇":
                n = 0;
                break;
            case "内容篇":
                n = 1;
                break;
            case "规范篇":
                n = 2;
                break;
            case "改善篇":
                n = 3;
                break;
            case "保障篇":
                n = 4;
                break;
        }
            // Example: the fourth label sent by GsfwActivity maps to index 3 and so to img_6661,
            // while index 4 uses img_6663.
            switch(n){
            case 0:
                img_fw.setImageResource(R.drawable.img_6658);
                break;
            case 1:
                img_fw.setImageResource(R.drawable.img_6659);
                break;
            case 2:
                img_fw.setImageResource(R.drawable.img_6660);
                break;
            case 3:
                img_fw.setImageResource(R.drawable.img_6661);
                break;
            case 4:
                img_fw.setImageResource(R.drawable.img_6663);
                break;

        }
        actionBar.setTitle(type);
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

    }
}
