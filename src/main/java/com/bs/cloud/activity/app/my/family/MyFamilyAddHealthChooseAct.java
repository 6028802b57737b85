/*
 * A health survey screen, opened for a result with a FamilyVo under the extra key "Key1". Here it
 * only sets up its title and back action. Both the system back key and the action-bar back arrow
 * end in onBackPressed, which returns RESULT_OK with an empty Intent.
 */
package com.bs.cloud.activity.app.my.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.my.family.FamilyVo;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 健康调查
 */
public class MyFamilyAddHealthChooseAct extends BaseActivity {

    /**
     * The request code passed by open; the caller's result handling has to compare against this
     * value.
     */
    public static final int REQUES_CODE = 666;



    /**
     * vo must be non-null, since its toString is called for logging before the bundle is built.
     */
    public static void open(Context context ,FamilyVo vo){
        Log.i(LongLog.TAG,vo.toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("Key1",vo);
        IntentHelper.openClassResult(context, MyFamilyAddHealthChooseAct.class,REQUES_CODE,bundle);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_healthy_choose);
        findView();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the screen finishes, so the caller always receives RESULT_OK,
        // with no extras, whichever back path is taken.
        setResult(RESULT_OK,new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    public void findView() {
        // findActionBar must run before actionBar is used here, since it is what makes that field
        // usable for the title and back action.
        findActionBar();
        actionBar.setTitle("健康调查");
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

                // Routes the arrow through onBackPressed, so it returns the same result as the
                // system back key.
                onBackPressed();
            }
        });

    }
}
