package com.ralvomex;

import android.os.Bundle;

import com.ralvomex.mall.R;
import com.ralvomex.mall.view.FragmentMallMall;
import com.ralvomex.xlibs.core.MallBaseActivity;

/**
 * The mall's goods page: all goods, with the category, sort and filter bar (FragmentMallMall).
 */
public class AIJKMallMainAct extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_main);
        addFragmentContainer(contentFragment, new FragmentMallMall(), R.id.container);
    }
}
