/*
 * Vertical wheel that rebuilds its rows from the adapter whenever the current item, adapter or row
 * count changes. It changes the current item from finger drags, one item per full row height, and
 * change listeners hear of it through setCurrentItem. Scroll listeners bracket each touch from
 * down to up or cancel.
 */
package com.selsalor.excalibur.view.ui.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：显示当前项和上下各 visibleItems/2 项，上下拖动一项的高度换一项
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * The wheel always shows visibleItems/2 rows on each side plus the current one, so an even
     * count such as 4 shows 5 rows.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private float lastY;
    private boolean scrolling;
    /**
     * Listeners are only added, never removed.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Resets to the first item without notifying change listeners.
        currentItem = 0;
        rebuild();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 超出范围的位置被忽略 */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The same index returns early too, so listeners only hear real changes.
        if (index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy, so a listener may add listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Every child is dropped and recreated with no view reuse, so each change asks the adapter for
     * fresh views.
     */
    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // With visibleItems 5 and currentItem 0, i runs from -2 to 2. That gives two invisible
        // blanks, then items 0, 1 and 2, keeping item 0 in the middle row.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                View item = viewAdapter.getItem(i, null, this);
                item.setAlpha(i == currentItem ? 1f : 0.5f);
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                // Blanks are built from item 0 and hidden, so they take the same height as real
                // rows.
                View blank = viewAdapter.getItem(0, null, this);
                blank.setVisibility(INVISIBLE);
                addView(blank, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private int itemHeight() {
        // Falls back to 36 dp until the first row has been laid out with a height.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight()
                : (int) (36 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch keeps child views from getting any.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // The division truncates toward zero. With rows 100 px high, a 250 px downward
                // drag gives step 2 and moves from item 5 to item 3, so dragging down lowers the
                // index.
                int step = (int) (dy / itemHeight());
                if (step != 0) {
                    // Clamped into 0 to count-1. With no adapter the target is 0, and
                    // setCurrentItem ignores it.
                    int target = Math.max(0, Math.min(viewAdapter == null ? 0 : viewAdapter.getItemsCount() - 1, currentItem - step));
                    setCurrentItem(target);
                    // lastY moves only after a step, so small moves add up. The remainder of a
                    // step, 50 px in the example above, is dropped.
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag makes finished fire once per started, even if both up and cancel
                // arrive.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
