/*
 * Base fragment supplying lazy first loading plus shared UI helpers: id-cached view lookup under
 * mainView, null-tolerant visibility setters, a centered toast that reuses its instance for
 * repeated text, one progress dialog, a press-fade touch effect, an empty/loading placeholder and
 * a one-second click throttle. onAttach stores the context that the toast, dialog and placeholder
 * helpers build on, and lookups need a subclass to assign mainView first. First loading starts
 * from onResume on the first resume or from setUserVisibleHint after onCreate, and endLoad runs
 * whenever the fragment becomes hidden.
 */
package com.ralvomex.xlibs.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;

public class MallBaseFragment extends Fragment {

    public Context mContext;
    /**
     * Set only when the host context is a MallBaseFragmentActivity; under any other host it stays
     * null.
     */
    public MallBaseFragmentActivity mActivity;

    @Deprecated
    public Context context;

    /**
     * Root that getView searches; a subclass must assign it, as MallBaseModelFragment does in
     * onCreateView, before any $ or getView call.
     */
    public View mainView;

    protected ProgressDialog pDialog;

    protected boolean isFirstResume = true;
    /**
     * Set in onCreate; setUserVisibleHint ignores calls made before it, leaving the first load to
     * onResume.
     */
    protected boolean isCreated;


    /**
     * Set by startFirstLoad and checked by setUserVisibleHint, so becoming visible again does not
     * repeat the first load.
     */
    public boolean hasFirstLoad;//第一次加载已开始
    private String tagKey;//Tab分割标志

