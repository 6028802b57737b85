/*
 * Hosts FragmentMallMall in R.id.container and passes every activity result on to the fragment
 * held in contentFragment.
 */
package com.ralvomex;

import android.content.Intent;
import android.os.Bundle;

import com.ralvomex.mall.R;
import com.ralvomex.mall.view.FragmentMallMall;
import com.ralvomex.xlibs.core.MallBaseActivity;

/**
 * The mall's goods page: all goods, with the category, sort and filter bar (FragmentMallMall).
 * The goods list starts the search page from this activity, so its answer is handed on to the list.
 */
public class AIJKMallMainAct extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_main);
        addFragmentContainer(contentFragment, new FragmentMallMall(), R.id.container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search page was started from this activity, so its result arrives here and would not
        // reach the goods list without this relay; the check covers a contentFragment that was
        // never set.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
