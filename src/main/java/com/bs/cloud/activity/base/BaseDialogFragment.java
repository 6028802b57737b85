/*
 * Base dialog fragment: a subclass supplies a layout id and wires its views in initView, and the
 * base builds a centered, non-cancellable dialog sized from dialogWidth and dialogHeight. instance
 * adds the fragment to a host activity's fragment manager, tagged by its simple class name, and
 * commits with state loss allowed. dismiss also allows state loss, so showing and closing work
 * even after the host has saved its state.
 */
package com.bs.cloud.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvomex.xlibs.utils.ViewUtil;
import com.bs.cloud.R;
import com.nineoldandroids.animation.ObjectAnimator;

public abstract class BaseDialogFragment extends DialogFragment{
	public BaseActivity mActivity;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a BaseActivity, or this cast throws when the fragment attaches.
		mActivity = (BaseActivity) context;
	}
	public static void instance(BaseDialogFragment dialogFragment, FragmentActivity activity) {
		instance(dialogFragment, activity,null);
	}
	public static void instance(BaseDialogFragment dialogFragment, FragmentActivity activity,Bundle bundle) {
		if(bundle!=null){
			dialogFragment.setArguments(bundle);
		}
		// Nothing is added once the host's fragment manager is destroyed.
		if(!activity.getSupportFragmentManager().isDestroyed()){
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			// The tag is the simple class name, so fragments of the same class share a tag.
			ft.add(dialogFragment,dialogFragment.getClass().getSimpleName());
			ft.commitAllowingStateLoss();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dismiss() {
		dismissAllowingStateLoss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getContext(), R.style.DialogStyle);
		View view = LayoutInflater.from(getContext()).inflate(layoutId(), null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// initView runs before window sizing, on the freshly inflated view.
		initView(view);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = dialogWidth();// 宽度
			// Zero or a negative value leaves the height from the window's existing attributes.
			if (dialogHeight() > 0) {
				lp.height = dialogHeight();// 高度
			}
			dialogWindow.setAttributes(lp);
		}
		return dialog;
	}
	protected abstract void initView(View view);

	/**
	 *
	 * @return 宽度 不设置 默认全屏
	 */
	public int dialogWidth(){
		return ViewUtil.getScreenWidth(getContext());
	}
	/**
	 * 不设置高度 为wrap_content
	 * @return 高度
	 */
	public int dialogHeight(){
		return 0;
	}

	public abstract int layoutId();
	public View addClickEffect(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Fades to 30% opacity on press and back to full on release or cancel.
						// Returning false lets the view's own click handling still receive the
						// touch.
						ObjectAnimator.ofFloat(v, "alpha", 1, 0.3f).start();
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1).start();
						break;
				}
				return false;
			}
		});
		return view;
	}
}
