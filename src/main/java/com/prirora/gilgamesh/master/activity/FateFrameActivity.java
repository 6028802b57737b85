/*
 * Extends the action-bar shell with pull-to-refresh and paging for list pages. initPtrFrameLayout
 * looks up ptrFrameLayout and loadLay in the page content, wiring pulls and taps on the error or
 * empty view to the subclass's onRefresh. pageNo and pageSize hold paging state, and the
 * state-view overrides consult isEmpty so error, empty and loading screens appear only when no
 * data is on show.
 */
package com.prirora.gilgamesh.master.activity;

import android.view.View;

import com.prirora.gilgamesh.master.R;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.view.loadView.FateLoadViewHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public abstract class FateFrameActivity extends FateActionBarActivity {


  String loadingText = "Loading...";
  protected static final int FIRST_PAGE = 1;
  protected int pageNo = FIRST_PAGE;
  protected int pageSize = 20;

  public PtrFrameLayout frame;


  /**
   * 初始化刷新布局
   */
  public void initPtrFrameLayout() {
    // findViewById here searches the page content, so this must run after setContentView; either
    // view may be absent and is then skipped.
    frame = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
    if (frame != null) {
      final StoreHouseHeader header = new StoreHouseHeader(this);
      header.setPadding(0, FateDensityUtils.dip2px(baseContext, 15), 0, 0);
      header.setTextColor(R.color.fate_fafafa);
      header.initWithString(loadingText);

      if (frame != null) {
        frame.addPtrUIHandler(new PtrUIHandler() {
          @Override
          public void onUIReset(PtrFrameLayout frame) {
            // Redraws the header's text each time the frame returns to its resting state.
            header.initWithString(loadingText);
          }

          @Override
          public void onUIRefreshPrepare(PtrFrameLayout frame) {

          }

          @Override
          public void onUIRefreshBegin(PtrFrameLayout frame) {
          }

          @Override
          public void onUIRefreshComplete(PtrFrameLayout frame) {

          }

          @Override
          public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
          }
        });


        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);
        frame.setPtrHandler(new PtrHandler() {
          @Override
          public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A refresh may start only when the content is scrolled to its top and can be pulled
            // down.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
          }

          @Override
          public void onRefreshBegin(PtrFrameLayout frame) {
            onRefresh();
          }
        });
      }
    }

    View loadLay = findViewById(R.id.loadLay);
    if (loadLay != null) {
      // Assigning viewHelper is what makes the inherited show methods take effect; without loadLay
      // they do nothing.
      viewHelper = new FateLoadViewHelper(loadLay);
      viewHelper.setOnClickErrorListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onRefresh();
        }
      });
      viewHelper.setOnClickEmptyListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onRefresh();
        }
      });
    }


  }

  /***
   * 框架是否可用
   */
  public void setEnable(boolean enable) {
    if (frame != null) {
      frame.setEnabled(enable);
    }
  }

  public abstract void onRefresh();

  protected void onLoadMore() {
  }

  /**
   * 第一页
   */
  public boolean isFirstPage() {
    return pageNo == FIRST_PAGE;
  }

  /**
   * 刷新完成
   */
  public void refreshComplete() {
    if (frame != null) {
      frame.refreshComplete();
    }
  }

  public abstract boolean isEmpty();


  @Override
  public void showErrorView() {
    // A failed load past the first page rolls pageNo back by one, e.g. 3 becomes 2, so the counter
    // again names the last page that loaded.
    if (pageNo != FIRST_PAGE) {
      pageNo--;
    }
    // With data already shown, the error screen is skipped so the list stays visible.
    if (isEmpty()) {
      super.showErrorView();
    }
  }


  @Override
  public void showErrorView(String msg) {
    if (pageNo != FIRST_PAGE) {
      pageNo--;
    }
    if (isEmpty()) {
      super.showErrorView(msg);
    }
  }

  @Override
  public void showEmptyView() {
    if (isEmpty()) {
      super.showEmptyView();
    }
  }


  @Override
  public void showLoadingView() {
    if (isEmpty()) {
      super.showLoadingView();
    }
  }
}
