/*
 * Stacks a header, a weighted child view and a footer, and turns vertical drags that begin with
 * the child scrolled to an end into pull-to-refresh gestures. onInterceptTouchEvent uses the mode
 * and the subclass's isReadyForPull checks to decide whether a drag belongs to this layout.
 * onTouchEvent then stretches the matching LoadingLayout, and on release either calls startRefresh
 * or hides the layout again. The refreshing flag is set by startRefresh and cleared only by
 * onRefreshComplete, and while it is set no new drag or refresh can start.
 */
package com.selverio.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout that holds a scrolling view between a header and a footer: pulling down at
 * the top (or up at the end) past the header's height and letting go starts a refresh, which the
 * listener hears about; {@link #onRefreshComplete()} ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * MANUAL_REFRESH_ONLY and DISABLED permit neither end, so they never start a drag.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Divides the finger's travel, so the header grows by half the distance dragged.
     */
    private static final float FRICTION = 2.0f;

    private T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean showIndicator = true;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private float initialY;
    private float lastY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Scaled touch slop in pixels; a move must exceed it before a drag is claimed.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, false);
        footerLayout = new LoadingLayout(context, true);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the child all the room the header and footer leave.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both ends stay hidden until a drag or a refresh shows one.
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row at the top, so that a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        if (!refreshing) {
            // BOTH, MANUAL_REFRESH_ONLY and DISABLED all fall back to the header end. During a
            // refresh, the end being refreshed is left as it is.
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setShowIndicator(boolean show) {
        showIndicator = show;
    }

    public boolean getShowViewWhileRefreshing() {
        return showIndicator;
    }

    /**
     * The two listener kinds exclude each other: setting one clears the other, so startRefresh
     * calls at most one.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start (or from the end when the mode only allows that). */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Does nothing while a refresh runs or when the mode is DISABLED. Every other mode except
     * PULL_FROM_END refreshes at the header, MANUAL_REFRESH_ONLY included.
     */
    public void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        if (mode == Mode.PULL_FROM_END) {
            currentMode = Mode.PULL_FROM_END;
        } else if (mode != Mode.DISABLED) {
            currentMode = Mode.PULL_FROM_START;
        } else {
            return;
        }
        startRefresh();
    }

    private void startRefresh() {
        refreshing = true;
        // Restoring the base padding undoes any stretch left by a drag, so the refreshing layout
        // shows at its rest height.
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.setPadding(layout.getPaddingLeft(), basePadding(), layout.getPaddingRight(), basePadding());
        layout.setVisibility(VISIBLE);
        layout.refreshing();
        // The listener runs on the calling thread before this returns; that is the touch thread
        // when a drag started the refresh.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** Ends a refresh: the header and footer go away. */
    public void onRefreshComplete() {
        refreshing = false;
        // Both ends are reset, whichever one was refreshing.
        resetLayout(headerLayout);
        resetLayout(footerLayout);
    }

    private void resetLayout(LoadingLayout layout) {
        // reset restores the pull texts; the layout is then hidden and its padding returned to the
        // 12dp it had when built.
        layout.reset();
        layout.setVisibility(GONE);
        layout.setPadding(layout.getPaddingLeft(), basePadding(), layout.getPaddingRight(), basePadding());
    }

    private int basePadding() {
        return (int) (12 * getResources().getDisplayMetrics().density);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** One handle on the header's and/or the footer's texts. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The list is fixed at this call; with both flags false, the proxy's calls do nothing.
        final List<LoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(headerLayout);
        }
        if (includeEnd) {
            layouts.add(footerLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLayout l : layouts) l.setLoadingDrawable(drawable);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setReleaseLabel(label);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the child, so no drag can start in these states or
        // during a refresh.
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Distance is always measured from initialY, which stays at the down point for the
                // whole gesture.
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // Within the slop nothing is decided. Past it, a downward move claims the header
                // only if the child is at its top, and an upward move claims the footer only if
                // the child is at its end. Otherwise the gesture stays with the child, though
                // lastY still moves.
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        beingDragged = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        beingDragged = true;
                    }
                    lastY = event.getY();
                }
                break;
            default:
                // UP, CANCEL and any other action end a drag.
                beingDragged = false;
                break;
        }
        // True takes the rest of the gesture from the child, which then gets a CANCEL, and the
        // following moves go to this view's onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no child took the down, moves come here without passing through interception, so
        // the same claim test is run from here.
        if (!beingDragged && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onInterceptTouchEvent(event);
        }
        if (!beingDragged) {
            // Accepting the down keeps the following moves coming here, where the claim test can
            // still start a drag.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing;
        }
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                lastY = event.getY();
                // E.g. at density 2, a 200px drag gives distance 100 and padding 50 above and
                // below. That is under the 128px release distance, so the pull label shows. A
                // 300px drag gives 150 and shows the release label.
                int distance = (int) (Math.abs(lastY - initialY) / FRICTION);
                layout.setVisibility(VISIBLE);
                layout.setPadding(layout.getPaddingLeft(), distance / 2, layout.getPaddingRight(), distance / 2);
                if (distance > releaseDistance()) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                beingDragged = false;
                // Uses lastY from the last move, not the up position. A CANCEL never refreshes,
                // even past the threshold.
                int distance = (int) (Math.abs(lastY - initialY) / FRICTION);
                if (distance > releaseDistance() && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    resetLayout(layout);
                }
                return true;
            }
            default:
                return true;
        }
    }

    private int releaseDistance() {
        // 64dp of the friction-divided distance, which is 128dp of finger travel.
        return (int) (64 * getResources().getDisplayMetrics().density);
    }
}
