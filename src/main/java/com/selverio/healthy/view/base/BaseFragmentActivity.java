/*
 * Base activity for the pages. On create it locks the screen to portrait, colours the status bar,
 * registers itself in BaseActivity2's activity list, creates the view cache and calls loadData. On
 * destroy it closes any progress dialog and unregisters. Most view helpers go through
 * findViewCached, so they work only after onCreate and after a layout holding their ids is set.
 * newDataRequest builds network models by reflection. Their DataLoadCallback drops responses once
 * the activity is destroyed, closes the progress dialog, turns known error codes into messages and
 * passes the result on. The header buttons share one click listener that reacts only to the back
 * id, and the methods at the end forward to the helpers under other names.
 */
package com.selverio.healthy.view.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.image.BitmapLoader;
import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.LogCat;
import com.selverio.healthy.api.DataModel;
import com.selverio.healthy.api.DetectApi;
import com.selverio.healthy.utils.ApiUtils;

@SuppressWarnings({"unchecked"})
public class BaseFragmentActivity extends FragmentActivity {
    // Set to this in onCreate before loadData runs and null until then, so helpers that read it
    // must not be called earlier.
    public Context context;
    /** This activity, under the name the pages use. */
    public BaseFragmentActivity activity;
    // Maps view ids to views already found; it is created in onCreate, so findViewCached cannot
    // run before that.
    protected SparseArray<View> viewCache;
    // At most one dialog is kept: showProgress reuses it while it is showing, and dismissProgress
    // clears it.
    protected ProgressDialog progressDialog;
    private BitmapLoader imageLoader;
    // The fragment last chosen by switchFragment; its page tag decides whether a later switch is
    // skipped.
    public BaseFragment2 currentFragment;

    // The context must be an Activity, since it is cast to reach the window manager; the result is
    // the default display's width in pixels.
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // Null views are ignored, so callers can pass the result of a lookup that found nothing.
    public void GONE(View view) {
        if (view == null)
            return;
        view.setVisibility(View.GONE);
    }

    public void VISIBLE(View view) {
        if (view == null)
            return;
        view.setVisibility(View.VISIBLE);
    }

    // Looks the view up through the cache and attaches the listener only when both exist; a
    // missing view comes back as null.
    public <T extends View> T findViewAndListen(int id, OnClickListener onClickListener) {
        T view = (T) findViewCached(id);
        if (view != null && onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        return view;
    }

    /**
     * 给view设置点击时透明背景
     */
    public View setTouchFeedback(final View v) {
        {
            // Fades the view to 0.3 alpha on press and back to full alpha on release or cancel,
            // whatever the rest of the touch does.
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.3f).start();

                            break;
                        case MotionEvent.ACTION_MOVE:

                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1.0f).start();
                            break;
                    }
                    // A new detector is built for each event, so it keeps no state between events.
                    // Every one of its callbacks returns false, and when this listener returns
                    // false the view goes on to its own touch and click handling.
                    GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

                        @Override
                        public boolean onSingleTapUp(MotionEvent arg0) {
                            return false;
                        }

                        @Override
                        public void onShowPress(MotionEvent arg0) {
                        }

