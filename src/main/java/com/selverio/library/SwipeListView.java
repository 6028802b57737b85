/*
 * Lets a horizontal drag on a row scroll that row's content left by at most hiddenWidth, revealing
 * its last child. onInterceptTouchEvent picks the row under the down point and claims the gesture
 * once a horizontal move wins. onTouchEvent then scrolls that row, and on release snaps it fully
 * open or shut. Only one row stays open, because a down on another row closes the last one.
 */
package com.selverio.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list whose rows slide left to show an action laid out past their right edge (a row that is a
 * ViewGroup whose last child lies beyond its width). Other rows, and vertical moves, behave as in
 * a plain list.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row under the latest down. It stays set after release so that the next down elsewhere
     * can close it.
     */
    private View swipingRow;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes every row that is slid open. */
    public void hiddenAll() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the rows currently attached are reset.
            getChildAt(i).scrollTo(0, 0);
        }
    }

    /** How far a row can slide: the width of its part beyond its right edge. */
    private static int hiddenWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        View last = group.getChildAt(group.getChildCount() - 1);
        // E.g. a row 1080px wide whose last child ends at 1320 can slide 240px. A last child
        // inside the row gives 0.
        return Math.max(0, last.getRight() - row.getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition returns an adapter position, so subtracting the first visible
                // position gives the child index.
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (swipingRow != null && swipingRow != row) {
                    swipingRow.scrollTo(0, 0);
                }
                swipingRow = row;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The gesture is claimed only for a row that can slide, once the horizontal move
                // passes the slop and outweighs the vertical one. Otherwise ListView handles the
                // move and may scroll.
                if (swipingRow != null && hiddenWidth(swipingRow) > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping || swipingRow == null) {
            return super.onTouchEvent(ev);
        }
        int max = hiddenWidth(swipingRow);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Left travel since the down, clamped to 0..max. E.g. 100px to the left gives
                // scroll 100, and a move to the right gives 0.
                int x = (int) Math.max(0, Math.min(max, downX - ev.getX()));
                swipingRow.scrollTo(x, 0);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Snaps open past half. E.g. with max 240, scrollX 130 opens to 240 and 120
                // closes.
                swipingRow.scrollTo(swipingRow.getScrollX() > max / 2 ? max : 0, 0);
                swiping = false;
                return true;
            }
            default:
                return true;
        }
    }
}
