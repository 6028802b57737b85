/*
 * Base activity that gives pages a shared title bar (back button, left and right text, a right
 * image button), cached view lookup, an empty or loading layout for lists, toasts, a progress
 * dialog and push transitions on every start and finish. createModel builds a network model by
 * reflection and wraps the caller's OnResultListener in a LoadListener. Each response then
 * dismisses the progress dialog and has its error code turned into a message by handleErrorCode
 * before the listener sees it. A static list holds activities registered through addActivity, and
 * onDestroy removes this one. The block at the end maps the names that pages call onto these
 * methods, mostly by plain delegation.
 */
package com.selverio.healthy.view.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.BaseListAdapter;
import com.selverio.android.common.DataAdapter;
import com.selverio.android.common.image.BitmapLoader;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.healthy.model.DataModel;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity2 extends BaseFragmentActivity {
    public int pageIndex = 1;
    public final int pageSize = 20;

    protected ProgressDialog progressDialog;
    public boolean isLoading = false;
    public boolean hasMore;
    protected boolean isRefreshing = false;

    /**
     * showToast uses both fields: a repeat of the last text re-shows the same Toast instead of
     * building a new one.
     */
    private Toast toast;
    private String lastToastText;
    /**
     * Created on the first loadImage call and kept for the life of the activity.
     */
    private BitmapLoader bitmapLoader;
    // Debounce flag used by checkClickable
    private boolean clickEnabled = true;

    /**
     * setRightImageButton, setLeftText and setRightText all attach this listener. Only a view
     * whose id was set to jkjc_title_back does anything (it calls goBack), so other ids given to
     * those views get no action from it.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.jkjc_title_back) {
                goBack();
            }
        }
    };

    /**
     * The list is static, so an activity stays referenced until it is removed. onDestroy removes
     * this instance.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null) {
            BaseActivity2.activities.add(activity);
        }
    }

    /**
     * Null is ignored. Adding the same activity twice keeps two entries, and List.remove drops
     * only the first of them.
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            BaseActivity2.activities.remove(activity);
        }
    }

    // 第一步：通用方法，子类基本上无需在进行findView
    // 子类可以使用中间变量来获取
    @Override
    public void GONE(final View view) {
        if (view == null) return;
        view.setVisibility(View.GONE);
    }

    @Override
    public void VISIBLE(final View view) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
    }

    // 第二步: 为常用的控件增加事件监听器
    @SuppressWarnings("unchecked")
    public <T extends View> T bindClick(int id, View.OnClickListener listener) {
        // A null listener leaves any existing listener in place and still returns the view. A
        // missing id returns null.
        View view = getCachedView(id);
        if (listener != null && view != null) {
            view.setOnClickListener(listener);
        }
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public View bindPressClick(int id, View.OnClickListener listener) {
        // addPressAlpha dereferences the view, so an id not in the layout throws here, while
        // bindClick alone would return null.
        return addPressAlpha(bindClick(id, listener));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getCachedView(int id) {
        // viewCache, keyed by id, comes from the base class.
        View cached = this.viewCache.get(id);
        if (cached != null) {
            return (T) cached;
        }
        View view = findViewById(id);
        // Misses are not stored, so a view that is added later is still found by a later lookup.
        if (view != null) {
            this.viewCache.put(id, view);
        }
        return (T) view;
    }

    //============ 通用UI流程页面 =======================================
    public View showEmptyView(String message, int res, boolean showLoading, final OnClickListener listener) {
        // The page's own loadingLayout is used if present. Otherwise a fresh, unattached empty
        // layout is inflated, and the caller must place it (handleListResult gives it to the list
        // as its empty view).
        View view = getCachedView(R.id.loadingLayout);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jkjc_layout_list_empty_view, null);
        }
        // The layout must contain toast and loadProgressBar, and the progress image must be an
        // AnimationDrawable, or the lookups and cast fail.
        TextView toastView = (TextView) view.findViewById(R.id.toast);
        VISIBLE(view);
        // An empty message keeps whatever text the view already shows, for example from an earlier
        // call.
        if (!TextUtils.isEmpty(message)) {
            toastView.setText(message);
        }
        // res <= 0 clears a drawable left by an earlier call. A positive id is drawn above the
        // text at its minimum size.
        if (res > 0) {
            Drawable drawable = context.getResources().getDrawable(res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toastView.setCompoundDrawables(null, drawable, null, null);
        } else {
            toastView.setCompoundDrawables(null, null, null, null);
        }
        ImageView progressView = (ImageView) view.findViewById(R.id.loadProgressBar);
        AnimationDrawable animation = (AnimationDrawable) progressView.getDrawable();
        // showLoading toggles the spinner's visibility and its frame animation together.
        if (showLoading) {
            VISIBLE(progressView);
            animation.start();
        } else {
            animation.stop();
            GONE(progressView);
        }
        // The reload view is taken from the empty view found above. GONE tolerates null, and
        // VISIBLE is guarded here.
        TextView reloadView = (TextView) view.findViewById(R.id.reLoad);
        // A null listener hides the reload link. Otherwise the link's View click is adapted to
        // this class's no-argument OnClickListener.
        if (listener != null) {
            if (reloadView != null) {
                VISIBLE(reloadView);
                reloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
            }
        } else {
            GONE(reloadView);
        }
        return view;
    }

    public View showEmptyView(String message) {
        // Default form: the tip icon, no spinner, no reload action.
        return showEmptyView(message, R.drawable.jkjc_tip, false, null);
    }

    public void hideLoadingLayout() {
        // Reaches only a loadingLayout in the page itself. A layout inflated as a fallback by
        // showEmptyView is not found here.
        GONE(getCachedView(R.id.loadingLayout));
    }

    public void handleListResult(PullToRefreshListView listView, DataAdapter<?> adapter, String message, String code) {
        // handleErrorCode treats "-400" and "-100" as network failures. These show a fixed network
        // message and a toast and leave the adapter's data. Any other code clears the adapter.
        // Example: code "-3" with an empty message shows the fixed fallback text, while code "0"
        // with an empty message passes "" through, so the empty view keeps its existing text. code
        // must not be null.
        if (!code.equals("-400") && !code.equals("-100")) {
            boolean success = code.equals("0");
            adapter.clear();
            listView.setEmptyView(showEmptyView(!success && StringUtils.isEmpty(message) ? "\u52a0\u8f7d\u5931\u8d25" : message));
        } else {
            listView.setEmptyView(showEmptyView("\u7f51\u7edc\u9519\u8bef\uff0c\n\u786e\u8ba4\u7f51\u7edc\u65e0\u8bef\u540e\u4e0b\u62c9\u5237\u65b0"));
            showToast("\u7f51\u7edc\u5f02\u5e38");
        }
    }

    protected void refreshCompleteDelayed(final String message, final PullToRefreshListView listView) {
        // Posting through the list view runs the completion on the UI thread after 500 ms. The
        // toast appears only for a non-empty message.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
            }
        }, 500L);
    }

    public View addPressAlpha(View view) {
        // On down the view fades to 0.3 alpha, and on up or cancel it returns to 1. Other actions
        // such as move start no animation.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator oa = null;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oa = ObjectAnimator.ofFloat(v, "alpha", new float[]{1F, 0.3F});
                        oa.start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        oa = ObjectAnimator.ofFloat(v, "alpha", new float[]{0.3F, 1F});
                        oa.start();
                        break;
                }
                // A fresh detector is built for each event, and its callbacks all return false, so
                // the event is reported as unhandled and the view's own click handling still runs.
                return new GestureDetector(context, new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }
                }).onTouchEvent(event);
            }
        });
        return view;
    }

    public ImageButton setRightImageButton(int id, int imageRes) {
        // The fixed ImageButton2 view gets the caller's id, so later lookups of ImageButton2 find
        // nothing. Call this at most once per page.
        ImageButton button = (ImageButton) findViewById(R.id.ImageButton2);
        button.setImageResource(imageRes);
        button.setId(id);
        button.setOnClickListener(titleClickListener);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    public TextView setTitleText(int resId) {
        return setTitleText(context.getResources().getString(resId));
    }

    @Override
    public TextView setTitleText(String title) {
        TextView view = (TextView) findViewById(R.id.title);
        // A page without a title view gets null instead of an exception.
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(title);
        return view;
    }

    public TextView setLeftText(int id, int drawableRes, int textRes) {
        return setLeftText(id, drawableRes, getResources().getString(textRes));
    }

    public TextView setLeftText(int id, int drawableRes, String text) {
        // As with the right button, textview1 is renamed to the caller's id, so this can be set up
        // once per page.
        TextView view = (TextView) findViewById(R.id.textview1);
        view.setId(id);
        view.setText(text);
        view.setClickable(true);
        view.setOnClickListener(titleClickListener);
        view.setVisibility(View.VISIBLE);
        // drawableRes <= 0 leaves any compound drawable the view already has.
        if (drawableRes > 0) {
            Drawable drawable = context.getResources().getDrawable(drawableRes);
            DrawableCompat.setTint(DrawableCompat.wrap(drawable),
                    ContextCompat.getColor(context, R.color.jkjc_back_tint_color));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        }
        return view;
    }

    public TextView setRightText(int id, int drawableRes, int textRes) {
        return setRightText(id, drawableRes, getResources().getString(textRes));
    }

    public TextView setRightText(int id, int drawableRes, String text) {
        // Works like setLeftText on textview2, without the tint step. The drawable also goes on
        // the left side.
        TextView view = (TextView) findViewById(R.id.textview2);
        view.setId(id);
        view.setText(text);
        view.setOnClickListener(titleClickListener);
        view.setVisibility(View.VISIBLE);
        if (drawableRes > 0) {
            Drawable drawable = context.getResources().getDrawable(drawableRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        }
        return view;
    }

    public TextView setBackButton() {
        // The id jkjc_title_back makes titleClickListener call goBack, and addPressAlpha adds the
        // press fade.
        return (TextView) addPressAlpha(setLeftText(R.id.jkjc_title_back, R.drawable.jkjc_back_white, R.string.jkjc_back));
    }

    public TextView setText(int id, String text) {
        // There is no null check: the id must exist and be a TextView.
        TextView view = (TextView) getCachedView(id);
        view.setText(text);
        return view;
    }

    public TextView setText(int id, int textRes) {
        TextView view = (TextView) getCachedView(id);
        view.setText(context.getResources().getString(textRes));
        return view;
    }

    public String getViewText(int id) {
        return ((TextView) getCachedView(id)).getText().toString();
    }

    public <T extends DataModel> T createModel(OnResultListener listener, int requestCode, Class<T> modelClass) {
        // modelClass needs a public constructor taking (Context, NetworkRequester.OnLoadListener).
        // Any failure, such as a missing constructor or one that throws, is logged and returns
        // null, so callers must check for null.
        try {
            Class[] parameterTypes = {Context.class, NetworkRequester.OnLoadListener.class};
            LoadListener loadListener = new LoadListener(requestCode, listener);
            Object[] args = {context, loadListener};
            return modelClass.getConstructor(parameterTypes).newInstance(args);
        } catch (Exception e) {
            LogCat.e("BaeActivity", "getData error", e);
            return null;
        }
    }

    public void setTranslucentStatusBar() {
        // Only where ApiUtils.isLolinpop allows. The layout extends under the status bar, which is
        // drawn with colour 0, fully transparent.
        if (ApiUtils.isLolinpop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
    }

    @Override
    public void loadImage(String url, ImageView imageView, boolean flag, int defaultRes, View container) {
        // defaultRes 0 selects the default jkjc_pic placeholder.
        int placeholder = defaultRes == 0 ? R.drawable.jkjc_pic : defaultRes;
        imageView.setTag(url);
        if (bitmapLoader == null) {
            bitmapLoader = BitmapLoader.getInstance(this);
        }
        bitmapLoader.display(url, imageView, placeholder, getScreenWidth(context), getScreenHeight(context));
    }

    public void hideViews(View... views) {
        // Null entries are skipped.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void hideView(int id) {
        View view = getCachedView(id);
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    public void showView(int id) {
        View view = getCachedView(id);
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    // Shows a toast for the given error code; returns false for codes it does not handle
    @Override
    public boolean handleErrorCode(String code, ResponseData data) {
        // Example: "-100" gets the fixed network text and is rewritten to "-400", so later checks
        // see a single network code. "-3", "-2" and "401" each get a fixed message and keep their
        // code. Any other code, "0" included, returns false and leaves data unchanged.
        if (!code.equals("-400") && !code.equals("-100")) {
            String message;
            if (code.equals("-3")) {
                message = "\u62b1\u6b49,\u670d\u52a1\u5668\u5904\u7406\u5f02\u5e38";
            } else if (code.equals("-2")) {
                message = "\u8bf7\u6c42\u9519\u8bef";
            } else {
                if (!code.equals("401")) {
                    return false;
                }
                message = "\u68c0\u6d4b\u5230\u5e10\u53f7\u672a\u767b\u5f55,\u8bf7\u767b\u5f55\u540e\u91cd\u8bd5";
            }
            data.setMessage(message);
        } else {
            data.setMessage("\u7f51\u7edc\u94fe\u63a5\u9519\u8bef,\u8bf7\u68c0\u6d4b\u540e\u91cd\u8bd5");
            data.setCode("-400");
        }
        return true;
    }

    public void showLoginTips(String code) {
        int tipRes;
        // "401" and every code other than "508" and "509" end on the same needs-login tip.
        if (!code.equals("401")) {
            if (code.equals("508")) {
                tipRes = R.string.jkjc_loginTimeOut;
            } else if (code.equals("509")) {
                tipRes = R.string.jkjc_loginAtOtherDevice;
            } else {
                tipRes = R.string.jkjc_needLoginTips;
            }
        } else {
            tipRes = R.string.jkjc_needLoginTips;
        }
        showToast(getString(tipRes));
    }

    @Override
    public void showToast(String text) {
        // Example: showToast("a") twice shows one Toast object twice, and showToast("b") then
        // builds a new one. Null or empty text becomes "" only when a toast already exists.
        if (toast != null) {
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            if (!text.equals(lastToastText)) {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        lastToastText = text;
        toast.show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    // Returns true at most once per second
    public boolean checkClickable(View view) {
        // One flag serves the whole activity: after an accepted click on any view, clicks on every
        // view are refused for that second. The reset is posted through the view passed in.
        if (clickEnabled) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                }
            }, 1000L);
            clickEnabled = false;
            return true;
        }
        return false;
    }

    public Dialog showProgressDialog(String message) {
        ProgressDialog dialog = progressDialog;
        // A dialog that is already showing is reused and only its text changes. Otherwise a new
        // one is built, and show is skipped once the fragment manager is destroyed.
        if (dialog == null || !dialog.isShowing()) {
            progressDialog = new ProgressDialog(context, R.style.jkjc_ProgressDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!getSupportFragmentManager().isDestroyed()) {
                progressDialog.show();
            }
            View view = LayoutInflater.from(context).inflate(R.layout.jkjc_progres_dialog, null);
            // The content view is set after show so it replaces the layout that ProgressDialog
            // installs when it is first shown.
            progressDialog.setContentView(view);
        }
        // textView1 must exist in jkjc_progres_dialog. An empty message hides the label.
        TextView textView = (TextView) progressDialog.findViewById(R.id.textView1);
        textView.setText(message);
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return progressDialog;
    }

    public Dialog showProgressDialog(int resId) {
        return showProgressDialog(context.getResources().getString(resId));
    }

    public void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
        // The field is cleared even when no dialog was showing, so the next showProgressDialog
        // builds a new one.
        progressDialog = null;
    }

    protected void goBack() {
        finish();
    }

    public BaseActivity2 getActivityInstance() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the close animation applies to this finish.
        overridePendingTransition(R.anim.jkjc_push_finish_in, R.anim.jkjc_push_out);
    }

    // Resets the configuration to defaults on every access
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // setToDefaults also resets values such as font scale, so every lookup through this
        // activity uses the default configuration.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the static list and dismisses the dialog before the base
        // teardown.
        activities.remove(this);
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setTitle(int titleId) {
        // Writes to the custom title view as well as the window title. setTitleText returns null
        // without error when the page has no title view.
        setTitleText(titleId);
        super.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is shown as "".
        setTitleText(title == null ? "" : title.toString());
        super.setTitle(title);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The push transition is applied after every start, and the same is done in
        // startActivityForResult.
        overridePendingTransition(R.anim.jkjc_push_in, R.anim.jkjc_push_activity);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.jkjc_push_in, R.anim.jkjc_push_activity);
    }

    /**
     * Adapts NetworkRequester callbacks to an OnResultListener, with the progress dialog and error
     * handling of this activity added.
     */
    private class LoadListener implements NetworkRequester.OnLoadListener {
        private OnResultListener resultListener;

        public LoadListener(int requestCode, OnResultListener listener) {
            resultListener = listener;
        }

        @Override
        public void dataLoadDone(NetworkRequester requester, RequestTag tag, String code, ResponseData data) {
            // The dialog is dismissed for every finished request, even when no listener is set.
            dismissProgressDialog();
            // Results are dropped when there is no listener or the fragment manager is destroyed,
            // so no UI work runs after teardown. The listener gets the original code argument,
            // while data may already carry the rewritten message and code "-400".
            if (resultListener != null && !getSupportFragmentManager().isDestroyed()) {
                handleErrorCode(code, data);
                resultListener.onResult(requester, tag, code, data, data.getData());
            }
        }

        @Override
        public boolean dataStartLoad(NetworkRequester requester, RequestTag tag) {
            return false;
        }

        @Override
        public void requestNeedLogin(NetworkRequester requester, RequestTag tag, String code) {
            // Login-required responses show only the tip. The result listener is not called for
            // them.
            dismissProgressDialog();
            showLoginTips(code);
        }
    }

    /**
     * A no-argument callback, used for the reload link in showEmptyView.
     */
    public interface OnClickListener {
        void onClick();
    }

    public interface OnResultListener {
        void onResult(NetworkRequester requester, RequestTag tag, String code,
                ResponseData data, String result);
    }

    public interface ResultCallback {
        void onResult(NetworkRequester requester, RequestTag tag, String code,
                ResponseData data, String errorMsg);
    }

    public interface OnRetryListener {
        void onRetry();
    }

    // ---- the names the pages call these by

    @Override
    public TextView initBackButton() {
        return setBackButton();
    }

    @Override
    public void setTransparentStatusBar() {
        setTranslucentStatusBar();
    }

    @Override
    public Dialog showProgressResource(int resId) {
        return showProgressDialog(resId);
    }

    @Override
    public void hideProgress() {
        // Runs the base class's hideProgress first, then also dismisses this class's
        // ProgressDialog.
        super.hideProgress();
        dismissProgressDialog();
    }

    @Override
    public void showToastResource(int resId) {
        showToast(resId);
    }

    @Override
    public TextView setTextOf(int id, String text) {
        return setText(id, text);
    }

    public TextView setTextResource(int id, int textRes) {
        return setText(id, textRes);
    }

    public TextView setTitleResource(int resId) {
        return setTitleText(resId);
    }

    @Override
    public String getTextOf(int id) {
        return getViewText(id);
    }

    @Override
    public <T extends View> T getViewWithClick(int id, View.OnClickListener listener) {
        return bindClick(id, listener);
    }

    @Override
    public boolean isClickAllowed(View view) {
        return checkClickable(view);
    }

    @Override
    public BaseActivity2 getBaseActivity() {
        return this;
    }

    @Override
    public BaseActivity2 getHost() {
        return this;
    }

    /** The view shown when a list is empty, with the message. */
    public View getEmptyView(String message) {
        return showEmptyView(message);
    }

    public View createEmptyView(String message) {
        return getEmptyView(message);
    }

    public void hideLoading() {
        hideLoadingLayout();
    }

    @Override
    public ImageButton setupImageButton(int id, int imageRes) {
        // Both setupImageButton and setRightButtonIcon reuse ImageButton2, so together they still
        // allow a single call per page.
        return setRightImageButton(id, imageRes);
    }

    @Override
    public ImageButton setRightButtonIcon(int id, int imageRes) {
        return setRightImageButton(id, imageRes);
    }

    @Override
    public TextView setRightButton(int id, int drawableRes, int textRes) {
        return setRightText(id, drawableRes, textRes);
    }

    @Override
    public TextView setRightButtonText(int id, int drawableRes, String text) {
        return setRightText(id, drawableRes, text);
    }
}
