/*
 * Base activity that records every live subclass instance in a static stack, pushing in onCreate
 * and removing in onDestroy. onCreate also sets up the RxPermissions helper and the input method
 * manager. It logs each lifecycle callback, wraps activity starts with optional Bundle extras and
 * request codes, swaps fragments in one container by hiding the previous one instead of replacing
 * it, and hides the soft keyboard on touch-down. Subclasses must call super.onCreate for these
 * fields and the stack entry to exist.
 */
package com.selsalor.excalibur.basis.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Stack;

public class BasisActivity extends FragmentActivity
{
    /**
     * Shared by all BasisActivity instances; each activity is in it from onCreate until onDestroy.
     */
    private static Stack<Activity> onLineActivityList = new Stack<>();

    protected Context       baseContext;
    public    RxPermissions mRxPermissions;

    /**
     * 关闭 键盘
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        baseContext = this;
        mRxPermissions = new RxPermissions(this);
        manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        onLineActivityList.push(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        LSeaLogUtils.e("onStart ----->运行了");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LSeaLogUtils.e("onResume ----->运行了");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LSeaLogUtils.e("onPause ----->运行了");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LSeaLogUtils.e("onStop ----->运行了");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The contains check skips activities that were never pushed; remove then drops only this
        // instance.
        if (onLineActivityList.contains(this))
        {
            onLineActivityList.remove(this);
        }
        LSeaLogUtils.e("onDestroy ----->运行了");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        LSeaLogUtils.e("onSaveInstanceState ----->运行了");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LSeaLogUtils.e("onConfigurationChanged ----->运行了");
    }

    //----------------------------------------------------------------------------------------------------------- 封装 开始

    /**
     * 跳转到指定activity
     */
    public void openActivity(Class<?> pClass)
    {
        // Delegates with a null Bundle, which the two-argument form skips.
        openActivity(pClass, null);
    }

    /**
     * 跳转到指定activity
     */
    public void openActivity(Class<?> pClass, Bundle pBundle)
    {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null)
        {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转Activity并关闭当前Activity
     */
    public void openActivityAndCloseThis(Class<?> pClass)
    {
        openActivity(pClass);
        // finish runs after startActivity, so the new activity is launched before this one closes.
        this.finish();
    }

    /**
     * 跳转Activity并关闭当前Activity
     */
    public void openActivityAndCloseThis(Class<?> pClass, Bundle pBundle)
    {
        openActivity(pClass, pBundle);
        this.finish();
    }

    /**
     * 跳转到指定activity并等待返回结果
     */
    public void openActivityForResult(Class<?> pClass, int requestCode)
    {
        // No extras are attached here; use the Bundle overload to pass data. The requestCode comes
        // back in onActivityResult.
        Intent intent = new Intent(this, pClass);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到指定activity并等待返回结果
     */
    public void openActivityForResult(Class<?> pClass, int requestCode, Bundle pBundle)
    {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null)
        {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment last committed by smartFragmentReplace, which the next call hides. It is a
     * plain field, so it starts as null again when the activity is recreated.
     */
    private Fragment currentFragment;

    /**
     * fragment隐藏和显示，防止重影
     */
    public void smartFragmentReplace(int layoutId, Fragment fragment)
    {
        FragmentManager fm = getSupportFragmentManager();//得到fragment的管理器
        FragmentTransaction transaction = fm.beginTransaction();//开启事务
        if (currentFragment != null)
        {
            transaction.hide(currentFragment);//隐藏当前
        }
        // Tags are the simple class name, so two instances of the same fragment class share one
        // tag, and the second is shown rather than added.
        String fName = fragment.getClass().getSimpleName();//得到当前要添加的fragment的标签
        if (fm.findFragmentByTag(fName) != null)//判断之前是否添加过
        {
            transaction.show(fragment);
        }
        else //添加新的
        {
            try
            {
                transaction.add(layoutId, fragment, fName);//开始添加
            }
            catch (IllegalStateException e)
            {
                // Leaves the transaction uncommitted, so the current fragment stays shown.
                e.printStackTrace();
                return;
            }
        }
        // currentFragment changes only after commit, so when the add fails the old fragment stays
        // tracked.
        transaction.commit();//提交事务
        currentFragment = fragment;
    }


    public void hidd(EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard without the HIDE_NOT_ALWAYS restriction that onTouchEvent
        // uses.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 手势
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // 键盘触摸消失事件
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Only touches that no child view consumed reach this method, so taps on empty areas
            // hide the keyboard; the event is still passed on to super.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    //----------------------------------------------------------------------------------------------------------- 封装 结束
}
