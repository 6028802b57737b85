/*
 * FragmentActivity base that locks portrait orientation, colors the status bar and registers
 * itself with the ActivityManager list and AIJKMallconfig in onCreate, undoing both registrations
 * in onDestroy. Every ActivityManagerImpl method is forwarded to the ActivityManager taken from
 * getInstance(). It carries the same toast, progress dialog, empty-view and click-throttle helpers
 * as MallBaseFragment, with lookups through findViewById on the whole window, plus a title bar
 * backed by the shared view cache, tag-keyed fragment switching inside a container, status bar
 * helpers, empty payment hooks and paging fields for list screens.
 */
package com.ralvomex.xlibs.core;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.cache.ActivityManagerImpl;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.TitleBar;

import java.util.List;

public class MallBaseFragmentActivity extends FragmentActivity implements ActivityManagerImpl {

    public Context mContext;

    protected ProgressDialog pDialog;
    /**
     * Fragment last passed as target to addFragmentContainer; its tag key decides whether a later
     * switch is skipped.
     */
    public MallBaseFragment contentFragment; //内容区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait for every subclass; initStatusBarColor runs next and can be
        // overridden.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        initStatusBarColor();
        // Registration follows super.onCreate and onDestroy unregisters before super.onDestroy, so
        // the activity stays listed from creation until destruction.
        add(this);
        AIJKMallconfig.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        remove(this);
        AIJKMallconfig.getInstance().remove(this);
        // Dismissing here keeps a still-open progress dialog from outliving its window.
        if (this.pDialog != null) {
            this.pDialog.dismiss();
            this.pDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public List<Activity> getAllActivity() {
        return viewManager.getAllActivity();
    }

    @Override
    public boolean activityIsKindOfClazz(Activity activity, Class<? extends Activity> cls) {
        return viewManager.activityIsKindOfClazz(activity, cls);
    }

    @Override
    public void remove(Activity pActivity) {
        viewManager.remove(pActivity);
    }

    @Override
    public void add(Activity activity) {
        viewManager.add(activity);
    }

    @Override
    public boolean popToActivity(Context context, Class<? extends Activity> toClassName) {
        return viewManager.popToActivity(context, toClassName);
    }

    @Override
    public boolean popToRootActivity() {
        return viewManager.popToRootActivity();
    }

    @Override
    public boolean finishAllExcept(Class<? extends Activity> cls) {
        return viewManager.finishAllExcept(cls);
    }

    @Override
    public List<Activity> findActivities(Class<? extends Activity> className) {
        return viewManager.findActivities(className);
    }

    @Override
    public Activity findPreActivity(Activity activity) {
        return viewManager.findPreActivity(activity);
    }

    /**
     * Finds title_bar_layout through $ and hands the activity's view cache to TitleBar with it;
     * the result is whatever show(title) returns.
     */
    public TitleBar addActionBar(String title) {
        ViewGroup action_bar_view = $(R.id.title_bar_layout);
        TitleBar mTitleBar = new TitleBar(action_bar_view, mViewCache);
        return mTitleBar.show(title);
    }


    /**
     * Shared with TitleBar through addActionBar; only non-null lookups are stored and nothing here
     * removes entries.
     */
    private SparseArray<View> mViewCache = new SparseArray<View>();

    /**
     * Searches the activity's whole view hierarchy, unlike the fragment version which searches
     * mainView.
     */
    public <T extends View> T $(int id) {
        View v = mViewCache.get(id);
        if (v != null) {
            return (T) v;
        } else {
            View vi = findViewById(id);
            if (vi != null) {
                mViewCache.put(id, vi);
            }
            return (T) vi;
        }
    }

    /**
     * A null listener leaves any listener already on the view in place.
     */
    public <T extends View> T $(int id, View.OnClickListener lis) {
        T t = $(id);
        if (lis != null) {
            t.setOnClickListener(lis);
        }
        return t;
    }

    public void GONE(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    public void INVISIBLE(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
    }

    public void VISIBLE(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 带cache(正在显示内容相同的Toast只显示一个)的toast
     */
    private Toast t;

    private String text;

    /**
     * Same reuse rule as the fragment: only a change of text creates a new centered Toast,
     * identical text shows the current instance again.
     */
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
     * Reuses the dialog while it is showing and only updates the message; an empty message hides
     * the text view. The layout is set after show() so it replaces the dialog's own content.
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
     * The field is cleared even when the dialog was not showing, so the next show builds a new
     * one.
     */
    public void dismissProgressDialog() {
        if (this.pDialog != null && this.pDialog.isShowing()) {
            this.pDialog.cancel();
            this.pDialog.dismiss();
        }
        this.pDialog = null;
    }

    public Dialog showProgressDialog(int resId) {
        String text = mContext.getResources().getString(resId);
        return showProgressDialog(text);
    }

    public int getScreenWidth(Context context) {
        return ViewUtil.getScreenWidth(context);
    }

    public int getScreenHeight(Context context) {
        return ViewUtil.getScreenHeight(context);
    }

    /**
     * 隐藏键盘
     */
    public void hiddenKeybord() {
        // Only a focused view's window token can close the keyboard; with no focused view nothing
        // happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = getCurrentFocus();
            if (localView != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Sets the click listener first, then adds the press effect to the same view.
     */
    public View addClickEffect(int id, View.OnClickListener lis) {
        return addClickEffect($(id, lis));
    }

    /**
     * Fades alpha to 0.3 on press and back to 1 on release or cancel. The listener's result comes
     * from a GestureDetector created anew for each event whose callbacks all return false;
     * whenever that result is false the event goes on to the view's own touch handling, which is
     * what runs the click listener.
     */
    public <T extends View> T addClickEffect(final T view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator.ofFloat(v, "alpha", 1f, 0.3f).start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1f).start();
                        break;
                }
                return new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent motionEvent) {

                    }

                    @Override
                    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v1, float v2) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent motionEvent) {

                    }

                    @Override
                    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v1, float v2) {
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent motionEvent) {
                        return false;
                    }
                }).onTouchEvent(event);
            }
        });
        return view;
    }

    /**
     * Id of the view last accepted by isClick; a view with a different id can pass while the
     * throttle is closed.
     */
    private long lastClickId;

    /**
     * Held in a field so isClick can remove a pending reset before posting a new one.
     */
    Runnable clickDelay = new Runnable() {
        @Override
        public void run() {
            isClick = true;
        }
    };

    private boolean isClick = true;

    /**
     * Blocks repeated taps on the same view for 1000 ms, while a tap on a view with another id is
     * accepted at once and restarts the window. Example: view A at 0 ms returns true, A at 400 ms
     * returns false, view B at 600 ms returns true and moves lastClickId to B.
     */
    public boolean isClick(View view) {
        if (isClick) {
            if (lastClickId != view.getId()) {
                lastClickId = view.getId();
            }
            view.postDelayed(clickDelay, 1000);
            isClick = false;
            return true;
        } else {
            if (lastClickId != view.getId()) {
                lastClickId = view.getId();
                view.removeCallbacks(clickDelay);
                view.postDelayed(clickDelay, 1000);
                return true;
            }
            return false;
        }
    }

    /**
     * Casts the looked-up view, so id must name a TextView present in the window.
     */
    public String getTextString(int id) {
        return ((TextView) $(id)).getText().toString();
    }

    public TextView setText(int id, String text) {
        TextView tv = $(id);
        tv.setText(text);
        return tv;
    }

    /**
     * 开启透明状态栏
     */
    public void supportLolinpop() {
        // Applies only when ApiUtils.isLolinpop() is true; otherwise the window is left unchanged.
        if (ApiUtils.isLolinpop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置半透明状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //布局延伸到状态栏下
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个flag才能调用setStatusBarColor来设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
        }
    }

    /**
     * Called from onCreate, so overriding it changes the status bar color every subclass instance
     * gets at creation.
     */
    protected void initStatusBarColor() {
        ApiUtils.setStatusBarColor(this, R.color.mall_color_primary);
    }

    public boolean setStateBarLight(boolean targetLight) {
        return ApiUtils.setStatusBarDarkMode(targetLight, this);
    }

    /**
     * Switches the visible fragment in targetLayout. It returns false without any transaction when
     * the target's tag key equals the current contentFragment's key; otherwise it hides
     * shownFragment, shows the target if already added or adds it under its tag key, and returns
     * true. Example: A, then B, then A again adds A, then hides A and adds B, then hides B and
     * shows A.
     */
    public boolean addFragmentContainer(MallBaseFragment shownFragment, MallBaseFragment targetFragment, int targetLayout) {
        if (contentFragment != null && contentFragment.getTagKey().equals(targetFragment.getTagKey()))
            return false;
        contentFragment = targetFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String fragmentTag = targetFragment.getTagKey();
        if (shownFragment != null) {
            transaction.hide(shownFragment);
        }
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(targetLayout, targetFragment, fragmentTag);// 一个一个添加
        }
        // commitAllowingStateLoss lets the switch run even after state is saved, at the cost that
        // it may be missing after a restore.
        transaction.commitAllowingStateLoss();
        return true;
    }

    public void to(Class<?>  activityClass){
        IntentHelper.openClass(mContext, activityClass);
    }

    public View showEmptyView(String text) {
        return showEmptyView(text, R.drawable.mall_bad);
    }

    public View showEmptyView(String text, int recId) {
        return showEmptyView(text, recId, false, null);
    }

    private View mEmptyView; //空视图

    /**
     * Same flow as the fragment version, except the message is always set, so null or empty text
     * clears it, and $ searches the whole activity.
     */
    public View showEmptyView(String text, int recId, boolean isLoad, final Handler.Callback mReload) {
        if (mEmptyView == null) {
            mEmptyView = $(R.id.empty_layout);
            if (mEmptyView != null) {
                VISIBLE(mEmptyView);
            } else {
                mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.mall_layout_list_empty_view, null);
            }
        }
        VISIBLE(mEmptyView);
        TextView _text = ViewHolder.get(mEmptyView, R.id.empty_toast);
        _text.setText(text);
        // A recId of 0 or less strips the top drawable, which showLoadView relies on.
        if (recId > 0){
            ViewUtil.setDrawableToTextTop(mContext, recId, _text);
        }else{
            _text.setCompoundDrawables(null,null,null,null);
        }
        // The AppConfig flag selects the animated image or the ProgressBar and hides the other
        // one; the animated path needs empty_load_anim to hold an AnimationDrawable.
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
                    // The callback gets a pooled, empty Message and its return value is ignored.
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
     * Empty hooks for subclasses that handle payment results.
     */
    public void paySuccess() {

    }

    public void payCancel() {

    }

    public void payFailed(){

    }

    /***
     * 当前页码，用于列表
     */
    public int mPage = 1;
    /***
     * 是否有下一页，用于列表
     */
    public boolean mHasNext;
    /***
     * 每页条数，用于列表
     */
    public int mPageCount = 20;

    /**
     * Initialized when the instance is constructed, so every delegating method above can use it
     * from onCreate onward.
     */
    private ActivityManager viewManager = ActivityManager.getInstance();
}
