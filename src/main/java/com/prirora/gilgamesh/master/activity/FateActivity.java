/*
 * Adds lifecycle-bound EventBus registration, runtime permission access, shortcuts for starting
 * other activities, fragment switching and keyboard hiding to the activities that extend it. It
 * registers with the default EventBus in onStart and unregisters in onDestroy, so subclasses
 * receive FateEvent posts on the main thread by overriding event. The fragment on show is tracked
 * in a field that smartFragmentReplace reads and updates. Lifecycle callbacks also log through
 * Logger.
 */
package com.prirora.gilgamesh.master.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prirora.gilgamesh.master.model.FateEvent;
import com.prirora.gilgamesh.master.utils.FateToastUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 每个Activity都需基础的功能
 */
public class FateActivity extends RxAppCompatActivity {

  protected Context baseContext;
  protected FateActivity baseActivity;
  public RxPermissions mRxPermissions;
  private InputMethodManager manager;
  private Fragment currentFragment;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    baseContext = this;
    baseActivity = this;
    manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // Created in onCreate, so subclasses can request permissions through mRxPermissions from then
    // on.
    mRxPermissions = new RxPermissions(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // onStart runs each time the activity returns to the foreground, so the check keeps the same
    // activity from being registered twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    Logger.v("onStart ----->运行了");
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.v("onResume ----->运行了");

  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.v("onPause ----->运行了");

  }

  @Override
  protected void onStop() {
    super.onStop();
    Logger.v("onStop ----->运行了");

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.v("onDestroy ----->运行了");

    // Registration lasts from the first onStart until destruction, so events also arrive while the
    // activity is stopped.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.v("onSaveInstanceState ----->运行了");

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Logger.v("onConfigurationChanged ----->运行了");

  }

  /**
   * Gives each subclass at least one subscriber method, which EventBus requires of any object
   * passed to register; subclasses override it to handle FateEvent.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
  public void event(FateEvent event) {
  }

  public void openActivity(Class<?> clazz) {
    openActivity(clazz, null);
  }

  public void openActivity(Class<?> clazz, Bundle bundle) {
    Intent intent = new Intent(this, clazz);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivity(intent);
  }

  public void openActivityAndCloseThis(Class<?> clazz) {
    openActivity(clazz);
    // The new activity is started before this one is finished.
    finish();
  }

  public void openActivityAndCloseThis(Class<?> clazz, Bundle bundle) {
    openActivity(clazz, bundle);
    finish();
  }

  public void openActivityForResult(Class<?> clazz, int requestCode) {
    openActivityForResult(clazz, requestCode, null);
  }

  public void openActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
    Intent intent = new Intent(this, clazz);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivityForResult(intent, requestCode);
  }

  /**
   * 智能切换fragment 隐藏当前的，如果已经add过了就show，否则add
   */
  public void smartFragmentReplace(int id, Fragment fragment) {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = supportFragmentManager.beginTransaction();
    // Asking for the fragment already shown returns before anything is committed; otherwise the
    // shown one is hidden, not removed, so its state survives.
    if (currentFragment != null) {
      if (currentFragment == fragment) {
        return;
      } else {
        ft.hide(currentFragment);
      }
    }
    // The simple class name is the tag, so whether the fragment was added before is decided by its
    // class alone.
    String name = fragment.getClass().getSimpleName();
    if (supportFragmentManager.findFragmentByTag(name) != null) {
      ft.show(fragment);
    } else {
      try {
        ft.add(id, fragment, name);// 捕获异常后放弃本次切换
      } catch (IllegalStateException e) {
        // On failure the switch is abandoned and this transaction is never committed.
        e.printStackTrace();
        return;
      }
    }
    ft.commit();
    // currentFragment changes only after a commit, so an abandoned switch leaves the old fragment
    // recorded.
    currentFragment = fragment;
  }

  public void showToast(String msg) {
    FateToastUtils.show(baseContext,msg);
  }

  /**
   * 隐藏键盘
   */
  public void hidd(EditText et){
    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(et.getWindowToken(), 0);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only touches that no view consumed reach the activity here; a press on empty space hides the
    // keyboard from whichever view has focus.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }
}
