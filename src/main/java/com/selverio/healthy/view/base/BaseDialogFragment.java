/*
 * DialogFragment base where subclasses supply a layout id and initView. onCreateDialog inflates
 * the layout into a styled Dialog and lets initView bind it. It then centres the window and sets
 * its width from getDialogWidth, which is the full screen width by default. onAttach keeps the
 * host by casting the context, so the fragment must be attached to a BaseFragmentActivity.
 * showDialog sets optional arguments and shows the fragment, tagged with its class's simple name.
 */
package com.selverio.healthy.view.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvomex.jkjc.R;
import com.selverio.basics.utils.DisplayUtils;
import com.nineoldandroids.animation.ObjectAnimator;

public abstract class BaseDialogFragment extends DialogFragment {
    public BaseFragmentActivity hostActivity;

    public static void showDialog(BaseDialogFragment fragment, FragmentActivity activity) {
        showDialog(fragment, activity, null);
    }

    public static void showDialog(BaseDialogFragment fragment, FragmentActivity activity, Bundle bundle) {
        // Arguments must be set before show. A null bundle keeps any arguments set earlier.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragment.show(activity.getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    public abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * Override to make the dialog narrower. onCreateDialog uses this as the window width.
     */
    public int getDialogWidth() {
        return DisplayUtils.getScreenWidth(getContext());
    }

    public View addPressAlpha(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, up and cancel animate, and every path returns false, so the touch is
                // never consumed and clicks still reach the view.
                int action = event.getAction();
                ObjectAnimator animator;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                    animator = ObjectAnimator.ofFloat(v, "alpha", new float[]{0.3F, 1.0F});
                } else {
                    animator = ObjectAnimator.ofFloat(v, "alpha", new float[]{1.0F, 0.3F});
                }
                animator.start();
                return false;
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseFragmentActivity.
        hostActivity = (BaseFragmentActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(getContext(), R.style.jkjc_DialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        dialog.setContentView(view);
        // initView runs after setContentView, so its views exist, and before the window size is
        // set.
        initView(view);
        Window window = dialog.getWindow();
        // Without a window the dialog keeps its default gravity and width.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.width = getDialogWidth();
            window.setAttributes(attributes);
        }
        return dialog;
    }
}
