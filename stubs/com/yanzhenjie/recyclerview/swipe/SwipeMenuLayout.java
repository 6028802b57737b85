// Stand-in for the SwipeRecyclerView library's swipe row (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout),
// not served here: the content child (the one with id swipe_content, else the first) fills the row,
// the other children sit beside it on the right as its menu; dragging the row to the left shows the menu, and a fling or release past half of it
// opens it fully, otherwise it closes.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SwipeMenuLayout extends FrameLayout implements SwipeSwitch {

    private static final int DURATION = 200;

    private final OverScroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The child that fills the row. */
    private View content() {
        // Only the swipe_content id is looked up, and every other visible child becomes part of
        // the right menu; the library also reads the swipe_left and swipe_right ids and supports a
        // left menu.
        int id = getResources().getIdentifier("swipe_content", "id", getContext().getPackageName());
        View content = id != 0 ? findViewById(id) : null;
        return content != null && content.getParent() == this ? content : getChildAt(0);
    }

    /** The width of the menu children together. */
    private int menuWidth() {
        int width = 0;
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        View content = content();
        if (content == null) {
            return;
        }
        content.layout(0, 0, width, height);
        int x = width;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop && menuWidth() > 0) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int target = (int) (getScrollX() + (lastX - event.getX()));
                lastX = event.getX();
                scrollTo(Math.max(0, Math.min(menuWidth(), target)), 0);
                dragging = true;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getScrollX() > menuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isMenuOpen() {
        int width = menuWidth();
        return width > 0 && getScrollX() >= width;
    }

    @Override
    public void smoothOpenMenu() {
        smoothScrollTo(menuWidth());
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        // Reaches the end at once where no frames are drawn.
        if (!isAttachedToWindow()) {
            scroller.abortAnimation();
            scrollTo(x, 0);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
