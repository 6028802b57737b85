/*
 * A base support-library fragment that the screens build on for shared UI plumbing: view lookup, a
 * status overlay for loading or tip states, a progress dialog, toasts, click throttling and slide
 * transitions on launching activities. The context saved in onAttach is used by every inflation,
 * dialog and toast, so these helpers expect the fragment to be attached. Lookups go through
 * rootView, which nothing in this class assigns. createDataModel builds a DataModel whose
 * DataLoadCallback closes the progress dialog, turns error codes into messages through
 * handleErrorCode and passes the result on to a ResultCallback.
 */
package com.selverio.healthy.view.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.model.DataModel;

public class BaseFragment2 extends Fragment {

	/**
	 * Null until onAttach runs; inflation, dialogs and toasts all use it.
	 */
	public Context context;
	public View rootView;

	protected ProgressDialog progressDialog;

	private Toast toast;

	private String lastToastMessage;

	public int currentPage = 1;

	public final int pageSize = 20;
	protected boolean isLoading = false;// 是否加载中
	public boolean isDataLoaded = false;// 是否已经载入过数据

	/**
	 * When this is empty, getPageTag returns the class name instead.
	 */
	private String pageTag;

	/**
	 * The type T comes from the caller's assignment target, so the caller picks which view type it
	 * expects.
	 */
	public <T extends View> T findView(int id) {
		return ViewHolder.get(rootView, id);
	}

	/**
	 * The view is returned even if it is null or no listener was given; a listener is attached
	 * only when both are non-null.
	 */
	public <T extends View> T findViewOnClick(int id, View.OnClickListener listener) {
		View v = findView(id);
		if (listener != null && v != null) {
			v.setOnClickListener(listener);
		}
		return (T) v;
	}