                        @Override
                        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                            return false;
                        }

                        @Override
                        public void onLongPress(MotionEvent arg0) {

                        }

                        @Override
                        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                            return false;
                        }

                        @Override
                        public boolean onDown(MotionEvent arg0) {
                            return false;
                        }
                    });
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
        return v;
    }

    // Reuses the page's loadingLayout when the layout has one. Otherwise it inflates a new
    // empty-view layout with no parent, which only the returned view holds, so the caller must
    // attach it.
    public View showStatusView(String tip, int drawableId, boolean showProgress, final BaseActivity2.OnRetryListener listener) {
        View tipView = findViewCached(R.id.loadingLayout);
        if (tipView == null) {
            tipView = LayoutInflater.from(context).inflate(R.layout.jkjc_layout_list_empty_view, null);
        }
        TextView tv = (TextView) tipView.findViewById(R.id.toast);
        VISIBLE(tipView);
        // An empty tip keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(tip)) {
            tv.setText(tip);
        }
        // A positive drawable id puts that icon above the text, and zero or less removes all
        // icons. Bounds must be set because setCompoundDrawables draws each drawable at its own
        // bounds.
        if (drawableId > 0) {
            Drawable top = context.getResources().getDrawable(drawableId);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            tv.setCompoundDrawables(null, top, null, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
        ImageView iv = (ImageView) tipView.findViewById(R.id.loadProgressBar);

        // The progress image's drawable is cast to a frame animation. It is started when
        // showProgress is true; otherwise it is stopped and the image hidden.
        AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
        if (showProgress) {
            VISIBLE(iv);
            anim.start();
        } else {
            anim.stop();
            GONE(iv);
        }
        // The retry button is looked up inside the status view. A null listener hides it.
        TextView reload = (TextView) tipView.findViewById(R.id.reLoad);
        if (listener != null) {
            if (reload != null) {
                VISIBLE(reload);
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRetry();
                    }
                });
            }

        } else {
            GONE(reload);
        }
        return tipView;
    }

    // Shows a tip with the fixed tip icon, no progress animation and no retry button.
    public View showTip(String tip) {
        return showStatusView(tip, R.drawable.jkjc_tip, false, null);
    }

    public void hideStatusView() {
        GONE(findViewCached(R.id.loadingLayout));
    }

    // A new dialog is made only when none is showing; an open one just gets the new message. The
    // content view is set after show() because the dialog builds its own layout when first shown,
    // and that would replace a view set earlier.
    public Dialog showProgress(String msg) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context, R.style.jkjc_ProgressDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            View contentView = LayoutInflater.from(context).inflate(R.layout.jkjc_progres_dialog, null);
            progressDialog.setContentView(contentView);
        }
        TextView v = (TextView) progressDialog.findViewById(R.id.textView1);
        v.setText(msg);
        // An empty message hides the text line.
        v.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return progressDialog;
    }

    public Dialog showProgressRes(int msgRes) {
        return showProgress(context.getResources().getString(msgRes));
    }

    // Cancels and then dismisses a showing dialog. The field is cleared in every case, so the next
    // showProgress builds a new dialog.
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
        progressDialog = null;
    }

    public void hideViewById(int id) {
        View v = findViewCached(id);
        if (v == null) {
            return;
        }
        v.setVisibility(View.GONE);
    }

    public void showViewById(int id) {
        View v = findViewCached(id);
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
    }

    // Finds the header image button by its fixed layout id and then gives it the caller's id, so
    // from then on it answers only to the new id. Its clicks go to backClickListener, which acts
    // only when that id is the back id.
    public ImageButton setImageButton(int id, int resId) {
        ImageButton ib = (ImageButton) findViewById(R.id.ImageButton2);
        ib.setImageResource(resId);
        ib.setId(id);
        ib.setOnClickListener(backClickListener);
        ib.setVisibility(View.VISIBLE);
        return ib;
    }

    // True once the fragment manager has been destroyed; DataLoadCallback uses this to drop
    // responses that arrive after the activity is gone.
    public boolean isActivityDestroyed() {
        return getSupportFragmentManager().isDestroyed();
    }

    public TextView setTitleFromRes(int resId) {
        return setTitleText(context.getResources().getString(resId));
    }

    public TextView addLeftButton(int resId, int drawableId, int strId) {
        return addLeftButton(resId, drawableId, getResources().getString(strId));
    }

    // Follows the same fixed-id pattern as setImageButton, for the left header text view. A
    // positive drawable id adds a left icon tinted with the back tint colour.
    public TextView addLeftButton(int resId, int drawableId, String str) {
        TextView view = (TextView) findViewById(R.id.textview1);
        view.setId(resId);
        view.setText(str);
        view.setClickable(true);
        view.setOnClickListener(backClickListener);
        view.setVisibility(View.VISIBLE);
        if (drawableId > 0) {
            Drawable top = context.getResources().getDrawable(drawableId);
            Drawable tintIcon = DrawableCompat.wrap(top);
            DrawableCompat.setTint(tintIcon, ContextCompat.getColor(context, R.color.jkjc_back_tint_color));
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            view.setCompoundDrawables(top, null, null, null);
        }
        return view;
    }

    public TextView setViewText(int id, String str) {
        TextView view = findViewCached(id);
        view.setText(str);
        return view;
    }

    // Returns null when the layout has no title view, so setTitle also works on pages without a
    // header.
    public TextView setTitleText(String str) {
        TextView view = (TextView) findViewById(R.id.title);
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(str);
        return view;
    }

    // The boolean resource picks the blue or the white back icon. The back id makes
    // backClickListener call onBackClicked, which finishes the activity unless a subclass
    // overrides it.
    public TextView addBackButton() {
        boolean isDoctor = getResources().getBoolean(R.bool.jkjc_is_doctor);
        int resId = isDoctor ? R.drawable.jkjc_back_blue : R.drawable.jkjc_back_white;
        return (TextView) setTouchFeedback(addLeftButton(R.id.jkjc_title_back, resId, R.string.jkjc_back));
    }

    protected void onBackClicked() {
        finish();
    }


    public TextView addRightButton(int resId, int drawableId, int strId) {
        return addRightButton(resId, drawableId, getResources().getString(strId));
    }

    // Works like addLeftButton on the right header text view, but without the tint.
    public TextView addRightButton(int resId, int drawableId, String str) {
        TextView view = (TextView) findViewById(R.id.textview2);
        view.setId(resId);
        view.setText(str);
        view.setOnClickListener(backClickListener);
        view.setVisibility(View.VISIBLE);
        if (drawableId > 0) {
            Drawable top = context.getResources().getDrawable(drawableId);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            view.setCompoundDrawables(top, null, null, null);
        }
        return view;
    }

    /**
     * 加载图片
     *
     * @param url 　地址
     * @param rs  资源id
     */
    public void loadImage(String url, ImageView imgView, boolean needPrefix, int rs, View errorView) {
        // A zero resource id falls back to the default picture before it is passed to the loader.
        if (rs == 0) {
            rs = R.drawable.jkjc_pic;
        }
        imgView.setTag(url);
        // The loader is fetched on first use and kept for later calls.
        if (imageLoader == null) {
            imageLoader = BitmapLoader.getInstance(this);
        }

        imageLoader.displayImage(url, imgView, rs);
    }

    @Override
    public void finish() {
        // Every finish, and every start of another activity below, plays the app's slide
        // animations; overridePendingTransition has to follow the call it applies to.
        super.finish();
        overridePendingTransition(R.anim.jkjc_push_finish_in, R.anim.jkjc_push_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.jkjc_push_in, R.anim.jkjc_push_activity);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.jkjc_push_in, R.anim.jkjc_push_activity);
    }

    public void showToastRes(int res) {
        showToast(getString(res));

    }

    private Toast toast;
    private String lastToastMessage;

    // A toast is rebuilt only when the text differs from the last one; a repeat re-shows the same
    // toast. Example: showing A, A, then B builds two toasts, and the second A reuses the first.
    // Null or empty text becomes an empty string only once a toast exists.
    public void showToast(String message) {
        if (toast != null) {
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            if (!message.equals(lastToastMessage)) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        lastToastMessage = message;
        toast.show();
    }

    // Only views that were found are cached, so a missing id is searched again on every call.
    public <T extends View> T findViewCached(int resId) {
        T v = (T) viewCache.get(resId);
        if (v != null)
            return v;
        v = (T) findViewById(resId);

        if (v != null)
            viewCache.put(resId, v);
        return v;
    }

    // 初始化数据
    protected void loadData() {
        // Subclasses override this to fetch their own data. The base version builds a DetectApi
        // with an empty callback and starts it with load().
        DetectApi detect = newDataRequest(new BaseActivity2.ResultCallback() {

            @Override
            public void onResult(NetworkRequester requester, RequestTag tag, String reqcode, ResponseData data, String errorMsg) {

            }
        }, 1595, DetectApi.class);
        detect.load();
    }

    @Override
    public Resources getResources() {
        // Each call resets the resources' configuration to the defaults, including a font scale of
        // 1, so text is not scaled by the system font size setting.
        Resources resources = super.getResources();
        Configuration newConfiguration = new Configuration();
        newConfiguration.setToDefaults();
        resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
        return resources;
    }

    // Builds the model by reflection, so the class needs a public constructor taking a Context and
    // a DataLoadListener. Any failure, such as a missing constructor, is logged and returns null,
    // which callers must check.
    public <T extends DataModel> T newDataRequest(final BaseActivity2.ResultCallback action, int reqCode, Class<T> clazz) {
        try {
            Class clzs[] = new Class[]{Context.class, NetworkRequester.DataLoadListener.class};
            DataLoadCallback callback = new DataLoadCallback(reqCode, action);
            Object paras[] = new Object[]{context, callback};
            return clazz.getConstructor(clzs).newInstance(paras);
        } catch (Exception e) {
            LogCat.e("BaeActivity", "getData error", e);
            return null;
        }
    }

    private boolean canClick = true;

    // One flag covers every view. The first call returns true and blocks all calls for the next
    // second, after which the post on this view reopens it. Example: taps at 0 ms, 400 ms and 1200
    // ms return true, false and true.
    public boolean isNotDoubleClick(final View v) {
        if (canClick) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, 1000);
            canClick = false;
            return true;
        }
        return false;
    }

    public String getTextOfView(int id) {
        TextView tv = (TextView) findViewCached(id);
        return tv.getText().toString();
    }

    // From Lollipop on, this lays the content out behind the status bar and makes the bar
    // transparent; earlier versions are left as they are.
    public void applyTransparentStatusBar() {
        if (ApiUtils.isLolinpop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // Returns false without a transaction when the target has the same page tag as the current
    // fragment. Otherwise it records the target, hides from if one is given, and shows the target
    // if already added or adds it under its tag. commitAllowingStateLoss lets this run after state
    // is saved, but the change may then not be restored.
    public boolean switchFragment(BaseFragment2 from, BaseFragment2 to, int containerId) {
        if (currentFragment != null) {
            if (currentFragment.getPageTag().equals(to.getPageTag())) {
                return false;
            }
        }
        currentFragment = to;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = to.getPageTag();
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to, tag);
        }
        transaction.commitAllowingStateLoss();
        return true;
    }

    // Known codes write a user message into data and return true: -400 and -100 give a network
    // error, -3 a server error, -2 a request error and 401 a not-logged-in message. Any other code
    // leaves data's message as it is and returns false.
    public boolean handleErrorCode(String rspCode, ResponseData data) {
        String errorMsg = null;
        boolean handle = false;
        if (rspCode.equals("-400") || rspCode.equals("-100")) {
            errorMsg = "网络链接错误,请检测后重试";
            handle = true;
        } else if (rspCode.equals("-3")) {
            errorMsg = "抱歉,服务器处理异常";
            handle = true;

        } else if (rspCode.equals("-2")) {
            errorMsg = "请求错误";
            handle = true;
        } else if (rspCode.equals("401")) {
            errorMsg = "检测到帐号未登录,请登录后重试";
            handle = true;
        }
        if (handle)
            data.setErrorMsg(errorMsg);
        return handle;
    }

    // Links the network listener to a ResultCallback. It does nothing when a load starts or when a
    // login is requested.
    private class DataLoadCallback implements NetworkRequester.DataLoadListener {

        private BaseActivity2.ResultCallback callback;

        public DataLoadCallback(int reqCode, BaseActivity2.ResultCallback action) {
            callback = action;
        }

        @Override
        public boolean dataStartLoad(NetworkRequester requester, RequestTag tag) {
            return false;
        }

        @Override
        public void requestNeedLogin(NetworkRequester requester, RequestTag tag, String rspCode) {
        }

        @Override
        public void dataLoadDone(NetworkRequester requester, RequestTag tag, String rspCode, ResponseData data) {

            // Drops responses once the activity is gone. Otherwise the progress dialog closes even
            // without a callback, and only when a callback exists are error codes mapped before it
            // receives data's message.
            BaseFragmentActivity activity = BaseFragmentActivity.this;
            if (activity.isActivityDestroyed())
                return;
            activity.dismissProgress();
            if (callback != null) {
                activity.handleErrorCode(rspCode, data);
                callback.onResult(requester, tag, rspCode, data, data.getErrorMsg());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages are fixed to portrait and, from Lollipop on, get the app's status bar colour.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (ApiUtils.isLolinpop()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.jkjc_StatusColor));
        }
        ApiUtils.setStatusBarDarkMode(true, this);

        // These fields, the activity list entry and the view cache are all set before loadData,
        // because the request it builds uses context.
        context = this;
        activity = this;
        BaseActivity2.addActivity(this);
        viewCache = new SparseArray<View>();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog so it does not outlive the activity's window, then removes the
        // activity from BaseActivity2's list.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        BaseActivity2.removeActivity(this);
        super.onDestroy();
    }

    // Both setTitle forms also write into the header title view; a null title shows as empty.
    @Override
    public void setTitle(int titleId) {
        setTitleFromRes(titleId);
        super.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {

        setTitleText(title == null ? "" : title.toString());
        super.setTitle(title);
    }

    // Shared by all header buttons; only a view carrying the back id reacts.
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.jkjc_title_back)
                onBackClicked();
        }
    };


    // ---- the names the pages and their helpers call these by

    public <T extends View> T getCachedView(int resId) {
        return findViewCached(resId);
    }

    public <T extends View> T getViewWithClick(int id, OnClickListener onClickListener) {
        return findViewAndListen(id, onClickListener);
    }

    public View addPressAlpha(View v) {
        return setTouchFeedback(v);
    }

    public <T extends DataModel> T createRequest(BaseActivity2.ResultCallback action, int reqCode, Class<T> clazz) {
        return newDataRequest(action, reqCode, clazz);
    }

    public <T extends DataModel> T createApi(BaseActivity2.ResultCallback action, int reqCode, Class<T> clazz) {
        return newDataRequest(action, reqCode, clazz);
    }

    public TextView initBackButton() {
        return addBackButton();
    }

    public void setTransparentStatusBar() {
        applyTransparentStatusBar();
    }

    public Dialog showProgressResource(int msgRes) {
        return showProgressRes(msgRes);
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void showToastResource(int res) {
        showToastRes(res);
    }

    public TextView setTextOf(int id, String str) {
        return setViewText(id, str);
    }

    public String getTextOf(int id) {
        return getTextOfView(id);
    }

    public boolean isClickAllowed(View v) {
        return isNotDoubleClick(v);
    }

    // Both return this activity under the names the pages use.
    public BaseFragmentActivity getBaseActivity() {
        return this;
    }

    public BaseFragmentActivity getHost() {
        return this;
    }

    public boolean isPageDestroyed() {
        return isActivityDestroyed();
    }

    public boolean replaceFragment(BaseFragment2 from, BaseFragment2 to, int containerId) {
        return switchFragment(from, to, containerId);
    }

    public <T extends View> T bindClick(int id, OnClickListener onClickListener) {
        return findViewAndListen(id, onClickListener);
    }

    // setupImageButton and setRightButtonIcon both go to the same fixed header image button.
    public ImageButton setupImageButton(int id, int resId) {
        return setImageButton(id, resId);
    }

    public ImageButton setRightButtonIcon(int id, int resId) {
        return setImageButton(id, resId);
    }

    public TextView setRightButton(int resId, int drawableId, int strId) {
        return addRightButton(resId, drawableId, strId);
    }

    public TextView setRightButtonText(int resId, int drawableId, String str) {
        return addRightButton(resId, drawableId, str);
    }
}
