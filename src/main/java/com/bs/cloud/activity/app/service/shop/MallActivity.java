/*
 * Shows the mall's main fragment under an action bar whose only button closes the screen. onCreate
 * inflates the layout, configures the bar, then adds the fragment. When the mall config reports no
 * login, it hands this activity to the mall's registration listener.
 */
package com.bs.cloud.activity.app.service.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.view.FragmentMallMain;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.bs.cloud.R;
import com.dallavan.baselib.widget.DallavanActionBar;

public class MallActivity extends MallBaseActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The layout must be inflated before initView, because findActionBar looks the bar up by
		// id and would otherwise get null.
		setContentView(R.layout.activity_mall);
		mContext = this;
		initView();
		FragmentMallMain main = new FragmentMallMain();
		addFragmentContainer(contentFragment, main, R.id.container);
		// the mall's login of the signed-in user, asked for when the mall holds none
		if (!AIJKMallconfig.isLogin(this)) {
			AIJKMallconfig.getInstance().getOnRegisterListener().onPrepareRegister(this);
		}
	}

	public DallavanActionBar actionBar;
	Context mContext;

	private void initView() {
		findActionBar();
		actionBar.setTitle("健康商城");
		// The back action finishes the activity outright; it supplies only the back drawable and
		// returns null for its text.
		actionBar.setBackAction(new DallavanActionBar.Action() {
			@Override
			public void performAction(View view) {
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
	}

	public void findActionBar() {
		actionBar = (DallavanActionBar) findViewById(R.id.actionbar);
		// The background colour is set wherever the bar is found, so every caller of findActionBar
		// gets the coloured bar.
		actionBar.setBackGround(getResources().getColor(R.color.actionbar_bg));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
