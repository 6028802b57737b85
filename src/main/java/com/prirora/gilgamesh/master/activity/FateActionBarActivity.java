/*
 * Supplies an activity shell with a title bar (back button, centered title, right-side action
 * slots) and a frame that holds each page's own layout. onCreate installs the shell, then runs the
 * subclass hooks getIntentData, loadViewLayout, findViews, logicData and addListener in that
 * order, and onNewIntent runs them again. Page content set through setContentView goes into the
 * frame, and findViewById searches only that content. Loading, empty and error states are
 * forwarded to viewHelper, which a subclass must assign for them to have any effect.
 */
package com.prirora.gilgamesh.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.R;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.view.loadView.FateLoadViewHelper;

/**
 * 封装了加载布局的状态(加载中,错误状态,控件状态...)
 */
public abstract class FateActionBarActivity extends FateActivity {

  private ImageView ivLeftBack;
  private TextView tvCentreMain;
  private RelativeLayout rl_mainTitle;

  private FrameLayout flBasis;
  private LinearLayout llRightLayout;
  private View contentView;


  /**
   * view 处理相关的辅助类
   */
  public FateLoadViewHelper viewHelper;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The superclass methods are called directly because the overrides below would place this
    // shell inside flBasis, which is not found yet, and would search contentView, which is still
    // null.
    super.setContentView(R.layout.activity_action_bar_fate);
    rl_mainTitle = (RelativeLayout) super.findViewById(R.id.rl_mainTitle);
    tvCentreMain = (TextView) super.findViewById(R.id.tv_main);
    ivLeftBack = (ImageView) super.findViewById(R.id.iv_leftBack);
    llRightLayout = (LinearLayout) super.findViewById(R.id.ll_rightLayout);
    flBasis = (FrameLayout) super.findViewById(R.id.fl_basis);

    FateEventUtils.motionEvent(ivLeftBack);

    ivLeftBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });


    setIntent(getIntent());
    getIntentData();
    // loadViewLayout is expected to call setContentView, since findViews and the later steps use
    // findViewById on the content view.
    loadViewLayout();
    findViews();
    logicData();
    addListener();
  }

  protected void getIntentData() {
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The new intent replaces the stored one before the hooks rerun, so getIntentData reads the
    // new extras; setContentView clears flBasis first, so rerunning does not stack layouts.
    setIntent(intent);
    getIntentData();
    loadViewLayout();
    findViews();
    logicData();
    addListener();
  }

  protected abstract void loadViewLayout();

  protected abstract void findViews();

  protected abstract void logicData();

  protected abstract void addListener();

  public RelativeLayout getMainRelativeLayout() {
    return rl_mainTitle;
  }

  public TextView getMainTitle() {
    return tvCentreMain;
  }

  public ImageView getLeftBack() {
    return ivLeftBack;
  }

  /**
   * 给控件添加统一的ui和点击事件
   */
  public void addRightView(int normalResId, String text, OnRightViewListener listener) {
    int childCount = llRightLayout.getChildCount();
    // Inserting at the current child count appends, so buttons appear left to right in the order
    // they were added.
    llRightLayout.addView(inflateRightView(normalResId, text, listener), childCount);
  }

  /**
   * 添加右上角图片按钮（ui和点击）
   */
  public void addRightPicView(int normalResId, OnRightViewListener listener) {
    addRightView(normalResId, null, listener);
  }

  /**
   * 添加右上角文字（ui和点击）
   */
  public void addRightTextView(String text, OnRightViewListener listener) {
    addRightView(0, text, listener);
  }

  private View inflateRightView(int normalPicResId, String normalText, OnRightViewListener listener) {
    View view = getLayoutInflater().inflate(R.layout.inflate_right_action_bar_fate, null, false);
    ImageView iv = (ImageView) view.findViewById(R.id.iv);
    TextView tv = (TextView) view.findViewById(R.id.tv);
    //pic
    if (normalPicResId == 0) {
      iv.setVisibility(View.GONE);
    } else {
      iv.setVisibility(View.VISIBLE);
      iv.setImageResource(normalPicResId);
      listener.onImageView(iv);
    }
    //text
    if (TextUtils.isEmpty(normalText)) {
      tv.setVisibility(View.GONE);
    } else {
      tv.setVisibility(View.VISIBLE);
      tv.setText(normalText);
      listener.onTextView(tv);
    }
    FateEventUtils.motionEvent(view);
    return view;
  }

  public interface OnRightViewListener {
    void onImageView(ImageView iv);

    void onTextView(TextView tv);

  }

  public void showErrorView() {
    showErrorView("加载失败");
  }

  public void showErrorView(String msg) {
    if (viewHelper != null) {
      viewHelper.showError(msg);
    }
  }

  public void showEmptyView() {
    if (viewHelper != null) {
      viewHelper.showEmpty();
    }
  }

  public void showEmptyView(View view) {
    if (viewHelper != null) {
      viewHelper.showEmpty(view);
    }
  }

  public void showEmptyView(String msg, int resIcon) {
    if (viewHelper != null) {
      viewHelper.showEmpty(msg, resIcon);
    }
  }

  public void showEmptyView(int layoutId) {
    if (viewHelper != null) {
      viewHelper.showEmpty(layoutId);
    }
  }


  public void showLoadingView() {
    if (viewHelper != null) {
      viewHelper.showLoading();
    }
  }

  public void restoreView() {
    if (viewHelper != null) {
      viewHelper.restore();
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    // The layout is inflated without a parent, then routed through setContentView(View) so both
    // paths replace the frame's content the same way.
    contentView = getLayoutInflater().inflate(layoutResID, null);
    setContentView(contentView);
  }

  @Override
  public void setContentView(View view) {
    contentView = view;
    flBasis.removeAllViews();
    flBasis.addView(contentView);
  }

  /**
   * Searches only the page content, so title bar ids resolve only through super.findViewById;
   * calling it before setContentView throws because contentView is null.
   */
  public View findViewById(int id) {
    return contentView.findViewById(id);
  }
}