    /**
     * Falls back to the class name when no key or an empty key was set, so two instances of one
     * class without explicit keys report the same key, which addFragmentContainer treats as the
     * same fragment.
     */
    public String getTagKey() {
        if (TextUtils.isEmpty(tagKey)){
            return getClass().getName();
        }
        return tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MallBaseFragmentActivity){   //在此设置mActivity，避免getActivity为null
            mActivity = (MallBaseFragmentActivity)context;
        }
        mContext = context;
        this.context = mContext;
    }

    /**
     * Only non-null lookups are stored and nothing here removes entries, so an id absent from the
     * layout is searched again on every call.
     */
    private SparseArray<View> mViewCache = new SparseArray<View>();

    public <T extends View> T $(int id) {
        return getView(id);
    }

    /** 根据Id 找到View */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = mViewCache.get(id);
        if (v != null) {
            return (T) v;
        } else {
            View vi = mainView.findViewById(id);
            if (vi != null) {
                mViewCache.put(id, vi);
            }
            return (T) vi;
        }
    }

    public void GONE(View view){
        if (view != null)
        view.setVisibility(View.GONE);
    }

    public void VISIBLE(View view){
        if (view != null)
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 带cache(正在显示内容相同的Toast只显示一个)的toast
     */
    private Toast t;

    /**
     * Last text passed to showToast; only a different text makes a new Toast, identical text shows
     * the existing instance again, and once a toast exists null is turned into empty so the two
     * compare equal.
     */
    private String text;

    public void showToast(String text) {
        if (t != null) {
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            if (!TextUtils.equals(this.text, text)) {
                t = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
            }
        } else {
            t = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
        }
        this.text = text;
        t.show();
    }

    /**
     * 带cache(正在显示内容相同的Toast只显示一个)的toast
     *
     * @param resId
     */
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * A new dialog is built only when none exists or the old one is no longer showing; otherwise
     * only the message changes. The custom layout is set after show() so it replaces the content
     * ProgressDialog sets up when shown, and an empty msg hides the text view.
     */
    public Dialog showProgressDialog(String msg) {
        if (this.pDialog == null || !this.pDialog.isShowing()) {
            this.pDialog = new ProgressDialog(this.mContext, R.style.ProgressDialogStyle);
            this.pDialog.setCanceledOnTouchOutside(false);
            this.pDialog.show();
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.mall_progres_dialog, null);
            this.pDialog.setContentView(view);
        }

        TextView textView1 = (TextView) this.pDialog.findViewById(R.id.textView1);
        textView1.setText(msg);
        textView1.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this.pDialog;
    }

    /**
     * cancel() runs before dismiss() so any cancel listener fires; the field is cleared in every
     * case so the next showProgressDialog builds a fresh dialog.
     */
    public void dismissProgressDialog() {
        if (this.pDialog != null && this.pDialog.isShowing()) {
            this.pDialog.cancel();
            this.pDialog.dismiss();
        }
        this.pDialog = null;
    }

    public Dialog showProgressDialog(int resId) {
        String text = context.getResources().getString(resId);
        return showProgressDialog(text);
    }

    /**
     * 隐藏键盘
     */
    public void hiddenKeybord() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (imm != null) {
                View localView = getActivity().getCurrentFocus();
                if (localView != null) {
                    imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Fades alpha to 0.3 on press and back to 1 on release or cancel. The listener returns true
     * for every event, so the view's own touch handling never runs; the click comes from
     * performClick only after the release fade ends, and a cancelled gesture restores alpha
     * without clicking.
     */
    public <T extends View> T addClickEffect(final T view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator.ofFloat(v, "alpha", 1f, 0.3f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1f);
                        anim.start();
                        anim.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                v.performClick();
                            }
                        });
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1f).start();
                        break;
                }
                return true;
            }
        });
        return view;
    }

    public View showEmptyView(String text) {
        return showEmptyView(text, R.drawable.mall_bad);
    }

    public View showEmptyView(String text, @DrawableRes int recId) {
        return showEmptyView(text, recId, false, null);
    }

    protected View mEmptyView;

    /**
     * The empty view is resolved once. An in-layout empty_layout is used first; otherwise one is
     * inflated but never attached here, so the caller must add the returned view. Later calls
     * reuse it, show it again and change its contents. A recId of 0 or less removes the top drawable.
     * Passing a non-null mReload shows the reload button and forwards taps to it.
     */
    public View showEmptyView(String text, int recId, boolean isLoad, final Handler.Callback mReload) {
        if (mEmptyView == null) {
            // $ searches mainView, so a layout containing empty_layout has that view made visible
            // in place.
            mEmptyView = $(R.id.empty_layout);
            if (mEmptyView != null) {
                VISIBLE(mEmptyView);
            } else {
                mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.mall_layout_list_empty_view, null);
            }
        }
        VISIBLE(mEmptyView);
        TextView _text = ViewHolder.get(mEmptyView, R.id.empty_toast);
        // A null or empty text keeps whatever message was shown before.
        if (!TextUtils.isEmpty(text)) {
            _text.setText(text);
        }
        if (recId > 0){
            ViewUtil.setDrawableToTextTop(mContext, recId, _text);
        }else{
            _text.setCompoundDrawables(null,null,null,null);
        }
        // The AppConfig flag picks the indicator, an animated image or a ProgressBar, and the
        // other one is hidden.
        if (AppConfig.getInstance().isLoadWithAnim()) {
            GONE(ViewHolder.get(mEmptyView, R.id.empty_load));
            ImageView anim_view = ViewHolder.get(mEmptyView, R.id.empty_load_anim);
            AnimationDrawable anim = (AnimationDrawable) anim_view.getDrawable();
            if (isLoad) {
                VISIBLE(anim_view);
                anim.start();
            } else {
                GONE(anim_view);
                anim.stop();
            }
        } else {
            GONE(ViewHolder.get(mEmptyView, R.id.empty_load_anim));
            ProgressBar bar = ViewHolder.get(mEmptyView, R.id.empty_load);
            if (isLoad) {
                VISIBLE(bar);
            } else {
                GONE(bar);
            }
        }

        View mReloadView = ViewHolder.get(mEmptyView, R.id.empty_reload);
        if (mReload != null) {
            VISIBLE(mReloadView);
            mReloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback gets a pooled, empty Message and its boolean result is ignored.
                    mReload.handleMessage(Message.obtain());
                }
            });
        } else {
            GONE(mReloadView);
        }

        return mEmptyView;
    }

    public View showLoadView() {
        return showEmptyView("加载中...", 0, true, null);
    }

    public void hideLoadView() {
        GONE(mEmptyView);
    }

    /**
     * Shared by all views of this fragment: after one true result, isClick returns false for any
     * view until the reset posted on that view runs 1000 ms later. Example: taps at 0 ms, 500 ms
     * and 1100 ms return true, false and true.
     */
    private boolean isClick = true;

    public boolean isClick(View view) {
        if (isClick) {
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isClick = true;
                }
            }, 1000);
            isClick = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once, on the first resume; if the fragment is not user-visible then, startFirstLoad
        // waits for setUserVisibleHint(true).
        if (isFirstResume){
            if (getUserVisibleHint())
                startFirstLoad();
            isFirstResume = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints arriving before onCreate are only recorded by super; onResume handles the first
        // visible state.
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (!hasFirstLoad)
                startFirstLoad();
        } else {
            endLoad();
        }
    }

    /**
     * Overrides must call super to set hasFirstLoad, otherwise each later setUserVisibleHint(true)
     * starts the load again.
     */
    protected void startFirstLoad() {
        hasFirstLoad = true;
    }

    protected void endLoad() {
    }
}
