/*
 * Base screen for the app's activities, layered on the shared base library's activity. onCreate
 * caches the application, the logged-in user and home data, registers with EventBus and asks the
 * server whether the whole window should turn grayscale. When the base class passes an HTTP status
 * intent to handleHttpHeader, it broadcasts a logout prompt or shows a toast. loginDiglog turns
 * that prompt into a single-button dialog that clears login data and opens LoginActivity. The rest
 * are shared helpers: one reusable alert dialog, loading, empty and error views through
 * viewHelper, keyboard control, action bar styling and view lookups.
 */
package com.bs.cloud.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.ApiUtils;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.model.event.Event;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.user.ChangeBlackWhite;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.network.utils.ContextUtil;
import com.bs.cloud.push.PushInfo;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.ExitUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.loading.LoadViewHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能简介：
 * 顶层基类
 */
public abstract class BaseActivity extends com.dallavan.baselib.ui.base.BaseActivity {

	/**
	 * Set in onCreate before initChange, which needs it for the access token header.
	 */
	public AppApplication application;
	public BaseActivity baseActivity;
	/**
	 * loginUser and indexInfo are read from the application once in onCreate and are not refreshed
	 * later in this class.
	 */
	public LoginUser loginUser;
	public IndexVo indexInfo;
	/**
	 * The single alert dialog that every showDialog overload reuses; dismissAlertDialog and
	 * onDestroy close it.
	 */
	private Dialog alertDialog;
	/**
	 * Null unless a subclass assigns it, in which case every showErrorView, showEmptyView,
	 * showLoadingView and restoreView call does nothing.
	 */
	public LoadViewHelper viewHelper;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseActivity = this;
		application = (AppApplication) getApplication();
		loginUser = application.getLoginUser();
		indexInfo = application.getIndexInfo();
		// EventBus registration here is paired with the unregister in onDestroy.
		ContextUtil.initActivity(this);
		EventBus.getDefault().register(this);
		rxPermissions.setLogging(true);
		// Runs on every activity creation, so each new screen asks the server for the colour mode
		// again.
		initChange();
	}

	/**
	 * 改变屏幕颜色
	 */
	public void initChange() {
		// Request headers: JSON content type plus the current access token.
		ArrayMap<String, String> builder = new ArrayMap<>();
		builder.put("Content-type", "application/json");
		builder.put("X-Access-Token", application.getAccessToken());
		NetClient.get2(baseActivity, "discolour", builder, ChangeBlackWhite.class, new NetClient.Listener<ChangeBlackWhite>() {

			@Override
			public void onSuccess(ResultModel<ChangeBlackWhite> result) {
				// Parses the raw response text and reads only its color field; a missing field
				// gives null, which falls through to normal colours.
				JSONObject jsonObject = JSONObject.parseObject(result.json);
				String color = jsonObject.getString("color");
				// Only the exact value pale selects grayscale (saturation 0). Any other value,
				// empty or absent, selects saturation 1, which leaves colours unchanged.
				if (!TextUtils.isEmpty(color) && color.equals("pale")) {
					change(0);
				} else {
					change(1);
				}
			}

			// On a failed request the window keeps whatever saturation it already has.
			@Override
			public void onFaile(Throwable ex) {

			}

			@Override
			public void onPrepare() {

			}
		});
	}

	/**
	 * Tints the whole window through a hardware layer whose paint carries a saturation colour
	 * filter. For example, sat 0 maps every colour to gray and sat 1 is the identity matrix.
	 */
	public void change(int sat) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(sat);
		Paint paint2 = new Paint();
		paint2.setColorFilter(new ColorMatrixColorFilter(cm));
		getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint2);
	}

	@Override
	public void handleHttpHeader(Intent intent) {
		// A null intent carries no status code, so there is nothing to handle.
		if(intent==null)
			return;
		String code = intent.getStringExtra("code");
		// Statuses 503, 409 and 404 each broadcast the SSO logout action with a title and message
		// in extras des and title, the same keys loginDiglog reads. 503 says the account was
		// logged in on another device; 409 and 404 say the login has expired. 504 only shows a
		// request failure toast, and any other code is ignored.
		if("503".equals(code)) {
			Intent i = new Intent(getSSOLoginAction());
			i.putExtra("des","您的账号在其他设备上登陆,请重新登录!");
			i.putExtra("title","提示");
			sendBroadcast(i);
		}else if("409".equals(code)){
			Intent i = new Intent(getSSOLoginAction());
			i.putExtra("des","您的账号登录信息已过期,请重新登录!");
			i.putExtra("title","提示");
			sendBroadcast(i);
		}else if("404".equals(code)) {
			Intent i = new Intent(getSSOLoginAction());
			i.putExtra("des","您的账号登录信息已过期,请重新登录!");
			i.putExtra("title","提示");
			sendBroadcast(i);
		}else if("504".equals(code)){
			showToast(R.string.request_fail);
		}
	}

	@Override
	public String getSSOLoginAction() {
		return "com.bs.cloud.pub.chaoyang.logout.action";
	}

	@Override
	public void loginDiglog(Intent intent) {
		// Copies the broadcast's message and title into a PushInfo so logout can build the prompt
		// from them.
		PushInfo pushInfo = new PushInfo();
		pushInfo.description=intent.getStringExtra("des");
		pushInfo.title=intent.getStringExtra("title");
		logout(pushInfo);
	}

	@Override
	public String getCloseAction() {
		return "com.bs.cloud.pub.chaoyang.close.action";
	}
	public void back() {
		finish();
		hideKeyboard();
	}

	public void showDialog(String title, String necessaryContent, String sure, String cancel, final View.OnClickListener sureBtnClick,
						   final View.OnClickListener cancelClick) {
		// Every overload ends in the nine-argument showDialog with hasClose false, so these
		// dialogs cannot be dismissed with back or by touching outside.
		showDialog(baseContext, title, necessaryContent, null, sure, cancel, sureBtnClick, cancelClick, false);
	}

	/**
	 * 显示提示
	 *
	 *
	 * @param title         标题
	 * @param necessaryContent       内容
	 * @param sureBtnClick  确定按钮
	 * @param cancelClick   取消按钮
	 */
	public void showDialog(String title, String necessaryContent, final View.OnClickListener sureBtnClick, final View.OnClickListener cancelClick) {
		showDialog(baseContext, title, necessaryContent, null, "确认", "取消", sureBtnClick, cancelClick,false);
	}

	public void showDialog(String title,String necessaryContent,final View.OnClickListener sureBtnClick) {
		showDialog(baseContext,  title, necessaryContent, null,"确认", "取消", sureBtnClick, null, false);
	}

	public void showDialog(String title,String necessaryContent,final View.OnClickListener sureBtnClick,boolean hasCancel) {
		// Passing hasCancel false sends an empty cancel label, which hides the cancel button and
		// divider and leaves only confirm.
		showDialog(baseContext,  title, necessaryContent, null,"确认", hasCancel?"取消":"", sureBtnClick, null, false);
	}

	public void showDialog(String title,String necessaryContent,String info,final View.OnClickListener sureBtnClick,boolean hasCancel) {
		showDialog(baseContext,title, necessaryContent,info, "确认", hasCancel?"取消":"", sureBtnClick, null, false);
	}

	public void showDialog(Context context, String title, String necessaryContent, String info, String sure, String cancel, final View.OnClickListener sureBtnClick,
						   final View.OnClickListener cancelClick, boolean hasClose) {
		// While a dialog is already showing, any new request is dropped rather than queued, so a
		// second prompt is lost until the first closes.
		if (alertDialog != null && alertDialog.isShowing())
			return;
		alertDialog = new Dialog(context, R.style.alertDialogTheme);
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.dialog_alert, null);
		// Width is 85% of the screen width in integer arithmetic. For example, a 1080 px screen
		// gives 1080 * 85 / 100 = 918 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

		alertDialog.setCancelable(hasClose);
		alertDialog.setCanceledOnTouchOutside(hasClose);

		alertDialog.setContentView(view, params);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		// The divider between the buttons is shown only when both labels are non-empty.
		if (!TextUtils.isEmpty(sure) && !TextUtils.isEmpty(cancel)) {
			view.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
		}
		// An empty sure label keeps the text the layout already gives the confirm button.
		if (!TextUtils.isEmpty(sure))
			tv_sure.setText(sure);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's callback runs first and the dialog closes afterwards; with no
				// callback, a click just closes the dialog.
				if (sureBtnClick != null) {
					sureBtnClick.onClick(v);
					dismissAlertDialog();
				} else {
					dismissAlertDialog();
				}
			}
		});
		if (!TextUtils.isEmpty(cancel)) {
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setText(cancel);
		} else {
			tv_cancel.setVisibility(View.GONE);
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelClick != null) {
					cancelClick.onClick(v);
					dismissAlertDialog();
				} else {
					dismissAlertDialog();
				}
			}
		});
		// These views are looked up through the dialog after setContentView, so they resolve
		// inside the inflated dialog layout.
		TextView content = (TextView) alertDialog.findViewById(R.id.tv_content);
		TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tv_title);
		TextView tvInfo = (TextView) alertDialog.findViewById(R.id.tv_info);
		// Each of title, info and content is shown only when non-empty and is hidden (GONE)
		// otherwise.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(info)) {
			tvInfo.setVisibility(View.VISIBLE);
			tvInfo.setText(info);
		} else {
			tvInfo.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(necessaryContent)) {
			content.setVisibility(View.VISIBLE);
			content.setText(necessaryContent);
		} else {
			content.setVisibility(View.GONE);
		}
		alertDialog.show();
	}

	public void dismissAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregister first so no EventBus delivery reaches this activity while it is being
		// destroyed, then dismiss the alert dialog so it does not outlive the activity's window.
		EventBus.getDefault().unregister(this);
		dismissAlertDialog();
		ExitUtil.clear();
		super.onDestroy();
	}

	public int getDialogWidth() {
		// 75% of screen width for subclasses sizing their own dialogs. For example, 1080 * 75 /
		// 100 = 810 px.
		return AppApplication.getWidthPixels() * 75 / 100;
	}

	/**
	 * Subclasses locate their views here.
	 */
	public abstract void findView();

	@Override
	public int getActionBarBg() {
		return R.color.actionbar_bg;
	}

	@Override
	public String getHttpHeaderAction() {
		return "com.bs.cloud.pub.chaoyang.http.header.action";
	}

	public void showErrorView() {
		showErrorView("加载失败，点击重试");
	}

	public void showErrorView(String message) {
		showErrorView(message, true);
	}

	public void showErrorView(String message, boolean retry) {
		// retry false passes an empty button label to the helper in place of the retry text.
		if (viewHelper != null)
			viewHelper.showError(message, retry ? "重试" : "");
	}

	public void showEmptyView() {
		if (viewHelper != null)
			viewHelper.showEmpty();
	}

	public void showEmptyView(String message) {
		if (viewHelper != null)
			viewHelper.showEmpty(message);
	}

	public void showEmptyView(View emptyView) {
		if (viewHelper != null)
			viewHelper.showEmpty(emptyView);
	}

	public void showEmptyView(int stringId) {
		if (viewHelper != null)
			viewHelper.showEmpty(stringId);
	}

	public void showLoadingView() {
		if (viewHelper != null)
			viewHelper.showLoading();
	}

	public void restoreView() {
		if (viewHelper != null)
			viewHelper.restore();
	}
	/**
	 * 注销
	 * @param pushInfo
	 */
	void logout(PushInfo pushInfo) {
		// Nothing is shown when there is no push info.
		if (pushInfo == null) {
			return;
		}
		// Confirm only, with no cancel, so the user must accept logging out.
		showDialog(pushInfo.title, pushInfo.description, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears stored login data, broadcasts the same close action that getCloseAction
				// returns, then opens the login screen.
				application.clearInfo();
				sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.close.action"));
				Intent i = new Intent(baseContext, LoginActivity.class);
				startActivity(i);
			}
		}, false);
	}
	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Runs only when something has focus. It hides using the decor view's token, not the
		// focused view's.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
		}
	}
	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED); // 强制显示键盘
	}
	/**
	 * 显示键盘至目标输入框
	 */
	public void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pressed while the loading dialog is up finishes the whole activity and reports the
		// key as unhandled, skipping the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
			if (isLoadingDialogShowing()) {
				finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired, one per lifecycle step.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void findActionBarWithBack(String title) {
		findActionBar();
		actionBar.setTitle(title);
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
	}
	public void findActionBarWithWhiteBack(String title) {
		// Sets dark status bar icons first, since the status bar is then painted white on Lollipop
		// and later.
		setStateBarLight(true);
		if(ApiUtils.isLolinpop()){
			getWindow().setStatusBarColor(0xffffffff);
		}
		findActionBar();
		((ImageView) findViewById(R.id.backImageView)).setBackgroundResource(R.drawable.ripple_gray);
		actionBar.setTitle(title);
		actionBar.setBackGround(0xffffffff);
		actionBar.setTitleColor(ContextCompat.getColor(baseContext,R.color.black_text));
		actionBar.setBackAction(new DallavanActionBar.Action2() {

			@Override
			public void performAction(View view) {
				back();
			}

			@Override
			public int getDrawable() {
				return R.drawable.back_p;
			}

			@Override
			public String getText() {
				return null;
			}

			@Override
			public void postTextView(TextView textView) {
			}

			@Override
			public void postImageView(ImageView imageView) {
				imageView.setBackgroundResource(R.drawable.ripple_gray);
			}
		});
	}

	/**
	 * 设置状态栏的风格颜色
	 *
	 * @param flag
	 */
	public void setStateBarLight(boolean flag) {
		/**
		 * Android 6.0
		 */
		if (ApiUtils.isMarshmallow()) {
			Window window = getWindow();
			View decorView = window.getDecorView();
			// setSystemUiVisibility replaces every flag at once: true leaves only the
			// light-status-bar flag (dark icons); false sets LAYOUT_STABLE, which drops the light
			// flag again. Below Marshmallow the call does nothing.
			if (flag) {
				int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decorView.setSystemUiVisibility(option);
			} else {
				int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				decorView.setSystemUiVisibility(option);
			}
		}
	}

	public TextView setText(int id, String str) {
		// The id must name a TextView (or subclass) in the current layout, or the cast fails.
		TextView tv = (TextView) findViewById(id);
		tv.setText(str);
		return tv;
	}
	public String getTextStr(int id) {
		TextView tv = (TextView) findViewById(id);
		return tv.getText().toString();
	}

	public void setClick(View.OnClickListener onClickListener, int... ids) {
		// Every id must exist in the current layout; one missing id throws before the remaining
		// ids are wired.
		for (int id : ids) {
			findViewById(id).setOnClickListener(onClickListener);
		}
	}
	/**
	 * Empty catch-all subscriber. It gives every subclass at least one subscriber method, which
	 * EventBus requires for the register call in onCreate to succeed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
	public void event(Event event) {

	}
}
