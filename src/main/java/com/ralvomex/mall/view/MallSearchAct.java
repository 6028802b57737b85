/*
 * Takes a keyword and returns it to the caller as the activity result; the caller reads it from
 * "Key1" in onActivityResult.
 */
package com.ralvomex.mall.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.core.MallBaseActivity;

/**
 * The goods search page (action_mall_search): the user types a keyword, and the page returns it
 * ("Key1") to the goods list.
 */
public class MallSearchAct extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_search);
        $(R.id.mall_search_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets Android's default cancelled
                // result and no keyword.
                finish();
            }
        });
        $(R.id.mall_search_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and is refused.
                String keyword = ((EditText) $(R.id.keyword)).getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入商品名称");
                    return;
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("Key1", keyword));
                finish();
            }
        });
    }
}
