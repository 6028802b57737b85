package com.ralvomex;

import android.os.Bundle;

import com.ralvomex.mall.R;
import com.ralvomex.mall.view.FragmentMallMain;
import com.ralvomex.xlibs.core.MallBaseActivity;

/**
 * The mall's own main page: the mall's home fragment (FragmentMallMain) full screen.
 */
public class AIJKMallMainAct extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_main);
        addFragmentContainer(contentFragment, new FragmentMallMain(), R.id.container);
    }
}
