/*
 * Stacks a header LoadingLayout, a frame holding the refreshable view and any empty view, and a
 * footer LoadingLayout; the frame takes all leftover height. onInterceptTouchEvent watches drags
 * and takes over once one passes the touch slop in an allowed direction with the child at that
 * edge. onTouchEvent then refreshes on release if the drag went far enough. mRefreshing is cleared
 * only by onRefreshComplete and blocks any new pull or refresh meanwhile.
 */
package com.ralvomex.xlibs.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view that wraps a scrolling view (the refreshable view) and asks its listener to refresh when
 * the user pulls down at the top (PULL_FROM_START) or up at the bottom (PULL_FROM_END), or when
 * setRefreshing(true) is called. An empty view can stand in place of the list.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final T mRefreshableView;
    private final FrameLayout mContainer;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private View mEmptyView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2 mListener;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private float mDownY;
    /**
     * True from the move that passed the slop until the release or cancel of that gesture.
     */
    private boolean mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mContainer = new FrameLayout(context);
        // Called from this constructor, before subclass field initialisers have run, so an
        // override must not rely on its own fields.
        mRefreshableView = createRefreshableView(context, attrs);
        mContainer.addView(mRefreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is scrolled to its end. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }


    public LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh: from the end when the mode is PULL_FROM_END, else from the start. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // With BOTH, PULL_FROM_START or even DISABLED, the refresh starts from the top.
            startRefresh(mMode != Mode.PULL_FROM_END);
        } else {
            onRefreshComplete();
        }
    }

    private void startRefresh(boolean fromStart) {
        // A second start while one is running is ignored, so the listener hears at most one call
        // per refresh.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (fromStart) {
            mHeaderLayout.showRefreshing("正在刷新...");
        } else {
            mFooterLayout.showRefreshing("正在加载...");
        }
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.hide();
        // A footer showing only text, such as an end-of-list note from showBottomText, stays
        // visible.
        if (mFooterLayout.isShowingProgress()) {
            mFooterLayout.hide();
        }
    }

    /** Shows the view in place of the list (null: the list again). */
    public void setEmptyView(View emptyView) {
        // A different earlier empty view is taken out of the frame; the same view passed again
        // stays in place.
        if (mEmptyView != null && mEmptyView != emptyView) {
            mContainer.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            if (emptyView.getParent() != mContainer) {
                // A view can have only one parent, so a view attached elsewhere is detached before
                // it is added.
                if (emptyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                mContainer.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            emptyView.setVisibility(VISIBLE);
            // INVISIBLE keeps the list's layout size while the empty view covers it; hideEmptyView
            // later uses GONE for the empty view.
            mRefreshableView.setVisibility(INVISIBLE);
        } else {
            mRefreshableView.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
        mRefreshableView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled or refreshing, every touch goes to the children.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // The down event is never intercepted, so the child sees the start of every
                // gesture and scrolls normally until a pull is detected.
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // With touch slop 24 and a down at y 100, a move to y 130 gives dy 30 > 24. If the
                // child is at its top and the mode allows the start, the pull begins and the child
                // receives a cancel.
                if ((dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart())
                        || (-dy > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd())) {
                    mPulling = true;
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mPulling = false;
            float dy = event.getY() - mDownY;
            // The release must be more than three slops from the down point. Continuing the
            // example, a release at y 180 (dy 80 > 72) refreshes from the start, and one at y 150
            // (dy 50) does nothing. Edge readiness is not checked again here.
            if ((dy > mTouchSlop * 3 && mMode.allowsStart()) || (-dy > mTouchSlop * 3 && mMode.allowsEnd())) {
                startRefresh(dy > 0);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
        }
        return true;
    }
}