	/**
	 * 设置透明度动画
	 *
	 * @param v
	 */
	public View setPressAlphaEffect(final View v) {
		// Returning true consumes every touch, so normal click dispatch never happens; the click
		// is fired by performClick once the release fade-in ends, and a cancel restores the alpha
		// without clicking.
		v.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(final View v, MotionEvent event) {
				final float mAlpha = 0.3f;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1f, mAlpha);
					animator.start();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", mAlpha, 1f);
					animator.start();
					// Adding the listener after start() still works because the animation ends on
					// a later frame.
					animator.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							v.performClick();
						}

					});
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", mAlpha, 1f);
					animator.start();
				}
				return true;
			}
		});
		return v;
	}

	public static interface RetryListener {
		public void onRetry();
	}

	/** 显示状态view，如果有之前就改变，没有生成默认的 */
	public View showStatusView(String tip, int tipRes, boolean showLoad, final RetryListener retryListener) {
		// A view inflated with a null parent is not in the hierarchy, so the caller must add the
		// returned view before it can be seen.
		View view = findView(R.id.loadingLayout);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.jkjc_layout_list_empty_view, null);
		}
		TextView toastView = (TextView) view.findViewById(R.id.toast);
		showView(view);
		// An empty tip leaves the text that was shown before.
		if (!TextUtils.isEmpty(tip)) {
			toastView.setText(tip);
		}
		if (tipRes > 0) {
			// setCompoundDrawables draws nothing without bounds, so the drawable's own minimum
			// size is used; it is placed above the text.
			Drawable nav_up = context.getResources().getDrawable(tipRes);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			toastView.setCompoundDrawables(null, nav_up, null, null);
		} else {
			toastView.setCompoundDrawables(null, null, null, null);
		}
		ImageView loadView = (ImageView) view.findViewById(R.id.loadProgressBar);
		AnimationDrawable animationDrawable = null;
		if (loadView != null) {
			if (loadView.getDrawable() instanceof AnimationDrawable) {
				animationDrawable = (AnimationDrawable) loadView.getDrawable();
			}
		}
		if (showLoad) {
			showView(loadView);
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		} else {
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			hideView(loadView);
		}

		// The retry button is looked up in the status view found above.
		TextView loadBtn = (TextView) view.findViewById(R.id.reLoad);
		// The retry button is shown only when a listener is given and is hidden otherwise.
		if (retryListener != null) {
			showView(loadBtn);
			loadBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					retryListener.onRetry();
				}
			});
		} else {
			hideView(loadBtn);
		}
		return view;
	}

	public TextView setTextById(int id, String text) {
		// There is no null check here: an id missing from rootView throws when the text is set.
		TextView v = (TextView) findView(id);
		v.setText(text);
		return v;
	}

	/**
	 * @param resultCallback
	 *            call back
	 * @param code
	 *            code
	 * @param clazz
	 *            class
	 * @param <T>
	 * @return T
	 */
	public <T extends DataModel> T createDataModel(BaseActivity2.ResultCallback resultCallback, int code, Class<T> clazz) {
		// The model class needs a public constructor taking (Context, DataLoadListener). Any
		// reflection failure is logged and the method returns null, so callers must check the
		// result.
		try {
			Class[] argsClass = new Class[] { Context.class, NetworkRequester.DataLoadListener.class };
			DataLoadCallback onDataLoad = new DataLoadCallback(code, resultCallback);
			Object[] args = new Object[] { context, onDataLoad };
			return clazz.getConstructor(argsClass).newInstance(args);
		} catch (Exception e) {
			LogCat.e("BaeActivity", "getData error", e);
		}
		return null;
	}

	public String getPageTag() {
		if (TextUtils.isEmpty(pageTag)) {
			return getClass().getName();
		}
		return pageTag;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}

	/**
	 * Known codes write a user message into responseData and return true. For example "-3" sets
	 * the server-error text, while "0" returns false and leaves the message alone. A null code
	 * throws.
	 */
	public boolean handleErrorCode(final String code, ResponseData responseData) {
		boolean result = true;
		String msg = "";
		if (code.equals("-400") || code.equals("-100")) {
			msg = "网络链接错误,请检测后重试";
		} else if (code.equals("-3")) {
			msg = "抱歉,服务器处理异常";
		} else if (code.equals("-2")) {
			msg = "请求错误";
		} else if (code.equals("401")) {
			msg = "检测到帐号未登录,请登录后重试";
		}
		if (!TextUtils.isEmpty(msg)) {
			responseData.setErrorMsg(msg);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Ties one request type code to its ResultCallback so that responses for other requests are
	 * ignored.
	 */
	private class DataLoadCallback implements NetworkRequester.DataLoadListener {
		private int requestCode;
		private BaseActivity2.ResultCallback callback;

		public DataLoadCallback(int code, BaseActivity2.ResultCallback resultCallback) {
			requestCode = code;
			this.callback = resultCallback;
		}

		@Override
		public void requestNeedLogin(NetworkRequester netWorkRequester, RequestTag requestTag, String errorCode) {

		}

		@Override
		public boolean dataStartLoad(NetworkRequester requester, RequestTag requestTag) {
			return false;

		}

		@Override
		public void dataLoadDone(NetworkRequester requester, RequestTag requestTag, String errorCode, ResponseData responseData) {
			if (requestTag.getTypeCode() == requestCode) {
				// The dialog closes for any matching response, even when no callback is set.
				dismissProgressDialog();
				if (callback != null) {
					// The boolean result is ignored; the callback gets whatever error message
					// responseData holds after the mapping.
					handleErrorCode(errorCode, responseData);
					callback.onResult(requester, requestTag, errorCode, responseData, responseData.getErrorMsg());
				}
			}
		}
	}

	// 页面打开关闭的动画，具体看Activity的动画
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// This runs after super so the push-in transition replaces the default one; getActivity()
		// must be non-null here.
		getActivity().overridePendingTransition(R.anim.jkjc_push_in, R.anim.jkjc_push_activity);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Same transition as startActivity, for launches that expect a result.
		getActivity().overridePendingTransition(R.anim.jkjc_push_in, R.anim.jkjc_push_activity);
	}

	public View showLoading() {
		// Shows the spinner with the loading text, no icon and no retry button.
		return showStatusView(getString(R.string.jkjc_load), 0, true, null);
	}

	public View showTip(String tip) {
		// Shows a static tip with the tip icon and no spinner.
		return showStatusView(tip, R.drawable.jkjc_tip, false, null);
	}

	public void hideViewById(int id) {
		View v = findView(id);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	public void hideView(View v) {
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	public Dialog showProgressDialog(String text) {
		// A dialog that is already showing is reused, so repeated calls only change its text.
		// Otherwise a new one is shown before setContentView swaps in the custom layout.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(context, R.style.jkjc_ProgressDialogStyle);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			View view = LayoutInflater.from(context).inflate(R.layout.jkjc_progres_dialog, null);
			progressDialog.setContentView(view);
		}

		TextView textView = (TextView) progressDialog.findViewById(R.id.textView1);
		// An empty text hides the label and leaves only the progress indicator.
		textView.setText(text);
		textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return progressDialog;
	}

	public void hideLoadingView() {
		View v = findView(R.id.loadingLayout);
		hideView(v);
	}

	public void showViewById(int id) {
		View v = findView(id);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public void showView(View v) {
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public void dismissProgressDialog() {

		// cancel runs before dismiss; nulling the field afterwards makes the next
		// showProgressDialog build a new dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public void showToast(String toastStr) {
		// An existing toast is reused when the text equals the last message, so showing the same
		// text again redisplays one toast instead of stacking new ones.
		if (toast != null) {
			if (TextUtils.isEmpty(toastStr)) {
				toastStr = "";
			}
			if (!toastStr.equals(lastToastMessage)) {
				toast = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
		} else {
			// For the first toast a null text reaches Toast.makeText as is; it becomes "" only
			// once a toast exists.
			toast = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		lastToastMessage = toastStr;
		toast.show();
	}

	private boolean clickEnabled = true;

	public boolean throttleClick(View view) {
		// For example, the first tap returns true and turns clicks off; a tap 400 ms later returns
		// false; after 1000 ms the posted runnable turns clicks back on.
		if (clickEnabled) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					clickEnabled = true;
				}
			}, 1000);
			clickEnabled = false;
			return true;
		}
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity becomes the context for all later helper calls.
		context = activity;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 返回
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jkjc_title_back:
				break;
			}
		}
	};

}
